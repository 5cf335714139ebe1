package com.telrania.sketchart.TextSticker;

import android.view.MotionEvent;

/**
 * Icon action for flip: release mirrors the current sticker left to right.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(true);
    }
}
