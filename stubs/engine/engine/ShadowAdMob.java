// Engine stand-in: implements AdMob's natives by reporting each call to Engine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.AdMob", isInAndroidSdk = false)
public class ShadowAdMob {
    @Implementation
    public static void ReportInternalError(int type, int reason) {
        Engine.call("AdMob", "ReportInternalError", type, reason);
    }

    @Implementation
    public static void AdMobNotifyEvent(int type, int event, int reason, String extraInfo) {
        Engine.call("AdMob", "AdMobNotifyEvent", type, event, reason, extraInfo);
    }
}
