package com.solsatra.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void clearEngine() {
        Engine.calls.clear();
    }

    @Test
    public void startCreatesActivityAndTellsEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(controller.get(), MainActivity.instance);
        assertTrue(Engine.calls.contains("JNIBridge.NativeInit()"));
        assertTrue(Engine.calls.contains("JNIBridge.NativeOnResume()"));
    }
}
