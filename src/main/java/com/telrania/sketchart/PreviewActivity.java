/*
 * Lets the user pick a source image, by camera or gallery, and hands it to the effect screen that
 * matches the mode flags in MainActivity. Both buttons first require all three storage and camera
 * permissions, and mCamMode records which button asked so the permission result can resume the
 * right flow. Camera photos are written to a temp file whose path is kept in mCameraPath, and
 * gallery picks come back through ImagePicker. Both arrive in onActivityResult. A single image is
 * resized to the screen width and passed on through a static field of the next screen. Collage
 * picks of up to eight images are decoded by CollageTask into the static selectedItems list. The
 * screen also shows a banner ad and a four-column grid of other apps, filled when LoadMoreApps
 * calls back onLoadingMoreAppsFinish.
 */
package com.telrania.sketchart;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrania.sketchart.Pojos.MoreAppPOJO;
import com.telrania.sketchart.model.LoadMoreApps;
import com.telrania.sketchart.model.MoreAppsListener;
import com.telrania.sketchart.utils.ImageFileFilter;
import com.telrania.sketchart.utils.MyUtils;
import com.telrania.sketchart.utils.ResizeImage;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Preview Activity to select image for effects
 */
public class PreviewActivity extends AppCompatActivity implements MoreAppsListener {

    /**
     * The view and animation fields are filled by ButterKnife.bind in onCreate, so they must not
     * be touched before that call.
     */
    @BindView(R.id.btn_camera_preview)
    Button mBtnCamera;
    @BindView(R.id.btn_gallery_preview)
    Button mBtnGallery;
    @BindView(R.id.rootView_preview)
    RelativeLayout rlRootView;
    @BindView(R.id.banner_ad_container_preview)
    LinearLayout mLlAdContainer;
    @BindView(R.id.rv_moreapps_preview)
    RecyclerView rvMoreApps;
    @BindView(R.id.txt_moreapps_preview)
    TextView mTxtMoreApps;
    @BindAnim(R.anim.scale)
    Animation mAnimScale;
    @BindAnim(R.anim.slide_right)
    Animation mAnimSlideRight;

    /**
     * Static, so the decoded collage bitmaps can be reached from other classes without an Intent;
     * each onCreate replaces it with a new empty list, and only CollageTask adds to it.
     */
    static ArrayList<Bitmap> selectedItems;

    private AdView mGmsAdView;
    /**
     * Collage-mode picker results, set in onActivityResult just before CollageTask reads them on a
     * background thread.
     */
    private ArrayList<Image> mImagesArray;
    private ArrayList<MoreAppPOJO> mAlMoreApps;
    /**
     * The same three permissions gate both buttons; all of them must be granted before either flow
     * continues.
     */
    private final String[] mPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * The last decoded single image, handed to the next screen by launchActivity.
     */
    private Bitmap mBitmap = null;
    /**
     * Set by whichever button last asked for permissions, so onRequestPermissionsResult reopens
     * the camera or the gallery to match.
     */
    private boolean mCamMode = false;
    /**
     * Set by createImageFile before the camera app starts, and read when request 1 returns
     * RESULT_OK; it is saved and restored across recreation.
     */
    private String mCameraPath;
    private ResizeImage resizeImage;
    /**
     * Screen width in pixels, passed as the target width to every ResizeImage.getBitmap call.
     */
    private int mScreenWidth;

    /**
     * The name gets the pattern yyyyMMdd_HHmmss, and createTempFile adds its own unique part
     * before ".jpg", so two shots in the same second still get different files. An IOException
     * from creating the file is passed to the caller.
     */
    private File createImageFile() throws IOException {
        //Create an image file name
        SimpleDateFormat timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + timeStamp.format(new Date()) + "_";
        // getExternalFilesDir can return null when shared storage is unavailable, and
        // createTempFile then falls back to the default temporary directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  //prefix
                ".jpg",  //suffix
                storageDir //directory
        );

