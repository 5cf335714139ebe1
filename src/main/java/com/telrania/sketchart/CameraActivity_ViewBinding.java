/*
 * Binds CameraActivity's views from the activity's decor view and routes the flash, shutter and
 * camera-switch buttons to its click methods. The constructor must run after the layout is set.
 * unbind reverses the binding once, clearing the activity's fields and the three stored click
 * targets so the views stop holding the activity.
 */
package com.telrania.sketchart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.wysaid.view.CameraRecordGLSurfaceView;

public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View view2131230901;

  private View view2131230894;

  private View view2131230900;

  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view is of another type. The camera-switch
   * button gets no field on the activity, only a listener, so it is kept solely in view2131230900
   * for unbind.
   */
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    target.mCameraView = Utils.findRequiredViewAsType(source, R.id.myGLSurfaceView, "field 'mCameraView'", CameraRecordGLSurfaceView.class);
    target.rvEffects = Utils.findRequiredViewAsType(source, R.id.rv_effects, "field 'rvEffects'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ib_switch_flash, "field 'ibFlash' and method 'flashClick'");
    target.ibFlash = Utils.castView(view, R.id.ib_switch_flash, "field 'ibFlash'", ImageButton.class);
    view2131230901 = view;
    // The debouncing listener ignores a click that arrives before the previous click's re-enable
    // has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.flashClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_camera_shot, "field 'ibCamera' and method 'cameraClick'");
    target.ibCamera = Utils.castView(view, R.id.ib_camera_shot, "field 'ibCamera'", ImageButton.class);
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cameraClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_switch_camera, "method 'switchClick'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchClick();
      }
    });
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call and checked on each
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraView = null;
    target.rvEffects = null;
    target.ibFlash = null;
    target.ibCamera = null;

    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}
