package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Stand-in for flask's ColorPickerClickListener: told the colour chosen when OK is pressed. */
public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
