/*
 * Fills PreviewActivity's annotated fields. The constructor looks up each required view by id
 * under the source view, which is the window's decor view by default, and loads both animations
 * from the source's context. unbind clears only the view fields, and it throws if the bindings
 * were already cleared.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  public PreviewActivity_ViewBinding(PreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type, so a layout change shows up when the screen is created.
    target.mBtnCamera = Utils.findRequiredViewAsType(source, R.id.btn_camera_preview, "field 'mBtnCamera'", Button.class);
    target.mBtnGallery = Utils.findRequiredViewAsType(source, R.id.btn_gallery_preview, "field 'mBtnGallery'", Button.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rootView_preview, "field 'rlRootView'", RelativeLayout.class);
    target.mLlAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_preview, "field 'mLlAdContainer'", LinearLayout.class);
    target.rvMoreApps = Utils.findRequiredViewAsType(source, R.id.rv_moreapps_preview, "field 'rvMoreApps'", RecyclerView.class);
    target.mTxtMoreApps = Utils.findRequiredViewAsType(source, R.id.txt_moreapps_preview, "field 'mTxtMoreApps'", TextView.class);
    Context context = source.getContext();
    target.mAnimSlideRight = AnimationUtils.loadAnimation(context, R.anim.slide_right);
    target.mAnimScale = AnimationUtils.loadAnimation(context, R.anim.scale);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw.
    this.target = null;

    // The two animation fields are left as they are; only views are set to null.
    target.mBtnCamera = null;
    target.mBtnGallery = null;
    target.rlRootView = null;
    target.mLlAdContainer = null;
    target.rvMoreApps = null;
    target.mTxtMoreApps = null;
  }
}
