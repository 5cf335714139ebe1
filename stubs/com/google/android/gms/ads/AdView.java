package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for AdMob's AdView: a plain view that keeps its ad size and ad unit id. No banner is
 * requested or shown.
 */
public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    /** Takes the size of its AdSize in dp, as a banner would. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (mAdSize.mWidth * density), widthMeasureSpec),
                resolveSize((int) (mAdSize.mHeight * density), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /** Nothing is loaded: there is no ad network here. */
    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
