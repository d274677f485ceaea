/*
 * Wires the DetailMOD screen's views into the activity's fields and routes clicks on two image
 * views to one onViewClicked method. That method must tell the two apart by the clicked view's id.
 * The clickable views are also kept in this binding's own fields, so unbind can detach their
 * listeners after the activity's fields are nulled. Unbind works once; a second call throws.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import obbedex.data.sency.obbedex.R;

public class DetailMOD_ViewBinding implements Unbinder {
  private DetailMOD target;

  /**
   * Kept only so unbind can remove the click listener, since the activity's matching field is
   * nulled first.
   */
  private View boundImgVwDt;

  private View boundImgvDone;

  @UiThread
  public DetailMOD_ViewBinding(DetailMOD target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailMOD_ViewBinding(final DetailMOD target, View source) {
    this.target = target;

    View view;
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvModtrans = Utils.findRequiredViewAsType(source, R.id.tv_modtrans, "field 'tvModtrans'", TextView.class);
    // line2 is fetched as a plain View with no type check, unlike the typed lookups around it.
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    // Found once as a plain View and then cast in a separate step, because the same view both
    // fills the field and receives the listener.
    view = Utils.findRequiredView(source, R.id.img_vw_dt, "field 'imgVwDt' and method 'onViewClicked'");
    target.imgVwDt = Utils.castView(view, R.id.img_vw_dt, "field 'imgVwDt'", ImageView.class);
    boundImgVwDt = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has run its
    // queued re-enable, so a rapid double tap reaches onViewClicked only once.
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
    target.lnrProg = Utils.findRequiredViewAsType(source, R.id.lnr_prog, "field 'lnrProg'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailMOD target = this.target;
    // this.target is cleared before anything else, so a repeated unbind fails at the check above
    // rather than touching views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingToolbar = null;
    target.mainContent = null;
    target.appbar = null;
    target.toolbar = null;
    target.tvModtrans = null;
    target.line2 = null;
    target.imgVwDt = null;
    target.imgvDone = null;
    target.lnrProg = null;

    // Listeners are removed through the kept views, because the target fields that held the same
    // views were just set to null.
    boundImgVwDt.setOnClickListener(null);
    boundImgVwDt = null;
    boundImgvDone.setOnClickListener(null);
    boundImgvDone = null;
  }
}
