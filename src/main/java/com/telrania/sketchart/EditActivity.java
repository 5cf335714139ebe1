/*
 * Shows the image from the static SEditBitmap, or a bundled test drawable when it is null, on a GL
 * surface with a sketch-style filter chain. The user can swap the effect from a horizontal list or
 * tune brightness and saturation with two sliders. Each chain set on the view begins with
 * BASIC_FILTER_CONFIG, so the two AdjustConfig objects can reach their filters by fixed index, and
 * onRvEffectClick reapplies their stored slider positions after every swap. Tapping next may first
 * show an interstitial dialog, then reads back the rendered bitmap, hands it to Edit2Activity
 * through its static field and finishes.
 */
package com.telrania.sketchart;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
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

import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.model.SketchartAdapter;
import com.telrania.sketchart.model.SketchartListener;
import com.telrania.sketchart.utils.MyUtils;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;

import org.wysaid.view.ImageGLSurfaceView;

public class EditActivity extends AppCompatActivity implements SketchartListener {
    /**
     * Neutral adjust chain. AdjustConfig indices 0 and 2 address filters by their position in
     * whichever config is active on the view, so every config set on the view starts with it.
     */
    protected static final String BASIC_FILTER_CONFIG = "@adjust brightness 0 @adjust contrast 1 @adjust saturation 1 @adjust sharpen 0";
    private Bitmap mBitmap;
    /**
     * Input image, read once in onCreate. Being static, it outlives this activity instance.
     */
    static Bitmap SEditBitmap;
    @BindView(R.id.image_main_edit)
    ImageView mMainImage;
    @BindView(R.id.mMainGlIv)
    ImageGLSurfaceView mMainGlIv;
    @BindView(R.id.rl_container_edit)
    RelativeLayout mRLContainerEdit;
    @BindView(R.id.banner_ad_container_edit)
    LinearLayout mLlBannerAdContainer;
    @BindView(R.id.rl_root_edit)
    RelativeLayout mRlRootedit;
    @BindView(R.id.rv_effects)
    RecyclerView rvEffects;
    @BindView(R.id.ll_main_seek)
    LinearLayout mLlMainSeek;
    @BindView(R.id.sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.sb_saturation)
    SeekBar mSbSaturation;
    /**
     * Footer icons and labels: index 0 is effects, 1 is filters, 2 is next. setIds fills them
     * after binding, and setButtonColor recolors them together.
     */
    private TextView[] mArrTv = new TextView[3];
    private ImageView[] mArrIv = new ImageView[3];
    /**
     * Arguments are index, min, origin, max. Brightness runs -1..0..1 and saturation runs 0..1..3.
     * sliderIntensity starts at 0.5, so the first opening of the sliders puts both at their
     * origin.
     */
    private AdjustConfig mBrightnessConfig = new AdjustConfig(0, -1.0f, 0.0f, 1.0f);
    private AdjustConfig mSaturationConfig = new AdjustConfig(2, 0.0f, 1.0f, 3.0f);
    private com.google.android.gms.ads.AdView mGmsAdView;
    private AdDialog mAdDialog;
    private MyUtils myUtils;
    @BindAnim(R.anim.bottom_up)
    Animation bottomup;
    @BindAnim(R.anim.bottom_down)
    Animation bottomdown;
    @BindColor(R.color.blue)
    int mActiveColor;
    @BindColor(R.color.black)
    int mDeactiveColor;
    @OnClick(R.id.ll_effects)
    void effectsClick() {
        setButtonColor(0);
        openView(rvEffects);
        closeView(mLlMainSeek);
    }@OnClick(R.id.ll_filters)
    void filtersClick() {
        // setSeekProgress moves the bars to the stored slider positions. That can fire the
        // listeners, which reapply the same intensities.
        setButtonColor(1);
        closeView(rvEffects);
        openView(mLlMainSeek);
        setSeekProgress();
    }@OnClick(R.id.ll_next)
    void nextClick() {
        // Both panels are hidden before showAd, which ends in loadContent leaving this screen.
        setButtonColor(2);
        closeView(rvEffects);
        closeView(mLlMainSeek);
        showAd();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
        builder.setTitle("Exit").setIcon(R.mipmap.ic_launcher).setMessage("Do you really want to exit?")
                .setPositiveButton("Yes", (dialog, which) -> finish())
                .setNegativeButton("No", (dialog, which) -> dialog.cancel())
                .create();
        builder.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        ButterKnife.bind(this);
        setIds();
        myUtils = new MyUtils(this);
        mAdDialog = new AdDialog(EditActivity.this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);
        // mBitmap feeds both the GL callback below and the container size computed further down.
        mBitmap = SEditBitmap != null ? SEditBitmap : BitmapFactory.decodeResource(getResources(), R.drawable.image_test);
        // Deferred until the GL surface exists. The bitmap and the filter config, the adjust chain
        // followed by the sketch, are applied inside this callback.
        mMainGlIv.setSurfaceCreatedCallback(() -> {
            mMainGlIv.setImageBitmap(mBitmap);

            mMainGlIv.setFilterWithConfig(BASIC_FILTER_CONFIG + " @style edge 1 2 @curve RGB(0, 255)(255, 0) @adjust saturation 0 @adjust level 0.33 0.99 0.93 @adjust colorbalance 0.2 0.13 0.17 @adjust hue 6.07375");
        });
        // Aspect-fit keeps the image's proportions inside the view.
        mMainGlIv.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        SketchartAdapter adapter = new SketchartAdapter(this, this);
        rvEffects.setAdapter(adapter);
        rvEffects.setLayoutManager(new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mGmsAdView = new com.google.android.gms.ads.AdView(this);
        mGmsAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mGmsAdView.setAdUnitId(getString(R.string.admob_banner_id));
        loadGmsBannerAD();
        myUtils.setFont(mRlRootedit);
        // bitmapCalculations returns the container's width at index 0 and its height at index 1.
        int[] containerSize = myUtils.bitmapCalculations(mBitmap,120);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(containerSize[0], containerSize[1]);
        params.gravity = Gravity.CENTER;
        mRLContainerEdit.setLayoutParams(params);
        // Start state matches effectsClick. It only animates if the list begins GONE in the
        // layout.
        openView(rvEffects);
        setButtonColor(0);
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mBrightnessConfig != null) {
                    // The float cast avoids integer division. With a max of 100, progress 25 gives
                    // 0.25, and calcIntensity maps it to -1 + 1 × 0.25 × 2 = -0.5 brightness.
                    final float intensity = ((float) progress) / seekBar.getMax();
                    mBrightnessConfig.setIntensity(intensity);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbSaturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSaturationConfig != null) {
                    // With a max of 100, progress 75 gives 0.75, mapped to 3 + (1 − 3) × 0.25 × 2
                    // = 2.0 saturation.
                    final float intensity = ((float) progress) / seekBar.getMax();
                    mSaturationConfig.setIntensity(intensity);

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
    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy.
        if (mGmsAdView != null) {
            mGmsAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with IronSource.onResume in onResume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
    @Override
    public void onRvEffectClick(String effectConfig) {
        // Replaces the whole chain, with the effect appended after the neutral adjust prefix and
        // separated by a space.
        mMainGlIv.setFilterWithConfig(BASIC_FILTER_CONFIG + " " + effectConfig);
        // The new chain starts neutral, so the sliders' settings are applied to it again.
        mBrightnessConfig.setIntensity(mBrightnessConfig.sliderIntensity);
        mSaturationConfig.setIntensity(mSaturationConfig.sliderIntensity);
    }

    public void setButtonColor(int i) {
        // Every button is reset first, then only index i is highlighted. Valid indices are 0 to 2,
        // and a negative one leaves all inactive.
        for (ImageView imageView : mArrIv) {
            imageView.setColorFilter(mDeactiveColor);
        }
        for (TextView textView : mArrTv) {
            textView.setTextColor(mDeactiveColor);
        }
        if (i >= 0) {
            mArrIv[i].setColorFilter(mActiveColor);
            mArrTv[i].setTextColor(mActiveColor);
        }
    }

    private void setSeekProgress() {
        // Converts the stored 0..1 position back to bar units, truncating. For example, 0.5 with a
        // max of 100 becomes 50.
        mSbBrightness.setProgress((int) (mBrightnessConfig.sliderIntensity * mSbBrightness.getMax()));
        mSbSaturation.setProgress((int) (mSaturationConfig.sliderIntensity * mSbSaturation.getMax()));
    }

    private void setIds(){
        // Arrays are not bound by annotations, so they are looked up here. This must run before
        // the first setButtonColor.
        mArrIv[0] = findViewById(R.id.image_effects);
        mArrIv[1] = findViewById(R.id.image_filters);
        mArrIv[2] = findViewById(R.id.image_next);
        mArrTv[0] = findViewById(R.id.text_effects);
        mArrTv[1] = findViewById(R.id.text_filters);
        mArrTv[2] = findViewById(R.id.text_next);
    }

    private void openView(View view) {
        // Only a GONE view is shown. An INVISIBLE one is left as it is.
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomup);
        }
    }

    private void closeView(View view) {
        // Only a VISIBLE view is hidden, so an already-hidden panel gets no exit animation.
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(bottomdown);
        }
    }

