/*
 * Shows the finished sketch, lets the user share it, and shows native and banner ads. onCreate
 * binds the views and shows a rating dialog the first time this activity's preferences lack the
 * flag. It then starts both ad loads, stamps a watermark onto the static sShareBitmap and writes
 * the result to a JPEG file. The Facebook, Instagram and chooser share buttons all read shareFile,
 * which only that save sets; when it is null they show a toast and stop. Banner data comes back
 * later through onLoadingFinish, which fills the recycler view.
 */
package com.telrania.sketchart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.sketchart.Dialogs.RatingDialog;
import com.telrania.sketchart.Pojos.BannerPOJO;
import com.telrania.sketchart.model.BannerListener;
import com.telrania.sketchart.model.LoadBanners;
import com.telrania.sketchart.model.NativeAds;
import com.telrania.sketchart.model.NativeListener;
import com.telrania.sketchart.model.RvBannerAdapter;
import com.telrania.sketchart.utils.MyUtils;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.ironsource.mediationsdk.IronSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Implements both ad listener interfaces so this activity can be passed as the callback to
 * NativeAds and LoadBanners.
 */
public class FinalActivity extends Activity implements BannerListener, NativeListener {

    /**
     * Empty until onLoadingFinish replaces it with the list that LoadBanners delivers.
     */
    private ArrayList<BannerPOJO> mAlBanner;

    //shake animation
    @BindAnim(R.anim.shake)
    Animation mAnimShake;

    //banner recycler view
    @BindView(R.id.rv_banner_final)
    RecyclerView mRvBanner;

    //main activity layout
    @BindView(R.id.rootView_final)
    NestedScrollView mRootView;

    /**
     * Gets the shake animation in onCreate, and a click on it runs playStoreClick.
     */
    @BindView(R.id.ll_playStore)
    LinearLayout mPlayStoreLl;

    //native ad container view
    @BindView(R.id.native_ad_container_final)
    RelativeLayout mNativeAdContainer;

    //myUtils obj
    private MyUtils myUtils;

    /**
     * Sent as the subject or SMS body of a share.
     */
    private String shareText = "Sketchart";

    //shared preferences
    SharedPreferences mSharedPreferences;

    /**
     * Static, and read in onCreate, so it must hold the image to share before this activity is
     * created. onCreate swaps in the watermarked copy, so sharePhotoToFacebook posts the stamped
     * version too.
     */
    public static Bitmap sShareBitmap;

    //native ads obj
    NativeAds mNativeAds;
    /**
     * Set only by SaveImage. It is null if the SketchArt folder could not be created or the write
     * failed, and then the share handlers only show a toast.
     */
    private File shareFile;

    /**
     * Writes bm as a JPEG at quality 100 into SketchArt on external storage. The name is a random
     * UUID, so repeated saves never overwrite each other. On an error it is printed and shareFile
     * is cleared.
     */
    private void SaveImage(Bitmap bm) {
        String unique = String.valueOf(UUID.randomUUID());
        // Points at a top-level SketchArt folder on external storage, not an app-private
        // directory.
        String filepath = Environment.getExternalStorageDirectory().toString() + "/" + "SketchArt" + "/";

        File dir = new File(filepath);
        boolean success = true;
        // If the folder already exists, success stays true. If mkdirs fails, nothing is written
        // and shareFile keeps its earlier value, which is null on the single call made from
        // onCreate.
        if (!dir.exists()) {
            success = dir.mkdirs();
        }
        if (success) {
            try {
                // Assigned before the write, and cleared again below if compress or the stream
                // throws.
                shareFile = new File(filepath, unique + ".jpg");

                FileOutputStream fout = new FileOutputStream(shareFile);
                BufferedOutputStream bos = new BufferedOutputStream(fout);
                // The inner finally closes the stream even when compress throws, and the exception
                // then reaches the outer catch, which clears shareFile.
                try {
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
                // Asks the media scanner to index the new file so gallery apps can list it; the
                // completion callback does nothing.
                MediaScannerConnection.scanFile(
                        this, new String[]{shareFile.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                shareFile = null;
            }
        }
    }

    /**
     * Copies src onto a new bitmap of the same size and config, then draws the watermark drawable
     * scaled to 250x70 with its corner on the bottom-right corner. Example: a 1080x1920 image gets
     * the mark at left 830, top 1850. Any exception returns src unchanged.
     */
    private Bitmap addWaterMark(Bitmap src) {
        try {
            int w = src.getWidth();
            int h = src.getHeight();

// create a mutable bitmap
            Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());

            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(src, 0f, 0f, null);

            // The false flag scales without bilinear filtering.
            Bitmap foreImg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.image_watermark), 250, 70, false);
            float left = w - 250;
            float top = h - 70;

            canvas.drawBitmap(foreImg, left, top, null);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return src;
        }
    }

