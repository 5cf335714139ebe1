/*
 * Lets the user place downloadable image stickers or overlays and editable text stickers on a
 * bitmap handed over through the static SEdit2Bitmap. On save, it renders the framed container to
 * a bitmap and passes it to FinalActivity. Category lists come from Parse AppXML records whose
 * jsonFile is fetched with Volley and cached through SaveJson under a change tag. Tapping a
 * category records its id and package folder, shows an interstitial, and then loadContent either
 * decodes PNGs already saved in that folder or fetches the online item list. Downloading writes
 * every item into the folder, and mOnlineMode then switches Subadapter from remote URLs to local
 * bitmaps.
 */
package com.telrania.sketchart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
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
import com.telrania.sketchart.Pojos.StickerPOJO;
import com.telrania.sketchart.Pojos.StickerSubPOJO;
import com.telrania.sketchart.TextSticker.BitmapStickerIcon;
import com.telrania.sketchart.TextSticker.DeleteIconEvent;
import com.telrania.sketchart.TextSticker.FlipHorizontallyEvent;
import com.telrania.sketchart.TextSticker.FlipVerticallyEvent;
import com.telrania.sketchart.TextSticker.FontProvider;
import com.telrania.sketchart.TextSticker.FontsAdapter;
import com.telrania.sketchart.TextSticker.Sticker;
import com.telrania.sketchart.TextSticker.TextSticker;
import com.telrania.sketchart.TextSticker.TextStickerView;
import com.telrania.sketchart.TextSticker.ZoomIconEvent;
import com.telrania.sketchart.utils.MyApplication;
import com.telrania.sketchart.utils.MyUtils;
import com.telrania.sketchart.utils.SaveJson;
import com.telrania.sketchart.view.StickerView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit2Activity extends Activity {
    private MyUtils                 myUtils;
    /**
     * Category lists filled by jsonReqStickers and jsonReqOverlays. MainAdapter shows whichever
     * list stickerclick or overlayclick assigns to it.
     */
    private ArrayList<StickerPOJO>  mStickerList;
    private ArrayList<StickerPOJO>  mOverlayList;
    /**
     * Items of the selected category while online. jsonReqSubStickers fills it, and both
     * Subadapter and DownloadImage read it.
     */
    private ArrayList<StickerSubPOJO> mSubList;
    /**
     * Bitmaps decoded from the category folder by showStickers. Subadapter uses them as its source
     * when mOnlineMode is false.
     */
    private ArrayList<Bitmap> mBitmapList;
    private MainAdapter mMainAdapter;
    private Subadapter mSubAdapter;
    /**
     * Package id of the tapped category. It names the folder under the external stickers
     * directory, both for reading and for saving.
     */
    private String mFileName;
    private String mUrlOverlya;
    private String mUrlSticker;
    /**
     * Change tags read from the Parse records. Each is passed to SaveJson to check the cache and
     * is stored alongside a freshly downloaded JSON.
     */
    private String mJsonTagOverlay;
    private String mJsonTagSticker;
    private String mUrlSubCategory;
    /**
     * Chooses Subadapter's data: true shows remote thumbnails from mSubList, false shows local
     * bitmaps from mBitmapList. getItemCount reads it as well, so each path that changes it is
     * followed by notifyDataSetChanged on mSubAdapter, either directly or once the request
     * returns.
     */
    private boolean mOnlineMode;
    /**
     * Id of the tapped category, parsed from its string id. loadSubStickers uses it as the refCode
     * of the Parse query.
     */
    private int mSRefCode;
    /**
     * Tint for the selected bottom-bar button. mDeactiveColor below tints all the others.
     */
    @BindColor(R.color.blue)
    int   mActiveColor;
    @BindColor(R.color.black)
    int   mDeactiveColor;
    @BindAnim(R.anim.bottom_down)
    Animation bottomdown;
    @BindAnim(R.anim.bottom_up)
    Animation bottomup;
    @BindView(R.id.rv_main_sticker)
    RecyclerView mRvMainSticker;
    @BindView(R.id.rv_sub_sticker)
    RecyclerView mRVSubSticker;
    @BindView(R.id.image_main_bg)
    ImageView mMainImage;
    @BindView(R.id.ll_opacity_text)
    LinearLayout mLlOpacityText;
    @BindView(R.id.ll_size_text)
    LinearLayout mLlSizeText;
    @BindView(R.id.ll_shadow_text)
    LinearLayout mLlShadowText;
    @BindView(R.id.hscroll_text)
    HorizontalScrollView mScrollText;
    @BindView(R.id.rl_container_edit2)
    RelativeLayout mRLContainerEdit2;
    @BindView(R.id.rl_root_edit2)
    RelativeLayout mRlRootBg;
    @BindView(R.id.banner_ad_container_edit2)
    LinearLayout mLlBannerAdContainer;
    @BindView(R.id.sb_opacity_text)
    SeekBar mSbOpacityText;
    @BindView(R.id.sb_shadow_text)
    SeekBar mSbShadowText;
    @BindView(R.id.sb_size_text)
    SeekBar mSbSizeText;
    @BindView(R.id.tsv_edit2)
    TextStickerView mTextStickerView;
    TextSticker mTextSticker;
    private FontProvider mFontProvider;
    private SaveJson mSaveJson;
    private AdDialog mAdDialog;
    private AdDialog mAdDialogStk;
    private AdView mGmsAdView;
    private File mNewFilePath;
    /**
     * Image stickers in the stacking order this class tracks. onTop moves one to the end, and
     * onDeleteClick removes it.
     */
    private ArrayList<View> mViews;
    /**
     * True after the Stickers button and false after Overlays. It picks the JSON array key in
     * jsonReqSubStickers and the wording of the unlock dialog.
     */
    private boolean mStickerMode;
    /**
     * Set once an image sticker has been added, so that saveclick touches mCurrentView only after
     * it has been assigned.
     */
    private boolean mStickerSet;
    /**
     * The image sticker currently in edit mode. setCurrentEdit keeps just one sticker in that
     * state.
     */
    private StickerView mCurrentView;
    /**
     * Bottom-bar labels and icons, indexed 0 overlays, 1 stickers, 2 text and 3 next. setIds fills
     * them and setButtonColor reads them.
     */
    private TextView[] mArrTv = new TextView[4];
    private ImageView[] mArrIv = new ImageView[4];

    String TAG = "EditImage2 ";

    /**
     * Hand-off slot: the caller stores the picture here before starting this activity. onCreate
     * displays it and onDestroy recycles it.
     */
    static Bitmap SEdit2Bitmap = null;
    @BindView(R.id.ib_hide_bg)
    ImageButton mHideIb;

    /**
     * The sticker text before and after the latest double-tap edit.
     */
    String mEditedText, mCurrentText;


    /**
     * Grid of categories, each with a thumbnail and a name. Its list reference is swapped between
     * the sticker list and the overlay list rather than copied.
     */
    private class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

        ArrayList<StickerPOJO> arrayList;


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;
            TextView itemtext;

            ViewHolder(View v) {
                super(v);
                itemimg   = (ImageView) v.findViewById(R.id.item_img);
                itemtext  = (TextView) v.findViewById(R.id.item_text);
            }
        }

        MainAdapter(ArrayList<StickerPOJO> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public MainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {

            View v = getLayoutInflater().inflate(R.layout.item_sticker, parent, false);
            return new MainAdapter.ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Picasso loads the thumbnail asynchronously from the image URL that the JSON parsers
            // built.
            Picasso.get().load(arrayList.get(holder.getAdapterPosition()).getImage()).into(holder.itemimg);
            holder.itemtext.setText(arrayList.get(holder
                    .getAdapterPosition()).getName());
            // A click sets the three fields that loadContent depends on, then shows the sticker
            // interstitial. The id must be a decimal integer string for parseInt. Indices are read
            // at click time through getAdapterPosition, so a later rebind does not leave a stale
            // position in the lambda.
            holder.itemimg.setOnClickListener(v -> {
                mSRefCode = Integer.parseInt(arrayList.get(holder.getAdapterPosition()).getId());
                mFileName=arrayList.get(holder.getAdapterPosition()).getPackageid();
                // This path is the external storage root plus the package id. showStickers and
                // saveStickers build the same path on their own, so all three must stay in step.
                mNewFilePath = new File(Environment.getExternalStorageDirectory().toString() + "/.SketchartStickers/" + mFileName);
                showStkAd();

            });
        }


        @Override
        public int getItemCount() {
            return arrayList.size();
        }

    }


    /**
     * Shows the selected category's items, with the data source switched by mOnlineMode.
     */
    private class Subadapter extends RecyclerView.Adapter<Subadapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;

            ViewHolder(View v) {
                super(v);
                itemimg = (ImageView) v.findViewById(R.id.item_simg);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

            View v = getLayoutInflater().inflate(R.layout.item_substicker, parent, false);
            return new ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Online items cannot be placed directly. Tapping any one of them asks whether to
            // download the whole category.
            if (mOnlineMode) {
                Picasso.get().load(mSubList.get(holder.getAdapterPosition()).getImage()).into(holder.itemimg);
                holder.itemimg.setOnClickListener(v -> {

                    android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Edit2Activity.this);
                    alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
                    if (mStickerMode) {
                        alertDialogBuilder.setTitle("Free Stickers");
                        alertDialogBuilder.setMessage("Do you want to Unlock these Stickers for Free?");
                    } else {
                        alertDialogBuilder.setTitle("Free Overlays");
                        alertDialogBuilder.setMessage("Do you want to Unlock these Overlays for Free?");
                    }

                    // Yes starts DownloadImage, which saves every item in mSubList, not only the
                    // tapped one. The dialog is non-cancelable, so the user has to pick a button.
                    alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",
                            (dialog, id) -> {
                                new DownloadImage().execute();
                                dialog.cancel();
                            }).setNegativeButton("No",
                            (dialog, id) -> {
                                dialog.cancel();

                            });
                    android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                });
            } else {

                // Offline items are already decoded bitmaps. Tapping one adds it as a new
                // StickerView and closes the item panel.
                holder.itemimg.setImageBitmap(mBitmapList.get(holder.getAdapterPosition()));
                holder.itemimg.setOnClickListener(v -> {

                    addStickerViewBitmap(mBitmapList.get(holder.getAdapterPosition()));
                    closeView(mRVSubSticker);
                    mHideIb.setVisibility(View.GONE);

                });
            }
        }

        @Override
        public int getItemCount() {
            // This must agree with the branch in onBindViewHolder, or indices would run past the
            // list being shown.
            return mOnlineMode ? mSubList.size() : mBitmapList.size();
        }

    }

    /**
     * Downloads every item in mSubList off the main thread into the category folder, then reloads
     * them from disk. As an inner class, it reads mSubList and mFileName when it runs, not when it
     * is created.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadImage extends AsyncTask<String, String, Bitmap> {
        NativeAdDownloadDialog nativeAdDownloadDialog = new NativeAdDownloadDialog(Edit2Activity.this);
        Bitmap bitmap;

        @Override
        protected Bitmap doInBackground(String... strings) {

            try {

                // Items are fetched and saved in order. An item whose fetch returns null is
                // skipped, while a thrown exception ends the loop and later items stay unsaved.
                for (int i = 0; i < mSubList.size(); i++) {

                    bitmap = getBitFromUrl(mSubList.get(i).getImage());
                    if (bitmap != null) {
                        saveStickers(mSubList.get(i).getName(), bitmap, mFileName);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs back on the main thread. After the progress dialog closes, showStickers decodes
            // the saved files and sets mOnlineMode to false, so the panel now lists local bitmaps.
            nativeAdDownloadDialog.dismiss();
            showStickers();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the dialog stays up for the whole download.
            nativeAdDownloadDialog.show();

            nativeAdDownloadDialog.setCancelable(false);
        }

    }


    /**
     * Back asks for confirmation, and only Yes finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit").setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setPositiveButton("Yes", (dialog, id) -> Edit2Activity.this.finish())
                .setNegativeButton("No", (dialog, id) -> dialog.cancel()).create();
        alertDialogBuilder.show();
    }

    /**
     * Binds the views, builds the adapters and ad dialogs, shows the handed-over bitmap, sets up
     * the text sticker view and its seek bars, and starts both catalogue loads.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit2);
        // ButterKnife.bind has to run before any of the annotated views, colours or animations
        // below are used.
        ButterKnife.bind(this);
        myUtils = new MyUtils(this);
        myUtils.setFont(mRlRootBg);
        mStickerList=new ArrayList<>();
        mOverlayList=new ArrayList<>();
        mSubList=new ArrayList<>();
        mBitmapList=new ArrayList<>();
        // setIds fills the button arrays that setButtonColor(-1) relies on further down this
        // method.
        setIds();

        // MainAdapter starts on the sticker list. stickerclick and overlayclick assign the list
        // again before the grid opens.
        mMainAdapter = new MainAdapter(mStickerList);
        mSubAdapter = new Subadapter();

        mRvMainSticker.setLayoutManager(new GridLayoutManager(this, 3));
        mRVSubSticker.setLayoutManager(new GridLayoutManager(this, 3));

        mRvMainSticker.setAdapter(mMainAdapter);

        mRVSubSticker.setAdapter(mSubAdapter);
        mSaveJson = new SaveJson();
        mHideIb=findViewById(R.id.ib_hide_bg);

        // The first dialog serves showAd at save time and the second serves showStkAd when a
        // category is chosen. Each one gets its dismiss listener in those methods.
        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);
        mAdDialogStk = new AdDialog(this, getString(R.string.admob_sticker_full_id));
        mAdDialogStk.setCancelable(false);
        mViews = new ArrayList<>();


        // With no handed-over bitmap there is nothing to edit, so the user gets an error toast and
        // the activity finishes.
        if (SEdit2Bitmap!=null)
            mMainImage.setImageBitmap(SEdit2Bitmap);
        else {
            Toast.makeText(this, "Unknown Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (SEdit2Bitmap!=null) {
            Log.i("zxzxz sizebefore", "width:" + SEdit2Bitmap.getWidth());
            Log.i("zxzxz sizebefore", "height:" + SEdit2Bitmap.getHeight());
            // bitmapCalculations returns a width and a height. If either is zero the container
            // keeps its layout size; otherwise it is resized to these values and centred in its
            // parent.
            int[] size=myUtils.bitmapCalculations(SEdit2Bitmap,120);
            if (size[0]!=0&&size[1]!=0){
                Log.i("zxzxz sizeafter", "width:" + size[0]);
                Log.i("zxzxz sizeafter", "height:" + size[1]);
                RelativeLayout.LayoutParams layoutParams =new RelativeLayout.LayoutParams(size[0],size[1]);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                mRLContainerEdit2.setLayoutParams(layoutParams);
            }
        }

        mFontProvider = new FontProvider(getResources());

        // second argument is the icon's corner position on the sticker
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon flipVerticalIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipVerticalIcon.setIconEvent(new FlipVerticallyEvent());


        // All four corner icons are given to the view together. saveclick later locks the view
        // before the capture.
        mTextStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, flipVerticalIcon));
        mTextStickerView.setLocked(false);
        mTextStickerView.setConstrained(true);

        mTextSticker = new TextSticker(this);
        mTextSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        mTextSticker.setText("Hello, world!");
        mTextSticker.setTextColor(Color.BLACK);
        mTextSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        mTextSticker.resizeText();


        mTextStickerView.setOnStickerOperationListener(new TextStickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {

            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }


            @Override
            public void onStickerNotClicked() {
                // Taps outside all stickers cause a redraw only when the current sticker is a text
                // sticker.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    mTextStickerView.invalidate();


                    Log.d(TAG, "onStickerNotClicked");

                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap on a text sticker opens an edit dialog prefilled with its current
                // text.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Edit2Activity.this);
                    final View dialogView = layoutInflaterAndroid.inflate(R.layout.dialog_textsticker, null);
                    mCurrentText = ((TextSticker) mTextStickerView.getCurrentSticker()).getText();
                    android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(Edit2Activity.this);
                    alertDialogBuilderUserInput.setView(dialogView);

                    final EditText userInputDialogEditText = (EditText) dialogView
                            .findViewById(R.id.dialogEditText);

                    userInputDialogEditText.setText(mCurrentText);
                    userInputDialogEditText.requestFocus();
                    // Update writes the new text into the currently selected sticker, resizes it
                    // to fit and redraws. mTextSticker is given a fresh instance here, and that is
                    // the field the font dialog checks.
                    alertDialogBuilderUserInput.setCancelable(false).setPositiveButton("Update Text", (dialogBox, id) -> {
                        mTextSticker = new TextSticker(getApplicationContext());

                        mEditedText = userInputDialogEditText.getText().toString();
                        ((TextSticker) mTextStickerView.getCurrentSticker()).setText(mEditedText);


                        ((TextSticker) mTextStickerView.getCurrentSticker()).resizeText();


                        mTextStickerView.invalidate();

                    })
                            .setNegativeButton("Cancel",
                                    (dialogBox, id) -> dialogBox.cancel());

                    android.support.v7.app.AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
                    alertDialogAndroid.show();
                }


                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }
        });

        // The banner is built here and loadGmsBannerAD later adds it to its container and requests
        // an ad.
        mGmsAdView = new AdView(this);
        mGmsAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));

        // Both loads are asynchronous, so the category lists may still be filling while the screen
        // is already in use.
        loadStickers();
        loadOverlays();
        loadGmsBannerAD();
        // With -1, every bottom-bar button stays in the inactive colour.
        setButtonColor(-1);
        // Tapping the picture area closes the seek-bar panels and the text toolbar.
        mRLContainerEdit2.setOnClickListener(view -> {
            seekbarClose(view);
            closeView(mScrollText);
        });
        mHideIb.setOnClickListener(view -> hideAll());

        // The progress is set before the listener is attached, so this starting value of 255 is
        // not applied to any sticker.
        mSbOpacityText.setProgress(255);

        mSbOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is divided by 1.2 and truncated: 255 gives 212 and 120 gives 100. Only
                // a selected text sticker changes.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    ((TextSticker) mTextStickerView.getCurrentSticker()).setAlpha((int)(progress / 1.2));

                    mTextStickerView.invalidate();
                }
            }
        });

        mSbShadowText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division by 8 turns progress into shadow steps: 0 to 7 give 0, and 100
                // gives 12.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    ((TextSticker) mTextStickerView.getCurrentSticker()).setShadow((progress / 8));

                    mTextStickerView.invalidate();
                }
            }
        });

        mSbSizeText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Values outside 20 to 90 are ignored. Dragging from 50 to 95, for example, leaves
                // the size at the last in-range value that was reported.
                if (progress >= 20 && progress <= 90) {

                    if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) mTextStickerView.getCurrentSticker()).setTextsize(progress);

                        mTextStickerView.invalidate();

                    }

                }


            }
        });

    }

    /**
     * Dismissing any showing dialogs before the activity goes keeps their windows from leaking.
     * The banner is destroyed and destroyAds is called on both ad dialogs.
     */
    @Override
    protected void onDestroy() {
        if (mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mAdDialogStk.isShowing()) {
            mAdDialogStk.dismiss();
        }
        if (mGmsAdView != null) {
            mGmsAdView.destroy();
        }
        // A turn of the phone builds this screen again from the same bitmap, so it stays.
        if (SEdit2Bitmap!=null && !isChangingConfigurations()){
            SEdit2Bitmap.recycle();
            SEdit2Bitmap=null;
        }
        mAdDialog.destroyAds();
        mAdDialogStk.destroyAds();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume in step with the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * mStickerMode is set before the network check, so it changes even when offline. Without a
     * network only a toast appears, since the categories and their items are remote.
     */
    @OnClick(R.id.ll_stickers)
    void stickerclick () {
        hideAll();
        setButtonColor(1);
        mStickerMode = true;
        if (myUtils.isNetworkAvailable()) {
            mMainAdapter.arrayList = mStickerList;
            mMainAdapter.notifyDataSetChanged();
            openView(mRvMainSticker);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Please Enable Internet For Stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors stickerclick, but with the overlay list and mStickerMode set to false.
     */
    @OnClick(R.id.ll_overlays)
    void overlayclick () {
        hideAll();
        setButtonColor(0);
        mStickerMode = false;
        if (myUtils.isNetworkAvailable()) {
            mMainAdapter.arrayList = mOverlayList;
            mMainAdapter.notifyDataSetChanged();
            openView(mRvMainSticker);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Please Enable Internet For Overlays", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the text toolbar, whose buttons textClick dispatches.
     */
    @OnClick(R.id.ll_text)
    void textclick() {
        hideAll();
        setButtonColor(2);
        openView(mScrollText);
    }

    /**
     * Ends editing on the selected image sticker, if one exists, and locks the text sticker view
     * before showAd captures the container.
     */
    @OnClick(R.id.ll_save)
    void saveclick () {
        hideAll();
        setButtonColor(3);
        if (mStickerSet) {
            mCurrentView.setInEdit(false);
        }
        mTextStickerView.setLocked(true);
        showAd();
    }

    /**
     * Slot order must match the index scheme used by setButtonColor's callers.
     */
    private void setIds () {
        mArrIv[0] = findViewById(R.id.image_overlays);
        mArrIv[1] = findViewById(R.id.image_stickers);
        mArrIv[2] = findViewById(R.id.image_text);
        mArrIv[3] = findViewById(R.id.image_next);
        mArrTv[0] = findViewById(R.id.text_overlays);
        mArrTv[1] = findViewById(R.id.text_stickers);
        mArrTv[2] = findViewById(R.id.text_text);
        mArrTv[3] = findViewById(R.id.text_next);
    }

    /**
     * Resets all four buttons to the inactive colour, then highlights index p. p must be -1, which
     * highlights none, or 0 to 3.
     */
    public void setButtonColor (int p) {
        for (ImageView imageView : mArrIv) {
            imageView.setColorFilter(mDeactiveColor);
        }
        for (TextView textView : mArrTv) {
            textView.setTextColor(mDeactiveColor);
        }
        if (p >= 0) {
            mArrIv[p].setColorFilter(mActiveColor);
            mArrTv[p].setTextColor(mActiveColor);
        }

    }

    /**
     * Only a visible view is hidden, so the slide-down animation plays only on a real change.
     * openView mirrors this for GONE views, and both leave an INVISIBLE view as it is.
     */
    private void closeView (View v) {
        if (v.getVisibility() == View.VISIBLE) {
            v.setVisibility(View.GONE);
            v.startAnimation(bottomdown);
        }
    }

    private void openView (View v) {
        if (v.getVisibility() == View.GONE) {
            v.setVisibility(View.VISIBLE);
            v.startAnimation(bottomup);
        }
    }

    /**
     * Closes all three text seek-bar panels, whichever view is passed in.
     */
    public void seekbarClose(View v) {
        closeView(mLlOpacityText);
        closeView(mLlSizeText);
        closeView(mLlShadowText);
    }

    /**
     * Runs after the category interstitial and needs mNewFilePath and mSRefCode from MainAdapter's
     * click. If the folder already exists (saveStickers creates it), its files are shown from
     * disk. Otherwise the item list is cleared and fetched again. In both cases the category grid
     * closes and the item grid opens.
     */
    private void loadContent() {
        if (mNewFilePath.exists()) {
            mOnlineMode = false;
            showStickers();
        } else {
            mOnlineMode = true;
            mSubList.clear();
            loadSubStickers(mSRefCode);
        }
        closeView(mRvMainSticker);
        openView(mRVSubSticker);
    }

    /**
     * Rebuilds mBitmapList from every file in the category folder and switches Subadapter to local
     * mode. File.list gives names in no guaranteed order, and they are walked from last to first.
     * A missing folder leaves the list empty.
     */
    private void showStickers() {

        if (!mBitmapList.isEmpty()) {
            mBitmapList.clear();
        }

        File file = new File(Environment.getExternalStorageDirectory().toString() + "/.SketchartStickers/" + mFileName);

        if (file.exists()) {
            String[] list = file.list();
            if (list != null) {
                for (int i = list.length - 1; i >= 0; i--) {
                    File singleFile = new File(file.getPath() + "/" + list[i]);
                    Bitmap bitmap = BitmapFactory.decodeFile(singleFile.getPath());
                    mBitmapList.add(bitmap);
                }
            }
        }
        mOnlineMode = false;
        mSubAdapter.notifyDataSetChanged();

    }

 /**
  * Captures the container, with the picture and all stickers, into FinalActivity.sShareBitmap and
  * moves on. This happens after the interstitial is dismissed, or at once when offline. The
  * listener is set before show so that dismissal leads to the capture. If the capture fails, a
  * toast appears and the activity finishes without opening FinalActivity.
  */
 private void showAd() {
     mAdDialog.loadAds();
     mAdDialog.setOnDismissListener(dialog -> {
         try {
             FinalActivity.sShareBitmap = myUtils.loadBitmapFromView(mRLContainerEdit2);
         } catch (Exception e) {
             Toast.makeText(Edit2Activity.this, "Unknow Error Please Try Again", Toast.LENGTH_SHORT).show();
             Edit2Activity.this.finish();
             e.printStackTrace();
             return;
         }
         startActivity(new Intent(Edit2Activity.this, FinalActivity.class));
         finish();
     });
     if (myUtils.isNetworkAvailable()) {
         mAdDialog.show();
     } else {
         try {
             FinalActivity.sShareBitmap = myUtils.loadBitmapFromView(mRLContainerEdit2);
         } catch (Exception e) {
             Toast.makeText(this, "Unknow Error Please Try Again", Toast.LENGTH_SHORT).show();
             finish();
             e.printStackTrace();
             return;
         }

     startActivity(new Intent(this, FinalActivity.class));
     finish();
     }

}

/**
 * Same pattern for categories: loadContent runs once the sticker interstitial is dismissed, or at
 * once without a network. loadAds is called first in both cases.
 */
private void showStkAd() {
     mAdDialogStk.loadAds();
     mAdDialogStk.setOnDismissListener(dialog -> loadContent());
     if (myUtils.isNetworkAvailable()) {
         mAdDialogStk.show();
     } else {
         loadContent();
     }

}

/**
 * Closes every bottom panel and hides mHideIb, which is shown only while a category grid is opened
 * by stickerclick or overlayclick.
 */
private void hideAll() {
     closeView(mScrollText);
     seekbarClose(mLlOpacityText);
     closeView(mRvMainSticker);
     closeView(mRVSubSticker);

        mHideIb.setVisibility(View.GONE);
     }

    /**
     * Dispatches the text toolbar buttons by view id. Every action except add works on the
     * currently selected sticker, and when that is not a TextSticker it only shows a toast.
     */
    public void textClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_text:
                // The new sticker gets the same defaults as the template built in onCreate, apart
                // from the text colour.
                TextSticker tSticker = new TextSticker(this);
                tSticker.setText("Hello, world!");
                tSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                tSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                tSticker.resizeText();
                mTextStickerView.addSticker(tSticker);
                        Toast.makeText(this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_color_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    // The colour is applied inside the OK callback after the selection is checked
                    // again, since it may change while the picker is open.
                    ColorPickerDialogBuilder.with(Edit2Activity.this).setTitle("select color").initialColor(Color.WHITE)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE).density(8).setPositiveButton("ok", (dialog, selectedColor, allColors) -> {
                        if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                            ((TextSticker) mTextStickerView.getCurrentSticker()).setTextColor(selectedColor);

                            mTextStickerView.invalidate();

                        }
                    }).setNegativeButton("cancel", (dialog, which) -> {
                    }).build().show();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.btn_font_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    List<String> fontNames = mFontProvider.getFontNames();
                    FontsAdapter fontsAdapter = new FontsAdapter(Edit2Activity.this, fontNames, mFontProvider);


                    new android.support.v7.app.AlertDialog.Builder(Edit2Activity.this).setTitle("SELECT FONT")
                            .setAdapter(fontsAdapter, (dialog, item) -> {
                                // mTextSticker is assigned in onCreate and again on each text
                                // update, so this check passes whenever onCreate has run.
                                if (mTextSticker != null) {

                                    // The chosen name plus .ttf is loaded from assets, so each
                                    // name from FontProvider must match an asset file. The sticker
                                    // is then resized to fit the new typeface.
                                    Typeface typeface = Typeface.createFromAsset(Edit2Activity.this.getAssets(), fontNames.get(item) + ".ttf");

                                    ((TextSticker) mTextStickerView.getCurrentSticker()).setTypeface(typeface);
                                    ((TextSticker) mTextStickerView.getCurrentSticker()).resizeText();

                                    mTextStickerView.invalidate();
                                }
                            }).show();

                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }


                break;

            case R.id.btn_bold_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    ((TextSticker) mTextStickerView.getCurrentSticker()).setBold(true);

                    mTextStickerView.invalidate();

                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.btn_italic_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    ((TextSticker) mTextStickerView.getCurrentSticker()).setStyle(-0.25f);

                    mTextStickerView.invalidate();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;


            case R.id.btn_underline_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    ((TextSticker) mTextStickerView.getCurrentSticker()).setUnderline(true);

                    mTextStickerView.invalidate();

                } else {
                            Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                        }
                break;

                    case R.id.btn_opacity_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    // seekbarClose first closes all three panels, so only the chosen seek bar is
                    // left open.
                    seekbarClose(mLlOpacityText);
                    openView(mLlOpacityText);


                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_shadow_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    seekbarClose(mLlOpacityText);
                    openView(mLlShadowText);

                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.btn_size_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {

                    seekbarClose(mLlOpacityText);
                    openView(mLlSizeText);


                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }


                break;
        }
    }

    /**
     * Appends one StickerPOJO for each entry in categories. Each field is set only when its key is
     * present, and image names are appended to the top-level imageUrl after a fixed host-text
     * substitution. With imageUrl "base/" and image "a.png" the result is "base/a.png", so
     * imageUrl must end with its own separator. A missing imageUrl or categories key throws and
     * adds nothing; a malformed later entry stops the loop but keeps the entries before it.
     */
    private void jsonReqOverlays(JSONObject json) {
        try {


            String imageUrl=json.getString("imageUrl").replace("old-assets.example","assets.example");
            JSONArray categories=json.getJSONArray("categories");

            for (int i = 0; i < categories.length(); i++) {
                StickerPOJO stickerMainPOJO = new StickerPOJO();
                JSONObject jsonObject = categories.getJSONObject(i);

                if (jsonObject.has("name"))
                stickerMainPOJO.setName(jsonObject.getString("name"));

                if (jsonObject.has("packageId"))
                    stickerMainPOJO.setPackageid(jsonObject.getString("packageId"));
                if (jsonObject.has("id"))
                    stickerMainPOJO.setId(jsonObject.getString("id"));

                if (jsonObject.has("image"))
                stickerMainPOJO.setImage(imageUrl + jsonObject.getString("image"));

                mOverlayList.add(stickerMainPOJO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as jsonReqOverlays, but into mStickerList. Neither parser notifies MainAdapter,
     * so the grid shows new entries once a button click calls notifyDataSetChanged.
     */
    private void jsonReqStickers(JSONObject json) {
        try {
            String imageUrl=json.getString("imageUrl").replace("old-assets.example","assets.example");
            JSONArray categories=json.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {

                StickerPOJO stickerMainPOJO = new StickerPOJO();
                JSONObject jsonObject = categories.getJSONObject(i);
                if (jsonObject.has("name"))
                stickerMainPOJO.setName(jsonObject.getString("name"));
                if (jsonObject.has("image"))
                    stickerMainPOJO.setImage(imageUrl + jsonObject.getString("image"));
                if (jsonObject.has("packageId"))
                    stickerMainPOJO.setPackageid(jsonObject.getString("packageId"));
                if (jsonObject.has("id"))
                    stickerMainPOJO.setId(jsonObject.getString("id"));

                mStickerList.add(stickerMainPOJO);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a category's item list. The response array key follows mStickerMode, and each image
     * name is appended to imageUrl. Volley delivers the response on the main thread, so the
     * adapter can be notified there directly. Errors are only logged, and the grid stays empty.
     */
    private void jsonReqSubStickers(String url) {
        mOnlineMode=true;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            try {
                String imageUrl=response.getString("imageUrl");
                String arrayKey=mStickerMode?"stickers":"overlays";
                JSONArray jsonArray=response.getJSONArray(arrayKey);
                for (int i = 0; i < jsonArray.length(); i++) {
                    StickerSubPOJO stickerSubPOJO = new StickerSubPOJO();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("name"))
                        stickerSubPOJO.setName(jsonObject.getString("name"));

                    if (jsonObject.has("image"))
                        stickerSubPOJO.setImage(imageUrl + jsonObject.getString("image"));
                    mSubList.add(stickerSubPOJO);

                }
                mSubAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Log.e("substicker volley error", "" + error));
        MyApplication.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Adds the banner created in onCreate to its container and requests an ad with a default
     * AdRequest.
     */
    private void loadGmsBannerAD() {
        mLlBannerAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }


    /**
     * Looks up the AppXML record with refCode 201, reading only jsonFile and jsonChangeTag. If
     * SaveJson accepts the tag, the cached sticker JSON is parsed. Otherwise the file URL is
     * fetched with Volley, stored with the tag and then parsed. A failure at any stage is logged
     * and leaves mStickerList as it was.
     */
    private void loadStickers() {
        {
            try {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
                query.selectKeys(Arrays.asList(
                        "jsonFile",
                        "jsonChangeTag"
                ));

                query.whereEqualTo("refCode", 201);
                query.getFirstInBackground((object, e) -> {
                    if (e == null) {
                        try {

                            mJsonTagSticker = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag sticker " + mJsonTagSticker);
                            if (mSaveJson.checkJsonChangeTag("stickers", mJsonTagSticker, Edit2Activity.this)) {
                                System.out.println("Jsonnn sticker from memory");
                                jsonReqStickers(mSaveJson.getJsonFromInternalStorage("stickers", Edit2Activity.this));

                            } else {
                                System.out.println("Jsonnn sticker from server");
                                mUrlSticker = ((ParseFile) object.get("jsonFile")).getUrl();
                                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, mUrlSticker, null, response -> {
                                    mSaveJson.saveJsonToInternalStorage("stickers", mJsonTagSticker, response, Edit2Activity.this);
                                    jsonReqStickers(response);
                                }, error -> Log.e("sticker volley error", "" + error));
                                MyApplication.getInstance().addToRequestQueue(jsObjRequest);
                            }

                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Same flow as loadStickers, for overlays, using refCode 270 and the overlays cache key.
     */
    private void loadOverlays() {
        {
            try {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
                query.selectKeys(Arrays.asList(
                        "jsonFile",
                        "jsonChangeTag"
                ));

                query.whereEqualTo("refCode", 270);
                query.getFirstInBackground((object, e) -> {
                    if (e == null) {
                        try {

                            mJsonTagOverlay = String.valueOf(object.get("jsonChangeTag"));
                            System.out.println("jsonnnchangetag overlay " + mJsonTagOverlay);
                            if (mSaveJson.checkJsonChangeTag("overlays", mJsonTagOverlay, Edit2Activity.this)) {
                                System.out.println("Jsonnn overlay from memory");
                                jsonReqOverlays(mSaveJson.getJsonFromInternalStorage("overlays", Edit2Activity.this));

                            } else {
                                System.out.println("Jsonnn overlay from server");

                                mUrlOverlya = ((ParseFile) object.get("jsonFile")).getUrl();
                                JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, mUrlOverlya, null, response -> {
                                    mSaveJson.saveJsonToInternalStorage("overlays", mJsonTagOverlay, response, Edit2Activity.this);
                                    jsonReqOverlays(response);
                                }, error -> Log.e("overlays volley error", "" + error));
                                MyApplication.getInstance().addToRequestQueue(jsObjRequest);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Finds the AppXML record for the tapped category's refCode and, when the network is up,
     * passes its jsonFile URL to jsonReqSubStickers. A lookup error ends the flow and nothing is
     * shown.
     */
    private void loadSubStickers(int refCode) {
        try {

            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"
            ));

            query.whereEqualTo("refCode", refCode);
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        // The inner catch means the network check below still runs when reading
                        // jsonFile fails.
                        try {
                            mUrlSubCategory = ((ParseFile) object.get("jsonFile")).getUrl();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (myUtils.isNetworkAvailable()) {
                            jsonReqSubStickers(mUrlSubCategory);
                        }
                    } catch (IllegalStateException e2) {
                        e2.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocking download, called from DownloadImage's background thread; it must stay off the main
     * thread. It returns null on any IOException, and BitmapFactory also returns null when the
     * bytes do not decode as an image.
     */
    private Bitmap getBitFromUrl(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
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
     * The first argument names the file and the third names the folder: fileName star with name
     * pack7 gives pack7/star.png under the stickers directory. The folder is created when needed,
     * and nothing is written if that fails. PNG is lossless, so the quality value 100 has no
     * effect.
     */
    private void saveStickers(String fileName, Bitmap mBitmap, String name) {
        String mFolder = Environment.getExternalStorageDirectory().toString() + "/.SketchartStickers/" + name;

        File folder = new File(mFolder);
        boolean success = true;
        if (!folder.exists()) {
            success = folder.mkdirs();
        }
        if (success) {
            try {
                File file = new File(mFolder, fileName + ".png");
                FileOutputStream fOut = new FileOutputStream(file);
                BufferedOutputStream bos = new BufferedOutputStream(fOut);
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                // The new file is passed to the media scanner with an empty completion callback.
                MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                        (path, uri) -> {
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Wraps the bitmap in a full-size StickerView added as a child of mTextStickerView. The view
     * is recorded in mViews and becomes the one in edit mode.
     */
    private void addStickerViewBitmap(Bitmap b) {
        mStickerSet = true;
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(b);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                mViews.remove(stickerView);
                mTextStickerView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moving the edit state to another sticker clears the previous one first, as
                // setCurrentEdit also does.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews: [A, B, C] with A brought to the top
                // gives [B, C, A]. A sticker that is already last is left alone. Only the list
                // order changes here.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mTextStickerView.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one StickerView in edit mode. The null check covers the first sticker added.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

}
