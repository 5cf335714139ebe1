/*
 * Finds the activity's camera view, effects list, timer text and flash and record buttons in a
 * source view and stores them in its fields; a missing view or wrong type throws. The flash,
 * record and switch buttons get debounced click listeners that call the activity's flashClick,
 * videoClick and switchClick. Those three views are kept here only so unbind can detach their
 * listeners. unbind can run once, since it clears the target and throws if called again.
 */
package com.telrania.sketchart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Connects VideoActivity's views and click handlers. unbind undoes exactly this set.
 */
public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  private View viewFlash;

  private View viewRecord;

  private View viewSwitch;

  public VideoActivity_ViewBinding(VideoActivity target) {
    // Searches the whole window from its decor view, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(final VideoActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.camera_capture_view, "field 'mCameraView'", CameraRecordGLSurfaceView.class);
    target.rvEffects = Utils.findRequiredViewAsType(source, R.id.rv_video_effects, "field 'rvEffects'", RecyclerView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_video_timer, "field 'tvTimer'", TextView.class);
    // The description names the field and method, so an error for a missing view says what needed
    // it.
    view = Utils.findRequiredView(source, R.id.btn_flash_video, "field 'ibFlash' and method 'flashClick'");
    target.ibFlash = Utils.castView(view, R.id.btn_flash_video, "field 'ibFlash'", ImageButton.class);
    viewFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_record, "field 'ibVideo' and method 'videoClick'");
    target.ibVideo = Utils.castView(view, R.id.btn_video_record, "field 'ibVideo'", ImageButton.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoClick();
      }
    });
    // btn_switch_video gets a listener but has no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_switch_video, "method 'switchClick'");
    viewSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick();
      }
    });
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // A null target means unbind already ran; throwing here stops the nulled view fields below
    // from being used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.rvEffects = null;
    target.tvTimer = null;
    target.ibFlash = null;
    target.ibVideo = null;

    // Detaching the listeners keeps the views from holding anonymous classes that reference the
    // activity.
    viewFlash.setOnClickListener(null);
    viewFlash = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
  }
}
