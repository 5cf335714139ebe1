/*
 * Callback that receives the parsed banner list once loading succeeds.
 */
package com.telrania.sketchart.model;

import com.telrania.sketchart.Pojos.BannerPOJO;

import java.util.ArrayList;

public interface BannerListener {
    void onLoadingFinish(ArrayList<BannerPOJO> alBanner);
}
