/*
 * Connects WhatNewFragment's annotated fields to views in the inflated layout and routes both
 * button clicks to its onViewClicked. The constructor looks up the web view, progress bar and both
 * buttons by id, failing if the layout lacks one, and keeps the button views so their listeners
 * can be removed later. unbind clears every field and both listeners and may run once only; a
 * second call throws IllegalStateException.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import obbedex.data.sency.obbedex.R;

public class WhatNewFragment_ViewBinding implements Unbinder {
  private WhatNewFragment target;

  private View backButtonView;

  private View forwardButtonView;

  public WhatNewFragment_ViewBinding(final WhatNewFragment target, View source) {
    this.target = target;

    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView1'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    backButtonView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one is handled;
    // it passes the clicked view so onViewClicked can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "field 'btnForward' and method 'onViewClicked'");
    target.btnForward = Utils.castView(view, R.id.btn_forward, "field 'btnForward'", Button.class);
    forwardButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WhatNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView1 = null;
    target.progressBar = null;
    target.btnBack = null;
    target.btnForward = null;

    // Detaching the listeners means the buttons no longer reach the fragment after unbind.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    forwardButtonView.setOnClickListener(null);
    forwardButtonView = null;
  }
}
