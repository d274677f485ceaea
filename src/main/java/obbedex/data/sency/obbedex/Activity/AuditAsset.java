/*
 * Runs an asset audit screen: it loads the user's departments and then the employee list from the
 * web service as XML, lets the user pick a department, scans a QR code and asks the server about
 * it, then records the scan either as is or with an employee and a note. Each lookup fills a pair
 * of parallel lists whose shared index links a shown name to the code sent to the server. The QR
 * check leaves the server's reply in ket and the scanned code in noasset, and both save paths read
 * them, so a scan must come before any save. Each network call runs in its own AsyncTask behind a
 * progress dialog, and the employee load starts only after the department load has finished.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class AuditAsset extends BaseApp {
    EditText keterangan;
    Button btnsave,btnedit;
    AutoCompleteTextView combo,cmbNama;
    TextView hasil;
    /**
     * Department names and codes, appended side by side by GetDept's parser; a position found in
     * nmDept is used to read kdDept, so the two line up only while every vw_data record carries
     * both a kddept and an Nmdept element.
     */
    ArrayList<String> nmDept=new ArrayList<>();
    ArrayList<String> kdDept=new ArrayList<>();
    /**
     * Employee codes and names, filled the same way by GetNama; the nrk at a name's position is
     * the one sent as nrkpengguna.
     */
    ArrayList<String> nrk=new ArrayList<>();
    ArrayList<String> nama=new ArrayList<>();
    /**
     * Both indexes are set by a dropdown pick and again from the typed text when it is checked
     * (scan, save edit), so the code sent always matches the name shown.
     */
    int ikdDept,iNRK;
    /**
     * Asset code of the last QR content checked with the server; getData sets it after every
     * reply, failed ones included, and both save paths send it.
     */
    String noasset="";
    RelativeLayout rlscan,rledit;
    /**
     * Last reply value from scan_qr_JSON; a leading Y marks an asset that may be saved, and the
     * text from its third character on is what the screen shows.
     */
    String ket="";
    /**
     * Binds the views, starts the department load (which starts the employee load when it
     * finishes) and wires both dropdowns so that a picked entry stores its list position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_asset);
        getSupportActionBar().setTitle("Scan Asset");
        keterangan = (EditText) findViewById(R.id.edKeterangan);
        combo = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        cmbNama = (AutoCompleteTextView) findViewById(R.id.actKaryawan);
        hasil = (TextView) findViewById(R.id.scantext);
        btnsave = (Button) findViewById(R.id.btnsaveaudit);
        btnedit = (Button) findViewById(R.id.btneditaudit);
        rlscan=(RelativeLayout)findViewById(R.id.rl_scanresult);
        rledit=(RelativeLayout)findViewById(R.id.rl_editresult);
        GetDept();
        combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String slc = String.valueOf(parent.getItemAtPosition(position));
                // indexOf gives the first position of the name, so if two departments share a
                // name, the first one's code is the one used.
                ikdDept = nmDept.indexOf(slc);
            }
        });

        cmbNama.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String slc = String.valueOf(parent.getItemAtPosition(position));
                iNRK = nama.indexOf(slc);
            }
        });
    }
    /**
     * Fetches the user's departments from load_dept_asset with a GET carrying nrk and appends them
     * to nmDept and kdDept. Every failure is only logged: the task still returns a list, possibly
     * empty, and onPostExecute still binds the dropdown and starts GetNama.
     */
    public void GetDept(){
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;
            Boolean isNullData = false;
            String dataLoad, status_upload;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> AListData = new ArrayList<HashMap<String, String>>();
                try {
                    List<NameValuePair> params1 = new LinkedList<NameValuePair>();
                    params1.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    String paramString = "";
                    paramString = URLEncodedUtils.format(params1, "utf-8");
                    String addr = "";
                    // Base link from the session plus the service path and the encoded query, so
                    // nrk 12345 gives a URL ending in load_dept_asset?nrk=12345.
                    addr = sesi.getLink()+"/ws_karyawan/ws_karyawan.asmx/load_dept_asset?" + paramString;
                    URL url = new URL(addr);
                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each give up after three seconds; a slower server lands in
                    // the IOException branch and leaves the lists empty.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    // The stream is closed by try-with-resources and the connection is dropped in
                    // finally, even when parsing throws.
                    try (InputStream in = conn.getInputStream()) {
                        AListData = prosesXML(in);
                    } finally {
                        conn.disconnect();
                    }
                    dataLoad = String.valueOf(AListData.size());
                } catch (final ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return AListData;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                // Cancelling only dismisses the dialog; the task keeps running and onPostExecute
                // still fills the dropdown.
                dialogg.setCancelable(true);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                dialogg.dismiss();
                // Built only here, after doInBackground has finished, so the adapter sees the
                // complete nmDept list and the list is no longer being written from the worker
                // thread.
                ArrayAdapter d = new ArrayAdapter(c, R.layout.row_combo, nmDept);
                combo.setAdapter(d);
                // Starting the employee load from here keeps the two loads one after the other, so
                // their progress dialogs never overlap.
                GetNama();
            }

            /**
             * Parses the reply into a DOM and, for each vw_data element, reads its direct children
             * by name, ignoring case. A record holding kddept D01 and Nmdept Finance yields the
             * map {kddept=D01, Nmdept=Finance} and appends D01 to kdDept and Finance to nmDept. A
             * record with neither child adds nothing.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(stream);
                Element element = doc.getDocumentElement();

                // getElementsByTagName searches all descendants, so vw_data elements are found at
                // any depth under the root.
                NodeList nl = element.getElementsByTagName("vw_data");
                if (nl.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> AData = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < nl.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element nnl = (Element) nl.item(i);

                    NodeList nnnl = nnl.getChildNodes();

                    for (int j = 0; j < nnnl.getLength(); j++) {

                        Node n4 = nnnl.item(j);

                        // Whitespace between elements comes back as #text nodes, which match
                        // neither name and are skipped.
                        if (n4.getNodeName().equalsIgnoreCase("kddept")) {
                            map.put("kddept", n4.getTextContent());
                            kdDept.add(n4.getTextContent());
                        } else if (n4.getNodeName().equalsIgnoreCase("Nmdept")) {
                            map.put("Nmdept", n4.getTextContent());
                            nmDept.add(n4.getTextContent());
                        }
                    }
                    if (!map.isEmpty())
                        AData.add(map);
                }
                return AData;
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
    /**
     * Button handler: the department box text must equal a loaded name exactly, case included. On
     * a match its position goes to ikdDept and the zxing scanner opens for QR codes only, on
     * camera 0 with orientation locked. With no match a toast is shown and no scan starts.
     */
    public void scanQRtext(View v) {
        // Cleared before the department check so that savescan does nothing until a new reply
        // arrives, even if this attempt stops at the check.
        ket="";
        Boolean isadaData = false;
        for (int k = 0; k < nmDept.size(); k++) {
            if (nmDept.get(k).equals(combo.getText().toString())) {
                isadaData = true;
                ikdDept = k;
                break;
            }
        }
        if (isadaData) {
            IntentIntegrator integrator = new IntentIntegrator(this);
            integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
            integrator.setPrompt("scan the QRCode");
            integrator.setCameraId(0);
            integrator.setOrientationLocked(true);
            integrator.initiateScan();
        }else{
            Toast.makeText(c,"Departemen tidak ada",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * parseActivityResult returns null for results that do not belong to the scanner's request, so
     * those pass through untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        PreferenceManager.getDefaultSharedPreferences(this);
        // A null content means the scan was cancelled
        if (result != null && result.getContents() != null) {
            if(result.getContents().equals("")) {
                Toast.makeText(c, "QR Code tidak valid", Toast.LENGTH_SHORT).show();
            } else {
                // Kept in the static SessionManager.qrText before the length check, so even
                // content later rejected as too short is stored there.
                SessionManager.qrText = result.getContents();
                // Content must be longer than four characters: ABCD gets the invalid toast while
                // ABCDE goes on. Content whose first four characters spell HTTP in any case is
                // opened in a viewer as text/html instead of being looked up as an asset.
                if(result.getContents().length()>4) {
                    if (result.getContents().substring(0, 4).toUpperCase().equals("HTTP")) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse(result.getContents()), "text/html");
                        c.startActivity(i);
                    } else {
                        // Any other content is checked with the server under the logged-in user's
                        // nrk.
                        getData(result.getContents(), sesi.getNik());
                    }
                }else{
                    Toast.makeText(c,"QR Code tidak valid",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Posts qrcode and nrk as form fields to scan_qr_JSON, reads the get_response array from the
     * JSON reply and keeps the last element's value in ket. onPostExecute then shows the reply,
     * toggles the scan panel and records the code in noasset.
     */
    public void getData(final String id, final String nrk){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog dialogg;
            Boolean isError = false;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
                dialogg.show();
            }

            @Override
            protected String doInBackground(String... params) {
                // The three-second timeouts are set on this client's own params; the finally block
                // shuts its connection manager down whether or not the request fails.
                HttpClient client = new DefaultHttpClient();
                try {
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("qrcode",id));
                    nameValuePairs.add(new BasicNameValuePair("nrk",nrk));
                    String addr = "";
                    addr = sesi.getLink()+ "/ws_karyawan/ws_karyawan.asmx/" + "scan_qr_JSON?";
                    HttpPost post = new HttpPost(addr);
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpParams par = client.getParams();
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(par, timeoutConnection);
                    int timeoutSocket = 3000;
                    HttpConnectionParams.setSoTimeout(par, timeoutSocket);

                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    String jsonString = EntityUtils.toString(entity);
                    JSONObject jsonResponse = new JSONObject(jsonString);
                    // A reply without get_response throws here and is caught by the general
                    // Exception branch, which leaves ket empty and raises no connection toast.
                    JSONArray response_account = jsonResponse.getJSONArray("get_response");
                    if (response_account != null) {
                        // Each element overwrites ket, so only the last one's value survives; an
                        // empty array leaves ket empty.
                        for (int i = 0; i < response_account.length(); i++) {
                            // This local c hides the activity's c only inside the loop.
                            JSONObject c = response_account.getJSONObject(i);
                            ket = c.getString("value");
                        }
                    }
                }catch (final ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    isError = true;
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                    isError = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogg.dismiss();
                // The first two characters are a status prefix and are not shown: a value Y-Laptop
                // A displays Laptop A, and a value shorter than two characters shows nothing.
                hasil.setText(ket.length() >= 2 ? ket.substring(2) : "");
                // Only a Y reply shows the save/edit panel; any other reply, including the empty
                // ket left by a failure, hides it.
                if(ket.startsWith("Y")){
                    rlscan.setVisibility(View.VISIBLE);
                }else{
                    rlscan.setVisibility(View.GONE);
                }
                // Set even when the lookup failed, so noasset always names the last scanned
                // content that reached the server call.
                noasset=id;
                // isError is set only by ClientProtocolException or IOException; JSON and other
                // errors are printed without a toast.
                if(isError){
                    Toast.makeText(c,"Koneksi gagal",Toast.LENGTH_SHORT).show();
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
    /**
     * Saves a plain scan, with an empty note and no employee code, only when the last reply began
     * with Y; otherwise the button does nothing. The department code is read at ikdDept as last
     * set by the scan check or a later dropdown pick.
     */
    public void savescan(View v){
        if(ket.startsWith("Y")){
            saveScan(sesi.getNik(),kdDept.get(ikdDept),noasset,"","");
        }
    }

    /**
     * Swaps the scan panel for the edit panel with the employee and note fields emptied and focus
     * on the employee box, so saveedit always starts from fresh input.
     */
    public void editscan(View v){
        rlscan.setVisibility(View.GONE);
        rledit.setVisibility(View.VISIBLE);
        cmbNama.requestFocus();
        cmbNama.setText("");
        keterangan.setText("");
    }
    /**
     * Posts five form fields to asset_scan_json and keeps the last get_response value in hasilnya.
     * A Y reply opens a dialog whose OK hides both panels and clears the shown result; any other
     * reply, including the empty value left by a failure, only closes the progress dialog with no
     * message.
     */
    public void saveScan(final String nrk, final String kddept, final String noasset, final String keterangan, final String nrkpengguna){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog dialogg;
            String hasilnya="";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
                dialogg.show();
            }

            @Override
            protected String doInBackground(String... params) {
                HttpClient client = new DefaultHttpClient();
                try {
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("nrk",nrk));
                    nameValuePairs.add(new BasicNameValuePair("kddept",kddept));
                    nameValuePairs.add(new BasicNameValuePair("noasset",noasset));
                    // Empty for a plain save; saveedit passes the typed note.
                    nameValuePairs.add(new BasicNameValuePair("ket",keterangan));
                    nameValuePairs.add(new BasicNameValuePair("nrkpengguna",nrkpengguna));
                    String addr = "";
                    addr = sesi.getLink()+ "/ws_karyawan/ws_karyawan.asmx/" + "asset_scan_json?";
                    HttpPost post = new HttpPost(addr);
                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpParams par = client.getParams();
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(par, timeoutConnection);
                    int timeoutSocket = 3000;
                    HttpConnectionParams.setSoTimeout(par, timeoutSocket);

                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    String jsonString = EntityUtils.toString(entity);
                    JSONObject jsonResponse = new JSONObject(jsonString);
                    JSONArray response_account = jsonResponse.getJSONArray("get_response");
                    if (response_account != null) {
                        for (int i = 0; i < response_account.length(); i++) {
                            JSONObject c = response_account.getJSONObject(i);
                            // As in getData, each element overwrites hasilnya, so the last one
                            // decides the outcome.
                            hasilnya = c.getString("value");
                        }
                    }
                }catch (final ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    client.getConnectionManager().shutdown();
                }
                return null;
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogg.dismiss();
                if(hasilnya.startsWith("Y")){
                    AlertDialog.Builder dialog=new AlertDialog.Builder(c);
                    // The two-character status prefix is dropped here as well, so Y-Saved shows
                    // Saved.
                    dialog.setMessage(hasilnya.substring(2));
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            rlscan.setVisibility(View.GONE);
                            rledit.setVisibility(View.GONE);
                            hasil.setText("");
                        }
                    });
                    dialog.show();
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
    /**
     * Same flow as GetDept against load_emp: fetches the employees for the user's nrk, fills nrk
     * and nama, and binds the employee dropdown. It is started only from GetDept's onPostExecute.
     */
    public void GetNama(){
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;
            Boolean isNullData = false;
            String dataLoad, status_upload;
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> AListData = new ArrayList<HashMap<String, String>>();
                try {
                    List<NameValuePair> params1 = new LinkedList<NameValuePair>();
                    params1.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    String paramString = "";
                    paramString = URLEncodedUtils.format(params1, "utf-8");
                    String addr = "";
                    addr = sesi.getLink()+"/ws_karyawan/ws_karyawan.asmx/load_emp?" + paramString;
                    URL url = new URL(addr);
                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    try (InputStream in = conn.getInputStream()) {
                        AListData = prosesXML(in);
                    } finally {
                        conn.disconnect();
                    }
                    dataLoad = String.valueOf(AListData.size());
                } catch (final ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return AListData;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(true);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                dialogg.dismiss();
                // The adapter wraps nama after the worker has finished appending to it, so every
                // loaded name is offered.
                ArrayAdapter d = new ArrayAdapter(c, R.layout.row_combo, nama);
                cmbNama.setAdapter(d);
            }
            /**
             * Same parsing as the department loader, reading nrk and nama children of each
             * vw_data: a record with nrk 1001 and nama Budi appends 1001 to nrk and Budi to nama
             * at the same position.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(stream);
                Element element = doc.getDocumentElement();

                NodeList nl = element.getElementsByTagName("vw_data");
                if (nl.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> AData = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < nl.getLength(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    Element nnl = (Element) nl.item(i);

                    NodeList nnnl = nnl.getChildNodes();

                    for (int j = 0; j < nnnl.getLength(); j++) {

                        Node n4 = nnnl.item(j);

                        if (n4.getNodeName().equalsIgnoreCase("nrk")) {
                            map.put("nrk", n4.getTextContent());
                            nrk.add(n4.getTextContent());
                        } else if (n4.getNodeName().equalsIgnoreCase("nama")) {
                            map.put("nama", n4.getTextContent());
                            nama.add(n4.getTextContent());
                        }
                    }
                    if (!map.isEmpty())
                        AData.add(map);
                }
                return AData;
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
    /**
     * The employee text must equal a listed name exactly. The nrk sent is the one of that name.
     */
    public void saveedit(View v){
        Boolean isadaData = false;
        for (int k = 0; k < nama.size(); k++) {
            if (nama.get(k).equals(cmbNama.getText().toString())) {
                isadaData = true;
                iNRK = k;
                break;
            }
        }
        if (isadaData) {
            // The department code comes from ikdDept as left by the scan check or a later dropdown
            // pick, not from a fresh check of the department text.
            saveScan(sesi.getNik(),kdDept.get(ikdDept),noasset,keterangan.getText().toString(),nrk.get(iNRK));
        }else{
            Toast.makeText(c,"Karyawan tidak ada",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns to the scan panel without touching ket or noasset, so savescan still saves the same
     * scanned asset.
     */
    public void editcancel(View v){
        rledit.setVisibility(View.GONE);
        rlscan.setVisibility(View.VISIBLE);
    }
}
