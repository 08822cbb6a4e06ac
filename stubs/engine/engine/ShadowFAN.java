// Engine stand-in: implements FAN's natives by reporting each call to Engine.
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.solsatra.adsmanager.FAN", isInAndroidSdk = false)
public class ShadowFAN {
    @Implementation
    public static void ReportInternalError(int type, int reason) {
        Engine.call("FAN", "ReportInternalError", type, reason);
    }

    @Implementation
    public static void FANNotifyEvent(int type, int event, int reason, String extraInfo) {
        Engine.call("FAN", "FANNotifyEvent", type, event, reason, extraInfo);
    }
}
