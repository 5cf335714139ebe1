/*
 * Robolectric tests that drive PreviewActivity through its gallery and camera buttons and check
 * where it sends the user next. start sets MainActivity's static mode flags, then builds the
 * screen. image writes a one-colour test picture. pick taps Gallery, checks the picker intent and
 * feeds back a result. Each test then reads the next started activity and the bitmaps
 * PreviewActivity hands on through static fields (EditActivity.SEditBitmap, selectedItems,
 * FramesEffectActivity.SFramesEffectBitmap).
 */
package com.telrania.sketchart;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview screen's more-apps grid, the gallery pick (single and collage) and
 * the camera.
 */
public class PreviewActivityTest extends AppTestBase {

    /**
     * Kept as a field so the camera test can recreate the same screen, as a rotation would,
     * between starting the camera and getting its result.
     */
    private ActivityController<PreviewActivity> screen;

    /** Sets the mode flags as MainActivity.startClick leaves them and opens the preview screen. */
    private PreviewActivity start(boolean edit, boolean collage, boolean effect) {
        // The flags are static, so they must be set before buildActivity, or values left by an
        // earlier test would decide the mode.
        MainActivity.sVideoMode = false;
        MainActivity.sEditMode = edit;
        MainActivity.SCollageMode = collage;
        MainActivity.sFrameEffectMode = effect;
        // setup() runs the whole start-up through to resume, so the buttons and grid exist when
        // this returns.
        screen = Robolectric.buildActivity(PreviewActivity.class).setup();
        return screen.get();
    }

    /** A w x h image file of one colour in the app's cache dir. */
    private File image(String name, int w, int h) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = new FileOutputStream(file)) {
            // The file name's suffix picks PNG or JPEG, so tests can feed the screen both formats.
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps Gallery and answers the picker with the given result. */
    private void pick(PreviewActivity activity, int resultCode, Intent data) {
        activity.mBtnGallery.performClick();
        // getNextStartedActivity takes the intent off the queue, so a later nextClass sees only
        // activities started after this.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // The result comes back to onActivityResult with the request code the picker was started
        // with.
        shadowOf(activity).receiveResult(picker, resultCode, data);
    }

    private static String nextClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null means nothing was started, which the refusal tests assert.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void galleryPickIsResizedToScreenWidthAndOpensEditor() throws Exception {
        PreviewActivity activity = start(true, false, false);
        // The more-apps grid fills asynchronously, so the test waits for its two entries before
        // picking.
        assertTrue(waitFor(() -> activity.rvMoreApps.getChildCount() == 2, 20000));
        assertEquals(1, activity.mLlAdContainer.getChildCount());
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("photo.png", 1600, 1200))));
        assertEquals(EditActivity.class.getName(), nextClass(activity));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A 1600 x 1200 photo scaled to the screen width keeps its 4:3 shape: a 480-pixel-wide
        // screen gives 480 x 360.
        assertEquals(width, EditActivity.SEditBitmap.getWidth());
        assertEquals(width * 3 / 4, EditActivity.SEditBitmap.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void collagePickDecodesEveryImageThenOpensCollage() throws Exception {
        PreviewActivity activity = start(false, true, false);
        // Collage mode hides the camera, since a collage takes several pictures.
        assertEquals(View.GONE, activity.mBtnCamera.getVisibility());
        Intent data = new Intent();
        // Two pictures of opposite shapes, landscape 800 x 600 and portrait 600 x 800, go in one
        // ClipData, as a multi-select picker returns them.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a.png", 800, 600)));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.jpg", 600, 800))));
        data.setClipData(clip);
        pick(activity, Activity.RESULT_OK, data);
        // The pictures are decoded off the click path, so the test waits until the screen
        // finishes.
        assertTrue(waitFor(() -> activity.isFinishing(), 20000));
        assertEquals(CollageActivty.class.getName(), nextClass(activity));
        assertEquals(2, PreviewActivity.selectedItems.size());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width * 3 / 4, PreviewActivity.selectedItems.get(0).getHeight());
        // Both are scaled to the screen width. On a 320-pixel screen the portrait one is 320 * 4 /
        // 3 = 426.67 high, rounded to 427. The landscape one is 240.
        assertEquals(Math.round(width * 4f / 3), PreviewActivity.selectedItems.get(1).getHeight());
    }

    @Test
    public void nonImageIsRefusedAndCancelledPickAsksAgain() throws Exception {
        PreviewActivity activity = start(true, false, false);
        File text = new File(app.getCacheDir(), "notes.txt");
        // An empty file with a text name is not an image, so the pick is refused with a toast and
        // nothing starts.
        new FileOutputStream(text).close();
        pick(activity, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("Please Select Only Images", ShadowToast.getTextOfLatestToast());
        assertNull(nextClass(activity));
        // A cancelled pick carries no data and gets its own toast.
        pick(activity, Activity.RESULT_CANCELED, null);
        assertEquals("please select image again", ShadowToast.getTextOfLatestToast());
        assertNull(nextClass(activity));
    }

    @Test
    public void cameraOpensCameraScreenInEditModeElseSystemCameraThroughProvider() throws Exception {
        PreviewActivity edit = start(true, false, false);
        // In edit mode the camera button opens the app's own CameraActivity.
        edit.mBtnCamera.performClick();
        assertEquals(CameraActivity.class.getName(), nextClass(edit));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shot";
        // Without a registered handler, Robolectric's package manager resolves no camera app for
        // the capture intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        PreviewActivity activity = start(false, false, true);
        activity.mBtnCamera.performClick();
        // The intent is kept so the recreated screen can be answered with it. The output URI must
        // therefore outlive the recreation.
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The phone is turned while the camera app is open: the screen is built again.
        activity = screen.recreate().get();
        Uri output = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes through the app's FileProvider authority.
        assertEquals("com.telrania.sketchart.provider", output.getAuthority());
        // The camera app writes its photo to the file the provider's URI names.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // Dropping the provider path's first segment maps the URI back to its file under the
        // external files dir.
        File file = new File(app.getExternalFilesDir(null), output.getPath().replace("/external_app_files/", ""));
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data, so the screen must read the photo from the output file it
        // chose.
        shadowOf(activity).receiveResult(shot, Activity.RESULT_OK, null);
        assertEquals(FramesEffectActivity.class.getName(), nextClass(activity));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, FramesEffectActivity.SFramesEffectBitmap.getWidth());
    }
}
