/*
 * Shows an event using the extras konten (title and offline body), gambar (picture link) and
 * keyid. When online, LoadEvent then fetches the event by keyid and the user's nrk, and redraws
 * the title, the HTML body and the register button from the reply. The button stays hidden unless
 * the reply's st_join is "N" (registration open) or "Y" (already registered). Registering goes
 * through a confirm dialog to joinEvent, which posts nrk and keyid and reloads the event on
 * success so the button turns to its registered state. Every failure falls back to the extras'
 * text.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.R;

/**
 * A home-banner event: its picture (gambar), its title and text, and a button to register when the
 * event takes registrations. keyid is the event's key.
 */
public class DetailEvent extends BaseApp {

    TextView titlenews;
    WebView contentnews;
    ImageView imgnews;
    ProgressBar progressBar;
    Button btn;

    String sKonten, sGambar, sKeyid;
    private static final String URL_event = "/ws_karyawan/ws_karyawan.asmx/load_event_json?";
    private static final String URL_join = "/ws_karyawan/ws_karyawan.asmx/event_join_JSON?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_event);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sKonten = extras.getString("konten");
            sGambar = extras.getString("gambar");
            sKeyid = extras.getString("keyid");
        }
        // Missing extras become "" so that the title, the HTML fallback and the request parameter
        // never get null.
        if (sKonten == null) sKonten = "";
        if (sKeyid == null) sKeyid = "";
        setTitle("Event");
        titlenews.setText(sKonten);
        // The picture is loaded only from the extras; the fetched event does not change it.
        if (sGambar != null && !sGambar.equals("")) {
            Glide.with(c).load(sGambar).into(imgnews);
        }
        contentnews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Page-load progress drives the bar: it is visible below 100 and hidden at 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        // The bar is hidden until a load starts, and the button stays hidden until the reply says
        // whether registration is open.
        progressBar.setVisibility(View.GONE);
        btn.setVisibility(View.GONE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                // The dialog names the event by the title currently shown, which is the fetched
                // judul once the load has finished.
                builder.setMessage("Daftar ke event \r\n" + titlenews.getText() + " ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        joinEvent(sesi.getNik(), sKeyid);
                    }
                });
                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        if (helper.isOnline(c)) {
            LoadEvent(sKeyid);
        } else {
            // Offline, the extras' konten is shown as the page and the button stays hidden.
            showContent(sKonten);
        }
    }

    void showContent(String html) {
        // Uses the session link as the base URL so that relative links and pictures in the HTML
        // resolve against the backend host.
        contentnews.loadDataWithBaseURL(sesi.getLink(), html, "text/html", "utf-8", null);
    }

    /**
     * Builds fresh parameters for each request, with a 5-second connect timeout and a 5-second
     * socket read timeout.
     */
    HttpParams timeout() {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 5000);
        return httpParameters;
    }

    public void LoadEvent(final String keyid) {
        class GetEvent extends AsyncTask<Void, Void, JSONObject> {
            @Override
            protected void onPreExecute() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected JSONObject doInBackground(Void... voids) {
                JSONObject event = null;
                try {
                    List<NameValuePair> pairs = new LinkedList<>();
                    pairs.add(new BasicNameValuePair("keyid", keyid));
                    pairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    // The query string of keyid and nrk is URL-encoded in UTF-8 and appended after
                    // the trailing "?" of URL_event.
                    HttpGet httpGet = new HttpGet(sesi.getLink() + URL_event + URLEncodedUtils.format(pairs, "utf-8"));
                    HttpResponse response = new DefaultHttpClient(timeout()).execute(httpGet);
                    // Only the last element of the event array is kept; an empty array or any
                    // failure leaves null.
                    JSONArray arrdata = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("event");
                    for (int i = 0; i < arrdata.length(); i++) {
                        event = arrdata.getJSONObject(i);
                    }
                } catch (Exception e) {
                    System.out.println("catch >>" + e);
                }
                return event;
            }

            @Override
            protected void onPostExecute(JSONObject event) {
                // The screen may have closed while the request ran, in which case nothing is
                // drawn.
                if (isFinishing() || titlenews == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A failed or empty load keeps the extras' text and leaves the button hidden.
                if (event == null) {
                    showContent(sKonten);
                    return;
                }
                // A missing judul or isi falls back to konten.
                titlenews.setText(event.optString("judul", sKonten));
                showContent(event.optString("isi", sKonten));
                // A missing st_join reads as "-", which goes to the hide branch like any value
                // other than "N" or "Y".
                String st = event.optString("st_join", "-");
                if (st.equals("N")) {
                    btn.setText("Daftar");
                    btn.setEnabled(true);
                    btn.setVisibility(View.VISIBLE);
                } else if (st.equals("Y")) {
                    btn.setText("Sudah Terdaftar");
                    btn.setEnabled(false);
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }
        }
        new GetEvent().execute();
    }

    public void joinEvent(final String nrk, final String keyid) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, String> {
            ProgressDialog dialog = new ProgressDialog(c);

            @Override
            protected void onPreExecute() {
                dialog.setMessage("Loading...");
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Only the last value of get_response is kept, and a failure leaves "".
                String value = "";
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("keyid", keyid));
                try {
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_join);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = new DefaultHttpClient(timeout()).execute(httpPost);
                    JSONArray arrdata = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("get_response");
                    for (int i = 0; i < arrdata.length(); i++) {
                        value = arrdata.getJSONObject(i).getString("value");
                    }
                } catch (Exception e) {
                    System.out.println("catch >>" + e);
                }
                return value;
            }

            @Override
            protected void onPostExecute(String value) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A reply shorter than two characters, including "", counts as a connection
                // failure, which also keeps substring(2) from throwing.
                if (value.length() < 2) {
                    helper.pesan(c, "Koneksi Tidak Stabil");
                    return;
                }
                // The text after the first two characters is shown whatever the outcome; for
                // example, "N:Full" shows "Full".
                helper.pesan(c, value.substring(2));
                // Reloading lets the backend's new st_join switch the button to its registered
                // state.
                if (value.startsWith("Y")) {
                    LoadEvent(keyid);
                }
            }
        }
        new SendPostReqAsyncTask().execute();
    }
}
