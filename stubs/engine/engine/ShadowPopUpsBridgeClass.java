// Engine stand-in: implements PopUpsBridgeClass's natives by reporting each call to Engine.
package engine;

import com.solsatra.popupslib.PopUpsBridgeClass;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PopUpsBridgeClass.class, isInAndroidSdk = false)
public class ShadowPopUpsBridgeClass {
    @Implementation
    public static void nativeOnErrorMessage(int code) {
        Engine.call("PopUpsBridgeClass", "nativeOnErrorMessage", code);
    }

    @Implementation
    public static void nativeOnViewState(int state) {
        Engine.call("PopUpsBridgeClass", "nativeOnViewState", state);
    }

    @Implementation
    public static void nativeOnAssetTracking(String url) {
        Engine.call("PopUpsBridgeClass", "nativeOnAssetTracking", url);
    }

    @Implementation
    public static void nativeLog(int iType, String sTrackCategory, String sMSG, int iLineNumber) {
        Engine.call("PopUpsBridgeClass", "nativeLog", iType, sTrackCategory, sMSG, iLineNumber);
    }

    @Implementation
    public static void nativeOnDownloadState(int downloadState) {
        Engine.call("PopUpsBridgeClass", "nativeOnDownloadState", downloadState);
    }
}
