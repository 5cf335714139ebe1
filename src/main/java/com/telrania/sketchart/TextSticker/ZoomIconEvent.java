/*
 * Routes drags on a sticker's zoom icon to the view's combined zoom-and-rotate, ignores the
 * initial press, and reports the finished zoom with the current sticker on release.
 */
package com.telrania.sketchart.TextSticker;

import android.view.MotionEvent;

public class ZoomIconEvent implements StickerIconEvent {
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        // The operation listener is optional; with none set, release does nothing.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
