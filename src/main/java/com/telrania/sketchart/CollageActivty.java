/*
 * Runs a collage editor. onCreate binds the views, sizes the background grid once its width is
 * known, and starts Parse lookups. Each lookup resolves a JSON file URL, which Volley fetches and
 * parses into the sticker, overlay or background lists. It then places the bitmaps from
 * PreviewActivity.selectedItems. Each bottom-bar click calls hideAll, highlights one button with
 * setButtonColor and opens one panel; the pack and background panels pass through an ad dialog
 * whose dismissal calls loadcontent. A pack is downloaded to external storage by DownloadImage and
 * read back by showStickers, and mOnlineMode picks which list Subadapter shows.
 */
package com.telrania.sketchart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.Dialogs.NativeAdDownloadDialog;
import com.telrania.sketchart.Pojos.BgMainPOJO;
import com.telrania.sketchart.Pojos.BgSubPOJO;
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
import com.telrania.sketchart.view.StickerViewNew;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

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

/**
 * Keeps two separate sticker layers. The first is the StickerViewNew children of mFlStickers, for
 * the bitmaps handed in from PreviewActivity. The second is mTextStickerView, which holds the
 * StickerViews taken from stored packs and the TextStickers. Both layers sit inside
 * mRlContainerCollage, the view that saveclick captures as a bitmap.
 */
public class CollageActivty extends AppCompatActivity {
    /**
     * URL of the overlay JSON file; it is read from the Parse row only when the stored copy's
     * change tag does not match.
     */
    private String mUrlOverlya;
    /**
     * URL of the JSON listing the items of the chosen sticker or overlay pack, set by
     * loadSubStickers and requested by jsonReqSubStickers.
     */
    private String mUrlSubCategory;
    /**
     * The StickerView in edit mode inside mTextStickerView; setCurrentEdit and the sticker's
     * onEdit callback move edit mode from the old view to the new one.
     */
    private StickerView mCurrentView;
    /**
     * Stacking order of the StickerViews added by addStickerViewBitmap, last entry on top; onTop
     * moves an entry to the end and a delete removes it.
     */
    private ArrayList<View> mViews;
    /**
     * Text typed into the edit dialog when "Update Text" is pressed.
     */
    String mEditedText;
    /**
     * Text of the sticker being edited, read when the edit dialog opens so the field starts with
     * it.
     */
    String mCurrentText;
    /**
     * TextSticker built in onCreate; the font dialog only applies a font while this is non-null,
     * and each text update replaces it with a new instance.
     */
    TextSticker mTextSticker;
    private FontProvider mFontProvider;
    /**
     * Becomes true once a stored-pack sticker has been added, which tells saveclick that
     * mCurrentView has been set.
     */
    private boolean mStickerSet;
    /**
     * Chooses Subadapter's source: mSubList of remote image URLs when true, or mBitmapList of
     * bitmaps decoded from storage when false.
     */
    private boolean mOnlineMode;
    /**
     * True after the stickers tab and false after the overlays tab. It picks the "stickers" or
     * "overlays" array in the pack JSON and the wording of the unlock dialog.
     */
    private boolean mStickerMode;
    /**
     * True after the backgrounds tab, so that loadcontent opens the background panel rather than a
     * sticker or overlay pack.
     */
    private boolean mBgAdMode;
    /**
     * Display width in pixels, used as both sides of the container for a square background.
     */
    int mScreenWidth;

    /**
     * Pixel height of the last background bitmap, used as the container height for a landscape
     * background.
     */
    int mBackgroundHeight;
    /**
     * Layer that addSticker fills, one StickerViewNew per bitmap.
     */
    @BindView(R.id.flStickers)
    FrameLayout mFlStickers;
    @BindView(R.id.rl_root_bg)
    RelativeLayout mRlRootBg;
    /**
     * Row holding the opacity seekbar for the current StickerViewNew, opened by onEdit and closed
     * by closeSbClick or hideAll.
     */
    @BindView(R.id.llSbStickers)
    LinearLayout mLlStkSeekbar;

    /**
     * The opacity, shadow and size rows below are shown one at a time by textClick, and
     * seekbarClose hides all three.
     */
    @BindView(R.id.ll_opacity_text)
    LinearLayout mLlOpacityText;
    @BindView(R.id.sb_opacity_text)
    SeekBar mSbOpacityText;

    @BindView(R.id.ll_shadow_text)
    LinearLayout mLlShadowText;
    @BindView(R.id.sb_shadow_text)
    SeekBar mSbShadowText;

    @BindView(R.id.ll_size_text)
    LinearLayout mLlSizeText;
    @BindView(R.id.sb_size_text)
    SeekBar mSbSizeText;

    /**
     * Its progress goes straight to StickerViewNew.setOpacity; onCreate starts it at 215 to match
     * the opacity addSticker gives each new sticker.
     */
    @BindView(R.id.sbStickers)
    SeekBar mSbSticker;
    /**
     * Most recently added or edited StickerViewNew; it stays null until addSticker first runs,
     * which is why the opacity listener checks it.
     */
    StickerViewNew mStickerView;
    @BindView(R.id.banner_ad_container_collage)
    LinearLayout mLlBannerAdContainer;
    /**
     * Button that hides the open panels; it is shown next to the pack list and hidden again when a
     * stored sticker is placed.
     */
    @BindView(R.id.ib_hide_bg)
    ImageButton mHideIb;
    /**
     * Strip of text tool buttons handled by textClick.
     */
    @BindView(R.id.hscroll_text)
    HorizontalScrollView mScrollText;
    @BindColor(R.color.blue)
    int mActiveColor;
    @BindColor(R.color.black)
    int mDeactiveColor;
    @BindColor(R.color.pink)
    int mActivePinkColor;
    /**
     * Shows the chosen background bitmap underneath the sticker layers.
     */
    @BindView(R.id.image_main_bg)
    ImageView mMainImage;
    /**
     * Collage area that is resized to the background's shape and captured as the saved bitmap.
     */
    @BindView(R.id.rl_container_collage)
    RelativeLayout mRlContainerCollage;
    /**
     * Hosts the TextStickers and the StickerViews from stored packs, with icons and a double-tap
     * text editor configured in onCreate.
     */
    @BindView(R.id.tsv_collage)
    TextStickerView mTextStickerView;
    /**
     * Grid of packs (stickers or overlays) shown by MainAdapter.
     */
    @BindView(R.id.rv_main_sticker)
    RecyclerView mRvMainSticker;
    /**
     * Grid of the items of one pack shown by Subadapter.
     */
    @BindView(R.id.rv_sub_sticker)
    RecyclerView mRVSubSticker;
    /**
     * Background panel holding the category list and the thumbnail grid.
     */
    @BindView(R.id.ll_bg_server)
    LinearLayout mLlBgServer;
    @BindView(R.id.rv_tvbg_main)
    RecyclerView mRvBgMain;
    @BindView(R.id.rv_bgimages_sub)
    RecyclerView mRvBgSub;
    /**
     * Sticker packs parsed by jsonReqStickers; MainAdapter shows them after stickerclick points it
     * at this list.
     */
    private ArrayList<StickerPOJO> mStickerList;
    /**
     * Items of the chosen pack, each with a name and an image URL. loadcontent clears it before a
     * new fetch, and DownloadImage downloads every entry.
     */
    private ArrayList<StickerSubPOJO> mSubList;
    /**
     * Background categories parsed by jsonRequestMainBg, each with a name and a numeric id kept as
     * refcode.
     */
    private ArrayList<BgMainPOJO> mBGMainList;
    /**
     * Bitmaps decoded from the chosen pack's folder by showStickers, shown by Subadapter when
     * mOnlineMode is false.
     */
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Package id of the chosen pack, used as its folder name under .ReflectionsStickers.
     */
    private String mFileName;
    private MainAdapter mMainAdapter;
    private Subadapter mSubAdapter;
    /**
     * Folder of the chosen pack; loadcontent checks whether it exists to decide between reading
     * from storage and fetching the item list.
     */
    private File mNewFilePath;
    private AdView mAdView;
    /**
     * Stores and retrieves the sticker and overlay JSON on the device together with its change
     * tag.
     */
    private SaveJson mSaveJson;
    private String mUrlSticker;
    private String mJsonTagSticker;
    /**
     * Ad dialog shown before the pack and background panels; its dismiss listener calls
     * loadcontent.
     */
    private AdDialog mAdDialogSub;
    /**
     * Overlay packs parsed by jsonReqOverlays; MainAdapter shows them after overlayclick points it
     * at this list.
     */
    private ArrayList<StickerPOJO> mOverlayList;
    private String mJsonTagOverlay;
    /**
     * Spinner shown when a background category is tapped and dismissed by the thumbnail load
     * callback in BgSubAdapter.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Ad dialog shown on save before moving on to FramesEffectActivity.
     */
    private AdDialog mAdDialog;
    private BgMainAdapter bgMainAdapter;
    private BgSubAdapter bgSubAdapter;
    /**
     * Adapter position of the highlighted background category. It starts at 0 because
     * jsonRequestMainBg opens the first category.
     */
    private int mBgId = 0;
    private String mBgMainUrl;
    /**
     * refCode used by loadSubBackgrounds, parsed from a category's id either for the first
     * category or for the tapped one.
     */
    private int mBgRefCode;
    private String mBgSubUrl;
    ArrayList<BgSubPOJO> mBgSubList;
    /**
     * Picasso target for the full-size background being loaded.
     */
    private Target mBgTarget;
    /**
     * Helper used for the network checks, the screen font and the view-to-bitmap capture on save.
     */
    private MyUtils myUtils;

