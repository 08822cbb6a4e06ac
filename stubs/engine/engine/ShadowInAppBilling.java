// Engine stand-in: implements InAppBilling's natives by reporting each call to Engine. It holds no
// string table, so nativeSendData answers null and every looked-up string is null.
package engine;

import android.content.Context;
import android.os.Bundle;

import com.solsatra.android.iab.InAppBilling;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = InAppBilling.class, isInAndroidSdk = false)
public class ShadowInAppBilling {
    @Implementation
    public static void nativeInit(Context paramContext) {
        Engine.call("InAppBilling", "nativeInit", paramContext);
    }

    @Implementation
    public static Bundle nativeSendData(Bundle paramBundle) {
        Engine.call("InAppBilling", "nativeSendData", paramBundle);
        return null;
    }
}
