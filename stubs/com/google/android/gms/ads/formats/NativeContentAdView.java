/*
 * Logo and advertiser views are only stored, not registered with any ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for AdMob's NativeContentAdView: the content-ad asset views. */
public class NativeContentAdView extends NativeAdView {

    private View mLogoView, mAdvertiserView;

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogoView(View view) {
        mLogoView = view;
    }

    public View getLogoView() {
        return mLogoView;
    }

    public void setAdvertiserView(View view) {
        mAdvertiserView = view;
    }

    public View getAdvertiserView() {
        return mAdvertiserView;
    }
}
