/*
 * Home screen shown after login, with a banner carousel, a grid of menu buttons built from server
 * data, and fixed cards that open the app's other screens. On create it routes by session state
 * (stored NIK, connectivity, push token) and revalidates the user with an XML web service. It
 * draws the button grid first from the cached menu JSON and then from the server, and it loads
 * banners whose successful parse triggers the menu fetch. Banner and menu requests share one
 * lazily built Volley queue, while the login check, logout and QR lookup run as AsyncTasks whose
 * onPostExecute updates session and UI on the main thread. The stUser flag gates navigation, and
 * each rebuild of the grid reads the badge strings total_app, jmlInbox and sAudit.
 */
package obbedex.data.sency.obbedex.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.player.autoplayer.AutoPlayerManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import obbedex.data.sency.obbedex.Adapter.RecyclerViewAdapterButton;
import obbedex.data.sency.obbedex.Adapter.RecyclerViewType;
import obbedex.data.sency.obbedex.GooglePlayStoreAppVersionNameLoader;
import obbedex.data.sency.obbedex.Helper.CirclePagerIndicatorDecoration;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Mall.Directory;
import obbedex.data.sency.obbedex.R;
import obbedex.data.sency.obbedex.Slider.SliderIndicator;
import obbedex.data.sency.obbedex.Slider.SliderPagerAdapter;
import obbedex.data.sency.obbedex.Video.FeedAdapter;
import obbedex.data.sency.obbedex.WSCallerVersionListener;

public class MainMenu extends BaseApp implements WSCallerVersionListener {

