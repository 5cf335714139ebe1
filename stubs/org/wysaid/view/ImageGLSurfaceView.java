package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.SparseArray;

/**
 * Stand-in for gpuimage-plus's ImageGLSurfaceView. No GL thread or renderer runs here: the view
 * keeps the image, the filter config and its intensities, and hands the image back as the result.
 */
public class ImageGLSurfaceView extends GLSurfaceView {

    /** How the image is fitted into the view. */
    public enum DisplayMode { DISPLAY_ASPECT_FIT }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private final SparseArray<Float> mIntensities = new SparseArray<>();
    private Bitmap mBitmap;
    private String mFilterConfig;
    private DisplayMode mDisplayMode;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No GL thread is started, so the surface's events must not reach GLSurfaceView.
        getHolder().removeCallback(this);
    }

    /** Runs the callback once the view is attached, where the GL surface would be created. */
    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        post(callback::surfaceCreated);
    }

    public void setImageBitmap(Bitmap bmp) {
        mBitmap = bmp;
    }

    /** A new config starts with fresh intensities. */
    public void setFilterWithConfig(String config) {
        mFilterConfig = config;
        mIntensities.clear();
    }

    public void setFilterIntensityForIndex(float intensity, int index, boolean shouldProcess) {
        mIntensities.put(index, intensity);
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
    }

    /** Hands back the held image later, as the GL thread would: nothing is rendered here. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        post(() -> callback.get(mBitmap));
    }
}