        // Save the file path for reading the captured image
        mCameraPath = image.getAbsolutePath();
        return image;
    }

    private void dispatchTakePictureIntent() {
        // If no app can handle the capture intent, the method returns without any message to the
        // user.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // A failure is swallowed, so photoFile stays null and the camera is not started.
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A content URI from FileProvider lets the camera app write into this app's file;
                // the authority string must match a provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this, "com.telrania.sketchart.provider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Request code 1 is what onActivityResult uses to recognise a camera result.
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    /**
     * Checks the mode flags in order frame, edit, collage, and the first one set wins. If none is
     * set, no screen starts and this one stays open. Frame and edit receive mBitmap through a
     * static field. Collage receives no bitmap here because its images are already in
     * selectedItems. finish() drops this screen from the back stack.
     */
    private void launchActivity() {
        if (MainActivity.sFrameEffectMode) {
            FramesEffectActivity.SFramesEffectBitmap = mBitmap;
            // Preview Activity will call Frames Effect Activity
            Intent i = new Intent(this, FramesEffectActivity.class);
            startActivity(i);
            finish();
        } else if (MainActivity.sEditMode) {
            EditActivity.SEditBitmap = mBitmap;
            // Preview Activity will call Edit Activity
            Intent i = new Intent(this, EditActivity.class);
            startActivity(i);
            finish();
        } else if (MainActivity.SCollageMode) {
            // Preview Activity will call Collage Activity
            Intent i = new Intent(this, CollageActivty.class);
            startActivity(i);
            finish();
        }
    }

    /**
     * Check for permission
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Loads ADS
     */
    public void loadGmsBannerAD() {
        mLlAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }

    /**
     * ON ACTIVITY RESULT
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;
        try {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                imagePath = mCameraPath;
            }
            // True only for results that belong to the ImagePicker library, so a camera result
            // skips this block.
            if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                if (MainActivity.SCollageMode) {
                    mImagesArray = (ArrayList<Image>) ImagePicker.getImages(data);
                    // Process all selected images
                    new CollageTask().execute();
                    return;
                }
                try {
                    // Process selected single image
                    ArrayList<Image> images = (ArrayList<Image>) ImagePicker.getImages(data);
                    // A single pick uses the first image; an empty list throws here, and the inner
                    // catch returns without any message.
                    imagePath = images.get(0).getPath();

                    //block folder selection
                    File file = new File(imagePath);
                    ImageFileFilter imageFilter = new ImageFileFilter(file);
                    boolean accept = imageFilter.accept(new File(imagePath));

                    // A path that the filter rejects shows a toast and stops, so nothing is
                    // decoded or launched.
                    if (!accept) {
                        Toast.makeText(this, "Please Select Only Images", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // Null when the camera was cancelled (request 1 without RESULT_OK) or when the result
            // came from neither source.
            if (imagePath == null) {
                Toast.makeText(this, "please select image again", Toast.LENGTH_SHORT).show();
                return;
            }

            // getBitmap receives the path and the screen width, and launchActivity then hands the
            // result to the screen chosen by the mode flags.
            mBitmap = resizeImage.getBitmap(imagePath, mScreenWidth);
            launchActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On Back Press Alert Dialog
     */
    @Override
    public void onBackPressed() {
        // Back asks for confirmation: Yes finishes this screen, and No only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the path covers the case where the activity was rebuilt while the camera app
        // was open; without it, the camera result would find a null path and show the "select
        // image again" toast.
        if (savedInstanceState != null) {
            mCameraPath = savedInstanceState.getString("cameraPath");
        }
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        // permitAll turns off StrictMode thread checks for the main thread, so disk or network
        // calls made on it here are not reported.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Get a screen dimensions in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenWidth = displayMetrics.widthPixels;
        try {
            MyUtils utils = new MyUtils(this);
            // Initialize views, ad's, listeners used in this class
            selectedItems = new ArrayList<>();
            mImagesArray = new ArrayList<>();
            mAlMoreApps = new ArrayList<>();
            mGmsAdView = new AdView(this);
            resizeImage = new ResizeImage();
            // Size and unit id are set before loadGmsBannerAD, which adds the view to its
            // container and requests an ad.
            mGmsAdView.setAdSize(AdSize.BANNER);
            mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));
            loadGmsBannerAD();
            // This activity is passed as the listener; the app list arrives later in
            // onLoadingMoreAppsFinish.
            new LoadMoreApps(this, 535, this);
            mBtnCamera.setAnimation(mAnimScale);
            mBtnGallery.setAnimation(mAnimScale);
            mTxtMoreApps.setAnimation(mAnimSlideRight);
            // In collage mode, images come only through the multi-select gallery picker, so the
            // camera button is hidden.
            if (MainActivity.SCollageMode) {
                mBtnCamera.setVisibility(View.GONE);
            }
            utils.setFont(rlRootView);
            if (!utils.isNetworkAvailable()) {
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }
            // mCamMode is set before the permission check so a later grant resumes the camera
            // flow. Edit mode opens CameraActivity and closes this screen, while other modes use
            // the system camera intent.
            mBtnCamera.setOnClickListener(view -> {
                mCamMode = true;
                if (!hasPermissions(PreviewActivity.this, mPermissions)) {
                    ActivityCompat.requestPermissions(PreviewActivity.this, mPermissions, 1);
                } else {
                    if (MainActivity.sEditMode) {
                        Intent intent = new Intent(PreviewActivity.this, CameraActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        dispatchTakePictureIntent();
                    }
                }
            });
            // Clears mCamMode so a permission grant reopens the gallery rather than the camera.
            mBtnGallery.setOnClickListener(view -> {
                mCamMode = false;
                if (!hasPermissions(PreviewActivity.this, mPermissions)) {
                    ActivityCompat.requestPermissions(PreviewActivity.this, mPermissions, 1);
                } else {
                    previewGallery();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The photo's path outlives a rebuild of this screen while the camera app is open. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the "cameraPath" read back in onCreate.
        outState.putString("cameraPath", mCameraPath);
    }

    @Override
    protected void onDestroy() {
        // Null if onCreate's try block failed before the ad view was created.
        if (mGmsAdView != null) {
            mGmsAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> alMoreApps) {
        MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter();
        rvMoreApps.setLayoutManager(new GridLayoutManager(this, 4));
        rvMoreApps.setAdapter(moreAppsAdapter);
        mAlMoreApps = alMoreApps;
        moreAppsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes activity pause and resume on to the IronSource SDK.
        IronSource.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (hasPermissions(this, mPermissions)) {
            if (mCamMode) {
                // The camera button's own flow runs again, now with the permissions.
                mBtnCamera.performClick();
            } else {
                previewGallery();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * More Apps Recycler adapter class
     */
    public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
        @Override
        public int getItemCount() {
            return mAlMoreApps.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // getAdapterPosition is used instead of the position argument, so the click handler
            // reads the row's current position when it is tapped.
            Picasso.get().load(mAlMoreApps.get(holder.getAdapterPosition()).getAppiconImage()).into(holder.mItemAppIcon);
            holder.mItemAppName.setText(mAlMoreApps.get(holder.getAdapterPosition()).getAppName());
            holder.itemView.setOnClickListener(view -> {
                // The stored app id is parsed as a URI and opened with ACTION_VIEW.
                String url = mAlMoreApps.get(holder.getAdapterPosition()).getAppId();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.app_row_layout, parent, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView mItemAppIcon;
            private TextView mItemAppName;

            ViewHolder(View itemView) {
                super(itemView);
                mItemAppIcon = itemView.findViewById(R.id.appicon);
                mItemAppName = itemView.findViewById(R.id.apptext);
            }
        }
    }

    /**
     * Loads all selected images as bitmaps
     */
    @SuppressLint("StaticFieldLeak")
    private class CollageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pdLoading = new ProgressDialog(PreviewActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdLoading.setMessage("\tProcessing Images...");
            pdLoading.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // A new ResizeImage is created for each image inside the loop, and the bitmaps are
            // added in the same order the picker returned.
            for(int i = 0; i < mImagesArray.size(); i++) {
                String imagePath;
                Bitmap bitmap;
                imagePath = mImagesArray.get(i).getPath();
                ResizeImage resizeImage = new ResizeImage();
                bitmap = resizeImage.getBitmap(imagePath, mScreenWidth);
                selectedItems.add(bitmap);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pdLoading.dismiss();
            launchActivity();
        }
    }

    /**
     * To preview gallery view of ImagePicker library
     */
    public void previewGallery() {
        if(MainActivity.SCollageMode) {
            ImagePicker.create(PreviewActivity.this)
                    .folderMode(false)
                    .showCamera(true)
                    .multi()
                    .limit(8)
                    .start();
        } else {
            ImagePicker.create(PreviewActivity.this)
                    .folderMode(false)
                    .showCamera(true)
                    .single()
                    .start();
        }
    }
}
