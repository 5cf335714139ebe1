package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.wysaid.camera.CameraInstance;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for gpuimage-plus's CameraRecordGLSurfaceView (with the callbacks of its camera view
 * base). No camera or GL thread runs here: the view keeps its presets, flash mode and filter
 * config; a shot is a blank frame of the recording size, focusing reports failure, and recording
 * creates the file at the path (no frames are written).
 */
public class CameraRecordGLSurfaceView extends GLSurfaceView {

    public interface OnCreateCallback {
        void createOver();
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface StartRecordingCallback {
        void startRecordingOver(boolean success);
    }

    public interface EndRecordingCallback {
        void endRecordingOK();
    }

    private final CameraInstance mCameraInstance = new CameraInstance();
    private boolean mIsCameraBackForward = true, mIsRecording;
    private int mRecordWidth = 480, mRecordHeight = 640;
    private String mFlashMode, mFilterConfig;
    private OnCreateCallback mOnCreateCallback;

    public CameraRecordGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No GL thread is started, so the surface's events must not reach GLSurfaceView.
        getHolder().removeCallback(this);
    }

    public void presetCameraForward(boolean isBackForward) {
        mIsCameraBackForward = isBackForward;
    }

    public void presetRecordingSize(int width, int height) {
        mRecordWidth = width;
        mRecordHeight = height;
    }

    /** Only a camera device would use the picture size. */
    public void setPictureSize(int width, int height, boolean isBigger) {
    }

    public void setFlashLightMode(String mode) {
        mFlashMode = mode;
    }

    public void switchCamera() {
        mIsCameraBackForward = !mIsCameraBackForward;
    }

    public void setFilterWithConfig(String config) {
        mFilterConfig = config;
    }

    public CameraInstance cameraInstance() {
        return mCameraInstance;
    }

    /**
     * Replaces any callback still waiting; the waiting one runs once the view is attached, where
     * the camera surface would be created.
     */
    public void setOnCreateCallback(OnCreateCallback callback) {
        mOnCreateCallback = callback;
        post(() -> {
            if (mOnCreateCallback != null) {
                mOnCreateCallback.createOver();
                mOnCreateCallback = null;
            }
        });
    }

    /** Hands back a blank frame of the recording size. */
    public void takeShot(TakePictureCallback callback) {
        callback.takePictureOK(Bitmap.createBitmap(mRecordWidth, mRecordHeight,
                Bitmap.Config.ARGB_8888));
    }

    /** There is no camera to focus, so the callback hears failure. */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        callback.onAutoFocus(false, null);
    }

    public boolean isRecording() {
        return mIsRecording;
    }

    /** Creates the file at the path; success means it exists. */
    public void startRecording(String path, StartRecordingCallback callback) {
        try {
            new File(path).createNewFile();
            mIsRecording = true;
        } catch (IOException e) {
            mIsRecording = false;
        }
        callback.startRecordingOver(mIsRecording);
    }

    /** Stops at once; the callback comes later, as from the GL thread once the file is done. */
    public void endRecording(EndRecordingCallback callback) {
        mIsRecording = false;
        if (callback != null) {
            post(callback::endRecordingOK);
        }
    }
}
