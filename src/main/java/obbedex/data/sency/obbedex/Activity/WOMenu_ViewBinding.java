/*
 * Binds WOMenu's view fields and button clicks by id for ButterKnife. The constructor looks up
 * each required view under the given root, casts it into the matching WOMenu field, and wires both
 * buttons to WOMenu.onViewClicked. unbind reverses this by clearing the fields and listeners, and
 * it may run only once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class WOMenu_ViewBinding implements Unbinder {
  private WOMenu target;

  /**
   * Kept so unbind can detach the click listeners later.
   */
  private View btnBackView;
  private View btnForwardView;

  public WOMenu_ViewBinding(WOMenu target) {
    // Uses the activity's window decor view as the root for the search.
    this(target, target.getWindow().getDecorView());
  }

  public WOMenu_ViewBinding(final WOMenu target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type. The description
    // string names the field in that error.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView1'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // steps the WebView history only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "field 'btnForward' and method 'onViewClicked'");
    target.btnForward = Utils.castView(view, R.id.btn_forward, "field 'btnForward'", Button.class);
    btnForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WOMenu target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.webView1 = null;
    target.btnBack = null;
    target.btnForward = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnForwardView.setOnClickListener(null);
    btnForwardView = null;
  }
}
