/*
 * Wires Edit2Activity to its layout: 15 views go into its fields, the overlay, sticker, text and
 * save controls are routed to click methods, and two animations plus two colors are loaded from
 * resources. The layout must be set before the constructor runs. unbind is allowed once; it clears
 * the view fields and detaches the four listeners but leaves the animations and color ints set.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrania.sketchart.TextSticker.TextStickerView;

public class Edit2Activity_ViewBinding implements Unbinder {
  private Edit2Activity target;

  private View view2131230978;

  private View view2131230987;

  private View view2131230989;

  private View view2131230981;

  public Edit2Activity_ViewBinding(Edit2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Many ids are shared with the collage binding, but the container, banner ad and root ids belong
   * to this screen; rl_root_edit2 still fills the field named mRlRootBg.
   */
  public Edit2Activity_ViewBinding(final Edit2Activity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here, naming the field, instead of leaving it
    // null.
    target.mHideIb = Utils.findRequiredViewAsType(source, R.id.ib_hide_bg, "field 'mHideIb'", ImageButton.class);
    target.mRLContainerEdit2 = Utils.findRequiredViewAsType(source, R.id.rl_container_edit2, "field 'mRLContainerEdit2'", RelativeLayout.class);
    target.mTextStickerView = Utils.findRequiredViewAsType(source, R.id.tsv_edit2, "field 'mTextStickerView'", TextStickerView.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_bg, "field 'mMainImage'", ImageView.class);
    target.mSbShadowText = Utils.findRequiredViewAsType(source, R.id.sb_shadow_text, "field 'mSbShadowText'", SeekBar.class);
    target.mSbOpacityText = Utils.findRequiredViewAsType(source, R.id.sb_opacity_text, "field 'mSbOpacityText'", SeekBar.class);
    target.mSbSizeText = Utils.findRequiredViewAsType(source, R.id.sb_size_text, "field 'mSbSizeText'", SeekBar.class);
    target.mLlSizeText = Utils.findRequiredViewAsType(source, R.id.ll_size_text, "field 'mLlSizeText'", LinearLayout.class);
    target.mLlShadowText = Utils.findRequiredViewAsType(source, R.id.ll_shadow_text, "field 'mLlShadowText'", LinearLayout.class);
    target.mLlOpacityText = Utils.findRequiredViewAsType(source, R.id.ll_opacity_text, "field 'mLlOpacityText'", LinearLayout.class);
    target.mRvMainSticker = Utils.findRequiredViewAsType(source, R.id.rv_main_sticker, "field 'mRvMainSticker'", RecyclerView.class);
    target.mRVSubSticker = Utils.findRequiredViewAsType(source, R.id.rv_sub_sticker, "field 'mRVSubSticker'", RecyclerView.class);
    target.mLlBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_edit2, "field 'mLlBannerAdContainer'", LinearLayout.class);
    target.mScrollText = Utils.findRequiredViewAsType(source, R.id.hscroll_text, "field 'mScrollText'", HorizontalScrollView.class);
    target.mRlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_edit2, "field 'mRlRootBg'", RelativeLayout.class);
    // Only four click targets are wired in this binding: there is no backgrounds control and no
    // sticker seek-bar close button.
    view = Utils.findRequiredView(source, R.id.ll_overlays, "method 'overlayclick'");
    view2131230978 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.overlayclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stickers, "method 'stickerclick'");
    view2131230987 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stickerclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_text, "method 'textclick'");
    view2131230989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.textclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'saveclick'");
    view2131230981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveclick();
      }
    });
    // Animations are loaded with the source view's context, and the target holds one Animation
    // instance each for bottomup and bottomdown.
    Context context = source.getContext();
    target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
    target.mDeactiveColor = ContextCompat.getColor(context, R.color.black);
  }

  @Override
  public void unbind() {
    Edit2Activity target = this.target;
    // A second unbind throws, since target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideIb = null;
    target.mRLContainerEdit2 = null;
    target.mTextStickerView = null;
    target.mMainImage = null;
    target.mSbShadowText = null;
    target.mSbOpacityText = null;
    target.mSbSizeText = null;
    target.mLlSizeText = null;
    target.mLlShadowText = null;
    target.mLlOpacityText = null;
    target.mRvMainSticker = null;
    target.mRVSubSticker = null;
    target.mLlBannerAdContainer = null;
    target.mScrollText = null;
    target.mRlRootBg = null;

    // Detaching the listeners stops these views from calling into the activity after unbind.
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230989.setOnClickListener(null);
    view2131230989 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
  }
}
