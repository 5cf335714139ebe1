package com.telrania.sketchart.TextSticker;

import android.view.MotionEvent;

/**
 * What a BitmapStickerIcon does while it is pressed: TextStickerView hands it the touch from down
 * to up.
 */
public interface StickerIconEvent {
    void onActionDown(TextStickerView stickerView, MotionEvent event);

    void onActionMove(TextStickerView stickerView, MotionEvent event);

    void onActionUp(TextStickerView stickerView, MotionEvent event);
}
