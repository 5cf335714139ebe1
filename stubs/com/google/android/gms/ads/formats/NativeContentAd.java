package com.google.android.gms.ads.formats;

/** Stand-in for AdMob's NativeContentAd: a local test ad for content. */
public class NativeContentAd extends NativeAd {

    /** Told when a content ad has been loaded. */
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public CharSequence getAdvertiser() {
        return "Test advertiser";
    }

    public Image getLogo() {
        return new Image();
    }
}
