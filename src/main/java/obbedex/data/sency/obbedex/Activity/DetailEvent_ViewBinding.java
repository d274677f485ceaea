/*
 * Binds the five detail views of a DetailEvent screen by id from a root view into the activity's
 * fields. The constructor fills those fields, and unbind sets them back to null. Unbind may be
 * called only once per binding.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class DetailEvent_ViewBinding implements Unbinder {
  private DetailEvent target;

  @UiThread
  public DetailEvent_ViewBinding(DetailEvent target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailEvent_ViewBinding(DetailEvent target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time, and the
    // quoted field name appears in that error.
    target.titlenews = Utils.findRequiredViewAsType(source, R.id.title_news, "field 'titlenews'", TextView.class);
    target.contentnews = Utils.findRequiredViewAsType(source, R.id.content_news, "field 'contentnews'", WebView.class);
    target.imgnews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'imgnews'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.freebtn, "field 'btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailEvent target = this.target;
    // This check plus nulling this.target makes a second unbind throw instead of quietly clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlenews = null;
    target.contentnews = null;
    target.imgnews = null;
    target.progressBar = null;
    target.btn = null;
  }
}
