/*
 * Binds only the two clickable image views of a DetailNotif screen and sends both clicks to
 * onViewClicked. It uses the same find, cast, remember and listen steps as the other screen
 * bindings. Unbind nulls the activity's fields, then detaches both listeners through the views it
 * kept.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class DetailNotif_ViewBinding implements Unbinder {
  private DetailNotif target;

  private View boundImgVwDt;

  private View boundImgvDone;

  @UiThread
  public DetailNotif_ViewBinding(DetailNotif target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailNotif_ViewBinding(final DetailNotif target, View source) {
    this.target = target;

    View view;
    // The error text names both the field and the method, since this one view serves both; a
    // missing id throws here at bind time.
    view = Utils.findRequiredView(source, R.id.img_vw_dt, "field 'imgVwDt' and method 'onViewClicked'");
    target.imgVwDt = Utils.castView(view, R.id.img_vw_dt, "field 'imgVwDt'", ImageView.class);
    boundImgVwDt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgv_done, "field 'imgvDone' and method 'onViewClicked'");
    target.imgvDone = Utils.castView(view, R.id.imgv_done, "field 'imgvDone'", ImageView.class);
    boundImgvDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailNotif target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgVwDt = null;
    target.imgvDone = null;

    // Detaching the listener also drops the anonymous class that holds a reference to the
    // activity.
    boundImgVwDt.setOnClickListener(null);
    boundImgVwDt = null;
    boundImgvDone.setOnClickListener(null);
    boundImgvDone = null;
  }
}
