/*
 * Shows one HR data list for the employee whose number sesi.getNik returns, or runs the event QR
 * scan, depending on the "menunya" extra read in onCreate. For list menus, LoadData fetches XML
 * from sesi.getLink() plus the "link" path and an nrk query. prosesXML flattens each vw_data
 * element into a map keyed by lowercased child names, and PortalHRInfoAdapter draws those maps,
 * topped by a header() row for menus other than "0". For menu "5", LoadData downloads the roster
 * and hands each row to db.insertKaryawan, scan results are matched through db.ResultScan, and
 * ShowScan redraws the stored scans. An event name must be saved through onViewClicked before the
 * scan button will start a scan.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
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

import obbedex.data.sency.obbedex.Adapter.PortalHRInfoAdapter;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.R;

/**
 * One HR info list (menunya "0".."4": savings, loan instalments, attendance, leave balance, MOD
 * schedule) read from the ws_karyawan path in "link", or, for "5", the HR event scan: the
 * employee roster is kept locally, each scanned QR is stored under the saved event name.
 */
public class PortalHRInfo extends BaseApp {

    RecyclerView blogList;
    ProgressBar progressBar2;
    TextView output;
    TextView eventName;
    Button eventSave;
    LinearLayout lnrScan;
    FloatingActionButton fab;

    /**
     * sLink is the list path that gets appended to the session link; sMenu picks the screen mode
     * and defaults to "0" when the extra is missing.
     */
    String sLink, sMenu;
    /**
     * Relative to the session link, like sLink; the trailing "?" lets LoadData append the nrk
     * query directly.
     */
    private static final String URL_karyawan_scan = "/ws_karyawan/ws_karyawan.asmx/load_karyawan_scan?";
    /**
     * Indexed by the menu number, so "5" maps to "HR Scan".
     */
    private static final String[] judulMenu = {"Saldo Simpanan Koperasi", "Angsuran Pinjaman Koperasi",
            "Absensi", "Sisa Cuti", "Jadwal MOD", "HR Scan"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_hr_info);
        // Must follow setContentView so the bound view fields exist before the rest of onCreate
        // uses them.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        sLink = extras != null && extras.getString("link") != null ? extras.getString("link") : "";
        sMenu = extras != null && extras.getString("menunya") != null ? extras.getString("menunya") : "0";
        int menu = Integer.parseInt(sMenu);
        // Any number outside 0..5, such as "7", falls back to the title "Info".
        setTitle(menu >= 0 && menu < judulMenu.length ? judulMenu[menu] : "Info");

        blogList.setHasFixedSize(true);
        blogList.setLayoutManager(new LinearLayoutManager(this));

