/*
 * Connects the Vungle publisher SDK to native code through static state shared by all calls.
 * Configure posts SDK initialization to the parent view's thread and registers one VungleAds
 * instance as both the init listener and the ad-event listener. The Load and Show methods record
 * each SDK location's ads location and ad type in a shared map, then ask the SDK to load or play.
 * The SDK callbacks look that entry up and forward numbered events through the native
 * VungleNotifyEvent. Load, Show and CheckAdAvailable do nothing useful until the posted task has
 * set s_vunglePub.
 */
package com.solsatra.adsmanager;

import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

class VungleAds implements VungleAdEventListener,VungleInitListener {

	static VungleAds s_vungle;
	static VunglePub s_vunglePub;
	static String s_userId;
	/**
	 * Keyed by SDK location and read by every ad callback to recover the ad type and ads location.
	 * A later load for the same key overwrites the earlier entry, and a callback for a key that
	 * was never loaded finds no entry.
	 */
	static HashMap<String, LocationStruct> SDKLocationToLocationMap = new HashMap<String, LocationStruct>();
	
	public VungleAds()
	{
		// Configure creates the instance inside its posted task, so at that point the static map
		// is replaced by an empty one.
		SDKLocationToLocationMap = new HashMap<String, LocationStruct>();
	}
	
	//////////////////////////////
	// Ads interface
	//////////////////////////////
	public static void Configure(final String appID, final String zoneIDs, final String customId, boolean betaTestMode)
	{
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "Configure", "appID = (" + appID + "), zoneIDs = (" + zoneIDs + "), customId = (" + customId + ")");
		
		// Zone IDs arrive space-separated: "A B" becomes ["A","B"], while "A  B" becomes
		// ["A","","B"] because each single space splits.
		final String[] tokenizedZoneIDs = zoneIDs.split(" ");
		
