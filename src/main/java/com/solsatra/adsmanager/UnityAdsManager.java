/*
 * Connects the Unity Ads SDK to native code through the JNI methods UnityAdsNotifyEvent and
 * ReportInternalError. Configure initializes the SDK with a consent flag and sets up the static
 * state. The two show methods check that a placement is ready, record which ad location and ad
 * type it serves in s_locationsMap, then show it. SDK callbacks on the single listener instance
 * look that record up by placement id and forward view, click, reward, finish and error events.
 * s_state and s_currentShowPlacement track the show in progress, and Configure must run before any
 * show call or callback.
 */
package com.solsatra.adsmanager;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.unity3d.ads.metadata.MetaData;
import com.unity3d.ads.metadata.PlayerMetaData;

import java.util.HashMap;

/**
 * The one instance created in Configure is the SDK listener, and all of its state is static, so
 * callbacks and the static show methods share it.
 */
class UnityAdsManager implements IUnityAdsExtendedListener
{
	/**
	 * Passed to UnityAds.initialize as the listener for every callback.
	 */
	private static UnityAdsManager 		_this;
	
	/**
	 * First segment of the server id sent with incentivized shows.
	 */
	private static String 		s_userId;
	
	/**
	 * Keyed by placement id, with one entry per placement, so callbacks report the ad location of
	 * the latest show for that placement.
	 */
	private static HashMap<String, LocationStruct> s_locationsMap;
	
	/**
	 * Reason code sent with ADS_ERROR when a finish callback has no location or ends in ERROR.
	 */
	private static int			ADS_UNITYADS_REWARD_FAIL = -3;
	
	/**
	 * Kind of show in progress; onUnityAdsError reports only while this is not NO_SHOW.
	 */
	private static UnityState   s_state;
	/**
	 * Needed by onUnityAdsError, which receives no placement id.
	 */
	private static String       s_currentShowPlacement;
	
	enum UnityState
	{
		NO_SHOW, SHOW_INTERSTITIAL, SHOW_INCENTIVISED,
	}
		
	public static void Configure(String appId, String userId, boolean isDebug, boolean isTestAds, boolean gdprConsent)
	{
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UnityAds SDK version " + UnityAds.getVersion());
		
		UnityAds.setDebugMode(isDebug);
        if (isTestAds)
        	JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "Configure", "UNITY TEST ADS ENABLED!");
        
		_this = new UnityAdsManager();

		// The consent flag is committed before UnityAds.initialize is called.
		MetaData gdprConsentMetaData = new MetaData(AdsManager.mainActivity.getApplicationContext());
		gdprConsentMetaData.set("gdpr.consent", gdprConsent);
		gdprConsentMetaData.commit();
		JavaUtils.AdsManagerLog("UnityAdsManager.java", "Configure", "Unity SDK is now informed about the user's choice regarding personalized ads. User consent = " + gdprConsent);
		
		/*
		 * initialise unity ads
		 *	appId: appId of the game
		 *  listener: listener for UnityAds callbacks (not associated with any particular location)
		 *  isTestAds: enables test mode
		 */
		UnityAds.initialize(AdsManager.mainActivity, appId, _this, isTestAds);
		
		s_userId = userId;
		
		// A new map drops any placement records left from an earlier Configure call.
		s_locationsMap = new HashMap<String, LocationStruct>();
		
