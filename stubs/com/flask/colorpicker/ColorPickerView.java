package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for flask's ColorPickerView: a small colour wheel of {@code density} rings of dots,
 * hue around the wheel and saturation growing outwards. A touch selects the nearest dot's colour;
 * the selected dot is ringed in black.
 */
public class ColorPickerView extends View {

    /** The wheel's shape; only the circle is drawn here. */
    public enum WHEEL_TYPE { CIRCLE }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDensity = 10, mSelectedColor = Color.WHITE;
    private int[] mColors = new int[0];
    private float[] mXs, mYs;
    private float mDotRadius;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        mDensity = density;
    }

    public void setInitialColor(int color) {
        mSelectedColor = color;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /** A square, 240 dp unless the parent allows less. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (240 * getResources().getDisplayMetrics().density);
        size = Math.min(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    /** Lays out the dots: one in the centre, then 6 * r dots on ring r. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int count = 1 + 3 * mDensity * (mDensity - 1);
        mColors = new int[count];
        mXs = new float[count];
        mYs = new float[count];
        float step = Math.min(w, h) / (2f * mDensity);
        mDotRadius = step * 0.4f;
        mPaint.setStrokeWidth(mDotRadius / 4);
        int k = 0;
        for (int r = 0; r < mDensity; r++) {
            int dots = Math.max(1, 6 * r);
            for (int i = 0; i < dots; i++, k++) {
                double angle = 2 * Math.PI * i / dots;
                mXs[k] = w / 2f + (float) (r * step * Math.cos(angle));
                mYs[k] = h / 2f + (float) (r * step * Math.sin(angle));
                mColors[k] = Color.HSVToColor(new float[]{360f * i / dots,
                        r / (float) Math.max(1, mDensity - 1), 1f});
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int k = 0; k < mColors.length; k++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mColors[k]);
            canvas.drawCircle(mXs[k], mYs[k], mDotRadius, mPaint);
            if (mColors[k] == mSelectedColor) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(Color.BLACK);
                canvas.drawCircle(mXs[k], mYs[k], mDotRadius, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float best = Float.MAX_VALUE;
        for (int k = 0; k < mColors.length; k++) {
            float d = (float) Math.hypot(event.getX() - mXs[k], event.getY() - mYs[k]);
            if (d < best) {
                best = d;
                mSelectedColor = mColors[k];
            }
        }
        invalidate();
        return true;
    }
}
