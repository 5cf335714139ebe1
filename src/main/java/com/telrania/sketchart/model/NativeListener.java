/*
 * Callback told only that a native ad finished loading.
 */
package com.telrania.sketchart.model;

public interface NativeListener{
    void onNativeAdLoaded();
}
