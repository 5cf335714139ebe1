/*
 * Connects EditActivity's annotated fields, click handlers, animations and colors to the views and
 * resources under a root view, and clears the view fields and click listeners on unbind.
 * ButterKnife.bind(this) in the activity uses the one-argument constructor, which takes the
 * window's decor view as root. Every lookup is required, so a missing view or wrong type fails
 * with the quoted field or method name in the message. Clicks go through
 * DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.wysaid.view.ImageGLSurfaceView;

public class EditActivity_ViewBinding implements Unbinder {
    private EditActivity target;
    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View view2131230968;
    private View view2131230972;
    private View view2131230976;
    public EditActivity_ViewBinding(EditActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }
    public EditActivity_ViewBinding(EditActivity target, View view) {
        this.target = target;
        // Assigns straight into EditActivity's fields from the same package, which is why those
        // fields are not private.
        target.mMainImage = Utils.findRequiredViewAsType(view, R.id.image_main_edit, "field 'mMainImage'", ImageView.class);
        target.mMainGlIv = Utils.findRequiredViewAsType(view, R.id.mMainGlIv, "field 'mMainGlIv'", ImageGLSurfaceView.class);
        target.mRLContainerEdit = Utils.findRequiredViewAsType(view, R.id.rl_container_edit, "field 'mRLContainerEdit'", RelativeLayout.class);
        target.mLlBannerAdContainer = Utils.findRequiredViewAsType(view, R.id.banner_ad_container_edit, "field 'mLlBannerAdContainer'", LinearLayout.class);
        target.mRlRootedit = Utils.findRequiredViewAsType(view, R.id.rl_root_edit, "field 'mRlRootedit'", RelativeLayout.class);
        target.rvEffects = Utils.findRequiredViewAsType(view, R.id.rv_effects, "field 'rvEffects'", RecyclerView.class);
        target.mLlMainSeek = Utils.findRequiredViewAsType(view, R.id.ll_main_seek, "field 'mLlMainSeek'", LinearLayout.class);
        target.mSbBrightness = Utils.findRequiredViewAsType(view, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
        target.mSbSaturation = Utils.findRequiredViewAsType(view, R.id.sb_saturation, "field 'mSbSaturation'", SeekBar.class);
        // Each of the three click views forwards to the matching package-private handler on the
        // target.
        view2131230968 = Utils.findRequiredView(view, R.id.ll_effects, "method 'effectsClick'");
        view2131230968.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.effectsClick();
            }
        });
        view2131230972 = Utils.findRequiredView(view, R.id.ll_filters, "method 'filtersClick'");
        view2131230972.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.filtersClick();
            }
        });
        view2131230976 = Utils.findRequiredView(view, R.id.ll_next, "method 'nextClick'");
        view2131230976.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextClick();
            }
        });
        // Animations and colors are read once, at bind time, from the root view's context.
        Context context = view.getContext();
        target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
        target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
        target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
        target.mDeactiveColor = ContextCompat.getColor(context, R.color.black);
    }

    @Override
    public void unbind() {
        EditActivity target = this.target;
        // A second unbind throws. Clearing target first makes every later call fail this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // View fields are nulled, while animations and colors keep their bound values.
        target.mMainImage = null;
        target.mMainGlIv = null;
        target.mRLContainerEdit = null;
        target.mLlBannerAdContainer = null;
        target.mRlRootedit = null;
        target.rvEffects = null;
        target.mLlMainSeek = null;
        target.mSbBrightness = null;
        target.mSbSaturation = null;
        // Removing the listeners stops the views from holding the activity through their handlers.
        view2131230968.setOnClickListener(null);
        view2131230968 = null;
        view2131230972.setOnClickListener(null);
        view2131230972 = null;
        view2131230976.setOnClickListener(null);
        view2131230976 = null;
    }
}
