package com.telrania.sketchart.TextSticker;

import android.view.MotionEvent;

/**
 * Icon action for flip: release mirrors the current sticker top to bottom.
 */
public class FlipVerticallyEvent implements StickerIconEvent {
    public void onActionDown(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionMove(TextStickerView stickerView, MotionEvent event) {
    }

    public void onActionUp(TextStickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(false);
    }
}
