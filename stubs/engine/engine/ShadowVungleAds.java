// Engine stand-in: implements VungleAds' natives by reporting each call to Engine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.VungleAds", isInAndroidSdk = false)
public class ShadowVungleAds {
    @Implementation
    public static void VungleNotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation) {
        Engine.call("VungleAds", "VungleNotifyEvent", aType, sdkLocation, eventId, errorCode, rewardAmmount, rewardName, adsLocation);
    }

    @Implementation
    public static void ReportInternalError(int errorCode, int extra) {
        Engine.call("VungleAds", "ReportInternalError", errorCode, extra);
    }
}
