/*
 * Exercises the filters screen in Robolectric. It sets the input bitmap, builds the activity, then
 * moves each slider and reads the private value the matching GPUImage filter received, using
 * reflection. A second test builds the effects adapter alone in a bare host activity and taps
 * three rows. It then checks which filter each tap delivered to the listener, comparing tone-curve
 * filters by their control points. Both tests lean on the `field` helper, which finds private
 * fields anywhere up the class chain.
 */
package com.telrania.sketchart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.telrania.sketchart.model.EffectsAdapter;
import com.telrania.sketchart.utils.GPUImageFilterTools;
import com.telrania.sketchart.utils.GPUImageFilterTools.FilterType;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filters screen, entered with SFiltersBitmap set. Its panel buttons, the effect
 * button and save first read the picture back from GPUImage, which waits for the GL thread: only
 * a device shows those steps. The sliders and the effect list are run here.
 */
public class FiltersActivityTest extends AppTestBase {

    /**
     * Looks the field up on the runtime class first and then on each superclass in turn, because
     * GPUImage keeps values such as mBrightness in parent classes. Access checks are switched off
     * before the value is read.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Class<?> c = owner.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // When the search passes Object, getSuperclass gives null and the
                // NoSuchFieldException from the last class tried is rethrown.
                c = c.getSuperclass();
                if (c == null) {
                    throw e;
                }
            }
        }
    }

    /** Moves a slider and returns the value its filter was given (private in GPUImage). */
    private static float slide(Activity activity, int bar, int progress, String filter, String value) throws ReflectiveOperationException {
        ((SeekBar) activity.findViewById(bar)).setProgress(progress);
        // The cast unboxes a Float, so the named field must hold a float; any other type fails
        // with ClassCastException.
        return (float) field(field(activity, filter), value);
    }

    @Test
    public void slidersSetTheirFiltersWithinTheirClamps() throws ReflectiveOperationException {
        // The static bitmap must be in place before the activity is built, because it is the only
        // input the screen gets.
        FiltersActivity.SFiltersBitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        FiltersActivity activity = Robolectric.buildActivity(FiltersActivity.class).setup().get();
        // 25 entries, the same count the frames screen's effect list shows.
        assertEquals(25, ((RecyclerView) activity.findViewById(R.id.rv_effects_filters)).getAdapter().getItemCount());
        // Brightness -1..1 from at least 20 %, contrast 0..2 from at least 15 %, saturation 0..2
        // unclamped, vignette start 0..1 up to 70 %.
        assertEquals(-0.6f, slide(activity, R.id.sb_bright, 15, "mBrightFilter", "mBrightness"), 1e-6);
        // Traced: brightness is progress / 100 * 2 - 1, so 60 gives 0.2. Progress 15 is lifted to
        // 20 first, which gives -0.6.
        assertEquals(0.2f, slide(activity, R.id.sb_bright, 60, "mBrightFilter", "mBrightness"), 1e-6);
        // Contrast is progress / 100 * 2: 10 is raised to 15, giving 0.3, and 50 gives 1.0.
        assertEquals(0.3f, slide(activity, R.id.sb_contrast, 10, "mContrastFilter", "mContrast"), 1e-6);
        assertEquals(1.0f, slide(activity, R.id.sb_contrast, 50, "mContrastFilter", "mContrast"), 1e-6);
        // Saturation has no floor, so 10 maps straight to 0.2.
        assertEquals(0.2f, slide(activity, R.id.sb_saturation, 10, "mSaturationFilter", "mSaturation"), 1e-6);
        // Vignette start is progress / 100, capped at 0.7: 90 gives 0.7, and 30 gives 0.3.
        assertEquals(0.7f, slide(activity, R.id.sb_vignette, 90, "mVignetteFilter", "mVignetteStart"), 1e-6);
        assertEquals(0.3f, slide(activity, R.id.sb_vignette, 30, "mVignetteFilter", "mVignetteStart"), 1e-6);
    }

    @Test
    public void effectListMapsPositionToThePreviousFilterType() throws ReflectiveOperationException {
        // A plain Activity hosts the list, so the adapter is tested without FiltersActivity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<GPUImageFilter> chosen = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The listener appends each filter it is handed, so the list's order follows the order of
        // the clicks.
        list.setAdapter(new EffectsAdapter(host, chosen::add));
        host.setContentView(list);
        // Positions 0 and 1 are the first two rows, and 24 is the last of the 25.
        for (int p : new int[]{0, 1, 24}) {
            list.scrollToPosition(p);
            // The row's view holder only exists after the scroll has been laid out. Without this
            // idle, findViewHolderForAdapterPosition would return null.
            shadowOf(Looper.getMainLooper()).idle();
            list.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.itemeffect).performClick();
        }
        // Position 0 gives the plain GPUImageFilter class, not a subclass.
        assertSame(GPUImageFilter.class, chosen.get(0).getClass());
        // Rows 1 and 24 are expected to give the ACV_AIMEI and ACV_ZEEBRA curves, in that order.
        FilterType[] expected = {FilterType.ACV_AIMEI, FilterType.ACV_ZEEBRA};
        for (int i = 0; i < 2; i++) {
            assertTrue(chosen.get(i + 1) instanceof GPUImageToneCurveFilter);
            GPUImageFilter want = GPUImageFilterTools.createFilterForType(host, expected[i]);
            // The two filters are built separately, so they are matched by the printed form of
            // their curve points rather than by identity.
            assertEquals(Arrays.toString((Object[]) field(want, "mRgbCompositeControlPoints")),
                    Arrays.toString((Object[]) field(chosen.get(i + 1), "mRgbCompositeControlPoints")));
        }
    }
}
