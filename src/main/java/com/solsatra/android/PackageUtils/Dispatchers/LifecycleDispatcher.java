/*
 * Routes the host activity's lifecycle events to native code through AndroidUtils and to plugins
 * through one PluginManager created with the dispatcher. attach must run first, because it stores
 * the activity and initializes the plugins.
 */
package com.solsatra.android.PackageUtils.Dispatchers;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.AndroidUtils;
import com.solsatra.android.PackageUtils.PluginSystem.PluginManager;

public final class LifecycleDispatcher
{
    private PluginManager pluginHost;
    
    public LifecycleDispatcher() {
        this.pluginHost = new PluginManager();
    }
    
    public final void attach(final Activity activity, final ViewGroup viewToAttachTo) {
        AndroidUtils.SetActivityRef(activity);
        this.pluginHost.initPlugins(activity, viewToAttachTo);
    }
    
    public final void forwardActivityResult(final int requestCode, final int resultCode, final Intent data) {
        this.pluginHost.dispatchActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * Plugins get a hook both before and after the native pause, so each plugin can act on either
     * side of AndroidUtils.onPause. onResume keeps the same order.
     */
    public final void onPause() {
        AndroidUtils.onPreNativePause();
        this.pluginHost.dispatchPreNativePause();
        AndroidUtils.onPause();
        this.pluginHost.dispatchPostNativePause();
        AndroidUtils.onPostNativePause();
    }
    
    public final void onResume() {
        AndroidUtils.onPreNativeResume();
        this.pluginHost.dispatchPreNativeResume();
        AndroidUtils.onResume();
        this.pluginHost.dispatchPostNativeResume();
        AndroidUtils.onPostNativeResume();
    }
}
