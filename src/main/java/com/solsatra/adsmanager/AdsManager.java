/*
 * Holds the state shared by the ad classes: the main activity, the parent view, and a full-size
 * RelativeLayout overlay that banners are added to. Init and SetView post the overlay's creation
 * to the parent view, so relativeLayout stays null until that runnable has run on the UI thread.
 * Pause and Resume are empty hooks.
 */
package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class AdsManager {
    static String TAG = "AdsManagerLib";

    static ViewGroup parentViewGroup = null;
    static Activity mainActivity = null;

    /**
     * Null until the posted runnable from Init or SetView has run; banner show calls add their
     * views to it.
     */
    static RelativeLayout relativeLayout = null;

    static void Init(Activity mainAct, ViewGroup parentViewGroup) {
        JavaUtils.AdsManagerLogInfo("AdsManager.java", "Init", "Init AdsManager Java");

        AdsManager.parentViewGroup = parentViewGroup;
        AdsManager.mainActivity = mainAct;

        AdsManager.parentViewGroup.post(new Runnable() {
            public void run(){
                AdsManager.relativeLayout = new RelativeLayout(AdsManager.parentViewGroup.getContext());
                AdsManager.parentViewGroup.addView(AdsManager.relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        // Runs right away, before the posted overlay has been created.
        JavaUtils.Init();
    }

    static void SetActivity(Activity mainAct) {
        // Only swaps the activity; the overlay stays on whichever view it was added to.
        AdsManager.mainActivity = mainAct;
        JavaUtils.Init();
    }

    static void SetView(ViewGroup parentViewGroup) {
        // Each call adds another overlay to the given view and points the field at it.
        AdsManager.parentViewGroup = parentViewGroup;
        AdsManager.parentViewGroup.post(new Runnable() {
            public void run(){
                AdsManager.relativeLayout = new RelativeLayout(AdsManager.parentViewGroup.getContext());
                AdsManager.parentViewGroup.addView(AdsManager.relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    /* Pause & Resume logic */
    static void Pause() {

    }

    static void Resume() {

    }


}
