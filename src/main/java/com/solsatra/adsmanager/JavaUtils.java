package com.solsatra.adsmanager;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kayac.android.ANMP.GloftMCVK.R;

/**
 * Helpers shared by the ad classes: logging under AdsManager.TAG, the device class, the banner
 * position, and the native ad view built from a layout the engine names.
 */
class JavaUtils {
    static boolean isPhone = true;

    /**
     * The banner's position from the engine as {pos_x, pos_y, anchor}, in pixels of the overlay.
     * The anchor is the point of the banner put at (pos_x, pos_y): anchor % 3 is the column (0
     * left, 1 centre, 2 right) and anchor / 3 the row (0 top, 1 middle, 2 bottom), so 0 is the
     * top-left corner, 4 the centre and 8 the bottom-right corner. Written on the engine's thread
     * as a whole array and read on the UI thread.
     */
    private static volatile int[] bannerPosition = {0, 0, 0};
    static RelativeLayout.LayoutParams bannerLayoutParams = null;

    static RelativeLayout.LayoutParams nativeLayoutParams = null;
    static boolean hasCloseButton = false;
    static View closeAdButton = null;
    static View nativeAdView = null;
    static View nativeMediaView = null;
    static TextView nativeAdTitle = null;
    static TextView nativeAdBody = null;
    static TextView nativeAdCallToAction = null;
    static TextView nativeAdSocialContext = null;
    static ImageView nativeAdIcon = null;
    static ViewGroup nativeAdChoices = null;

    /**
     * A device whose shortest side is under 600dp is a phone.
     */
    static void Init() {
        isPhone = AdsManager.mainActivity.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    static void AdsManagerLog(String file, String function, String message) {
        Log.d(AdsManager.TAG, LogLine(file, function, message));
    }

    static void AdsManagerLogInfo(String file, String function, String message) {
        Log.i(AdsManager.TAG, LogLine(file, function, message));
    }

    static void AdsManagerLogWarning(String file, String function, String message) {
        Log.w(AdsManager.TAG, LogLine(file, function, message));
    }

    static void AdsManagerLogError(String file, String function, String message) {
        Log.e(AdsManager.TAG, LogLine(file, function, message));
    }

    private static String LogLine(String file, String function, String message) {
        return "[" + file.trim() + "][" + function.trim() + "] " + message.trim();
    }

    static void SetBannerPositionAndAnchor(int pos_x, int pos_y, int anchor) {
        bannerPosition = new int[] {pos_x, pos_y, anchor};
    }

    /**
     * Measures the banner and builds bannerLayoutParams so that its anchor point lands on the
     * stored position. Runs on the UI thread.
     */
    static void ApplyCorrection(View banner) {
        DisplayMetrics metrics = banner.getResources().getDisplayMetrics();
        banner.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
        int[] position = bannerPosition;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = position[0] - banner.getMeasuredWidth() * (position[2] % 3) / 2;
        params.topMargin = position[1] - banner.getMeasuredHeight() * (position[2] / 3) / 2;
        bannerLayoutParams = params;
    }

    /**
     * Inflates the layout named by the engine (a layout resource name, e.g. "ads_native_admob")
     * and finds its views by their ads_native_* ids. Title, body and call to action are needed;
     * icon, media, social context, AdChoices container and close button are optional. The ad
     * takes size_x by size_y pixels at (pos_x, pos_y). A non-empty ctaFontPath is a font file
     * for the call to action. Returns false when the layout or a needed view is missing.
     */
    static boolean SetNativeSettings(int size_x, int size_y, int pos_x, int pos_y, String layout, String ctaFontPath) {
        Context context = AdsManager.mainActivity;
        int layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        if (layoutId == 0) {
            AdsManagerLogError("JavaUtils.java", "SetNativeSettings", "No layout named " + layout);
            return false;
        }
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        nativeAdTitle = view.findViewById(R.id.ads_native_title);
        nativeAdBody = view.findViewById(R.id.ads_native_body);
        nativeAdCallToAction = view.findViewById(R.id.ads_native_cta);
        nativeAdSocialContext = view.findViewById(R.id.ads_native_social);
        nativeAdIcon = view.findViewById(R.id.ads_native_icon);
        nativeMediaView = view.findViewById(R.id.ads_native_media);
        nativeAdChoices = view.findViewById(R.id.ads_native_adchoices);
        closeAdButton = view.findViewById(R.id.ads_native_close);
        hasCloseButton = closeAdButton != null;
        if (nativeAdTitle == null || nativeAdBody == null || nativeAdCallToAction == null) {
            AdsManagerLogError("JavaUtils.java", "SetNativeSettings", "Layout " + layout + " lacks a title, body or call to action view");
            return false;
        }
        if (!ctaFontPath.isEmpty()) {
            nativeAdCallToAction.setTypeface(Typeface.createFromFile(ctaFontPath));
        }
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nativeAdView = view;
        nativeLayoutParams = new RelativeLayout.LayoutParams(size_x, size_y);
        nativeLayoutParams.setMargins(pos_x, pos_y, 0, 0);
        return true;
    }

    /**
     * Moves the native ad and keeps its size.
     */
    static void ChangeNativePosition(int pos_x, int pos_y) {
        nativeLayoutParams.setMargins(pos_x, pos_y, 0, 0);
    }

    static void RemoveViewFromParent(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