    /**
     * Cell sizes for square, portrait and landscape backgrounds, computed once in onPreDraw from
     * the grid width and read by BgSubAdapter.
     */
    private double mSqrhigh;
    /**
     * Labels and icons of the five bottom-bar buttons, indexed 0 backgrounds, 1 overlays, 2
     * stickers, 3 text, 4 save, as filled by setIds.
     */
    private TextView[] mArrTv = new TextView[5];
    private ImageView[] mArrIv = new ImageView[5];
    /**
     * Starts at -1 so the first sticker lands at offset 0; each addSticker adds one, giving
     * offsets 0, 100, 200 and so on.
     */
    private int mStkCount = -1;
    String TAG = "EditImage2 ";

    /**
     * Portrait and landscape cell heights and widths, derived in onPreDraw from half the grid
     * width.
     */
    private double mPortraitHigh;
    private double mLandHigh;
    private double mSqrwid;
    private double mPortraitWid;
    private double mLandWid;

    /**
     * refCode of the chosen pack, parsed from its id and passed to loadSubStickers.
     */
    private int mSRefCode;

    /**
     * Adds one bitmap as a new StickerViewNew on top of mFlStickers and makes it the current
     * sticker, so mSbSticker acts on it. Each new sticker is offset 100 px right and down from the
     * last; the third sticker has mStkCount 2 and sits at 200,200. mStkCount is not lowered on
     * delete, so the offsets keep growing for the life of the screen.
     */
    private void addSticker(Bitmap bitmap) {
        mStkCount++;
        StickerViewNew svn = new StickerViewNew(this);
        svn.setBitmap(bitmap, mStkCount * 100, mStkCount * 100);
        svn.setOperationListener(new StickerViewNew.OperationListener() {
            @Override
            public void onDeleteClick(StickerViewNew svn) {
                // Every child of mFlStickers is assumed to be a StickerViewNew, because the casts
                // below depend on it. After a delete, the topmost remaining sticker becomes the
                // current one and gets the selection border.
                mFlStickers.removeView(svn);
                if (mFlStickers.getChildCount() > 0) {
                    mStickerView = (StickerViewNew) mFlStickers.getChildAt(mFlStickers.getChildCount() - 1);
                    mStickerView.drawBorders(true);
                }
            }

            // Tapping a sticker leaves it as the only bordered one and makes it the opacity
            // target. hideAll has just set the seekbar row to GONE, so the branch below runs on
            // every edit and loads this sticker's opacity into the seekbar.
            @Override
            public void onEdit(StickerViewNew stickerView) {
                for (int i = 0; i < mFlStickers.getChildCount(); i++) {
                    ((StickerViewNew) mFlStickers.getChildAt(i)).drawBorders(false);
                }
                stickerView.drawBorders(true);
                mStickerView = stickerView;
                hideAll();
                if (mLlStkSeekbar.getVisibility()==View.GONE) {
                    mLlStkSeekbar.setVisibility(View.VISIBLE);
                    mSbSticker.setProgress(mStickerView.getOpacity());

                }
            }

            // Bringing a sticker to the top needs no extra work here.
            @Override
            public void onTop(StickerViewNew svn) {
            }
        });
        // Only the new sticker is shown selected, so the borders on every earlier sticker are
        // cleared first.
        for (int i = 0; i < mFlStickers.getChildCount(); i++) {
            ((StickerViewNew) mFlStickers.getChildAt(i)).drawBorders(false);
        }
        // 215 matches the starting progress of mSbSticker, so the seekbar and a fresh sticker
        // agree before any edit.
        svn.setOpacity(215);
        mFlStickers.addView(svn);
        mStickerView = svn;
    }

    /**
     * Hides every tool panel and the hide button. Each bottom-bar click calls this before opening
     * its own panel, so only one panel is open at a time.
     */
    private void hideAll() {
        mScrollText.setVisibility(View.GONE);
        mLlOpacityText.setVisibility(View.GONE);
        mLlShadowText.setVisibility(View.GONE);
        mLlSizeText.setVisibility(View.GONE);
        mHideIb.setVisibility(View.GONE);
        mRvMainSticker.setVisibility(View.GONE);
        mRVSubSticker.setVisibility(View.GONE);
        mLlStkSeekbar.setVisibility(View.GONE);
        mLlBgServer.setVisibility(View.GONE);
    }

