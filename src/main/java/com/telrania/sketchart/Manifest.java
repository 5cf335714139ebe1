/*
 * Declares one permission-name constant, FLASHLIGHT, for this package.
 */
package com.telrania.sketchart;

public final class Manifest {
    public static final class permission {
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
