/*
 * Robolectric tests for the collage screen. Each test first calls start, which hands the screen
 * two 40-pixel solid bitmaps through the static PreviewActivity.selectedItems and keeps the built
 * activity in the activity field. The tests cover five areas: how each placed bitmap answers
 * touches and opacity changes, how background tiles are sized and resize the collage, how a
 * sticker pack is downloaded and placed, where stickers may be written, and how the text tools
 * behave. Waiting, ad closing and view clicks come from AppTestBase, and results are read back
 * from views, static bitmaps, files and toasts.
 */
package com.telrania.sketchart;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telrania.sketchart.TextSticker.TextSticker;
import com.telrania.sketchart.TextSticker.TextStickerView;
import com.telrania.sketchart.view.StickerView;
import com.telrania.sketchart.view.StickerViewNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The collage screen as PreviewActivity leaves it (the picked bitmaps in selectedItems).
 */
public class CollageActivityTest extends AppTestBase {

    /**
     * Null until start runs, so every test calls start before touching the screen.
     */
    private CollageActivty activity;

    /**
     * A 40 x 40 ARGB_8888 bitmap filled with one colour; the first test's hit areas (0..40 and
     * 100..140) rest on this size.
     */
    private static Bitmap solid(int color) {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private void start() {
        // The list is static and is replaced with a fresh mutable one on each start, so a test
        // never sees another test's bitmaps; two entries give two stickers.
        PreviewActivity.selectedItems = new ArrayList<>(Arrays.asList(solid(Color.RED), solid(Color.BLUE)));
        // setup() drives the activity through create, start and resume, so the sticker views exist
        // once this returns.
        activity = Robolectric.buildActivity(CollageActivty.class).setup().get();
    }

    /** Clicks as a user does: butterknife takes the next click only after the looper ran. */
    private void click(int id) {
        // Looks up the view by id and hands it to the inherited click(View).
        click(activity.findViewById(id));
    }

    /**
     * Builds one MotionEvent whose down and event time are both now, with meta state 0. It returns
     * whether the view consumed the event, which the hit tests assert on.
     */
    private static boolean touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void collagePlacesPickedBitmapsWithOpacityBarAndSavesToFramesEffect() {
        start();
        FrameLayout fl = activity.findViewById(R.id.flStickers);
        assertEquals(2, fl.getChildCount());
        StickerViewNew first = (StickerViewNew) fl.getChildAt(0);
        StickerViewNew second = (StickerViewNew) fl.getChildAt(1);
        // Both stickers start at the same opacity, and the bar later shows this value.
        assertEquals(215, first.getOpacity());
        assertEquals(215, second.getOpacity());
        // 40 px bitmaps: the first covers 0..40, the second 100..140.
        assertTrue(touch(first, MotionEvent.ACTION_DOWN, 20, 20));
        // A down outside the first bitmap's area is not consumed, so it is free to reach the view
        // beneath.
        assertFalse(touch(first, MotionEvent.ACTION_DOWN, 120, 120));
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, 20, 20));
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, 120, 120));
        // The touched sticker shows the opacity bar, which then acts on it alone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSbStickers).getVisibility());
        SeekBar bar = activity.findViewById(R.id.sbStickers);
        assertEquals(215, bar.getProgress());
        // Only the sticker touched last (the second) takes the new value; the first keeps 215.
        bar.setProgress(100);
        assertEquals(100, second.getOpacity());
        assertEquals(215, first.getOpacity());
        // Deleting the selected sticker selects the one left, and the save leaves its border out.
        assertTrue(touch(second, MotionEvent.ACTION_DOWN, 100, 100));
        assertEquals(1, fl.getChildCount());

        click(R.id.ll_save);
        closeAd();
        // Read by reflection: the remaining sticker must have left edit mode before the container
        // was rendered.
        assertFalse(ReflectionHelpers.<Boolean>getField(first, "mInEdit"));
        assertEquals(FramesEffectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        View container = activity.findViewById(R.id.rl_container_collage);
        // The handed-on bitmap matches the container in both sides, so the whole container was
        // drawn.
        assertEquals(container.getWidth(), FramesEffectActivity.SFramesEffectBitmap.getWidth());
        assertEquals(container.getHeight(), FramesEffectActivity.SFramesEffectBitmap.getHeight());
    }

    @Test
    public void backgroundTilesAreSizedByTypeAndATapSizesTheCollage() {
        start();
        click(R.id.ll_backgrounds);
        closeAd();
        RecyclerView categories = activity.findViewById(R.id.rv_tvbg_main);
        RecyclerView tiles = activity.findViewById(R.id.rv_bgimages_sub);
        // The lists fill asynchronously, so the test polls up to 15 seconds for 2 categories and 3
        // tiles.
        assertTrue(waitFor(() -> categories.getChildCount() == 2 && tiles.getChildCount() == 3, 15000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bg_server).getVisibility());
        assertEquals("Plain", ((TextView) categories.getChildAt(0)).getText().toString());
        // Square, portrait (612 x 850) and landscape (850 x 612) tiles, two to a row.
        int w = tiles.getMeasuredWidth() / 2;
        // The cast truncates. For a 600 px wide list, w = 300, portrait is 300 * 850 / 612 =
        // 416.67 -> 416, and landscape is 300 * 612 / 850 = 216.
        int[][] sizes = {{w, w}, {w, (int) (w * 850.0 / 612)}, {w, (int) (w * 612.0 / 850)}};
        for (int i = 0; i < 3; i++) {
            ViewGroup.LayoutParams p = tiles.getChildAt(i).findViewById(R.id.rl_item_bg).getLayoutParams();
            assertEquals(sizes[i][0], p.width);
            assertEquals(sizes[i][1], p.height);
        }
        // A square background makes the collage screen-wide and square; a landscape one takes
        // the image's height (the seeded landscape image is 96 x 64).
        View container = activity.findViewById(R.id.rl_container_collage);
        // The screen width in pixels, which a square background uses for both sides of the
        // container.
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        click(tiles.getChildAt(0).findViewById(R.id.iv_bg_item));
        assertTrue(waitFor(() -> container.getLayoutParams().width == screen && container.getLayoutParams().height == screen, 5000));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bg_server).getVisibility());
        click(tiles.getChildAt(2).findViewById(R.id.iv_bg_item));
        // The landscape tile is index 2; its height comes from the seeded image, and its width
        // stays MATCH_PARENT.
        assertTrue(waitFor(() -> container.getLayoutParams().height == 64, 5000));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        // A background without a type fills the parent.
        activity.mBgSubList.get(0).setType(null);
        click(tiles.getChildAt(0).findViewById(R.id.iv_bg_item));
        assertTrue(waitFor(() -> container.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
    }

    @Test
    public void stickerPackIsDownloadedIntoReflectionsStickersAndPlaced() {
        start();
        // The category lists must be loaded before the overlay and sticker buttons can show them.
        waitForCategoryLists();
        click(R.id.ll_overlays);
        RecyclerView packs = activity.findViewById(R.id.rv_main_sticker);
        assertTrue(waitFor(() -> packs.getChildCount() == 2, 10000));
        assertEquals("Glow", ((TextView) packs.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        // The same RecyclerView switches from overlay packs to sticker packs, so the wait checks
        // both the count and the first name.
        click(R.id.ll_stickers);
        assertTrue(waitFor(() -> packs.getChildCount() == 2
                && "Hearts".equals(((TextView) packs.getChildAt(0).findViewById(R.id.item_text)).getText().toString()), 5000));
        click(packs.getChildAt(0).findViewById(R.id.item_img));
        closeAd();
        RecyclerView items = activity.findViewById(R.id.rv_sub_sticker);
        assertTrue(waitFor(() -> items.getChildCount() == 2, 10000));
        click(items.getChildAt(0).findViewById(R.id.item_simg));
        AlertDialog unlock = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the unlock dialog starts the download of the whole pack.
        unlock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File pack = new File(Environment.getExternalStorageDirectory(), ".ReflectionsStickers/stickers_hearts");
        // The test polls until the pack folder holds both files and the latest dialog is no longer
        // showing.
        assertTrue(waitFor(() -> pack.list() != null && pack.list().length == 2 && !ShadowDialog.getLatestDialog().isShowing(), 15000));
        assertTrue(new File(pack, "heart_red.png").exists() && new File(pack, "heart_pink.png").exists());
        // The grid now lists the saved bitmaps; a tap places one on the text layer.
        shadowOf(Looper.getMainLooper()).idle();
        // This tap puts a StickerView on the text layer and hides the grid.
        click(items.getChildAt(1).findViewById(R.id.item_simg));
        TextStickerView layer = activity.findViewById(R.id.tsv_collage);
        assertEquals(1, layer.getChildCount());
        assertTrue(layer.getChildAt(0) instanceof StickerView);
        assertEquals(View.GONE, items.getVisibility());
        // A touch brings a sticker under another one to the top.
        click(items.getChildAt(0).findViewById(R.id.item_simg));
        View under = layer.getChildAt(0);
        assertTrue(touch(under, MotionEvent.ACTION_DOWN, layer.getWidth() / 2f, layer.getHeight() / 2f));
        assertEquals(under, layer.getChildAt(1));
    }

    @Test
    public void stickersAreSavedOnlyInsideReflectionsStickers() {
        start();
        File root = new File(Environment.getExternalStorageDirectory(), ".ReflectionsStickers");
        // Two calls carry '..' in the name or in the pack, and one is plain. Only the plain call
        // may write anything, and only one.png under root/pack.
        activity.saveStickers("../../escaped", solid(Color.RED), "pack");
        activity.saveStickers("one", solid(Color.RED), "../outside");
        activity.saveStickers("one", solid(Color.RED), "pack");
        assertFalse(new File(root.getParentFile(), "escaped.png").exists());
        assertFalse(new File(root.getParentFile(), "outside").exists());
        assertEquals(Arrays.asList("one.png"), Arrays.asList(new File(root, "pack").list()));
    }

    @Test
    public void textToolsAskForATextStickerThenEditIt() {
        start();
        click(R.id.ll_text);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hscroll_text).getVisibility());
        // Styling with no text sticker present only shows a toast.
        activity.findViewById(R.id.btn_bold_text).performClick();
        assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.btn_add_text).performClick();
        TextStickerView layer = activity.findViewById(R.id.tsv_collage);
        assertTrue(layer.getCurrentSticker() instanceof TextSticker);
        // Each panel's own close button hides it.
        for (int[] ids : new int[][]{{R.id.btn_size_text, R.id.ll_size_text},
                {R.id.btn_shadow_text, R.id.ll_shadow_text}, {R.id.btn_opacity_text, R.id.ll_opacity_text}}) {
            activity.findViewById(ids[0]).performClick();
            ViewGroup panel = activity.findViewById(ids[1]);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // Child 2 of each panel is taken as its close button, so the loop relies on that
            // layout order.
            panel.getChildAt(2).performClick();
            assertEquals(View.GONE, panel.getVisibility());
        }
        // A double tap on the text opens the edit dialog.
        float x = layer.getWidth() / 2f, y = layer.getHeight() / 2f;
        // Two down/up pairs at the layer centre, each stamped with the current uptime, make the
        // double tap that opens the edit dialog.
        for (int i = 0; i < 2; i++) {
            touch(layer, MotionEvent.ACTION_DOWN, x, y);
            touch(layer, MotionEvent.ACTION_UP, x, y);
        }
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(edit);
        ((EditText) edit.findViewById(R.id.dialogEditText)).setText("Two words");
        // The positive button applies the typed text to the current sticker.
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Two words", ((TextSticker) layer.getCurrentSticker()).getText());
    }
}
