/*
 * Wires CollageActivty to its layout: 21 views are looked up into its fields, six clickable
 * controls are routed to its methods, and three color ints are resolved from resources. The lookup
 * source is the activity's decor view unless another view is given, so the layout must already be
 * set. unbind is allowed once; it nulls the view fields and detaches the six listeners so the
 * views no longer reference the activity, and it leaves the color ints as they are.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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

public class CollageActivty_ViewBinding implements Unbinder {
  private CollageActivty target;

  private View view2131230956;

  private View view2131230978;

  private View view2131230987;

  private View view2131230989;

  private View view2131230981;

  private View view2131230892;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's content are
   * found.
   */
  public CollageActivty_ViewBinding(CollageActivty target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is stored before any lookup so that unbind can reach it. The local view is reused for
   * each click target, and each one is copied into its own field before the next lookup.
   */
  public CollageActivty_ViewBinding(final CollageActivty target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name when the id is missing or the view is
    // not of the stated type, so a layout change fails here rather than later as a null field.
    target.mHideIb = Utils.findRequiredViewAsType(source, R.id.ib_hide_bg, "field 'mHideIb'", ImageButton.class);
    target.mRlContainerCollage = Utils.findRequiredViewAsType(source, R.id.rl_container_collage, "field 'mRlContainerCollage'", RelativeLayout.class);
    target.mTextStickerView = Utils.findRequiredViewAsType(source, R.id.tsv_collage, "field 'mTextStickerView'", TextStickerView.class);
    target.mMainImage = Utils.findRequiredViewAsType(source, R.id.image_main_bg, "field 'mMainImage'", ImageView.class);
    target.mSbShadowText = Utils.findRequiredViewAsType(source, R.id.sb_shadow_text, "field 'mSbShadowText'", SeekBar.class);
    target.mSbOpacityText = Utils.findRequiredViewAsType(source, R.id.sb_opacity_text, "field 'mSbOpacityText'", SeekBar.class);
    target.mSbSizeText = Utils.findRequiredViewAsType(source, R.id.sb_size_text, "field 'mSbSizeText'", SeekBar.class);
    target.mLlSizeText = Utils.findRequiredViewAsType(source, R.id.ll_size_text, "field 'mLlSizeText'", LinearLayout.class);
    target.mLlShadowText = Utils.findRequiredViewAsType(source, R.id.ll_shadow_text, "field 'mLlShadowText'", LinearLayout.class);
    target.mLlOpacityText = Utils.findRequiredViewAsType(source, R.id.ll_opacity_text, "field 'mLlOpacityText'", LinearLayout.class);
    target.mRvMainSticker = Utils.findRequiredViewAsType(source, R.id.rv_main_sticker, "field 'mRvMainSticker'", RecyclerView.class);
    target.mRVSubSticker = Utils.findRequiredViewAsType(source, R.id.rv_sub_sticker, "field 'mRVSubSticker'", RecyclerView.class);
    target.mLlBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_collage, "field 'mLlBannerAdContainer'", LinearLayout.class);
    target.mScrollText = Utils.findRequiredViewAsType(source, R.id.hscroll_text, "field 'mScrollText'", HorizontalScrollView.class);
    target.mRlRootBg = Utils.findRequiredViewAsType(source, R.id.rl_root_bg, "field 'mRlRootBg'", RelativeLayout.class);
    target.mFlStickers = Utils.findRequiredViewAsType(source, R.id.flStickers, "field 'mFlStickers'", FrameLayout.class);
    target.mLlStkSeekbar = Utils.findRequiredViewAsType(source, R.id.llSbStickers, "field 'mLlStkSeekbar'", LinearLayout.class);
    target.mSbSticker = Utils.findRequiredViewAsType(source, R.id.sbStickers, "field 'mSbSticker'", SeekBar.class);
    target.mLlBgServer = Utils.findRequiredViewAsType(source, R.id.ll_bg_server, "field 'mLlBgServer'", LinearLayout.class);
    target.mRvBgMain = Utils.findRequiredViewAsType(source, R.id.rv_tvbg_main, "field 'mRvBgMain'", RecyclerView.class);
    target.mRvBgSub = Utils.findRequiredViewAsType(source, R.id.rv_bgimages_sub, "field 'mRvBgSub'", RecyclerView.class);
    // The six clickable ids below get only a listener and no activity field, so each view is kept
    // here for unbind to detach. backroundsclick and closeSbClick are wired here but not in the
    // Edit2Activity binding.
    view = Utils.findRequiredView(source, R.id.ll_backgrounds, "method 'backroundsclick'");
    view2131230956 = view;
    // The debouncing listener ignores a click that comes before the previous click's re-enable has
    // run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backroundsclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_overlays, "method 'overlayclick'");
    view2131230978 = view;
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
    view = Utils.findRequiredView(source, R.id.ibCloseSbStickers, "method 'closeSbClick'");
    view2131230892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSbClick();
      }
    });
    // Colors are resolved once through ContextCompat with the source view's context and stored as
    // plain ints: blue for mActiveColor, black for mDeactiveColor and pink for mActivePinkColor.
    Context context = source.getContext();
    target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
    target.mDeactiveColor = ContextCompat.getColor(context, R.color.black);
    target.mActivePinkColor = ContextCompat.getColor(context, R.color.pink);
  }

  @Override
  public void unbind() {
    CollageActivty target = this.target;
    // target is copied to a local and cleared before any field is touched, so a second call fails
    // here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHideIb = null;
    target.mRlContainerCollage = null;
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
    target.mFlStickers = null;
    target.mLlStkSeekbar = null;
    target.mSbSticker = null;
    target.mLlBgServer = null;
    target.mRvBgMain = null;
    target.mRvBgSub = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the activity.
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230987.setOnClickListener(null);
    view2131230987 = null;
    view2131230989.setOnClickListener(null);
    view2131230989 = null;
    view2131230981.setOnClickListener(null);
    view2131230981 = null;
    view2131230892.setOnClickListener(null);
    view2131230892 = null;
  }
}
