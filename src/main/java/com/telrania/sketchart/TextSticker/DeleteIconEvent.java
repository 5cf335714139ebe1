/*
 * Ignores press and drag. The delete happens when the finger lifts, wherever it lifts.
 */
package com.telrania.sketchart.TextSticker;

import android.view.MotionEvent;

/**
 * Icon action for delete: release removes the current sticker.
 */
public class DeleteIconEvent implements StickerIconEvent {
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        // Icons are only found on the current sticker, so one exists to remove.
        stickerView.removeCurrentSticker();
    }
}
