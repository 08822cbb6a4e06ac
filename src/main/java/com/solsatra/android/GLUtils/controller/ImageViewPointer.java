/*
 * Draws the cursor bitmap and moves it itself: while moving, each onDraw adds velocity times
 * speedScale to its position, clamps it to the screen and calls invalidate to schedule the next
 * frame. Screen size, cursor size, speed and edgeState are static, shared by all instances and
 * read by ControllerPointer.
 */
package com.solsatra.android.GLUtils.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageViewPointer extends ImageView {
    private static float marginSmall = 13;
    private static float marginLarge = 22;
    // 0 = inside, 1 = left, 2 = right, 3 = top, 4 = bottom edge
    public static int edgeState = 0;
    private static int cursorWidth = 0;
    private static int cursorHeight = 0;
    /**
     * Pixels per frame at full stick; 25 until setScreenSize replaces it.
     */
    private static float speedScale = 25;
    private Bitmap bitmap = null;
    private int bitmapWidth = 0;
    private Paint paint = null;
    private RectF destRect = null;
    private static int screenHeight = 0;
    private static int screenWidth = 0;
    private Rect srcRect = null;
    private boolean moving = false;
    private float velocityX = 0.0f;
    private float velocityY = 0.0f;

    public ImageViewPointer(Context context, int drawableId) {
        super(context);
        setImageResource(drawableId);
        this.bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
        this.bitmapWidth = this.bitmap.getWidth();
        cursorWidth = this.bitmapWidth;
        // Height is taken from the bitmap width, so the source rectangle is square.
        cursorHeight = this.bitmapWidth;
        this.srcRect = new Rect();
        this.srcRect.set(0, 0, cursorWidth, cursorHeight);
        this.paint = new Paint();
        // Draws into the middle three quarters: a 64 px bitmap maps to 8..56 on each side.
        this.destRect = new RectF(cursorWidth / 8, cursorHeight / 8, (cursorWidth * 7) / 8, (cursorHeight * 7) / 8);
        setMinimumWidth(cursorWidth);
        setMinimumHeight(cursorHeight);
        setMaxWidth(cursorWidth);
        setMaxHeight(cursorHeight);
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        // Integer division: a 1920 px width gives 19; widths under 100 give 0 and stop movement.
        speedScale = screenWidth / 100;
    }

    public final void setMoving(boolean moving) {
        this.moving = moving;
    }

    public final void setVelocity(float dx, float dy) {
        this.velocityX = dx;
        this.velocityY = dy;
    }

    private static int getCursorWidth() {
        return cursorWidth;
    }

    private static int getCursorHeight() {
        return cursorHeight;
    }

    public final void clampToScreen() {
        // Left and bottom allow 13 px, right and top 22 px, and up to half the cursor may pass an
        // edge: a 64 px cursor on width 1920 keeps X within -19..1866.
        edgeState = 0;
        if (getX() < -(cursorWidth / 2) + marginSmall) {
            edgeState = 1;
            setX(-(cursorWidth / 2) + marginSmall);
        }
        if (getX() > (screenWidth - cursorWidth / 2) - marginLarge) {
            edgeState = 2;
            setX((screenWidth - cursorWidth / 2) - marginLarge);
        }
        if (getY() < -(cursorHeight / 2) + marginLarge) {
            edgeState = 3;
            setY(-(cursorHeight / 2) + marginLarge);
        }
        if (getY() > (screenHeight - cursorHeight / 2) - marginSmall) {
            edgeState = 4;
            setY((screenHeight - cursorHeight / 2) - marginSmall);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.moving) {
            setX(getX() + (this.velocityX * speedScale));
            setY(getY() + (this.velocityY * speedScale));
            clampToScreen();
        }
        canvas.drawBitmap(this.bitmap, this.srcRect, this.destRect, this.paint);
        if (this.moving) {
            // Requests another frame only while moving, which keeps motion going until
            // setMoving(false).
            invalidate();
        }
    }

    public final void centerCursor() {
        setX((screenWidth / 2) - (cursorWidth / 2));
        setY((screenHeight / 2) - (cursorHeight / 2));
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change recenters, so both showing and hiding reset the position.
        centerCursor();
        super.setVisibility(visibility);
    }
}
