package com.ironsource.mediationsdk;

import android.app.Activity;

/** Stand-in for the IronSource SDK: there is no mediation SDK to forward the lifecycle to. */
public class IronSource {

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
