/*
 * Hosts a work order web portal in a WebView. onCreate and each options menu item check
 * connectivity, reconfigure the WebView through initWebView, and load one of three portal pages.
 * Each page gets the session user number and an MD5 hash of the session password as query
 * parameters. The WebViewClient keeps every link inside the view and toggles the progress bar and
 * view visibility around loads and errors. A touch listener rejects multi-touch and pins the
 * horizontal position, and two buttons step back and forward through the WebView history.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.R;

public class WOMenu extends BaseApp {
    @BindView(R.id.webview)
    WebView webView1;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * X position of the latest ACTION_DOWN. Later events in the same gesture are moved back to
     * this X.
     */
    private float m_downX;

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.btn_forward)
    Button btnForward;

    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_womenu);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Work Order");

        // When offline, the WebView is hidden and a message is shown instead of loading.
        if (helper.isOnline(c)) {
            initWebView();
            webView1.loadUrl("http://staff-portal.example/wo/wo_mob_view.aspx?user="+sesi.getNik()+"&pass="+helper.md5(sesi.getPass()));

        } else {
            webView1.setVisibility(View.GONE);
            helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
        }


    }

    /**
     * Runs before every page load, so the client, settings and touch listener are set again each
     * time. Cache and history are also cleared, so back navigation starts from the newly loaded
     * page.
     */
    private void initWebView() {
        webView1.setWebChromeClient(new MyWebChromeClient(this));
        webView1.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String urlStr, Bitmap favicon) {
                super.onPageStarted(view, urlStr, favicon);
                progressBar.setVisibility(View.VISIBLE);
                // Shows the view again in case an earlier main-frame error hid it.
                webView1.setVisibility(View.VISIBLE);
                // invalidateOptionsMenu rebuilds the menu at load start, finish and error.
                invalidateOptionsMenu();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlStr) {
                // Every link loads in this same WebView rather than an external browser. Returning
                // true stops the default handling.
                webView1.loadUrl(urlStr);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String urlStr) {
                super.onPageFinished(view, urlStr);
                progressBar.setVisibility(View.GONE);
                invalidateOptionsMenu();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                // Only a failed main page hides the view. A failed image or script leaves the page
                // visible.
                if (request.isForMainFrame()) {
                    webView1.setVisibility(View.GONE);
                }
                invalidateOptionsMenu();
            }


        });

        // Passing true also removes the cached disk files.
        webView1.clearCache(true);
        webView1.clearHistory();
        WebSettings webSettings = webView1.getSettings();
        // JavaScript is enabled for the portal pages.
        webSettings.setJavaScriptEnabled(true);
        webView1.setHorizontalScrollBarEnabled(false);
        webView1.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events with two or more pointers are consumed here, so the WebView never
                // receives pinch gestures.
                if (event.getPointerCount() > 1) {
                    //Multi touch detected
                    return true;
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        m_downX = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE: {
                        // Moving every follow-up event to the down X removes horizontal motion.
                        // For example, a drag from (100,200) to (180,500) reaches the WebView as
                        // (100,500), a purely vertical scroll.
                        event.setLocation(m_downX, event.getY());
                        break;
                    }
                }

                // Returning false passes the adjusted event on to the WebView.
                return false;
            }
        });
    }

    /**
     * Overrides nothing, so the WebView gets default WebChromeClient behaviour.
     */
    private class MyWebChromeClient extends WebChromeClient {
        Context context;

        public MyWebChromeClient(Context context) {
            this.context = context;
        }

    }


    private void back() {
        // Stepping only when the history allows it makes taps at either end do nothing.
        if (webView1.canGoBack()) {
            webView1.goBack();
        }
    }

    private void forward() {
        if (webView1.canGoForward()) {
            webView1.goForward();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wo_menu2, menu);
        return true;
    }

    /**
     * All three items follow the same check, init and load pattern and differ only in the page.
     * wo_create loads the same page as onCreate, and the method returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wo_pending) {
            if (helper.isOnline(c)) {
                initWebView();
                webView1.loadUrl("http://staff-portal.example/wo/wo_mob_pending.aspx?user="+sesi.getNik()+"&pass="+helper.md5(sesi.getPass()));

            } else {
                webView1.setVisibility(View.GONE);
                helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
            }


        }else if (item.getItemId() == R.id.wo_create) {
            if (helper.isOnline(c)) {
                initWebView();
                webView1.loadUrl("http://staff-portal.example/wo/wo_mob_view.aspx?user="+sesi.getNik()+"&pass="+helper.md5(sesi.getPass()));

            } else {
                webView1.setVisibility(View.GONE);
                helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
            }


        }else if (item.getItemId() == R.id.wo_prog) {
            if (helper.isOnline(c)) {
                initWebView();
                webView1.loadUrl("http://staff-portal.example/wo/wo_mob_progress.aspx?user="+sesi.getNik()+"&pass="+helper.md5(sesi.getPass()));

            } else {
                webView1.setVisibility(View.GONE);
                helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
            }


        }


        return false;
    }

    /**
     * ButterKnife routes both navigation buttons here through the generated binding.
     */
    @OnClick({R.id.btn_back, R.id.btn_forward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                back();
                break;
            case R.id.btn_forward:
                forward();
                break;
        }
    }


}
