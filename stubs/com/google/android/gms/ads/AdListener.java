package com.google.android.gms.ads;

/** Stand-in for AdMob's AdListener: told how an ad load ended. */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
