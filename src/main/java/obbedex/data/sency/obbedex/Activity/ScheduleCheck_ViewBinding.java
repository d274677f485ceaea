/*
 * ButterKnife binding for ScheduleCheck: the constructor fills blogList from the view tree and
 * fails if R.id.blog_list is missing, and unbind clears it again.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class ScheduleCheck_ViewBinding implements Unbinder {
  private ScheduleCheck target;

  public ScheduleCheck_ViewBinding(ScheduleCheck target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleCheck_ViewBinding(ScheduleCheck target, View source) {
    this.target = target;

    target.blogList = Utils.findRequiredViewAsType(source, R.id.blog_list, "field 'blogList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScheduleCheck target = this.target;
    // A second unbind throws, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blogList = null;
  }
}
