/*
 * Tests GLAdsV2's web-view overlays on the root layout of a MainActivity built by Robolectric.
 * Each test creates a web view through CreateWebView and drives it with the static GLAdsV2 calls.
 * It then runs the main looper before checking the layout, the web view's shadow or the calls
 * recorded in Engine.calls. start rebuilds the activity before each test. It also resets the
 * shared call log, and the webView field holds the view made by the last create.
 */
package com.solsatra.glads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solsatra.android.MainActivity;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GLAdsV2Test {
    /**
     * Loaded into every created web view, and also used as the cookie key in the cache test.
     */
    private static final String URL = "http://127.0.0.1/ad.html";
    private MainActivity activity;
    private RelativeLayout parent;
    private WebView webView;

    @Before
    public void start() {
        // Engine.calls is static and shared across tests, so clearing it first keeps earlier
        // tests' calls out of the callsTo checks.
        Engine.calls.clear();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of the content frame is the RelativeLayout that GLAdsV2 adds its views
        // to; the cast fails if that layout changes type.
        parent = (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Runs the work posted during setup, so the chooser it starts is already recorded when it
        // is cleared next.
        idle();
        // The social library's sign-in at start has opened the account chooser.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void idle() {
        // Runs the tasks now due on the main looper, so work posted by a GLAdsV2 call has landed
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates a web view, kept in webView, and returns its id. */
    private int create(int left, int top, int right, int bottom) {
        // The new view is expected to be appended last, at index count; the count check fails if
        // CreateWebView adds no view or several.
        int count = parent.getChildCount();
        // Takes corner coordinates, not a size: (10, 20, 110, 70) becomes a 100 by 50 frame at
        // (10, 20).
        int id = GLAdsV2.CreateWebView(left, top, right, bottom, URL);
        idle();
        assertEquals(count + 1, parent.getChildCount());
        webView = (WebView) parent.getChildAt(count);
        return id;
    }

    private static void assertFrame(View view, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Compares all four values as one list, so a failure shows the whole frame at once.
        assertEquals(Arrays.asList(left, top, width, height),
                Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void webViewAtFrameGoesFullScreenAndBack() {
        int id = create(10, 20, 110, 70);
        assertFrame(webView, 10, 20, 100, 50);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());

        // Also corners: (5, 6, 55, 36) gives width 55 - 5 = 50 and height 36 - 6 = 30.
        GLAdsV2.SetFrame(id, 5, 6, 55, 36);
        idle();
        assertFrame(webView, 5, 6, 50, 30);

        // Saved so the test can check that CloseFullScreen restores both the orientation and the
        // child count.
        int orientation = activity.getRequestedOrientation();
        int children = parent.getChildCount();
        GLAdsV2.ShowFullScreen(id, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GLAdsV2.ShowSolidBlackView(id);
        // The second call must not add a second backdrop, as the children + 1 check shows.
        GLAdsV2.ShowSolidBlackView(id);
        idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, webView.getLayoutParams().width);
        assertEquals(children + 1, parent.getChildCount());
        // The black backdrop sits at children - 1, and the web view is moved above it to the top
        // index, children.
        View backdrop = parent.getChildAt(children - 1);
        assertEquals(Color.BLACK, ((ColorDrawable) backdrop.getBackground()).getColor());
        assertSame(webView, parent.getChildAt(children));

        GLAdsV2.CloseFullScreen(id);
        idle();
        assertEquals(orientation, activity.getRequestedOrientation());
        assertEquals(children, parent.getChildCount());
        // Closing puts back the frame last set by SetFrame, not the one given at creation.
        assertFrame(webView, 5, 6, 50, 30);
    }

    @Test
    public void imageButtonClickSendsItsIdToEngine() {
        int id = create(0, 0, 300, 200);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 bitmap is encoded as PNG, so AddImageButton gets real image bytes; the non-null
        // drawable shows they were decoded.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // After the web view id, the button id (42) and the image come x, y, width and height, a
        // size rather than corners: see the params (7, 8, 30, 20).
        GLAdsV2.AddImageButton(id, 42, png.toByteArray(), 7, 8, 30, 20);
        idle();
        ImageButton button = (ImageButton) webView.findViewById(42);
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
        assertEquals(Arrays.asList(7, 8, 30, 20), Arrays.asList(params.x, params.y, params.width, params.height));
        assertNotNull(button.getDrawable());

        button.performClick();
        // No idle is run between the click and the check, so the engine call is made during
        // performClick; it carries both the web view id and the button id.
        assertEquals(Arrays.asList("GLAdsV2.NativeOnImageButtonClicked(" + id + ", 42)"), Engine.callsTo("GLAdsV2."));
    }

    @Test
    public void clearCacheAndReleaseDestroysViewThreeSecondsLater() {
        int id = create(0, 0, 300, 200);
        // A cookie is stored so the test can show that ClearCache removes cookies as well as the
        // cache and the history.
        CookieManager.getInstance().setCookie(URL, "a=1");
        GLAdsV2.ClearCache(id);
        idle();
        assertTrue(shadowOf(webView).wasClearCacheCalled());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertNull(CookieManager.getInstance().getCookie(URL));

        GLAdsV2.Release(id);
        idle();
        // Release detaches the view on the next idle, but destroy waits: it has not happened at
        // 2999 ms and has happened at 3000 ms.
        assertEquals(-1, parent.indexOfChild(webView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertFalse(shadowOf(webView).wasDestroyCalled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void webLinksStayInViewOtherLinksOpenForAResultOnlyThatIsConsumed() {
        create(0, 0, 300, 200);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An https link returns false, so the web view loads it itself, and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://127.0.0.1/next.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=x"));
        // A market link starts an ACTION_VIEW activity for a result, and shouldOverrideUrlLoading
        // returns true.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals("market://details?id=x", started.intent.getDataString());
        // onActivityResult returns true only for that request code, so results of other requests
        // are left to other handlers.
        assertTrue(GLAdsV2.onActivityResult(started.requestCode, 0, null));
        assertFalse(GLAdsV2.onActivityResult(started.requestCode + 1, 0, null));
        // A link no app opens is dropped.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no app resolves throws; returning true
        // here shows the failure is caught and the link is still consumed.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
    }

    @Test
    public void releaseDuringFullScreenGivesBackScreenAndLaterCallsAreIgnored() {
        int id = create(0, 0, 300, 200);
        int orientation = activity.getRequestedOrientation();
        int children = parent.getChildCount();
        GLAdsV2.ShowSolidBlackView(id);
        GLAdsV2.ShowFullScreen(id, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // All calls are queued before a single idle; SetFrame and ClearCache come after Release.
        GLAdsV2.Release(id);
        GLAdsV2.SetFrame(id, 1, 2, 3, 4);
        GLAdsV2.ClearCache(id);
        idle();
        assertEquals(orientation, activity.getRequestedOrientation());
        // The web view is gone and no backdrop is left, so the count is one below the start; the
        // cache is never cleared, so the late calls were ignored.
        assertEquals(children - 1, parent.getChildCount());
        assertEquals(-1, parent.indexOfChild(webView));
        assertFalse(shadowOf(webView).wasClearCacheCalled());
    }
}
