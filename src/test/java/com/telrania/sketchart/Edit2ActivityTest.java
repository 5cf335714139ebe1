/*
 * Robolectric tests for the second edit screen. Each test starts it on a blank 300 x 200 bitmap
 * put in the static Edit2Activity.SEdit2Bitmap. The tests cover four areas: sticker categories
 * that unlock into a .SketchartStickers folder, a category list cached by SaveJson under a tag,
 * text stickers styled through buttons, dialogs and one-at-a-time bars, and the save that renders
 * the container into FinalActivity.sShareBitmap. Package-visible activity fields are read directly
 * and private sticker state through ReflectionHelpers. Scrolling to list items reuses
 * EditActivityTest.item.
 */
package com.telrania.sketchart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telrania.sketchart.TextSticker.TextSticker;
import com.telrania.sketchart.utils.SaveJson;
import com.telrania.sketchart.view.StickerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static com.telrania.sketchart.EditActivityTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Waiting, clicking, ad closing, the app context and waitForCategoryLists come from AppTestBase.
 */
public class Edit2ActivityTest extends AppTestBase {

    /**
     * Used both to seed the cached category JSON and to poll whether the stored tag has changed.
     */
    private final SaveJson mSaveJson = new SaveJson();

    private Edit2Activity start() {
        // The bitmap must be set before build, because the screen reads it on create; a null one
        // makes it finish, as saveRendersTheContainerForFinal shows.
        Edit2Activity.SEdit2Bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(Edit2Activity.class).setup().get();
    }

    /** Starts the screen and waits for both category lists. */
    private Edit2Activity startLoaded() {
        Edit2Activity activity = start();
        // Tests that open sticker categories need both lists loaded first.
        waitForCategoryLists();
        return activity;
    }

    /**
     * Scrolls the item into place through item, then returns the label text of its item_text view.
     */
    private static String name(RecyclerView rv, int pos) {
        return ((TextView) item(rv, pos).findViewById(R.id.item_text)).getText().toString();
    }

