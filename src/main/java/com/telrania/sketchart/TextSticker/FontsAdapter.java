/*
 * Keeps the base adapter's simple_list_item_1 rows and text, and changes only each row's typeface.
 */
package com.telrania.sketchart.TextSticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists font names, each written in its own font.
 */
public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider mFontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        mFontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Set on every call because a recycled row may still carry another name's font;
        // FontProvider's cache keeps this from reloading the file.
        view.setTypeface(mFontProvider.getTypeface(getItem(position)));
        return view;
    }
}
