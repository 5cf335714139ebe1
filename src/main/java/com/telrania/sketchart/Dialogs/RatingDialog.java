package com.telrania.sketchart.Dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import com.telrania.sketchart.R;

/**
 * Asks for a rating. "Rate" opens this app's store page, in the store app when there is one and
 * in a browser otherwise; "Later" closes the dialog.
 */
public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rating);
        findViewById(R.id.btn_rating_later).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_rating_rate).setOnClickListener(v -> {
            String id = context.getPackageName();
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
            }
            dismiss();
        });
    }
}
