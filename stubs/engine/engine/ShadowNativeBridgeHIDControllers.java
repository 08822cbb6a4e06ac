// Engine stand-in: implements NativeBridgeHIDControllers' natives by reporting each call to Engine.
package engine;

import com.solsatra.android.GLUtils.controller.NativeBridgeHIDControllers;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = NativeBridgeHIDControllers.class, isInAndroidSdk = false)
public class ShadowNativeBridgeHIDControllers {
    @Implementation
    public static void NativeControllerConnected(String deviceId) {
        Engine.call("NativeBridgeHIDControllers", "NativeControllerConnected", deviceId);
    }

    @Implementation
    public static void NativeControllerDisconnected() {
        Engine.call("NativeBridgeHIDControllers", "NativeControllerDisconnected");
    }

    @Implementation
    public static void NativeHandleInputEvents(int axisCode, double value) {
        Engine.call("NativeBridgeHIDControllers", "NativeHandleInputEvents", axisCode, value);
    }
}