        // Scan mode shows local data first and refreshes the roster only when online; offline,
        // whatever is already stored stays in use.
        if (sMenu.equals("5")) {
            lnrScan.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            eventName.setText(sesi.getNamaEvent());
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Scans are saved under the event name, so scanning is blocked until one has
                    // been saved.
                    if (sesi.getNamaEvent().equals("")) {
                        helper.pesan(c, "Isi dan simpan nama event dahulu");
                    } else {
                        // Launches the ZXing scanner for QR codes only, on camera 0; the scanned
                        // text comes back through onActivityResult.
                        IntentIntegrator integrator = new IntentIntegrator(PortalHRInfo.this);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
                        integrator.setPrompt("scan the QRCode");
                        integrator.setCameraId(0);
                        integrator.initiateScan();
                    }
                }
            });
            ShowScan();
            if (helper.isOnline(c)) {
                LoadData(URL_karyawan_scan);
            }
        } else {
            lnrScan.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            if (helper.isOnline(c)) {
                LoadData(sLink);
            } else {
                progressBar2.setVisibility(View.GONE);
                output.setText("Silahkan Cek Internet Anda");
            }
        }
    }

    /**
     * A name of only spaces trims to empty and is rejected; a valid name is stored in sesi so
     * later scans and the fab check use it, and ShowScan redraws the header with it.
     */
    public void onViewClicked() {
        String nama = eventName.getText().toString().trim();
        if (nama.equals("")) {
            helper.pesan(c, "Nama event kosong");
        } else {
            sesi.setNamaEvent(nama);
            helper.pesan(c, "Event : " + nama);
            ShowScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not from the scanner, and
        // getContents is null when a scan is cancelled, so both cases are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null && result.getContents() != null) {
            // The scanned text goes to db.ResultScan; only its first row is used, and an empty
            // result is reported as an unregistered code.
            ArrayList<HashMap<String, String>> karyawan = db.ResultScan(result.getContents());
            if (karyawan.isEmpty()) {
                helper.pesan(c, "QR tidak terdaftar");
            } else {
                // Stores the current time, the saved event name and the match's ID; the toast then
                // echoes the match's TIME and KDPARAM fields.
                db.insertScan(Config.getTimeRightNow(), sesi.getNamaEvent(), karyawan.get(0).get("ID"));
                helper.pesan(c, karyawan.get(0).get("TIME") + " (" + karyawan.get(0).get("KDPARAM") + ")");
                ShowScan();
            }
        }
    }

    /**
     * The scans stored on this phone, newest first: event name, time and employee name.
     */
    void ShowScan() {
        ArrayList<HashMap<String, String>> dataScan = db.ListHRScan("");
        progressBar2.setVisibility(View.GONE);
        // The total is the number of rows ListHRScan returned, e.g. "Total scan : 3" for three
        // rows.
        output.setText("Event : " + sesi.getNamaEvent() + "\nTotal scan : " + dataScan.size());
        // Mode "5" tells the adapter to draw scan rows rather than an HR list.
        blogList.setAdapter(new PortalHRInfoAdapter(dataScan, c, "5"));
    }

    /**
     * The first row of menus 1-4 is drawn as the column header by PortalHRInfoAdapter.
     */
    HashMap<String, String> header() {
        // Keys match the lowercased tag names prosesXML produces, so the header lines up with the
        // data columns; any menu without a case here gets an empty map.
        HashMap<String, String> map = new HashMap<>();
        if (sMenu.equals("1")) {
            map.put("jmlpinjam", "Pinjaman");
            map.put("tanggal", "Tanggal");
            map.put("bayar", "Bayar");
            map.put("angsuran", "Angsuran");
        } else if (sMenu.equals("2")) {
            map.put("tanggal", "Tgl");
            map.put("jadwal", "Jadwal");
            map.put("actual", "Aktual");
        } else if (sMenu.equals("3")) {
            map.put("tahun", "Tahun");
            map.put("sisa", "Sisa Cuti");
        } else if (sMenu.equals("4")) {
            map.put("tanggal", "Tgl");
            map.put("ket2", "Jadwal");
            map.put("keterangan", "Keterangan");
        }
        return map;
    }

    /**
     * The URL is sesi.getLink(), then path, then the encoded nrk pair; for example, an nrk of "12
     * 34" becomes "nrk=12+34", so path must end where the query starts. Each call starts a new
     * task.
     */
    public void LoadData(final String path) {
        class GetData extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            /**
             * Stays empty on success; any failure in doInBackground sets it, and onPostExecute
             * reads it on the UI thread to choose what to show.
             */
            String status = "";

            @Override
            protected void onPreExecute() {
                progressBar2.setVisibility(View.VISIBLE);
                progressBar2.setIndeterminate(true);
                output.setText("Loading...");
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                HttpURLConnection conn = null;
                InputStream in = null;
                try {
                    List<NameValuePair> pairs = new LinkedList<>();
                    pairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    URL url = new URL(sesi.getLink() + path + URLEncodedUtils.format(pairs, "utf-8"));
                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after 5 seconds; a timeout throws and
                    // lands in the catch below.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    conn.setRequestMethod("GET");
                    in = conn.getInputStream();
                    rows = prosesXML(in);
                } catch (Exception e) {
                    status = "Koneksi Tidak Stabil";
                    System.out.println("catch >>" + e);
                } finally {
                    // Runs on success and failure alike; the stream is closed before the
                    // connection is released.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return rows;
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> data) {
                // The task can finish after the screen has closed, in which case the views are
                // left alone.
                if (isFinishing() || output == null) {
                    return;
                }
                // Roster sync: only a successful download calls DeleteDataScan and then inserts
                // every row, so a failed download keeps the earlier local rows, and a successful
                // empty reply inserts none. ShowScan then replaces the "Loading..." text in either
                // case.
                if (path.equals(URL_karyawan_scan)) {
                    if (status.equals("")) {
                        db.DeleteDataScan();
                        for (HashMap<String, String> map : data) {
                            db.insertKaryawan(map.get("id"), map.get("nama"), map.get("dept"), map.get("qr"), map.get("nrk"));
                        }
                    }
                    ShowScan();
                    return;
                }
                progressBar2.setVisibility(View.GONE);
                if (!status.equals("")) {
                    output.setText(status);
                } else if (data.isEmpty()) {
                    // A successful reply with no vw_data rows lands here.
                    output.setText("Data tidak ditemukan");
                } else {
                    output.setText(sesi.getNama() + " (" + sesi.getNik() + ")");
                    // The header goes in as the first row only when there is data, so an error or
                    // an empty result stays an empty list.
                    if (!sMenu.equals("0")) {
                        data.add(0, header());
                    }
                }
                // The adapter is set in every case, so an error also clears the rows from any
                // previous load.
                blogList.setAdapter(new PortalHRInfoAdapter(data, c, sMenu));
            }

            public ArrayList<HashMap<String, String>> prosesXML(InputStream xml) throws Exception {
                // Parses the whole stream into a DOM before any row is read.
                Document docXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
                // Matches vw_data elements at any depth below the root, in document order.
                NodeList nodeList = docXML.getDocumentElement().getElementsByTagName("vw_data");
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                for (int a = 0; a < nodeList.getLength(); a++) {
                    NodeList children = nodeList.item(a).getChildNodes();
                    HashMap<String, String> datamap = new HashMap<>();
                    for (int b = 0; b < children.getLength(); b++) {
                        Node node = children.item(b);
                        // Whitespace text between tags is skipped, so only element children become
                        // entries.
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            // For example, <NAMA>Ali</NAMA> becomes "nama" -> "Ali"; a repeated
                            // tag within the same row overwrites the earlier value.
                            datamap.put(node.getNodeName().toLowerCase(), node.getTextContent());
                        }
                    }
                    // A vw_data element with no element children adds no row.
                    if (!datamap.isEmpty()) {
                        rows.add(datamap);
                    }
                }
                return rows;
            }
        }
        new GetData().execute();
    }
}
