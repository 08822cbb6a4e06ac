/*
 * Keeps a process-wide application Context in a static field, set in onCreate, and exposes it
 * through static getters that throw ContextException when it is unavailable; the Activity overload
 * can fill the field lazily.
 */
package com.solsatra.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

public class FrameworkApplication extends Application
{
    private static Context appContext;

    @Override
    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
        // Installs multidex support before onCreate so classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        appContext = getApplicationContext();
        Log.i("context", "init context");
    }

    public static Context getContext()
    {
        if (appContext == null)
            throw new ContextException("getContext() FrameworkApplication.context == null");

        return appContext;
    }

    public static Context getContext(Activity activity)
    {
        if (appContext == null)
        {
            Log.i("context", "FrameworkApplication.context is null, retrieve it from Activity");
            // Caches the activity's application context so later calls to either getter succeed.
            appContext = activity.getApplicationContext();

            if (appContext == null) {
                throw new ContextException("getContext(Activity) FrameworkApplication.context == null");
            }
        }

        return appContext;
    }
}
