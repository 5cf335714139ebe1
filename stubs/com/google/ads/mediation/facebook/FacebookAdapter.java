package com.google.ads.mediation.facebook;

import android.os.Bundle;

/**
 * Stand-in for AdMob's Facebook mediation adapter: named as the target of network extras; there
 * is no Facebook network here to mediate.
 */
public class FacebookAdapter {

    /** Builds the extras bundle the adapter reads. */
    public static class FacebookExtrasBundleBuilder {

        private boolean mNativeAdChoicesIconExpandable = true;

        public FacebookExtrasBundleBuilder setNativeAdChoicesIconExpandable(boolean expandable) {
            mNativeAdChoicesIconExpandable = expandable;
            return this;
        }

        public Bundle build() {
            Bundle extras = new Bundle();
            extras.putBoolean("expandable_icon", mNativeAdChoicesIconExpandable);
            return extras;
        }
    }
}
