/*
 * Checks the on-screen controller cursor and gamepad reporting inside a Robolectric MainActivity.
 * Stick values reach the cursor through NativeBridgeControllerPointer, but the ImageViewPointer
 * moves only when it is drawn, so draw() stands in for frames. Gamepad tests register through
 * NativeBridgeHIDControllers and watch Engine.calls for connect, input and disconnect calls.
 * start() stops StandardHIDController's listener before each activity is built.
 */
package com.solsatra.android.GLUtils.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.MainActivity;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // Stops any listener a previous test left running before the new activity is built.
        StandardHIDController.StopControllerListener();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Engine.calls.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Frames: the cursor moves itself on each draw. */
    private static void draw(int frames) {
        // The canvas size does not matter; only the cursor's own per-draw step is used.
        Canvas canvas = new Canvas(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < frames; i++) {
            ControllerPointer.cursor.draw(canvas);
        }
    }

    @Test
    public void cursorShowsMovesClampsClicksAndFollowsPause() {
        NativeBridgeControllerPointer.NativeShowControllerPointer(1280, 720);
        idle();
        ImageViewPointer cursor = ControllerPointer.cursor;
        assertEquals(View.VISIBLE, cursor.getVisibility());
        // The cursor appears centred, offset by 32 on each axis: 1280 / 2 - 32 = 608 and 720 / 2 -
        // 32 = 328.
        assertEquals(1280 / 2 - 32, cursor.getX(), 0);
        assertEquals(720 / 2 - 32, cursor.getY(), 0);
        assertEquals(0, NativeBridgeControllerPointer.NativeInScreenEdge());

        // A full push on axis 3 held for 100 frames drives the cursor right until it stops at 1280
        // - 32 - 22 = 1226, where the edge value reads 2.
        NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(3, 1.0);
        draw(100);
        assertEquals(2, NativeBridgeControllerPointer.NativeInScreenEdge());
        assertEquals(1280 - 32 - 22, cursor.getX(), 0);
        NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(3, 0.0);
        // With the value back at 0.0, the cursor stays put over further frames.
        draw(5);
        assertEquals(1280 - 32 - 22, cursor.getX(), 0);

        // Axis 14 going to 1.0 and then 0.0 acts as a click: a down touch, then an up touch, at
        // the cursor position 1226, 328.
        NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(14, 1.0);
        NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(14, 0.0);
        assertEquals(Arrays.asList("JNIBridge.NativeOnTouch(0, 1226.0, 328.0, 0)", "JNIBridge.NativeOnTouch(2, 1226.0, 328.0, 0)"),
                Engine.callsTo("JNIBridge.NativeOnTouch"));

        // Pausing hides the cursor and resuming shows it again, each after the main looper runs.
        controller.pause();
        idle();
        assertEquals(View.GONE, cursor.getVisibility());
        controller.resume();
        idle();
        assertEquals(View.VISIBLE, cursor.getVisibility());
    }

    /** Moves the stick and draws one frame; returns how far the cursor went on each axis. */
    private static float[] step(int axisId, double value) {
        ImageViewPointer cursor = ControllerPointer.cursor;
        float x = cursor.getX();
        float y = cursor.getY();
        NativeBridgeControllerPointer.NativeUpdateControllerPointerPosition(axisId, value);
        draw(1);
        // Returns only the sign of each move, so the checks are about direction, not speed.
        return new float[]{Math.signum(cursor.getX() - x), Math.signum(cursor.getY() - y)};
    }

    @Test
    public void releasingOneAxisKeepsOnlyTheHeldOneMoving() {
        NativeBridgeControllerPointer.NativeShowControllerPointer(1280, 720);
        idle();
        // Axis 4 is held at -0.5 first, so Y is already moving up when X is pushed.
        step(4, -0.5);
        assertArrayEquals(new float[]{1, -1}, step(3, 0.5), 0);
        // X back in the dead zone while Y is still held up.
        assertArrayEquals(new float[]{0, -1}, step(3, 0.0), 0);
        // With both axes back at 0.0, the cursor stops.
        assertArrayEquals(new float[]{0, 0}, step(4, 0.0), 0);
        // Only X is held now: the released Y no longer moves the cursor.
        assertArrayEquals(new float[]{1, 0}, step(3, 0.5), 0);
    }

    @Test
    public void gamepadIsReportedWhileListening() throws Exception {
        MainActivity activity = controller.get();
        // Robolectric's shadow InputManager lets the test add and remove a device with id 5 that
        // is both a gamepad and a joystick.
        InputManager inputManager = activity.getSystemService(InputManager.class);
        InputDevice pad = new InputDevice.Builder().setId(5).setName("Pad").setDescriptor("pad-5")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build();
        shadowOf(inputManager).addInputDevice(pad);
        // Registering reports devices already present, so "pad-5" is reported as connected before
        // any input.
        NativeBridgeHIDControllers.NativeListenerRegistered(0);
        assertEquals(Arrays.asList("NativeBridgeHIDControllers.NativeControllerConnected(\"pad-5\")"), Engine.calls);

        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        properties.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_X, 0.5f);
        coords.setAxisValue(MotionEvent.AXIS_Y, -0.25f);
        // Device id 5 and the joystick source tag this motion event as coming from the pad.
        activity.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
                new MotionEvent.PointerProperties[]{properties}, new MotionEvent.PointerCoords[]{coords},
                0, 0, 1, 1, 5, 0, InputDevice.SOURCE_JOYSTICK, 0));
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0, 5, 0, 0,
                InputDevice.SOURCE_GAMEPAD));
        // Axis values arrive as (AXIS_X = 0, 0.5) and (AXIS_Y = 1, -0.25), and button A as key
        // code 96 with 1.0. None of it goes through JNIBridge.NativeKeyAction.
        assertEquals(Arrays.asList("NativeBridgeHIDControllers.NativeHandleInputEvents(0, 0.5)",
                "NativeBridgeHIDControllers.NativeHandleInputEvents(1, -0.25)",
                "NativeBridgeHIDControllers.NativeHandleInputEvents(96, 1.0)"),
                Engine.callsTo("NativeBridgeHIDControllers.NativeHandleInputEvents"));
        assertTrue(Engine.callsTo("JNIBridge.NativeKeyAction").isEmpty());

        shadowOf(inputManager).removeInputDevice(5);
        String gone = "NativeBridgeHIDControllers.NativeControllerDisconnected()";
        // The disconnect is awaited by polling up to 50 times at 100 ms.
        for (int i = 0; i < 50 && !Engine.calls.contains(gone); i++) {
            Thread.sleep(100);
        }
        assertTrue(Engine.calls.contains(gone));

        NativeBridgeHIDControllers.NativeListenerUnRegistered();
        Engine.calls.clear();
        shadowOf(inputManager).addInputDevice(pad);
        // After unregistering, the pad is added again and 2.5 seconds pass with no call recorded
        // and isListening false.
        Thread.sleep(2500);
        assertFalse(StandardHIDController.isListening);
        assertTrue(Engine.calls.isEmpty());
    }
}
