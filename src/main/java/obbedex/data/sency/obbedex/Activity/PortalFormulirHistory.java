/*
 * Lists the current user's earlier requests of one form type, loaded as XML from the web service,
 * and offers a way to start a new one. The form id and title come from the intent. onResume calls
 * LoadHistory on every return and pull-to-refresh calls it again, so a request submitted in
 * PortalFormulir appears once the user comes back. LoadHistory runs the request on a background
 * task, parses each record into a string map and passes the maps, with the form id, to
 * FormulirHistoryAdapter.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Adapter.FormulirHistoryAdapter;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.R;

/**
 * History of the user's requests of one form (menunya = jenis of load_history). The button opens
 * a new request in PortalFormulir for the forms it handles and the trainings for "16"; the list
 * reloads when the screen comes back.
 */
public class PortalFormulirHistory extends BaseApp {

    private static final String url_history = "/ws_karyawan/ws_karyawan.asmx/load_history?";
    /**
     * Form ids for which the add button is shown. Any other id hides the button and leaves the
     * screen read-only.
     */
    private static final List<String> FORM_MENUS = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "12", "14", "15", "16");
    /**
     * Both default to empty when the intent carries no extras. An empty id then matches no entry
     * in FORM_MENUS.
     */
    String mNamaMenu = "", mIdMenu = "";
    RecyclerView rvHistory;
    SwipeRefreshLayout swipe;
    TextView tvEmpty;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_formulir_history);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mNamaMenu = extras.getString("namamenu", "");
            mIdMenu = extras.getString("menunya", "");
        }
        getSupportActionBar().setTitle(mNamaMenu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvHistory = (RecyclerView) findViewById(R.id.rv_history);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe_history);
        tvEmpty = (TextView) findViewById(R.id.tv_history_empty);
        fab = (FloatingActionButton) findViewById(R.id.fab_history);
        rvHistory.setLayoutManager(new LinearLayoutManager(c));

        // A pull repeats the same query. LoadHistory stops the spinner itself on both the offline
        // path and the finished path.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadHistory();
            }
        });

        if (FORM_MENUS.contains(mIdMenu)) {
            fab.show();
        } else {
            fab.hide();
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There are three paths. Id "7" first asks which kind of booking, "16" goes to the
                // training list, and every other listed id opens the form with an empty jenis.
                if (mIdMenu.equals("7")) {
                    ChooseBooking();
                } else if (mIdMenu.equals("16")) {
                    startActivity(new Intent(c, Pelatihan.class));
                } else {
                    OpenForm("");
                }
            }
        });
    }

    /**
     * This also runs right after onCreate on first start, so onCreate makes no separate initial
     * load.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LoadHistory();
    }

    /**
     * Booking form: "1" books a room or vehicle, "2" a department asset (PortalFormulir's jenis).
     */
    private void ChooseBooking() {
        final String[] items = {"Ruangan & Kendaraan", "Asset Dept"};
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle("Pilih Pemesanan");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog index is zero-based. Choosing the first item (0) sends jenis "1" and
                // choosing the second (1) sends "2".
                OpenForm(String.valueOf(which + 1));
            }
        });
        builder.show();
    }

    private void OpenForm(String jenis) {
        Intent i = new Intent(c, PortalFormulir.class);
        i.putExtra("namamenu", mNamaMenu);
        i.putExtra("menunya", mIdMenu);
        // PortalFormulir receives the same title and form id as this screen, plus the jenis chosen
        // above or the empty string.
        i.putExtra("jenis", jenis);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void LoadHistory() {
        // When offline, no task starts. The spinner is stopped so that a pull which triggered this
        // call does not keep spinning.
        if (!HeroHelper.isOnline(c)) {
            swipe.setRefreshing(false);
            HeroHelper.pesan(c, "Silahkan Cek Internet Anda");
            return;
        }
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            /**
             * Set only on the background thread and read in onPostExecute, which runs after
             * doInBackground returns.
             */
            boolean failed = false;

            @Override
            protected void onPreExecute() {
                swipe.setRefreshing(true);
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                // Created before the try, so a failed request still returns an empty list rather
                // than null.
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                try {
                    List<NameValuePair> parameter = new LinkedList<NameValuePair>();
                    parameter.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    parameter.add(new BasicNameValuePair("jenis", mIdMenu));
                    // The query carries nrk from the session and jenis as this form's id, for
                    // example nrk=123&jenis=7 for the booking form.
                    URL url = new URL(sesi.getLink() + url_history + URLEncodedUtils.format(parameter, "utf-8"));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    InputStream inputStream = conn.getInputStream();
                    // The inner finally closes the stream and the connection even when parsing
                    // throws. The outer catch then marks the load as failed.
                    try {
                        rows = prosesXML(inputStream);
                    } finally {
                        inputStream.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    Log.e("load_history", String.valueOf(e.getMessage()));
                    failed = true;
                }
                return rows;
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                swipe.setRefreshing(false);
                // On failure the toast is shown and an adapter is still set with the empty list.
                // Stale rows are replaced and the empty text appears.
                if (failed) {
                    HeroHelper.pesan(c, "Cannot load data");
                }
                rvHistory.setAdapter(new FormulirHistoryAdapter(result, c, mIdMenu));
                tvEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            }

            /**
             * One map per "vw_data" record, keyed by the child element names (tanggal, ket2,
             * keterangan, tglinput, stat, jentrans, kdtrans, and for meetings and trainings
             * attendance, urlqrcode, urlqrcodeext).
             */
            private ArrayList<HashMap<String, String>> prosesXML(InputStream is) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(is);
                // Matches "vw_data" elements at any depth under the root, in document order.
                NodeList nodeList = doc.getDocumentElement().getElementsByTagName("vw_data");
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList child = nodeList.item(i).getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < child.getLength(); j++) {
                        Node data = child.item(j);
                        // Only element children become entries, so text and whitespace nodes
                        // between them are skipped. If a child name repeats, the last value is
                        // kept.
                        if (data.getNodeType() == Node.ELEMENT_NODE) {
                            map.put(data.getNodeName(), data.getTextContent());
                        }
                    }
                    // A record with no element children is left out, so it neither shows as a row
                    // nor keeps the empty text hidden.
                    if (!map.isEmpty()) {
                        rows.add(map);
                    }
                }
                return rows;
            }
        }
        new SendPostReqAsyncTask().execute();
    }
}
