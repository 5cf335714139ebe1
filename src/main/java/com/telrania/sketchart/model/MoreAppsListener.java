/*
 * Callback that receives the parsed "more apps" list once loading succeeds.
 */
package com.telrania.sketchart.model;

import com.telrania.sketchart.Pojos.MoreAppPOJO;

import java.util.ArrayList;

public interface MoreAppsListener {
    void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> alMoreApps);
}
