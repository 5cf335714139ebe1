package com.google.android.gms.ads;

import android.os.Bundle;

/** Stand-in for AdMob's AdRequest: keeps the network extras it was built with. */
public class AdRequest {

    private final Bundle mNetworkExtras;

    private AdRequest(Bundle networkExtras) {
        mNetworkExtras = networkExtras;
    }

    public static class Builder {

        private final Bundle mNetworkExtras = new Bundle();

        /** Keeps the extras under the adapter's class name. */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            mNetworkExtras.putBundle(adapterClass.getName(), networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mNetworkExtras);
        }
    }
}
