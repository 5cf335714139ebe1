/*
 * The dialog is a plain AlertDialog around one ColorPickerView. OK reads that view's current
 * selection. None of the library's other builder options, such as sliders, exist here.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;

/** Stand-in for flask's ColorPickerDialogBuilder: an AlertDialog showing a ColorPickerView. */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder mBuilder;
    private final ColorPickerView mPickerView;

    private ColorPickerDialogBuilder(Context context) {
        mPickerView = new ColorPickerView(context);
        mBuilder = new AlertDialog.Builder(context).setView(mPickerView);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        mBuilder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        mPickerView.setInitialColor(initialColor);
        return this;
    }

    /** Only the circle exists, so nothing changes. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    /** The number of rings on the wheel. */
    public ColorPickerDialogBuilder density(int density) {
        mPickerView.setDensity(density);
        return this;
    }

    /** The listener hears the selected colour, which is also the only one in allColors. */
    public ColorPickerDialogBuilder setPositiveButton(CharSequence text,
                                                      ColorPickerClickListener onClickListener) {
        mBuilder.setPositiveButton(text, (dialog, which) -> {
            int color = mPickerView.getSelectedColor();
            onClickListener.onClick(dialog, color, new Integer[]{color});
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text,
                                                      DialogInterface.OnClickListener onClickListener) {
        mBuilder.setNegativeButton(text, onClickListener);
        return this;
    }

    public AlertDialog build() {
        return mBuilder.create();
    }
}
