package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * Stand-in for AdMob's AdLoader: with no ad network here, each load serves a local test native
 * ad, the app-install and content formats in turn, on the main thread.
 */
public class AdLoader {

    /** Loads so far in this process; even counts serve app-install, odd ones content. */
    private static int sLoads;

    private final NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
    private final NativeContentAd.OnContentAdLoadedListener mContentListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mAppInstallListener = builder.mAppInstallListener;
        mContentListener = builder.mContentListener;
        mAdListener = builder.mAdListener;
    }

    /** Hands the next test ad to its format listener, then calls onAdLoaded. */
    public void loadAd(AdRequest request) {
        final boolean appInstall = sLoads++ % 2 == 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appInstall) {
                mAppInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd());
            } else {
                mContentListener.onContentAdLoaded(new NativeContentAd());
            }
            mAdListener.onAdLoaded();
        });
    }

    public static class Builder {

        private NativeAppInstallAd.OnAppInstallAdLoadedListener mAppInstallListener;
        private NativeContentAd.OnContentAdLoadedListener mContentListener;
        private AdListener mAdListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            mAppInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            mContentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
