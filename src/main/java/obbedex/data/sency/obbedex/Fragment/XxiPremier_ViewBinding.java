/*
 * Connects XxiPremier's view fields and click handler to an inflated layout, and later disconnects
 * them. The constructor looks up each required view by id, casts it, stores it in the fragment,
 * and gives both buttons a debouncing listener that calls onViewClicked. It keeps the button views
 * so that unbind can remove those listeners. unbind may run only once per instance.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class XxiPremier_ViewBinding implements Unbinder {
  private XxiPremier target;

  private View viewBtnBack;

  private View viewBtnForward;

  @UiThread
  public XxiPremier_ViewBinding(final XxiPremier target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, with this description in its message,
    // if the id is missing or the view has another type, so a mismatched layout fails at bind
    // time.
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    viewBtnBack = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "field 'btnForward' and method 'onViewClicked'");
    target.btnForward = Utils.castView(view, R.id.btn_forward, "field 'btnForward'", Button.class);
    viewBtnForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    XxiPremier target = this.target;
    // Because target is cleared on the first call, any second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView1 = null;
    target.progressBar = null;
    target.btnBack = null;
    target.btnForward = null;

    // Removing the listeners drops their captured reference to the fragment along with the button
    // views.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnForward.setOnClickListener(null);
    viewBtnForward = null;
  }
}
