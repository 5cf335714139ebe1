package com.telrania.sketchart.TextSticker;

import android.graphics.drawable.Drawable;

/**
 * A button TextStickerView draws on a corner of the current sticker. Its position is the corner:
 * 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. Pressing it runs its StickerIconEvent.
 */
public class BitmapStickerIcon {
    final Drawable mDrawable;
    final int mPosition;
    StickerIconEvent mIconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        mDrawable = drawable;
        mPosition = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        mIconEvent = iconEvent;
    }
}
