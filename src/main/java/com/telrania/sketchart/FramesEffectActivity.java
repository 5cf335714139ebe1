/*
 * Lets the user finish a photo held in the static SFramesEffectBitmap. A GPUImage preview applies
 * colour filters, and a stack of three views (base photo, frame, overlay) takes border, template,
 * bokeh and lighting images. Each category tap first clears the shared lists and mode flags
 * through hideAll, then sets one mode flag, a folder name and a reference code. After an
 * interstitial closes, it either lists files already stored under external storage or asks Parse
 * for a JSON file, fetched with Volley, that lists server images. Server items are only previews
 * until downloaded into the category folder, where a tap applies them; saving snapshots the stack
 * for FinalActivity.
 */
package com.telrania.sketchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindAnim;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.Dialogs.NativeAdDownloadDialog;
import com.telrania.sketchart.Pojos.AfterEffectPOJO;
import com.telrania.sketchart.model.EffectClickListener;
import com.telrania.sketchart.model.EffectsAdapter;
import com.telrania.sketchart.utils.MyApplication;
import com.telrania.sketchart.utils.MyUtils;
import com.telrania.sketchart.view.TouchImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesEffectActivity extends Activity implements EffectClickListener {

    /**
     * Input photo shared with other screens. initAll reads it for both the GL preview and the base
     * layer, and ends the screen at once when it is null or fits to a zero size.
     */
    static Bitmap SFramesEffectBitmap;
    @BindAnim(R.anim.bottom_up)
    Animation bottomup;
    @BindAnim(R.anim.bottom_down)
    Animation bottomdown;
    @BindColor(R.color.blue)
    int mActiveColor;
    @BindColor(R.color.black)
    int mDeActiveColor;
    @BindView(R.id.ib_hide)
    ImageButton mHideIb;
    @BindView(R.id.banner_ad_container_frame)
    LinearLayout mLlBannerAdContainer;
    @BindView(R.id.loadingimg)
    ImageView mLoadingImage;
    @BindView(R.id.rootView_frames_effect)
    RelativeLayout mRootView;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.effectsrecycler)
    RecyclerView mRvEffect;
    private AdView mGmsAdView;
    private RelativeLayout mLayersLayout;
    private RelativeLayout mOverlayLayer;
    private RelativeLayout.LayoutParams mLayersParams;
    private TouchImageView mBaseImageView;
    @BindView(R.id.ib_blend)
    ImageButton mBlendIb;
    @BindView(R.id.ib_save_frames)
    ImageButton mSaveIb;
    @BindView(R.id.ll_effect_layout)
    LinearLayout mLlEffectLayout;
    @BindView(R.id.sb_blend)
    SeekBar mSbBlend;
    private TouchImageView mTopTV;
    private ImageView mFrameImageView;
    @BindView(R.id.ll_seek_bar)
    LinearLayout llBlendSeekLayout;
    private RelativeLayout.LayoutParams mFillParams;
    @BindView(R.id.ib_delete)
    ImageButton mDeleteFrameIb;
    @BindView(R.id.rv_frame)
    RecyclerView mRvFrame;
    private EffectsAdapter mEffectsAdapter;
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    private LocalAdapter mLocalAdapter;
    /**
     * Filled by makeJsonObjectRequest and read by index in DownloadImage, so entry i of each of
     * these four lists must describe the same server item.
     */
    private ArrayList<String> mAlGetItemUrls;
    private ArrayList<String> mAlGetItemNames;
    private ArrayList<String> mAlGetItemThumbnail;
    private ArrayList<String> mAlGetItemForeground;
    /**
     * Parsed server items per category. FramesAdapter shows the list of whichever mode flag is
     * true.
     */
    private ArrayList<AfterEffectPOJO> mAlBorder;
    private ArrayList<AfterEffectPOJO> mAlBokeh;
    private ArrayList<AfterEffectPOJO> mAlSpace;
    private ArrayList<AfterEffectPOJO> mAlTemplate;
    private String mContentStr;
    private FramesAdapter mFramesAdapter;
    @BindView(R.id.serverrecycler)
    RecyclerView mRvServer;
    @BindView(R.id.ll_server)
    LinearLayout llServerLayout;
    private String mUrl;
    /**
     * Icon and label for each tab, filled by setIds in the order effects, border, bokeh, space,
     * templates. setButtonColor indexes both arrays by that order.
     */
    private TextView[] mArrTv = new TextView[5];
    private ImageView[] mArrIv = new ImageView[5];

    /**
     * At most one of these is true at a time: each category click runs hideAll, which sets all
     * four to false, before setting its own. Both adapters and both load methods test them in the
     * order border, bokeh, space, template.
     */
    private Boolean mBorderMode;
    private Boolean mBokehMode;
    private Boolean mSpaceMode;
    private Boolean mTemplateMode;
    /**
     * Stored files per category, filled by loadLocalContent from external storage and shown by
     * LocalAdapter.
     */
    private ArrayList<File> mAlBokehFiles;
    private ArrayList<File> mAlBorderFiles;
    private ArrayList<File> mSpaceFiles;
    private ArrayList<File> mTemplateThumbFiles;
    private ArrayList<File> mTemplateFiles;

    private MyUtils myUtils;
    /**
     * Matched against the refCode column of the Parse class AppXML. Each category click sets its
     * own value, from 294 to 297.
     */
    private int mRefCode;

    /**
     * mAdDialogSub is shown before category content loads; mAdDialog is shown before leaving for
     * FinalActivity.
     */
    private AdDialog mAdDialogSub;
    private AdDialog mAdDialog;

    @BindView(R.id.categorybtn)
    Button mCategoryBtn;

    @OnClick(R.id.ib_blend)
    void blendClick() {
        // hideAll also hides mBlendIb, and the slider opened here changes the alpha of the overlay
        // image mTopTV.
        hideAll();
        openView(llBlendSeekLayout);
    }

    @OnClick(R.id.ll_bokeh)
    void bokehClick() {
        hideAll();
        setButtonColor(2);
        // The flag must be set after hideAll, because hideAll calls setModeFalse; in the other
        // order the mode would be cleared before any content loads.
        mRefCode = 295;
        mContentStr = "bokeh";
        mBokehMode = true;
        showsubad();
    }

    @OnClick(R.id.ll_border)
    void borderClick() {
        hideAll();
        // Index 1 lights the border tab, and "borders" names both the storage folder and the key
        // of the JSON array read from the server.
        setButtonColor(1);
        mRefCode = 294;
        mContentStr = "borders";
        mBorderMode = true;
        showsubad();
    }

    @OnClick(R.id.btn_close_blend)
    void closeSeekClick() {
        closeView(llBlendSeekLayout);
    }

    /**
     * Border and template picks draw into mFrameImageView. Bokeh and lighting picks draw into
     * mTopTV inside mOverlayLayer, which is also emptied so the overlay leaves the stack.
     */
    @OnClick(R.id.ib_delete)
    void deleteFrameClick() {
        // The mode flags decide which layer is cleared; with no mode open, only hideAll runs.
        if (mTemplateMode || mBorderMode) {
            mFrameImageView.setImageBitmap(null);
        } else if (mBokehMode || mSpaceMode) {
            mTopTV.setImageBitmap(null);
            mOverlayLayer.removeAllViews();
        }
        hideAll();
    }

    /**
     * saveClick captures mLayersLayout, not the GL surface. The saved base layer is therefore whatever this
     * method last put into mBaseImageView.
     */
    @OnClick(R.id.ib_done)
    void doneClick() {
        hideAll();
        // The save button returns after effects are applied.
        mSaveIb.setVisibility(View.VISIBLE);
        // Renders the photo through the current filter into a new bitmap, so the chosen effect is
        // baked into the base layer that saveClick captures.
        Bitmap bitmap = mGPUImage.getBitmapWithFilterApplied();
        mBaseImageView.setImageBitmap(bitmap);
    }

    @OnClick(R.id.downloadbtn)
    void downloadClick() {
        // Downloads the items of the last server listing for the open category, off the main
        // thread.
        new DownloadImage().execute();
    }

    @OnClick(R.id.ll_effects)
    void effectClick() {
        hideAll();
        setButtonColor(0);
        mEffectsAdapter.notifyDataSetChanged();
        mLlEffectLayout.setVisibility(View.VISIBLE);
        // Reloads the original photo, which drops any earlier filter, then installs a shader pair
        // that copies each texel unchanged, so the preview starts with no effect.
        mGPUImage.setImage(SFramesEffectBitmap);
        mFilter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        mGPUImage.setFilter(mFilter);
    }

    @OnClick(R.id.ib_hide)
    void hideClick() {
        hideAll();
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes the server panel; otherwise the user must confirm before
        // the screen finishes.
        if (llServerLayout.getVisibility() == View.VISIBLE) {
            llServerLayout.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            (dialog, id) -> FramesEffectActivity.this.finish())
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frameseffect);
        ButterKnife.bind(this);

        // permitAll lifts StrictMode's checks for this thread. hasInternetAccess opens a blocking
        // connection and is called from dialog callbacks on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // init utilities
        myUtils = new MyUtils(this);

        // load content
        initAll();
    }

    @Override
    protected void onDestroy() {
        // Both dialogs exist whenever initAll ran, since they are built before its early return.
        // Their ads are destroyed first, and an open dialog is dismissed after that.
        mAdDialog.destroyAds();
        mAdDialogSub.destroyAds();

        if (mGmsAdView != null)
            mGmsAdView.destroy();

        // Detaching adapters drops the lists' links to the inner adapters, which hold this
        // activity.
        mRvFrame.setAdapter(null);
        mRvServer.setAdapter(null);
        mRvEffect.setAdapter(null);
        mFramesAdapter = null;
        mLocalAdapter = null;
        mEffectsAdapter = null;

        if (mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }

        if (mAdDialogSub.isShowing()) {
            mAdDialogSub.dismiss();
        }

        // The shared bitmap is recycled here, so the next launch must supply a fresh one. A turn of
        // the phone builds this screen again from the same bitmap, so it stays then.
        if (SFramesEffectBitmap != null && !isChangingConfigurations()) {
            // Recycling frees the pixel memory at once instead of waiting for garbage collection.
            SFramesEffectBitmap.recycle();
            SFramesEffectBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void onEffectClicked(GPUImageFilter filter) {
        // Called by EffectsAdapter with the filter for a tapped effect. The GL preview redraws
        // with it, and doneClick later bakes it into the base layer.
        mGPUImage.setFilter(filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told of each pause and resume of this activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * The drawing cache of mLayersLayout holds all three layers: base photo, frame and overlay.
     * FinalActivity reads the result from a static field, so that field must be set before showAd
     * starts it.
     */
    @OnClick(R.id.ib_save_frames)
    void saveClick() {
        setButtonColor(-1);
        // save Screen shot
        mLayersLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(mLayersLayout.getDrawingCache());
        mLlEffectLayout.setVisibility(View.GONE);
        // Set before showAd, because FinalActivity may start as soon as showAd runs when there is
        // no network.
        FinalActivity.sShareBitmap = bitmap;
        mLayersLayout.destroyDrawingCache();
        // start saving activity
        showAd();
    }

    @OnClick(R.id.ll_space)
    void spaceClick() {
        hideAll();
        setButtonColor(3);
        mRefCode = 296;
        // The lighting category uses the folder and JSON key "lighting" with reference code 296.
        mContentStr = "lighting";
        mSpaceMode = true;
        showsubad();
    }

    @OnClick(R.id.ll_templates)
    void templateClick() {
        hideAll();
        setButtonColor(4);
        // Templates use reference code 297 and the "templates" folder, plus a second
        // "templatesforeground" folder for their foreground images.
        mRefCode = 297;
        mContentStr = "templates";
        mTemplateMode = true;
        showsubad();
    }

    private void closeView(final View view) {
        // Acts only on a visible view, so the slide-down animation never plays on one that is
        // already gone.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(bottomdown);
        }
    }

    private void showAd() {
        // The listener is set before the dialog is shown, so FinalActivity opens only after the ad
        // closes. Without network the dialog is skipped and it opens at once.
        mAdDialog.setOnDismissListener(dialog -> {
            startActivity(new Intent(FramesEffectActivity.this, FinalActivity.class));
            finish();
        });
        if (myUtils.isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(FramesEffectActivity.this, FinalActivity.class));
            finish();
        }
    }

    private void showsubad() {
        // Content loads in the dismiss listener, so it waits for the interstitial to close. A
        // stored category folder wins over the server even when online.
        mAdDialogSub.loadAds();
        mAdDialogSub.setOnDismissListener(dialog -> {
            if (isPathExists()) {
                loadLocalContent();
            } else if (hasInternetAccess()) {
                loadServerContent();
            } else {
                Toast.makeText(FramesEffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
            }
        });

        if (myUtils.isNetworkAvailable()) {
            mAdDialogSub.show();
        } else {
            // With no network the dialog is skipped and the same choice runs at once. Here
            // hasInternetAccess returns false, so the toast shows unless the folder exists.
            if (isPathExists()) {
                loadLocalContent();
            } else if (hasInternetAccess()) {
                loadServerContent();
            } else {
                Toast.makeText(FramesEffectActivity.this, "please enable internet", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Writes the bitmap as a PNG to <external storage>/.Sketchart/<path>/<fileName>.png. For
     * example, path "borders" and name "gold" give ".Sketchart/borders/gold.png". Errors are only
     * printed.
     */
    private void SaveImage(String fileName, Bitmap bitmap, String path) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        FileOutputStream fOutputStream = null;
        String folderPath = extStorageDirectory + "/.Sketchart/" + path;
        File file = new File(folderPath);
        boolean success = true;
        if (!file.exists()) {
            // success stays true when the folder already exists; if mkdirs fails nothing is
            // written.
            success = file.mkdirs();
        }
        if (success) {
            try {
                final File imageFile = new File(folderPath, fileName + ".png");
                // fileName comes from server JSON. A name such as "../x" resolves outside the
                // folder, and that file is skipped without notice.
                String basePath = file.getCanonicalPath() + File.separator;
                if (!imageFile.getCanonicalPath().startsWith(basePath)) {
                    return;
                }
                fOutputStream = new FileOutputStream(imageFile);
                BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();

                // Tells the media scanner about the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(
                        FramesEffectActivity.this,
                        new String[]{
                                imageFile.toString()
                        }, null,
                        (scannedPath, uri) -> {
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the connection fails. BitmapFactory also returns null for a body it cannot
     * decode, and both callers skip null results.
     */
    private Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * True only when the probe answers 204 with an empty body, so a network that serves a login
     * page or any other body counts as offline. Connecting and reading each time out after 1.5 s.
     */
    private boolean hasInternetAccess() {
        // Without any network the probe is not tried, and the result is false.
        if (myUtils.isNetworkAvailable()) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL("http://clients3.google.com/generate_204").openConnection());
                urlc.setRequestProperty("User-Agent", "Android");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(1500);
                urlc.setReadTimeout(1500);
                urlc.connect();
                return (urlc.getResponseCode() == HttpURLConnection.HTTP_NO_CONTENT && urlc.getContentLength() == 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Returns the screen to idle: panels closed, save button shown, and every content list
     * emptied. A later category therefore starts from empty lists instead of adding to the last
     * one's items.
     */
    private void hideAll() {
        setButtonColor(-1);
        closeView(mRvFrame);
        closeView(llBlendSeekLayout);
        mHideIb.setVisibility(View.GONE);
        mDeleteFrameIb.setVisibility(View.GONE);
        mSaveIb.setVisibility(View.VISIBLE);
        mLlEffectLayout.setVisibility(View.GONE);
        llServerLayout.setVisibility(View.GONE);
        mBlendIb.setVisibility(View.GONE);
        mAlBorderFiles.clear();
        mAlBokehFiles.clear();
        mSpaceFiles.clear();
        mTemplateThumbFiles.clear();
        mTemplateFiles.clear();
        mAlBorder.clear();
        mAlBokeh.clear();
        mAlSpace.clear();
        mAlTemplate.clear();
        mAlGetItemUrls.clear();
        mAlGetItemThumbnail.clear();
        mAlGetItemForeground.clear();
        mAlGetItemNames.clear();
        setModeFalse();
    }

    /**
     * Builds the view stack and lists, binds GPUImage to the layout's surface, and ends the screen
     * if the photo can't be sized. Nothing after the early return runs in that case.
     */
    private void initAll() {
        // init variables
        mFrameImageView = new ImageView(this);
        mFrameImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mTopTV = new TouchImageView(this);
        mBaseImageView = new TouchImageView(this);
        // Neither dialog can be cancelled, so the app's flow continues only through each dialog's
        // dismiss listener.
        mAdDialogSub = new AdDialog(this, getString(R.string.admob_sticker_full_id));
        mAdDialogSub.setCancelable(false);
        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);

        mRefCode = 0;
        mAlBorder = new ArrayList<>();
        mAlBokeh = new ArrayList<>();
        mAlSpace = new ArrayList<>();
        mAlTemplate = new ArrayList<>();
        mAlGetItemNames = new ArrayList<>();
        mAlGetItemForeground = new ArrayList<>();
        mAlGetItemThumbnail = new ArrayList<>();
        mAlGetItemUrls = new ArrayList<>();
        mAlBorderFiles = new ArrayList<>();
        mAlBokehFiles = new ArrayList<>();
        mSpaceFiles = new ArrayList<>();
        mTemplateThumbFiles = new ArrayList<>();
        mTemplateFiles = new ArrayList<>();

        // GPUImage
        mGPUImage = new GPUImage(this);
        mGPUImage.setGLSurfaceView((GLSurfaceView) findViewById(R.id.surfaceView));
        // CENTER_INSIDE fits the whole photo inside the surface without cropping it.
        mGPUImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        // set filter list
        mEffectsAdapter = new EffectsAdapter(this, this);
        mRvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRvEffect.setAdapter(mEffectsAdapter);
        mEffectsAdapter.notifyDataSetChanged();
        // init relative layouts
        mLayersLayout = new RelativeLayout(this);
        RelativeLayout frameLayer = new RelativeLayout(this);
        mOverlayLayer = new RelativeLayout(this);
        mFramesAdapter = new FramesAdapter();
        mLocalAdapter = new LocalAdapter();
        // bitmapCalculations returns width at [0] and height at [1], which are used as the size of
        // mLayersLayout.
        if (SFramesEffectBitmap != null) {
            // validate bitmap data
            int[] fittedSize = myUtils.bitmapCalculations(FramesEffectActivity.SFramesEffectBitmap, 120);
            // A zero width or height leaves mLayersParams null, which ends the screen below.
            if (fittedSize[0] != 0 && fittedSize[1] != 0) { // bitmap sizes are correct
                mLayersParams = new RelativeLayout.LayoutParams(fittedSize[0], fittedSize[1]);
            }
        }
        if (mLayersParams == null) { // exit
            Toast.makeText(FramesEffectActivity.this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Every layer fills mLayersLayout.
        mFillParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayersParams.addRule(RelativeLayout.END_OF);
        // The order children are added sets the drawing order: mBaseImageView at the bottom, the frame layer
        // in frameLayer above it, and the overlay layer in mOverlayLayer on top.
        mRlContainer.addView(mLayersLayout, mLayersParams);
        mLayersLayout.addView(mBaseImageView, mFillParams);
        mLayersLayout.addView(frameLayer, mFillParams);
        frameLayer.addView(mFrameImageView, mFillParams);
        mLayersLayout.addView(mOverlayLayer, mFillParams);
        // set data of image view after initializing relative layouts
        mBaseImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBaseImageView.setImageBitmap(FramesEffectActivity.SFramesEffectBitmap);
        // init recycler views
        mRvFrame.setAdapter(mLocalAdapter);
        mRvServer.setAdapter(mFramesAdapter);
        mRvFrame.setLayoutManager(new GridLayoutManager(this, 3));
        mRvServer.setLayoutManager(new GridLayoutManager(this, 3));
        // init ids
        setIds();
        // set modes to false
        setModeFalse();
        // The screen opens on the effects tab with the unchanged-copy filter, matching
        // setButtonColor(0) below.
        mLlEffectLayout.setVisibility(View.VISIBLE);
        mGPUImage.setImage(SFramesEffectBitmap);
        mFilter = new GPUImageFilter("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        mGPUImage.setFilter(mFilter);

        // set Color
        setButtonColor(0);
        // intitialize & load admob ads
        mGmsAdView = new AdView(this);
        mGmsAdView.setAdSize(AdSize.BANNER);
        mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));
        loadGmsBannerAd();
        // set fonts

        myUtils.setFont(mRootView);


        // setImageAlpha takes 0 to 255, so the starting value 255 draws the overlay fully opaque.
        mSbBlend.setProgress(255);
        mSbBlend.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTopTV.setImageAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * True once the category folder exists, even if it is empty. An empty folder then shows an
     * empty grid and skips the server load.
     */
    private Boolean isPathExists() {
        Boolean isPath = false;
        // get path
        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
        //obtain selected fragment dirs
        String folderPath = extStorageDirectory + "/.Sketchart/" + mContentStr;
        // get file path
        File file = new File(folderPath);
        if (file.exists()) {
            isPath = true;
        }
        return isPath;
    }

    /**
     * Adds every file under the folder, descending into subfolders. File.listFiles gives null for
     * a path that is not a readable folder; loadLocalContent catches the resulting exception and
     * shows its error toast.
     */
    private void listFiles(String directoryName, ArrayList<File> files) {
        File directory = new File(directoryName);

        // get all the files from a directory
        File[] fList = directory.listFiles();
        for (File file : fList) {
            Log.e("path : ", "  " + file);
            if (file.isFile()) {
                files.add(file);
            } else if (file.isDirectory()) {
                listFiles(file.getAbsolutePath(), files);
            }
        }
    }

    private void loadGmsBannerAd() {
        mLlBannerAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }

    /**
     * Fills only the list for the current mode, opens the grid and swaps the save button for the
     * hide and delete buttons.
     */
    private void loadLocalContent() {
        try {
            // get path
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            //obtain selected fragment dirs
            String folderPath = extStorageDirectory + "/.Sketchart/" + mContentStr;
            // For example, mContentStr "templates" gives the sibling folder "templatesforeground",
            // where DownloadImage writes foregrounds.
            String foregroundFolderPath = extStorageDirectory + "/.Sketchart/" + mContentStr + "foreground";
            if (mBorderMode) {
                listFiles(folderPath, mAlBorderFiles);
            } else if (mBokehMode) {
                listFiles(folderPath, mAlBokehFiles);
            } else if (mSpaceMode) {
                listFiles(folderPath, mSpaceFiles);
            } else if (mTemplateMode) {
                // LocalAdapter pairs each thumbnail with the foreground of the same name.
                listFiles(folderPath, mTemplateThumbFiles);
                listFiles(foregroundFolderPath, mTemplateFiles);
            }
            // open view
            openView(mRvFrame);
            mDeleteFrameIb.setVisibility(View.VISIBLE);
            mHideIb.setVisibility(View.VISIBLE);
            mSaveIb.setVisibility(View.GONE);
            mLocalAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this, "Error occurred plz try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the server panel at once, then asks Parse for the first AppXML row whose refCode
     * matches the category, reading only its jsonFile and jsonChangeTag keys. The file's URL is
     * then fetched as JSON, but only when the probe finds internet access. A failed query leaves
     * the empty panel showing.
     */
    private void loadServerContent() {
        llServerLayout.setVisibility(View.VISIBLE);
        mCategoryBtn.setText(mContentStr);
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            query.whereEqualTo("refCode", mRefCode);
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        System.out.println("XML FILE:" + object.get("jsonFile"));
                        System.out.println("changeTag:" + object.get("jsonChangeTag"));
                        try {
                            ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                            mUrl = jsonFile.getUrl();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (hasInternetAccess()) {
                            makeJsonObjectRequest(mUrl);
                        }
                    } catch (IllegalStateException exe) {
                        exe.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects an object with a base imageUrl, a banner name and an array under the category key.
     * Each entry's relative names are joined to the base; for example, base "B/" with image
     * "x.png" gives "B/x.png".
     */
    private void makeJsonObjectRequest(String url) {

        // Creating volley GET request obj
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null,
                response -> {
                    try {
                        String imageUrl = response.getString("imageUrl");
                        String banner = response.getString("banner");
                        imageUrl = imageUrl.replace("old-images.example", "images.example");
                        // The banner image fills mLoadingImage in the server panel while the list
                        // loads.
                        Picasso.get().load(imageUrl + banner).into(mLoadingImage);
                        JSONArray jsonArray = response.getJSONArray(mContentStr);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AfterEffectPOJO afterEffectPOJO = new AfterEffectPOJO();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject.has("name")) {
                                String name = jsonObject.getString("name");
                                afterEffectPOJO.setName(name);
                                mAlGetItemNames.add(name);
                            }

                            if (jsonObject.has("changeTag")) {
                                String changeTag = jsonObject.getString("changeTag");
                                afterEffectPOJO.setChangeTag(changeTag);
                            }

                            if (jsonObject.has("image")) {
                                String image = jsonObject.getString("image");
                                afterEffectPOJO.setImage(imageUrl + image);
                                mAlGetItemUrls.add(imageUrl + image);
                            }

                            if (jsonObject.has("productId")) {
                                String productId = jsonObject.getString("productId");
                                afterEffectPOJO.setProductId(productId);
                            }

                            // Only templates carry thumbnail and foreground names; FramesAdapter
                            // previews the thumbnail.
                            if (mContentStr.equalsIgnoreCase("templates")) {
                                if (jsonObject.has("thumbnail")) {
                                    String thumbnail = jsonObject.getString("thumbnail");
                                    afterEffectPOJO.setThumbnail(imageUrl + thumbnail);
                                    mAlGetItemThumbnail.add(imageUrl + thumbnail);
                                }

                                if (jsonObject.has("foreground")) {
                                    String foreground = jsonObject.getString("foreground");
                                    afterEffectPOJO.setForeground(imageUrl + foreground);
                                    mAlGetItemForeground.add(imageUrl + foreground);
                                }
                            }

                            // Each entry joins the list for the current mode, which FramesAdapter
                            // reads by the same flag.
                            if (mBorderMode) {
                                mAlBorder.add(afterEffectPOJO);
                            } else if (mBokehMode) {
                                mAlBokeh.add(afterEffectPOJO);
                            } else if (mSpaceMode) {
                                mAlSpace.add(afterEffectPOJO);
                            } else if (mTemplateMode) {
                                mAlTemplate.add(afterEffectPOJO);
                            }
                        }
                        // Lists are only appended here; hideAll empties them on each category
                        // click.
                        mFramesAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
            // A failed request hides the server panel again.
            Toast.makeText(FramesEffectActivity.this, "Error occurred plz try again", Toast.LENGTH_SHORT).show();
            llServerLayout.setVisibility(View.GONE);
        });
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void openView(View view) {
        // Acts only on a hidden view, so the slide-up animation never replays on one already
        // showing.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomup);
        }
    }

    /**
     * Dims all five tabs, then lights the one at index i; -1 lights none. For example, 2 lights
     * the bokeh icon and label.
     */
    private void setButtonColor(int i) {
        for (ImageView icon : mArrIv) icon.setColorFilter(mDeActiveColor);
        for (TextView label : mArrTv) label.setTextColor(mDeActiveColor);
        if (i >= 0) {
            mArrIv[i].setColorFilter(mActiveColor);
            mArrTv[i].setTextColor(mActiveColor);
        }
    }

    private void setIds() {
        mArrIv[0] = (ImageView) findViewById(R.id.image_effects);
        mArrIv[1] = (ImageView) findViewById(R.id.image_border);
        mArrIv[2] = (ImageView) findViewById(R.id.image_bokeh);
        mArrIv[3] = (ImageView) findViewById(R.id.image_space);
        mArrIv[4] = (ImageView) findViewById(R.id.image_templates);

        mArrTv[0] = (TextView) findViewById(R.id.text_effects);
        mArrTv[1] = (TextView) findViewById(R.id.text_border);
        mArrTv[2] = (TextView) findViewById(R.id.text_bokeh);
        mArrTv[3] = (TextView) findViewById(R.id.text_space);
        mArrTv[4] = (TextView) findViewById(R.id.text_templates);
    }

    private void setModeFalse() {
        // Also empties the server item lists, so DownloadImage has nothing to fetch until a new
        // listing arrives.
        mBorderMode = false;
        mBokehMode = false;
        mSpaceMode = false;
        mTemplateMode = false;
        mAlGetItemUrls.clear();
        mAlGetItemThumbnail.clear();
        mAlGetItemForeground.clear();
        mAlGetItemNames.clear();
    }

    /**
     * Shows server images for the current mode as previews only; a tap just asks the user to
     * download first.
     */
    private class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Returns 0 when no mode is open, so the grid is empty after hideAll.
            if (mBorderMode) {
                return mAlBorder.size();
            } else if (mBokehMode) {
                return mAlBokeh.size();
            } else if (mSpaceMode) {
                return mAlSpace.size();
            } else if (mTemplateMode) {
                return mAlTemplate.size();
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                if (mBorderMode) {
                    Picasso.get().load(mAlBorder.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mBokehMode) {
                    Picasso.get().load(mAlBokeh.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mSpaceMode) {
                    Picasso.get().load(mAlSpace.get(position).getImage()).fit().into(holder.mItemServerImg);
                } else if (mTemplateMode) {
                    // Templates preview their thumbnail, since their image field may be unused.
                    Picasso.get().load(mAlTemplate.get(position).getThumbnail()).fit().into(holder.mItemServerImg);
                }
                holder.mItemServerImg.setOnClickListener(v -> Toast.makeText(FramesEffectActivity.this, "Download Images To Apply ", Toast.LENGTH_SHORT).show());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = getLayoutInflater().inflate(R.layout.item_server, parent, false);
            return new ViewHolder(rowView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mItemServerImg;

            ViewHolder(View itemView) {
                super(itemView);
                mItemServerImg = itemView.findViewById(R.id.itemserver);
            }
        }
    }

    /**
     * Shows stored files for the current mode and applies a tapped one. Borders and templates go
     * to the frame layer; bokeh and lighting go to the overlay.
     */
    private class LocalAdapter extends RecyclerView.Adapter<LocalAdapter.ViewHolder> {
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                if (mBorderMode) {
                    Picasso.get().load(mAlBorderFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mBokehMode) {
                    Picasso.get().load(mAlBokehFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mSpaceMode) {
                    Picasso.get().load(mSpaceFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                } else if (mTemplateMode) {
                    Picasso.get().load(mTemplateThumbFiles.get(holder.getAdapterPosition())).into(holder.mItemImg);
                }
                // getAdapterPosition is read when the tap happens, so the click uses the holder's
                // current place, not the position it was bound at.
                holder.mItemImg.setOnClickListener(v -> {
                    if (mBorderMode) {
                        Picasso.get().load(mAlBorderFiles.get(holder.getAdapterPosition())).into(mFrameImageView);
                    } else {
                        if (mBokehMode) {
                            // mTopTV is this layer's only child, so the layer is emptied first;
                            // adding a view that already has a parent throws.
                            mOverlayLayer.removeAllViews();
                            mOverlayLayer.addView(mTopTV, mFillParams);
                            Picasso.get().load(mAlBokehFiles.get(holder.getAdapterPosition())).into(mTopTV);
                            // The blend button appears only for overlays, since the slider changes
                            // mTopTV's alpha.
                            mBlendIb.setVisibility(View.VISIBLE);
                        } else if (mSpaceMode) {
                            mOverlayLayer.removeAllViews();
                            mOverlayLayer.addView(mTopTV, mFillParams);
                            Picasso.get().load(mSpaceFiles.get(holder.getAdapterPosition())).into(mTopTV);
                            mBlendIb.setVisibility(View.VISIBLE);
                        } else if (mTemplateMode) {
                            // A thumbnail goes with the foreground of the same name. One whose
                            // foreground is missing applies nothing.
                            String name = mTemplateThumbFiles.get(holder.getAdapterPosition()).getName();
                            for (File foreground : mTemplateFiles) {
                                if (foreground.getName().equals(name)) {
                                    Picasso.get().load(foreground).into(mFrameImageView);
                                }
                            }
                        }
                    }
                    // After a pick, the grid and its buttons close and the save button returns.
                    mRvFrame.setVisibility(View.GONE);
                    mHideIb.setVisibility(View.GONE);
                    mDeleteFrameIb.setVisibility(View.GONE);
                    mSaveIb.setVisibility(View.VISIBLE);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if (mBorderMode) {
                return mAlBorderFiles.size();
            } else if (mBokehMode) {
                return mAlBokehFiles.size();
            } else if (mSpaceMode) {
                return mSpaceFiles.size();
            } else if (mTemplateMode) {
                return mTemplateThumbFiles.size();
            } else {
                return 0;
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = getLayoutInflater().inflate(R.layout.item_server, parent, false);
            return new ViewHolder(rowView);
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mItemImg;

            ViewHolder(View itemView) {
                super(itemView);
                mItemImg = (ImageView) itemView.findViewById(R.id.itemserver);
            }
        }
    }

    /**
     * Shows a blocking dialog, downloads every item of the last server listing on a worker thread,
     * writes each one to the category folder, and then reloads the grid from disk.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadImage extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;
        Bitmap foreground;
        Bitmap thumbnail;
        NativeAdDownloadDialog nativeAdDownloadDialog = new NativeAdDownloadDialog(FramesEffectActivity.this);

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Templates save two images per entry under one name: the thumbnail in the
                // category folder and the foreground in the folder ending in "foreground".
                // LocalAdapter pairs them by file name.
                if (!mContentStr.equalsIgnoreCase("templates")) {
                    for (int i = 0; i < mAlGetItemUrls.size(); i++) {
                        bitmap = getBitmapFromURL(mAlGetItemUrls.get(i));
                        if (bitmap != null) {
                            // Names supply the file names, so entry i of names must belong to
                            // entry i of the URL list.
                            SaveImage(mAlGetItemNames.get(i), bitmap, mContentStr);
                        }
                    }
                } else {
                    for (int i = 0; i < mAlGetItemThumbnail.size(); i++) {
                        thumbnail = getBitmapFromURL(mAlGetItemThumbnail.get(i));
                        foreground = getBitmapFromURL(mAlGetItemForeground.get(i));
                        if (thumbnail != null) {
                            SaveImage(mAlGetItemNames.get(i), thumbnail, mContentStr);
                        }
                        if (foreground != null) {
                            SaveImage(mAlGetItemNames.get(i), foreground, mContentStr + "foreground");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread after all writes. Reading the folders just written shows the
            // downloads as items that can be applied.
            nativeAdDownloadDialog.dismiss();
            llServerLayout.setVisibility(View.GONE);
            loadLocalContent();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog shows on the main thread before the downloads start; it can't be
            // cancelled, so it stays open until they end.
            nativeAdDownloadDialog.show();
            nativeAdDownloadDialog.setCancelable(false);
        }
    }

}
