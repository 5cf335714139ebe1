/*
 * Receives the filter config string chosen in the effect thumbnail strip.
 */
package com.telrania.sketchart.model;

public interface SketchartListener  {


    void onRvEffectClick(String config);
}
