/*
 * Binds BossActivity's tab_post field to the TabLayout with id tabpost, found in the window's
 * decor view unless a source view is given. unbind clears the field once and throws if it is
 * called a second time.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import obbedex.data.sency.obbedex.R;

public class BossActivity_ViewBinding implements Unbinder {
  private BossActivity target;

  public BossActivity_ViewBinding(BossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BossActivity_ViewBinding(BossActivity target, View source) {
    this.target = target;

    target.tab_post = Utils.findRequiredViewAsType(source, R.id.tabpost, "field 'tab_post'", TabLayout.class);
  }

  @Override
  public void unbind() {
    BossActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_post = null;
  }
}
