// Engine stand-in: implements GameAPIAndroidGLSocialLib's natives by reporting each call to Engine.
package engine;

import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GameAPIAndroidGLSocialLib.class, isInAndroidSdk = false)
public class ShadowGameAPIAndroidGLSocialLib {
    @Implementation
    public static void nativeGameAPIComplete() {
        Engine.call("GameAPIAndroidGLSocialLib", "nativeGameAPIComplete");
    }

    @Implementation
    public static void nativeGameAPIDidNotComplete(String message) {
        Engine.call("GameAPIAndroidGLSocialLib", "nativeGameAPIDidNotComplete", message);
    }

    @Implementation
    public static void nativeGameAPICompleteWithData(String data, boolean isBinary, byte[] binaryData) {
        Engine.call("GameAPIAndroidGLSocialLib", "nativeGameAPICompleteWithData", data, isBinary, binaryData);
    }
}
