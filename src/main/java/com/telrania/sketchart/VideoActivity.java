/*
 * Shows a live camera preview with a selectable filter, records it to MP4 while a one-second timer
 * counts on screen, and then opens the share screen. The record button alternates between starting
 * and ending a recording, and mVideoValid blocks taps while either operation is still running. A
 * successful start writes the file path into a text file. The end callback stores the path in
 * VideoShareActivity's static field, then shows an ad dialog when the network is available, and
 * the share screen opens when that dialog is dismissed or at once otherwise.
 */
package com.telrania.sketchart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.model.SketchartAdapter;
import com.telrania.sketchart.model.SketchartListener;
import com.telrania.sketchart.utils.MyUtils;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileOutputStream;

import org.wysaid.myUtils.MsgUtil;
import org.wysaid.view.CameraRecordGLSurfaceView;

//simple video record shot
public class VideoActivity extends AppCompatActivity implements SketchartListener {

    public final String LOG_TAG = "libCGE_java";
    @BindView(R.id.camera_capture_view)
    CameraRecordGLSurfaceView mCameraView;
    @BindView(R.id.rv_video_effects)
    RecyclerView rvEffects;
    @BindView(R.id.tv_video_timer)
    TextView tvTimer;
    @BindView(R.id.btn_flash_video)
    ImageButton ibFlash;
    @BindView(R.id.btn_video_record)
    ImageButton ibVideo;

    /**
     * Elapsed recording time, advanced only by mRunnable, which rolls 60 seconds over into one
     * minute.
     */
    private int mSeconds = 0;
    private int mMinutes = 0;
    private boolean mFlashMode;
    /**
     * False from an accepted record tap until the start or end callback sets it back, so taps in
     * between are ignored.
     */
    private boolean mVideoValid = true;
    private Handler mHandler;
    /**
     * Each tick adds one second and redraws the label. For example, 0 minutes and 9 seconds
     * becomes 10 seconds and shows "00:00:10"; 12 minutes and 5 seconds is shown as "00:12:05" by
     * the minutes branch.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mSeconds = mSeconds + 1;
            if (mSeconds == 60) {
                mSeconds = 0;
                mMinutes = mMinutes + 1;
            }

            if (mSeconds > 9) {
                tvTimer.setText("00:0" + mMinutes + ":" + mSeconds);
            }

            if (mMinutes > 9) {
                tvTimer.setText("00:" + mMinutes + (mSeconds > 9 ? ":" : ":0") + mSeconds);
            }

            if (mSeconds < 10 && mMinutes < 10) {
                tvTimer.setText("00:0" + mMinutes + ":0" + mSeconds);
            }
            // The runnable posts itself again, so the timer keeps running until removeCallbacks is
            // called.
            mHandler.postDelayed(mRunnable, 1000);
        }
    };
    private AdDialog mAddialog;
    private String mRecordFileName;
    /**
     * Appended to the getPath folder to name the text file that holds the most recent recording's
     * path.
     */
    private String lastVideoPathFileName = "/lastVideoPath.txt";
    private String storagePath;
    /**
     * Caches the internal-storage fallback folder after it has been created once.
     */
    private String packageFilesDirectory = null;
    private String mDefaultFolder = "Sketchart";

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        MyUtils utils = new MyUtils(this);
        mHandler = new Handler();
        utils.setFont(findViewById(R.id.rl_root_camera));
        // The dialog is created once here; showAd attaches its dismiss listener just before
        // showing it.
        mAddialog = new AdDialog(this, getString(R.string.admob_full_id));
        mCameraView.presetCameraForward(true);
        mCameraView.presetRecordingSize(480, 640);
        mCameraView.setPictureSize(2048, 2048, true);
        mCameraView.setZOrderOnTop(false);
        mCameraView.setZOrderMediaOverlay(true);
        mCameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
        mFlashMode = false;
        mCameraView.setOnCreateCallback(() -> Log.i(LOG_TAG, "view onCreate"));
        rvEffects.setAdapter(new SketchartAdapter(this, this));
        rvEffects.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The tap point is normalised to 0..1 of the view size, so a tap at x=540 on a
        // 1080-pixel-wide view focuses at 0.5. On failure, focus falls back to continuous video
        // mode. Returning true consumes every touch on the view.
        mCameraView.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                //Tap to focus, optional
                Log.i(LOG_TAG, String.format("Tap to focus: %g, %g", event.getX(), event.getY()));
                final float focusX = event.getX() / mCameraView.getWidth();
                final float focusY = event.getY() / mCameraView.getHeight();

