/*
 * Fetches the trainings the signed-in employee may join from the web service and lists them.
 * onCreate checks connectivity first and only then starts a background request keyed by the
 * session's employee number. The request fills two parallel lists of ids and names. onPostExecute,
 * back on the main thread, hides the spinner, picks the status text and hands both lists to
 * PelatihanAdapter.
 */
package obbedex.data.sency.obbedex.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Adapter.PelatihanAdapter;
import obbedex.data.sency.obbedex.R;

/**
 * The trainings open to this employee; each row's button joins one (PelatihanAdapter, which
 * restarts this screen after a successful join so the list is read again).
 */
public class Pelatihan extends BaseApp {

    RecyclerView rvPelatihan;
    TextView tvPelatihan;
    ProgressBar progressPelatihan;
    /**
     * Appended to the session's server link. It ends in "?" so the encoded query string can follow
     * directly.
     */
    private static final String URL_training = "/ws_karyawan/ws_karyawan.asmx/load_training_json?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pelatihan);
        setTitle("Pelatihan");
        rvPelatihan = (RecyclerView) findViewById(R.id.rv_pelatihan);
        tvPelatihan = (TextView) findViewById(R.id.tv_pelatihan);
        progressPelatihan = (ProgressBar) findViewById(R.id.progress_pelatihan);
        rvPelatihan.setHasFixedSize(true);
        rvPelatihan.setLayoutManager(new LinearLayoutManager(this));

        // When offline, no request is made and no adapter is set, so the list stays empty under
        // the message.
        if (helper.isOnline(c)) {
            LoadTraining(sesi.getNik());
        } else {
            progressPelatihan.setVisibility(View.GONE);
            tvPelatihan.setText("Silahkan Cek Internet Anda");
        }
    }

    public void LoadTraining(final String nrk) {
        class GetTraining extends AsyncTask<Void, Void, String> {
            /**
             * Filled on the background thread and read in onPostExecute. Index i of id and of nama
             * describe the same training.
             */
            ArrayList<String> nama = new ArrayList<>();
            ArrayList<String> id = new ArrayList<>();

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    List<NameValuePair> pairs = new LinkedList<>();
                    pairs.add(new BasicNameValuePair("nrk", nrk));
                    HttpParams httpParameters = new BasicHttpParams();
                    // Both connecting and waiting for data give up after 5000 ms, which ends in
                    // the catch branch.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    // With nrk 123, the query part becomes nrk=123, URL-encoded as UTF-8.
                    HttpGet httpGet = new HttpGet(sesi.getLink() + URL_training + URLEncodedUtils.format(pairs, "utf-8"));
                    HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpGet);
                    // Expects a JSON object whose "response" array holds one object per training.
                    // A missing key or a body that is not JSON throws and is reported like a
                    // network error.
                    JSONArray arrdata = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("response");
                    for (int i = 0; i < arrdata.length(); i++) {
                        JSONObject training = arrdata.getJSONObject(i);
                        // If a later element lacks a key, the entries already added stay in the
                        // lists even though the call reports failure.
                        id.add(training.getString("NoTransPel"));
                        nama.add(training.getString("NmPelatihan"));
                    }
                } catch (Exception e) {
                    System.out.println("catch >>" + e);
                    return "Koneksi Tidak Stabil";
                }
                // An empty string means success, and onPostExecute tests for exactly that value.
                return "";
            }

            @Override
            protected void onPostExecute(String status) {
                // The task keeps running after the screen closes. Its result is dropped in that
                // case rather than touching the views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                progressPelatihan.setVisibility(View.GONE);
                // A failure shows the error text. Success with no rows shows the empty message.
                // Only a non-empty result hides the text.
                if (!status.equals("")) {
                    tvPelatihan.setText(status);
                } else if (nama.isEmpty()) {
                    tvPelatihan.setText("Tidak ada pelatihan yang dibuka");
                } else {
                    tvPelatihan.setVisibility(View.GONE);
                }
                // The adapter is set in all three cases, so after a failure it receives whatever
                // rows were read before the error.
                rvPelatihan.setAdapter(new PelatihanAdapter(Pelatihan.this, nama, id));
            }
        }
        new GetTraining().execute();
    }
}
