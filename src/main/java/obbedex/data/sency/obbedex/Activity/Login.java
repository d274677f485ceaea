/*
 * Signs a user in against the web service, then fills the local database before opening the main
 * menu. A button click clears local tables and posts the credentials, device model and messaging
 * token. The XML reply is parsed on a background thread, and if its first row describes a usable
 * account, that row is saved to the database and the session. Success starts a fixed chain of
 * downloads: locations, then toilet names, then parameters, each task starting the next from its
 * onPostExecute. The last task opens MainMenu. The fields NIK, sPass, refreshedToken and
 * dialoggnew are shared between the click handler, the Firebase callback and these tasks.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * The session object sesi used throughout is inherited from BaseApp; its getLink value is the
 * server base address that each relative service path below is appended to.
 */
public class Login extends BaseApp {

    /**
     * Credentials copied from the input fields on each click; the background login task reads
     * them, and sPass is also kept in the session on success.
     */
    String NIK;
    String sPass;
    String NAMA;

    /**
     * Set by LoadToiletName.onPostExecute to the values of the last row it stores; all three are
     * reset to null first, so an empty reply leaves them null.
     */
    String Sidtoilet;
    String Snamatoilet;
    String Sproj;


    /**
     * Relative service paths, each appended to sesi.getLink() to build the full address; the login
     * path ends in a question mark even though its parameters travel in a POST body.
     */
    private static final String downloadURL_login = "/ws_secure/secure2.asmx/get_login_obbedex?";
    Button btnLogin;
    /**
     * Handles for the three chained download tasks; each is created by its starter method on that
     * method's first call.
     */
    LoadToiletName LoadToilet;
    LoadParam downloadParam;
    /**
     * The address ends in dept= and no value is appended to it anywhere in this class.
     */
    private static final String downloadURL_Parameter = "/ws_secure/secure2.asmx/get_mast_parameter?dept=";
    private static final String downloadURLToilet  = "/ws_secure/secure2.asmx/get_toiletName";
    private static final String downloadURL_Location = "/ws_secure/secure2.asmx/get_location_param";
    LoadLocation downloadLoc;
    EditText edtNik, edtPass;
    ProgressBar pbbar;
    /**
     * The activity itself, used where an inner class needs a Context, such as the progress dialogs
     * and the SessionManager built during login parsing.
     */
    Context context = this;
    SecureOpenHelper db;
    /**
     * Shown by LoadLoc and dismissed only by LoadParam.onPostExecute, so it stays up across the
     * whole location, toilet and parameter chain.
     */
    private ProgressDialog dialoggnew;
    /**
     * Written asynchronously by the Firebase token callback; until that task succeeds it stays
     * null, and a login sent before then carries and stores a null token.
     */
    String refreshedToken;
    /**
     * Filled by ButterKnife.bind through Login_ViewBinding, so it is null until bind runs in
     * onCreate.
     */
    @BindView(R.id.tv_login_version)
    TextView tvLoginVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run after setContentView, because the binding looks the version view up in the
        // inflated window; tvLoginVersion is written further down in onCreate.
        ButterKnife.bind(this);
        db = new SecureOpenHelper(this);

        btnLogin = (Button) findViewById(R.id.login_btn);
        edtNik = (EditText) findViewById(R.id.username_login_edt);
        edtPass = (EditText) findViewById(R.id.passwrd_login_edt);

