/*
 * Connects the Login activity's version TextView to its layout view and clears it again; the
 * one-argument constructor searches the window's decor view, and a second unbind throws.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class Login_ViewBinding implements Unbinder {
  private Login target;

  public Login_ViewBinding(Login target) {
    this(target, target.getWindow().getDecorView());
  }

  public Login_ViewBinding(Login target, View source) {
    this.target = target;

    target.tvLoginVersion = Utils.findRequiredViewAsType(source, R.id.tv_login_version, "field 'tvLoginVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    Login target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoginVersion = null;
  }
}
