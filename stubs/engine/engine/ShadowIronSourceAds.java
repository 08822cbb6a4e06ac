// Engine stand-in: implements IronSourceAds' natives by reporting each call to Engine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.IronSourceAds", isInAndroidSdk = false)
public class ShadowIronSourceAds {
    @Implementation
    public static void IronSourceNotifyEvent(int aType, String sdkLocation, int eventId, int errorCode, int rewardAmmount, String rewardName, String adsLocation) {
        Engine.call("IronSourceAds", "IronSourceNotifyEvent", aType, sdkLocation, eventId, errorCode, rewardAmmount, rewardName, adsLocation);
    }

    @Implementation
    public static void ReportInternalError(int type, int code) {
        Engine.call("IronSourceAds", "ReportInternalError", type, code);
    }
}
