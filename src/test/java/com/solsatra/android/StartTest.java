/*
 * Runs MainActivity and AppLinksActivity under Robolectric and checks, through the call log in
 * Engine.calls, how the plugins named in the internal and external lists are loaded and driven.
 * Each test replaces the static plugin lists, so setUp saves them and restoreLists puts them back
 * after every test. setUp also empties the log, so each test sees only its own lines. First and
 * Second log every hook, so one list assertion checks both the plugin order and where each hook
 * falls around the JNIBridge native calls.
 */
package com.solsatra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.solsatra.android.PackageUtils.JNIBridge;
import com.solsatra.android.PackageUtils.PluginSystem.Plugin;
import com.solsatra.android.PackageUtils.PluginSystem.PluginListExternal;
import com.solsatra.android.PackageUtils.PluginSystem.PluginListInternal;

import engine.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The plugin lists as they were before the test. They are restored afterwards because the
     * lists are static and shared across tests.
     */
    private String[] internal;
    private String[] external;

    /** Records each hook as an engine line, so its order against the engine's calls shows. */
    public static class First implements Plugin {
        /**
         * Second inherits this field, so its lines start with "Second" and the two plugins can be
         * told apart in the log.
         */
        final String name = getClass().getSimpleName();
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Engine.call(name, "result", requestCode);
            // Only request code 7 is claimed. The first test relies on this to show that a claimed
            // result stops the dispatch before Second.
            return requestCode == 7;
        }
        public void onPluginStart(Activity activity, ViewGroup viewGroup) {
            Engine.call(name, "start", activity instanceof MainActivity, viewGroup.getParent() != null);
        }
        public void onPostNativePause() { Engine.call(name, "postPause"); }
        public void onPostNativeResume() { Engine.call(name, "postResume"); }
        public void onPreNativePause() { Engine.call(name, "prePause"); }
        public void onPreNativeResume() { Engine.call(name, "preResume"); }
    }

    /**
     * An empty subclass, so that a second, distinct plugin class with the same logging can sit in
     * the external list.
     */
    public static class Second extends First {
    }

    @Before
    public void setUp() {
        Engine.calls.clear();
        internal = PluginListInternal.internalPlugins;
        external = PluginListExternal.externalPlugins;
    }

    @After
    public void restoreLists() {
        PluginListInternal.internalPlugins = internal;
        PluginListExternal.externalPlugins = external;
    }

    @Test
    public void pluginsStartInListOrderAndGetLifecycleAndResults() {
        // The absent class sits between the two real plugins, and the expected log has no line for
        // it, so a name that cannot be loaded is passed over and the rest still run.
        PluginListInternal.internalPlugins = new String[]{First.class.getName(), "com.solsatra.Absent"};
        PluginListExternal.externalPlugins = new String[]{Second.class.getName()};
        // setup() runs create, start and resume, which produce the init, start and resume lines.
        // pause() then adds the pause lines.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause();
        // Native init comes first, then each plugin's start in list order, internal before
        // external. Every pre hook runs before the native call and every post hook after it;
        // "start(true, true)" means the activity was a MainActivity and the view group had a
        // parent.
        assertEquals(Arrays.asList("JNIBridge.NativeInit()", "First.start(true, true)", "Second.start(true, true)",
                "First.preResume()", "Second.preResume()", "JNIBridge.NativeOnResume()",
                "First.postResume()", "Second.postResume()",
                "First.prePause()", "Second.prePause()", "JNIBridge.NativeOnPause()",
                "First.postPause()", "Second.postPause()"), Engine.calls);

        Engine.calls.clear();
        // First returns false for request 3, so Second gets it too. For request 7 First returns
        // true and Second never sees it, which gives three lines for two results.
        controller.get().onActivityResult(3, Activity.RESULT_OK, null);
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("First.result(3)", "Second.result(3)", "First.result(7)"), Engine.calls);
    }

    @Test
    public void appLinkRestartsAsMainActivityOrReachesTheRunningOne() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/1"));
        // create() alone is enough: as the task root, the activity starts MainActivity carrying
        // the same link data and finishes itself.
        AppLinksActivity root = Robolectric.buildActivity(AppLinksActivity.class, link).create().get();
        Intent started = shadowOf(root).getNextStartedActivity();
        assertEquals(new ComponentName(root, MainActivity.class), started.getComponent());
        assertEquals(link.getData(), started.getData());
        assertTrue(root.isFinishing());

        // A running MainActivity lets the second link take the other path.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ActivityController<AppLinksActivity> second = Robolectric.buildActivity(AppLinksActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open/2")));
        // When it is not the task root, AppLinksActivity hands the link to the running
        // MainActivity instead of starting a new one.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.create();
        // The link's data lands on the running activity's own intent, which is also stored as
        // pendingIntent, and firstLaunch is cleared.
        assertEquals(Uri.parse("game://open/2"), main.getIntent().getData());
        assertSame(main.getIntent(), AppLinksActivity.pendingIntent);
        assertFalse(AppLinksActivity.firstLaunch);
        assertTrue(second.get().isFinishing());
    }
}
