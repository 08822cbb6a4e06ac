package com.solsatra.glads;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import java.util.HashMap;

/**
 * The engine's entry to the ad web views. CreateWebView returns the id by which the other calls
 * reach one view; an id that is unknown or already released is ignored.
 */
public class GLAdsV2 {
    /** The request code of the outside pages the ad web views open. */
    static final int REQUEST_CODE = 9101;

    static Activity activity;
    static ViewGroup parentView;

    private static final HashMap<Integer, AndroidWebView> webViews = new HashMap<Integer, AndroidWebView>();
    private static int nextId = 1;

    public static void SetActivity(Activity activity) {
        GLAdsV2.activity = activity;
    }

    public static void SetParentView(ViewGroup parentView) {
        GLAdsV2.parentView = parentView;
    }

    /**
     * Consumes only the results of the pages it opened.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_CODE;
    }

    /**
     * Adds a web view to the parent view at the frame (parent coordinates) and loads url in it.
     */
    public static int CreateWebView(int left, int top, int right, int bottom, String url) {
        int id = nextId++;
        webViews.put(id, new AndroidWebView(id, left, top, right, bottom, url));
        return id;
    }

    public static void SetFrame(int id, int left, int top, int right, int bottom) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.SetFrame(left, top, right, bottom);
        }
    }

    /**
     * orientation is an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    public static void ShowFullScreen(int id, int orientation) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.ShowFullScreen(orientation);
        }
    }

    public static void CloseFullScreen(int id) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.PostCloseFullScreen();
        }
    }

    public static void ShowSolidBlackView(int id) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.ShowSolidBlackView();
        }
    }

    /**
     * imageData holds a whole PNG or JPEG image; x, y, width and height place the button in the
     * web view.
     */
    public static void AddImageButton(int id, int buttonId, byte[] imageData, int x, int y, int width,
            int height) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.AddImageButton(buttonId, imageData, x, y, width, height);
        }
    }

    public static void ClearCache(int id) {
        AndroidWebView view = webViews.get(id);
        if (view != null) {
            view.ClearCache();
        }
    }

    public static void Release(int id) {
        AndroidWebView view = webViews.remove(id);
        if (view != null) {
            view.Release();
        }
    }

    public static native void NativeOnImageButtonClicked(int webViewId, int buttonId);
}
