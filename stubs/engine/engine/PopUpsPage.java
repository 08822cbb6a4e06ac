// The pop-up page's side in a session. Robolectric's WebView loads nothing, so these play what the
// page shown in the pop-up's web view does: finish loading, or follow a link (the web view hands
// the URL to its client, as a tap on the link would).
package engine;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.MainActivity;

public final class PopUpsPage {
    public static void finish() {
        WebView view = webView(MainActivity.instance.getWindow().getDecorView());
        shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    }

    public static boolean follow(String url) {
        WebView view = webView(MainActivity.instance.getWindow().getDecorView());
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
