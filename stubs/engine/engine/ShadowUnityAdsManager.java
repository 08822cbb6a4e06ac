// Engine stand-in: implements UnityAdsManager's natives by reporting each call to Engine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.UnityAdsManager", isInAndroidSdk = false)
public class ShadowUnityAdsManager {
    @Implementation
    public static void UnityAdsNotifyEvent(int adType, int notification, int reason, int adsExtraInfo, String jsonData, String location) {
        Engine.call("UnityAdsManager", "UnityAdsNotifyEvent", adType, notification, reason, adsExtraInfo, jsonData, location);
    }

    @Implementation
    public static void ReportInternalError(int adType, int errorCode) {
        Engine.call("UnityAdsManager", "ReportInternalError", adType, errorCode);
    }
}
