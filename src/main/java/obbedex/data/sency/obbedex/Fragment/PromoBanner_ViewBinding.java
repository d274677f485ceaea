/*
 * Connects PromoBanner's recycler field to the view with id R.id.recycler. The constructor
 * performs the lookup, and unbind clears both the field and the target reference.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PromoBanner_ViewBinding implements Unbinder {
  private PromoBanner target;

  public PromoBanner_ViewBinding(PromoBanner target, View source) {
    this.target = target;

    // The lookup throws if no view has that id or the view is not a RecyclerView.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PromoBanner target = this.target;
    // A second unbind call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
