/*
 * Connects FinalActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view, stores it on the activity and attaches debounced
 * listeners that call fbClick, instaClick, shareClick and playStoreClick. It also loads the shake
 * animation. The one-argument form searches the window's decor view, so the layout must already be
 * set, and unbind undoes the wiring once.
 */
package com.telrania.sketchart;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FinalActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind finds it null and throws.
   */
  private FinalActivity target;

  /**
   * The four clicked views are kept here so unbind can detach their listeners.
   */
  private View view7f080067;

  private View view7f08006f;

  private View view7f080075;

  private View view7f08006c;

  public FinalActivity_ViewBinding(FinalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FinalActivity_ViewBinding(final FinalActivity target, View source) {
    this.target = target;

    target.mRvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner_final, "field 'mRvBanner'", RecyclerView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_final, "field 'mRootView'", NestedScrollView.class);
    View view;
    // The text names the field and the method and appears in the exception thrown when the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.ll_playStore, "field 'mPlayStoreLl' and method 'playStoreClick'");
    target.mPlayStoreLl = Utils.castView(view, R.id.ll_playStore, "field 'mPlayStoreLl'", LinearLayout.class);
    view7f080075 = view;
    // DebouncingOnClickListener drops a click that arrives while another click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playStoreClick();
      }
    });
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container_final, "field 'mNativeAdContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_fb_final, "method 'fbClick'");
    view7f080067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_insta_final, "method 'instaClick'");
    view7f08006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instaClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_Share_final, "method 'shareClick'");
    view7f08006c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    // The animation is loaded rather than looked up, and unbind leaves it in place.
    target.mAnimShake = AnimationUtils.loadAnimation(source.getContext(), R.anim.shake);
  }

  @Override
  public void unbind() {
    FinalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBanner = null;
    target.mRootView = null;
    target.mPlayStoreLl = null;
    target.mNativeAdContainer = null;

    // Clearing the listeners stops these views from calling into the activity after unbind.
    view7f080075.setOnClickListener(null);
    view7f080075 = null;
    view7f080067.setOnClickListener(null);
    view7f080067 = null;
    view7f08006f.setOnClickListener(null);
    view7f08006f = null;
    view7f08006c.setOnClickListener(null);
    view7f08006c = null;
  }
}