        CheckingConnection();


        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick (View v) {
                // Values are read at click time, so changes made to the fields after a failed
                // attempt are picked up by the next click.
                NIK = edtNik.getText().toString();
                sPass = edtPass.getText().toString();
                NAMA = edtPass.getText().toString();
                System.out.println(NIK);


                // These local database clears run before the request is even sent, so they take
                // effect even when the login then fails.
                db.Logout();
                db.DeletetblLokasi();

                db.deleteParamLoad();
                db.deleteAllInbox();
                db.ClearWO();
                db.deleteChecklist();
                db.deleteChecklistSchedule();
                db.deleteChecklistParam();
                db.deleteChecklistAOption();
              db.deleteChecklistAttacment();

  // Starts the asynchronous login; everything that follows a successful sign-in continues from
  // that task's onPostExecute.
  Login();

            }
        });

        // The version name shown under the title comes from this installed package's own
        // PackageInfo.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;  //version name

        tvLoginVersion.setText("Building Operational Support System" + "\n" + versionName);


        try {

            // The token arrives later on a callback; a login tapped before it completes sends
            // whatever refreshedToken held at that moment.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // Returns without touching refreshedToken unless the task both
                            // finished and succeeded.
                            if (!task.isComplete()) {
                                return;
                            }

                            if (!task.isSuccessful()) {
                                return;
                            }

                            refreshedToken = task.getResult();
                            // Stores the token in the session as soon as it is known, whether or
                            // not any login succeeds.
                            sesi.setTokenUser(refreshedToken);

                        }
                    });
        } catch (Exception e) {
        }

    }

    /**
     * Thin wrapper that stores one user row; onPostExecute passes the project already mapped, so
     * PAN, OFF and APT users arrive here as TWR.
     */
    private void UserLogin(String nik, String nama, String dept, String project, String aktif) {
        db.insertUserLogin(nik, nama, dept, project, aktif);

    }
    /**
     * Argument order is swapped on the way through: callers pass nmDepar before parameter, but
     * insertParamLoad receives parameter before nmDepar.
     */
    private void InsertParam(String id, String nmDepar, String parameter, String dept) {
        db.insertParamLoad(id, parameter, nmDepar, dept);

    }

    //==============================================================================================
//                          ASYNTASK TASK TO DOWNLOAD TOILET NAMES
//==============================================================================================

    public void LoadToilet() {
        // Called from LoadLocation.onPostExecute; the first call creates and runs LoadToiletName,
        // whose completion then calls LoadParamTask.
        if (LoadToilet != null) {
            LoadToilet.cancel(true);
        } else {
            LoadToilet = new LoadToiletName();
            LoadToilet.execute();
        }
    }

    //==============================================================================================
