package com.telrania.sketchart.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts offered for text stickers. Each name is a font in assets as <name>.ttf; typefaces are
 * loaded once and kept.
 */
public class FontProvider {
    private static final List<String> FONT_NAMES = Arrays.asList(
            "DejaVuSerif", "DejaVuSerifCondensed", "DejaVuSansMono", "DejaVuSansExtraLight");

    private final Resources mResources;
    private final Map<String, Typeface> mTypefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        mResources = resources;
    }

    public List<String> getFontNames() {
        return FONT_NAMES;
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = mTypefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mResources.getAssets(), name + ".ttf");
            mTypefaces.put(name, typeface);
        }
        return typeface;
    }
}
