/*
 * Assigns the Spinner and RecyclerView fields of a ChartReport from its view tree, and clears them
 * again on unbind.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class ChartReport_ViewBinding implements Unbinder {
  private ChartReport target;

  public ChartReport_ViewBinding(ChartReport target) {
    // Looks the views up under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChartReport_ViewBinding(ChartReport target, View source) {
    this.target = target;

    target.spJenisReport = Utils.findRequiredViewAsType(source, R.id.spJenisReport, "field 'spJenisReport'", Spinner.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChartReport target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spJenisReport = null;
    target.recycler = null;
  }
}
