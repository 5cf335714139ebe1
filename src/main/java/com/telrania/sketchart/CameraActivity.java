/*
 * Runs a live filtered camera preview where the user picks a filter from a horizontal list,
 * toggles the torch, switches cameras and taps to focus, then captures a still and hands it to
 * Edit2Activity. Views are bound in onCreate before any of them is configured. List clicks come
 * back through onRvEffectClick, which sets a new filter config on the preview.
 */
package com.telrania.sketchart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.sketchart.model.SketchartAdapter;
import com.telrania.sketchart.model.SketchartListener;
import com.telrania.sketchart.utils.MyUtils;
import com.ironsource.mediationsdk.IronSource;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraActivity extends AppCompatActivity implements SketchartListener {

    @BindView(R.id.rv_effects)
    RecyclerView rvEffects;
    @BindView(R.id.myGLSurfaceView)
    CameraRecordGLSurfaceView mCameraView;

    @BindView(R.id.ib_switch_flash)
    ImageButton ibFlash;
    @BindView(R.id.ib_camera_shot)
    ImageButton ibCamera;

    /**
     * Records which flash icon is showing. It starts false to match FLASH_MODE_OFF set in
     * onCreate.
     */
    private boolean mFlashMode;

    public final String LOG_TAG = "libCGE_java";

    /**
     * Toggles between torch and off, changing mFlashMode, the icon and the camera mode together;
     * FLASH_MODE_TORCH keeps the light on continuously.
     */
    @OnClick(R.id.ib_switch_flash)
    void flashClick() {
        if (mFlashMode) {
            mFlashMode = false;
            ibFlash.setBackgroundResource(R.drawable.ic_flash_off);
            mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
        } else {
            mFlashMode = true;
            ibFlash.setBackgroundResource(R.drawable.ic_flash_on);
            mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
    }

    @OnClick(R.id.ib_switch_camera)
    void switchClick() {
        mCameraView.switchCamera();
    }

    /**
     * A non-null shot is left in the static Edit2Activity.SEdit2Bitmap for the editor to read.
     * This activity then finishes, so back from the editor does not return to the camera. A null
     * shot keeps the preview and shows a toast.
     */
    @OnClick(R.id.ib_camera_shot)
    void cameraClick() {
        ibCamera.animate().rotation(360).setDuration(1000);
        mCameraView.takeShot(bmp -> {
            if (bmp != null) {
                Edit2Activity.SEdit2Bitmap = bmp;
                startActivity(new Intent(CameraActivity.this, Edit2Activity.class));
                finish();
            } else {
                Toast.makeText(CameraActivity.this, "Unknow Error Please Try Again", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * super is not called, so back never exits directly: only Yes in the dialog finishes the
     * activity, and No just dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit").setIcon(R.mipmap.ic_launcher).setMessage("Do you really want to exit?").setPositiveButton("Yes", (dialog, which) -> finish()).setNegativeButton("No", (dialog, which) -> dialog.cancel()).create();
        builder.show();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        // Must follow setContentView, since the bound fields are looked up in the inflated layout
        // and are used straight away below.
        ButterKnife.bind(this);
        new MyUtils(CameraActivity.this).setFont(findViewById(R.id.rl_root_camera));
        mCameraView.presetCameraForward(true);
        mCameraView.presetRecordingSize(480, 640);
        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setZOrderOnTop(false);
        // With setZOrderOnTop(false), this places the surface above other media surfaces but under
        // the window, so the buttons and effect list stay drawn over the preview.
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
        mFlashMode = false;
        mCameraView.setOnCreateCallback(() -> Log.i(LOG_TAG, "view onCreate"));
        rvEffects.setAdapter(new SketchartAdapter(CameraActivity.this, CameraActivity.this));
        rvEffects.setLayoutManager(new LinearLayoutManager(CameraActivity.this, LinearLayoutManager.HORIZONTAL, false));
        // Tap to focus turns the touch point into fractions of the view size, so a tap at (240,
        // 320) on a 480 by 640 view focuses at (0.5, 0.5). If focusing fails, the camera falls
        // back to continuous video focus. Returning true consumes every touch on the preview.
        mCameraView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                float x = event.getX() / mCameraView.getWidth();
                float y = event.getY() / mCameraView.getHeight();
                mCameraView.focusAtPoint(x, y, (success, camera) -> {
                    if (!success)
                        mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                });
            }
            return true;
        });
        // Passes a create callback that applies the starting filter string to the preview; later
        // list clicks set other configs through onRvEffectClick.
        mCameraView.setOnCreateCallback(() -> mCameraView.setFilterWithConfig("@style edge 1 2 @curve RGB(0, 255)(255, 0) @adjust saturation 0 @adjust level 0.33 0.99 0.93 @adjust colorbalance 0.2 0.13 0.17 @adjust hue 6.07375"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onRvEffectClick(String config) {
        mCameraView.setFilterWithConfig(config);
    }
}
