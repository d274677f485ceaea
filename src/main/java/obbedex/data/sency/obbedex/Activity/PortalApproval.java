/*
 * Fetches approval records from a web service and shows them grouped under approver headers, with
 * pending, approved and rejected filters and a single-transaction mode opened from a notification.
 * The current mode is held in mStatus, and every load goes through GetApproval. GetApproval's
 * background task builds the query URL, parses the XML into one map per vw_approval element and
 * stores them in dataApproval. Back on the UI thread, SetDisplay sorts and expands that list
 * through addSectionHeaders into the parallel lists mSectionList and section, then builds a fresh
 * ApprovalAdapter from them and mStatus. Swipe-to-refresh and the options menu reload with the
 * status pair for the chosen mode.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Adapter.ApprovalAdapter;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class PortalApproval extends BaseApp {

    @BindView(R.id.blog_list)
    RecyclerView blogList;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    /**
     * Transaction id from the launching intent's "idtrans" extra; when it is longer than ten
     * characters the screen opens on that single transaction.
     */
    String sIdtrans = "";
    /**
     * Value of the "id_msgNotif" extra; "Y" makes back navigation from notification mode open
     * MainMenu.
     */
    String sStNotif = "";
    private MenuItem mPendingBar;

    /**
     * Stays false until a filter item is chosen; while false, onPrepareOptionsMenu checks the
     * pending item.
     */
    Boolean mClick =false;
    /**
     * Path appended to sesi.getLink() and followed directly by the encoded query string, which is
     * why it ends with "?".
     */
    private String url_approval = "/ws_karyawan/ws_karyawan.asmx/load_approval2?";

    /**
     * Parsed records of the latest load; it is reset to null before each request and assigned only
     * once a non-empty record is parsed, so it is non-null only when at least one record arrived.
     */
    ArrayList<HashMap<String, String>> dataApproval;
    /**
     * Current mode: "1" pending, "2" approved, "3" rejected, "4" single transaction from a
     * notification; it picks the refresh query and is passed to each new ApprovalAdapter.
     */
    String mStatus = "1";
    /**
     * Rows handed to the adapter: each record once, plus a repeat of the first record of each
     * approver group as its header row.
     */
    ArrayList<HashMap<String, String>> mSectionList = new ArrayList<HashMap<String, String>>();
    /**
     * Parallel to mSectionList by index: "Y" marks a header row, "N" a normal record.
     */
    private ArrayList<String> section = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_approval);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            sIdtrans = extras.getString("idtrans");
            sStNotif = extras.getString("id_msgNotif");
        }

        // The request only runs in the background, so setting mStatus to "4" right after
        // GetApproval still happens before onPostExecute builds the adapter with it.
        if(sIdtrans.length()>10){
            GetApproval("", "", sIdtrans);
            mStatus = "4";
            getSupportActionBar().setTitle("Notification");
        }else{
            GetApproval("0", "0", "");
            getSupportActionBar().setTitle("Approval(Pending)");
        }

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each mode reloads with its own statusapp/statusrej pair: 0/0 pending, 1/0
                // approved, 2/1 rejected.
                if(mStatus.equals("1") && HeroHelper.isOnline(c)){
                    GetApproval("0","0","");
                }else if(mStatus.equals("2") && HeroHelper.isOnline(c)) {
                    GetApproval("1", "0", "");
                } else if(mStatus.equals("3") && HeroHelper.isOnline(c)) {
                    GetApproval("2", "1", "");
                } else if(mStatus.equals("4") && HeroHelper.isOnline(c)) {
                    mStatus = "1";
                    GetApproval("0","0","");
                    getSupportActionBar().setTitle("Approval(Pending)");
                } else {
                    HeroHelper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
                }
            }
        });


        // Lowers the shared message counter by one for this visit without taking it below zero.
        if(SessionManager.messagecount >0){
            SessionManager.messagecount--;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Only a screen opened from a notification with id_msgNotif "Y", and still in notification
        // mode, opens MainMenu after closing.
        if(mStatus.equals("4") && sStNotif.equals("Y")){
           startActivity(new Intent(c,MainMenu.class));
        }
    }

    private void SetDisplay(){
        // A null dataApproval (no records parsed) empties both lists, so the adapter shows nothing
        // instead of the previous rows.
        if(dataApproval!=null) {

            if (dataApproval.size() > 0) {
                // Rebuilds mSectionList and section from the sorted records before the new adapter
                // reads them.
                addSectionHeaders(dataApproval);
            }

            blogList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            blogList.setLayoutManager(layoutManager);
            // A new adapter is created on each load rather than updating the old one, and it
            // captures mStatus as it is at this moment.
            ApprovalAdapter adapter = new ApprovalAdapter(mSectionList, c,mStatus,section);
            blogList.setAdapter(adapter);
            blogList.invalidate();
            adapter.notifyDataSetChanged();
        }
        else{
            mSectionList.clear();
            section.clear();

            blogList.setLayoutManager(new LinearLayoutManager(this));
            ApprovalAdapter adapter = new ApprovalAdapter(mSectionList, c,mStatus,section);
            blogList.setAdapter(adapter);
            blogList.invalidate();
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_approval, menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Looked up again on every menu preparation.
        mPendingBar = menu.findItem(R.id.pending_status);
        if(!mClick){
            mPendingBar.setChecked(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each filter sets its mode, title and check mark even when offline; in that case the list
        // keeps its old rows.
        switch (item.getItemId()) {
            case R.id.pending_status:
                    if (HeroHelper.isOnline(c)) {
                        GetApproval("0", "0","");
                    } else {
                        HeroHelper.pesan(c, "Connection unstable");
                    }

                mClick =true;
                mStatus="1";
                getSupportActionBar().setTitle("Approval(Pending)");

                if (item.isChecked())
                    item.setChecked(false);
                else
                    item.setChecked(true);

                return true;

            case R.id.approve_status:

                if (HeroHelper.isOnline(c)) {
                    GetApproval("1", "0","");
                } else {
                    HeroHelper.pesan(c, "Connection unstable");
                }

                mClick = true;
                mStatus="2";
                getSupportActionBar().setTitle("Approval(Approved)");

                if (item.isChecked())
                    item.setChecked(false);
                else
                    item.setChecked(true);

                return true;
            case R.id.reject_status:

                if (HeroHelper.isOnline(c)) {
                    GetApproval("2", "1","");
                } else {
                    HeroHelper.pesan(c, "Connection unstable");
                }

                mClick = true;
                mStatus="3";
                getSupportActionBar().setTitle("Approval(Rejected)");

                if (item.isChecked())
                    item.setChecked(false);
                else
                    item.setChecked(true);

                return true;
                
            default:
                return super.onOptionsItemSelected(item);
        }


    }

    /**
     * Each call starts its own background task for the given status pair and transaction id, and
     * that task redraws the list when it finishes.
     */
    public void GetApproval(final String statusapp, final String statusrej, final String idtrans) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            /**
             * Non-empty after a failure; onPostExecute then shows it instead of redrawing.
             */
            String status_upload="";
            String dataLoad="";
            Boolean isNullData=false;


            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... param) {
                ArrayList<HashMap<String, String>> hasilapp = new ArrayList<HashMap<String, String>>();
                try {

                    // Adding data to HTTP request
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    // Url Encoding the query parameters
                    params.add(new BasicNameValuePair("nrk",sesi.getNik()));
                    params.add(new BasicNameValuePair("statusapp",statusapp));
                    params.add(new BasicNameValuePair("statusrej", statusrej));
                    params.add(new BasicNameValuePair("idtrans", idtrans));
                    // For example, statusapp "0", statusrej "0" and an empty idtrans give
                    // nrk=<nik>&statusapp=0&statusrej=0&idtrans= after the path.
                    String paramString = URLEncodedUtils.format(params, "utf-8");

                    URL url = new URL(sesi.getLink() + url_approval + paramString);
                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    // Connect and read each wait up to 10 000 ms; a timeout raises an IOException,
                    // handled below with the connection message.
                    urlConnection.setConnectTimeout(10 * 1000);
                    urlConnection.setReadTimeout(10 * 1000);
                    urlConnection.setRequestMethod("GET");
                    // try-with-resources closes the stream and finally disconnects, whether or not
                    // parsing succeeds.
                    try (InputStream in = urlConnection.getInputStream()) {
                        hasilapp = prosesXML(in);
                    } finally {
                        urlConnection.disconnect();
                    }
                    dataLoad =String.valueOf(hasilapp.size());

                } catch (ClientProtocolException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (IOException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (Exception e) {
                    status_upload = "Data tidak ada";
                    runOnUiThread(new Runnable() {
                        public void run() {
                            SetDisplay();
                        }
                    });
                }
                return hasilapp;
            }

            protected void onPreExecute() {
                // Clearing first means SetDisplay sees null unless this load parses at least one
                // record.
                dataApproval = null;
                swipe.setRefreshing(true);
            }

            protected void onPostExecute(ArrayList<HashMap<String, String>> hasilupload) {
                // The spinner stops on every outcome, success or failure.
                swipe.setRefreshing(false);

                if (!status_upload.equals("")) {
                    HeroHelper.pesan(c, status_upload);
                }
                else {
                            SetDisplay();
                }

            }

            /**
             * Builds one map per vw_approval element found anywhere under the root, keeping only
             * the listed child tags.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream xml) throws Exception {
                int i;
                ArrayList<HashMap<String, String>> approvalList = new ArrayList<HashMap<String, String>>();

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Keep external entities out of the server response
                factory.setExpandEntityReferences(false);
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(xml);
                Element root = doc.getDocumentElement();
                NodeList items = root.getElementsByTagName("vw_approval");
                if(items.getLength()==0){
                    dataApproval.clear();
                    mSectionList.clear();
                    section.clear();
                    isNullData = true;
                }

                for (i = 0; i < items.getLength(); i++) {
                    Node item = items.item(i);
                    NodeList properties = item.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < properties.getLength(); j++) {
                        Node property = properties.item(j);
                        String name = property.getNodeName();
                        // getTextContent joins all descendant text, so a nested child is read as
                        // one string.
                        String value = property.getTextContent();

                        // Tag names match case-insensitively but are stored under fixed keys, so
                        // the adapter reads one spelling; a repeated tag overwrites the earlier
                        // value, and whitespace text nodes match nothing and are skipped.
                        if (name.equalsIgnoreCase("IDTrans")) {
                            map.put("IDTrans", value);
                        } else if (name.equalsIgnoreCase("NRK")) {
                            map.put("NRK", value);
                        } else if (name.equalsIgnoreCase("Nama")) {
                            map.put("Nama", value);
                        } else if (name.equalsIgnoreCase("idcuti")) {
                            map.put("idcuti", value);
                        } else if (name.equalsIgnoreCase("approvedate")) {
                            map.put("approvedate", value);
                        } else if (name.equalsIgnoreCase("kddepar")) {
                            map.put("kddepar", value);
                        } else if (name.equalsIgnoreCase("Tglawal")) {
                            map.put("Tglawal", value);
                        } else if (name.equalsIgnoreCase("Tglakhir")) {
                            map.put("Tglakhir", value);
                        } else if (name.equalsIgnoreCase("KetCuti")) {
                            map.put("KetCuti", value);

                        } else if (name.equalsIgnoreCase("Keterangan")) {
                            map.put("Keterangan", value);
                        } else if (name.equalsIgnoreCase("JenACC")) {
                            map.put("JenACC", value);
                        } else if (name.equalsIgnoreCase("Hrlibur")) {
                            map.put("Hrlibur", value);
                        } else if (name.equalsIgnoreCase("Lama")) {
                            map.put("Lama", value);
                        } else if (name.equalsIgnoreCase("SisaCuti")) {
                            map.put("SisaCuti", value);
                        } else if (name.equalsIgnoreCase("nmdepar")) {
                            map.put("nmdepar", value);
                        } else if (name.equalsIgnoreCase("nmacc")) {
                            map.put("nmacc", value);
                        } else if (name.equalsIgnoreCase("photo")) {
                            map.put("photo", value);
                        }else if (name.equalsIgnoreCase("att_link")) {
                            map.put("att_link", value);
                        } else if (name.equalsIgnoreCase("notrans")) {
                            map.put("notrans", value);
                        }
                    }

                    // An element with none of the known tags is dropped; dataApproval points at
                    // the same list that is returned, so it fills as parsing goes on.
                    if (!map.isEmpty()) {
                        approvalList.add(map);
                        dataApproval = approvalList;
                    }
                }
                return approvalList;
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();


    }

    /**
     * Sorts approvals in place by "nmacc" (case-sensitive) and rebuilds the parallel lists. Example
     * with nmacc A, A, B: mSectionList gets A1, A1, A2, B1, B1 and section gets Y, N, N, Y, N,
     * with each header reusing its group's first record.
     */
    private void addSectionHeaders(ArrayList<HashMap<String, String>> approvals) {

        Collections.sort(approvals, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
                // String.valueOf turns a missing nmacc into the text "null", so such records sort
                // and group together under that text.
                return String.valueOf(o1.get("nmacc")).compareTo(String.valueOf(o2.get("nmacc")));
            }
        });

        int size = approvals.size();
        if (size > 0) {
            mSectionList.clear();
            section.clear();
        }

        String cekSection = "";

        // A header row ("Y") precedes the first entry of each "nmacc" group
        for (int i = 0; i < size; i++) {
            HashMap<String, String> approval = approvals.get(i);

            String approverName = String.valueOf(approval.get("nmacc"));
            // Records are sorted first, so each approver name appears in one run and each group
            // gets a single header.
            if (!TextUtils.equals(cekSection, approverName)) {
                mSectionList.add(approval);
                section.add("Y");
                cekSection = approverName;
            }

            section.add("N");
            mSectionList.add(approval);

        }
    }
}
