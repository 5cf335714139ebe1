package com.telrania.sketchart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file at about the size it is shown at.
 */
public class ResizeImage {

    /**
     * Decodes the file with a power-of-two sample size no larger than needed, then scales it to
     * the given width keeping the aspect ratio. For example, a 4000x3000 photo and width 1000 is
     * decoded at 2000x1500 and returned at 1000x750. Returns null if the file cannot be decoded.
     */
    public Bitmap getBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
