/*
 * Serves as the landing screen for a notification tap: it lowers the shared unread-message counter
 * and forwards the transaction id to DetailMOD. It finishes itself so it does not stay behind in
 * the back stack. LoadDetailMOD runs a fuller path: an AsyncTask GETs the detail record for a
 * transaction from the host stored in SessionManager and parses the XML reply into one map per
 * parameter_data element. It copies the last map into this activity's fields and opens DetailMOD
 * with them as extras, again finishing this screen first. The fields carry the values from
 * onPostExecute into the intent it builds.
 */
package obbedex.data.sency.obbedex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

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

import obbedex.data.sency.obbedex.Activity.DetailMOD;
import obbedex.data.sency.obbedex.Helper.SessionManager;

public class LoadDetailMODNotif extends AppCompatActivity {

    String idtrans;
    String mFolloUpText,mFolloUpBy;
    String sUser_post;
    String Swaktu;
    String sType;
    String Sto_dept;
    String Snote;
    String Sprog;
    String Sprog_time;
    String Sprog_cat;
    String Simg_path;
    String Simg_prog;
    String sCmd;
    String sLokasi;
    String sNik_post;
    String sProj;
    String sGroup;
    String sId;
    String sModType;
    String sIdtrans;
    String idchecked;
    String waktu;
    /**
     * Captured at construction so the nested task can create dialogs and start activities from
     * this activity.
     */
    Context context = this;
    /**
     * Relative path ending in ?, appended to the base host from SessionManager.getLink and then
     * followed by the encoded query.
     */
    private static final String URL_mod = "/ws_secure/secure2.asmx/get_detail_mod?";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_notif);
        // Lowers the static counter by one per opened notification without taking it below zero.
        if(SessionManager.messagecount>0){
            SessionManager.messagecount--;
        }
        // Without extras nothing is forwarded and the screen stays on the load_notif layout.
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            idchecked =intent. getExtras().getString("idchecked");
            idtrans =intent. getExtras().getString("idtrans");
            // idchecked and waktu are read, but only idtrans is passed on below.
            waktu = intent.getExtras().getString("waktu");


            Intent intent1 = new Intent(context, DetailMOD.class);
            intent1.putExtra("idtrans", idtrans);
            // finish only schedules destruction, so the launch that follows still happens and
            // DetailMOD opens without this screen beneath it.
            finish();
            context.startActivity(intent1);

        }
    }

    /**
     * Runs the fetch off the UI thread; idtrans is final so the local task class can capture it.
     */
    public void LoadDetailMOD(final String idtrans) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            String status_upload,dataLoad;
            /**
             * Created when the task object is built; the base host it returns is read inside
             * doInBackground at request time.
             */
            SessionManager sesi  = new SessionManager(context);
            private ProgressDialog dialogg;


            @Override
            protected void onPreExecute() {
                //Prepare progress dialog.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {

                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();

                try {

                    List<NameValuePair> segment = new LinkedList<NameValuePair>();
                    // The value is URL-encoded, e.g. idtrans 12/3 becomes idtrans=12%2F3, giving
                    // base host + path + "idtrans=12%2F3".
                    segment.add(new BasicNameValuePair("idtrans",idtrans));

                    String paramString = "";
                    paramString+= URLEncodedUtils.format(segment, "utf-8");
                    URL url = new URL(sesi.getLink()+URL_mod+paramString);
                    Log.d("url>>>",String.valueOf(url));
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    int timeoutMillis = 3000;
                    urlConn.setConnectTimeout(timeoutMillis);
                    // Connecting and reading are each limited to 3 seconds.
                    urlConn.setReadTimeout(timeoutMillis);
                    urlConn.setRequestMethod("GET");

                    // try-with-resources closes the stream even if parsing throws.
                    try (InputStream in = urlConn.getInputStream()) {
                        rows = prosesXML(in);
                    }

                    dataLoad = String.valueOf(rows.size());


                } catch (IOException e) {
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any failure leaves rows as the empty list created above, so onPostExecute always
                // receives a non-null list.
                return rows;

            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result){
                // Each row overwrites the same fields, so with several rows the last one wins;
                // with none, the fields keep their earlier values, null on a first run.
                for (HashMap<String, String> map : result) {
                    sIdtrans = map.get("idtrans");
                    sModType = map.get("jenis");
                    sUser_post = map.get("user_post");
                    // The toString calls need this key in every row; a row lacking waktu, to_dept,
                    // prog, note, prog_time or img_path fails here.
                    Swaktu=map.get("waktu").toString();
                    sType = map.get("type");
                    Sto_dept=map.get("to_dept").toString();
                    Sprog = map.get("prog").toString();
                    Snote = map.get("note").toString();
                    mFolloUpBy = map.get("fuby");
                    mFolloUpText = map.get("futext");
                    Sprog_time=map.get("prog_time").toString();
                    Sprog_cat = map.get("prog_cat");
                    Simg_path=map.get("img_path").toString();
                    Simg_prog = map.get("img_prog");
                    sCmd = map.get("jml_cmd");
                    sLokasi = map.get("lokasi");
                    sNik_post=map.get("nik_post");
                    sProj=map.get("proj");
                    sGroup = map.get("groupid");
                    sId = map.get("id");
                }
                Intent intent = new Intent(context, DetailMOD.class);
                // The idtrans extra carries the row's id field, not its idtrans field; the id
                // extra gets the same value.
                intent.putExtra("idtrans", sId);
                intent.putExtra("user_post", sUser_post);
                intent.putExtra("nik_post", sNik_post);
                intent.putExtra("waktu", Swaktu);
                intent.putExtra("to_dept", Sto_dept);
                intent.putExtra("note", Snote);
                intent.putExtra("futext", mFolloUpText);
                intent.putExtra("prog_cat",Sprog_cat);
                intent.putExtra("lokasi", sLokasi);
                intent.putExtra("proj",sProj);
                intent.putExtra("id",sId);
                intent.putExtra("lokasi",sLokasi);
                intent.putExtra("fuby", mFolloUpBy);
                intent.putExtra("prog",Sprog);
                intent.putExtra("change_prog","Y");

                // Same finish-then-start order as onCreate, so DetailMOD replaces this loading
                // screen.
                finish();
                context.startActivity(intent);

            }
            public ArrayList<HashMap<String, String>> prosesXML(InputStream inputStream) throws Exception {
                DocumentBuilderFactory docBuilderFact = DocumentBuilderFactory.newInstance();
                // Reject DOCTYPE declarations where the parser supports it; never expand entities
                try {
                    // A parser without this feature throws ParserConfigurationException, which is
                    // caught so parsing proceeds with only the entity-expansion setting.
                    docBuilderFact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                docBuilderFact.setExpandEntityReferences(false);
                DocumentBuilder docBuilder = docBuilderFact.newDocumentBuilder();

                Document docuemnt = docBuilder.parse(inputStream);
                Element element = docuemnt.getDocumentElement();

                // getElementsByTagName searches all descendants of the root in document order, not
                // just its direct children.
                NodeList nodeList = element.getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nodeList.getLength(); i++) {

                    NodeList childNodeLst = nodeList.item(i).getChildNodes();

                    HashMap<String, String> row = new HashMap<String, String>();
                    // Only direct children of each parameter_data element are examined; whitespace
                    // text nodes and unknown names match no branch and are dropped.
                    for (int j = 0; j < childNodeLst.getLength(); j++) {

                        Node node = childNodeLst.item(j);
                        // Names match case-insensitively and are stored under the lowercase key,
                        // e.g. <IdTrans>5</IdTrans> becomes idtrans=5; a repeated child name
                        // overwrites the earlier value.
                        if (node.getNodeName().equalsIgnoreCase("idtrans")) {
                            row.put("idtrans", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("jenis")) {
                            row.put("jenis", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("user_post")) {
                            row.put("user_post", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("waktu")) {
                            row.put("waktu", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("type")) {
                            row.put("type", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept")) {
                            row.put("to_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog")) {
                            row.put("prog", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("note")) {
                            row.put("note", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("futext")) {
                            row.put("futext", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("fuby")) {
                            row.put("fuby", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_time")) {
                            row.put("prog_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_cat")) {
                            row.put("prog_cat", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_path")) {
                            row.put("img_path", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_prog")) {
                            row.put("img_prog", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("jml_cmd")) {
                            row.put("jml_cmd", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                            row.put("lokasi", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("nik_post")) {
                            row.put("nik_post", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("proj")) {
                            row.put("proj", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("groupid")) {
                            row.put("groupid", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("id")) {
                            row.put("id", node.getTextContent());
                        }

                    }
                    // An element with no recognised children yields no row, so rows.size counts
                    // only elements with at least one known field.
                    if (!row.isEmpty()) {
                        rows.add(row);
                    }
                }


                return rows;
            }

        }
        //Create async task class object
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();

        //start async task
        sendPostReqAsyncTask.execute();


    }
}
