// Engine stand-in: implements GLAdsV2's natives by reporting each call to Engine.
package engine;

import com.solsatra.glads.GLAdsV2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GLAdsV2.class, isInAndroidSdk = false)
public class ShadowGLAdsV2 {
    @Implementation
    public static void NativeOnImageButtonClicked(int webViewId, int buttonId) {
        Engine.call("GLAdsV2", "NativeOnImageButtonClicked", webViewId, buttonId);
    }
}
