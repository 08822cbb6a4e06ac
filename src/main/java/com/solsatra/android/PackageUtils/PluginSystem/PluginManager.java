/*
 * Instantiates plugins by reflection from two class-name lists and forwards activity lifecycle and
 * result events to them in load order. initPlugins must run before any dispatch method for plugins
 * to receive events.
 */
package com.solsatra.android.PackageUtils.PluginSystem;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;

public final class PluginManager {
    /**
     * Registered plugins in load order; this order is the dispatch order.
     */
    private ArrayList<Plugin> plugins = null;
    /**
     * Class names parallel to plugins, used to skip registering a class twice.
     */
    private ArrayList<String> pluginNames = null;

    public PluginManager() {
        if (this.plugins == null) {
            this.plugins = new ArrayList();
            this.pluginNames = new ArrayList();
        } else {
            Log.e("ACP_LOGGER", "Error: Trying to load multiple dispatchers");
        }
    }

    /**
     * For each name, the class is loaded and created and then started. A name that fails at any
     * step is logged and skipped, so one bad entry never stops the rest.
     */
    private void loadPluginsFrom(Activity activity, ViewGroup viewGroup, String[] pluginList) {
        int i = 0;
        while (i < pluginList.length) {
            String classPath = pluginList[i];
            Class cls;
            try {
                cls = Class.forName(classPath);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                cls = null;
            }
            if (cls == null) {
                try {
                    // Fallback lookup through the system class loader, tried only when
                    // Class.forName fails.
                    cls = ClassLoader.getSystemClassLoader().loadClass(classPath);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    i++;
                    continue;
                }
            }
            Object obj;
            try {
                // Requires an accessible no-argument constructor; any exception here skips the
                // entry.
                obj = cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                i++;
                continue;
            }
            if (obj instanceof Plugin) {
                Plugin plugin = (Plugin) obj;
                classPath = plugin.getClass().getName();
                // A duplicate class name still gets onPluginStart on its new instance but is not
                // registered, so that instance receives no dispatched events.
                if (!this.pluginNames.contains(classPath)) {
                    this.plugins.add(plugin);
                    this.pluginNames.add(classPath);
                }
                plugin.onPluginStart(activity, viewGroup);
            }
            i++;
        }
    }

    public final void initPlugins(Activity activity, ViewGroup viewGroup) {
        // Internal plugins load first, so a class listed in both lists is registered from the
        // internal list.
        loadPluginsFrom(activity, viewGroup, PluginListInternal.internalPlugins);
        loadPluginsFrom(activity, viewGroup, PluginListExternal.externalPlugins);
    }

    /**
     * The first plugin returning true consumes the result, and later plugins are not asked. The
     * method returns false when none consumes it or none are loaded.
     */
    public final boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        boolean consumed = false;
        for (int i = 0; i < this.plugins.size(); i++) {
            if (this.plugins.get(i).onActivityResult(requestCode, resultCode, data)) {
                consumed = true;
                break;
            }
        }
        return consumed;
    }

    /**
     * Each lifecycle dispatch calls every registered plugin in load order, with no early exit.
     */
    public final void dispatchPreNativePause() {
        for (int i = 0; i < this.plugins.size(); i++) {
            this.plugins.get(i).onPreNativePause();
        }
    }

    public final void dispatchPostNativePause() {
        for (int i = 0; i < this.plugins.size(); i++) {
            this.plugins.get(i).onPostNativePause();
        }
    }

    public final void dispatchPreNativeResume() {
        for (int i = 0; i < this.plugins.size(); i++) {
            this.plugins.get(i).onPreNativeResume();
        }
    }

    public final void dispatchPostNativeResume() {
        for (int i = 0; i < this.plugins.size(); i++) {
            this.plugins.get(i).onPostNativeResume();
        }
    }
}
