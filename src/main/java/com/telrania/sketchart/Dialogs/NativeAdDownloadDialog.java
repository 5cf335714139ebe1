package com.telrania.sketchart.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.telrania.sketchart.R;

/**
 * The "downloading" dialog shown while a pack downloads; the download task shows and dismisses it.
 */
public class NativeAdDownloadDialog extends Dialog {

    public NativeAdDownloadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);
    }
}
