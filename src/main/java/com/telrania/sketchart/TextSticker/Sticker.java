package com.telrania.sketchart.TextSticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * An item of TextStickerView: it draws itself in a getWidth() x getHeight() box, and its matrix
 * places that box on the view. Flips mirror the drawing inside the box, so the box and its icons
 * stay where they are.
 */
public abstract class Sticker {
    private final Matrix mMatrix = new Matrix();
    private float mFlipX = 1;
    private float mFlipY = 1;

    /** Draws the sticker in its own box, starting at 0,0. */
    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return mMatrix;
    }

    /** Mirrors the drawing left to right when horizontally is true, else top to bottom. */
    public void flip(boolean horizontally) {
        if (horizontally) {
            mFlipX = -mFlipX;
        } else {
            mFlipY = -mFlipY;
        }
    }

    /** Draws the sticker on the view through its matrix and flips. */
    void drawOn(Canvas canvas) {
        canvas.save();
        canvas.concat(mMatrix);
        canvas.scale(mFlipX, mFlipY, getWidth() / 2f, getHeight() / 2f);
        draw(canvas);
        canvas.restore();
    }

    /** Corners on the view as x,y pairs: left-top, right-top, left-bottom, right-bottom. */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        mMatrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /** Whether the view point x,y lies inside the sticker's box. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
