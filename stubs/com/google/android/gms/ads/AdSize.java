package com.google.android.gms.ads;

/** Stand-in for AdMob's AdSize: a banner size in dp. */
public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    final int mWidth, mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
