package com.telrania.sketchart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Small helpers shared by the screens: network state, the app font, fitting and snapshots.
 */
public class MyUtils {

    private Context mContext;

    public MyUtils(Context context) {
        mContext = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Sets the asset font on the view, if it is a TextView, and on every TextView below it.
     */
    public void setFont(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setFont(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "DejaVuSans.ttf"));
        }
    }

    /**
     * Returns {width, height} with the bitmap's aspect ratio, as large as fits in the screen width
     * and the screen height less margin dp. For example, a 1000x500 bitmap on a 1080x1920 screen
     * gives {1080, 540}.
     */
    public int[] bitmapCalculations(Bitmap bitmap, int margin) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float maxW = metrics.widthPixels;
        float maxH = metrics.heightPixels - margin * metrics.density;
        float scale = Math.min(maxW / bitmap.getWidth(), maxH / bitmap.getHeight());
        return new int[]{Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale)};
    }

    /**
     * Draws the view into a new bitmap of its current size.
     */
    public Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
