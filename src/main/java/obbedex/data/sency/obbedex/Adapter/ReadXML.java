/*
 * Fetches a list of records from a web service that answers in XML, filtered by the values given
 * to the constructor, and shows it in a RecyclerView through MainAdapter. Getdata form-encodes
 * twelve query parameters, stores the built URL in the url field and parses a first response.
 * ProcessXmll runs only when that document is non-null: it parses a second response from the same
 * url into feedItems and hands the list to SessionManager.setArrayHome. onPostExecute, on the UI
 * thread, dismisses the progress dialog and binds the rows, or a single placeholder row when
 * feedItems is null.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import obbedex.data.sency.obbedex.Helper.SessionManager;

public class ReadXML extends AsyncTask<Void,Void,Void> {
    /**
     * Filter values sent by Getdata and passed on to MainAdapter; sTgl1 and sTgl2 go out as tgl1
     * and tgl2, and stMOD goes out as st_mod.
     */
    String sDept,sProj,sKetDisplay,sFrom_dept,sUser_send,sSearch,stMOD,sTgl1,sTgl2;
    Context context;
    /**
     * Null after a failure or when Getdata returned null; onPostExecute replaces null with a
     * one-row placeholder list.
     */
    ArrayList<HashMap<String, String>> feedItems;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    private static final String URL_filter = "/ws_secure/secure2.asmx/get_data_allhome_id?";
    /**
     * Written by Getdata and reused by ProcessXmll for its request, so the two must run in that
     * order, as doInBackground does.
     */
    URL url;
    public ReadXML (Context context, RecyclerView recyclerView,
                    String sDept, String sProj, String sKetDisplay,
                    String sFrom_dept, String sUser_send, String sSearch,
                    String stMOD, String sTgl1, String sTgl2) {
        this.recyclerView = recyclerView;
        this.context = context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Loading...");
        this.sDept = sDept;
        this.sProj = sProj;
        this.sKetDisplay = sKetDisplay;
        this.sFrom_dept = sFrom_dept;
        this.sUser_send = sUser_send;
        this.sSearch = sSearch;
        this.stMOD = stMOD;
        this.sTgl1 = sTgl1;
        this.sTgl2 = sTgl2;
    }

    @Override
    protected void onPreExecute() {
        // Not cancelable, so the dialog stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Null means no list was built because Getdata failed or ProcessXmll threw. A single
            // row with the connection message under lokasi, Name and note is shown instead, using
            // the same keys ProcessXmll uses for an element with no recognized child. An empty but
            // non-null list passes through unchanged.
            if (feedItems == null) {
                HashMap<String, String> row = new HashMap<>();
                row.put("lokasi","Koneksi Tidak Stabil");
                row.put("Name","Koneksi Tidak Stabil");
                row.put("note","Koneksi Tidak Stabil");
                feedItems = new ArrayList<>();
                feedItems.add(row);
            }
            // A new adapter and LinearLayoutManager replace the previous ones on each run.
            MainAdapter adapter = new MainAdapter(context, feedItems , sDept,
                    sProj,sKetDisplay,
                    sFrom_dept,sUser_send,sSearch,stMOD,"",sTgl1,sTgl2);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
    }


    @Override
    protected Void doInBackground(Void... voids) {
        // Getdata handles its own exceptions, so these catches cover ProcessXmll. Each sets
        // feedItems back to null, discarding the empty list ProcessXmll had just created, so
        // onPostExecute shows the placeholder.
        try {
            Document document = Getdata();
            ProcessXmll(document);
        } catch (ParserConfigurationException e) {
            feedItems = null;
            e.printStackTrace();
        } catch (IOException e) {
            feedItems = null;
            e.printStackTrace();
        } catch (SAXException e) {
            feedItems = null;
            e.printStackTrace();
        }
        return null;
    }

    // Requests the url field and turns each parameter_data element into a row map
    private void ProcessXmll(Document data) throws ParserConfigurationException, IOException, SAXException {
        // When Getdata returned null, nothing changes and feedItems stays null on a fresh task.
        if (data != null) {
            // Set before the request, so if no parameter_data element exists, this empty list
            // reaches the adapter and setArrayHome is never called.
            feedItems = new ArrayList<>();
            HttpURLConnection conn2 = (HttpURLConnection) url.openConnection();
            Document doc;
            conn2.setRequestMethod("GET");
            // The stream is closed and the connection disconnected whether or not parsing
            // succeeds; a failure propagates to doInBackground.
            try (InputStream stream = conn2.getInputStream()) {
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                doc = dBuilder.parse(stream);
            } finally {
                conn2.disconnect();
            }
            Element root = doc.getDocumentElement();
            NodeList items = root.getElementsByTagName("parameter_data");
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            for (int i = 0; i < items.getLength(); i++) {
                Node item = items.item(i);
                NodeList properties = item.getChildNodes();
                HashMap<String, String> row = new HashMap<>();
                // Children are matched by name ignoring case and stored under fixed keys.
                // Whitespace #text nodes and unknown names are skipped, and a repeated child keeps
                // its last value.
                for (int j = 0; j < properties.getLength(); j++) {
                    Node property = properties.item(j);
                    String name = property.getNodeName();

                    if (name.equalsIgnoreCase("idtrans")) {
                        row.put("idtrans", property.getTextContent());
                    } else if (name.equalsIgnoreCase("id")) {
                        row.put("id", property.getTextContent());
                    }else if (name.equalsIgnoreCase("idtrans_tbl")) {
                        row.put("idtrans_tbl", property.getTextContent());
                    } else if (name.equalsIgnoreCase("lokasi")) {
                        row.put("lokasi", property.getTextContent());
                    }else if (name.equalsIgnoreCase("waktu")) {
                        row.put("waktu", property.getTextContent());
                    }else if (name.equalsIgnoreCase("note")) {
                        row.put("note", property.getTextContent());
                    }else if (name.equalsIgnoreCase("Name")) {
                        row.put("Name", property.getTextContent());
                    }else if (name.equalsIgnoreCase("user_post")) {
                        row.put("user_post", property.getTextContent());
                    }else if (name.equalsIgnoreCase("from_dept")) {
                        row.put("from_dept", property.getTextContent());
                    }else if (name.equalsIgnoreCase("to_dept")) {
                        row.put("to_dept", property.getTextContent());
                    }else if (name.equalsIgnoreCase("prog")) {
                        row.put("prog", property.getTextContent());
                    }else if (name.equalsIgnoreCase("prog_time")) {
                        row.put("prog_time", property.getTextContent());
                    }else if (name.equalsIgnoreCase("ack")) {
                        row.put("ack", property.getTextContent());
                    }else if (name.equalsIgnoreCase("ack_by")) {
                        row.put("ack_by", property.getTextContent());
                    }else if (name.equalsIgnoreCase("img_path")) {
                        row.put("img_path", property.getTextContent());
                    }else if (name.equalsIgnoreCase("prog_img")) {
                        row.put("prog_img", property.getTextContent());
                    }else if (name.equalsIgnoreCase("remark_time")) {
                        row.put("remark_time", property.getTextContent());
                    }else if (name.equalsIgnoreCase("kd_tbl")) {
                        row.put("kd_tbl", property.getTextContent());
                    }else if (name.equalsIgnoreCase("proj")) {
                        row.put("proj", property.getTextContent());
                    }else if (name.equalsIgnoreCase("jml_cmd")) {
                        row.put("jml_cmd", property.getTextContent());
                    }else if (name.equalsIgnoreCase("img_bin")) {
                        row.put("img_bin", property.getTextContent());
                    }else if (name.equalsIgnoreCase("prog_bin")) {
                        row.put("prog_bin", property.getTextContent());
                    }else if (name.equalsIgnoreCase("building")) {
                        row.put("building", property.getTextContent());
                    }else if (name.equalsIgnoreCase("lokasi")) {
                        row.put("lokasi", property.getTextContent());
                    }
                }
                // setArrayHome is called after each row with data is added, always with the same
                // growing list. Example: elements [data, data, empty] cause two calls, made while
                // the list holds one and then two rows.
                if (!row.isEmpty()){
                    rows.add(row);
                    feedItems = rows;
                    SessionManager sessionManager = new SessionManager(context);
                    sessionManager.setArrayHome(feedItems);
                } else {
                    row.put("lokasi","Koneksi Tidak Stabil");
                    row.put("Name","Koneksi Tidak Stabil");
                    row.put("note","Koneksi Tidak Stabil");
                    rows.add(row);
                    feedItems = rows;
                }
            }
        }
    }
    public Document Getdata() {
        SessionManager session = new SessionManager(context);
        Document xmlDoc = null;
        try {
                // A LinkedList keeps insertion order, so the query string lists the parameters in
                // this order; top is fixed at 10, and lastid and id are sent empty.
                List<NameValuePair> params = new LinkedList<NameValuePair>();
            params.add(new BasicNameValuePair("top","10"));
            params.add(new BasicNameValuePair("lastid",""));
            params.add(new BasicNameValuePair("tgl1",sTgl1));
            params.add(new BasicNameValuePair("tgl2",sTgl2));
            params.add(new BasicNameValuePair("dept",sDept));
            params.add(new BasicNameValuePair("building",sProj));
            params.add(new BasicNameValuePair("status",sKetDisplay));
            params.add(new BasicNameValuePair("note",sSearch));
            params.add(new BasicNameValuePair("from_dept",sFrom_dept));
            params.add(new BasicNameValuePair("user_send",sUser_send));
            params.add(new BasicNameValuePair("id",""));
            params.add(new BasicNameValuePair("st_mod",stMOD));
            // URLEncodedUtils.format joins the pairs with & and form-encodes them in UTF-8, so a
            // space becomes +. Example: dept "IT Dept" and building "B 2" give
            // "...&dept=IT+Dept&building=B+2&...". The service prefix already ends in '?'.
            String paramString = URLEncodedUtils.format(params, "utf-8");
            url = new URL(session.getLink() + URL_filter + paramString);
            Log.d("Read xml>>",String.valueOf(url));
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            // No timeouts are set here, so the connection uses the platform defaults.
            httpConnection.setRequestMethod("GET");
            try (InputStream inputStream = httpConnection.getInputStream()) {
                DocumentBuilderFactory builderfactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder xmlBulder = builderfactory.newDocumentBuilder();
                xmlDoc = xmlBulder.parse(inputStream);
            } finally {
                httpConnection.disconnect();
            }
            return xmlDoc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlDoc;
    }
}