//                          ASYNTASK TASK TO DOWNLOAD USER LOGIN
//==============================================================================================

    public void Login()
    {

        // Local task that posts the credentials and turns the XML reply into rows; its fields
        // carry state from the background thread over to onPostExecute.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
        {
            private ProgressDialog dialogg;
            /**
             * Set only when an IOException occurs, which switches the failure dialog to the
             * connection-failure message instead of the user-not-found one.
             */
            String status_upload;
            String dataLoad;
            java.lang.Boolean isNullData = false;
            /**
             * Set by prosesXML to the same list it returns once a row with a known field is kept,
             * and stays null while none has been.
             */
            ArrayList<HashMap<String, String>> dataLogin;
            /**
             * Device model name sent with every login request.
             */
            String Device = Build.MODEL;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

                // Starts empty, so any exception below leaves an empty list for onPostExecute
                // rather than null.
                ArrayList<HashMap<String, String>> result = new ArrayList<>();

                try {
                    List<NameValuePair> infoNik = new LinkedList<NameValuePair>();
                    infoNik.add(new BasicNameValuePair("nik", NIK));
                    infoNik.add(new BasicNameValuePair("pass", sPass));
                    infoNik.add(new BasicNameValuePair("token", refreshedToken));
                    infoNik.add(new BasicNameValuePair("device", Device));

                    String data = "";
                    // Form-encodes the four pairs as UTF-8; for example, nik "12 3" and pass "a&b"
                    // become nik=12+3&pass=a%26b, followed by the token and device pairs.
                    data += URLEncodedUtils.format(infoNik, "utf-8");
                    Log.d(">>>", sesi.getLink());

                    URL loginUrl     = new URL(sesi.getLink() + downloadURL_login);

                    HttpURLConnection urlConnection = (HttpURLConnection) loginUrl.openConnection();
                    // Both connect and read are limited to 3000 ms; a slower server surfaces as an
                    // IOException and therefore as the connection-failure dialog.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    // the password goes in the form body, as MainMenu sends it, not in the address
                    urlConnection.setRequestMethod("POST");
                    // setDoOutput allows a request body; the body is written and its stream closed
                    // before the reply stream is requested.
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = urlConnection.getOutputStream();
                    os.write(data.getBytes("UTF-8"));
                    os.close();

                    // The reply stream is parsed directly, and the connection is disconnected
                    // whether parsing succeeds or throws.
                    try (InputStream in = urlConnection.getInputStream()) {
                        result = prosesXML(in);
                    } finally {
                        urlConnection.disconnect();
                    }
                    dataLoad = String.valueOf(result.size());


                } catch (ClientProtocolException e) {
                    // ClientProtocolException is a subclass of IOException, so it is caught here
                    // first and does not set status_upload, which leads to the user-not-found
                    // message.
                    System.out.println("catch >>" +e);
                }
                catch (IOException e) {
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();
                }
                catch (Exception e){
                    // Any other failure, such as a malformed XML reply, is only printed;
                    // status_upload stays null, so the user sees the user-not-found message.
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPreExecute() {
                // Built on the activity context and made non-cancelable so it stays while the
                // request runs; each branch of the delayed handler below dismisses it.
                dialogg = new ProgressDialog(Login.this.context);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);


            }

            @Override
            protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
                super.onPostExecute(result);
                // The result is handled one second later on the main thread, through a runnable
                // that reads the result and this task's fields.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                // Both empty means no row was parsed. status_upload then picks the message: a
                // timeout gives the connection-failure text, and a reply with no parameter_data
                // rows gives the user-not-found text.
                if (result.size() == 0 && dataLogin == null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                    builder.setTitle("Login gagal...");
                    builder.setMessage(status_upload != null ? "Koneksi gagal...\nLogin Ulang ?" : "User Tidak Ditemukan...\nLogin Ulang ?");
                    builder.setIcon(R.drawable.akun);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // YES restarts this screen as a fresh instance and finishes the
                            // current one; NO only finishes it.
                            Intent b = new Intent(Login.this, Login.class);
                            startActivity(b);
                            finish();
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    builder.show();
                    dialogg.dismiss();
                    return;
                }


                // Only the first row is used; any field the reply lacked comes back null from the
                // map.
                String nik = dataLogin.get(0).get("nrk");
                String nama = dataLogin.get(0).get("nama");
                String project = dataLogin.get(0).get("project");
                String aktif = dataLogin.get(0).get("aktif");
                String kddepar = dataLogin.get(0).get("kddepar");
                String email = dataLogin.get(0).get("email");
                String otorisasi = dataLogin.get(0).get("otorisasi_blast");


                // Rejects a reply without a name or id, or with aktif exactly N; putting N on the
                // left keeps a null aktif from throwing and lets it through.
                if(nama == null || nik == null || "N".equals(aktif) )
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);

                    builder.setTitle("Login gagal...");
                    builder.setMessage("User Tidak Ditemukan...\nLogin Ulang ?");
                    builder.setIcon(R.drawable.ic_delete_white_24dp);
                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Intent b = new Intent(Login.this, Login.class);
                            startActivity(b);
                            finish();
                        }
                    });

                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    builder.show();
                    dialogg.dismiss();
                } else {
                    Toast.makeText(getApplicationContext(), "Halo " + nama, Toast.LENGTH_LONG).show();
                    // PAN, OFF and APT projects are all saved as TWR in both the database row and
                    // the session; any other code, including null, is saved as received.
                    if( "PAN".equals(project) || "OFF".equals(project) || "APT".equals(project) )
                    {
                        UserLogin(nik, nama, kddepar, "TWR", aktif);
                        sesi.setNama(nama);
                        sesi.setDept(kddepar);
                        sesi.setNik(nik);
                        sesi.setStatusUser(aktif);
                        sesi.setProj("TWR");
                        sesi.setEmail(email);
                        sesi.setNotif(true);
                        // The plain password and current token go into the session, and
                        // otorisasi_blast feeds both the push-notification and scan-event
                        // settings.
                        sesi.setPass(sPass);
                        sesi.setTokenUser(refreshedToken);
                        sesi.setPushNotif(otorisasi);
                        sesi.setScanEvent(otorisasi);
                    } else {
                        UserLogin(nik, nama, kddepar, project, aktif);
                        sesi.setNama(nama);
                        sesi.setDept(kddepar);
                        sesi.setNik(nik);
                        sesi.setStatusUser(aktif);
                        sesi.setProj(project);
                        sesi.setEmail(email);
                        sesi.setNotif(true);
                        sesi.setPass(sPass);
                        sesi.setTokenUser(refreshedToken);
                        sesi.setPushNotif(otorisasi);
                        sesi.setScanEvent(otorisasi);
                    }
                    // The login dialog closes before LoadLoc opens its own, which lasts until the
                    // parameter download finishes.
                    dialogg.dismiss();
                    // Starts the chain LoadLocation, then LoadToiletName, then LoadParam, which
                    // ends by opening MainMenu.
                    LoadLoc();
                }
                 }
                }, 1000);
            }



            /**
             * Builds one map per parameter_data element from its direct children whose names match
             * the seven known tags, compared case-insensitively; whitespace text nodes and unknown
             * tags are skipped.
             */
            public ArrayList<HashMap<String, String>> prosesXML (InputStream fileXML) throws Exception {
                Document document  = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileXML);
                Element element = document.getDocumentElement();
                NodeList rows = element.getElementsByTagName("parameter_data");

                if(rows.getLength() == 0){
                    isNullData = true;
                }


                ArrayList<HashMap<String, String>> listRetur  = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> map;

                // For example, a reply with two rows, one holding nrk and nama and one holding
                // only unknown tags, yields a one-element list.
                for (int i = 0; i < rows.getLength(); i++) {

                    Node row  = rows.item(i);
                    NodeList dataDetil  = row.getChildNodes();

                    map = new HashMap<>();

                    for (int q = 0;  q < dataDetil.getLength();  q++) {

                        Node nodeDetil  = dataDetil.item(q);

                        // field nrk
                        if (nodeDetil.getNodeName().equalsIgnoreCase("nrk")) {
                            map.put("nrk", nodeDetil.getTextContent());
                        }
                        // field nama
                        else if (nodeDetil.getNodeName().equalsIgnoreCase("nama")) {
                            map.put("nama", nodeDetil.getTextContent());
                        }

                        else if (nodeDetil.getNodeName().equalsIgnoreCase("project")) {
                            map.put("project", nodeDetil.getTextContent());
                        }
                        else if (nodeDetil.getNodeName().equalsIgnoreCase("aktif")) {
                            map.put("aktif", nodeDetil.getTextContent());
                        }
                        else if (nodeDetil.getNodeName().equalsIgnoreCase("kddepar")) {
                            map.put("kddepar", nodeDetil.getTextContent());
                        }
                        else if (nodeDetil.getNodeName().equalsIgnoreCase("email")) {
                            map.put("email", nodeDetil.getTextContent());
                        }
                        else if (nodeDetil.getNodeName().equalsIgnoreCase("otorisasi_blast")) {
                            map.put("otorisasi_blast", nodeDetil.getTextContent());
                        }
                    }
                    // For each kept row, the session's home array is cleared and set again to the
                    // growing list, so the last call passes every kept row; dataLogin refers to
                    // that same list.
                    if(!map.isEmpty()) {
                        SessionManager se = new SessionManager(context);
                        se.ClearArrayHome();
                        listRetur.add(map);
                        dataLogin = listRetur;
                        se.setArrayHome(dataLogin);
                    }


                }
                return listRetur;

            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Downloads the toilet list with a GET, then on the main thread stores each row as a location
     * and starts LoadParamTask.
     */
    public class LoadToiletName extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            // An exception leaves this list empty, so onPostExecute stores nothing but still
            // continues the chain.
            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            try {

                URL toiletUrl = new URL(sesi.getLink() + downloadURLToilet);
                System.out.println(">> " + toiletUrl);



                HttpURLConnection urlConnection = (HttpURLConnection) toiletUrl.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("GET");
                try (InputStream in = urlConnection.getInputStream()) {
                    result = prosesXML(in);
                } finally {
                    urlConnection.disconnect();
                }




            } catch (Exception e) {
                Log.e("Login", "Failed to load toilet list", e);
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            Sidtoilet = null;
            Snamatoilet = null;
            Sproj = null;


            // Each row is expected to carry idtoilet, nama_toilet and projek; rows are written
            // with - in the third location column, the one LoadLocation fills from st.
            for (HashMap<String, String> map : result) {

                Sidtoilet = map.get("idtoilet").toString();
                Snamatoilet = map.get("nama_toilet").toString();
                Sproj = map.get("projek").toString();

                db.insertLocation(Sidtoilet, Snamatoilet, "-",Sproj);

            }
            LoadParamTask();

        }

        /**
         * Same scheme as the login parser, but over tblAssetHistory elements and three field
         * names; rows with no known field are dropped.
         */
        public ArrayList<HashMap<String, String>> prosesXML(InputStream fileXML) throws Exception {

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileXML);
            Element element = document.getDocumentElement();
            NodeList rows = element.getElementsByTagName("tblAssetHistory");

            ArrayList<HashMap<String, String>> listRetur = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map;


            for (int i = 0; i < rows.getLength(); i++) {

                Node row = rows.item(i);
                NodeList dataDetil = row.getChildNodes();

                map = new HashMap<>();

                for (int q = 0; q < dataDetil.getLength(); q++) {

                    Node nodeDetil = dataDetil.item(q);


                    if (nodeDetil.getNodeName().equalsIgnoreCase("idtoilet")) {
                        map.put("idtoilet", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("nama_toilet")) {
                        map.put("nama_toilet", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("projek")) {
                        map.put("projek", nodeDetil.getTextContent());
                    }
                }
                if (!map.isEmpty()) {
                    listRetur.add(map);

                }


            }
            return listRetur;

        }

    }



    //==============================================================================================
