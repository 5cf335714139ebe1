/*
 * Edits one bitmap with GPU filters. onCreate loads the static SFiltersBitmap into a GPUImage
 * bound to a GLSurfaceView and prepares four adjustable filters plus an effects list. Tapping a
 * tool highlights it, closes every panel, bakes the current filtered result into the image and
 * opens that tool's slider or list, so adjustments stack on one another. Each slider move swaps in
 * its filter and sets its strength through a FilterAdjuster before re-rendering. Save stores the
 * filtered bitmap in FinalActivity.sShareBitmap and moves on to FinalActivity, after the ad dialog
 * if the network is available.
 */
package com.telrania.sketchart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrania.sketchart.Dialogs.AdDialog;
import com.telrania.sketchart.model.EffectClickListener;
import com.telrania.sketchart.model.EffectsAdapter;
import com.telrania.sketchart.utils.GPUImageFilterTools;
import com.telrania.sketchart.utils.MyUtils;
import com.ironsource.mediationsdk.IronSource;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FiltersActivity extends Activity implements EffectClickListener {

    // Pass-through shaders used to reset the image to its unfiltered state
    private static final String VERTEX_SHADER = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    /**
     * Image to edit. onCreate hands it to the GPUImage, so it must be assigned before this
     * activity is created.
     */
    static Bitmap SFiltersBitmap;
    @BindAnim(R.anim.bottom_up)
    Animation bottomup;
    @BindAnim(R.anim.bottom_down)
    Animation bottomdown;
    @BindColor(R.color.blue)
    int mActiveColor;
    @BindColor(R.color.black)
    int mDeActiveColor;
    private GPUImageFilter mBrightFilter;
    private GPUImageFilter mContrastFilter;
    private GPUImageFilter mSaturationFilter;
    private GPUImageFilter mVignetteFilter;
    private MyUtils myUtils;
    @BindView(R.id.rootView_filters)
    RelativeLayout rootView;
    @BindView(R.id.sb_bright)
    SeekBar mBrightBar;
    @BindView(R.id.sb_contrast)
    SeekBar mContrastBar;
    @BindView(R.id.sb_saturation)
    SeekBar mSaturationBar;
    @BindView(R.id.sb_vignette)
    SeekBar mVignetteBar;
    @BindView(R.id.rv_effects_filters)
    RecyclerView mRvEffects;
    /**
     * Tool icons and labels, indexed 0 brightness, 1 contrast, 2 saturation, 3 vignette and 4
     * effects. setIds fills them and setButtonColor reads them.
     */
    private TextView[] mArrTv = new TextView[5];
    private ImageView[] mArrIv = new ImageView[5];
    private EffectsAdapter mEffectsAdapter;
    private AdDialog mAdDialog;

    /**
     * Holds the image being edited. Only one filter is active on it at a time, because each
     * setFilter call replaces the previous one.
     */
    private GPUImage mGPUImageView;
    /**
     * Rebuilt whenever a different filter becomes active, so that adjust() drives the filter now
     * on screen.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    /**
     * Hides a panel with the slide-down animation. A panel that is already gone is left alone, so
     * the animation does not replay.
     */
    private void closeView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            view.startAnimation(bottomdown);
        }
    }

    /**
     * Called before a slider panel opens. When getBitmapWithFilterApplied() yields null, nothing is
     * passed to setImage and the current image stays as it is.
     */
    private void getAndSetBitmap() {
        Bitmap tempBitmap = mGPUImageView.getBitmapWithFilterApplied();
        if (tempBitmap != null) {
            mGPUImageView.setImage(tempBitmap);
        }
    }

    /**
     * Shows a panel with the slide-up animation only when it was gone, so tapping the same tool
     * twice does not replay it.
     */
    private void openView(View view) {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
            view.startAnimation(bottomup);
        }
    }

    /**
     * Resets the toolbar. It closes all four sliders and the effects list, paints every icon and
     * label inactive, and then highlights the entry at activepos. A negative value, as passed by
     * saveClick, leaves nothing highlighted. Valid positions are 0 to 4, matching the array size.
     */
    private void setButtonColor(int activepos) {
        closeView(mBrightBar);
        closeView(mContrastBar);
        closeView(mSaturationBar);
        closeView(mVignetteBar);
        closeView(mRvEffects);

        for (ImageView im : mArrIv)
            im.setColorFilter(mDeActiveColor);

        for (TextView tv : mArrTv)
            tv.setTextColor(mDeActiveColor);

        if (activepos >= 0) {
            mArrIv[activepos].setColorFilter(mActiveColor);
            mArrTv[activepos].setTextColor(mActiveColor);
        }
    }

    /**
     * Must run after setContentView and before any tool click, because setButtonColor walks both
     * arrays and would meet null entries otherwise.
     */
    private void setIds() {
        mArrIv[0] = (ImageView) findViewById(R.id.image_brightness);
        mArrIv[1] = (ImageView) findViewById(R.id.image_contrast);
        mArrIv[2] = (ImageView) findViewById(R.id.image_saturation);
        mArrIv[3] = (ImageView) findViewById(R.id.image_vignette);
        mArrIv[4] = (ImageView) findViewById(R.id.image_effects);

        mArrTv[0] = (TextView) findViewById(R.id.text_brightness);
        mArrTv[1] = (TextView) findViewById(R.id.text_contrast);
        mArrTv[2] = (TextView) findViewById(R.id.text_saturation);
        mArrTv[3] = (TextView) findViewById(R.id.text_vignette);
        mArrTv[4] = (TextView) findViewById(R.id.text_effects);
    }

    /**
     * Both paths end the same way, by opening FinalActivity and finishing this one. With a network
     * the jump waits until the ad dialog is dismissed; without one it happens at once.
     */
    private void showAd() {
        final Activity EFA = this;
        mAdDialog.setOnDismissListener(dialog -> {
            EFA.startActivity(new Intent(EFA, FinalActivity.class));
            EFA.finish();
        });
        if (myUtils.isNetworkAvailable())
            mAdDialog.show();
        else {
            startActivity(new Intent(this, FinalActivity.class));
            finish();
        }
    }

    /**
     * Baking first keeps earlier adjustments. Once the brightness filter replaces the current one,
     * the old effect survives only in the baked bitmap.
     */
    @OnClick(R.id.ll_brightness)
    void brightnessClick() {
        setButtonColor(0);
        getAndSetBitmap();
        openView(mBrightBar);
    }

    /**
     * Tapping the image area hides the effects list at once, without the slide animation, and
     * leaves the slider panels as they are.
     */
    @OnClick(R.id.rl_containerFilter)
    void containerClick() {
        if (mRvEffects.getVisibility() == View.VISIBLE)
            mRvEffects.setVisibility(View.GONE);
    }

    @OnClick(R.id.ll_contrast)
    void contrastClick() {
        setButtonColor(1);
        getAndSetBitmap();
        openView(mContrastBar);
    }

    /**
     * Bakes the current result into the image, then installs the pass-through filter, so the baked
     * picture is not filtered a second time before an effect is chosen.
     */
    @OnClick(R.id.ll_effects)
    void effectsClick() {
        setButtonColor(4);
        mEffectsAdapter.notifyDataSetChanged();
        Bitmap img = mGPUImageView.getBitmapWithFilterApplied();
        mGPUImageView.setImage(img);
        openView(mRvEffects);
        GPUImageFilter filter = new GPUImageFilter(VERTEX_SHADER, FRAGMENT_SHADER);
        mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(filter);
        mGPUImageView.setFilter(filter);
    }

    /**
     * Asks before leaving. The dialog is not cancelable, so only Yes, which finishes, or No, which
     * cancels, closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
        final Activity EFA = this;
        alertDialogueBuilder.setTitle("Exit")
                .setIcon(R.mipmap.ic_launcher)
                .setMessage("Do you really want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, which) -> EFA.finish())
                .setNegativeButton("No",
                        (dialog, which) -> dialog.cancel())
                .create();

        alertDialogueBuilder.show();

    }

    /**
     * ButterKnife.bind must follow setContentView so that the bound views, animations and colors
     * exist before the listeners below are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
        ButterKnife.bind(this);

        mGPUImageView = new GPUImage(this);
        mGPUImageView.setGLSurfaceView((GLSurfaceView) findViewById(R.id.gpu_ImageView));
        mGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mGPUImageView.setImage(SFiltersBitmap);

        myUtils = new MyUtils(this);

        setIds();

        mEffectsAdapter = new EffectsAdapter(this, this);
        mRvEffects.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvEffects.setAdapter(mEffectsAdapter);
        mEffectsAdapter.notifyDataSetChanged();

        mAdDialog = new AdDialog(this, getString(R.string.admob_full_id));
        mAdDialog.setCancelable(false);


        // The four adjustable filters are created once. Each slider re-selects its own instance
        // instead of building a new one.
        mBrightFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.BRIGHTNESS);
        mContrastFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.CONTRAST);
        mSaturationFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.SATURATION);
        mVignetteFilter = GPUImageFilterTools.createFilterForType(this, GPUImageFilterTools.FilterType.VIGNETTE);


        myUtils.setFont(rootView);


        // Every progress change makes brightness the active filter. Progress below 20 is raised to
        // 20, so progress 5 adjusts with 20 while progress 60 passes through as 60.
        mBrightBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mBrightFilter);
                mGPUImageView.setFilter(mBrightFilter);

                int val;
                if (i < 20)
                    val = 20;
                else
                    val = i;
                mFilterAdjuster.adjust(val);
                mGPUImageView.requestRender();
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Works like the brightness slider, but with a floor of 15: progress 3 becomes 15 and
        // progress 40 stays 40.
        mContrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mContrastFilter);
                mGPUImageView.setFilter(mContrastFilter);

                int val;
                if (i < 15)
                    val = 15;
                else
                    val = i;
                mFilterAdjuster.adjust(val);
                mGPUImageView.requestRender();
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Saturation passes progress through unchanged, so the whole slider range reaches the
        // adjuster.
        mSaturationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mSaturationFilter);
                mGPUImageView.setFilter(mSaturationFilter);

                mFilterAdjuster.adjust(i);
                mGPUImageView.requestRender();
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Vignette has a cap instead of a floor: progress above 70 is lowered to 70, so 95 adjusts
        // with 70. Any exception while switching or adjusting is printed, and that move has no
        // effect.
        mVignetteBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mVignetteFilter);
                    mGPUImageView.setFilter(mVignetteFilter);
                    int val;
                    if (i > 70)
                        val = 70;
                    else
                        val = i;
                    mFilterAdjuster.adjust(val);
                    mGPUImageView.requestRender();
                } catch (Exception e) {
                    e.printStackTrace();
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
     * Releases the ad resources and dismisses the dialog if it is still showing, so no dialog
     * window outlives the activity. Detaching the adapter lets the list drop its items.
     */
    @Override
    protected void onDestroy() {
        mAdDialog.destroyAds();

        if (mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }

        mEffectsAdapter = null;
        mRvEffects.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Called by the effects list with the chosen filter. It replaces the active filter without
     * baking, so picking another effect swaps it for the previous one on the image baked in
     * effectsClick instead of stacking on it.
     */
    @Override
    public void onEffectClicked(GPUImageFilter filter) {
        mGPUImageView.setFilter(filter);
    }

    /**
     * Forwards pause and resume to IronSource, keeping its lifecycle in step with this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @OnClick(R.id.ll_saturation)
    void saturationClick() {
        setButtonColor(2);
        getAndSetBitmap();
        openView(mSaturationBar);
    }

    /**
     * Clears all panels and highlights, then captures the filtered bitmap for FinalActivity. The
     * capture happens here, while the GPUImage still holds the result, before showAd leaves this
     * screen.
     */
    @OnClick(R.id.ll_save)
    void saveClick() {
        setButtonColor(-1);
        mRvEffects.setVisibility(View.GONE);
        FinalActivity.sShareBitmap = mGPUImageView.getBitmapWithFilterApplied();
        showAd();
    }

    @OnClick(R.id.ll_vignette)
    void vignetteClick() {
        setButtonColor(3);
        getAndSetBitmap();
        openView(mVignetteBar);
    }
}
