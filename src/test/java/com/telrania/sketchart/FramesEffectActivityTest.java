/*
 * Drives the frames and effects screen on a 64 x 48 green bitmap passed in through the static
 * SFramesEffectBitmap. Category buttons open an ad and then a panel. If the category's hidden
 * folder under external storage has no files, a server list appears, and its download button fills
 * the folder and then shows a local grid. Tapping a grid cell loads an image into one of the
 * picture's layers: borders and templates go to the frame layer, bokeh to the top overlay. Save
 * sends the composed layers to FinalActivity. Helpers here seed folders with PNGs and find the
 * layer group, which the layer-based checks depend on.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The frames/effects screen as PreviewActivity or CollageActivty enter it (the picture in
 * SFramesEffectBitmap). The effect list's GPUImage renders only on a device: "done" there waits for
 * the GL thread, so it is not run here.
 */
public class FramesEffectActivityTest extends AppTestBase {

    /**
     * The controller is kept so a test can recreate the activity as a rotation would.
     */
    private ActivityController<FramesEffectActivity> screen;
    private FramesEffectActivity activity;

    private void start() {
        // The picture must be set before the activity is built, because onCreate reads it.
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        FramesEffectActivity.SFramesEffectBitmap = b;
        screen = Robolectric.buildActivity(FramesEffectActivity.class).setup();
        activity = screen.get();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    /** Opens a category: its button, then the ad closed. */
    private void category(int id) {
        click(id);
        closeAd();
    }

    private static File folder(String name) {
        // The lowercase-a ".Sketchart" folder is hidden and kept apart from the SketchArt folder
        // that the final screen saves into.
        return new File(Environment.getExternalStorageDirectory(), ".Sketchart/" + name);
    }

    /** Writes a size x size PNG into the folder. */
    private static void png(File folder, String name, int size) throws IOException {
        // The folder is created first, so seeding works whether or not the screen has made it yet.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The picture's layers: base image, frame layer, overlay layer. */
    private ViewGroup layers() {
        ViewGroup container = activity.findViewById(R.id.rl_container);
        // The layer group is the container's last child. Its children are indexed as 0 for the
        // base image, 1 for the frame and 2 for the overlay.
        return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
    }

    /** Waits for the server list, downloads it, and waits for the local grid it leads to. */
    private RecyclerView downloadAll() {
        RecyclerView server = activity.findViewById(R.id.serverrecycler);
        // The server list holds two entries in this setup, and the test waits up to 15 s for them.
        assertTrue(waitFor(() -> activity.findViewById(R.id.ll_server).getVisibility() == View.VISIBLE && server.getChildCount() == 2, 15000));
        click(R.id.downloadbtn);
        RecyclerView grid = activity.findViewById(R.id.rv_frame);
        // After the download the grid must show both files and the server panel must be hidden,
        // which the next line checks.
        assertTrue(waitFor(() -> grid.getVisibility() == View.VISIBLE && grid.getChildCount() == 2, 15000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_server).getVisibility());
        return grid;
    }

    @Test
    public void bordersAreListedDownloadedAppliedAndSavedToFinal() {
        start();
        // A turn of the phone builds the screen again on the same picture.
        activity = screen.recreate().get();
        assertFalse(activity.isFinishing());
        RecyclerView effects = activity.findViewById(R.id.effectsrecycler);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_effect_layout).getVisibility());
        assertEquals(25, effects.getAdapter().getItemCount());
        // The folder must be absent here, which proves the files checked below came from the
        // download.
        assertFalse(folder("borders").exists());

        category(R.id.ll_border);
        RecyclerView grid = downloadAll();
        assertEquals(new HashSet<>(Arrays.asList("border_one.png", "border_two.png")),
                new HashSet<>(Arrays.asList(folder("borders").list())));
        // Tapping a cell loads that image into the frame layer's ImageView and closes the grid.
        click(grid.getChildAt(0).findViewById(R.id.itemserver));
        ImageView frame = (ImageView) ((ViewGroup) layers().getChildAt(1)).getChildAt(0);
        assertTrue(waitFor(() -> frame.getDrawable() != null, 5000));
        assertEquals(View.GONE, grid.getVisibility());

        click(R.id.ib_save_frames);
        closeAd();
        assertEquals(FinalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The bitmap handed to FinalActivity has the same size as the on-screen layer group.
        assertEquals(layers().getWidth(), FinalActivity.sShareBitmap.getWidth());
        assertEquals(layers().getHeight(), FinalActivity.sShareBitmap.getHeight());
    }

    @Test
    public void localFolderComesFirstAndTheBlendBarFadesTheTopLayer() throws IOException {
        start();
        // Files seeded before the category opens make the screen show the local grid at once, with
        // no server list.
        png(folder("bokeh"), "a.png", 8);
        png(folder("bokeh"), "b.png", 8);
        category(R.id.ll_bokeh);
        RecyclerView grid = activity.findViewById(R.id.rv_frame);
        assertTrue(waitFor(() -> grid.getChildCount() == 2, 5000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_server).getVisibility());
        // The blend button stays hidden until an overlay has been placed.
        assertEquals(View.GONE, activity.findViewById(R.id.ib_blend).getVisibility());
        click(grid.getChildAt(1).findViewById(R.id.itemserver));
        // Bokeh goes to the top layer, index 2, which holds a single ImageView.
        ViewGroup top = (ViewGroup) layers().getChildAt(2);
        assertEquals(1, top.getChildCount());
        ImageView overlay = (ImageView) top.getChildAt(0);
        assertTrue(waitFor(() -> overlay.getDrawable() != null, 5000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_blend).getVisibility());

        click(R.id.ib_blend);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_seek_bar).getVisibility());
        ((SeekBar) activity.findViewById(R.id.sb_blend)).setProgress(100);
        // The seek bar's progress is used directly as the overlay's alpha: 100 gives 100 out of
        // 255.
        assertEquals(100, overlay.getImageAlpha());
        ImageView frame = (ImageView) ((ViewGroup) layers().getChildAt(1)).getChildAt(0);
        // Blending only touches the overlay, so the frame layer keeps full alpha, 255.
        assertEquals(255, frame.getImageAlpha());