//                          ASYNTASK TASK TO DOWNLOAD PARAM AND LOCATION
//==============================================================================================
    public void LoadParamTask() {
        // Called from LoadToiletName.onPostExecute as the last download step of the chain.
        if (downloadParam != null) {
            downloadParam.cancel(true);
        } else {
            downloadParam = new LoadParam();
            downloadParam.execute();
        }
    }

    /**
     * Called after a successful login; it opens the dialog before starting LoadLocation so the
     * dialog covers the whole download chain.
     */
    public void LoadLoc() {

        dialoggnew = new ProgressDialog(context);
        dialoggnew.setMessage("Wait ...");
        dialoggnew.show();
        dialoggnew.setCancelable(false);

        if (downloadLoc != null) {
            downloadLoc.cancel(true);
        } else {
            downloadLoc = new LoadLocation();
            downloadLoc.execute();
        }
    }
    /**
     * Downloads parameter rows, stores them through InsertParam, then closes the shared dialog and
     * hands over to MainMenu.
     */
    public class LoadParam extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            try {

                URL paramUrl = new URL(sesi.getLink() + downloadURL_Parameter);
                System.out.println(">> " + paramUrl);



                HttpURLConnection urlConnection = (HttpURLConnection) paramUrl.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("GET");
                try (InputStream in = urlConnection.getInputStream()) {
                    result = prosesXML(in);
                } finally {
                    urlConnection.disconnect();
                }




            } catch (Exception e) {
                Log.e("Login", "Failed to load parameters", e);
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            for (HashMap<String, String> map : result) {

                // Each row is expected to carry id, parameter, NmDepar and dept.
                String id = map.get("id").toString();
                String parameter = map.get("parameter").toString();
                String nmDepar = map.get("NmDepar").toString();
                String dept = map.get("dept").toString();


                // Every & in the department name becomes the word and; for example, R&D is stored
                // as RandD.
                InsertParam(id, nmDepar.replaceAll("&","and"), parameter, dept);

            }
            // Closing the dialog, starting MainMenu and finishing this activity end the chain, so
            // Back from MainMenu does not return to the login screen.
            dialoggnew.dismiss();
            Intent mI = new Intent(Login.this, MainMenu.class);
            startActivity(mI);
            Login.this.finish();


        }

        /**
         * Reads parameter_data rows with the fields id, parameter, dept and NmDepar, matched
         * case-insensitively; rows with no known field are dropped.
         */
        public ArrayList<HashMap<String, String>> prosesXML(InputStream fileXML) throws Exception {

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileXML);
            Element element = document.getDocumentElement();
            NodeList rows = element.getElementsByTagName("parameter_data");

            ArrayList<HashMap<String, String>> listRetur = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map;


            for (int i = 0; i < rows.getLength(); i++) {

                Node row = rows.item(i);
                NodeList dataDetil = row.getChildNodes();

                map = new HashMap<>();

                for (int q = 0; q < dataDetil.getLength(); q++) {

                    Node nodeDetil = dataDetil.item(q);


                    if (nodeDetil.getNodeName().equalsIgnoreCase("id")) {
                        map.put("id", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("parameter")) {
                        map.put("parameter", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("dept")) {
                        map.put("dept", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("NmDepar")) {
                        map.put("NmDepar", nodeDetil.getTextContent());
                    }

                }
                if (!map.isEmpty()) {
                    listRetur.add(map);

                }


            }
            return listRetur;

        }

    }

    /**
     * First download of the post-login chain; on completion it clears the parameter table, stores
     * the location rows and starts the toilet download.
     */
    public class LoadLocation extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

            ArrayList<HashMap<String, String>> result = new ArrayList<>();
            try {

                URL locationUrl = new URL(sesi.getLink() + downloadURL_Location);
                System.out.println(">> " + locationUrl);



                HttpURLConnection urlConnection = (HttpURLConnection) locationUrl.openConnection();
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("GET");
                try (InputStream in = urlConnection.getInputStream()) {
                    result = prosesXML(in);
                } finally {
                    urlConnection.disconnect();
                }




            } catch (Exception e) {
                Log.e("Login", "Failed to load locations", e);
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

            // Clears the parameter table before any location is written; LoadParam refills it
            // later in the chain, so this clear must come before that task runs.
            db.deleteParamLoad();

            for (HashMap<String, String> map : result) {

                // Each row is expected to carry id, lokasi, st and proj.
                String id = map.get("id").toString();
                String lokasi = map.get("lokasi").toString();
                String st = map.get("st").toString();
                String proj = map.get("proj").toString();
                db.insertLocation(id, lokasi, st,proj);

            }
        // Continues the chain; toilet rows are then added to the same location table after these.
        LoadToilet();


        }

        /**
         * Like the other parsers, it builds one map per parameter_data element from matching child
         * tags and drops rows with no known field.
         */
        public ArrayList<HashMap<String, String>> prosesXML(InputStream fileXML) throws Exception {

            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileXML);
            Element element = document.getDocumentElement();
            NodeList rows = element.getElementsByTagName("parameter_data");

            ArrayList<HashMap<String, String>> listRetur = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map;


            for (int i = 0; i < rows.getLength(); i++) {

                Node row = rows.item(i);
                NodeList dataDetil = row.getChildNodes();

                map = new HashMap<>();

                for (int q = 0; q < dataDetil.getLength(); q++) {

                    Node nodeDetil = dataDetil.item(q);


                    if (nodeDetil.getNodeName().equalsIgnoreCase("id")) {
                        map.put("id", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("lokasi")) {
                        map.put("lokasi", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("area")) {
                        map.put("area", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("proj")) {
                        map.put("proj", nodeDetil.getTextContent());
                    }
                    else if (nodeDetil.getNodeName().equalsIgnoreCase("st")) {
                        map.put("st", nodeDetil.getTextContent());
                    }

                }
                if (!map.isEmpty()) {
                    listRetur.add(map);

                }


            }
            return listRetur;

        }

    }



}
