/*
 * Opens a report's detail screen from a notification. The report id comes from the launching
 * intent. It sends a GET request with that id to a web service on a background task and parses the
 * XML reply into one string map per record. The fields of the last record are copied into this
 * activity's fields. Each record's temporary local row is deleted, and the fields are forwarded as
 * extras to DetailNotif before this activity finishes. If no usable record arrives, a message is
 * shown instead. Each launch also lowers the shared unread-message counter.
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

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.DetailNotif;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.CheckDetail;

public class LoadDetailReportNotif extends AppCompatActivity {

    List<CheckDetail> dataReport;
    Context context = this;
    String idchecked, waktu, id_trans;
    /**
     * Filled by onPostExecute from the last parsed record and then forwarded one-to-one as
     * DetailNotif extras; only Sid and Swaktu decide whether navigation happens.
     */
    String Sno,Sid,Slokasi,Sparam,Sstatus,SimgPath,SName,Swaktu,Snote, Sprog, sProg_time, Sto_dept, Sack_by, Sack, Simg_path,
            Sremark_time, Sproj, Skd_tbl, sFromDept, sNik_post, sIdtrans, sIdtrans_tbl, sProgBin, sImg_bin, Scateg;
    SecureOpenHelper db;
	/**
	 * Relative path appended to the session's base link; the trailing question mark lets the
	 * encoded query string follow directly.
	 */
	private static final String downloadURL = "/ws_secure/secure2.asmx/get_data_detail?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.load_notif);

        db = new SecureOpenHelper(this);

        // Without extras no request is made, and the activity only shows the load_notif layout.
        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();

            idchecked = intent.getExtras().getString("idchecked");
            waktu = intent.getExtras().getString("waktu");
            id_trans = intent.getExtras().getString("idtrans");

            // The transaction id from the "idtrans" extra is what the request sends as its idcheck
            // value.
            LoadDetailReport(id_trans, waktu, "");

        }

        // Static counter shared across the app; it is decremented on every launch but never goes
        // below zero.
        if (SessionManager.messagecount > 0) {
            SessionManager.messagecount--;
        }

    }

    /**
     * Builds a one-shot background task and starts it. The result arrives later on the main
     * thread, so this method returns before any data is loaded.
     */
    public void LoadDetailReport(final String idchecked, final String waktuCheck, final String searchKey) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
	        /**
	         * Supplies the base server link through getLink, which is prefixed to downloadURL when
	         * the request URL is built.
	         */
	        SessionManager sesi = new SessionManager(context);
            private ProgressDialog dialogg;
            String dataLoad;
	        /**
	         * Set only when doInBackground catches an exception; a non-null value makes
	         * onPostExecute stop with a failure message.
	         */
	        String status_upload;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> ar_list = new ArrayList<>();

                try{
                    URL url;
                    HttpURLConnection urlConnection;

                    List<NameValuePair> params_kirim = new LinkedList<NameValuePair>();
                    params_kirim.add(new BasicNameValuePair("idcheck", idchecked));
                    // waktu_check is always sent as an empty value, whatever waktuCheck holds.
                    params_kirim.add(new BasicNameValuePair("waktu_check", ""));
                    // Produces a form-encoded query, for example an id of 42 becomes
                    // "idcheck=42&waktu_check=".
                    String paramString = URLEncodedUtils.format(params_kirim, "utf-8");
                    url = new URL(sesi.getLink() + downloadURL + paramString);
                    Log.d(">>",String.valueOf(url));

                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Three-second connect and read limits; a timeout throws an IOException, which
                    // the catch below turns into a failure status.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod("GET");

                    // try-with-resources closes the stream, and the finally block disconnects even
                    // when prosesXML throws.
                    try (InputStream in = urlConnection.getInputStream()) {
                        ar_list = prosesXML(in);
                    } finally {
                        urlConnection.disconnect();
                    }
	                dataLoad = String.valueOf(ar_list.size());

                } catch (IOException e){
	                System.out.println("catch e status user>>" + e);
	                status_upload = e.toString();
                } catch (Exception e){
	                e.printStackTrace();
	                status_upload = e.toString();
                }

                return ar_list;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(LoadDetailReportNotif.this.context);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                // Clears the gating fields first so that values from a previous run cannot trigger
                // navigation for this result.
                Sno = null; Sid = null; Sparam = null; Sstatus = null; SimgPath = null; Swaktu = null; Snote = null;

                // A transport or parse failure reports a message and leaves this activity open.
                if (status_upload != null) {
                    HeroHelper.pesan(context, "Failed to load data");
                    return;
                }

                // Each record overwrites the same fields, so with two records the second one's
                // values are the ones forwarded.
                for (HashMap<String, String> map : result) {
                    Sid = map.get("id");
                    Swaktu = map.get("waktu");
                    Slokasi = map.get("lokasi");
                    Snote = map.get("note");
                    SName = map.get("Name");
                    Sto_dept = map.get("to_dept");
                    Sprog = map.get("prog");
                    sProg_time = map.get("prog_time");
                    Sack = map.get("ack");
                    Sack_by = map.get("ack_by");
                    Simg_path = map.get("img_path");
                    Sremark_time = map.get("remark_time");
                    Skd_tbl = map.get("kd_tbl");
                    Sproj = map.get("proj");
                    sFromDept = map.get("from_dept");
                    sNik_post = map.get("user_post");
                    sIdtrans = map.get("idtrans");
                    sIdtrans_tbl = map.get("idtrans_tbl");
                    sImg_bin = map.get("img_bin");
                    sProgBin = map.get("prog_bin");
	                Scateg = map.get("categ");

                    db = new SecureOpenHelper(context);
                    // Deletes the local temporary row keyed by this record's id and time, once per
                    // record that has both values.
                    if (Sid != null && Swaktu != null) {
                        db.deleteCheckedListToilet_tmp(Sid, Swaktu);
                    }
                }

                // An empty result leaves Sid and Swaktu null, so DetailNotif opens only when a
                // record supplied both id and waktu.
                if (Sid != null && Swaktu != null) {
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
                    intent.putExtra("prog_time", sProg_time);
                    intent.putExtra("id_source", Skd_tbl);
                    intent.putExtra("todept", Sto_dept);
                    intent.putExtra("proj", Sproj);
                    intent.putExtra("from_dept", sFromDept);
                    intent.putExtra("user_post", sNik_post);
                    intent.putExtra("idtrans", sIdtrans);
                    intent.putExtra("img_bin", sImg_bin);
                    intent.putExtra("prog_bin", sProgBin);
                    intent.putExtra("idtrans_tbl", sIdtrans_tbl);
                    // "nik_post" carries the same user_post value as the "user_post" extra.
                    intent.putExtra("nik_post", sNik_post);
	                intent.putExtra("categ", Scateg);

                    context.startActivity(intent);
                    // Finishing removes this loader from the back stack, so Back from the detail
                    // screen skips it.
                    finish();

                } else if (Sid == null && Swaktu == null) {
                    HeroHelper.pesan(context, "Post NOT Exist");
                } else
                    HeroHelper.pesan(context, "Post NOT Exist");

            }

            /**
             * Parses the reply with DOM and builds one map per parameter_data element. A child
             * node is stored only when its name matches a known tag, ignoring case, and it is
             * stored under the canonical key, so <ID> becomes "id". Whitespace text nodes match no
             * tag and are skipped. A repeated tag overwrites the earlier value.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream temp) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(temp);
                Element root = document.getDocumentElement();
                // Finds parameter_data elements at any depth below the root, in document order.
                NodeList nodelist_root = root
                        .getElementsByTagName("parameter_data");

                ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map = null;
                for (int y = 0; y < nodelist_root.getLength(); y++) {
                    Node wrapperItem = nodelist_root.item(y);
                    NodeList properties = wrapperItem.getChildNodes();
                    map = new HashMap<String, String>();
                    for (int x = 0; x < properties.getLength(); x++) {
                        Node property = properties.item(x);

                        String name = property.getNodeName();
                        if (name.equalsIgnoreCase("idtrans"))
                            map.put("idtrans", property.getTextContent());
                        else if (name.equalsIgnoreCase("id"))
                            map.put("id", property.getTextContent());
                        else if (name.equalsIgnoreCase("idtrans_tbl"))
                            map.put("idtrans_tbl", property.getTextContent());
                        else if (name.equalsIgnoreCase("lokasi"))
                            map.put("lokasi", property.getTextContent());
                        else if (name.equalsIgnoreCase("waktu"))
                            map.put("waktu", property.getTextContent());
                        else if (name.equalsIgnoreCase("note"))
                            map.put("note", property.getTextContent());
                        else if (name.equalsIgnoreCase("Name"))
                            map.put("Name", property.getTextContent());
                        else if (name.equalsIgnoreCase("user_post"))
                            map.put("user_post", property.getTextContent());
                        else if (name.equalsIgnoreCase("from_dept"))
                            map.put("from_dept", property.getTextContent());
                        else if (name.equalsIgnoreCase("to_dept"))
                            map.put("to_dept", property.getTextContent());
                        else if (name.equalsIgnoreCase("prog"))
                            map.put("prog", property.getTextContent());
                        else if (name.equalsIgnoreCase("prog_time"))
                            map.put("prog_time", property.getTextContent());
                        else if (name.equalsIgnoreCase("ack"))
                            map.put("ack", property.getTextContent());
                        else if (name.equalsIgnoreCase("ack_by"))
                            map.put("ack_by", property.getTextContent());
                        else if (name.equalsIgnoreCase("img_path"))
                            map.put("img_path", property.getTextContent());
                        else if (name.equalsIgnoreCase("prog_img"))
                            map.put("prog_img", property.getTextContent());
                        else if (name.equalsIgnoreCase("remark_time"))
                            map.put("remark_time", property.getTextContent());
                        else if (name.equalsIgnoreCase("kd_tbl"))
                            map.put("kd_tbl", property.getTextContent());
                        else if (name.equalsIgnoreCase("proj"))
                            map.put("proj", property.getTextContent());
                        else if (name.equalsIgnoreCase("jml_cmd"))
                            map.put("jml_cmd", property.getTextContent());
                        else if (name.equalsIgnoreCase("img_bin"))
                            map.put("img_bin", property.getTextContent());
                        else if (name.equalsIgnoreCase("prog_bin"))
                            map.put("prog_bin", property.getTextContent());
                        else if (name.equalsIgnoreCase("building"))
                            map.put("building", property.getTextContent());
                        else if (name.equalsIgnoreCase("nik_post"))
                            map.put("nik_post", property.getTextContent());
                        else if (name.equalsIgnoreCase("categ"))
                            map.put("categ", property.getTextContent());
                    }
                    // Records with none of the known child tags are not added, so callers only
                    // receive maps with at least one key.
                    if (!map.isEmpty()) {
                        itemList.add(map);
                    }
                }
                // map stays null only when the reply held no parameter_data element; Sid and
                // Swaktu are then cleared as well.
                if (map == null) {
                    itemList.clear();
                    Sid = null;
                    Swaktu = null;
                }
                return itemList;

            }
        }


        // A new task instance is needed for each call, because an AsyncTask can be executed only
        // once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();


    }
}