		s_state = UnityState.NO_SHOW;
		s_currentShowPlacement = "";
	}
	
	/**
	 * Sends ADS_REQUEST, then either ADS_LOADED followed by the show, or ADS_ERROR when the
	 * placement is not ready or the map does not exist yet.
	 */
	public static void ShowInterstitial(String unityLocation, String adLocation)
	{
		JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_REQUEST");
		NotifyEvent( 1 /*ADS_INTERSTITIAL*/, 5 /*ADS_REQUEST*/, adLocation);
		
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "adsLocation = (" + adLocation + "), sdkLocation = (" + unityLocation + ")" );

		if ( UnityAds.isReady(unityLocation) )
		{
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_LOADED");
			NotifyEvent(1/*ADS_INTERSTITIAL*/, 0 /*ADS_LOADED*/, adLocation);
			
			// The map is null until Configure has run.
			if (null != s_locationsMap)
			{
				if ( s_locationsMap.containsKey( unityLocation ) == true )
				{
					JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowInterstitial", "Placement id " + unityLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
				}
				LocationStruct location = new LocationStruct(adLocation, unityLocation, 1);//ADS_INTERSTITIAL
				// Replaces any earlier record: if "menu" and then "level" both use placement
				// "video", later callbacks for "video" report "level".
				s_locationsMap.put(unityLocation, location);
				
				// State is set before show so an error raised during the show is reported against
				// this placement.
				s_state = UnityState.SHOW_INTERSTITIAL;
				s_currentShowPlacement = unityLocation;
				UnityAds.show(AdsManager.mainActivity, unityLocation);
			}
			else
			{
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "s_locationsMap is null");
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
				NotifyEvent(1/*ADS_INTERSTITIAL*/, 2 /*ADS_ERROR*/, adLocation);
			}
		}
		else
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowInterstitial", "Unity ad not available");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowInterstitial", "Notify Event ADS_ERROR");
			NotifyEvent(1/*ADS_INTERSTITIAL*/, 2 /*ADS_ERROR*/, adLocation);
		}
	}
	
	/**
	 * Same flow as ShowInterstitial with ad type 3, plus a player server id committed before the
	 * show.
	 */
	public static void ShowIncentivized(String unityLocation, String adLocation, String identificationToken)
	{
		JavaUtils.AdsManagerLog("UnityAdsManager.java", "ShowIncetivized", "Notify Event ADS_REQUEST");
		NotifyEvent(3 /*ADS_INCENTIVIZED*/, 5 /*ADS_REQUEST*/, adLocation);
		
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "adsLocation = (" + adLocation + "), sdkLocation = (" + unityLocation + ")" );

		if ( UnityAds.isReady(unityLocation) )
		{
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_LOADED");
			NotifyEvent(3/*ADS_INCENTIVIZED*/, 0 /*ADS_LOADED*/, adLocation);
			
			if ( null != s_locationsMap)
			{	
				if ( s_locationsMap.containsKey( unityLocation ) == true )
				{
					JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "ShowIncentivized", "Placement id " + unityLocation + " is used for multiple locations. This will generate inconsistencies in callbacks");
				}
				
				LocationStruct location = new LocationStruct(adLocation, unityLocation, 3);
				s_locationsMap.put(unityLocation, location);
				
				// server id passed to Unity Ads: userId|adLocation|token
				String sid = s_userId + "|" + adLocation + "|" + identificationToken;
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "sid = (" + sid + ")" );
				PlayerMetaData playerMetaData = new PlayerMetaData(AdsManager.mainActivity);
				playerMetaData.setServerId(sid);
				playerMetaData.commit();
				
				s_currentShowPlacement = unityLocation;
				s_state = UnityState.SHOW_INCENTIVISED;
			  	UnityAds.show(AdsManager.mainActivity, unityLocation);
			}
			else
			{
				JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "s_locationsMap is null");
				JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
				NotifyEvent(3/*ADS_INCENTIVIZED*/, 2 /*ADS_ERROR*/, adLocation);
			}
		}
		else
		{
			// Only the incentivized path reports an internal error before the ADS_ERROR event.
			ReportInternalError(3 /*ADS_INCENTIVIZED*/, 11111 /*ERROR*/);
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "ShowIncentivized", "Unity ad not available");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			NotifyEvent(3/*ADS_INCENTIVIZED*/, 2 /*ADS_ERROR*/, adLocation);
		}
	}

	/**
	 * The result depends only on UnityAds.isReady for the placement; eAdvertType does not affect
	 * it.
	 */
	public static boolean CheckAdAvailable(String sdkLocation, int eAdvertType)
	{
		
		if (!UnityAds.isReady(sdkLocation))
		{
			JavaUtils.AdsManagerLogWarning("UnityAdsManager.java", "CheckAdAvailable", "UnityAds isReady returned false for sdkLocation = (" + sdkLocation + ")");
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Both lifecycle hooks do nothing.
	 */
	public static void onPause() 
	{
	}

	public static void onResume() 
	{
	}
	
	/**
	 * JNI entry point that all NotifyEvent overloads funnel into.
	 */
	private static native void UnityAdsNotifyEvent(int adType, int notification, int reason, int adsExtraInfo, String jsonData, String location);
	
	/**
	 * The shorter overloads fill reason and extra info with 0 and the JSON data with an empty
	 * string.
	 */
	public static void NotifyEvent(int adType, int notification, String adsLocation)
	{
		UnityAdsNotifyEvent(adType, notification, 0, 0, "", adsLocation);
	}
	
	public static void NotifyEvent(int adType, int notification, int reason, String adsLocation)
	{
		UnityAdsNotifyEvent(adType, notification, reason, 0, "", adsLocation);
	}
	
	public static void NotifyEvent(int adType, int notification, int reason, int adsExtraInfo, String jsonData, String adsLocation)
	{
		UnityAdsNotifyEvent(adType, notification, reason, adsExtraInfo, jsonData, adsLocation);
	}
	
	/**
	 * Native hook for reporting error codes such as the SDK error ordinal.
	 */
	public native static void ReportInternalError(int adType, int errorCode);

	/**
	 * Only logs; readiness is checked on demand with isReady instead.
	 */
	@Override
	public void onUnityAdsReady(String placementId)
	{
		JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsReady", "" + placementId);
	}

	@Override
	public void onUnityAdsStart(String placementId)
	{
		//Called when a video ad starts showing.
		LocationStruct location = s_locationsMap.get(placementId);
		// With no record for the placement, the view is reported as incentivized with an empty
		// location.
		if (null == location)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsStart", "location NULL");
			
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW");
			NotifyEvent(3/*ADS_INCENTIVIZED*/, 1 /*ADS_VIEW*/, "");
		}
		else
		{
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsStart", "Notify Event ADS_VIEW");
			NotifyEvent(location.adType, 1 /*ADS_VIEW*/, location.adsLocation);
		}
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
	{
		//Called when a video ad finishes showing.
		//finishState: The state of the video ad when it finished: ERROR, SKIPPED, COMPLETED
		//placementId: id of the placement that was shown using the UnityAds.show method
		LocationStruct location = s_locationsMap.get(placementId);
		
		// Cleared before any branch, so even the early return for a missing location ends the show
		// state.
		s_state = UnityState.NO_SHOW;
		s_currentShowPlacement = "";
		
		if (null == location)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "location == null");
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
			// A finish without a record is reported as an incentivized error with an empty
			// location.
			NotifyEvent(3/*ADS_INCENTIVIZED*/, 2 /*ADS_ERROR*/, ADS_UNITYADS_REWARD_FAIL, 0, "", "");
			return;
		}

		// COMPLETED sends ADS_REWARD with reason 0 and then ADS_FINISHED for incentivized ads, and
		// only ADS_FINISHED for interstitials.
		if (finishState == UnityAds.FinishState.COMPLETED)
		{
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "FinishState.COMPLETED");
		    if (location.adType == 3 /*ADS_INCENTIVIZED*/)
		    {
		    	JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
		    	NotifyEvent(location.adType, 6/*ADS_REWARD*/, 0, 0, "", location.adsLocation);
		    }
		    JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
		  	NotifyEvent(location.adType, 4 /*ADS_FINISHED*/, location.adsLocation);
		 }
		 else if (finishState == UnityAds.FinishState.ERROR)
		 {
		    JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.ERROR");
		    JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_ERROR");
		    NotifyEvent(location.adType, 2/*ADS_ERROR*/, ADS_UNITYADS_REWARD_FAIL, 0, "", location.adsLocation);
		 }
		 else if (finishState == UnityAds.FinishState.SKIPPED)
		 {
		    JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsFinish", "FinishState.SKIPPED");
		    
		    // Reason 1 marks a skipped reward, unlike the reason 0 sent for a completed one.
		    if (location.adType == 3 /*ADS_INCENTIVIZED*/)
		    {
			    //a skipped incentivized ad still sends a reward event, with reason 1
		    	JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_REWARD");
		    	NotifyEvent(3/*ADS_INCENTIVIZED*/, 6 /*ADS_REWARD*/, 1, 0, "", location.adsLocation);
		    }
		    JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsFinish", "Notify Event ADS_FINISHED");
		  	NotifyEvent(location.adType, 4 /*ADS_FINISHED*/, location.adsLocation);
		 }
	}
	
    /**
     * Placement state changes are ignored.
     */
    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
    }

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message)
	{
		JavaUtils.AdsManagerLogError("UnityAdsManager.java ", "onUnityAdsError", "UnityAds error code " + error + " and message " + message );
		
		// Errors raised while no show is in progress are only logged; the reason sent is the
		// ordinal of the SDK error enum.
		if ( UnityState.SHOW_INTERSTITIAL == s_state )
		{
			ReportInternalError(1/*ADS_INTERSTITIAL*/, error.ordinal() /*errornumber*/);
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsError", "Notify Event ADS_ERROR");
			// The record is found through the placement saved by the show call, since this
			// callback carries no placement id.
			LocationStruct location = s_locationsMap.get(s_currentShowPlacement);
			NotifyEvent(location.adType, 2 /*ADS_ERROR*/, error.ordinal(), location.adsLocation);
		}
		else if ( UnityState.SHOW_INCENTIVISED == s_state)
		{
			ReportInternalError(3/*ADS_INCENTIVIZED*/, error.ordinal() /*errornumber*/);
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java ", "onUnityAdsError", "Notify Event ADS_ERROR");
			LocationStruct location = s_locationsMap.get(s_currentShowPlacement);
			NotifyEvent(location.adType, 2 /*ADS_ERROR*/, error.ordinal(), location.adsLocation);
		}
	}

	@Override
	public void onUnityAdsClick(String placementId)
	{		
		//Called when the user clicks an ad of the given placement.
		LocationStruct location = s_locationsMap.get(placementId);
		// An unknown placement is reported as an incentivized click with an empty location, the
		// same way onUnityAdsStart handles it.
		if (null == location)
		{
			JavaUtils.AdsManagerLogError("UnityAdsManager.java", "onUnityAdsClick", "location NULL");
			
			JavaUtils.AdsManagerLogInfo("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
			NotifyEvent(3/*ADS_INCENTIVIZED*/, 3 /*ADS_CLICKED*/, "");
		}
		else
		{	
			JavaUtils.AdsManagerLog("UnityAdsManager.java", "onUnityAdsClick", "Notify Event ADS_CLICKED");
			NotifyEvent(location.adType, 3 /*ADS_CLICKED*/, location.adsLocation);
		}	
	}
}
