/*
 * Fetches one posted report from the server by its check id and forwards it to the matching detail
 * screen. onCreate passes the intent extras to LoadDetail. Its AsyncTask shows a blocking progress
 * dialog, downloads XML off the main thread and parses each parameter_data element into a map,
 * recording in isExist whether any such element came back. onPostExecute copies the last row into
 * the activity's string fields. It then reports that the post does not exist, or opens DetailMOD
 * or DetailNotif depending on kd_tbl, and finishes the activity on every path.
 */
package obbedex.data.sency.obbedex;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.BaseApp;
import obbedex.data.sency.obbedex.Activity.DetailMOD;
import obbedex.data.sency.obbedex.Activity.DetailNotif;
import obbedex.data.sency.obbedex.Helper.HeroHelper;

public class LoadDetailReport extends BaseApp {
    /**
     * The task appends idcheck and an empty waktu_check to this path; for id 12 the query becomes
     * get_data_detail?idcheck=12&waktu_check=.
     */
    private static final String downloadURL = "/ws_secure/secure2.asmx/get_data_detail?";

    Context context = this;
    /**
     * isExist starts true and is set false only by prosesXML, when the parsed document has no
     * parameter_data element. AsyncTask makes that write from the background thread visible to
     * onPostExecute.
     */
    boolean isExist = true;

    /**
     * These fields are filled by onPostExecute from the downloaded rows and read back while
     * building the outgoing intent, so they carry the last row's values.
     */
    String Sid, Sno, SName, Slokasi, Swaktu, Snote, Sstatus, Sparam, SimgPath, mFolloUpText;
    String Sto_dept, Sprog, Sack, Sack_by, Simg_path, Sremark_time, Skd_tbl, Sproj, Sprog_time, sIdtrans, sIdtrans_tbl;
    String sFromDept, sPostNIK, sImg_bin, Sst_change_prog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // getExtras() is dereferenced without a check, so the launching intent must carry at least
        // one extra.
        String idchecked = i.getExtras().getString("idchecked");
        String waktu = i.getExtras().getString("waktu");
        String kdLokasi = i.getExtras().getString("kdLokasi");