    /**
     * Json parsing for Overlays
     *
     * @param response
     */
    private void jsonReqOverlays(JSONObject response) {
        // Builds one StickerPOJO per entry of "categories", with the image URL formed from the
        // rewritten base URL plus the entry's image name. A key missing from an entry leaves that
        // field unset. A missing "imageUrl" or "categories" key throws JSONException before
        // anything is added, and entries are appended without clearing mOverlayList first.
        try {
            String url = response.getString("imageUrl");
            // Swaps one host string for another by plain text replace; a base URL that does not
            // contain the first string passes through unchanged.
            String urlOverlay = url.replace("legacy-assets.example", "assets.example");
            JSONArray categories = response.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                StickerPOJO stickerPOJO = new StickerPOJO();
                JSONObject category = categories.getJSONObject(i);
                if (category.has("name")) {
                    stickerPOJO.setName(category.getString("name"));
                }
                if (category.has("packageId")) {
                    stickerPOJO.setPackageid(category.getString("packageId"));
                }
                if (category.has("id")) {
                    stickerPOJO.setId(category.getString("id"));
                }
                if (category.has("image")) {
                    stickerPOJO.setImage(urlOverlay + category.getString("image"));
                }
                mOverlayList.add(stickerPOJO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parsing stickers json
     *
     * @param response
     */
    private void jsonReqStickers(JSONObject response) {
        // Same parsing as jsonReqOverlays but it fills mStickerList. No adapter is notified here,
        // so the new entries appear the next time stickerclick calls notifyDataSetChanged.
        try {
            String url = response.getString("imageUrl");
            String urlimage = url.replace("legacy-assets.example", "assets.example");
            JSONArray categories = response.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                StickerPOJO stickerPOJO = new StickerPOJO();
                JSONObject category = categories.getJSONObject(i);
                if (category.has("name")) {
                    stickerPOJO.setName(category.getString("name"));
                }
                if (category.has("image")) {
                    stickerPOJO.setImage(urlimage + category.getString("image"));
                }

                if (category.has("packageId")) {
                    stickerPOJO.setPackageid(category.getString("packageId"));
                }
                if (category.has("id")) {
                    stickerPOJO.setId(category.getString("id"));
                }
                mStickerList.add(stickerPOJO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one pack's JSON and appends its items to mSubList, with each image URL formed from
     * the response's "imageUrl" plus the item's image name and no host rewrite. mOnlineMode is set
     * first, so Subadapter counts mSubList while the request runs. The array is picked when the
     * response arrives, using mStickerMode as it is at that moment.
     */
    private void jsonReqSubStickers(String mUrlSubCategory) {
        mOnlineMode = true;
        // 0 = GET
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                mUrlSubCategory, null,
                response -> {
                    try {
                        String url = response.getString("imageUrl");
                        JSONArray categories;
                        if (mStickerMode) {
                            categories = response.getJSONArray("stickers");
                        } else {
                            categories = response.getJSONArray("overlays");
                        }
                        for (int i = 0; i < categories.length(); i++) {
                            StickerSubPOJO stickerSubPOJO = new StickerSubPOJO();
                            JSONObject category = categories.getJSONObject(i);
                            if (category.has("name")) {
                                stickerSubPOJO.setName(category.getString("name"));
                            }
                            if (category.has("image")) {
                                stickerSubPOJO.setImage(url + category.getString("image"));
                            }
                            mSubList.add(stickerSubPOJO);
                        }
                        // Subadapter is refreshed only after the whole array is parsed, so the
                        // grid fills in one step.
                        mSubAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Log.e("substicker volley error", String.valueOf(error)));
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Parses background categories into mBGMainList, keeping each entry's name and id. It then
     * takes the first category's id as mBgRefCode and chains loadSubBackgrounds, so the grid opens
     * on that category. The first category's id has to be present and numeric, since it goes
     * through Integer.parseInt.
     */
    private void jsonRequestMainBg(String mBgMainUrl) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                mBgMainUrl, null,
                response -> {
                    try {
                        Log.i("jsonmainbg", "start");
                        JSONArray categories = response.getJSONArray("categories");
                        for (int i = 0; i < categories.length(); i++) {
                            BgMainPOJO bgMainPOJO = new BgMainPOJO();
                            JSONObject category = categories.getJSONObject(i);
                            if (category.has("name")) {
                                bgMainPOJO.setName(category.getString("name"));
                            }
                            if (category.has("id")) {
                                bgMainPOJO.setRefcode(category.getString("id"));
                            }
                            Log.i("jsonmainbg", "adding");
                            mBGMainList.add(bgMainPOJO);
                        }
                        bgMainAdapter.notifyDataSetChanged();
                        mBgRefCode = Integer.parseInt(mBGMainList.get(0).getRefcode());
                        // The sub request can only start after this list is filled, because
                        // mBgRefCode comes from its first entry.
                        loadSubBackgrounds();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.i("jsonmainbg", "exception" + e.getMessage());
                    }
                },
                error -> {
                    error.printStackTrace();
                    Log.i("jsonmainbg", "vollery error" + error.getMessage());
                });
        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Json parsing for Backgrounds
     * */
    private void jsonRequestSubBg(String mBgSubUrl) {
        // This response uses the lower-case key "imageurl", unlike the other parsers. Each
        // background may carry a "type" of 1, 2 or 3, which BgSubAdapter uses to shape the cell
        // and the container.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                mBgSubUrl, null,
                response -> {
                    try {
                        String imageUrl = response.getString("imageurl");
                        String baseurl = imageUrl.replace("legacy-assets.example", "assets.example");
                        JSONArray categories = response.getJSONArray("backgrounds");
                        // The list is cleared as each response comes in, so it only ever holds the
                        // backgrounds of the latest response.
                        mBgSubList.clear();
                        for (int i = 0; i < categories.length(); i++) {
                            BgSubPOJO bgSubPOJO = new BgSubPOJO();
                            JSONObject category = categories.getJSONObject(i);
                            if (category.has("image")) {
                                bgSubPOJO.setImage(baseurl + category.getString("image"));
                            }
                            if (category.has("type")) {
                                bgSubPOJO.setType(category.getString("type"));
                            }
                            mBgSubList.add(bgSubPOJO);
                        }
                        bgSubAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace
        );

        MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * mAdView must already have its size and unit id, which onCreate sets just before calling
     * this; the view joins the container once the load has started.
     */
    private void loadGmsBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mLlBannerAdContainer.addView(mAdView);
    }

    /**
     * Looks up the AppXML row with refCode 1142 and, when the network is up, requests its JSON
     * file for the background categories. Unlike stickers and overlays, this JSON is not cached
     * with a change tag. A failed query leaves the category list empty.
     */
    private void loadMainBackgrounds() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"));
            query.whereEqualTo("refCode", 1142);// Background refcode
            // Runs once the query finishes. Only a result without an error is used; otherwise
            // nothing happens.
            query.getFirstInBackground((object, e) -> {
                if (e == null) {

                    try {
                        ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                        mBgMainUrl = jsonFile.getUrl();
                        if (myUtils.isNetworkAvailable()) {
                            jsonRequestMainBg(mBgMainUrl);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * this is used to load stickers
     */
    private void loadStickers() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"));
            query.whereEqualTo("refCode", 201);// Main StickerList
            query.getFirstInBackground((object, e) -> {
                if (e == null) {

                    try {
                        // String.valueOf turns a missing tag into the text "null", so the tag
                        // compared is never a null reference.
                        mJsonTagSticker = String.valueOf(object.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag sticker " + mJsonTagSticker);

                        // Inside the lambda, this is the activity, which SaveJson receives as its
                        // context.
                        if (mSaveJson.checkJsonChangeTag("stickers", mJsonTagSticker, this)) {
                            // Load previous json from memory
                            System.out.println("Jsonnn sticker from memory");
                            JSONObject jsonFromInternalStorage = mSaveJson.getJsonFromInternalStorage("stickers", this);
                            jsonReqStickers(jsonFromInternalStorage);
                        } else {
                            // Load fresh json from server
                            System.out.println("Jsonnn sticker from server");
                            ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                            mUrlSticker = jsonFile.getUrl();

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                                    mUrlSticker, null,
                                    response -> {
                                        // The JSON is stored before parsing, so a later launch
                                        // with an unchanged tag can skip the download.
                                        mSaveJson.saveJsonToInternalStorage("stickers", mJsonTagSticker, response, this);
                                        jsonReqStickers(response);
                                    },
                                    error -> Log.e("sticker volley error", String.valueOf(error)));
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loadSubStickers the sticker based on its refcode
     *
     * @param srefCode
     */
    private void loadSubStickers(int srefCode) {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"));
            query.whereEqualTo("refCode", srefCode);
            query.getFirstInBackground((object, e) -> {
                if (e == null) {
                    try {
                        try {
                            ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                            mUrlSubCategory = jsonFile.getUrl();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (myUtils.isNetworkAvailable()) {
                            jsonReqSubStickers(mUrlSubCategory);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after the sub ad dialog closes, or straight away when offline, and opens what the last
     * tab asked for. In background mode it shows the background panel. Otherwise it shows the
     * chosen pack from storage when its folder exists, or clears mSubList and fetches the pack's
     * item list. In both pack cases the item grid replaces the pack grid.
     */
    private void loadcontent() {
        if (mBgAdMode) {
            if (myUtils.isNetworkAvailable()) {
                mLlBgServer.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }
        } else {
            // mNewFilePath was set by the pack tap in MainAdapter, which runs before showStkad
            // leads here.
            if (mNewFilePath.exists()) {
                mOnlineMode = false;
                showStickers();
            } else {
                mOnlineMode = true;
                mSubList.clear();
                loadSubStickers(mSRefCode);
            }
            mRvMainSticker.setVisibility(View.GONE);
            mRVSubSticker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Greys out all five icons and labels, then colours the one at position. Passing -1, as
     * onCreate does, leaves them all grey; position has to be between -1 and 4, since the arrays
     * hold five entries.
     */
    private void setButtonColor(int position) {

        for (ImageView iv :
                mArrIv) {
            iv.setColorFilter(mDeactiveColor);
        }
        for (TextView tv :
                mArrTv) {
            tv.setTextColor(mDeactiveColor);
        }

        if (position >= 0) {
            mArrIv[position].setColorFilter(mActiveColor);
            mArrTv[position].setTextColor(mActiveColor);
        }

    }

    /**
     * Moves edit mode to stickerView, clearing it on the previous one, so at most one StickerView
     * shows its edit frame. stickerView must not be null.
     */
    private void setCurrentEdit(StickerView stickerView) {

        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }

        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Shows the full screen ad when online, then opens FramesEffectActivity;
     * offline it opens FramesEffectActivity directly.
     */
    private void showAd() {
        // The listener is attached before show, so closing the ad leads to the same navigation as
        // the offline branch; finish removes this screen from the back stack.
        mAdDialog.setOnDismissListener(dialog -> {
            startActivity(new Intent(this, FramesEffectActivity.class));
            finish();
        });
        if (myUtils.isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            startActivity(new Intent(this, FramesEffectActivity.class));
            finish();
        }
    }

    /**
     * Gate for the pack and background panels: it loads an ad into mAdDialogSub, then either shows
     * it when online, with loadcontent running on dismiss, or calls loadcontent at once when
     * offline.
     */
    private void showStkad() {
        mAdDialogSub.loadAds();
        mAdDialogSub.setOnDismissListener(dialog -> loadcontent());
        if (myUtils.isNetworkAvailable()) {
            mAdDialogSub.show();
        } else {
            loadcontent();
        }
    }

    /**
     * Places a stored pack bitmap as a StickerView inside mTextStickerView, records it in mViews
     * and puts it in edit mode. Setting mStickerSet tells saveclick that mCurrentView now refers
     * to a sticker.
     */
    public void addStickerViewBitmap(final Bitmap bitmap) {
        mStickerSet = true;

        final StickerView stickerView = new StickerView(this);
        stickerView.setImageBitmap(bitmap);


        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker leaves both the order list and the view, so onTop never finds a
                // removed sticker.
                mViews.remove(stickerView);
                mTextStickerView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerViewEdit) {
                // mCurrentView is set by the time any sticker can be tapped, because
                // setCurrentEdit runs when each sticker is added.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerViewEdit;
                mCurrentView.setInEdit(true);
            }

            // Moves the touched sticker to the end of mViews and returns early if it is already
            // last. For example, touching a in [a, b, c] gives [b, c, a]. Only the list order
            // changes here; the children of mTextStickerView are not reordered by this method.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView movedSticker = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), movedSticker);
            }
        });

        mTextStickerView.addView(stickerView);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);

    }

    /**
     * Backgrounds is button 0. mBgAdMode is set before showStkad so that loadcontent opens the
     * background panel.
     */
    @OnClick(R.id.ll_backgrounds)
    void backroundsclick() {
        hideAll();
        setButtonColor(0);
        mBgAdMode=true;
        showStkad();
    }

    /**
     * Closes only the sticker opacity row and leaves the other panels as they are.
     */
    @OnClick(R.id.ibCloseSbStickers)
    void closeSbClick(){
        mLlStkSeekbar.setVisibility(View.GONE);
    }

    /**
     * Downloads and decodes one image, blocking the calling thread, so it must run off the main
     * thread as DownloadImage.doInBackground does. It returns null on IOException, and
     * BitmapFactory also yields null for data it cannot decode, so callers check the result for
     * null.
     */
    public Bitmap getBitFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            connection.disconnect();
            return bitmap;
        } catch (IOException ex) {

        }
        return null;
    }

    /**
     * this is used to load overlays
     */
    public void loadOverlays() {

        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"));
            query.whereEqualTo("refCode", 270);//  OverLays refcode
            query.getFirstInBackground((object, e) -> {
                if (e == null) {

                    try {
                        mJsonTagOverlay = String.valueOf(object.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag overlay " + mJsonTagOverlay);

                        if (mSaveJson.checkJsonChangeTag("overlays", mJsonTagOverlay, this)) {
                            // Load previous json from memory
                            System.out.println("Jsonnn overlay from memory");
                            JSONObject jsonFromInternalStorage = mSaveJson.getJsonFromInternalStorage("overlays", this);
                            jsonReqOverlays(jsonFromInternalStorage);
                        } else {
                            // Load fresh json from server
                            System.out.println("Jsonnn overlay from server");
                            ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                            mUrlOverlya = jsonFile.getUrl();

                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                                    mUrlOverlya, null,
                                    response -> {
                                        mSaveJson.saveJsonToInternalStorage("overlays", mJsonTagOverlay, response, this);
                                        jsonReqOverlays(response);
                                    },
                                    error -> Log.e("overlays volley error", String.valueOf(error)));
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the JSON file for category mBgRefCode and, when online, requests its backgrounds.
     * mBgRefCode must be set before the call, either by jsonRequestMainBg for the first category
     * or by a category tap in BgMainAdapter.
     */
    public void loadSubBackgrounds() {
        try {
            ParseQuery<ParseObject> query = ParseQuery.getQuery("AppXML");
            query.selectKeys(Arrays.asList(
                    "jsonFile",
                    "jsonChangeTag"));
            query.whereEqualTo("refCode", mBgRefCode);// Main Background refcode
            query.getFirstInBackground((object, e) -> {
                if (e == null) {

                    try {
                        ParseFile jsonFile = (ParseFile) object.get("jsonFile");
                        mBgSubUrl = jsonFile.getUrl();
                        if (myUtils.isNetworkAvailable()) {
                            jsonRequestSubBg(mBgSubUrl);
                        }
                    } catch (IllegalStateException ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back first closes the background panel if it is open; otherwise it asks before finishing,
     * and the other panels stay open behind the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mLlBgServer.getVisibility() == View.VISIBLE) {
            mLlBgServer.setVisibility(View.GONE);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit").setIcon(R.mipmap.ic_launcher).setMessage("Do you really want to exit?").setPositiveButton("Yes", (dialog, which) -> finish()).setNegativeButton("No", (dialog, which) -> dialog.cancel()).create();
            builder.show();
        }
    }

    /**
     * Setup order matters. ButterKnife.bind runs before any bound view is used, setIds runs before
     * setButtonColor(-1), and every list and adapter that a network callback notifies is created
     * before the requests start. The banner view gets its size and unit before loadGmsBannerAd.
     * The stickers from PreviewActivity.selectedItems are added in list order, so the last one
     * ends up on top.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_collage);
        ButterKnife.bind(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenWidth = displaymetrics.widthPixels;
        myUtils = new MyUtils(this);
        myUtils.setFont(mRlRootBg);


        mStickerList = new ArrayList<>();
        mOverlayList = new ArrayList<>();
        mSubList = new ArrayList<>();
        mBitmapList = new ArrayList<>();

        // The button arrays must be filled before setButtonColor reads them.
        setIds();
        mBGMainList = new ArrayList<>();
        mBgSubList = new ArrayList<>();
        bgMainAdapter = new BgMainAdapter(mBGMainList);
        mRvBgMain.setAdapter(bgMainAdapter);
        mRvBgMain.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // SHowing Ads
        mAdDialogSub = new AdDialog(this, getString(R.string.admob_sticker_full_id));
        mAdDialogSub.setCancelable(false);
        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);
        // The panel is made visible so mRvBgSub gets laid out and measured; the pre-draw listener
        // below reads the width and then hides the panel again.
        mLlBgServer.setVisibility(View.VISIBLE);
        mRvBgSub.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the sizes are computed only on the first draw.
                mRvBgSub.getViewTreeObserver().removeOnPreDrawListener(this);

                // Square
                mSqrwid = mRvBgSub.getMeasuredWidth() / 2;
                mSqrhigh = mSqrwid;
                // Portrait
                mPortraitWid = mRvBgSub.getMeasuredWidth() / 2;
                mPortraitHigh = mPortraitWid * 850 / 612;
                // Landscape
                mLandWid = mRvBgSub.getMeasuredWidth() / 2;
                mLandHigh = mLandWid * 612 / 850;
                mLlBgServer.setVisibility(View.GONE);

                // The adapter is created only after the sizes exist, so the first binding already
                // has real cell sizes.
                bgSubAdapter = new BgSubAdapter(mBgSubList);
                mRvBgSub.setAdapter(bgSubAdapter);
                mRvBgSub.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

                // Returning true lets this first frame draw.
                return true;
            }
        });
        mProgressDialog = new ProgressDialog(this);
        // Both grids use three columns; MainAdapter starts on the sticker list, and Subadapter
        // reads the activity's lists directly.
        mMainAdapter = new MainAdapter(mStickerList);
        mSubAdapter = new Subadapter();
        mRvMainSticker.setLayoutManager(new GridLayoutManager(this, 3));
        mRVSubSticker.setLayoutManager(new GridLayoutManager(this, 3));
        mRvMainSticker.setAdapter(mMainAdapter);
        mRVSubSticker.setAdapter(mSubAdapter);

        // mSaveJson has to exist before loadStickers and loadOverlays, whose callbacks use it.
        mSaveJson = new SaveJson();
        mHideIb = (ImageButton) findViewById(R.id.ib_hide_bg);
        mViews = new ArrayList<View>();
        loadMainBackgrounds();

        mFontProvider = new FontProvider(getResources());

        // Four icons for mTextStickerView, each paired with the event that runs when it is
        // touched: delete, zoom, horizontal flip and vertical flip.
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_delete), 1);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_resize), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip), 0);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon flipVIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.icon_flip_vertical), 2);
        flipVIcon.setIconEvent(new FlipVerticallyEvent());

        mTextStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon,flipVIcon));

        mTextStickerView.setLocked(false);
        mTextStickerView.setConstrained(true);

        // Template text sticker with a transparent drawable, black centred text and a size that
        // fits its text.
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

            // Opens an edit dialog only when the current sticker is a TextSticker, starting the
            // field with the current text; "Update Text" writes the new text into that sticker and
            // refits its size.
            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    View layout = LayoutInflater.from(CollageActivty.this).inflate(R.layout.dialog_textsticker, null);
                    // this is the text that we want to modify
                    mCurrentText = ((TextSticker) mTextStickerView.getCurrentSticker()).getText();
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                            CollageActivty.this);
                    builder.setView(layout);

                    final EditText edittext = (EditText) layout.findViewById(R.id.dialogEditText);
                    edittext.setText(mCurrentText);
                    edittext.requestFocus();

                    builder.setCancelable(false).setPositiveButton("Update Text",
                            (dialog, id) -> {
                                // The height logged below comes from this new mTextSticker, not
                                // from the sticker whose text was just changed.
                                mTextSticker = new TextSticker(getApplicationContext());
                                mEditedText = edittext.getText().toString();
                                ((TextSticker) mTextStickerView.getCurrentSticker())
                                        .setText(mEditedText);
                                ((TextSticker) mTextStickerView.getCurrentSticker()).resizeText();
                                mTextStickerView.invalidate();
                                float height = mTextSticker.getHeight();
                                System.out.println("height of sticker " + height);
                            })
                            .setNegativeButton("Cancel",
                                    (dialog, id) -> dialog.cancel());

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                }
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d(TAG, "onStickerFlipped");
            }

            @Override
            public void onStickerNotClicked() {
                // Tapping outside a sticker redraws the view when a text sticker is current.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    mTextStickerView.invalidate();
                    Log.d(TAG, "onStickerNotClicked");
                }
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }
        });
        // The banner is built in code, and its size and unit id are set before loadGmsBannerAd
        // runs.
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.admob_banner_id));
        Log.i("Calling methods", "");
        loadStickers();
        loadOverlays();
        loadGmsBannerAd();
        // -1 leaves all five bottom-bar buttons grey at start.
        setButtonColor(-1);

        // Each bitmap chosen on the preview screen becomes a StickerViewNew, cascading 100 px per
        // sticker.
        for (int i = 0; i < PreviewActivity.selectedItems.size(); i++) {
            addSticker(PreviewActivity.selectedItems.get(i));
        }

        mHideIb.setOnClickListener(v -> {
            hideAll();
            mRvMainSticker.setVisibility(View.GONE);
            mRVSubSticker.setVisibility(View.GONE);

        });
        // Text opacity starts at full progress, and the sticker seekbar at 215 to match
        // addSticker's default.
        mSbOpacityText.setProgress(255);
        mSbSticker.setProgress(215);

        mSbOpacityText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Alpha is progress divided by 1.2 and truncated, so a progress of 120 gives alpha
                // 100 and 255 gives 212.
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setAlpha((int) (progress / 1.2));
                    mTextStickerView.invalidate();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbShadowText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setShadow(progress / 8);
                    mTextStickerView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbSizeText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Only progress from 20 to 90 is applied as text size; outside that range the
                // sticker keeps its last size.
                if (progress >= 20 && progress <= 90) {
                    if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                        ((TextSticker) mTextStickerView.getCurrentSticker()).setTextsize(progress);
                        mTextStickerView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mSbSticker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // mStickerView is null until addSticker first runs, so moving the seekbar before
                // then does nothing.
                if (mStickerView!=null){
                    mStickerView.setOpacity(progress);
                }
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
     * Dialogs still showing are dismissed and the banner destroyed before the activity goes, so no
     * window stays attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
        if (mAdDialogSub.isShowing()) {
            mAdDialogSub.dismiss();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume alongside the activity's own lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Overlays is button 1. MainAdapter is pointed at mOverlayList, and mStickerMode false makes
     * later pack requests read the "overlays" array. When offline only a toast appears, and the
     * pack grid stays hidden.
     */
    @OnClick(R.id.ll_overlays)
    void overlayclick() {
        hideAll();
        setButtonColor(1);
        mStickerMode = false;
        mBgAdMode = false;
        if (myUtils.isNetworkAvailable()) {
            mMainAdapter.arrayList = mOverlayList;
            mMainAdapter.notifyDataSetChanged();
            mRvMainSticker.setVisibility(View.VISIBLE);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "please enable internet for overlays", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes a bitmap as finalFileName.png inside the pack folder filename under
     * .ReflectionsStickers on external storage, then asks the media scanner to index it. It writes
     * nothing when the canonical target falls outside that root, as a name containing "../" could
     * cause. A failed mkdirs also skips the write, and write errors are printed and ignored.
     */
    public void saveStickers(String finalFileName, Bitmap stickerBitmapImage,
            String filename) {
        String stickersRoot = Environment.getExternalStorageDirectory().toString()
                + "/.ReflectionsStickers/";
        String pathroute = stickersRoot + filename;
        File file = new File(pathroute);
        if (!isInsideFolder(new File(stickersRoot), new File(pathroute, finalFileName + ".png"))) {
            return;
        }
        boolean isDirectoryCreated = true;
        if (!file.exists()) {
            isDirectoryCreated = file.mkdirs();
        }
        if (isDirectoryCreated) {
            try {
                File mediaFile = new File(pathroute, finalFileName + ".png");
                FileOutputStream fileOutputStream = new FileOutputStream(mediaFile);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                        fileOutputStream);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                stickerBitmapImage.compress(Bitmap.CompressFormat.PNG, 100, bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                // The scan result is not used.
                MediaScannerConnection.scanFile(this, new String[]{mediaFile.toString()}, null,
                        (path, uri) -> {

                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Resolves both paths canonically, which removes ".." and follows links, then checks the
     * prefix. The separator appended to the base stops a sibling folder whose name merely starts
     * with the same text from matching; for example base /s with file /s/../x resolves to /x,
     * which does not start with "/s/". An IOException returns false, so the caller skips the file.
     */
    private boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Save is button 4. Selection borders and edit frames are cleared, and the text view is
     * locked, before the snapshot, so that none of them appear in the bitmap taken from
     * mRlContainerCollage. FramesEffectActivity reads that bitmap through its static field after
     * showAd.
     */
    @OnClick(R.id.ll_save)
    void saveclick() {
        hideAll();
        setButtonColor(4);
        if (mFlStickers.getChildCount()>0){
            mStickerView.drawBorders(false);
        }
        if (mStickerSet) {
            mCurrentView.setInEdit(false);
        }
        mTextStickerView.setLocked(true);
        FramesEffectActivity.SFramesEffectBitmap = myUtils.loadBitmapFromView(mRlContainerCollage);
        showAd();
    }

    /**
     * Closes all three text slider rows together.
     */
    public void seekbarClose(View view) {
        mLlOpacityText.setVisibility(View.GONE);
        mLlSizeText.setVisibility(View.GONE);
        mLlShadowText.setVisibility(View.GONE);
    }

    /**
     * The index order here is the position each click handler passes to setButtonColor.
     */
    void setIds() {
        mArrIv[0] = (ImageView) findViewById(R.id.image_backgrounds);
        mArrIv[1] = (ImageView) findViewById(R.id.image_overlays);
        mArrIv[2] = (ImageView) findViewById(R.id.image_stickers);
        mArrIv[3] = (ImageView) findViewById(R.id.image_text);
        mArrIv[4] = (ImageView) findViewById(R.id.image_save);

        mArrTv[0] = (TextView) findViewById(R.id.text_backgrounds);
        mArrTv[1] = (TextView) findViewById(R.id.text_overlays);
        mArrTv[2] = (TextView) findViewById(R.id.text_stickers);
        mArrTv[3] = (TextView) findViewById(R.id.text_text);
        mArrTv[4] = (TextView) findViewById(R.id.text_save);
    }

    /**
     * Rebuilds mBitmapList from the folder of mFileName, decoding the entries from last to first
     * in the order File.list returns them, which is not a fixed order. Only a folder inside the
     * stickers root is read, and a file that fails to decode adds a null entry. It ends by
     * switching Subadapter to storage mode and refreshing it; it runs from loadcontent and after
     * DownloadImage finishes.
     */
    public void showStickers() {
        if (!mBitmapList.isEmpty()) {
            mBitmapList.clear();
        }
        File file = new File(
                Environment.getExternalStorageDirectory().toString() + "/.ReflectionsStickers/"
                        + mFileName);
        File stickersRoot = new File(
                Environment.getExternalStorageDirectory().toString() + "/.ReflectionsStickers/");
        if (file.exists() && isInsideFolder(stickersRoot, file)) {
            String[] children = file.list();
            if (children != null) {
                for (int i = children.length - 1; i >= 0; i--) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath() + "/" + children[i]);
                    mBitmapList.add(bitmap);
                }
            }
        }
        mOnlineMode = false;
        mSubAdapter.notifyDataSetChanged();
    }

    /**
     * Stickers is button 2. MainAdapter is pointed at mStickerList, and mStickerMode true makes
     * later pack requests read the "stickers" array.
     */
    @OnClick(R.id.ll_stickers)
    void stickerclick() {
        hideAll();
        setButtonColor(2);
        mStickerMode = true;
        mBgAdMode = false;
        if (myUtils.isNetworkAvailable()) {
            mMainAdapter.arrayList = mStickerList;
            mMainAdapter.notifyDataSetChanged();
            mRvMainSticker.setVisibility(View.VISIBLE);
            mHideIb.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "please enable internet for stickers", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the text toolbar by view id. Adding text works at any time; every other button needs
     * the current sticker of mTextStickerView to be a TextSticker and shows a toast otherwise.
     */
    public void textClick(View view) {
        switch (view.getId()) {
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
                    ((TextSticker) mTextStickerView.getCurrentSticker()).setStyle(-0.25F);
                    mTextStickerView.invalidate();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_add_text:
                // A new text sticker with a transparent drawable and centred placeholder text,
                // sized to its text; mTextStickerView takes it in through addSticker.
                TextSticker textSticker = new TextSticker(this);
                textSticker.setText("Hello, world!");
                textSticker.setDrawable(
                        ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
                textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                textSticker.resizeText();

                mTextStickerView.addSticker(textSticker);
                Toast.makeText(this, "Double tap text to edit text", Toast.LENGTH_LONG).show();
                break;
            // The size, opacity and shadow buttons each show their own slider row and hide the
            // other two.
            case R.id.btn_size_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    mLlOpacityText.setVisibility(View.GONE);
                    mLlSizeText.setVisibility(View.VISIBLE);
                    mLlShadowText.setVisibility(View.GONE);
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
                    mLlOpacityText.setVisibility(View.VISIBLE);
                    mLlSizeText.setVisibility(View.GONE);
                    mLlShadowText.setVisibility(View.GONE);
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_color_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    // The current sticker is checked again when "ok" is pressed, since the
                    // selection can change while the picker is open.
                    ColorPickerDialogBuilder.with(this)
                            .setTitle("select color")
                            .initialColor(Color.WHITE)
                            .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                            .density(8)
                            .setPositiveButton("ok", (d, lastSelectedColor, allColors) -> {
                                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                                    ((TextSticker) mTextStickerView.getCurrentSticker()).setTextColor(lastSelectedColor);
                                    mTextStickerView.invalidate();
                                }

                            })
                            .setNegativeButton("cancel", (d, which) -> {
                            })
                            .build()
                            .show();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_shadow_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    mLlOpacityText.setVisibility(View.GONE);
                    mLlSizeText.setVisibility(View.GONE);
                    mLlShadowText.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_font_text:
                if (mTextStickerView.getCurrentSticker() instanceof TextSticker) {
                    final List<String> fontNames = mFontProvider.getFontNames();
                    FontsAdapter fontsAdapter = new FontsAdapter(this, fontNames, mFontProvider);
                    android.support.v7.app.AlertDialog.Builder bulider = new android.support.v7.app.AlertDialog.Builder(this)
                            .setTitle("SELECT FONT")
                            .setAdapter(fontsAdapter, (dialog, i) -> {
                                // A chosen font name N loads the asset N.ttf, which is applied to
                                // the current sticker before its size is refitted to the new
                                // typeface.
                                if (mTextSticker != null) {
                                    String typefacePath = fontNames.get(i) + ".ttf";
                                    Typeface typeface = Typeface.createFromAsset(
                                            getAssets(), typefacePath);
                                    ((TextSticker) mTextStickerView
                                            .getCurrentSticker()).setTypeface(typeface);
                                    ((TextSticker) mTextStickerView
                                            .getCurrentSticker()).resizeText();
                                    mTextStickerView.invalidate();
                                }
                            });
                    bulider.show();
                } else {
                    Toast.makeText(this, "please add text sticker", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Text is button 3 and opens the text tool strip.
     */
    @OnClick(R.id.ll_text)
    void textclick() {
        hideAll();
        setButtonColor(3);
        mScrollText.setVisibility(View.VISIBLE);
    }

    /**
     * Grid of backgrounds for the chosen category. Each cell is shaped by the background's type,
     * and a tap loads the full image into mMainImage and reshapes mRlContainerCollage to match.
     * Binding reads mBgSubList directly, which is the same list onCreate passes in.
     */
    class BgSubAdapter extends RecyclerView.Adapter<BgSubAdapter.ViewHolder> {
        /**
         * List whose size gives the item count.
         */
        private ArrayList arrayList;

        BgSubAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {
                // A null type hides the badge and keeps the cell size from the layout. A numeric
                // type other than 1 to 3 shows the badge but keeps that size. A non-numeric type
                // throws NumberFormatException, which the outer catch prints, so that cell's image
                // is not requested.
                if (mBgSubList.get(holder.getAdapterPosition()).getType() != null) {
                    holder.mImgType.setVisibility(View.VISIBLE);
                    switch (Integer.parseInt(mBgSubList.get(holder.getAdapterPosition()).getType())) {
                        case 1:// Sqr
                            Log.i("imagetype", "square" + mSqrhigh);
                            holder.mImgType.setImageResource(R.drawable.thumb_square);
                            holder.mRlItem.setLayoutParams(
                                    new RelativeLayout.LayoutParams((int) mSqrwid, (int) mSqrhigh));
                            break;
                        case 2:// Potrait
                            Log.i("imagetype", "portrait" + mPortraitHigh);
                            holder.mImgType.setImageResource(R.drawable.thumb_potrait);
                            holder.mRlItem.setLayoutParams(
                                    new RelativeLayout.LayoutParams((int) mPortraitWid, (int) mPortraitHigh));
                            break;


                        case 3:// Landscape
                            Log.i("imagetype", "landscape" + mLandHigh);
                            holder.mImgType.setImageResource(R.drawable.thumb_landscape);
                            holder.mRlItem.setLayoutParams(
                                    new RelativeLayout.LayoutParams((int) mLandWid, (int) mLandHigh));
                            break;
                    }
                } else {
                    holder.mImgType.setVisibility(View.GONE);
                }
                com.squareup.picasso.Callback callback = new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The spinner closes once an image beyond position 3 loads, or the last
                        // image loads; with three backgrounds, the image at position 2 finishing
                        // closes it.
                        if (holder.getAdapterPosition() > 3
                                || holder.getAdapterPosition() == mBgSubList.size() - 1) {
                            mProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                };
                // A placeholder shows while the thumbnail downloads.
                Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage()).placeholder(R.drawable.image_loading_portrait).into(holder.mBgItemImg, callback);
                holder.mBgItemImg.setOnClickListener(v -> {
                    // Picasso holds a target weakly, so the field keeps it until the image is in.
                    mBgTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap,
                                Picasso.LoadedFrom from) {
                            mMainImage.setImageBitmap(bitmap);
                            mBackgroundHeight = bitmap.getHeight();
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // A background without a type keeps the full-size layout.
                            String type = mBgSubList.get(holder.getAdapterPosition()).getType();
                            switch (type == null ? 0 : Integer.parseInt(type)) {
                                case 1:// Sqr
                                    // A square background fills a screen-width square container.
                                    param = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth);
                                    break;
                                case 2:// Potrait
                                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.MATCH_PARENT);
                                    break;
                                case 3:// Landscape
                                    // A landscape background uses full width and the bitmap's own
                                    // pixel height.
                                    param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                            mBackgroundHeight);
                                    break;
                            }
                            // Whatever the size, the container is centred on both axes.
                            param.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                            mRlContainerCollage.setLayoutParams(param);
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    Picasso.get().load(mBgSubList.get(holder.getAdapterPosition()).getImage())
                            .into(mBgTarget);
                    // The panel closes at the tap, before the full-size image arrives.
                    mLlBgServer.setVisibility(View.GONE);

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_bg, viewGroup, false);

            return new ViewHolder(view);
        }

        /**
         * Holds the thumbnail, the type badge and the cell layout that is resized per type.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView mImgType;
            ImageView mBgItemImg;
            RelativeLayout mRlItem;

            ViewHolder(View itemView) {
                super(itemView);
                this.mBgItemImg = (ImageView) itemView.findViewById(R.id.iv_bg_item);
                this.mImgType=(ImageView)itemView.findViewById(R.id.iv_image_type);
                this.mRlItem=(RelativeLayout)itemView.findViewById(R.id.rl_item_bg);

            }
        }
    }


    /**
     * Class DownloadImage
     */
    @SuppressLint("StaticFieldLeak")
    class DownloadImage extends AsyncTask<String, String, Bitmap> {
        /**
         * Progress dialog shown and made non-cancelable in onPreExecute and dismissed in
         * onPostExecute.
         */
        NativeAdDownloadDialog nativeAdDownloadDialog = new NativeAdDownloadDialog(CollageActivty.this);
        Bitmap bitmap;


        /**
         * Background Thread
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            // Downloads every item of mSubList in turn and saves each one, named after the item,
            // into the folder mFileName. Items that fail to download are skipped. The return value
            // is the last bitmap fetched, which onPostExecute does not read.
            try{
                for (int i = 0; i < mSubList.size(); i++) {
                    bitmap = getBitFromUrl(mSubList.get(i).getImage());
                    if (bitmap != null) {
                        saveStickers(mSubList.get(i).getName(), bitmap, mFileName);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return bitmap;
        }


        /**
         * After completing background task
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Once the dialog closes, showStickers reads the folder just written, so the pack now
            // shows from storage in offline mode.
            super.onPostExecute(bitmap);
            nativeAdDownloadDialog.dismiss();
            showStickers();

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            nativeAdDownloadDialog.show();
            nativeAdDownloadDialog.setCancelable(false);
        }
    }

    /**
     * Vertical list of background category names; the tapped category turns pink and its
     * backgrounds are requested.
     */
    private class BgMainAdapter extends RecyclerView.Adapter<BgMainAdapter.ViewHolder> {
        private ArrayList arrayList;

        BgMainAdapter(ArrayList arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            try {

                holder.bgitemtext.setText(mBGMainList.get(holder.getAdapterPosition()).getName());
                // When online, the tapped category's id becomes mBgRefCode and its backgrounds
                // load behind a spinner. mBgId is updated even when offline, so the highlight
                // moves either way.
                holder.bgitemtext.setOnClickListener(v -> {
                    if (myUtils.isNetworkAvailable()) {
                        mBgRefCode = Integer.parseInt(
                                mBGMainList.get(holder.getAdapterPosition()).getRefcode());
                        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        mProgressDialog.setTitle("Loading Backgrounds..");
                        mProgressDialog.show();
                        loadSubBackgrounds();
                    } else {
                        Toast.makeText(CollageActivty.this, "Please Enable Internet",
                                Toast.LENGTH_SHORT).show();
                    }

                    mBgId = holder.getAdapterPosition();
                    notifyDataSetChanged();
                });
                // The highlight depends on mBgId, and notifyDataSetChanged after a tap rebinds
                // every row so that only one row stays pink.
                if (mBgId == position) {
                    holder.bgitemtext.setTextColor(
                            mActivePinkColor);
                } else {

                    holder.bgitemtext.setTextColor(getResources().getColor(R.color.white));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_bg_main, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView bgitemtext;

            ViewHolder(View itemView) {
                super(itemView);

                this.bgitemtext = (TextView) itemView.findViewById(R.id.bg_main_text);
            }
        }
    }

    /**
     * Grid of packs. The tab clicks swap arrayList between mStickerList and mOverlayList before
     * notifying.
     */
    private class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
        ArrayList<StickerPOJO> arrayList;

        MainAdapter(ArrayList<StickerPOJO> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Picasso.get().load(arrayList.get(holder.getAdapterPosition()).getImage()).into(holder.itemimg);
            holder.itemtext.setText(arrayList.get(holder.getAdapterPosition()).getName());
            // A tap records the pack's id as mSRefCode (it must be numeric) and its package id as
            // the folder name and path, then calls showStkad. loadcontent then chooses between
            // storage and download.
            holder.itemimg.setOnClickListener(v -> {
                mSRefCode = Integer.parseInt(
                        arrayList.get(holder.getAdapterPosition()).getId());
                mFileName = arrayList.get(holder.getAdapterPosition()).getPackageid();
                mNewFilePath = new File(Environment.getExternalStorageDirectory().toString()
                        + "/.ReflectionsStickers/" + mFileName);
                showStkad();
            });

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_sticker, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;
            TextView itemtext;

            ViewHolder(View itemView) {
                super(itemView);
                this.itemimg = (ImageView) itemView.findViewById(R.id.item_img);
                this.itemtext = (TextView) itemView.findViewById(R.id.item_text);
            }
        }
    }

    /**
     * Grid of one pack's items. The item count and the binding follow mOnlineMode, so it has to be
     * notified whenever that flag or the active list changes.
     */
    private class Subadapter extends RecyclerView.Adapter<Subadapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mOnlineMode ? mSubList.size() : mBitmapList.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // In online mode a cell shows the remote thumbnail, and a tap asks to unlock. "Yes"
            // starts DownloadImage, which saves the whole pack rather than the tapped item.
            if (mOnlineMode) {
                Picasso.get()
                        .load(mSubList.get(holder.getAdapterPosition())
                                .getImage()).into(
                        holder.itemimg);
                holder.itemimg.setOnClickListener(v -> {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CollageActivty.this);
                    builder.setIcon(R.mipmap.ic_launcher);
                    String title;
                    String msg;
                    if (mStickerMode) {

                        title = "Free Stickers";
                        msg = "Do you want to Unlock these Stickers for Free?";
                    } else {

                        title = "Free Overlays";
                        msg = "Do you want to Unlock these Overlays for Free?";
                    }
                    builder.setTitle(title);
                    builder.setMessage(msg)
                            .setCancelable(false)
                            .setPositiveButton("Yes", (dialog, id) -> {
                                DownloadImage downloadImage = new DownloadImage();
                                downloadImage.execute();
                                dialog.cancel();
                            })
                            .setNegativeButton("No", (dialog, id) -> dialog.cancel());

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();


                });
            } else {

                // In storage mode a tap places the bitmap as a StickerView in mTextStickerView and
                // closes the item grid.
                holder.itemimg.setImageBitmap(mBitmapList.get(holder.getAdapterPosition()));
                holder.itemimg.setOnClickListener(v -> {
                    addStickerViewBitmap(mBitmapList.get(holder.getAdapterPosition()));
                    mRVSubSticker.setVisibility(View.GONE);
                    mHideIb.setVisibility(View.GONE);

                });
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_substicker, viewGroup, false);
            return new ViewHolder(view);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView itemimg;

            ViewHolder(View itemView) {
                super(itemView);
                this.itemimg = (ImageView) itemView.findViewById(R.id.item_simg);
            }
        }

    }
}
