package com.telrania.sketchart.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.RelativeLayout;

import com.telrania.sketchart.R;
import com.telrania.sketchart.model.NativeAds;

/**
 * Shows a native ad between screens. The ad starts loading as soon as the dialog is built; the
 * close button dismisses it, so each caller goes on in its dismiss listener.
 */
public class AdDialog extends Dialog {

    private NativeAds mNativeAds;

    public AdDialog(Context context, String adUnitId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ad);
        findViewById(R.id.btn_ad_close).setOnClickListener(v -> dismiss());
        mNativeAds = new NativeAds(context, (RelativeLayout) findViewById(R.id.rl_ad_container), adUnitId, () -> {
        });
    }

    /**
     * Requests a fresh ad into the same container.
     */
    public void loadAds() {
        mNativeAds.loadAds();
    }

    public void destroyAds() {
        mNativeAds.destroyAds();
    }
}