    /**
     * Relative service path appended to sesi.getLink(); the logout POST sends iduser and token
     * here.
     */
    private static final String downloadURL_logout = "/ws_secure/secure2.asmx/logout?";
    /**
     * Relative path of the login-check service used by StatusCheck; the host part always comes
     * from sesi.getLink().
     */
    private static final String downloadURL_login = "/ws_secure/secure2.asmx/get_login_obbedex?";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.card_view_chart)
    CardView cardViewChart;

    /**
     * Not bound by ButterKnife; it stays null until init() looks it up, and init() runs only after
     * banners load, so code touching it must run after init().
     */
    RecyclerView recyclerViewBN;
    @BindView(R.id.card_view_approval)
    CardView cardViewApproval;
    String template;
    @BindView(R.id.layout_top)
    RelativeLayout layouttop;
    @BindView(R.id.card_view_inbox)
    CardView cardViewInbox;
    @BindView(R.id.card_view_asset)
    CardView cardViewAsset;
    @BindView(R.id.card_view_portal)
    CardView cardViewPortalKaryawan;
    @BindView(R.id.card_view_boss)
    CardView cardViewBoss;
    @BindView(R.id.card_view_portal_promo)
    CardView cardViewPortalPromo;

    @BindView(R.id.indicator_inbox)
    TextView indicatorInbox;
    @BindView(R.id.indicator_approval)
    TextView indicatorApproval;

    private String url_approval = "/ws_karyawan/ws_karyawan.asmx/load_approval2?";
    List<String> dataInbox;

    /**
     * Gate checked by every card click and by the Profile menu item; it starts true and
     * StatusCheck only ever sets it to true again.
     */
    Boolean stUser=true;
    /**
     * Badge value from the login response's total_app node; it is empty until StatusCheck finishes
     * and is passed to the grid adapter.
     */
    String total_app="";
    /**
     * Four parallel lists describe the menu buttons: index i of mn_id, mn_name, mn_icon and mn_url
     * belongs to the same item, so they must be filled and cleared together.
     */
    ArrayList<String> mn_id = new ArrayList<>();
    ArrayList<String> mn_name = new ArrayList<>();
    ArrayList<String> mn_icon = new ArrayList<>();
    ArrayList<String> mn_url = new ArrayList<>();
    /**
     * Filled from the AuditAsset node of the login response and handed to the button adapter.
     */
    String sAudit="";

    /**
     * First value returned by db.CountInbox(); CheckInbox sets it before any grid build so the
     * adapter receives it.
     */
    String jmlInbox;

    /**
     * Because it is true, pressing Cancel in the update dialog finishes this activity.
     */
    boolean isForceUpdate = true;


    private SliderPagerAdapter mAdapter;
    private SliderIndicator mIndicator;
    /**
     * Created on first use by loadHome or getMenu and shared by both; stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    int[] position = {0};
    final int duration = 2000;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    final Runnable SCROLLING_RUNNABLE = new Runnable() {
        @Override
        public void run() {
            position[0]++;

            if (position[0] < SessionManager.sampleImages.size()) {
                recyclerViewBN.smoothScrollToPosition(position[0]);

            } else if (position[0] == SessionManager.sampleImages.size()) {
                position[0] = -1;
            }

            mHandler.postDelayed(this, duration);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Binding must come before setSupportActionBar and before any use of bound views such as
        // layouttop.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);


        setSupportActionBar(toolbar);

        CheckingConnection();

        cekpermission();



        // Because && binds tighter than ||, this reads as (empty NIK and online) or (null NIK and
        // online): an online user with no NIK is sent to Login and this screen closes.
        if (sesi.getNik().equals("") && helper.isOnline(c) || sesi.getNik() == null && helper.isOnline(c)) {
            Intent refresh = new Intent(c, Login.class);
            startActivity(refresh);
            finish();
        } else if (!sesi.getNik().equals("") && helper.isOnline(c)) {
            StatusCheck();
        } else {
            // Offline path: a session without a push token is cleared through both session logout
            // methods and sent to Login; with a token the screen stays on cached data and shows a
            // message.
            if (sesi.getTokenUser().equals("") || sesi.getTokenUser() == null) {
                sesi.logout();
                sesi.Logout();
                Intent refresh = new Intent(c, Login.class);
                startActivity(refresh);
                finish();
            } else {
                helper.pesan(c, "Cannot load data");
            }
        }

        // Runs before loadIcon so jmlInbox is already set when the cached grid is first built.
        CheckInbox();

        // Draws the grid from the session's cached menu JSON so buttons appear before any network
        // reply.
        loadIcon();

        // Starts the banner request; on a parsed reply it also fetches the live menu.
        loadHome();

        // Checks the published app version in the background; the answer comes back through
        // onGetResponse because this activity is the listener.
        new GooglePlayStoreAppVersionNameLoader(c, this).execute();

        // The permission array is picked by SDK level, and file paths are read here only if the
        // first permission in it is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(c,
                    permissions_new[0]) ==
                    PackageManager.PERMISSION_GRANTED) {

                getFilePaths();

            }

        } else {
            if (ContextCompat.checkSelfPermission(c,
                    permissions_old[0]) ==
                    PackageManager.PERMISSION_GRANTED) {
                getFilePaths();
            }
        }

        // Makes the top banner area 60% of the screen width tall; on a 1080 px wide screen the
        // height becomes 648 px.
        int channelWidth = c.getResources().getDisplayMetrics().widthPixels;
        int channelHeight = (int) (((double) channelWidth) * 0.6);
        layouttop.getLayoutParams().height = channelHeight;


        // The push token arrives asynchronously and is stored only on success, so a StatusCheck
        // started above may still send the previously stored token.
        try {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (task.isComplete()) {
                                if (task.isSuccessful()) {
                                    sesi.setTokenUser(task.getResult());
                                }
                            }
                        }
                    });
        } catch (Exception e) {

        }


    }

    /**
     * Rebuilds the parallel menu lists from the cached JSON, which has the same "response" array
     * format that getMenu stores, and draws the grid when at least one item exists. It appends
     * without clearing, so it relies on being called once, before getMenu clears the lists. A
     * parse error leaves the grid unbuilt and is only printed.
     */
    void loadIcon() {
        if (sesi.getIcon() == null || sesi.getIcon().equals("")){

        }else {

            try {
                JSONArray jsa = new JSONObject(sesi.getIcon()).getJSONArray("response");
                for (int i = 0; i < jsa.length(); i++) {
                    JSONObject jo = jsa.getJSONObject(i);
                    mn_id.add(jo.getString("mn_id"));
                    mn_name.add(jo.getString("mn_name"));
                    mn_icon.add(jo.getString("mn_icon"));
                    mn_url.add(jo.getString("mn_url"));
                }
                if (mn_id.size()>0){

                    initRecyclerViewButton();

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }


    @Override
    protected void onDestroy() {
        // Guard for the case where no request ever created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Refreshes the inbox count on each return to this screen; the grid only shows it after
        // the next rebuild, which StatusCheck triggers when online.
        CheckInbox();

        if (helper.isOnline(c)) {
            StatusCheck();

        }

    }

    /**
     * Takes the first entry of the list from db.CountInbox() as the inbox badge text; get(0)
     * throws if that list is empty, so it must hold at least one element.
     */
    public void CheckInbox(){
        dataInbox = db.CountInbox();

        jmlInbox = dataInbox.get(0);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);


        // MenuBuilder is the AppCompat menu implementation; enabling optional icons makes the
        // menu_account icons show in the overflow list as well.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }



        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.acoount && stUser) {
            // Profile opens only while stUser is true.
            Intent lgt = new Intent(c, Profile.class);
            startActivity(lgt);
        }else if (id == R.id.acoount_logout) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
            builder.setMessage("Halo, "+sesi.getNama() + "\nNIK : " +
                    sesi.getNik()+"\nProject : "+sesi.getProj()+"\n\n" +
                    "Logout Akun ?");
            builder.setIcon(R.drawable.common_google_signin_btn_icon_light_normal);
            builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Logout goes straight to the server only when db.ListWOSigned() is empty and
                    // the device is online; otherwise a second dialog lets the user upload
                    // work-order signatures first or log out anyway.
                    if (db.ListWOSigned().size()==0 && helper.isOnline(c)) {

                        DeleteToken(sesi.getNik().toString(),sesi.getTokenUser().toString());

                    } else {

                        AlertDialog.Builder builder = new AlertDialog.Builder(c);

                        //Setting message manually and performing action on button click
                        builder.setMessage("Terdapat tanda tangan Work Order yang belum di upload, silahkan di upload terlebih dahulu")

                                .setPositiveButton("Upload WO", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens the list of pending work-order signatures; the
                                        // logout is not resumed afterwards.
                                        startActivity(new Intent(c, obbedex.data.sency.obbedex.Activity.WOSignatureList.class));

                                    }
                                })
                                .setNegativeButton("Logout", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Logs out despite pending signatures; local session data
                                        // is cleared only if the server reply confirms the logout.
                                        DeleteToken(sesi.getNik().toString(),sesi.getTokenUser().toString());

                                    }
                                });
                        //Creating dialog box
                        AlertDialog alert = builder.create();
                        alert.show();

                    }


                }
            });



            // Declining closes the dialog and leaves the session untouched.
            builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();

        }  else if (id == R.id.pass) {
            startActivity(new Intent(this,ChangePass.class));
        }


        // Falls through to the superclass so items not handled above keep their default behaviour.
        return super.onOptionsItemSelected(item);

    }


    /**
     * Starts a ZXing scan limited to QR codes on camera 0; the result is delivered to
     * onActivityResult, not returned here.
     */
    public void scanQRtext(View view){

        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setDesiredBarcodeFormats("QR_CODE");
        integrator.setPrompt("Please scan the QRCode");
        integrator.setCameraId(0);
        integrator.initiateScan();
        integrator.setOrientationLocked(true);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null when the request code is not the scanner's, so other
        // activity results pass through untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

        if (result != null) {
            // A null content means the scan was cancelled, and nothing is shown then.
            if (result.getContents() != null){
                if (!result.getContents().equals("")) {
                    // The raw text is kept in the static SessionManager.qrText.
                    SessionManager.qrText = result.getContents();

                    if (result.getContents().toUpperCase().startsWith("HTTP")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setDataAndType(Uri.parse(result.getContents()),"text/html");
                        c.startActivity(browserIntent);
                    }else {

                        getData(result.getContents(),sesi.getNik());
                    }

                }else {
                    // Only an empty, non-null scan text reaches this toast.
                    Toast.makeText(c, "QR Code tidak valid", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * ButterKnife routes clicks on these ten cards here; each branch acts only while stUser is
     * true, and the boss, inbox and portal branches first clear the session's captured image so
     * the next screen starts without one.
     */
    @OnClick({R.id.card_view_asset, R.id.card_view_bday, R.id.card_view_boss, R.id.card_view_checklist,
            R.id.card_view_chart, R.id.card_view_inbox, R.id.card_view_approval,
            R.id.card_view_portal, R.id.card_view_portal_promo, R.id.card_view_wo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.card_view_asset:
                if (stUser) {
                    startActivity(new Intent(c, AuditAsset.class));
                }
                break;
            case R.id.card_view_bday:
                if (stUser){
                    startActivity(new Intent(c, BirthdayCard.class));
                }

                break;
            case R.id.card_view_boss:
                if (stUser){
                    sesi.setImgCapture("");
                    startActivity(new Intent(this, BossActivity.class));
                }

                break;
            case R.id.card_view_chart:
                if (stUser) {
                    startActivity(new Intent(c, ChartReport.class));
                }

                break;
            case R.id.card_view_checklist:
                if (stUser){
                    startActivity(new Intent(c, Schedule.class));
                }

                break;
            case R.id.card_view_inbox:
                if (stUser) {
                    sesi.setImgCapture("");
                    Intent i = new Intent(this, Inbox.class);
                    // Tells Inbox which inbox list to show.
                    i.putExtra("st_inbox", "inbox_karyawan");
                    startActivity(i);
                }

                break;
            case R.id.card_view_approval:
                if (stUser) {
                    startActivity(new Intent(c, PortalApproval.class));
                }
                break;
            case R.id.card_view_portal:
                if (stUser){
                    sesi.setImgCapture("");
                    Bundle args = new Bundle();
                    // PortalHRHome receives its layout type, here GRID, through the extras bundle.
                    args.putSerializable("recycler_view_type", RecyclerViewType.GRID);
                    startActivity(new Intent(this, PortalHRHome.class).putExtras(args));
                }

                break;
            case R.id.card_view_portal_promo:
                if (stUser) {
                    Intent intent = new Intent(this, Directory.class);
                    // The directory screen is started with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(intent);
                }

                break;
            case R.id.card_view_wo:
                if (stUser) {
                    startActivity(new Intent(c, WOHeader.class));
                }
                break;

        }
    }

    /**
     * Revalidates the stored user against the login service with a background POST of nik, pass,
     * token and device model and XML parsing of the parameter_data elements. On the main thread it
     * then updates the session and rebuilds the button grid. Login opens when the session holds no
     * name afterwards, and the activity closes when the returned status is not active.
     */
    public void StatusCheck() {
        class DownloadXML extends AsyncTask<String, Void, Void> {
            NodeList nodelist;
            ProgressDialog pDialog;
            /**
             * Only grade starts with a value; the others stay null if no parameter_data element
             * arrives.
             */
            String status,nrk,nama,dept,prj,versi,email,grade="";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(c);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            @Override
            protected Void doInBackground(String... strings) {
                try {

                    // Create the HTTP Request

                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("nik", sesi.getNik()));
                    params.add(new BasicNameValuePair("pass", sesi.getPass()));
                    params.add(new BasicNameValuePair("token", sesi.getTokenUser()));
                    params.add(new BasicNameValuePair("device", Build.MODEL));
                    String paramString = "";
                    // The form body is URL encoded as UTF-8 pairs in the order added, e.g.
                    // nik=...&pass=...&token=...&device=....
                    paramString = URLEncodedUtils.format(params, "utf-8");
                    URL url = new URL(sesi.getLink() + downloadURL_login);
                    System.out.println(">>>"+url);
                    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                    // Entity references are not expanded while the server's XML is parsed.
                    dbFactory.setExpandEntityReferences(false);
                    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Connect and read both give up after 3 seconds, and any failure lands in the
                    // catch and leaves nodelist null.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = connection.getOutputStream();
                    os.write(paramString.getBytes("UTF-8"));
                    os.close();
                    Document doc;
                    // try-with-resources closes the response stream once parsing is done.
                    try (InputStream in = connection.getInputStream()) {
                        doc = dBuilder.parse(new InputSource(in));
                    }

                    // Normalizing merges adjacent text nodes so getNode sees each value as a
                    // single first child.
                    doc.getDocumentElement().normalize();
                    nodelist = doc.getElementsByTagName("parameter_data");

                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {
                try {


                    // With several parameter_data elements, each loop pass overwrites the fields,
                    // so the last element's values win.
                    if (nodelist != null) {
                        for (int i = 0; i < nodelist.getLength(); i++) {
                            Node node = nodelist.item(i);
                            if (node.getNodeType() == Node.ELEMENT_NODE) {
                                Element fstElmnt = (Element) node;
                                nrk = getNode("nrk", fstElmnt);
                                nama = getNode("nama", fstElmnt);
                                prj = getNode("project", fstElmnt);
                                status = getNode("aktif", fstElmnt);
                                dept = getNode("kddepar", fstElmnt);
                                // sAudit, template and total_app are activity fields, so these
                                // values reach the grid adapter at the rebuild below.
                                sAudit = getNode("AuditAsset", fstElmnt);
                                email = getNode("email", fstElmnt);
                                versi = getNode("versi_android", fstElmnt);
                                grade = getNode("grade", fstElmnt);
                                template = getNode("template_custom", fstElmnt);
                                total_app = getNode("total_app", fstElmnt);
                            }
                        }
                        // Store the user data in the session
                        sesi.setNama(nama);
						sesi.setDept(dept);
                        sesi.setNik(nrk);
                        sesi.setStatusUser(status);
                        // Project codes PAN, OFF and APT are stored as TWR; any other code, e.g.
                        // ABC, is stored unchanged.
                        sesi.setProj(prj.equals("PAN") || prj.equals("OFF") || prj.equals("APT") ? "TWR" : prj);
                        sesi.setEmail(email);

                    }


                    // The session name, possibly just updated above, decides the route: a name
                    // that is present and not the text "null" means a known user, and anything
                    // else sends the user to Login.
                    if (sesi.getNama() != null && !sesi.getNama().equals("") && !sesi.getNama().equals("null")) {
                        // Any status other than YES in any letter case, e.g. "no", closes this
                        // screen with a message.
                        if (!status.toUpperCase().equals("YES")) {
                            helper.pesan(c, "Cannot access server");
                            finish();
                        } else {
                            if (sesi.getNama() == null && sesi.getNama().equals("") && sesi.getNama().equals("null")) {
                                helper.pesan(c, "Cannot access server");
                                finish();

                            } else {
                                stUser = true;
                            }


                        }
                    } else {
                        startActivity(new Intent(MainMenu.this, Login.class));
                        finish();
                    }

                    // Rebuilds the grid so the fresh total_app and sAudit badges appear; it also
                    // runs in the Login branch, right after finish() was requested.
                    initRecyclerViewButton();

                } catch (Exception e) {
                }
            }
        }
        // Each call creates and runs a new task, and onResume calls this on every return while
        // online.
        new DownloadXML().execute();
    }

    /**
     * Sends iduser and token to the logout service and, only on a positive reply, wipes local data
     * and returns to Login.
     */
    private void DeleteToken(final String userid, final String token) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * url_ only collects the encoded parameters for logging; the request itself goes to
             * the logout path.
             */
            String url_ = "";
            String status_upload;
            // Progress Dialog
            ProgressDialog ProgressDialogdialog;


            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(c);
                ProgressDialogdialog.setMessage("Loading...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("iduser", userid));
                params.add(new BasicNameValuePair("token", token));

                String paramString = URLEncodedUtils.format(params, "utf-8");

                url_ += paramString;

                Log.d("logout>>>", url_);

                System.out.println("logout>>>"+url_);
                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Connection attempts time out after 3 s and socket reads after 5 s.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + downloadURL_logout);
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    // request(...) turns the reply into text; on a protocol or I/O error the
                    // exception's text is stored instead.
                    status_upload = request(httpResponse);

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                    status_upload = e.toString();
                } catch (IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                }


                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ProgressDialogdialog.dismiss();

                System.out.println(status_upload);

                // The reply must be at least 94 characters long, and then the single character at
                // index 83 decides: Y clears the database, session, inbox and checklist and opens
                // Login, N shows a failure dialog, and any other character does nothing further.
                if (status_upload.length()>=94) {
                    if (status_upload.substring(83, 84).equals("Y")) {
                        db.Logout();
                        sesi.logout();
                        sesi.Logout();
                        db.deleteAllInbox();
                        db.deleteCheckedListAll();

                        Intent intent = new Intent(MainMenu.this, Login.class);
                        startActivity(intent);
                        finish();
                    }else if (status_upload.substring(83, 84).equals("N")){
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
                        builder.setMessage("Logout Failed !!!");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                ProgressDialogdialog.dismiss();
                            }
                        });

                        builder.show();
                    }


                } else {
                    // Replies shorter than 94 characters show the same failure dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
                    builder.setMessage("Logout Failed !!!");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            ProgressDialogdialog.dismiss();

                        }
                    });
                    //Creating dialog box
                    builder.show();
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }


    /*User Defined Function*/
    private static String getNode(String sTag, Element fstElmnt) {
        // Returns the text of the first child of the first element named sTag inside fstElmnt,
        // e.g. "X" for <nama>X</nama>. A missing tag or an empty element makes item(0) return
        // null, and the catch then returns the exception's message instead of a value.
        String sValue = "";
        try {
            NodeList fstNmElmntLst = fstElmnt.getElementsByTagName(sTag);
            Element fstNmElmnt = (Element) fstNmElmntLst.item(0);
            fstNmElmntLst = fstNmElmnt.getChildNodes();
            sValue = fstNmElmntLst.item(0).getNodeValue();
        } catch (Exception e) {
            sValue = e.getMessage();
        }
        return sValue;
    }

    /**
     * Looks up a scanned QR text on the server for the user nrk and shows the server's answer in a
     * dialog.
     */
    public void getData(final String id, String nrk) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            private ProgressDialog dialogg;
            /**
             * Holds the "value" of the last element in get_response; it stays empty when the
             * request or parsing fails.
             */
            String ket="";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
                dialogg.show();
            }

            @SuppressLint("WrongThread")
            @Override
            protected String doInBackground(String... voids) {

                try {

                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("qrcode", id));
                    params.add(new BasicNameValuePair("nrk", nrk));
                    // Unlike the login and logout paths, this endpoint answers in JSON.
                    String url = sesi.getLink() + "/ws_karyawan/ws_karyawan.asmx/scan_qr_JSON?";
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpLikePost = new HttpPost(url);
                    httpLikePost.setEntity(new UrlEncodedFormEntity(params));
                    HttpParams httpParameters = httpClient.getParams();
                    // These 3-second limits apply to the client that executes the request.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 3000);
                    HttpResponse httpResponse = httpClient.execute(httpLikePost);

                    HttpEntity httpEntity = httpResponse.getEntity();


                    HttpParams httpParams = new BasicHttpParams();
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);


                    String jo2 = EntityUtils.toString(httpEntity);
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(jo2);


                    // A missing get_response key throws and ends in the generic catch, leaving ket
                    // empty.
                    JSONArray jsonArray = jsonObject.getJSONArray("get_response");
                    if (jsonArray != null) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // Each element overwrites ket, so only the last element's value is
                            // shown.
                            ket = obj.getString("value");

                        }
                    }

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Error in Process.. Conn. Timeout or Server Error..
                }

                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogg.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(c);
                // The first two characters of the value are dropped before display, e.g. "01Saved"
                // shows "Saved"; anything shorter than two characters, including the empty failure
                // case, shows the unstable-connection message instead.
                builder.setMessage(ket.length() < 2 ? "Koneksi Tidak Stabil" : ket.substring(2));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();

            }

        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }

    @Override
    public void onGetResponse(boolean newVersionAvailable) {
        // Shown only when the loader reports a newer version and the activity is not finishing,
        // since a dialog needs a live window to attach to.
        if (newVersionAvailable && !isFinishing()) {
            showUpdateDialog();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps; Update opens this package's store
     * page through a market URI, and Cancel closes the activity because isForceUpdate is true.
     */
    public void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Information");
        builder.setMessage("Versi baru telah tersedia");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //Constant Play Store link of particular app
                intent.setData(Uri.parse("market://details?id="
                        + getPackageName()));
                startActivity(intent);
                dialog.cancel();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isForceUpdate) {
                    finish();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    void cekupdate(){
        PackageInfo info = null;
        try {
            info = c.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = info.versionName;
        if (!sesi.getAppVersi().equals(currentVersion)) {

            String s1 ="<p>Silahkan Upgrade Versi Terbaru, Klik : <a href=\"http://google.nl\">"+
                    "https://play.google.com/store/apps/details?id=obbedex.data.sency.obbedex&hl=in"+"</a></p>";

            Html.fromHtml("<p>Silahkan Upgrade Versi Terbaru, Klik : <a href=\"http://google.nl\">"+
                    "https://play.google.com/store/apps/details?id=obbedex.data.sency.obbedex&hl=in"+"</a></p>");

            SpannableString spn =new SpannableString(Html.fromHtml(s1));

            Linkify.addLinks(spn,Linkify.ALL);
            AlertDialog am = new AlertDialog.Builder(c).setMessage(spn).create();
            am.show();
            am.setCancelable(true);
            ((TextView) am.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

    /**
     * Fetches banner items for the user with Volley and stores them in four parallel static lists
     * in SessionManager. The lists are cleared first so repeated loads replace rather than append,
     * and the carousel is built only when at least one item came back. getMenu is chained after a
     * reply that parses, so the live menu is requested only after banners load.
     */
    private void loadHome() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                sesi.getLink() + "/ws_karyawan/ws_karyawan.asmx/home_banner_json?userid="+sesi.getNik(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {//here I get the response from Web Service in JSON
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray jsonArray = obj.getJSONArray("whatson");

                            SessionManager.sampleImages.clear();
                            SessionManager.namakar.clear();
                            SessionManager.jnstrans.clear();
                            SessionManager.typeImage.clear();


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject c1 = jsonArray.getJSONObject(i);



                                SessionManager.sampleImages.add(c1.getString("thumbnail"));
                                SessionManager.namakar.add(c1.getString("content"));
                                SessionManager.jnstrans.add(c1.getString("keyid"));
                                // stvideo is kept as an Integer per item, e.g. "1" becomes 1, and
                                // index i in all four lists describes the same banner.
                                SessionManager.typeImage.add(Integer.valueOf(c1.getString("stvideo")));
                            }
                            if (SessionManager.sampleImages!=null && SessionManager.sampleImages.size()>0) {
                                init();
                            }

                            getMenu();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failure only shows the error's message in a toast; neither the
                        // carousel nor the live menu is loaded then.
                        Toast.makeText(c, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // Each attempt waits up to 10 s, and retry() rethrows the error, so Volley gives up after
        // the first failure whatever retry count is reported.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 10000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        // Shared with getMenu and created once per activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Attaches a FeedAdapter over SessionManager.sampleImages and adds paging and the dot
     * indicator; init() must have set recyclerViewBN first.
     */
    private void initRecyclerViewBN() {

        SnapHelper snapHelper = new PagerSnapHelper();
        FeedAdapter mAdapter = new FeedAdapter(this, SessionManager.sampleImages);
        recyclerViewBN.setAdapter(mAdapter);
        // attachToRecyclerView throws if the view already has a fling listener, so snapping is
        // attached only on the first setup.
        if (recyclerViewBN.getOnFlingListener() == null)
            snapHelper.attachToRecyclerView(recyclerViewBN);

        // Removing the existing decoration at index 0 keeps repeated setups from stacking
        // indicators.
        if (recyclerViewBN.getItemDecorationCount() > 0) {
            recyclerViewBN.removeItemDecorationAt(0);
        }
        // A single banner gets no dots, while two or more get the circle indicator.
        if (SessionManager.sampleImages.size() > 1) {
            recyclerViewBN.addItemDecoration(new CirclePagerIndicatorDecoration());

        }
    }

    /**
     * Looks up the horizontal banner list and configures the auto-player on it before
     * initRecyclerViewBN sets the adapter.
     */
    private void init() {
        recyclerViewBN = findViewById(R.id.recyclerViewHoriBN);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false);
        recyclerViewBN.setItemAnimator(new DefaultItemAnimator());
        recyclerViewBN.setLayoutManager(mLayoutManager);

        AutoPlayerManager autoPlayerManager = new AutoPlayerManager(this);
        autoPlayerManager.setAutoPlayerId(R.id.autoPlayer);
        autoPlayerManager.setUseController(true);

        autoPlayerManager.attachRecyclerView(recyclerViewBN);
        autoPlayerManager.setPause(true);

        autoPlayerManager.setEnableCache(true);

        autoPlayerManager.setLoop(0);
        autoPlayerManager.setup();

        initRecyclerViewBN();
    }

    private void setupslider() {
        if (SessionManager.sampleImages.size() > 1) {
            recyclerViewBN.addItemDecoration(new CirclePagerIndicatorDecoration());
            mHandler.postDelayed(SCROLLING_RUNNABLE, 3000);
        }
    }

    /**
     * Builds a fresh three-column grid adapter from the parallel menu lists and the current badge
     * strings on each call, so callers rebuild it whenever the lists or badges change; seven
     * items, for example, fill rows of 3, 3 and 1.
     */
    private void initRecyclerViewButton() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(c, 3);
        RecyclerView recyclerViewButton = (RecyclerView) findViewById(R.id.recyclerViewButton);
        recyclerViewButton.setLayoutManager(gridLayoutManager);

        RecyclerViewAdapterButton rcAdapterButton = new RecyclerViewAdapterButton(c, mn_icon, mn_name,total_app,jmlInbox,sAudit,mn_url,mn_id);
        recyclerViewButton.setAdapter(rcAdapterButton);
    }

    /**
     * Fetches the user's menu JSON. When the text differs from the cached copy the four lists are
     * rebuilt from its "response" array; otherwise the lists from loadIcon are kept. When the
     * lists hold any items, the grid is redrawn and the response becomes the new cache.
     */
    private void getMenu(){
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                sesi.getLink() + "/ws_karyawan/ws_karyawan.asmx/get_menu_json?nrk="+sesi.getNik(),
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {//here I get the response from Web Service in JSON
                        try {

                            // Comparing raw text skips reparsing an unchanged menu, but the grid
                            // is still rebuilt below.
                            if (!sesi.getIcon().equals(response)) {

                                mn_id.clear();
                                mn_name.clear();
                                mn_icon.clear();
                                mn_url.clear();
                                JSONArray jsa = new JSONObject(response).getJSONArray("response");
                                for (int i = 0; i < jsa.length(); i++) {
                                    JSONObject jo = jsa.getJSONObject(i);
                                    mn_id.add(jo.getString("mn_id"));
                                    mn_name.add(jo.getString("mn_name"));
                                    mn_icon.add(jo.getString("mn_icon"));
                                    mn_url.add(jo.getString("mn_url"));

                                }
                            }


                            if (mn_id.size()>0){

                                initRecyclerViewButton();
                                // Caching the text after the grid is built means the next onCreate
                                // shows this menu through loadIcon.
                                sesi.setIcon(response);

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the grid keeps whatever loadIcon drew from the cache.
                        Toast.makeText(c, volleyError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

        // Same single-attempt, 10-second policy as the banner request.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 10000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }



}
