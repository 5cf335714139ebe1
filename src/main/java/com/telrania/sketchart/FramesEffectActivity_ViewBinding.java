/*
 * Connects FramesEffectActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each required view and stores it on the activity. It attaches twelve
 * debounced listeners that call the activity's click methods (delete, hide, blend, save, effects,
 * done, border, bokeh, space, templates, close seek bar, download). It also loads two animations
 * and two colors from the view's context. unbind clears the sixteen view fields and the twelve
 * listeners once, but leaves the animations and colors set.
 */
package com.telrania.sketchart;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FramesEffectActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, so a second unbind throws.
   */
  private FramesEffectActivity target;

  /**
   * These twelve fields hold the clicked views only so unbind can remove their listeners; some of
   * the views are also stored on the activity.
   */
  private View view7f080098;

  private View view7f080131;

  private View view7f080091;

  private View view7f08013b;

  private View view7f080084;

  private View view7f08008d;

  private View view7f080158;

  private View view7f080099;

  private View view7f080102;

  private View view7f08009c;

  private View view7f080048;

  private View view7f08008e;

  public FramesEffectActivity_ViewBinding(FramesEffectActivity target) {
    // Searches the window's decor view, so setContentView must already have run, or every required
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public FramesEffectActivity_ViewBinding(final FramesEffectActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the view and casts it in one step, and throws with the quoted
    // field name if the view is missing or is not a RecyclerView.
    target.mRvEffect = Utils.findRequiredViewAsType(source, R.id.effectsrecycler, "field 'mRvEffect'", RecyclerView.class);
    target.mRvFrame = Utils.findRequiredViewAsType(source, R.id.rv_frame, "field 'mRvFrame'", RecyclerView.class);
    target.mRvServer = Utils.findRequiredViewAsType(source, R.id.serverrecycler, "field 'mRvServer'", RecyclerView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'mRlContainer'", RelativeLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView_frames_effect, "field 'mRootView'", RelativeLayout.class);
    target.llServerLayout = Utils.findRequiredViewAsType(source, R.id.ll_server, "field 'llServerLayout'", LinearLayout.class);
    target.llBlendSeekLayout = Utils.findRequiredViewAsType(source, R.id.ll_seek_bar, "field 'llBlendSeekLayout'", LinearLayout.class);
    target.mSbBlend = Utils.findRequiredViewAsType(source, R.id.sb_blend, "field 'mSbBlend'", SeekBar.class);
    target.mLoadingImage = Utils.findRequiredViewAsType(source, R.id.loadingimg, "field 'mLoadingImage'", ImageView.class);
    target.mLlBannerAdContainer = Utils.findRequiredViewAsType(source, R.id.banner_ad_container_frame, "field 'mLlBannerAdContainer'", LinearLayout.class);
    target.mLlEffectLayout = Utils.findRequiredViewAsType(source, R.id.ll_effect_layout, "field 'mLlEffectLayout'", LinearLayout.class);
    View view;
    // Views that are both a field and a click target are found once, cast separately for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.ib_delete, "field 'mDeleteFrameIb' and method 'deleteFrameClick'");
    target.mDeleteFrameIb = Utils.castView(view, R.id.ib_delete, "field 'mDeleteFrameIb'", ImageButton.class);
    view7f080098 = view;
    // Each DebouncingOnClickListener drops a click that arrives while another click is still being
    // handled, so rapid taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFrameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_hide, "field 'mHideIb' and method 'hideClick'");
    target.mHideIb = Utils.castView(view, R.id.ib_hide, "field 'mHideIb'", ImageButton.class);
    view7f080131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_blend, "field 'mBlendIb' and method 'blendClick'");
    target.mBlendIb = Utils.castView(view, R.id.ib_blend, "field 'mBlendIb'", ImageButton.class);
    view7f080091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.blendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save_frames, "field 'mSaveIb' and method 'saveClick'");
    target.mSaveIb = Utils.castView(view, R.id.ib_save_frames, "field 'mSaveIb'", ImageButton.class);
    view7f08013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClick();
      }
    });
    // The category button is bound as a field only; no click method is wired for it here.
    target.mCategoryBtn = Utils.findRequiredViewAsType(source, R.id.categorybtn, "field 'mCategoryBtn'", Button.class);
    // From here on the views only carry click handlers, so they are kept in this binding but never
    // assigned to the activity.
    view = Utils.findRequiredView(source, R.id.ll_effects, "method 'effectClick'");
    view7f080084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.effectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_done, "method 'doneClick'");
    view7f08008d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_border, "method 'borderClick'");
    view7f080158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.borderClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_bokeh, "method 'bokehClick'");
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bokehClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_space, "method 'spaceClick'");
    view7f080102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.spaceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_templates, "method 'templateClick'");
    view7f08009c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.templateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_blend, "method 'closeSeekClick'");
    view7f080048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSeekClick();
      }
    });
    // The download button is the last click target; its listener calls downloadClick.
    view = Utils.findRequiredView(source, R.id.downloadbtn, "method 'downloadClick'");
    view7f08008e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick();
      }
    });
    // Resources are read through the source view's context, which for the one-argument constructor
    // belongs to the activity's window.
    Context context = source.getContext();
    // Both slide animations are loaded as new objects here and are not cleared in unbind.
    target.bottomup = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
    target.bottomdown = AnimationUtils.loadAnimation(context, R.anim.bottom_down);
    // The colors are resolved once into plain ints from R.color.blue and R.color.black. Changing
    // those resources affects new bindings, not an existing one.
    target.mActiveColor = ContextCompat.getColor(context, R.color.blue);
    target.mDeActiveColor = ContextCompat.getColor(context, R.color.black);
  }

  @Override
  public void unbind() {
    // The target is read and nulled first, so a repeated call fails at the check below before
    // touching any view.
    FramesEffectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view fields are nulled. The animation and color fields keep their values after unbind.
    target.mRvEffect = null;
    target.mRvFrame = null;
    target.mRvServer = null;
    target.mRlContainer = null;
    target.mRootView = null;
    target.llServerLayout = null;
    target.llBlendSeekLayout = null;
    target.mSbBlend = null;
    target.mLoadingImage = null;
    target.mLlBannerAdContainer = null;
    target.mLlEffectLayout = null;
    target.mDeleteFrameIb = null;
    target.mHideIb = null;
    target.mBlendIb = null;
    target.mSaveIb = null;
    target.mCategoryBtn = null;

    // Each listener is removed before its field is dropped, so the views no longer call back into
    // the activity.
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
    view7f080131.setOnClickListener(null);
    view7f080131 = null;
    view7f080091.setOnClickListener(null);
    view7f080091 = null;
    view7f08013b.setOnClickListener(null);
    view7f08013b = null;
    view7f080084.setOnClickListener(null);
    view7f080084 = null;
    view7f08008d.setOnClickListener(null);
    view7f08008d = null;
    view7f080158.setOnClickListener(null);
    view7f080158 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080102.setOnClickListener(null);
    view7f080102 = null;
    view7f08009c.setOnClickListener(null);
    view7f08009c = null;
    view7f080048.setOnClickListener(null);
    view7f080048 = null;
    view7f08008e.setOnClickListener(null);
    view7f08008e = null;
  }
}
