package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

/** Stand-in for AdMob's NativeAppInstallAd: a local test ad for an app. */
public class NativeAppInstallAd extends NativeAd {

    /** Told when an app-install ad has been loaded. */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final VideoController mVideoController = new VideoController();

    public Image getIcon() {
        return new Image();
    }

    public CharSequence getPrice() {
        return "Free";
    }

    public CharSequence getStore() {
        return "Google Play";
    }

    public Double getStarRating() {
        return 4.5;
    }

    public VideoController getVideoController() {
        return mVideoController;
    }
}
