package com.telrania.sketchart.view;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * A StickerView placed at a given point, with an opacity, whose borders stand for its edit state.
 * Every touch on it reports onEdit and onTop; the delete button reports onDeleteClick(this).
 */
public class StickerViewNew extends StickerView {
    public interface OperationListener {
        void onDeleteClick(StickerViewNew stickerView);

        void onEdit(StickerViewNew stickerView);

        void onTop(StickerViewNew stickerView);
    }

    private OperationListener mOperationListener;

    public StickerViewNew(Context context) {
        super(context);
    }

    public void setOperationListener(OperationListener operationListener) {
        mOperationListener = operationListener;
    }

    /** Shows the bitmap with its left-top corner at x,y. */
    public void setBitmap(Bitmap bitmap, int x, int y) {
        setStart(x, y);
        setImageBitmap(bitmap);
    }

    /** Shows or hides the frame and its buttons. */
    public void drawBorders(boolean draw) {
        setInEdit(draw);
    }

    /** Opacity of the bitmap, 0 to 255. */
    public void setOpacity(int opacity) {
        mPaint.setAlpha(opacity);
        invalidate();
    }

    public int getOpacity() {
        return mPaint.getAlpha();
    }

    @Override
    protected void onDeleteTouched() {
        mOperationListener.onDeleteClick(this);
    }

    @Override
    protected void onStickerTouched() {
        mOperationListener.onEdit(this);
        bringToFront();
        mOperationListener.onTop(this);
    }
}
