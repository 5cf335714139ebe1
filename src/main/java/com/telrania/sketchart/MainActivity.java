/*
 * Runs the home screen: it binds views, requests storage, camera and audio permissions, starts
 * banner, more-apps and native-ad loading through listener callbacks, and fetches promo-app data
 * from a Parse record, reusing a stored copy when its change tag matches. The promo list feeds a
 * Handler loop that swaps icons on two image buttons every three seconds, and those buttons open
 * the shown app or its store page. Mode buttons set one static flag, then showAd shows an
 * interstitial dialog whose dismissal, or a missing network, opens the video or preview screen.
 * Back shows either a more-apps grid or a plain confirm dialog.
 */
package com.telrania.sketchart;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.Pojos.BannerPOJO;
import com.telrania.sketchart.Pojos.MoreAppPOJO;
import com.telrania.sketchart.Pojos.PlayStorePOJO;
import com.telrania.sketchart.model.BannerListener;
import com.telrania.sketchart.model.LoadBanners;
import com.telrania.sketchart.model.LoadMoreApps;
import com.telrania.sketchart.model.MoreAppsListener;
import com.telrania.sketchart.model.NativeAds;
import com.telrania.sketchart.model.NativeListener;
import com.telrania.sketchart.model.RvBannerAdapter;
import com.telrania.sketchart.utils.MyApplication;
import com.telrania.sketchart.utils.MyUtils;
import com.telrania.sketchart.utils.SaveJson;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements BannerListener, MoreAppsListener, NativeListener {

    /**
     * Package-visible static mode flags; startClick clears all four and then sets at most one, and
     * showAd reads only sVideoMode, which is boxed and so must be set by startClick before showAd
     * unboxes it.
     */
    static Boolean sEditMode, sFrameEffectMode, sVideoMode, SCollageMode;

    @BindView(R.id.rv_banner_main)
    RecyclerView mRvBanner;

    @BindView(R.id.rootView_main)
    NestedScrollView mRootView;

    @BindView(R.id.txt_moreapps_main)
    TextView mTxtMoreApps;

    @BindView(R.id.native_ad_container_main)
    RelativeLayout mNativeAdContainer;

    @BindView(R.id.img_splash_main)
    ImageView mSplashImage;
    @BindView(R.id.btn_promo1_main)
    ImageView mPromoBtn1;
    @BindView(R.id.btn_promo2_main)
    ImageView mPromoBtn2;

    @BindAnim(R.anim.scale)
    Animation mAnimScale;
    @BindAnim(R.anim.slide_right)
    Animation mAnimSlideRight;

    /**
     * Replaced wholesale by onLoadingFinish with the list the banner loader delivers.
     */
    private ArrayList<BannerPOJO> mAlBanner;

    /**
     * Promo apps in server order; index 0 always belongs to mPromoBtn1, and later indexes rotate
     * through mPromoBtn2.
     */
    private ArrayList<PlayStorePOJO> mALPromoBtnList;

    /**
     * Starts empty and is replaced by onLoadingMoreAppsFinish; onBackPressed and RVExit read it,
     * so the grid exit dialog only appears once it holds items.
     */
    ArrayList<MoreAppPOJO> mAlMoreApps;

    private Dialog mExitDialog;

    private MyUtils myUtils;

    private NativeAds mNativeAds;

    private Handler mHandler;

    /**
     * mCount is the next promo index to show, mAlSize mirrors the promo list size after each
     * parsed entry, and mALPos is the index currently on mPromoBtn2, which its click handler
     * reads.
     */
    private int mCount = 0, mAlSize, mALPos = 0;
    /**
     * mJsonChangeTagP holds the server's change tag for the promo JSON and is stored along with a
     * downloaded copy; mUrl is that file's download URL.
     */
    private String mJsonChangeTagP, mUrl;
    private SaveJson saveJson;

    private AdDialog mAddialog;
    /**
     * Checked as a whole by hasPermissions; video mode needs every one of them granted before
     * VideoActivity opens.
     */
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
    };

    /**
     * Rotates the promo icons every 3000 ms. When mCount is 0 it loads item 0 into mPromoBtn1;
     * otherwise it loads item mCount into mPromoBtn2. With 3 items, mCount cycles 1, 2, 0, so
     * button 2 shows items 1 then 2, and button 1 reloads item 0 on each wrap. It runs until
     * onDestroy removes it.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            try {
                if (mALPromoBtnList.size() > 0) {
                    if (mCount == 0) {
                        Picasso.get().load(mALPromoBtnList.get(0).getIcon()).into(mPromoBtn1);
                    } else {
                        Picasso.get().load(mALPromoBtnList.get(mCount).getIcon()).into(mPromoBtn2);
                        // Remember which item button 2 now shows, so its click opens the same app.
                        mALPos = mCount;
                    }
                    mCount++;
                    // With one item, mCount goes from 0 to 1, equals mAlSize and resets to 0, so
                    // only button 1 is ever loaded and mALPos stays 0.
                    if (mCount == mAlSize) {
                        mCount = 0;
                    }
                }
                // The repost happens even while the list is empty, so promo data that comes in
                // later still starts the cycle.
                mHandler.postDelayed(this, 3000);
            } catch (Exception e) {
                // An exception here skips the repost above, so the rotation stops from then on.
                e.printStackTrace();
            }
        }
    };


    /**
     * Returns false at the first permission not granted; below API 23, or with a null context or
     * array, it returns true without checking, since install-time grants apply on those versions.
     */
    private boolean hasPermissions(Context context, String... permissions) {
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
     * Appends one PlayStorePOJO per promoAds2 entry: the icon is the icon base plus the entry's
     * icon name, appId is appUrl plus the entry's appId, and the bare appId is kept as the package
     * name for launch lookups. For example, base "B/" and icon "a.png" give "B/a.png". A
     * JSONException stops parsing but keeps the entries added before it.
     */
    private void jsonRequestPromoButtons(JSONObject object) {
        try {
            String icon = object.getString("iconUrl");
            String appUrl = object.getString("appUrl");
            // Rewrites one host name inside the icon base before that base prefixes every entry's
            // icon.
            String iconUrl = icon.replace("old-promo-host.example", "promo-host.example");

            JSONArray jsonArray = object.getJSONArray("promoAds2");
            for (int i = 0; i < jsonArray.length(); i++) {

                PlayStorePOJO pojo = new PlayStorePOJO();
                JSONObject promoJson = jsonArray.getJSONObject(i);
                String name = promoJson.getString("name");
                String iconLogo = promoJson.getString("icon");
                String appId = promoJson.getString("appId");

                pojo.setName(name);
                pojo.setIcon(iconUrl + iconLogo);
                pojo.setAppId(appUrl + appId);
                pojo.setPackageAp(appId);
                mALPromoBtnList.add(pojo);
                // Updated per item, so the rotation's wrap point matches the list even if parsing
                // stops partway.
                mAlSize = mALPromoBtnList.size();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Initializing animation
    private void loadAnim() {
        // All four mode buttons and both promo icons share the one scale animation instance, so
        // they animate together.
        findViewById(R.id.btn_main_start).setAnimation(mAnimScale);
        findViewById(R.id.btn_collage_start).setAnimation(mAnimScale);
        findViewById(R.id.btn_main_start2).setAnimation(mAnimScale);
        findViewById(R.id.btn_effect_main).setAnimation(mAnimScale);
        mPromoBtn1.setAnimation(mAnimScale);
        mPromoBtn2.setAnimation(mAnimScale);
        mTxtMoreApps.setAnimation(mAnimSlideRight);
    }

    /**
     * Opens the chosen screen after the interstitial: online, it shows mAddialog and starts the
     * activity from its dismiss listener; offline, it starts the activity at once. In video mode
     * with any permission missing, nothing opens and the user stays on this screen.
     */
    private void showAd() {

        //LoadAd
        mAddialog.loadAds();
        // Set before show, so the dismissal that ends the ad routes onward; each call replaces the
        // previous listener.
        mAddialog.setOnDismissListener(di -> {
            Intent intent;
            if (sVideoMode) {
                if (!hasPermissions(this, mPermissions)) {
                    return;
                }
                intent = new Intent(this, VideoActivity.class);
            } else {
                intent = new Intent(this, PreviewActivity.class);
            }
            startActivity(intent);
        });

        if (myUtils.isNetworkAvailable()) {
            mAddialog.show();
        } else {
            Intent intent;
            if (sVideoMode) {
                if (!hasPermissions(this, mPermissions)) {
                    return;
                }
                intent = new Intent(this, VideoActivity.class);
            } else {
                intent = new Intent(this, PreviewActivity.class);
            }
            startActivity(intent);
        }
    }

    //Promotional buttons in main screen
    private void useHandler() {
        // A no-argument Handler uses the current thread's looper, here the main thread from
        // onCreate, so the runnable updates views on the UI thread; the first tick waits 3000 ms.
        mHandler = new Handler();
        mHandler.postDelayed(mRunnable, 3000);
    }

    public void loadPromoButtons() {

        try {
            // Fetches only the JSON file and change tag of the first AppXML row with refCode 1215.
            ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("AppXML");
            parseQuery.selectKeys(Arrays.asList("jsonFile", "jsonChangeTag"));
            parseQuery.whereEqualTo("refCode", 1215);

            parseQuery.getFirstInBackground((object, e) -> {

                // On a query error nothing is loaded, and the rotation loop keeps idling on an
                // empty list.
                if (e == null) {

                    try {

                        mJsonChangeTagP = String.valueOf(object.get("jsonChangeTag"));
                        System.out.println("jsonnnchangetag " + mJsonChangeTagP);

                        // A stored tag equal to the server's means the saved JSON is current and
                        // the download is skipped; any other tag downloads the file again.
                        if (saveJson.checkJsonChangeTag("playstoreitems", mJsonChangeTagP, this)) {
                            System.out.println("Jsonnn from memory");
                            JSONObject jsonObject = saveJson.getJsonFromInternalStorage("playstoreitems", this);
                            jsonRequestPromoButtons(jsonObject);
                        } else {
                            System.out.println("Jsonnn from server");
                            ParseFile parseFile = (ParseFile) object.get("jsonFile");
                            mUrl = parseFile.getUrl();
                            // A failed download is ignored, leaving the promo list empty, since
                            // this method runs only from onCreate.
                            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, mUrl, null, response -> {
                                // Saved before parsing, so a later launch with the same tag reads
                                // from storage.
                                saveJson.saveJsonToInternalStorage("playstoreitems", mJsonChangeTagP, response, this);
                                jsonRequestPromoButtons(response);
                            }, error -> {
                            });
                            MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);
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

    /**
     * Shows the custom exit dialog with a three-column grid of more apps when online and the list
     * has items; otherwise a standard Yes/No dialog. Both are non-cancelable, so only their
     * buttons close them.
     */
    @Override
    public void onBackPressed() {
        if (myUtils.isNetworkAvailable() && mAlMoreApps.size() > 0) {
            // Content is re-inflated on each back press, so the views found below are new and need
            // fresh listeners and a new adapter.
            mExitDialog.setContentView(R.layout.custom_exit);
            mExitDialog.setCancelable(false);
            RecyclerView rv = mExitDialog.findViewById(R.id.rv_exit);

            Button bt_cancel = mExitDialog.findViewById(R.id.bt_cancel);

            Button btn = mExitDialog.findViewById(R.id.bt_ok);
            btn.setOnClickListener(v -> finish());
            bt_cancel.setOnClickListener(view -> mExitDialog.dismiss());
            rvExit = new RVExit();
            rv.setAdapter(rvExit);
            rv.setLayoutManager(new GridLayoutManager(this, 3));
            rvExit.notifyDataSetChanged();
            mExitDialog.show();

        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Exit")
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage("Do you really want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            (dialog, id) -> finish())
                    .setNegativeButton("No", (dialog, id) -> dialog.cancel())
                    .create();
            builder.show();
        }
    }

    /**
     * The promo list must exist before useHandler starts the loop and before loadPromoButtons
     * appends to it. Everything after binding sits in one try, so an exception skips every later
     * step, including the promo click listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));

        try {

            mNativeAdContainer = findViewById(R.id.native_ad_container_main);
            saveJson = new SaveJson();

            // Asks for the missing permissions with request code 1 while setup continues.
            if (!hasPermissions(this, mPermissions)) {
                ActivityCompat.requestPermissions(this, mPermissions, 1);
            }

            mAddialog = new AdDialog(this, getString(R.string.admob_full_id));
            mAddialog.setCancelable(false);
            myUtils = new MyUtils(this);
            mExitDialog = new Dialog(this);

            mAlBanner = new ArrayList<>();
            // Must exist before useHandler starts the loop, which reads its size on each tick.
            mALPromoBtnList = new ArrayList<>();

            // Load banners json data
            new LoadBanners(this, 1216, this);

            // Load more apps json data
            new LoadMoreApps(this, 535, this);

            //initializing array list
            mAlMoreApps = new ArrayList<>();

            mNativeAds = new NativeAds(this, mNativeAdContainer, this.getString(R.string.admob_main_native_id), this);
            mNativeAds.loadAds();

            //loading promotional buttons
            useHandler();
            loadAnim();
            loadPromoButtons();

            myUtils.setFont(mRootView);
            mNativeAdContainer.getParent().requestChildFocus(mNativeAdContainer, mNativeAdContainer);
            if (!myUtils.isNetworkAvailable()) {
                Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
            }

            //Promo button 1
            mPromoBtn1.setOnClickListener(view -> {

                try {
                    //open the promoted app if installed, otherwise its store page
                    if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {

                        // Button 1 always targets item 0, matching the icon the rotation loads
                        // into it; a null launch intent falls through to the store URL built in
                        // jsonRequestPromoButtons.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(mALPromoBtnList.get(0).getPackageAp());
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        } else {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mALPromoBtnList.get(0).getAppId()));
                            startActivity(storeIntent);
                        }
                    } else {
                        Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            //Promo button 2
            mPromoBtn2.setOnClickListener(view -> {

                try {
                    if (myUtils.isNetworkAvailable() && mALPromoBtnList.size() > 0) {

                        // Uses mALPos, the index the rotation last drew on button 2, so the click
                        // matches the visible icon; before the first draw it is 0.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(mALPromoBtnList.get(mALPos).getPackageAp());
                        if (launchIntent != null) {
                            startActivity(launchIntent);
                        } else {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mALPromoBtnList.get(mALPos).getAppId()));
                            startActivity(storeIntent);
                        }
                    } else {
                        Toast.makeText(this, "Please Enable Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Releases both ad objects and removes the pending runnable, since the Handler would otherwise
     * keep reposting it and hold this activity after destruction; a showing ad dialog is dismissed
     * so its window does not leak.
     */
    @Override
    protected void onDestroy() {
        mNativeAds.destroyAds();
        mAddialog.destroyAds();
        mHandler.removeCallbacks(mRunnable);

        if (mAddialog.isShowing()) {
            mAddialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onLoadingFinish(ArrayList<BannerPOJO> mAlBanner) {
        this.mAlBanner = mAlBanner;
        RvBannerAdapter adapter = new RvBannerAdapter(this, this.mAlBanner);
        mRvBanner.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvBanner.setAdapter(adapter);
        mRvBanner.setNestedScrollingEnabled(false);
    }

    @Override
    public void onLoadingMoreAppsFinish(ArrayList<MoreAppPOJO> mAlMoreApps) {
        this.mAlMoreApps = mAlMoreApps;
    }

    @Override
    public void onNativeAdLoaded() {
        mSplashImage.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle to IronSource, which its SDK expects from each activity.
        IronSource.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (!hasPermissions(this, mPermissions)) {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }


    //Function to check which button is clicked and show ad
    public void startClick(View view) {

        sEditMode = sFrameEffectMode = sVideoMode = SCollageMode = false;

        switch (view.getId()) {
            case R.id.btn_main_start:
                sEditMode = true;
                break;

            case R.id.btn_collage_start:
                SCollageMode = true;
                break;

            case R.id.btn_effect_main:
                sFrameEffectMode = true;
                break;

            case R.id.btn_main_start2:
                sVideoMode = true;
                break;
        }
        showAd();
    }


    RVExit rvExit;

    /**
     * Adapter for the exit dialog grid; it reads mAlMoreApps directly, so its count and items
     * follow whatever list that field holds.
     */
    public class RVExit extends RecyclerView.Adapter<RVExit.ViewHolder> {


        @Override
        public int getItemCount() {
            return mAlMoreApps.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

            View view = getLayoutInflater().inflate(R.layout.item_exit, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int pos) {

            if (mAlMoreApps.size() > 0) {
                holder.mItemTxt.setText(mAlMoreApps.get(pos).getAppName());
                Picasso.get().load(mAlMoreApps.get(pos).getAppiconImage()).into(holder.mItemImg);

                holder.mItemLL.setOnClickListener(view -> {
                    // Reads the position at click time rather than the bound pos, because holders
                    // are reused for other rows.
                    Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAlMoreApps.get(holder.getAdapterPosition()).getAppId()));
                    startActivity(storeIntent);
                });
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView mItemImg;
            private TextView mItemTxt;
            private LinearLayout mItemLL;

            ViewHolder(View itemView) {
                super(itemView);
                mItemImg = itemView.findViewById(R.id.iv_exit);
                mItemTxt = itemView.findViewById(R.id.tv_exit);
                mItemLL = itemView.findViewById(R.id.ll_exit);

            }
        }
    }
}
