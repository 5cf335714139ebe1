/*
 * Stores the asset views and ad in fields only; unlike AdMob, setNativeAd here tracks no
 * impressions or clicks.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's NativeAdView: a FrameLayout that keeps the asset views both native formats
 * register, and the ad bound to them.
 */
public abstract class NativeAdView extends FrameLayout {

    private View mHeadlineView, mBodyView, mCallToActionView, mImageView;
    private NativeAd mNativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        mHeadlineView = view;
    }

    public View getHeadlineView() {
        return mHeadlineView;
    }

    public void setBodyView(View view) {
        mBodyView = view;
    }

    public View getBodyView() {
        return mBodyView;
    }

    public void setCallToActionView(View view) {
        mCallToActionView = view;
    }

    public View getCallToActionView() {
        return mCallToActionView;
    }

    public void setImageView(View view) {
        mImageView = view;
    }

    public View getImageView() {
        return mImageView;
    }

    public void setNativeAd(NativeAd ad) {
        mNativeAd = ad;
    }
}