		if(AdsManager.parentViewGroup != null) {
			// Running init inside post means the SDK is set up on the thread that owns the view.
			// When parentViewGroup is null, nothing is configured and nothing is logged.
			AdsManager.parentViewGroup.post( new Runnable() {
				@Override
				public void run()	{
					if(AdsManager.mainActivity != null){
						// s_vunglePub is assigned before init runs, so from here on the other
						// static methods treat the SDK as configured.
						s_vunglePub = VunglePub.getInstance();
						s_vungle = new VungleAds();
						// used for initialising the SDK 
						s_vunglePub.init(AdsManager.mainActivity, appID,tokenizedZoneIDs,s_vungle);
						
						// used for attaching listener after initializing
						s_vunglePub.clearAndSetEventListeners(s_vungle);
						// s_userId is set only after init. ShowIncentivized concatenates it into
						// the reward id, so a show before this point yields "null|...".
						s_userId = customId;

					}else{
						JavaUtils.AdsManagerLogError("VungleAds.java", "Configure", "MainActivity is null. VungleAds SDK will not get configured");
					}
				}
			});
			// The version is logged when the task is posted, not when it has run.
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "Configure", "VungleAds SDK version " + VunglePub.VERSION);
		}

	}
	
	public static void LoadIncentivized(String sdkLocation, String adsLocation) 
	{
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");
				
		if(s_vunglePub != null) {

			// Type 3 marks an incentivized location; onAdEnd sends reward events only for this
			// type.
			LocationStruct location = new LocationStruct(adsLocation,sdkLocation,3);		
			SDKLocationToLocationMap.put(sdkLocation,location);

			// An ad that is already playable is reported loaded (event 0) at once. Otherwise
			// loadAd is called and the result arrives later through onAdAvailabilityUpdate.
			if(CheckAdAvailable(sdkLocation))
			{
				JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "Ad is already loaded");
				JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadIncentivized", "Notify Event ADS_LOADED");
				VungleAds.NotifyEvent(3, sdkLocation, 0, 0, 0, "", adsLocation);
			}
			else
			{
				s_vunglePub.loadAd(sdkLocation);
			}
		}
		else
		{
			JavaUtils.AdsManagerLogError("VungleAds.java", "LoadIncentivized", "VungleAds instance is null");
		}
	}
	
	public static void ShowIncentivized(String sdkLocation, String adsLocation, String uuid)
	{
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "sdkLocation = (" + sdkLocation + "), adsLocation = (" + adsLocation + "), uuid = (" + uuid + ")");

		JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "Notify Event ADS_REQUEST");
		// The request event (5) is always sent first, so a failed show reports a request followed
		// by an error (2).
		VungleAds.NotifyEvent(3, sdkLocation, 5, adsLocation);

		// CheckAdAvailable returns false when s_vunglePub is null, so s_vunglePub is only used
		// below once it is set.
		if(CheckAdAvailable(sdkLocation)){
			// The user id, ads location and uuid are joined with "|": "u1", "menu", "abc" give
			// "u1|menu|abc".
			String sid = s_userId + "|" + adsLocation + "|" + uuid;
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "sid = (" + s_userId + ")");
			AdConfig overridePlayAdConfig = s_vunglePub.getGlobalAdConfig();
			overridePlayAdConfig.setIncentivizedUserId(sid);
			s_vunglePub.playAd(sdkLocation,overridePlayAdConfig);
		}
		else {
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowIncentivized", "CheckAdAvailable returned false");
			JavaUtils.AdsManagerLogError("VungleAds.java", "ShowIncentivized", "Notify Event ADS_ERROR");
			VungleAds.NotifyEvent(3, sdkLocation, 2, adsLocation);
		}
	}

	public static void HideIncentivized() {
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "HideIncentivized", "");
	}
	
	/**
	 * Returns false without a warning when the SDK is not configured. The warning is logged only
	 * when the SDK itself reports the location as not playable.
	 */
	public static boolean CheckAdAvailable(String sdkLocation)
	{
		boolean adAvailable = false;
		if(s_vunglePub != null)
		{
			adAvailable = s_vunglePub.isAdPlayable(sdkLocation);
			if(!adAvailable)
			{
				JavaUtils.AdsManagerLogWarning("VungleAds.java", "CheckAdAvailable", "VunglePub isAdPlayable returned false for sdkLocation = (" + sdkLocation + ")");
			}
		}
		return adAvailable;
	}
	
	public static void LoadInterstitial(String sdkLocation, String adsLocation) 
	{
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "adsLocation = (" + adsLocation + "), sdkLocation = (" + sdkLocation + ")");
		
		if(s_vunglePub != null) {

			// Type 1 marks an interstitial location, so onAdEnd skips the reward events for it.
			LocationStruct location = new LocationStruct(adsLocation,sdkLocation,1);		
			SDKLocationToLocationMap.put(sdkLocation,location);

			if(CheckAdAvailable(sdkLocation))
			{
				JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "Ad is already loaded");
				JavaUtils.AdsManagerLogInfo("VungleAds.java", "LoadInterstitial", "Notify Event ADS_LOADED");
				VungleAds.NotifyEvent(1, sdkLocation, 0, 0, 0, "", adsLocation);
			}
			else
			{
				s_vunglePub.loadAd(sdkLocation);
			}
		}
		else
		{
			JavaUtils.AdsManagerLogError("VungleAds.java", "LoadInterstitial", "VungleAds instance is null");
		}

	}
	
	public static void ShowInterstitial(String sdkLocation, String adsLocation)
	{
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "sdkLocation = (" + sdkLocation + "), adsLocation = (" + adsLocation + ")");
		
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "Notify Event ADS_REQUEST");
		// As with incentivized ads, the request event (5) precedes either playAd or an error event
		// (2).
		VungleAds.NotifyEvent(1, sdkLocation, 5, adsLocation);
		
		if(CheckAdAvailable(sdkLocation)){
			s_vunglePub.playAd(sdkLocation,null);
		}
		else {
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "ShowInterstitial", "CheckAdAvailable returned false");
			JavaUtils.AdsManagerLogError("VungleAds.java", "ShowInterstitial", "Notify Event ADS_ERROR");
			VungleAds.NotifyEvent(1, sdkLocation, 2, adsLocation);
		}
	}
	
	//////////////////////
	// VungleAdEventListener methods
	//////////////////////
	@Override
	public void onAdAvailabilityUpdate(String sdkLocation, boolean postitive){
		
		// Null locations become "" before the map lookup and the native call, so native code never
		// receives a null location.
		if(sdkLocation == null){
			sdkLocation = "";
		}
		
		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", sdkLocation + " " + postitive);
		
    	LocationStruct location =SDKLocationToLocationMap.get(sdkLocation);

    	if(location == null){
			JavaUtils.AdsManagerLogError("VungleAds.java", "onAdAvailabilityUpdate", "location == null");
		} else {
	    	// The ad type and ads location come from the map entry. Availability sends event 0 and
	    	// unavailability sends event 8.
	    	if (postitive){
	    		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOADED");
				VungleAds.NotifyEvent(location.adType, sdkLocation, 0, 0, 0, "", location.adsLocation);
	    	}else{
	    		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdAvailabilityUpdate", "Notify Event ADS_LOAD_FAILED");
				VungleAds.NotifyEvent(location.adType, sdkLocation, 8, 0, 0, "", location.adsLocation);
	    	}
		}
	}

	@Override
	public void onAdStart(String sdkLocation){
		if(sdkLocation == null){
			sdkLocation = "";
		}
		LocationStruct location =SDKLocationToLocationMap.get(sdkLocation);
		
		// A start for an unregistered location is reported as an error (2) with type 3 and an
		// empty ads location.
		if(location == null){
			JavaUtils.AdsManagerLogError("VungleAds.java", "onAdStart", "location == null");
			VungleAds.NotifyEvent(3,sdkLocation,2,"");
		} else {
			JavaUtils.AdsManagerLog("VungleAds.java ", "onAdStart", " Notify Event ADS_VIEW");
			VungleAds.NotifyEvent(location.adType,sdkLocation,1,location.adsLocation);
		}
	}

	@Override
	public void onAdEnd(String sdkLocation, boolean wasSuccessfulView, boolean wasCallToActionClicked){
		if(sdkLocation == null){
			sdkLocation = "";	
		}
		LocationStruct location =SDKLocationToLocationMap.get(sdkLocation);
		
		if(location == null){
			JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "location == null");
			VungleAds.NotifyEvent(3,sdkLocation,2,"");
		} else {
	    	// For type 3 a reward event (6) is always sent, with error code 0 after a successful
	    	// view and 1 otherwise. A click event (3) follows if the call to action was clicked,
	    	// and the finished event (4) always comes last.
	    	if(location.adType == 3){
	    		
	    		if (wasSuccessfulView){
	    			JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "wasSuccessfulView");
	    			JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_REWARD");
	    			VungleAds.NotifyEvent(location.adType, sdkLocation, 6, 0, 0, "", location.adsLocation);
	    		} else {
	    			JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "wasSuccessfulView == false");
	    			JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_REWARD");
	    			VungleAds.NotifyEvent(location.adType, sdkLocation, 6, 1, 0, "", location.adsLocation);
	    		}
	    	}
	    	
	    	if (wasCallToActionClicked) {
	    		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "wasCallToActionClicked");
	    		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_CLICKED");
	    		VungleAds.NotifyEvent(location.adType,sdkLocation,3,location.adsLocation);
	    	}

	    	JavaUtils.AdsManagerLogInfo("VungleAds.java", "onAdEnd", "Notify Event ADS_FINISHED");
	    	// location.sdkLocation is the value stored at load time, which equals the map key used
	    	// in the lookup.
	    	VungleAds.NotifyEvent(location.adType, location.sdkLocation, 4, location.adsLocation);
		}
	}

	@Override
	public void onUnableToPlayAd(String sdkLocation, String reason){
		
		if(sdkLocation == null){
			sdkLocation = "";
		}
		
		JavaUtils.AdsManagerLogError("VungleAds.java", "onUnableToPlayAd", "Unable to play ad on " + sdkLocation + "for reason: " + reason);
		
    	LocationStruct location =SDKLocationToLocationMap.get(sdkLocation);
		
		// As in onAdStart, an unknown location is reported as type 3 with an empty ads location.
		if(location == null){
			JavaUtils.AdsManagerLogError("VungleAds.java", "onAdEnd", "location == null");
			VungleAds.NotifyEvent(3,sdkLocation,2,"");
		} else {
			JavaUtils.AdsManagerLogInfo("VungleAds.java", "onUnableToPlayAd", "Notify Event ADS_ERROR");
			VungleAds.NotifyEvent(location.adType,sdkLocation,2,location.adsLocation);
		}		
	}
	
    //////////////////
    // VungleInitListener methods
    ////////////////
    @Override
    public void onSuccess() {
    	JavaUtils.AdsManagerLogInfo("VungleAds.java", "onSuccess", "VungleAds SDK is now configured");

		JavaUtils.AdsManagerLogInfo("VungleAds.java", "onSuccess", "Notify Event ADS_DID_FINISH_CONFIGURE_MODULE");
		// Completed configuration is reported as event 102 with type 3 and empty locations.
		VungleAds.NotifyEvent(3,"",102,"");
    }
	
	@Override
	public void onFailure(Throwable throwable){
		// Failure is only logged, so native code receives no event for it.
		JavaUtils.AdsManagerLogError("VungleAds.java", "onFailure", " VungleAds SDK configuration failed");
  	}
	
	/**
	 * Forwards the host's pause to the SDK; it does nothing before Configure's task has run.
	 */
	public void Pause() {
		if(s_vunglePub != null) {
			s_vunglePub.onPause();
		}
	}

	/**
	 * Forwards the host's resume to the SDK, with the same guard as Pause.
	 */
	public void Resume() {
		if(s_vunglePub != null) {
			s_vunglePub.onResume();
		}
	}
	
	/////////////////////////
	// Native methods
	/////////////////////////
	private static native void VungleNotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation);
    public static native void ReportInternalError(int errorCode, int extra);
    
	/**
	 * The short overload passes error code 0, reward 0 and a single-space reward name, while the
	 * long form callers pass "".
	 */
	public static void NotifyEvent(int aType, String sdkLocation, int eventId, String adsLocation){	  
		VungleNotifyEvent(aType, sdkLocation, eventId, 0, 0, " ", adsLocation);
	}

	public static void NotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation){	  
		VungleNotifyEvent(aType, sdkLocation, eventId, errorCode, rewardAmmount, rewardName, adsLocation);
	}

}
