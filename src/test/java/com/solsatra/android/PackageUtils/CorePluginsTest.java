/*
 * Robolectric tests that call the static plugin entry points the native engine uses, then read the
 * results back through Android shadows, the recorded Crashlytics and Answers collections, and the
 * Engine.calls list. Each test starts from a freshly set-up MainActivity and an emptied
 * Engine.calls, so assertions only see what the test itself caused. Plugin work that lands on the
 * main looper only takes effect after idle(), which is why most calls are followed by it. Pausing
 * and resuming the controller exercises the behaviour tied to resume, such as screen orientation
 * and audio focus.
 */
package com.solsatra.android.PackageUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.kayac.android.ANMP.GloftMCVK.R;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LevelEndEvent;
import com.solsatra.android.MainActivity;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CorePluginsTest {
    /**
     * Kept so that tests can drive pause and resume cycles; activity is the instance it controls.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so plugins see a foreground
        // activity.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Cleared after setup so engine calls made while the activity starts do not leak into a
        // test's assertions.
        Engine.calls.clear();
    }

    private static void idle() {
        // Runs every task queued on the main looper; results posted there by a plugin are not
        // visible until this runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipboardCopiesAndPastes() {
        // An empty clipboard is expected to read as the empty string, not null.
        assertEquals("", ClipboardPlugin.PasteFromClipboard());
        ClipboardPlugin.CopyToClipboard("level 7 code");
        // Idles so that any copy work posted to the main looper has run before the paste is read.
        idle();
        assertEquals("level 7 code", ClipboardPlugin.PasteFromClipboard());
    }

    @Test
    public void launchArgumentsAreReadFromTheArgsFile() {
        // With the args resource as packaged, the DLC flag stays off and the filter stays empty.
        AndroidUtilsPlugin.getArguments();
        assertFalse(AndroidUtilsPlugin.getUseDlc());
        assertEquals("", AndroidUtilsPlugin.getLogCategoryFilter());

        // The same file with arguments in it.
        args("-UseDlcX\n-LogCategoryFilter=net\n-Other\nx -LogCategoryFilter=ui\n");
        AndroidUtilsPlugin.getArguments();
        assertFalse(AndroidUtilsPlugin.getUseDlc());
        // Expected trace: "-UseDlcX" does not count as -UseDlc, "-Other" is dropped, and each line
        // containing -LogCategoryFilter is kept whole with a leading space, so "x
        // -LogCategoryFilter=ui" becomes " x -LogCategoryFilter=ui".
        assertEquals(" -LogCategoryFilter=net x -LogCategoryFilter=ui", AndroidUtilsPlugin.getLogCategoryFilter());
        args("-UseDlc\n");
        AndroidUtilsPlugin.getArguments();
        // A bare -UseDlc line sets the flag, and each getArguments call re-reads the file, so the
        // result follows the latest text.
        assertTrue(AndroidUtilsPlugin.getUseDlc());
    }

    /** The app's resources, with this text as the arguments file. */
    private void args(final String text) {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        final Resources resources = base.getResources();
        // Overrides only openRawResource: the id R.raw.args gets the text's bytes in the platform
        // default charset, and every other id is passed on to the real resources.
        Resources withArgs = new Resources(getClass().getClassLoader()) {
            @Override
            public InputStream openRawResource(int id) {
                return id != R.raw.args ? resources.openRawResource(id) : new ByteArrayInputStream(text.getBytes());
            }
        };
        // Shares the original ResourcesImpl, so strings, layouts and configuration still resolve
        // exactly as before.
        withArgs.setImpl(resources.getImpl());
        // Replaces the base context's private mResources field, so code that reads raw resources
        // through the application context gets the override.
        ReflectionHelpers.setField(base, "mResources", withArgs);
    }

    @Test
    public void dataCheckAndLoadingView() throws Exception {
        // A fresh temporary directory per run, so the existence checks never see files from an
        // earlier run.
        File dir = Files.createTempDirectory("data").toFile();
        new File(dir, "main.obb").createNewFile();
        assertTrue(AndroidUtilsPlugin.isDataExist(dir.getPath(), "main.obb"));
        assertFalse(AndroidUtilsPlugin.isDataExist(dir.getPath(), "patch.obb"));
        // A directory that does not exist is expected to report no data rather than throw.
        assertFalse(AndroidUtilsPlugin.isDataExist(new File(dir, "none").getPath(), "main.obb"));

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Counts are taken relative to the views the activity has already added, so the test does
        // not depend on its layout.
        int children = content.getChildCount();
        AndroidUtilsPlugin.showNativeLoading();
        idle();
        assertEquals(children + 1, content.getChildCount());
        // The loading view is expected to be appended as the last child and exposed through the
        // static nativeLoadingView.
        assertSame(AndroidUtilsPlugin.nativeLoadingView, content.getChildAt(children));
        AndroidUtilsPlugin.hideNativeLoading();
        idle();
        assertEquals(children, content.getChildCount());
        // Hiding clears the static reference, so callers cannot keep using a removed view.
        assertNull(AndroidUtilsPlugin.nativeLoadingView);
    }

    @Test
    public void orientationFollowsAutoRotateOnResume() {
        // The setting is only read on resume, which is why each change is followed by a pause and
        // resume.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // A phone (portrait unturned) turned to the other landscape.
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        display.setWidth(800);
        display.setHeight(480);
        display.setRotation(Surface.ROTATION_270);
        // Auto-rotate is still off from the step above, yet the expected result is reverse
        // landscape rather than plain landscape, because the display's current rotation decides
        // which landscape is locked.
        controller.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void crashReportingAndAnalyticsWaitForStart() {
        // These recorders are static and outlive a test, so they are emptied first.
        Crashlytics.keys.clear();
        Answers.getInstance().events.clear();
        AndroidUtilsPlugin.CrashlyticSetIntValue(3, "stage");
        AndroidUtilsPlugin.AnswerLogCustomEventWithName("shop", "[{\"item\":\"sword\"}]");
        // Calls made before CrashlyticStart are dropped, not queued; the shop event from the line
        // above is also not replayed later, since the LevelEndEvent ends up at index 0.
        assertTrue(Crashlytics.keys.isEmpty());
        assertTrue(Answers.getInstance().events.isEmpty());

        AndroidUtilsPlugin.CrashlyticStart();
        // Arguments are value first, then key; the key "anon_cred" sets the user identifier
        // instead of adding a custom key, so it is absent from keys below.
        AndroidUtilsPlugin.CrashlyticSetStringValue("user-1", "anon_cred");
        AndroidUtilsPlugin.CrashlyticSetStringValue("eu", "region");
        // An int value of -1 is skipped, which is why "ignored" is missing from the expected keys.
        AndroidUtilsPlugin.CrashlyticSetIntValue(-1, "ignored");
        AndroidUtilsPlugin.CrashlyticSetIntValue(3, "stage");
        AndroidUtilsPlugin.CrashlyticSetBoolValue(true, "vip");
        AndroidUtilsPlugin.CrashlyticLog("boss reached");
        // Frames are separated by "////" and each one has four fields: class, method, file and
        // line. This string yields two frames, Game.update at game.cpp:42 and Main.run at
        // main.cpp:7.
        AndroidUtilsPlugin.CrashlyticRecordCustomException("Game////update////game.cpp////42////Main////run////main.cpp////7");
        assertEquals("user-1", Crashlytics.userIdentifier);
        assertEquals("{region=eu, stage=3, vip=true}", Crashlytics.keys.toString());
        assertEquals(Collections.singletonList("boss reached"), Crashlytics.logs);
        StackTraceElement[] trace = Crashlytics.exceptions.get(Crashlytics.exceptions.size() - 1).getStackTrace();
        assertEquals(Arrays.asList(new StackTraceElement("Game", "update", "game.cpp", 42),
                new StackTraceElement("Main", "run", "main.cpp", 7)), Arrays.asList(trace));

        // Attributes arrive as a JSON array of one-key objects and are merged into one map; the
        // float score 1500f is compared as 1500.0.
        AndroidUtilsPlugin.AnswerLogLevelEnd("1-1", 1500f, true, "[{\"stars\":3},{\"time\":\"61s\"}]");
        AndroidUtilsPlugin.AnswerLogCustomEventWithName("shop", "[{\"item\":\"sword\"}]");
        LevelEndEvent end = (LevelEndEvent) Answers.getInstance().events.get(0);
        assertEquals("1-1", end.levelName);
        assertEquals(1500.0, end.score);
        assertEquals("{stars=3, time=61s}", end.attributes.toString());
        assertEquals("{item=sword}", ((CustomEvent) Answers.getInstance().events.get(1)).attributes.toString());
    }

    @Test
    public void iAwareTemperatureSetsDynamicScale() {
        // The first set of arguments is expected to switch dynamic scaling on and the second to
        // switch it off; idle runs any posted work before the flag is read.
        AndroidUtilsPlugin.iAwareSdkCallback(60, 1200, 2, true);
        idle();
        assertTrue(AndroidUtilsPlugin.GetChangeDynamicScale());
        AndroidUtilsPlugin.iAwareSdkCallback(30, 100, 0, false);
        idle();
        assertFalse(AndroidUtilsPlugin.GetChangeDynamicScale());
    }

    @Test
    public void audioFocusOnResumeAndItsChanges() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Resume requests audio focus and reports whether other music is playing, which is false
        // when nothing is playing.
        controller.pause().resume();
        assertTrue(Engine.calls.contains("JNIBridge.NativeUserMusicIsPlaying(false)"));
        // The listener registered with the most recent focus request; it is called directly here
        // to simulate focus changes.
        AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // Three changes are expected to produce only two calls: the duck event adds nothing after
        // the transient loss, and the gain reports true.
        assertEquals(Arrays.asList("JNIBridge.NativeAudioFocusChanged(false)", "JNIBridge.NativeAudioFocusChanged(true)"),
                Engine.callsTo("JNIBridge.NativeAudioFocusChanged"));

        shadowOf(audio).setIsMusicActive(true);
        controller.pause().resume();
        // Index 1 because index 0 is the report from the first resume; this second resume sees
        // active music.
        assertEquals("JNIBridge.NativeUserMusicIsPlaying(true)", Engine.callsTo("JNIBridge.NativeUserMusicIsPlaying").get(1));
    }

    @Test
    public void alertButtonsSetTheFlags() {
        // A third argument of true shows a negative button; the false case below is expected to
        // hide it with GONE.
        AndroidUtils.ShowAlert("Title", "Message", true);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The negative button closes the alert without accepting it.
        assertTrue(AndroidUtils.alertClosed);
        assertFalse(AndroidUtils.alertAccepted);

        AndroidUtils.ShowAlert("Title", "Message", false);
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Showing a new alert resets alertClosed until a button is pressed.
        assertFalse(AndroidUtils.alertClosed);
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(AndroidUtils.alertClosed && AndroidUtils.alertAccepted);
    }
}
