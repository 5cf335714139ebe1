package com.telrania.sketchart.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import com.telrania.sketchart.R;

/**
 * A bitmap sticker in a view that fills its parent; a matrix places the bitmap, first centred at no
 * more than half the view's width. In edit it shows a frame, a delete button on the left-top corner
 * and a scale/rotate handle on the right-bottom corner. A touch on the bitmap drags it; touches
 * elsewhere fall through to the views below.
 */
public class StickerView extends View {
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_HANDLE = 2;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final Drawable mDeleteIcon;
    private final Drawable mResizeIcon;
    private final float mRadius;
    private Bitmap mBitmap;
    private float mStartX = -1;
    private float mStartY;
    private boolean mPlaced;
    private boolean mInEdit;
    private int mMode;
    private float mLastX;
    private float mLastY;
    private OperationListener mOperationListener;

    public StickerView(Context context) {
        super(context);
        mDeleteIcon = ContextCompat.getDrawable(context, R.drawable.icon_delete);
        mResizeIcon = ContextCompat.getDrawable(context, R.drawable.icon_resize);
        mRadius = 14 * getResources().getDisplayMetrics().density;
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(mRadius / 7);
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPlaced = false;
        place();
    }

    /** Where the bitmap's left-top corner goes when placed, instead of the centre. */
    protected void setStart(float x, float y) {
        mStartX = x;
        mStartY = y;
    }

    /** In edit the frame and corner buttons are drawn and work. */
    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        invalidate();
    }

    /** Places the bitmap once the view has a size. */
    private void place() {
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float scale = Math.min(1f, getWidth() / 2f / mBitmap.getWidth());
        mMatrix.setScale(scale, scale);
        if (mStartX < 0) {
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2,
                    (getHeight() - mBitmap.getHeight() * scale) / 2);
        } else {
            mMatrix.postTranslate(mStartX, mStartY);
        }
        mPlaced = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mPlaced) {
            place();
        }
    }

    /** The bitmap's corners on the view: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float[] p = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(), 0, mBitmap.getHeight()};
        mMatrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (mInEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], mBorderPaint);
            }
            drawIcon(canvas, mDeleteIcon, p[0], p[1]);
            drawIcon(canvas, mResizeIcon, p[4], p[5]);
        }
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        icon.setBounds((int) (x - mRadius), (int) (y - mRadius), (int) (x + mRadius), (int) (y + mRadius));
        icon.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_NONE;
                if (mInEdit && Math.hypot(x - p[0], y - p[1]) <= mRadius * 1.5) {
                    onDeleteTouched();
                } else if (mInEdit && Math.hypot(x - p[4], y - p[5]) <= mRadius * 1.5) {
                    mMode = MODE_HANDLE;
                } else if (contains(x, y)) {
                    mMode = MODE_DRAG;
                    onStickerTouched();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_DRAG) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                } else if (mMode == MODE_HANDLE) {
                    // Scale by the change of the handle's distance from the centre, rotate by the
                    // change of its angle. The half diagonal never gets shorter than a button.
                    float cx = (p[0] + p[4]) / 2;
                    float cy = (p[1] + p[5]) / 2;
                    float distance = (float) Math.hypot(x - cx, y - cy);
                    float lastDistance = (float) Math.hypot(mLastX - cx, mLastY - cy);
                    if (lastDistance > 0 && distance > mRadius) {
                        mMatrix.postScale(distance / lastDistance, distance / lastDistance, cx, cy);
                    }
                    mMatrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx)
                            - Math.atan2(mLastY - cy, mLastX - cx)), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        if (!mMatrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth() && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    /** The delete button was pressed. */
    protected void onDeleteTouched() {
        mOperationListener.onDeleteClick();
    }

    /** The bitmap was touched: a sticker not in edit asks for edit, and every touch brings it to the top. */
    protected void onStickerTouched() {
        if (!mInEdit) {
            mOperationListener.onEdit(this);
        }
        bringToFront();
        mOperationListener.onTop(this);
    }
}