    /**
     * Needs a saved file, a network connection and the Facebook app. If the app is missing nothing
     * happens and no toast is shown. If an activity resolves, the photo is posted through ShareApi
     * and the app is then opened with the file attached.
     */
    @OnClick(R.id.ll_fb_final)
    void fbClick() {
        if (shareFile == null) {
            Toast.makeText(this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myUtils.isNetworkAvailable()) {
            boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
            if (isAppInstalled) {
                Intent imageIntent = new Intent();
                Uri imageUri;
                imageIntent.setAction(Intent.ACTION_SEND);
                imageIntent.setPackage("com.facebook.katana");
                imageIntent.setType("image/jpeg");
                imageIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                // From API 24 a file: URI passed to another app throws FileUriExposedException, so
                // a FileProvider content URI is used. Its authority is the package name plus
                // ".provider", which the manifest's provider must declare with a path covering the
                // SketchArt folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile);
                } else {
                    imageUri = Uri.parse("file:" + shareFile);
                }
                imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Without a matching activity, startActivity would throw
                // ActivityNotFoundException, so the whole share is skipped.
                if (imageIntent.resolveActivity(getPackageManager()) != null) {
                    sharePhotoToFacebook();
                    this.startActivity(imageIntent);
                }
            }
        } else {
            Toast.makeText(this, "Please enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the static watermarked bitmap with a fixed caption through the Facebook SDK. The
     * callback is null, so success or failure is never reported back.
     */
    private void sharePhotoToFacebook() {

        Bitmap image = sShareBitmap;

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("share photo to facebook")
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        ShareApi.share(content, null);
    }

    /**
     * Same flow as fbClick for Instagram, without the post through ShareApi.
     */
    @OnClick(R.id.ll_insta_final)
    void instaClick() {
        if (shareFile == null) {
            Toast.makeText(this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        if (myUtils.isNetworkAvailable()) {
            // Opens Instagram only when the lookup succeeds; otherwise the click does nothing.
            boolean isAppInstalled = appInstalledOrNot("com.instagram.android");
            if (isAppInstalled) {
                Intent imageIntent = new Intent();
                Uri imageUri;
                imageIntent.setAction(Intent.ACTION_SEND);
                imageIntent.setPackage("com.instagram.android");
                imageIntent.setType("image/jpeg");
                imageIntent.putExtra(Intent.EXTRA_SUBJECT, shareText);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile);
                } else {
                    imageUri = Uri.parse("file:" + shareFile);
                }
                imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                if (imageIntent.resolveActivity(getPackageManager()) != null) {
                    this.startActivity(imageIntent);
                }
            }
        } else {
            Toast.makeText(this, "Please enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true unless the lookup of packageName throws NameNotFoundException.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            // Only whether the lookup throws matters; the returned package info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the activity is torn down.
        mNativeAds.destroyAds();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder =new AlertDialog.Builder(this);
        builder.setTitle("Exit")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .create();
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ButterKnife.bind(this);
        // Everything after binding sits in one try block, so an exception in any step is printed
        // and the steps after it are skipped.
        try {
            myUtils = new MyUtils(FinalActivity.this);
            mAlBanner = new ArrayList<>();

            //initialize sharedPreferences
            mSharedPreferences = getPreferences(MODE_PRIVATE);
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            // getPreferences uses a file private to this activity. A missing "key" reads as 0 and
            // shows the rating dialog, and the flag is written at once, so the dialog appears only
            // once even if it is never completed.
            int mRatingKey = mSharedPreferences.getInt("key", 0);
            if (mRatingKey == 0) {
                rateApp();
                mEditor.putInt("key", 1);
                mEditor.apply();
            }

            // Only warns; the ad loads and the save below still run without a connection.
            if (!myUtils.isNetworkAvailable()) {
                Toast.makeText(FinalActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }

            //load ads
            mNativeAds = new NativeAds(this, mNativeAdContainer, getString(R.string.admob_share_native_id), this);
            mNativeAds.loadAds();
            // Passes this activity, whose onLoadingFinish fills the banner list.
            new LoadBanners(this, 1217, this);

            mPlayStoreLl.setAnimation(mAnimShake);
            // The watermark has to be applied before the save so that the saved file and the
            // Facebook post carry the same stamped image.
            sShareBitmap = addWaterMark(sShareBitmap);
            SaveImage(sShareBitmap);

            //to set the font of whole content view
            myUtils.setFont(mRootView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdLoaded() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle pause to the IronSource SDK, which expects onPause and onResume
        // calls from each activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Keeps the delivered list and shows it in a vertical list.
     */
    @Override
    public void onLoadingFinish(ArrayList<BannerPOJO> mAlBanner) {
        this.mAlBanner = mAlBanner;

        //adapter for banner ad recycler view
        RvBannerAdapter mRvBannerAdapter = new RvBannerAdapter(this, this.mAlBanner);

        //layout manager
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRvBanner.setLayoutManager(mLinearLayoutManager);
        mRvBanner.setAdapter(mRvBannerAdapter);
        // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
        // instead of on its own.
        mRvBanner.setNestedScrollingEnabled(false);
    }

    /**
     * A non-cancelable rating dialog; the user has to act inside it to close it.
     */
    private void rateApp() {
        RatingDialog ratingDialog = new RatingDialog(this);
        ratingDialog.setCancelable(false);
        ratingDialog.show();
    }

    @OnClick(R.id.ll_playStore)
    void playStoreClick() {
        // Opens the store page through ACTION_VIEW only when a network is available; otherwise it
        // shows a toast.
        if (myUtils.isNetworkAvailable()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Apps+Studio"));
            startActivity(intent);
        } else {
            Toast.makeText(FinalActivity.this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the Facebook and Instagram buttons, this has no network check and no target package.
     * It only needs the saved file.
     */
    @OnClick(R.id.ll_Share_final)
    void shareClick() {
        if (shareFile == null) {
            Toast.makeText(this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        //send the saved image into a share intent
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Messaging apps read sms_body as the message text, while EXTRA_SUBJECT below serves
        // mail-style apps.
        intent.putExtra("sms_body", shareText);
        intent.setType("image/jpeg");
        Uri imageUri;
        intent.putExtra(Intent.EXTRA_SUBJECT, "Made with Android App - Sketchart... ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", shareFile);
        } else {
            imageUri = Uri.parse("file:" + shareFile);
        }
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // createChooser always shows the app picker instead of reusing a default app.
        startActivity(Intent.createChooser(intent, "Share image by..."));
    }
}
