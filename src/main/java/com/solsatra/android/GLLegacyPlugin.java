/*
 * Adapts the GLAdsV2 ads library to the Plugin lifecycle: on start it hands over the activity and
 * parent view, the four pause and resume hooks do nothing, and activity results are delegated to
 * the library.
 */
package com.solsatra.android;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.glads.GLAdsV2;

public class GLLegacyPlugin implements Plugin {

    @Override
    public void onPluginStart(Activity activity, ViewGroup parentView){
        GLAdsV2.SetActivity(activity);
        GLAdsV2.SetParentView(parentView);
    }
    @Override
    public void onPreNativePause(){    }
    @Override
    public void onPostNativePause(){    }
    @Override
    public void onPreNativeResume(){    }
    @Override
    public void onPostNativeResume(){    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
       return GLAdsV2.onActivityResult(requestCode, resultCode, data);
    }
}
