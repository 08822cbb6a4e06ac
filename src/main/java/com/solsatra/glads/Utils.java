package com.solsatra.glads;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * What GLAdsV2 was given by the plugin start.
 */
final class Utils {
    static Context GetContext() {
        return GLAdsV2.activity;
    }

    static Activity GetActivity() {
        return GLAdsV2.activity;
    }

    static ViewGroup GetParentView() {
        return GLAdsV2.parentView;
    }
}
