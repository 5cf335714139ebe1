/*
 * Robolectric tests for the first edit screen, whose GL view keeps its filter chain as one config
 * string and its slider values in a SparseArray. Each config begins with BASIC; effect picks
 * change what follows, and the brightness and saturation sliders write intensities for filters 0
 * and 2. The "next" path hands the same bitmap on to Edit2Activity after the ad closes. The static
 * helpers item, config and filter are also used by Edit2ActivityTest.
 */
package com.telrania.sketchart;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.telrania.sketchart.model.SketchartAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditActivityTest extends AppTestBase {

    /**
     * The chain that every effect after the first begins with, as
     * everyEffectButTheFirstGoesOnTheSketchBase checks.
     */
    static final String SKETCH = "@style edge 1 2 @curve RGB(0, 255)(255, 0) @adjust saturation 0 @adjust level 0.33 0.99 0.93 ";
    /** The adjust chain every config on the view starts with. */
    static final String BASIC = EditActivity.BASIC_FILTER_CONFIG + " ";

    /** The item view at pos of a laid out list, scrolled into place. */
    static View item(RecyclerView rv, int pos) {
        // Scrolls, then polls up to 2 seconds for the holder. If it is never bound, the next line
        // throws NullPointerException.
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The filter config the GL stand-in holds (it has no getter). */
    static String config(View glView) {
        // Null until the view has been given its first config, which start waits for.
        return ReflectionHelpers.getField(glView, "mFilterConfig");
    }

    /** Filter i of that config's chain, such as "adjust brightness 0". */
    static String filter(View glView, int i) {
        // Splits on an optional space followed by '@'. Element 0 is whatever comes before the
        // first '@', hence i + 1. For "@adjust brightness 0 @adjust contrast 1", filter(v, 1) is
        // "adjust contrast 1".
        return config(glView).split(" ?@")[i + 1];
    }

    private EditActivity start(Bitmap bitmap) {
        // Set before building, since the screen takes it on create; null is allowed and used by
        // two tests.
        EditActivity.SEditBitmap = bitmap;
        EditActivity activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        waitFor(() -> config(activity.mMainGlIv) != null, 2000);
        return activity;
    }

    @Test
    public void editShowsSketchTakesEffectAndAdjustAndGoesOnToEdit2() {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        EditActivity activity = start(bitmap);
        assertSame(bitmap, ReflectionHelpers.getField(activity.mMainGlIv, "mBitmap"));
        // The screen opens on the colour-balance effect after the sketch chain.
        assertTrue(config(activity.mMainGlIv).startsWith(BASIC + SKETCH + "@adjust colorbalance"));
        assertEquals(View.VISIBLE, activity.rvEffects.getVisibility());

        item(activity.rvEffects, 3).findViewById(R.id.itemsketch).performClick();
        // Effect 3 replaces the tail after SKETCH with a curve and highlights its tile.
        assertTrue(config(activity.mMainGlIv).startsWith(BASIC + SKETCH + "@curve R(0, 0)(135, 122)"));
        assertEquals(View.VISIBLE, item(activity.rvEffects, 3).findViewById(R.id.itemhighlight).getVisibility());

        click(activity.findViewById(R.id.ll_filters));
        assertEquals(View.GONE, activity.rvEffects.getVisibility());
        assertEquals(View.VISIBLE, activity.mLlMainSeek.getVisibility());
        // The first opening puts the sliders in the middle, where the picture is left as it is.
        assertEquals(50, activity.mSbBrightness.getProgress());
        assertEquals(50, activity.mSbSaturation.getProgress());
        SparseArray<Float> values = ReflectionHelpers.getField(activity.mMainGlIv, "mIntensities");
        // With both sliders at 50, brightness (index 0) is 0 and saturation (index 2) is 1.
        assertEquals(0, values.get(0), 1e-6);
        assertEquals(1, values.get(2), 1e-6);

        click(activity.findViewById(R.id.ll_next));
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Cleared so that assertSame below proves this screen set it.
        Edit2Activity.SEdit2Bitmap = null;
        ad.findViewById(R.id.btn_ad_close).performClick();
        // The next screen starts only once the rendered bitmap is handed on.
        for (int i = 0; i < 20 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertSame(bitmap, Edit2Activity.SEdit2Bitmap);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit2Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyEffectButTheFirstGoesOnTheSketchBase() {
        EditActivity activity = start(null);
        List<String> sent = new ArrayList<>();
        // Each picked config is recorded in sent instead of being applied to the GL view.
        SketchartAdapter adapter = new SketchartAdapter(activity, sent::add);
        activity.rvEffects.setAdapter(adapter);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            item(activity.rvEffects, i).findViewById(R.id.itemsketch).performClick();
        }
        // One config per effect tile, 24 in all. Only the first has no sketch base.
        assertEquals(24, sent.size());
        assertEquals("@adjust brightness 0.01", sent.get(0));
        for (int i = 1; i < sent.size(); i++) {
            assertTrue(sent.get(i), sent.get(i).startsWith(SKETCH + "@"));
        }
        assertEquals(SKETCH + "@style min @adjust hue 6.10865 @vignette 0.4 1", sent.get(23));
    }

    @Test
    public void slidersMapOntoBrightnessAndSaturationAtEndsAndMiddle() {
        EditActivity activity = start(null);
        // Filters 0 and 2 of the chain are brightness and saturation, also after an effect.
        for (int pick = 0; pick < 2; pick++) {
            assertTrue(filter(activity.mMainGlIv, 0).startsWith("adjust brightness"));
            assertTrue(filter(activity.mMainGlIv, 2).startsWith("adjust saturation"));
            item(activity.rvEffects, 5).findViewById(R.id.itemsketch).performClick();
        }
        click(activity.findViewById(R.id.ll_filters));
        SparseArray<Float> values = ReflectionHelpers.getField(activity.mMainGlIv, "mIntensities");
        // Brightness (filter 0) runs -1..0..1, saturation (filter 2) 0..1..3.
        float[][] cases = {{0, -1, 0}, {25, -0.5f, 0.5f}, {50, 0, 1}, {75, 0.5f, 2}, {100, 1, 3}};
        for (float[] c : cases) {
            activity.mSbBrightness.setProgress((int) c[0]);
            activity.mSbSaturation.setProgress((int) c[0]);
            assertEquals(c[1], values.get(0), 1e-6);
            assertEquals(c[2], values.get(2), 1e-6);
        }
        // Reopening the sliders shows where they were left.
        activity.mSbBrightness.setProgress(25);
        click(activity.findViewById(R.id.ll_effects));
        // An effect picked meanwhile keeps what the sliders set.
        item(activity.rvEffects, 5).findViewById(R.id.itemsketch).performClick();
        assertEquals(-0.5f, values.get(0), 1e-6);
        assertEquals(3, values.get(2), 1e-6);
        click(activity.findViewById(R.id.ll_filters));
        assertEquals(25, activity.mSbBrightness.getProgress());
        assertEquals(100, activity.mSbSaturation.getProgress());
    }
}
