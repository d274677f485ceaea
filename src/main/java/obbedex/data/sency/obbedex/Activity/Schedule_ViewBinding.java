/*
 * ButterKnife binding for Schedule: the constructor looks up each view field by id under the given
 * root, failing as soon as one is missing, and wires both date buttons to the single
 * onViewClicked(View). unbind reverses this by clearing the fields and removing the click
 * listeners, and it may run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class Schedule_ViewBinding implements Unbinder {
  private Schedule target;

  /**
   * Kept so unbind can still detach the listeners after the target's button fields are nulled.
   */
  private View btnChrtTglView;
  private View btnChrtTg2View;

  public Schedule_ViewBinding(Schedule target) {
    // The one-argument form binds against the activity's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Schedule_ViewBinding(final Schedule target, View source) {
    this.target = target;

    View view;
    target.output = Utils.findRequiredViewAsType(source, R.id.output, "field 'output'", TextView.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.tvChrtTgl = Utils.findRequiredViewAsType(source, R.id.tv_chrt_tgl, "field 'tvChrtTgl'", TextView.class);
    // The description string only feeds the error message thrown when the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_chrt_tgl, "field 'btnChrtTgl' and method 'onViewClicked'");
    target.btnChrtTgl = Utils.castView(view, R.id.btn_chrt_tgl, "field 'btnChrtTgl'", Button.class);
    btnChrtTglView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click on any such
    // listener has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Both buttons call the same method, so onViewClicked has to branch on the clicked view's
        // id.
        target.onViewClicked(clicked);
      }
    });
    target.tvChrtTgl2 = Utils.findRequiredViewAsType(source, R.id.tv_chrt_tgl2, "field 'tvChrtTgl2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chrt_tg2, "field 'btnChrtTg2' and method 'onViewClicked'");
    target.btnChrtTg2 = Utils.castView(view, R.id.btn_chrt_tg2, "field 'btnChrtTg2'", Button.class);
    btnChrtTg2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.blogList = Utils.findRequiredViewAsType(source, R.id.blog_list, "field 'blogList'", RecyclerView.class);
    target.lnrSync = Utils.findRequiredViewAsType(source, R.id.lnr_sync, "field 'lnrSync'", LinearLayout.class);
    target.lnTgl = Utils.findRequiredViewAsType(source, R.id.ln_tgl, "field 'lnTgl'", RelativeLayout.class);
    target.lnModType = Utils.findRequiredViewAsType(source, R.id.ln_mod_type, "field 'lnModType'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Schedule target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.output = null;
    target.progressBar2 = null;
    target.tvChrtTgl = null;
    target.btnChrtTgl = null;
    target.tvChrtTgl2 = null;
    target.btnChrtTg2 = null;
    target.blogList = null;
    target.lnrSync = null;
    target.lnTgl = null;
    target.lnModType = null;

    // Removing the listeners stops them calling into the released target.
    btnChrtTglView.setOnClickListener(null);
    btnChrtTglView = null;
    btnChrtTg2View.setOnClickListener(null);
    btnChrtTg2View = null;
  }
}
