/*
 * Tests the pop-up page layer driven through PopUpsBridgeClass's static calls. InitPopUps,
 * SetPopUpsViewSize and ShowPopUpsView load a local HTML file into a hidden web view placed over
 * the game layout. The page-finished callback of that web view's client then makes it visible. The
 * tests call that client directly and press Back through the activity. They check result codes,
 * view-state values and the native calls recorded in Engine.calls. PopUpsManager is a singleton
 * that lives across tests, so startGame destroys any view an earlier test left before it builds a
 * new activity.
 */
package com.solsatra.popupslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.solsatra.android.MainActivity;
import com.solsatra.ingamebrowser.InGameBrowser;

import engine.Engine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PopUpsTest {
    /**
     * Gives each test its own popup.html, which is deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;
    private String page;

    @Before
    public void startGame() throws Exception {
        // The manager singleton keeps its view from an earlier test, so that view is destroyed
        // before the new activity is built.
        if (PopUpsManager.GetInstance().getViewComponent() != null) {
            PopUpsBridgeClass.DestroyPopUps();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The social library's sign-in at start has opened the account chooser.
        shadowOf(activity).clearNextStartedActivities();
        File file = folder.newFile("popup.html");
        Files.write(file.toPath(), "<html><body>offer</body></html>".getBytes("UTF-8"));
        page = file.getPath();
        // Cleared last, so calls made during setup do not count toward any test.
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView webView() {
        // Reads the component's webView field directly, so a view component must exist when this
        // is called.
        return PopUpsManager.GetInstance().getViewComponent().webView;
    }

    private static WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    private void showAndFinish() {
        // Brings the pop-up to the shown state (2): the page finishing is faked with the URL the
        // view really loaded.
        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 320, 240);
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page, ""));
        client().onPageFinished(webView(), shadowOf(webView()).getLastLoadedUrl());
        idle();
        // The log is cleared so that each test sees only the calls that come after the pop-up is
        // shown.
        Engine.calls.clear();
    }

    private boolean pressBack() {
        // Sends a full Back press, down then up. Only the down result is returned: whether the
        // activity handled it, through the pop-up or the engine.
        boolean down = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        return down;
    }

    @Test
    public void showLoadsThePageInItsFrameAndFinishingMakesItVisible() {
        assertTrue(PopUpsBridgeClass.InitPopUps());
        PopUpsBridgeClass.SetPopUpsViewSize(10, 20, 300, 200);
        // The extra "lang=en" is appended after the OS, width and height parameters.
        assertEquals(0, PopUpsBridgeClass.ShowPopUpsView(page, "lang=en"));

        WebView view = webView();
        // The web view is wrapped in a container added as the game layout's top child.
        ViewGroup container = (ViewGroup) view.getParent();
        ViewGroup game = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(game, container.getParent());
        assertSame(container, game.getChildAt(game.getChildCount() - 1));
        // The offset (10, 20) becomes the container's padding, and the size becomes the web view's
        // layout params.
        assertEquals(10, container.getPaddingLeft());
        assertEquals(20, container.getPaddingTop());
        assertEquals(300, view.getLayoutParams().width);
        assertEquals(200, view.getLayoutParams().height);
        String url = "file:///" + page + "?OS=android&width=300&height=200&lang=en";
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The view stays GONE until the page reports that it has finished.
        assertEquals(View.GONE, view.getVisibility());

        // Finishing shows the view and reports state 2 to the engine; PopUpsViewState then returns
        // the same 2.
        client().onPageFinished(view, url);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnViewState(2)"));
        assertEquals(2, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void missingFileAndShowBeforeInitAreReported() {
        // Showing before InitPopUps returns 6, and the same code is reported to the engine as an
        // error.
        assertEquals(6, PopUpsBridgeClass.ShowPopUpsView(page, ""));
        assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnErrorMessage(6)"));

        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.SetPopUpsViewSize(0, 0, 320, 240);
        // A missing file returns 1 and reports error 1, and the view is never made visible.
        assertEquals(1, PopUpsBridgeClass.ShowPopUpsView(page + ".missing", ""));
        assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnErrorMessage(1)"));
        assertEquals(View.GONE, webView().getVisibility());
        // The popup never showed: the state says so and Back goes to the engine.
        assertEquals(1, PopUpsBridgeClass.PopUpsViewState());
        // Back is passed to the engine as key 4 (Back) pressed, and no asset tracking is reported.
        assertTrue(pressBack());
        assertTrue(Engine.calls.contains("JNIBridge.NativeKeyAction(4, true)"));
        assertTrue(Engine.callsTo("PopUpsBridgeClass.nativeOnAssetTracking").isEmpty());
    }

    @Test
    public void linksFromThePageOpenTheirTargetsAndHide() {
        showAndFinish();
        // This string is appended only to survey links, as the expected "?id=3&player=7" shows.
        PopUpsBridgeClass.SetDataSurvey("&player=7");
        // Parallel arrays. "VIEW x" means an ACTION_VIEW intent for x, "BROWSER x" means the
        // in-game browser loading x, and null means no activity; the prefixes are 5 and 8
        // characters long.
        String[] links = {"http://127.0.0.1/a", "xpromo:https://127.0.0.1/b", "browser:http://127.0.0.1/news",
                "survey:http://127.0.0.1/survey?id=3", "goto:shop", "exit:"};
        String[] opened = {"VIEW http://127.0.0.1/a", "VIEW https://127.0.0.1/b", "BROWSER http://127.0.0.1/news",
                "BROWSER http://127.0.0.1/survey?id=3&player=7", null, null};
        for (int i = 0; i < links.length; i++) {
            Engine.calls.clear();
            // Each link is consumed. The first engine call reports the raw link with its prefix,
            // and the pop-up is then hidden with state 1.
            assertTrue(client().shouldOverrideUrlLoading(webView(), links[i]));
            idle();
            assertEquals("PopUpsBridgeClass.nativeOnAssetTracking(\"" + links[i] + "\")", Engine.calls.get(0));
            assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnViewState(1)"));
            assertEquals(View.GONE, webView().getVisibility());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (opened[i] == null) {
                assertNull(links[i], intent);
            } else if (opened[i].startsWith("VIEW ")) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(opened[i].substring(5), intent.getDataString());
            } else {
                // The started intent builds the in-game browser, whose first content child is the
                // web view loading the target.
                InGameBrowser browser = Robolectric.buildActivity(InGameBrowser.class, intent).setup().get();
                WebView shown = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
                assertEquals(opened[i].substring(8), shadowOf(shown).getLastLoadedUrl());
            }
        }
    }

    @Test
    public void scriptingReachesThePageAndBackHidesIt() {
        showAndFinish();
        WebView view = webView();
        // CallJavascript loads "javascript:" followed by the code.
        PopUpsBridgeClass.CallJavascript("start()");
        idle();
        assertEquals("javascript:start()", shadowOf(view).getLastLoadedUrl());
        // The value is written with six decimals: (3, 1.5) gives "onControllerEvent(3, 1.500000)".
        PopUpsBridgeClass.OnControllerEvent(3, 1.5);
        idle();
        assertEquals("javascript:onControllerEvent(3, 1.500000)", shadowOf(view).getLastLoadedUrl());
        // The arguments are in ARGB order: alpha 255, then red 1, green 2 and blue 3.
        PopUpsBridgeClass.SetBackgroundColor(255, 1, 2, 3);
        idle();
        assertEquals(Color.argb(255, 1, 2, 3), shadowOf(view).getBackgroundColor());

        // Back on a shown pop-up is handled by the pop-up itself. It sends event 16 with 0.0 to
        // the page, tracks "exit:" and hides with state 1, and nothing reaches the engine's key
        // handler.
        assertTrue(pressBack());
        assertEquals("javascript:onControllerEvent(16, 0.000000)", shadowOf(view).getLastLoadedUrl());
        assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnAssetTracking(\"exit:\")"));
        assertTrue(Engine.calls.contains("PopUpsBridgeClass.nativeOnViewState(1)"));
        assertTrue(Engine.callsTo("JNIBridge.NativeKeyAction").isEmpty());
        assertEquals(1, PopUpsBridgeClass.PopUpsViewState());

        showAndFinish();
        PopUpsBridgeClass.HidePopUpsView();
        idle();
        // Unlike Back, HidePopUpsView reports only the state change, with no asset tracking.
        assertEquals("[PopUpsBridgeClass.nativeOnViewState(1)]", Engine.calls.toString());
        // The container is kept so that, after destroy, the test can check it was detached from
        // the game layout and that the state is -1.
        RelativeLayout container = (RelativeLayout) webView().getParent();
        PopUpsBridgeClass.DestroyPopUps();
        idle();
        assertNull(container.getParent());
        assertEquals(-1, PopUpsBridgeClass.PopUpsViewState());
    }

    @Test
    public void controllerValuesKeepTheirPointAndColourWaitsForAWebView() {
        // Before any web view the colour is dropped, not a crash.
        PopUpsBridgeClass.InitPopUps();
        PopUpsBridgeClass.SetBackgroundColor(255, 1, 2, 3);
        // showAndFinish then proves the bridge still works after the early colour call.
        showAndFinish();
        Locale locale = Locale.getDefault();
        // Germany writes a decimal comma; the expected "1.500000" shows the value is formatted
        // without using the default locale. The finally block restores the locale for the other
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            PopUpsBridgeClass.OnControllerEvent(3, 1.5);
            idle();
            assertEquals("javascript:onControllerEvent(3, 1.500000)", shadowOf(webView()).getLastLoadedUrl());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void progressSpinnerShowsAndDestroyHidesIt() {
        PopUpsManager manager = PopUpsManager.GetInstance();
        // The task is run directly on the test thread. A second show dismisses the first dialog
        // and stores a new one in progressDialog.
        new ShowProgressTask(manager, true, "Loading").run();
        ProgressDialog dialog = manager.progressDialog;
        assertTrue(dialog.isShowing());
        new ShowProgressTask(manager, true, "Again").run();
        assertFalse(dialog.isShowing());
        dialog = manager.progressDialog;
        assertTrue(dialog.isShowing());

        PopUpsBridgeClass.InitPopUps();
        // DestroyPopUps also dismisses the spinner and clears the manager's field.
        PopUpsBridgeClass.DestroyPopUps();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(manager.progressDialog);
    }

    @Test
    public void loadErrorHidesAShownPopupAndLateEventsAfterBackAreDropped() {
        showAndFinish();
        // A load error on a shown pop-up reports error -1 and then state 1, in that order, and
        // hides the view.
        client().onReceivedError(webView(), -2, "no page", "file:///" + page);
        assertEquals("[PopUpsBridgeClass.nativeOnErrorMessage(-1), PopUpsBridgeClass.nativeOnViewState(1)]",
                Engine.calls.toString());
        assertEquals(View.GONE, webView().getVisibility());

        showAndFinish();
        WebView view = webView();
        WebViewClient client = client();
        // Back hides the pop-up. A page-finished event that arrives afterwards on the old client
        // reports nothing.
        assertTrue(pressBack());
        Engine.calls.clear();
        client.onPageFinished(view, "file:///" + page);
        assertTrue(Engine.calls.isEmpty());
        // With nothing shown, a second Back reaches the engine as a press and then a release.
        pressBack();
        assertTrue(Engine.calls.contains("JNIBridge.NativeKeyAction(4, true)"));
        assertTrue(Engine.calls.contains("JNIBridge.NativeKeyAction(4, false)"));
    }

    @Test
    public void bridgeWithoutActivityOrLayoutIsReported() {
        // A null activity and null layout produce exactly one call, error -1.
        PopUpsBridgeClass.InitBridgeLibrary(null, null);
        assertEquals("[PopUpsBridgeClass.nativeOnErrorMessage(-1)]", Engine.calls.toString());
    }
}
