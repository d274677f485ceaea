/*
 * Binds a Post screen's tv_userlogin text view and rotasi image button to its fields by id when
 * built, and clears both once on unbind, which throws if called again.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class Post_ViewBinding implements Unbinder {
  private Post target;

  @UiThread
  public Post_ViewBinding(Post target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Post_ViewBinding(Post target, View source) {
    this.target = target;

    target.tvUserlogin = Utils.findRequiredViewAsType(source, R.id.tv_userlogin, "field 'tvUserlogin'", TextView.class);
    target.rotasi = Utils.findRequiredViewAsType(source, R.id.rotasi, "field 'rotasi'", ImageButton.class);
  }

  @Override
  public void unbind() {
    Post target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserlogin = null;
    target.rotasi = null;
  }
}