    /**
     * Inner class, so it can reach mMainGlIv. index is the filter's position in the chain,
     * intensity is the value sent to the view, and sliderIntensity is the 0..1 position kept for
     * restoring.
     */
    private class AdjustConfig {
        int index;
        float originValue;
        float minValue;
        float maxValue;
        float intensity;
        float sliderIntensity = 0.5f;

        AdjustConfig(int i, float min, float origin, float max) {
            index = i;
            minValue = min;
            originValue = origin;
            maxValue = max;
            intensity = origin;
        }

        // Maps slider 0..0.5..1 linearly onto min..origin..max.
        float calcIntensity(float sliderIntensity) {
            // Inputs outside 0..1 are held at minValue or maxValue.
            if (sliderIntensity <= 0.0f) {
                return minValue;
            } else if (sliderIntensity >= 1.0f) {
                return maxValue;
            } else if (sliderIntensity <= 0.5f) {
                // At 0.5 both branches give originValue, so the mapping is continuous at the
                // midpoint.
                return minValue + (originValue - minValue) * sliderIntensity * 2.0f;
            } else {
                return maxValue + (originValue - maxValue) * (1.0f - sliderIntensity) * 2.0f;
            }
        }

        void setIntensity(float sliderIntensity) {
            // With no view, nothing is stored, and sliderIntensity keeps its previous value.
            if (mMainGlIv != null) {
                this.sliderIntensity = sliderIntensity;
                intensity = calcIntensity(sliderIntensity);
                mMainGlIv.setFilterIntensityForIndex(intensity, index, true);
            }
        }
    }
    private void loadGmsBannerAD() {
        // The banner view is placed in its container before the request is sent.
        mLlBannerAdContainer.addView(mGmsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mGmsAdView.loadAd(adRequest);
    }

    /**
     * Once the rendered bitmap comes back, stores it in Edit2Activity's static field, then opens
     * that screen and closes this one.
     */
    private void loadContent() {
        try {
            // The result arrives through a callback. The catch covers only exceptions thrown by
            // this call itself, not by the callback body.
            mMainGlIv.getResultBitmap(bitmap -> {
               Edit2Activity.SEdit2Bitmap = bitmap;
               Intent intent = new Intent(this, Edit2Activity.class);
               startActivity(intent);
               finish();
            });
        } catch (Exception e) {
            // On failure the user sees a toast and the screen closes.
            Toast.makeText(this, "Unknow Error Please Try Again", Toast.LENGTH_SHORT).show();
            finish();
            e.printStackTrace();
        }
    }

    private void showAd() {
        // loadAds runs whether or not the dialog is shown. The dismiss listener is set before
        // show, so closing the dialog leads on to loadContent. Without a network connection the
        // dialog is skipped.
        mAdDialog.loadAds();
        mAdDialog.setOnDismissListener(dialog -> loadContent());
        if (myUtils.isNetworkAvailable()) {
            mAdDialog.show();
        } else {
            loadContent();
        }
    }

}
