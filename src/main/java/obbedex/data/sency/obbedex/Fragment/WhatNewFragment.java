/*
 * Shows a fixed web page in an embedded WebView with JavaScript on, plus back and forward buttons
 * and a progress bar. onCreateView binds the views and installs a WebChromeClient subclass whose
 * progress callback drives the bar through setValue. It also installs a plain WebViewClient so
 * followed links open inside the view, then starts the load. Clicks reach onViewClicked and step
 * through the WebView's history, and onDestroyView tears the WebView down and clears the bindings.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import obbedex.data.sency.obbedex.R;

public class WhatNewFragment extends Fragment {
    @BindView(R.id.webview)
    WebView webView1;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_forward)
    Button btnForward;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    View sView;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.web_handler, container, false);
        unbinder = ButterKnife.bind(this, view);
        webView1.setWebChromeClient(new MyWebViewClient());
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.setWebViewClient(new WebViewClient());
        webView1.loadUrl("http://mall.example/whats-new");
        // Starts the bar at zero; setValue then moves it as progress callbacks arrive.
        progressBar.setProgress(0);
        sView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy must come before unbind, because unbind sets webView1 to null; a second unbind
        // would throw IllegalStateException.
        webView1.destroy();
        unbinder.unbind();
        sView = null;
    }

    @OnClick({R.id.btn_back, R.id.btn_forward})
    public void onViewClicked(View view) {
        // Ids other than the two buttons do nothing.
        switch (view.getId()) {
            case R.id.btn_back:
                Back();

                break;
            case R.id.btn_forward:
                Forward();
               break;
        }
    }

    /**
     * Despite its name, this is a WebChromeClient; newProgress runs from 0 to 100, and each change
     * goes to setValue.
     */
    private class MyWebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }

    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
        // The bar is hidden at 100 and shown again while a later page loads.
        if (progress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void Back() {
        // At either end of the history, a tap does nothing.
        if (webView1.canGoBack()) {
            webView1.goBack();

        }
    }

    public void Forward() {
        if (webView1.canGoForward()) {
            webView1.goForward();
        }
    }
}
