/*
 * Builds the birthday-card screen. onCreate wires the views and, when online, starts LoadBirthday,
 * whose background task makes two GET calls through openGet: first the home feed as XML, filtered
 * to its birthday rows, then the card list as JSON. onPostExecute fills the spinner from two
 * parallel lists, label for display and nama for the names, and hands the cards to
 * BirthdayAdapter. Picking a spinner row only writes the matching name to the static
 * SessionManager.bdayname, which the card maker reads. The spinner's row index is also the index
 * into namaBday, so both lists must stay in step.
 */
package obbedex.data.sency.obbedex.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Adapter.BirthdayAdapter;
import obbedex.data.sency.obbedex.Adapter.BirthdayArray;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * Birthday greetings: this month's birthdays (load_home rows of jenis "Birthday") to pick whose
 * name goes on the card (SessionManager.bdayname, also set by the home banner), and the card designs;
 * BirthdayAdapter makes the card with create_image_JSON and shows it in BirthdayImage.
 */
public class BirthdayCard extends BaseApp {

    Spinner spBday;
    RecyclerView rvBday;
    TextView tvBday;
    ProgressBar progressBday;
    /**
     * Holds the names in spinner order, with index 0 as the blank placeholder. It stays empty
     * until the load finishes, when it is replaced by the task's nama list.
     */
    ArrayList<String> namaBday = new ArrayList<>();
    private static final String URL_home = "/ws_karyawan/ws_karyawan.asmx/load_home?";
    private static final String URL_card = "/ws_karyawan/ws_karyawan.asmx/load_bday_card_json?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_card);
        setTitle("Birthday Card");
        spBday = (Spinner) findViewById(R.id.sp_bday);
        rvBday = (RecyclerView) findViewById(R.id.rv_bday);
        tvBday = (TextView) findViewById(R.id.tv_bday);
        progressBday = (ProgressBar) findViewById(R.id.progress_bday);
        rvBday.setLayoutManager(new GridLayoutManager(this, 2));

        spBday.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row, so selecting it leaves any name already chosen as
                // it is.
                if (position > 0) {
                    SessionManager.bdayname = namaBday.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        if (helper.isOnline(c)) {
            LoadBirthday(sesi.getNik());
        } else {
            // Offline, no request is made, so the spinner stays without an adapter and the grid
            // stays empty.
            progressBday.setVisibility(View.GONE);
            tvBday.setText("Silahkan Cek Internet Anda");
        }
    }

    /**
     * Opens a GET to the session's base link plus path, with nrk as the only query parameter; for
     * example, a path ending "load_home?" with nrk 123 gives "...load_home?nrk=123". Connecting
     * and reading each time out after 5 seconds, and the caller must close the returned stream.
     */
    InputStream openGet(String path, String nrk) throws Exception {
        List<NameValuePair> pairs = new LinkedList<>();
        pairs.add(new BasicNameValuePair("nrk", nrk));
        URL url = new URL(sesi.getLink() + path + URLEncodedUtils.format(pairs, "utf-8"));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        conn.setRequestMethod("GET");
        return conn.getInputStream();
    }

    public void LoadBirthday(final String nrk) {
        class GetBirthday extends AsyncTask<Void, Void, String> {
            ArrayList<String> label = new ArrayList<>();
            ArrayList<String> nama = new ArrayList<>();
            List<BirthdayArray> cards = new ArrayList<>();

            @Override
            protected String doInBackground(Void... voids) {
                // Seeds both lists with the prompt row so that label.get(i) and nama.get(i)
                // describe the same person; nama gets "" for that row.
                label.add("Pilih yang berulang tahun bulan ini");
                nama.add("");
                try {
                    InputStream homeIn = openGet(URL_home, nrk);
                    Document docXML;
                    try {
                        docXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(homeIn);
                    } finally {
                        homeIn.close();
                    }
                    // Each vw_home element is one home-feed row. Tag names inside it are matched
                    // ignoring case, and missing ones stay "".
                    NodeList nodeList = docXML.getDocumentElement().getElementsByTagName("vw_home");
                    for (int a = 0; a < nodeList.getLength(); a++) {
                        NodeList children = nodeList.item(a).getChildNodes();
                        String sNama = "", sDept = "", sUltah = "", sJenis = "";
                        for (int b = 0; b < children.getLength(); b++) {
                            Node node = children.item(b);
                            if (node.getNodeName().equalsIgnoreCase("nama")) {
                                sNama = node.getTextContent();
                            } else if (node.getNodeName().equalsIgnoreCase("NmDepar")) {
                                sDept = node.getTextContent();
                            } else if (node.getNodeName().equalsIgnoreCase("ultah")) {
                                sUltah = node.getTextContent();
                            } else if (node.getNodeName().equalsIgnoreCase("jenis")) {
                                sJenis = node.getTextContent();
                            }
                        }
                        // The jenis value must be exactly "Birthday", matched case-sensitively. A
                        // row with nama "X", NmDepar "IT" and ultah "12" becomes label "X - IT
                        // (12)" and name "X".
                        if (sJenis.equals("Birthday")) {
                            label.add(sNama + " - " + sDept + " (" + sUltah + ")");
                            nama.add(sNama);
                        }
                    }

                    InputStream in = openGet(URL_card, nrk);
                    // The "\\A" delimiter (start of input) makes next() return the whole stream as
                    // one token. An empty body gives "", which JSONObject rejects, so the load
                    // ends in the catch.
                    java.util.Scanner scanner = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
                    String body;
                    try {
                        body = scanner.hasNext() ? scanner.next() : "";
                    } finally {
                        scanner.close();
                    }
                    // Each element of "response" needs both id and image; otherwise getString
                    // throws and the whole load reports the error.
                    JSONArray arrdata = new JSONObject(body).getJSONArray("response");
                    for (int i = 0; i < arrdata.length(); i++) {
                        JSONObject card = arrdata.getJSONObject(i);
                        cards.add(new BirthdayArray(card.getString("id"), card.getString("image")));
                    }
                } catch (Exception e) {
                    // Rows gathered before the failure are still shown in onPostExecute, alongside
                    // the error text.
                    System.out.println("catch >>" + e);
                    return "Koneksi Tidak Stabil";
                }
                return "";
            }

            @Override
            protected void onPostExecute(String status) {
                // Stops before touching the views of a screen that is closing.
                if (isFinishing()) {
                    return;
                }
                progressBday.setVisibility(View.GONE);
                // Replaces the list rather than appending to it, so the spinner's indexes line up
                // with this list.
                namaBday = nama;
                spBday.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_spinner_dropdown_item, label));
                // The status line shows the error if there is one, otherwise the name already
                // chosen, otherwise the prompt to pick a card. It is set once here and is not
                // updated when the spinner changes.
                if (!status.equals("")) {
                    tvBday.setText(status);
                } else if (!SessionManager.bdayname.equals("")) {
                    tvBday.setText("Ucapan untuk " + SessionManager.bdayname);
                } else {
                    tvBday.setText("Pilih kartu ucapan");
                }
                rvBday.setAdapter(new BirthdayAdapter(c, cards, sesi.getNik()));
            }
        }
        new GetBirthday().execute();
    }
}
