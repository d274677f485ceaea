/*
 * Opens the detail screen for one checked item after refreshing its parameter list from the
 * server. onCreate first reads the locally stored check rows for the id in the launching intent.
 * It uses the time-filtered query when a non-empty waktu extra is present, then starts a
 * background task. That task fetches XML over HTTP and turns each parameter_data element into a
 * map. Back on the main thread, it rewrites each parameter's temporary row in the local database,
 * hands the first stored row to DetailNotif and closes itself.
 */
package obbedex.data.sency.obbedex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.DetailNotif;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.CheckDetail;

public class LoadDetailNotif extends AppCompatActivity {
    /**
     * The check id is appended directly to this path, and the path is appended to the base link
     * from SessionManager; for id 7 the request ends in get_detil_param?idcheck=7.
     */
    private static final String downloadURL = "/ws_secure/secure2.asmx/get_detil_param?idcheck=";

    Context context = this;
    SecureOpenHelper db;


    CheckDetail data;
    /**
     * These five fields are rewritten by onPostExecute for each downloaded row. After the loop
     * they hold the last row's values, or null when no row arrived.
     */
    String Sstatus;
    String Sparam;
    String Sid;
    String Sno;
    String SimgPath;
    String getID, getLOC, getTIME, getUSER, getNOTE;
    /**
     * These rows are read from the local database in onCreate, before the download starts, and
     * only the first element is forwarded to the detail screen.
     */
    List<CheckDetail> dataReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        db = new SecureOpenHelper(this);

        Intent in = getIntent();
        // getExtras() is dereferenced without a check, so the launching intent must carry at least
        // one extra.
        String idchecked = in.getExtras().getString("idchecked");
        String waktu     = in.getExtras().getString("waktu");

        System.out.println("getExtras>>"+idchecked+"< >>"+waktu);

        // An empty waktu is handled the same way as an absent one, so the query falls back to
        // matching by id alone.
        if (waktu != null && !waktu.equals("")) {
            dataReport = db.ListCheckedDetailToilet(idchecked, waktu);
        } else {
            dataReport = db.ListCheckedDetail(idchecked);
        }

        // The network work runs on the AsyncTask, so onCreate returns at once without setting a
        // layout. The activity only lives until onPostExecute calls finish.
        LoadDetail(idchecked);
    }

        public void LoadDetail(final String idchecked) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            /**
             * The session supplies the server base link that prefixes downloadURL.
             */
            SessionManager sesi = new SessionManager(context);
            protected Context applicationContext;
            private ProgressDialog dialogg;
            String status_upload;
            String dataLoad;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                URL url;
                ArrayList<HashMap<String, String>> d = new ArrayList<HashMap<String, String>>();
                try {
                    url = new URL(sesi.getLink()+downloadURL+idchecked);
                    System.out.println("url >> " + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 3000 ms, so an unreachable or slow server ends in an
                    // IOException and an empty result instead of a stalled task.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("GET");
                    // try-with-resources closes the stream before the finally block disconnects
                    // the connection.
                    try (InputStream in = connection.getInputStream()) {
                        d = prosesXML(in);
                    } finally {
                        connection.disconnect();
                    }
                    dataLoad = String.valueOf(d.size());
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return d;
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                Sno = null;
                Sid = null;
                Sparam = null;
                Sstatus = null;
                SimgPath = null;

                // For each row, the temporary entry with that id is deleted before the row's no,
                // id, param and status are inserted. The lookups rely on prosesXML having stored
                // all five keys for the row.
                for (HashMap<String, String> map : result) {
                    Sno = map.get("no").toString();
                    Sid = map.get("id").toString();
                    Sparam = map.get("param").toString();
                    Sstatus = map.get("status").toString();
                    SimgPath = map.get("img").toString();

                    db = new SecureOpenHelper(context);
                    db.deleteCheckedList_tmp(Sid);
                    db.insertLoadParamCeklist(Sno, Sid, Sparam, Sstatus);
                }

                // Without a stored row for this check there is nothing to open.
                if (dataReport.isEmpty()) {
                    HeroHelper.pesan(context, "Post NOT Exist");
                    finish();
                    return;
                }
                Intent intent = new Intent(context, DetailNotif.class);
                intent.putExtra("idcheck", dataReport.get(0).getCheckingiD());
                intent.putExtra("lokasi", dataReport.get(0).getCheckingloc());
                intent.putExtra("waktu", dataReport.get(0).getCheckingTime());
                intent.putExtra("user", dataReport.get(0).getCheckingUser());
                intent.putExtra("note", dataReport.get(0).getCheckingNote());
                // The img extra comes from the last downloaded row, while every other extra comes
                // from the first local row. When nothing was downloaded, img is null.
                intent.putExtra("img", SimgPath);
                context.startActivity(intent);

                finish();

            }

            /**
             * Parses the response with DOM, turning every parameter_data element under the root
             * into one map. Each map is filled from the element's direct children named no, id,
             * param, status or img, compared without regard to case. Text nodes and other children
             * fall through the chain, and a repeated child overwrites the earlier value.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream inputStream) throws Exception {
                ArrayList<HashMap<String, String>> d = new ArrayList<HashMap<String, String>>();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // refuse DOCTYPE declarations so no external entities are resolved
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // parser does not support this feature
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document dom = builder.parse(inputStream);
                Element element = dom.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("parameter_data");
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    NodeList list = node.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < list.getLength(); j++) {
                        Node datanode = list.item(j);
                        if (datanode.getNodeName().equalsIgnoreCase("no")) {
                            map.put("no", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("id")) {
                            map.put("id", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("param")) {
                            map.put("param", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("status")) {
                            map.put("status", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("img")) {
                            map.put("img", datanode.getTextContent());
                        }
                    }
                    // An element whose children match none of the five names adds no map, so the
                    // list can be shorter than the number of parameter_data elements.
                    if (!map.isEmpty()) {
                        d.add(map);
                    }
                }

                return d;
            }
        }

        // An AsyncTask instance can be executed only once, so a fresh task is built for each
        // LoadDetail call.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

}
