/*
 * Turns a FilterType into a GPUImage filter and lets a 0..100 value drive that filter later.
 * createFilterForType builds a new filter on every call: the four adjustable types get their plain
 * GPUImage filter, and every other type gets a tone curve loaded from assets. A filter can then be
 * wrapped in a FilterAdjuster, which checks the filter's runtime class and sets the one parameter
 * that class has.
 */
package com.telrania.sketchart.utils;

import android.content.Context;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filters the app names. Each ACV_* type is a tone curve read from its own
 * asset, the lower-case name after "ACV_" plus ".acv", e.g. ACV_AIMEI reads "aimei.acv".
 */
public class GPUImageFilterTools {

    /**
     * Renaming an ACV_* constant also renames the asset it loads, because the asset name is cut
     * from name(). The four plain names are matched by the switch below.
     */
    public enum FilterType {
        ACV_AIMEI, ACV_DANHUANG, ACV_DANLAN, ACV_FUGU, ACV_GAOLENG, ACV_HUAIJIU, ACV_JIAOPIAN,
        ACV_KEAI, ACV_LOMO, ACV_MORENJIAQIANG, ACV_NUANXIN, ACV_QINGXIN, ACV_RIXI, ACV_WENNUAN,
        ACV_CURVES01, ACV_CURVES02, ACV_CURVES03, ACV_AQUA, ACV_ARROW, ACV_BERRY, ACV_GREEN,
        ACV_MIXED, ACV_YELLOW, ACV_ZEEBRA, BRIGHTNESS, CONTRAST, SATURATION, VIGNETTE
    }

    /**
     * Never returns null. Any type without its own case falls into default and is treated as a
     * tone curve, so a new non-curve type needs a case of its own.
     */
    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case CONTRAST:
                return new GPUImageContrastFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            default:
                GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
                // substring(4) drops the first four characters, "ACV_", so ACV_CURVES01 opens
                // "curves01.acv".
                try {
                    // The filter reads and closes the stream itself.
                    filter.setFromCurveFileInputStream(context.getAssets()
                            .open(type.name().substring(4).toLowerCase() + ".acv"));
                } catch (IOException e) {
                    // A missing or unreadable asset only prints the trace, and the filter is still
                    // returned without the curve from the file.
                    e.printStackTrace();
                }
                return filter;
        }
    }

    /**
     * Maps a 0..100 percentage onto the range of the filter it was built for. Other filters are
     * left unchanged.
     */
    public static class FilterAdjuster {
        /**
         * adjust changes this filter in place, so the change shows on the same object the caller
         * holds.
         */
        private final GPUImageFilter mFilter;

        public FilterAdjuster(GPUImageFilter filter) {
            mFilter = filter;
        }

        /**
         * percent is not clamped: 0 gives the start of the range, 100 gives its end, and values
         * outside 0..100 run past either end.
         */
        public void adjust(int percent) {
            // Brightness runs from -1 to 1, so 75 gives 2 * 75 / 100 - 1 = 0.5.
            if (mFilter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) mFilter).setBrightness(range(percent, -1f, 1f));
            } else if (mFilter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) mFilter).setContrast(range(percent, 0f, 2f));
            } else if (mFilter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) mFilter).setSaturation(range(percent, 0f, 2f));
            } else if (mFilter instanceof GPUImageVignetteFilter) {
                ((GPUImageVignetteFilter) mFilter).setVignetteStart(range(percent, 0f, 1f));
            }
        }

        /**
         * A straight line from start to end. For example, contrast at 50 gives (2 - 0) * 50 / 100
         * + 0 = 1.0.
         */
        private float range(int percent, float start, float end) {
            return (end - start) * percent / 100f + start;
        }
    }
}
