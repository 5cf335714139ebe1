/*
 * Fills MainActivity's seven bound views and two animations from a view tree, and sets the views
 * back to null on unbind. Each lookup throws if its id is missing or has another type, naming the
 * field in the message.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity mainActivity) {
        // Uses the window's decor view as the search root, so every id in the activity layout can
        // be found.
        this(mainActivity, mainActivity.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mRvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner_main, "field 'mRvBanner'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_main, "field 'mRootView'", NestedScrollView.class);
        target.mTxtMoreApps = Utils.findRequiredViewAsType(source, R.id.txt_moreapps_main, "field 'mTxtMoreApps'", TextView.class);
        target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container_main, "field 'mNativeAdContainer'", RelativeLayout.class);
        target.mSplashImage = Utils.findRequiredViewAsType(source, R.id.img_splash_main, "field 'mSplashImage'", ImageView.class);
        target.mPromoBtn1 = Utils.findRequiredViewAsType(source, R.id.btn_promo1_main, "field 'mPromoBtn1'", ImageView.class);
        target.mPromoBtn2 = Utils.findRequiredViewAsType(source, R.id.btn_promo2_main, "field 'mPromoBtn2'", ImageView.class);

        Context context = source.getContext();
        // Animations load from the source view's context, so each binding creates its own
        // instances.
        target.mAnimScale = AnimationUtils.loadAnimation(context, R.anim.scale);
        target.mAnimSlideRight = AnimationUtils.loadAnimation(context, R.anim.slide_right);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvBanner = null;
        target.mRootView = null;
        target.mTxtMoreApps = null;
        target.mNativeAdContainer = null;
        target.mSplashImage = null;
        target.mPromoBtn1 = null;
        target.mPromoBtn2 = null;
    }
}
