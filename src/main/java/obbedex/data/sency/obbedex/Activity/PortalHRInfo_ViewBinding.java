/*
 * Connects a PortalHRInfo screen to its layout: the constructor finds each required view under the
 * source view, casts it, stores it in the matching field of the target, and wires the save
 * button's click to target.onViewClicked. unbind reverses this once, clearing every field and the
 * click listener, and a second call throws.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import obbedex.data.sency.obbedex.R;

public class PortalHRInfo_ViewBinding implements Unbinder {
  private PortalHRInfo target;

  private View view2131296716;

  @UiThread
  public PortalHRInfo_ViewBinding(PortalHRInfo target) {
    // The one-argument form searches from the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortalHRInfo_ViewBinding(final PortalHRInfo target, View source) {
    this.target = target;

    View view;
    target.blogList = Utils.findRequiredViewAsType(source, R.id.blog_list, "field 'blogList'", RecyclerView.class);
    target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
    target.output = Utils.findRequiredViewAsType(source, R.id.output, "field 'output'", TextView.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.event_name, "field 'eventName'", TextView.class);
    // The save button is found once, kept in view2131296716 so unbind can later remove its
    // listener, and cast to Button separately.
    view = Utils.findRequiredView(source, R.id.event_save, "field 'eventSave' and method 'onViewClicked'");
    target.eventSave = Utils.castView(view, R.id.event_save, "field 'eventSave'", Button.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.lnrScan = Utils.findRequiredViewAsType(source, R.id.lnr_scan, "field 'lnrScan'", LinearLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    PortalHRInfo target = this.target;
    // target is nulled right after this check, so a repeated unbind fails here instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blogList = null;
    target.progressBar2 = null;
    target.output = null;
    target.eventName = null;
    target.eventSave = null;
    target.lnrScan = null;
    target.fab = null;

    view2131296716.setOnClickListener(null);
    view2131296716 = null;
  }
}
