/*
 * Drives the photo and video camera screens under Robolectric and checks what a user would see.
 * The effect lists change the camera's filter config, and flash, camera switch and tap focus are
 * exercised. The shot reaches Edit2Activity through a static bitmap, and a failed shot shows a
 * toast. The recording timer is followed until the chooser on the share screen. Camera state is
 * read from private fields by reflection, so renaming those fields breaks these tests.
 */
package com.telrania.sketchart;

import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;
import java.time.Duration;

import static com.telrania.sketchart.EditActivityTest.SKETCH;
import static com.telrania.sketchart.EditActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraVideoTest extends AppTestBase {

    /**
     * ReflectionHelpers takes its type from the assignment, so a field that is not a String fails
     * with a ClassCastException at the call.
     */
    private static String field(Object o, String name) {
        return ReflectionHelpers.getField(o, name);
    }

    /**
     * Flash icons are told apart by the resource id their background drawable was created from.
     */
    private static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Flash taps switch the icon and the camera's light together. */
    private static void checkFlash(ImageButton flash, CameraRecordGLSurfaceView camera) {
        // Expects the flash to start off, so call this before any other flash tap in the test.
        assertEquals("off", field(camera, "mFlashMode"));
        click(flash);
        assertEquals("torch", field(camera, "mFlashMode"));
        assertEquals(R.drawable.ic_flash_on, background(flash));
        click(flash);
        assertEquals("off", field(camera, "mFlashMode"));
        assertEquals(R.drawable.ic_flash_off, background(flash));
    }

    /** A tap the camera cannot focus on falls back to continuous video focus. */
    private static void checkFocus(CameraRecordGLSurfaceView camera) {
        long now = SystemClock.uptimeMillis();
        // Only a down event at 10,10 is sent, with no up; the focus mode is read from the camera
        // instance straight after it.
        camera.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("continuous-video", field(camera.cameraInstance(), "mFocusMode"));
    }

    @Test
    public void cameraPreviewsWithEffectsAndHandsTheShotToEdit2() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The config is set after setup, so this polls for up to 2 s without asserting; the next
        // line fails if the config is still null.
        waitFor(() -> field(activity.mCameraView, "mFilterConfig") != null, 2000);
        assertTrue(field(activity.mCameraView, "mFilterConfig").startsWith(SKETCH + "@adjust colorbalance"));
        // Tapping the first effect replaces the whole config, with no SKETCH prefix.
        click(item(activity.rvEffects, 0).findViewById(R.id.itemsketch));
        assertEquals("@adjust brightness 0.01", field(activity.mCameraView, "mFilterConfig"));

        checkFlash(activity.ibFlash, activity.mCameraView);
        click(activity.findViewById(R.id.ib_switch_camera));
        assertFalse(ReflectionHelpers.<Boolean>getField(activity.mCameraView, "mIsCameraBackForward"));
        checkFocus(activity.mCameraView);

        // click idles the main looper, so when it returns the shot has been handled and
        // Edit2Activity is already queued.
        click(activity.ibCamera);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit2Activity.class.getName(), next.getComponent().getClassName());
        // The shot travels in the static SEdit2Bitmap, not in the intent.
        assertEquals(480, Edit2Activity.SEdit2Bitmap.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aShotWithNoPictureStaysWithAToast() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // Cleared first so a bitmap left behind by another test cannot affect this one.
        Edit2Activity.SEdit2Bitmap = null;
        // A camera whose shot fails hands back no bitmap.
        activity.mCameraView = new CameraRecordGLSurfaceView(activity, null) {
            @Override
            public void takeShot(TakePictureCallback callback) {
                callback.takePictureOK(null);
            }
        };
        click(activity.ibCamera);
        assertEquals("Unknow Error Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Staying means no activity is started and the screen is not finishing.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingWhileRecordingEndsTheRecordingAndItsTimer() {
        // Kept as a controller so the lifecycle can be driven past setup.
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
        click(screen.get().ibVideo);
        assertTrue(screen.get().mCameraView.isRecording());
        // Android's order of pause, stop and destroy. Afterwards recording must have ended and no
        // timer runnable may remain on mHandler.
        screen.pause().stop().destroy();
        assertFalse(screen.get().mCameraView.isRecording());
        Handler handler = ReflectionHelpers.getField(screen.get(), "mHandler");
        assertFalse(handler.hasCallbacks(screen.get().mRunnable));
    }

    @Test
    public void videoRecordsWithTimerAndStopsIntoTheShareScreen() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        click(item(activity.rvEffects, 2).findViewById(R.id.itemsketch));
        assertTrue(field(activity.mCameraView, "mFilterConfig").startsWith(SKETCH + "@curve R(0, 0)(165, 122)"));
        checkFlash(activity.ibFlash, activity.mCameraView);
        checkFocus(activity.mCameraView);

        click(activity.ibVideo);
        assertTrue(activity.mCameraView.isRecording());
        assertEquals("Recording Started", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.tvTimer.getVisibility());
        // Each second the timer ticks once (the main loop is run task by task, as frames go by).
        String[] shown = {"00:00:05", "00:00:10", "00:01:00", "00:01:15"};
        // The counts add up: 5 ticks give 00:00:05, 5 more give 00:00:10, 50 more give 00:01:00
        // across the minute, and 15 more give 00:01:15.
        int[] ticks = {5, 5, 50, 15};
        for (int i = 0; i < ticks.length; i++) {
            for (int t = 0; t < ticks[i]; t++) {
                String before = activity.tvTimer.getText().toString();
                // Runs one task at a time until the text changes, so each pass counts one tick
                // whatever delay the timer posts with.
                while (before.equals(activity.tvTimer.getText().toString())) {
                    shadowOf(android.os.Looper.getMainLooper()).runToNextTask();
                }
            }
            assertEquals(shown[i], activity.tvTimer.getText().toString());
        }

        // Cleared so the assertNull below shows the path is set only after pending work runs.
        VideoShareActivity.SVideoUrl = null;
        // performClick rather than click, so the looper is not idled before the next two checks.
        activity.ibVideo.performClick();
        assertFalse(activity.mCameraView.isRecording());
        // The share screen waits for the recorder to finish the file.
        assertNull(VideoShareActivity.SVideoUrl);
        // Idling runs the pending work that finishes the file and sets SVideoUrl.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String path = VideoShareActivity.SVideoUrl;
        // The path is the assertion message, so a failure shows it. It must be rec_ plus digits
        // plus .mp4 inside a Sketchart folder, and the file must exist.
        assertTrue(path, path.matches(".*/Sketchart/rec_\\d+\\.mp4") && new File(path).exists());
        // Stopped, the timer stands still.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:01:15", activity.tvTimer.getText().toString());

        // Stopping leaves an ad dialog showing, and only closing it starts the share screen.
        closeAd();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Built from the very intent VideoActivity started; the screen reads its path from the
        // static SVideoUrl.
        VideoShareActivity share = Robolectric.buildActivity(VideoShareActivity.class, next).setup().get();
        click(share.findViewById(R.id.btn_video_share));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // createChooser wraps the send intent, which comes back as the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/mp4", send.getType());
        // The stream is a content URI under the authority AppTestBase registers for FileProvider,
        // not a file path.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.telrania.sketchart.provider/"));
        // A recording in the fallback folder inside the app's files is shared the same way.
        VideoShareActivity.SVideoUrl = activity.getPathInPackage(activity) + "/rec_1.mp4";
        click(share.findViewById(R.id.btn_video_share));
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a file in the app's files folder, the URI path begins with app_files/Sketchart/.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString()
                .startsWith("content://com.telrania.sketchart.provider/app_files/Sketchart/"));
    }
}
