/*
 * Callback that receives the filter built for a tapped effect.
 */
package com.telrania.sketchart.model;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public interface EffectClickListener {
    void onEffectClicked(GPUImageFilter imageFilter);
}