        // onCreate sets no content view here; the only visible output is the progress dialog until
        // the activity finishes.
        LoadDetail(idchecked, waktu, kdLokasi);
    }

    public void LoadDetail(final String idchecked, final String waktu, final String kdLokasi) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            protected Context applicationContext;
            private ProgressDialog dialogg;
            String status_upload;
            String dataLoad;

            @Override
            protected void onPreExecute() {
                // The dialog is shown before the request starts and made non-cancelable. The user
                // waits until onPostExecute dismisses it on whichever branch runs.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
                dialogg.setCancelable(false);
            }

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                URL url;
                ArrayList<HashMap<String, String>> d = new ArrayList<HashMap<String, String>>();
                try {
                    // sesi is declared neither in this class nor in the task, so it is inherited
                    // and supplies the server base link.
                    url = new URL(sesi.getLink() + downloadURL + "idcheck=" + idchecked + "&waktu_check=");
                    System.out.println("url >> " + url);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 3000 ms, so a slow or unreachable server raises an
                    // IOException instead of stalling the task.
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
                Swaktu = null;
                Snote = null;

                // Every row writes to the same fields, so with several rows the last one wins.
                // Keys read with toString() must be present in each row. lokasi, proj, prog_time,
                // idtrans, idtrans_tbl, from_dept, user_post, img_bin, cat and mod_futext are read
                // plainly, and a missing one becomes a null extra.
                for (HashMap<String, String> map : result) {
                    Sid = map.get("id").toString();
                    Swaktu = map.get("waktu").toString();
                    Slokasi = map.get("lokasi");
                    Snote = map.get("note").toString();
                    SName = map.get("Name").toString();
                    Sto_dept = map.get("to_dept").toString();
                    Sprog = map.get("prog").toString();
                    Sack = map.get("ack").toString();
                    Sack_by = map.get("ack_by").toString();
                    Simg_path = map.get("img_path").toString();
                    Sremark_time = map.get("remark_time").toString();
                    Skd_tbl = map.get("kd_tbl").toString();
                    Sproj = map.get("proj");
                    Sprog_time = map.get("prog_time");
                    sIdtrans = map.get("idtrans");
                    sIdtrans_tbl = map.get("idtrans_tbl");
                    sFromDept = map.get("from_dept");
                    sPostNIK = map.get("user_post");
                    sImg_bin = map.get("img_bin");
                    Sst_change_prog = map.get("cat");
                    mFolloUpText = map.get("mod_futext");
                }

                // isExist is false only after a parsed response with no rows. After a network
                // failure it is still true but the result is empty, so the first branch runs too.
                if (!isExist || result.isEmpty()) {
                    // The dialog is dismissed on this branch as well, before the activity
                    // finishes, so it does not outlive the activity.
                    HeroHelper.pesan(context, "Post NOT Exist");
                    dialogg.dismiss();
                    finish();
                } else {
                    // Rows whose kd_tbl text is exactly "4" open DetailMOD, and any other value,
                    // including an empty string, opens DetailNotif. kd_tbl cannot be null here
                    // because the loop above already called toString on it.
                    if (Skd_tbl.equals("4")) {
                        Intent intent = new Intent(context, DetailMOD.class);
                        intent.putExtra("idtrans", sIdtrans);
                        intent.putExtra("user_post", SName);
                        intent.putExtra("nik_post", sPostNIK);
                        intent.putExtra("waktu", Swaktu);
                        intent.putExtra("to_dept", Sto_dept);
                        intent.putExtra("note", Snote);
                        intent.putExtra("futext", mFolloUpText);
                        intent.putExtra("lokasi", Slokasi);
                        intent.putExtra("proj", Sproj);
                        intent.putExtra("id", Sid);
                        intent.putExtra("prog", Sprog);
                        // change_prog is "Y" only when cat equals "MOD" exactly, with case
                        // counted. Any other text, such as "mod", gives "N".
                        if (Sst_change_prog.equals("MOD")) {
                            intent.putExtra("change_prog", "Y");
                        } else {
                            intent.putExtra("change_prog", "N");
                        }
                        dialogg.dismiss();
                        context.startActivity(intent);
                    } else {
                        // The DetailNotif branch forwards a wider set of fields, using img_path as
                        // the image extra and kd_tbl as id_source.
                        Intent intent = new Intent(context, DetailNotif.class);
                        intent.putExtra("idcheck", Sid);
                        intent.putExtra("lokasi", Slokasi);
                        intent.putExtra("waktu", Swaktu);
                        intent.putExtra("user", SName);
                        intent.putExtra("note", Snote);
                        intent.putExtra("img", Simg_path);
                        intent.putExtra("ack", Sack);
                        intent.putExtra("ackby", Sack_by);
                        intent.putExtra("prog", Sprog);
                        intent.putExtra("id_source", Skd_tbl);
                        intent.putExtra("todept", Sto_dept);
                        intent.putExtra("proj", Sproj);
                        intent.putExtra("prog_time", Sprog_time);
                        intent.putExtra("idtrans", sIdtrans);
                        intent.putExtra("idtrans_tbl", sIdtrans_tbl);
                        intent.putExtra("from_dept", sFromDept);
                        intent.putExtra("user_post", sPostNIK);
                        intent.putExtra("img_bin", sImg_bin);
                        dialogg.dismiss();
                        context.startActivity(intent);
                    }
                    // finish runs after either startActivity call, so pressing back on the detail
                    // screen skips this loader.
                    finish();
                }
            }

            /**
             * Parses the response with DOM, walking the direct children of each parameter_data
             * element and copying those whose names match a listed tag, compared
             * case-insensitively. Values are stored under the key spelling used here, so a child
             * named name or WAKTU is stored as Name or waktu. A repeated child overwrites the
             * earlier value, and text nodes match no tag.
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
                // This check runs before the loop, so isExist separates a document with zero
                // elements from one whose elements merely produced no maps.
                if (nodeList.getLength() == 0) {
                    isExist = false;
                }
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    NodeList list = node.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < list.getLength(); j++) {
                        Node datanode = list.item(j);
                        if (datanode.getNodeName().equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("id")) {
                            map.put("id", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("idtrans_tbl")) {
                            map.put("idtrans_tbl", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("waktu")) {
                            map.put("waktu", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("note")) {
                            map.put("note", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("Name")) {
                            map.put("Name", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("user_post")) {
                            map.put("user_post", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("from_dept")) {
                            map.put("from_dept", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("prog")) {
                            map.put("prog", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("ack")) {
                            map.put("ack", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("ack_by")) {
                            map.put("ack_by", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("img_path")) {
                            map.put("img_path", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("prog_img")) {
                            map.put("prog_img", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("remark_time")) {
                            map.put("remark_time", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("kd_tbl")) {
                            map.put("kd_tbl", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("proj")) {
                            map.put("proj", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("img_bin")) {
                            map.put("img_bin", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("prog_bin")) {
                            map.put("prog_bin", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("building")) {
                            map.put("building", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("nik_post")) {
                            map.put("nik_post", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("mod_futext")) {
                            map.put("mod_futext", datanode.getTextContent());
                        } else if (datanode.getNodeName().equalsIgnoreCase("cat")) {
                            map.put("cat", datanode.getTextContent());
                        }
                    }
                    // An element with no matching children yields no map, so the result can be
                    // empty while isExist stays true.
                    if (!map.isEmpty()) {
                        d.add(map);
                    }
                }

                return d;
            }
        }

        // An AsyncTask instance can be executed only once, so each LoadDetail call builds its own
        // task.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

}
