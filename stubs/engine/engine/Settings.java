// Part of the device stand-in: points a string setting (a string resource) at another value for
// this run, as a build for another server would, so runs and tests reach servers on this machine.
// It takes effect for code that reads the setting through the application context.
package engine;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public final class Settings {
    public static void point(String name, final String value) {
        Application app = RuntimeEnvironment.getApplication();
        Context base = app.getBaseContext();
        final Resources resources = base.getResources();
        final int id = resources.getIdentifier(name, "string", app.getPackageName());
        // The same resources, but for this one string.
        Resources pointed = new Resources(Settings.class.getClassLoader()) {
            @Override
            public String getString(int which) {
                return which == id ? value : resources.getString(which);
            }
        };
        pointed.setImpl(resources.getImpl());
        ReflectionHelpers.setField(base, "mResources", pointed);
    }
}
