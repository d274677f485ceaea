/*
 * Binds PromoFragment's recycler field to the view with id recycler in the given layout, failing
 * if it is absent; unbind sets the field back to null and throws IllegalStateException on a second
 * call.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class PromoFragment_ViewBinding implements Unbinder {
  private PromoFragment target;

  public PromoFragment_ViewBinding(PromoFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PromoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
  }
}
