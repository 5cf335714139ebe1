package com.telrania.sketchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms (1x to 5x) with two fingers and pans with one. The zoom is applied over
 * whatever its scale type draws, and the picture always keeps covering the view.
 */
public class TouchImageView extends ImageView {
    private final Matrix mZoom = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f, Math.min(5f, mScale * detector.getScaleFactor())) / mScale;
                mScale *= factor;
                mZoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        // A pan needs the same single finger as the last event, so lifting a finger does not jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && mLastPointerCount == 1) {
            mZoom.postTranslate(x - mLastX, y - mLastY);
            keepCovered();
        }
        mLastX = x;
        mLastY = y;
        mLastPointerCount = event.getPointerCount();
        return true;
    }

    /** Moves the zoomed picture back so no edge of it is inside the view. */
    private void keepCovered() {
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        mZoom.mapRect(rect);
        float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        mZoom.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(mZoom);
        super.onDraw(canvas);
        canvas.restore();
    }
}
