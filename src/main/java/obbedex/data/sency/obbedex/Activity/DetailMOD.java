/*
 * Shows one MOD report held in the dataMOD map. onCreate copies the intent's String extras into
 * the map and draws them at once with showDetail. Then, when an idtrans is present, it marks that
 * inbox row read and, if online, LoadDetailMOD fetches the record as XML. Each parameter_data
 * element becomes a map keyed by lowercased tag names, merged over dataMOD so that fetched values
 * replace the extras before showDetail draws again. Views read dataMOD only through get, which
 * turns a missing key into "".
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.R;

/**
 * One MOD report: the extras are shown at once, then the record is read again with get_detail_mod
 * (the notification path passes only idtrans). Tapping a picture opens it zoomable.
 */
public class DetailMOD extends BaseApp {

    CollapsingToolbarLayout collapsingToolbar;
    CoordinatorLayout mainContent;
    AppBarLayout appbar;
    Toolbar toolbar;
    TextView tvModtrans;
    View line2;
    ImageView imgVwDt;
    ImageView imgvDone;
    LinearLayout lnrProg;

    private static final String downloadURL = "/ws_secure/secure2.asmx/get_detail_mod?";
    HashMap<String, String> dataMOD = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail_mod);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Non-String extras are skipped, so a value passed as a number is shown as "".
                if (extras.get(key) instanceof String) {
                    dataMOD.put(key, extras.getString(key));
                }
            }
        }
        showDetail();
        // Without an idtrans, the screen shows only the extras and neither marks anything read nor
        // fetches.
        if (dataMOD.get("idtrans") != null) {
            // The row is marked read before the fetch, so this happens even offline or when the
            // fetch fails.
            db.UpdateReadInbox(dataMOD.get("idtrans"));
            if (helper.isOnline(c)) {
                LoadDetailMOD(dataMOD.get("idtrans"));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onViewClicked(View view) {
        // The main picture view opens img_path, and any other view opens img_prog; an empty link
        // opens nothing.
        String link = view.getId() == R.id.img_vw_dt ? get("img_path") : get("img_prog");
        if (!link.equals("")) {
            Intent intent = new Intent(c, ZoomImage.class);
            intent.putExtra("link_img", link);
            startActivity(intent);
        }
    }

    String get(String key) {
        String value = dataMOD.get(key);
        return value == null ? "" : value;
    }

    void showDetail() {
        collapsingToolbar.setTitle(get("lokasi"));
        // Each line takes "" for a missing key. Dashes in waktu and prog_time become slashes, so
        // "a-b-c" shows as "a/b/c". prog_time and fuby get their parentheses only when they are
        // non-empty.
        String detail = "Transaction Id : " + get("idtrans")
                + "\nJenis : " + get("jenis") + " " + get("type")
                + "\nWaktu : " + get("waktu").replaceAll("-", "/")
                + "\nOleh : " + get("user_post") + " (" + get("nik_post") + ")"
                + "\nKe : " + get("to_dept") + " - " + get("proj")
                + "\nLokasi : " + get("lokasi")
                + "\nNote : " + get("note")
                + "\nProgress : " + get("prog") + (get("prog_time").equals("") ? "" : " (" + get("prog_time").replaceAll("-", "/") + ")")
                + "\nKategori : " + get("prog_cat")
                + "\nFollow Up : " + get("futext") + (get("fuby").equals("") ? "" : " (" + get("fuby") + ")")
                + "\nKomentar : " + get("jml_cmd");
        tvModtrans.setText(detail);

        // A link equal to the session base plus "/ws_secure" is a path with no file name, so it
        // counts as no picture. Blanking it keeps onViewClicked from opening it.
        if (get("img_path").equals("") || get("img_path").equals(sesi.getLink() + "/ws_secure")) {
            dataMOD.put("img_path", "");
            imgVwDt.setImageDrawable(null);
        } else {
            Glide.with(c).load(get("img_path")).into(imgVwDt);
        }
        // The progress picture block is shown only when img_prog is non-empty.
        if (get("img_prog").equals("")) {
            lnrProg.setVisibility(View.GONE);
        } else {
            lnrProg.setVisibility(View.VISIBLE);
            Glide.with(c).load(get("img_prog")).into(imgvDone);
        }
    }

    public void LoadDetailMOD(final String idtrans) {
        class GetDetailMOD extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                HttpURLConnection conn = null;
                try {
                    List<NameValuePair> pairs = new LinkedList<>();
                    pairs.add(new BasicNameValuePair("idtrans", idtrans));
                    URL url = new URL(sesi.getLink() + downloadURL + URLEncodedUtils.format(pairs, "utf-8"));
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts are 3 seconds. The stream is closed by
                    // try-with-resources, and the connection is dropped in finally whatever
                    // happened.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    try (InputStream in = conn.getInputStream()) {
                        rows = prosesXML(in);
                    }
                } catch (Exception e) {
                    // On failure, rows stays empty, so onPostExecute changes nothing and the
                    // extras remain on screen.
                    System.out.println("catch >>" + e);
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return rows;
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> data) {
                // Skips drawing once the screen is closing.
                if (isFinishing() || tvModtrans == null) {
                    return;
                }
                for (HashMap<String, String> map : data) {
                    // Later rows override earlier ones key by key, and server values replace the
                    // extras. Keys absent from the reply keep their extras values.
                    dataMOD.putAll(map);
                }
                // An empty reply does not trigger a redraw.
                if (!data.isEmpty()) {
                    showDetail();
                }
            }

            public ArrayList<HashMap<String, String>> prosesXML(InputStream xml) throws Exception {
                Document docXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
                // Every parameter_data element anywhere under the root counts as one row.
                NodeList nodeList = docXML.getDocumentElement().getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (int a = 0; a < nodeList.getLength(); a++) {
                    NodeList children = nodeList.item(a).getChildNodes();
                    HashMap<String, String> datamap = new HashMap<>();
                    for (int b = 0; b < children.getLength(); b++) {
                        Node node = children.item(b);
                        // Only element children count, which skips whitespace text between tags.
                        // Names are lowercased, so "IMG_PATH" and "img_path" both land on the key
                        // that get reads.
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            datamap.put(node.getNodeName().toLowerCase(), node.getTextContent());
                        }
                    }
                    rows.add(datamap);
                }
                return rows;
            }
        }
        new GetDetailMOD().execute();
    }
}