                mCameraView.focusAtPoint(focusX, focusY, (success, camera) -> {
                    if (success) {
                        Log.e(LOG_TAG, String.format("Focus OK, pos: %g, %g", focusX, focusY));
                    } else {
                        Log.e(LOG_TAG, String.format("Focus failed, pos: %g, %g", focusX, focusY));
                        mCameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                    }
                });
            }
            return true;
        });
        // Once the view is created, the default filter config is applied; tapping an effect later
        // replaces it through onRvEffectClick.
        mCameraView.setOnCreateCallback(() -> mCameraView.setFilterWithConfig("@style edge 1 2 @curve RGB(0, 255)(255, 0) @adjust saturation 0 @adjust level 0.33 0.99 0.93 @adjust colorbalance 0.2 0.13 0.17 @adjust hue 6.07375"));
    }

    /** Leaving while recording ends the recording and its timer. */
    @Override
    protected void onDestroy() {
        // Removing the runnable stops the timer posting to a destroyed screen, and a recording
        // still running is ended without a callback.
        mHandler.removeCallbacks(mRunnable);
        if (mCameraView.isRecording()) {
            mCameraView.endRecording(null);
        }
        super.onDestroy();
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
    public void onRvEffectClick(String effectFilter) {
        mCameraView.setFilterWithConfig(effectFilter);
    }

    /**
     * Overwrites the file with the string's bytes in the platform default charset, then asks the
     * media scanner to index the path. Any error is only printed.
     */
    public void saveTextContent(String content, String path) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(content.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();

            MediaScannerConnection.scanFile(this, new String[]{path}, null, (path1, uri) -> {
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_switch_video)
    void switchClick() {
        mCameraView.switchCamera();
    }

    @OnClick(R.id.btn_video_record)
    void videoClick() {
        // The pause icon is set on every tap, before the busy check.
        ibVideo.setBackgroundResource(R.drawable.btn_pause);
        if (!mVideoValid)
            return;
        tvTimer.setVisibility(View.VISIBLE);
        // Every accepted tap posts the timer. The stopping branch and a failed start remove it
        // again.
        mHandler.postDelayed(mRunnable, 1000);
        mVideoValid = false;
        if (!mCameraView.isRecording()) {
            // The file is named with the current milliseconds under the getPath folder, for
            // example rec_<millis>.mp4.
            mRecordFileName = getPath(this) + "/" + "rec_" + System.currentTimeMillis() + ".mp4";
            mCameraView.startRecording(mRecordFileName, success -> {
                if (success) {
                    showText("Recording Started");
                    // After a successful start, the new file path is saved to lastVideoPath.txt in
                    // the same folder.
                    saveTextContent(mRecordFileName, getPath(this) + lastVideoPathFileName);
                } else {
                    mHandler.removeCallbacks(mRunnable);
                }
                // Reset after both success and failure, so the button works again either way.
                mVideoValid = true;
            });
        } else {
            // The share screen opens once the recorder has finished the file.
            mCameraView.endRecording(() -> runOnUiThread(() -> {
                mVideoValid = true;
                // The path is handed over through the static field before showAd can open the
                // share screen.
                VideoShareActivity.SVideoUrl = mRecordFileName;
                showAd();
            }));
            mHandler.removeCallbacks(mRunnable);
        }
    }

    @OnClick(R.id.btn_flash_video)
    void flashClick() {
        // Toggles between off and torch, keeping the button image and mFlashMode in step with the
        // camera setting.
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

    /**
     * Computed once and then cached. It first tries a "Sketchart" folder on external storage and
     * falls back to the same folder under the app's internal files dir. If both fail, storagePath
     * stays null and the next call tries again.
     */
    public String getPath(Context context) {
        if (storagePath == null) {
            storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mDefaultFolder;
            File file = new File(storagePath);
            if (!file.exists() && !file.mkdirs()) {
                storagePath = getPathInPackage(context);
            }
        }
        return storagePath;
    }

    public String getPathInPackage(Context context) {

        // A null context returns the cache as it is, which may be null; once the folder exists,
        // later calls skip the disk check.
        if (context == null || packageFilesDirectory != null) {
            return packageFilesDirectory;
        }
        String path = context.getFilesDir() + "/" + mDefaultFolder;
        File file = new File(path);
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }
        packageFilesDirectory = path;
        return packageFilesDirectory;
    }

    /**
     * The dismiss listener opens the share screen and closes this one, so the ad is always shown
     * before sharing when online. Without a network connection, the share screen opens straight
     * away.
     */
    private void showAd() {
        mAddialog.setOnDismissListener(dialogInterface -> {
            startActivity(new Intent(this, VideoShareActivity.class));
            finish();
        });

        MyUtils utils = new MyUtils(this);
        if (utils.isNetworkAvailable()) {
            mAddialog.show();
        } else {
            startActivity(new Intent(this, VideoShareActivity.class));
            finish();
        }
    }

    private void showText(final String text) {
        // Posting through the camera view shows the toast on the UI thread, because the recording
        // callback may run on another thread.
        mCameraView.post(() -> MsgUtil.toastMsg(VideoActivity.this, text));
    }

}
