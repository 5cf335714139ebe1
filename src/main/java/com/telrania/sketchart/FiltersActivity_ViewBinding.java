/*
 * Connects FiltersActivity to its layout. The constructor looks up each required view in source,
 * stores it in the matching target field, and wires seven views' clicks to the activity's handler
 * methods. It also loads the two animations and two colors through the source view's context.
 * unbind undoes the view fields and click listeners and may run only once per binding.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance serves one bound activity. unbind clears target, and a null target is how a second
 * unbind is detected.
 */
public class FiltersActivity_ViewBinding implements Unbinder {
    private FiltersActivity target;

    /**
     * Each of these fields keeps a view that received a click listener, only so that unbind can
     * detach the listener later.
     */
    private View view2131231039;

    private View view2131230961;

    private View view2131230990;

    private View view2131230980;

    private View view2131230981;

    private View view2131230968;

    private View view2131230966;

    /**
     * Binds against the activity window's decor view, so every bound id is searched across the
     * whole window.
     */
    public FiltersActivity_ViewBinding(FiltersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call fails with the given description if the id is absent from source. The
     * typed calls also fail if the view has a different class, so a missing layout element stops
     * binding here, at construction.
     */
    public FiltersActivity_ViewBinding(final FiltersActivity target, View source) {
        this.target = target;

        View view;
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView_filters, "field 'rootView'", RelativeLayout.class);
        target.mBrightBar = Utils.findRequiredViewAsType(source, R.id.sb_bright, "field 'mBrightBar'", SeekBar.class);
        target.mContrastBar = Utils.findRequiredViewAsType(source, R.id.sb_contrast, "field 'mContrastBar'", SeekBar.class);
        target.mSaturationBar = Utils.findRequiredViewAsType(source, R.id.sb_saturation, "field 'mSaturationBar'", SeekBar.class);
        target.mVignetteBar = Utils.findRequiredViewAsType(source, R.id.sb_vignette, "field 'mVignetteBar'", SeekBar.class);
        target.mRvEffects = Utils.findRequiredViewAsType(source, R.id.rv_effects_filters, "field 'mRvEffects'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_containerFilter, "method 'containerClick'");
        view2131231039 = view;
        // DebouncingOnClickListener drops a click that arrives while a previous one is still
        // pending, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.containerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_brightness, "method 'brightnessClick'");
        view2131230961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.brightnessClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_contrast, "method 'contrastClick'");
        view2131230966 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.contrastClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_saturation, "method 'saturationClick'");
        view2131230980 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saturationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vignette, "method 'vignetteClick'");
        view2131230990 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.vignetteClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_effects, "method 'effectsClick'");
        view2131230968 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.effectsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_save, "method 'saveClick'");
        view2131230981 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.saveClick();
            }
        });

        // Animations and colors are resolved through the source view's context, not through the
        // target.
        Context context = source.getContext();
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
        target.mDeActiveColor = ContextCompat.getColor(context, R.color.black);
    }

    /**
     * Clears the view fields and removes every click listener so the activity and its views can be
     * released. The animations and colors stay assigned. A second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        FiltersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rootView = null;
        target.mBrightBar = null;
        target.mContrastBar = null;
        target.mSaturationBar = null;
        target.mVignetteBar = null;
        target.mRvEffects = null;

        // Each listener is removed before its reference is dropped, since the view could not be
        // reached afterwards.
        view2131231039.setOnClickListener(null);
        view2131231039 = null;
        view2131230961.setOnClickListener(null);
        view2131230961 = null;
        view2131230966.setOnClickListener(null);
        view2131230966 = null;
        view2131230980.setOnClickListener(null);
        view2131230980 = null;
        view2131230990.setOnClickListener(null);
        view2131230990 = null;
        view2131230968.setOnClickListener(null);
        view2131230968 = null;
        view2131230981.setOnClickListener(null);
        view2131230981 = null;
    }
}