    @Test
    public void stickerCategoryUnlocksIntoItsFolderAndPlacesAStickerView() {
        Edit2Activity activity = startLoaded();
        click(activity.findViewById(R.id.ll_overlays));
        assertEquals(View.VISIBLE, activity.mRvMainSticker.getVisibility());
        assertEquals("Glow", name(activity.mRvMainSticker, 0));
        click(activity.findViewById(R.id.ll_stickers));
        // The sticker button swaps the same list to the two sticker categories.
        assertEquals(2, activity.mRvMainSticker.getAdapter().getItemCount());
        assertEquals("Stars", name(activity.mRvMainSticker, 1));

        click(item(activity.mRvMainSticker, 0).findViewById(R.id.item_img));
        closeAd();
        // Tapping a category hides the category list in favour of its sticker grid.
        assertEquals(View.GONE, activity.mRvMainSticker.getVisibility());
        RecyclerView sub = activity.mRVSubSticker;
        // The grid fills asynchronously, so the test polls up to 20 seconds.
        assertTrue(waitFor(() -> sub.getAdapter().getItemCount() == 2, 20000));

        // "No" keeps the pack locked; "Yes" downloads it all.
        File folder = new File(Environment.getExternalStorageDirectory(), ".SketchartStickers/stickers_hearts");
        click(item(sub, 1).findViewById(R.id.item_simg));
        android.support.v7.app.AlertDialog unlock = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to Unlock these Stickers for Free?",
                ((TextView) unlock.findViewById(android.R.id.message)).getText().toString());
        // "No" closes the dialog without creating the pack folder.
        click(unlock.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(folder.exists());
        click(item(sub, 1).findViewById(R.id.item_simg));
        click(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The test polls until both files exist and the latest dialog is no longer showing.
        assertTrue(waitFor(() -> new File(folder, "heart_pink.png").exists() && !ShadowDialog.getLatestDialog().isShowing(), 20000));
        assertTrue(new File(folder, "heart_red.png").exists());

        // The grid now shows the saved bitmaps; a tap places one on the picture.
        assertEquals(2, sub.getAdapter().getItemCount());
        // A grid tap places a StickerView as the first child of the text layer and hides the grid.
        click(item(sub, 0).findViewById(R.id.item_simg));
        assertEquals(View.GONE, sub.getVisibility());
        assertTrue(activity.mTextStickerView.getChildAt(0) instanceof StickerView);

        // Opened again, the downloaded category comes from its folder at once.
        click(activity.findViewById(R.id.ll_stickers));
        click(item(activity.mRvMainSticker, 0).findViewById(R.id.item_img));
        closeAd();
        // No unlock dialog this time: the grid shows at once with the two saved bitmaps, and a tap
        // adds a second child.
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals(2, sub.getAdapter().getItemCount());
        click(item(sub, 1).findViewById(R.id.item_simg));
        assertEquals(2, activity.mTextStickerView.getChildCount());
    }

    @Test
    public void categoriesComeFromTheCacheOnlyWhileTheTagMatches() throws Exception {
        // A one-category list, "Cached", with a local image base URL, used to tell cache hits from
        // server data.
        JSONObject cached = new JSONObject("{\"imageUrl\":\"http://127.0.0.1:1337/\",\"categories\":"
                + "[{\"name\":\"Cached\",\"packageId\":\"p\",\"id\":\"2011\",\"image\":\"a.png\"}]}");
        // Stored under a tag that differs from the server's, so the screen is expected to replace
        // it.
        mSaveJson.saveJsonToInternalStorage("stickers", "old-tag", cached, app);
        Edit2Activity activity = startLoaded();
        // Waits until checkJsonChangeTag no longer reports a change for "old-tag"; the wait's
        // result is not asserted, and the list check below decides the outcome.
        waitFor(() -> !mSaveJson.checkJsonChangeTag("stickers", "old-tag", app), 20000);
        click(activity.findViewById(R.id.ll_stickers));
        assertEquals(2, activity.mRvMainSticker.getAdapter().getItemCount());
        assertEquals("Hearts", name(activity.mRvMainSticker, 0));
        activity.finish();

        // Same tag as the server's: the cached list is used as it is.
        String tag = new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("stickers.tag").toPath()), "UTF-8");
        mSaveJson.saveJsonToInternalStorage("stickers", tag, cached, app);
        Edit2Activity again = startLoaded();
        // The cached list shows only after loading, so the test waits for a non-empty list before
        // opening it.
        assertTrue(waitFor(() -> again.mRvMainSticker.getAdapter().getItemCount() > 0, 20000));
        click(again.findViewById(R.id.ll_stickers));
        assertEquals(1, again.mRvMainSticker.getAdapter().getItemCount());
        assertEquals("Cached", name(again.mRvMainSticker, 0));
    }

    /**
     * The sticker's private paint, read by reflection so the style flags and shadow can be
     * checked.
     */
    private static Object paint(TextSticker sticker) {
        return ReflectionHelpers.getField(sticker, "mPaint");
    }

    /**
     * A down at time and an up 50 ms later at the same point. Two taps 100 ms apart form the
     * double tap used below.
     */
    private static void tap(View v, PointF p, long time) {
        v.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** Native graphics, so the text paint keeps its style flags and shadow. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textIsAddedEditedAndStyled() {
        Edit2Activity activity = start();
        click(activity.findViewById(R.id.ll_text));
        assertEquals(View.VISIBLE, activity.mScrollText.getVisibility());

        // Styling without a text sticker is refused.
        for (int id : new int[]{R.id.btn_bold_text, R.id.btn_color_text, R.id.btn_font_text, R.id.btn_opacity_text}) {
            // Cleared before each click so that the latest toast comes from this button.
            ShadowToast.reset();
            click(activity.findViewById(id));
            assertEquals("please add text sticker", ShadowToast.getTextOfLatestToast());
        }
        // The refused opacity button leaves its bar hidden.
        assertEquals(View.GONE, activity.mLlOpacityText.getVisibility());

        click(activity.findViewById(R.id.btn_add_text));
        assertEquals("Double tap text to edit text", ShadowToast.getTextOfLatestToast());
        TextSticker sticker = (TextSticker) activity.mTextStickerView.getCurrentSticker();
        click(activity.findViewById(R.id.btn_bold_text));
        click(activity.findViewById(R.id.btn_italic_text));
        click(activity.findViewById(R.id.btn_underline_text));
        android.text.TextPaint paint = (android.text.TextPaint) paint(sticker);
        // Bold sets fake bold, underline sets underline, and italic shows up as a text skew of
        // -0.25.
        assertTrue(paint.isFakeBoldText() && paint.isUnderlineText());
        assertEquals(-0.25f, paint.getTextSkewX(), 0);

        click(activity.findViewById(R.id.btn_color_text));
        // Accepting the colour dialog with its starting choice gives white text.
        click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.WHITE, paint.getColor());

        click(activity.findViewById(R.id.btn_font_text));
        android.support.v7.app.AlertDialog fonts = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Picking list item 2 sets a typeface; only that it is non-null is checked.
        fonts.getListView().performItemClick(null, 2, 2);
        assertNotNull(paint.getTypeface());

        // Double tap: the edit dialog starts with the text and sets the new one.
        PointF centre = sticker.getMappedCenterPoint();
        long now = SystemClock.uptimeMillis();
        tap(activity.mTextStickerView, centre, now);
        tap(activity.mTextStickerView, centre, now + 100);
        android.support.v7.app.AlertDialog edit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = edit.findViewById(R.id.dialogEditText);
        // The dialog starts with the sticker's default text.
        assertEquals("Hello, world!", text.getText().toString());
        text.setText("Sketch");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Sketch", sticker.getText());
    }

    /** Native graphics, so the text paint keeps its style flags and shadow. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textBarsOpenOneAtATimeAndApplyTheirRules() {
        Edit2Activity activity = start();
        click(activity.findViewById(R.id.ll_text));
        click(activity.findViewById(R.id.btn_add_text));
        TextSticker sticker = (TextSticker) activity.mTextStickerView.getCurrentSticker();
        android.text.TextPaint paint = (android.text.TextPaint) paint(sticker);

        click(activity.findViewById(R.id.btn_opacity_text));
        assertEquals(View.VISIBLE, activity.mLlOpacityText.getVisibility());
        activity.mSbOpacityText.setProgress(120);
        // Progress 120 leaves the private mAlpha at 100.
        assertEquals(100, (int) ReflectionHelpers.getField(sticker, "mAlpha"));

        click(activity.findViewById(R.id.btn_shadow_text));
        // Opening the shadow bar closes the opacity bar, so only one bar shows at a time.
        assertEquals(View.GONE, activity.mLlOpacityText.getVisibility());
        assertEquals(View.VISIBLE, activity.mLlShadowText.getVisibility());
        activity.mSbShadowText.setProgress(7);
        // Progress 7 gives no shadow. Progress 80 gives a 10 dp radius, which is 20 px at density
        // 2.
        assertEquals(0, paint.getShadowLayerRadius(), 0);
        activity.mSbShadowText.setProgress(80);
        float density = app.getResources().getDisplayMetrics().density;
        assertEquals(10 * density, paint.getShadowLayerRadius(), 0.01);

        click(activity.findViewById(R.id.btn_size_text));
        assertEquals(View.GONE, activity.mLlShadowText.getVisibility());
        assertEquals(View.VISIBLE, activity.mLlSizeText.getVisibility());
        float scaled = app.getResources().getDisplayMetrics().scaledDensity;
        activity.mSbSizeText.setProgress(50);
        // Progress 50 gives 50 sp, for example 75 px at a scaled density of 1.5. The later values
        // 10 and 95 leave the size at 50 sp.
        assertEquals(50 * scaled, paint.getTextSize(), 0.01);
        activity.mSbSizeText.setProgress(10);
        activity.mSbSizeText.setProgress(95);
        assertEquals(50 * scaled, paint.getTextSize(), 0.01);

        // A tap on the picture closes the bars and the text toolbar.
        click(activity.mRLContainerEdit2);
        assertEquals(View.GONE, activity.mLlSizeText.getVisibility());
        assertEquals(View.GONE, activity.mScrollText.getVisibility());
    }

    @Test
    public void saveRendersTheContainerForFinal() {
        Edit2Activity.SEdit2Bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A turn of the phone builds the screen again on the same picture.
        Edit2Activity activity = Robolectric.buildActivity(Edit2Activity.class).setup().recreate().get();
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.ll_text));
        click(activity.findViewById(R.id.btn_add_text));
        // Save first shows an ad dialog; closing it renders the container and starts
        // FinalActivity.
        click(activity.findViewById(R.id.ll_save));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        closeAd();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activity.mRLContainerEdit2.getWidth(), FinalActivity.sShareBitmap.getWidth());
        assertEquals(activity.mRLContainerEdit2.getHeight(), FinalActivity.sShareBitmap.getHeight());
        // A zero-width container would match a zero-width bitmap, so a non-zero width is also
        // required.
        assertNotEquals(0, FinalActivity.sShareBitmap.getWidth());
        assertTrue(activity.isFinishing());

        // Entered with no picture, the screen says so and closes.
        Edit2Activity.SEdit2Bitmap = null;
        Edit2Activity empty = Robolectric.buildActivity(Edit2Activity.class).setup().get();
        assertEquals("Unknown Error Please Try Again", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());
    }
}
