/*
 * Shows a second fixed schedule page using the same WebView layout, progress bar and back/forward
 * buttons as its sibling fragment. onCreateView binds the views, hooks page-load progress into
 * setValue and starts the load. The buttons are dispatched by view id in onViewClicked. On
 * teardown the chrome client is cleared and the views are unbound, but only while an unbinder is
 * still held.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import obbedex.data.sency.obbedex.R;

public class XxiPremier extends Fragment {

    @BindView(R.id.webView1)
    WebView webView1;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_forward)
    Button btnForward;
    View sView;
    private Unbinder unbinder;

    public XxiPremier() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container,false);
        // Binding fills webView1 and progressBar, so every access to them has to come after this
        // call.
        unbinder = ButterKnife.bind(this,v);
        // Set before loadUrl so that progress updates for the first page are not missed.
        webView1.setWebChromeClient(new MyWebViewClient());
        webView1.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, clicked links load in place instead of leaving the fragment,
        // so back/forward history accumulates here.
        webView1.setWebViewClient(new WebViewClient());
        webView1.loadUrl("https://m.21cineplex.com/gui.schedule.php?cinema_id=JKTPRSC&find_by=2");
        progressBar.setProgress(0);
        sView  = v;
        return v;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Placed inside the unbinder check and ahead of unbind, because unbind sets webView1
            // to null.
            webView1.setWebChromeClient(null);
            unbinder.unbind();
            // Once this is null, a second teardown skips the block, so neither the chrome client
            // call nor unbind runs again.
            unbinder = null;
        }
        sView = null;
    }

    private class MyWebViewClient extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
            setValue(progress);

            super.onProgressChanged(view, progress);
        }
    }

    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
        // For example, progress 100 hides the bar and progress 70 shows it filled to 70. A new
        // navigation that reports less than 100 makes the bar visible again.
        if(progress == 100){
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_forward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Back();
                break;
            case R.id.btn_forward:
                Forward();
                break;
        }
    }

    public void Back(){
        if(webView1.canGoBack()){
            webView1.goBack();
        }
    }

    public void Forward(){
        // Does nothing when the WebView has no later page in its history.
        if(webView1.canGoForward()){
            webView1.goForward();
        }
    }



}
