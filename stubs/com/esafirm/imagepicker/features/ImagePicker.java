package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.esafirm.imagepicker.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for esafirm's ImagePicker: hands the pick on to the platform picker
 * (ACTION_GET_CONTENT for image/*) and turns its result into {@link Image}s with file paths.
 * single/multi decide whether the platform picker allows several images. folderMode and
 * showCamera are kept but change nothing: the platform picker has its own folder browsing and
 * no camera tile. The platform picker cannot be told a limit, so getImages keeps only the first
 * {@code limit} images.
 */
public class ImagePicker {

    /** The request code the platform picker is started with. */
    public static final int RC_IMAGE_PICKER = 553;

    /** Set by start() for getImages: the application context and the limit of the last pick. */
    private static Context sContext;
    private static int sLimit = Integer.MAX_VALUE;

    private final Activity mActivity;
    private boolean mFolderMode, mShowCamera, mMulti = true;
    private int mLimit = Integer.MAX_VALUE;

    private ImagePicker(Activity activity) {
        mActivity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker folderMode(boolean folderMode) {
        mFolderMode = folderMode;
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        mShowCamera = showCamera;
        return this;
    }

    public ImagePicker single() {
        mMulti = false;
        return this;
    }

    public ImagePicker multi() {
        mMulti = true;
        return this;
    }

    public ImagePicker limit(int limit) {
        mLimit = limit;
        return this;
    }

    public void start() {
        sContext = mActivity.getApplicationContext();
        sLimit = mLimit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMulti);
        mActivity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    /** True only for a successful result of this picker that carries data. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** The picked images (the clip data, or else the single URI), at most limit of them. */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                images.add(new Image(getPath(clip.getItemAt(i).getUri())));
            }
        } else if (data.getData() != null) {
            images.add(new Image(getPath(data.getData())));
        }
        while (images.size() > sLimit) {
            images.remove(images.size() - 1);
        }
        return images;
    }

    /** A content URI's MediaStore file path; otherwise (file URIs too) the URI's own path. */
    private static String getPath(Uri uri) {
        if ("content".equals(uri.getScheme()) && sContext != null) {
            try (Cursor c = sContext.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    return c.getString(0);
                }
            } catch (RuntimeException e) {
                // The provider has no file path column: fall back to the URI's path.
            }
        }
        return uri.getPath();
    }
}