        // Delete, reached by opening the category again, takes the overlay off the picture.
        category(R.id.ll_bokeh);
        click(R.id.ib_delete);
        // Deleting empties the top layer.
        assertEquals(0, top.getChildCount());
    }

    @Test
    public void templatesAreDownloadedIntoTwoFoldersAndApplyTheirForeground() {
        start();
        category(R.id.ll_templates);
        RecyclerView grid = downloadAll();
        // Each template comes with a foreground, and the two are stored in separate folders, each
        // holding two files here.
        assertEquals(2, folder("templates").list().length);
        assertEquals(2, folder("templatesforeground").list().length);
        click(grid.getChildAt(0).findViewById(R.id.itemserver));
        ImageView frame = (ImageView) ((ViewGroup) layers().getChildAt(1)).getChildAt(0);
        assertTrue(waitFor(() -> frame.getDrawable() != null, 5000));
    }

    @Test
    public void aTemplateTakesTheForegroundOfItsOwnName() throws IOException {
        start();
        // b's foreground failed to download; a's is 5 px, c's 7 px.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            png(folder("templates"), name, 3);
        }
        png(folder("templatesforeground"), "a.png", 5);
        png(folder("templatesforeground"), "c.png", 7);
        category(R.id.ll_templates);
        RecyclerView grid = activity.findViewById(R.id.rv_frame);
        assertTrue(waitFor(() -> grid.getChildCount() == 3, 5000));
        // The grid's order comes from the activity's own thumbnail list, so each name is read by
        // its position there.
        List<File> thumbs = ReflectionHelpers.getField(activity, "mTemplateThumbFiles");
        ImageView frame = (ImageView) ((ViewGroup) layers().getChildAt(1)).getChildAt(0);
        for (int i = 0; i < 3; i++) {
            String name = thumbs.get(i).getName();
            click(grid.getChildAt(i).findViewById(R.id.itemserver));
            // Expected widths: a's foreground is 5 px and c's is 7 px.
            int size = name.equals("a.png") ? 5 : 7;
            // b has no foreground, so its tap is not checked. A later tap must show the foreground
            // whose name matches the tapped thumbnail.
            assertTrue(name, name.equals("b.png") || waitFor(() -> frame.getDrawable() != null
                    && frame.getDrawable().getIntrinsicWidth() == size, 5000));
        }
    }

    @Test
    public void withoutAPictureOrOfflineWithoutTheFolderTheUserIsTold() {
        // No picture, or one too thin to show at any width.
        for (Bitmap picture : new Bitmap[]{null, Bitmap.createBitmap(1, 4000, Bitmap.Config.ARGB_8888)}) {
            FramesEffectActivity.SFramesEffectBitmap = picture;
            ShadowToast.reset();
            ActivityController<FramesEffectActivity> empty = Robolectric.buildActivity(FramesEffectActivity.class).setup();
            assertTrue(empty.get().isFinishing());
            assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
            // The finished controller is torn down before the next iteration builds a new one.
            empty.pause().stop().destroy();
        }

        start();
        // Offline, and with no space folder seeded, the category can neither list local files nor
        // reach the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.ll_space);
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_server).getVisibility());
        // Both panels stay hidden, so only the toast reports the problem.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_frame).getVisibility());
    }
}
