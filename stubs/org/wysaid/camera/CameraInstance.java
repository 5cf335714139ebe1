package org.wysaid.camera;

/** Stand-in for gpuimage-plus's CameraInstance: there is no camera device; it keeps the focus mode. */
public class CameraInstance {

    private String mFocusMode;

    public void setFocusMode(String focusMode) {
        mFocusMode = focusMode;
    }
}
