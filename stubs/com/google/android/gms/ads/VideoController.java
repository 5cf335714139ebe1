package com.google.android.gms.ads;

/** Stand-in for AdMob's VideoController: the local test ads have no video. */
public class VideoController {

    /** Told about the video's playback. */
    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }

    private VideoLifecycleCallbacks mCallbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return 0f;
    }
}
