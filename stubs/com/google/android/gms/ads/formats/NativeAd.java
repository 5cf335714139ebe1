package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AdMob's NativeAd: the assets both native formats share, filled with local test
 * content (plain text, and solid-colour drawables for images).
 */
public abstract class NativeAd {

    /** An image asset of an ad. */
    public static class Image {

        /** Every test image is one solid colour. */
        public Drawable getDrawable() {
            return new ColorDrawable(0xFF3F51B5);
        }
    }

    public CharSequence getHeadline() {
        return "Test ad";
    }

    public CharSequence getBody() {
        return "This is a local test ad.";
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public List<Image> getImages() {
        return Collections.singletonList(new Image());
    }
}
