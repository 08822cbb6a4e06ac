/*
 * Turns controller input into an on-screen cursor: stick readings become a velocity that
 * ImageViewPointer applies on each redraw, and button A becomes touch events at the cursor's
 * position. State is static and shared, so initCursor must run before any call that uses cursor,
 * and pointerVisible only changes once the posted show or hide tasks run.
 */
package com.solsatra.android.GLUtils.controller;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solsatra.android.GLUtils.SUtils;
import com.solsatra.android.PackageUtils.JNIBridge;
import com.kayac.android.ANMP.GloftMCVK.R;

public class ControllerPointer {
    public static ImageViewPointer cursor;
    private static FrameLayout cursorLayout;
    private static boolean shownBeforePause = false;
    public static boolean pointerVisible = false;
    private static double stickX = 0;
    private static double stickY = 0;
    private static ViewGroup rootGroup = null;
    private static boolean clickHeld = false;
    private static int clickDelayMs = 500;
    private static long lastClickTime = 0;

    public static void initCursor(Activity activity, ViewGroup viewGroup) {
        rootGroup = viewGroup;
        createPointerImage();
        hidePointer();
    }

    public static void pointerOnPause() {
        // A show still pending on the UI thread is not yet counted as visible here.
        if (pointerVisible) {
            shownBeforePause = true;
            hidePointer();
        }
    }

    public static void pointerOnResume() {
        if (shownBeforePause) {
            shownBeforePause = false;
            showPointer();
        }
    }

    public static void showPointer() {
        SUtils.runOnUiThread(new ShowCursorTask());
    }

    /**
     * Screen size is set before posting so the recentering done on show uses it.
     */
    public static void showPointer(int screenWidth, int screenHeight) {
        ImageViewPointer.setScreenSize(screenWidth, screenHeight);
        showPointer();
    }

    public static void hidePointer() {
        SUtils.runOnUiThread(new HideCursorTask());
    }

    public static boolean isClickKeyReady() {
        long now = System.currentTimeMillis();
        // Accepting restarts the window: a click at t=1000 blocks new ones until t=1500.
        if (lastClickTime == 0 || now - lastClickTime >= clickDelayMs) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean updateKeyState(int keyCode, boolean isDown) {
        if (keyCode != KeyEvent.KEYCODE_BUTTON_A) return false;
        if (!pointerVisible) return false;
        // While a press is held the delay check is skipped, so its release always gets through.
        if (!clickHeld && !isClickKeyReady()) return false;

        int screenX = (int) cursor.getX();
        int screenY = (int) cursor.getY();

        // Down events repeated while held fall through and return false.
        if (isDown && !clickHeld) {
            JNIBridge.NativeOnTouch(0, screenX, screenY, 0);
            clickHeld = true;
            return true;
        } else if (!isDown) {
            JNIBridge.NativeOnTouch(2, screenX, screenY, 0);
            startClickAnimation();
            clickHeld = false;
            return true;
        }
        return false;
    }

    public static void resetCursorPosition() {
        cursor.centerCursor();
    }

    public static void setCursorPosition(float screenX, float screenY) {
        cursor.setX(screenX);
        cursor.setY(screenY);
        refreshCursorImage();
    }

    static void startClickAnimation() {
    }

    static void stopClickAnimation() {
    }

    public static boolean isOnClickAnimation() {
        return false;
    }

    /**
     * Cursor sits in a full-screen FrameLayout at its own wrap-content size.
     */
    private static void createPointerImage() {
        // Until a screen size is set, the centering and clamping below use zero width and height.
        cursorLayout = new FrameLayout(SUtils.getActivity());
        cursor = new ImageViewPointer(SUtils.getActivity(), R.drawable.cursor);
        cursor.setBackgroundResource(R.drawable.cursor);
        cursorLayout.addView(cursor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView clone = new ImageView(SUtils.getActivity());
        cursorLayout.addView(clone);
        clone.setX(0);
        clone.setY(0);
        rootGroup.addView(cursorLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        resetCursorPosition();
        refreshCursorImage();
    }

    /**
     * The native bridge passes one axis per call with the other value 0, so in effect only the
     * reporting axis is tested.
     */
    public static void setCursorPosition(int axisId, double axisX, double axisY) {
        // Stick input counts only outside the dead zone and within the valid range
        boolean hasInput = Math.abs(axisX) > 0.03f || Math.abs(axisY) > 0.03f;
        boolean withinRange = Math.abs(axisX) <= 1.1f && Math.abs(axisY) <= 1.1f;

        // A dead-zone reading or one beyond 1.1 counts as that axis being released.
        if (!hasInput || !withinRange) {
            // Axis 3 carries X, so its release keeps moving only if Y is held; axis 4 checks X.
            boolean yStillHeld = axisId == 3 && Math.abs(stickY) > 0.03f;
            boolean xStillHeld = axisId == 4 && Math.abs(stickX) > 0.03f;
            if (yStillHeld || xStillHeld) {
                // The released axis stops; the other axis, still held, keeps moving.
                if (axisId == 3) {
                    stickX = 0;
                }
                if (axisId == 4) {
                    stickY = 0;
                }
                cursor.setVelocity((float) stickX, (float) stickY);
                cursor.setMoving(true);
            } else {
                stickX = 0;
                stickY = 0;
                cursor.setVelocity(0, 0);
                cursor.setMoving(false);
            }
        } else {
            // The zero component keeps its old value: axis 3 at 0.5 sets stickX and leaves stickY.
            if (axisX != 0) stickX = axisX;
            if (axisY != 0) stickY = axisY;
            cursor.setVelocity((float) stickX, (float) stickY);
            cursor.setMoving(true);
        }
        refreshCursorImage();
    }

    public static int inScreenEdge() {
        if (pointerVisible) {
            // Later clamp checks overwrite earlier ones, so the top-left corner reports 3.
            return ImageViewPointer.edgeState;
        }
        return 0;
    }

    static void refreshCursorImage() {
        // Clamping happens on the caller's thread; only the redraw is posted.
        cursor.clampToScreen();
        SUtils.runOnUiThread(new InvalidateCursorTask());
    }
}
