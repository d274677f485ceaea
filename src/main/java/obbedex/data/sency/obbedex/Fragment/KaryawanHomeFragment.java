/*
 * Loads the employee home feed from a web service and shows it as titled sections. onCreate reads
 * the title and a RecyclerViewType from the arguments, and onViewCreated sets a vertical layout
 * manager; only when HeroHelper reports the device online does it hide the ln_dummy placeholder
 * and call LoadHomedata. That method runs a local AsyncTask which, off the main thread, requests
 * load_home with the session's nik and parses the vw_home XML elements into maps, then on the main
 * thread groups the maps by their jenis value into up to five sections and sets a
 * SectionRecyclerViewAdapter.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.PortalFormulirHistory;
import obbedex.data.sency.obbedex.Adapter.RecyclerViewType;
import obbedex.data.sency.obbedex.Adapter.SectionRecyclerViewAdapter;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.SectionModel;
import obbedex.data.sency.obbedex.R;

public class KaryawanHomeFragment extends Fragment {

    public static final String FRAGMENT_TITLE = "fragment_title";
    private String fragmentTitle;

    AppCompatTextView titleView;
    private RecyclerView recyclerView;

    private RecyclerViewType recyclerViewType;
    /**
     * Path relative to the session's base link; the trailing question mark lets the encoded query
     * follow directly.
     */
    private final static String URL_loadhome_hr = "/ws_karyawan/ws_karyawan.asmx/load_home?";
    /**
     * Assigned from the background thread by prosesXML to the parsed list; onPostExecute reads its
     * own result through a local of the same name, not this field.
     */
    ArrayList<HashMap<String, String>> dataHomeHR;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentTitle = getArguments().getString(FRAGMENT_TITLE);
        // The argument under "recycler_view_type" must hold a RecyclerViewType; it is passed
        // unchanged to SectionRecyclerViewAdapter. Missing arguments make getArguments() return
        // null and these lines throw.
        recyclerViewType = (RecyclerViewType) getArguments().getSerializable("recycler_view_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dummy_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.dummy_fragment_title);
        LinearLayout lnDummy = view.findViewById(R.id.ln_dummy);
        recyclerView = view.findViewById(R.id.sectioned_recycler_view);
        // The layout manager is set before any load so the list can take an adapter whenever the
        // task finishes; offline, no request is made and no adapter is set.
        setUpRecyclerView();
        if(HeroHelper.isOnline(getContext())){
            lnDummy.setVisibility(View.GONE);
            LoadHomedata();
        }


    }


    private void setUpRecyclerView() {

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }


    public void LoadHomedata(){
        // Each call to LoadHomedata builds and runs a new instance, so calling it again sends
        // another request and shows another progress dialog.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialog;
            private SwipeRefreshLayout swipeView;
            String dataLoad;
            String status_upload;
            Boolean isNullData = false;
            /**
             * Created when the task is constructed on the main thread, before doInBackground runs,
             * so getContext() is read when LoadHomedata is called.
             */
            SessionManager sesi = new SessionManager(getContext());

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> feedList = new ArrayList<HashMap<String, String>>();
                try {

                    List<BasicNameValuePair> myData = new LinkedList<BasicNameValuePair>();
                    myData.add(new BasicNameValuePair("nrk", sesi.getNik()));


                    String paramString = "";
                    // format URL-encodes the pairs as UTF-8; with base link "B" and nik "123" the
                    // request is "B/ws_karyawan/ws_karyawan.asmx/load_home?nrk=123".
                    paramString += URLEncodedUtils.format(myData, "utf-8");
                    URL urlToRequest = new URL(sesi.getLink()+URL_loadhome_hr+paramString);
                    Log.d(">>", String.valueOf(urlToRequest));
                    HttpURLConnection urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                    try {
                        urlConnection.setRequestMethod("GET");
                        // Connect and read each give up after 3000 ms; a timeout surfaces as an
                        // IOException, caught below, which records its text in status_upload and
                        // leaves feedList empty.
                        urlConnection.setConnectTimeout(3000);
                        urlConnection.setReadTimeout(3000);
                        InputStream in = urlConnection.getInputStream();
                        try {
                            feedList = prosesXML(in);
                        } finally {
                            in.close();
                        }
                        dataLoad = String.valueOf(feedList.size());
                    } finally {
                        urlConnection.disconnect();
                    }


                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {

                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // feedList starts as an empty list and is replaced only by prosesXML's result, so
                // any failure returns an empty list rather than null and onPostExecute then shows
                // no sections.
                return feedList;
            }

            @Override
            protected void onPreExecute() {

                // The dialog is shown before the request starts; being cancelable, it can be
                // dismissed by the user while the task keeps running.
                dialog = new ProgressDialog(getContext());
                dialog.setMessage("Wait ...");
                dialog.show();
                dialog.setCancelable(true);
            }
            @Override
            protected void onPostExecute(final ArrayList<HashMap<String, String>> result) {
                // Dismissed first so the dialog closes even if building the sections throws.
                dialog.dismiss();
                try {

                    ArrayList<SectionModel> sectionModelArrayList = new ArrayList<>();

                    ArrayList<HashMap<String, String>> ultah = new ArrayList<HashMap<String, String>>();
                    ArrayList<HashMap<String, String>> cuti = new ArrayList<HashMap<String, String>>();
                    ArrayList<HashMap<String, String>> karyawan_baru = new ArrayList<HashMap<String, String>>();
                    ArrayList<HashMap<String, String>> resign = new ArrayList<HashMap<String, String>>();
                    ArrayList<HashMap<String, String>> other = new ArrayList<HashMap<String, String>>();

                    // Sections come from this task's result, so a failed or empty load gives no
                    // sections.
                    ArrayList<HashMap<String, String>> dataHomeHR = result;
                    if (dataHomeHR != null) {
                        for (int p = 0; p < dataHomeHR.size(); p++) {
                            String nama = dataHomeHR.get(p).get("Nama");
                            String NmDepar = dataHomeHR.get(p).get("NmDepar");
                            // The row's tanggal value is taken from the feed's ket element, not
                            // its tanggal element.
                            String tanggal = dataHomeHR.get(p).get("ket");
                            String tgl_ultah = dataHomeHR.get(p).get("ultah");
                            String Gambar = dataHomeHR.get(p).get("photo");
                            String jenis = dataHomeHR.get(p).get("jenis");


                            HashMap<String, String> mappinghome = new HashMap<String, String>();

                            // Matching is exact and case-sensitive; rows whose jenis is none of
                            // the five names are dropped. A row with no jenis element leaves jenis
                            // null, the call throws, and the catch below ends the method with no
                            // new adapter set.
                            if(jenis.equals("Birthday")){

                                mappinghome.put("nama", nama);
                                mappinghome.put("NmDepar", NmDepar);
                                mappinghome.put("tanggal", tanggal);
                                mappinghome.put("ultah", tgl_ultah);
                                mappinghome.put("photo", Gambar);

                                ultah.add(mappinghome);

                            }else if(jenis.equals("New Employee")){

                                mappinghome.put("nama", nama);
                                mappinghome.put("NmDepar", NmDepar);
                                mappinghome.put("tanggal", tanggal);
                                mappinghome.put("ultah", tgl_ultah);
                                mappinghome.put("photo", Gambar);

                                karyawan_baru.add(mappinghome);

                            }else if(jenis.equals("Leave")){
                                mappinghome.put("nama", nama);
                                mappinghome.put("NmDepar", NmDepar);
                                mappinghome.put("tanggal", tanggal);
                                mappinghome.put("ultah", tgl_ultah);
                                mappinghome.put("photo", Gambar);

                                cuti.add(mappinghome);

                            }else if(jenis.equals("Resign")){

                                mappinghome.put("nama", nama);
                                mappinghome.put("NmDepar", NmDepar);
                                mappinghome.put("tanggal", tanggal);
                                mappinghome.put("ultah", tgl_ultah);
                                mappinghome.put("photo", Gambar);

                                resign.add(mappinghome);

                            }else if(jenis.equals("Other")){

                                mappinghome.put("nama", nama);
                                mappinghome.put("NmDepar", NmDepar);
                                mappinghome.put("tanggal", tanggal);
                                mappinghome.put("ultah", tgl_ultah);
                                mappinghome.put("photo", Gambar);

                                other.add(mappinghome);

                            }

                        }
                    }

                    // only non-empty groups become sections
                    if(ultah.size() != 0){
                        sectionModelArrayList.add(new SectionModel("Birthdays this Month", ultah));
                    }if(karyawan_baru.size() != 0){
                        sectionModelArrayList.add(new SectionModel("New Employee", karyawan_baru));
                    }if(cuti.size() != 0){
                        sectionModelArrayList.add(new SectionModel("Leave", cuti));
                    }if(resign.size() != 0){
                        sectionModelArrayList.add(new SectionModel("Resign", resign));
                    }if(other.size() != 0){
                        sectionModelArrayList.add(new SectionModel("Other", other));
                    }

                    // Sections always come in the order Birthday, New Employee, Leave, Resign,
                    // Other, whatever the feed order: rows with jenis Leave, Birthday, Birthday
                    // give "Birthdays this Month" with 2 rows, then "Leave" with 1.
                    SectionRecyclerViewAdapter adapter = new SectionRecyclerViewAdapter(getContext(), recyclerViewType, sectionModelArrayList);
                    recyclerView.setAdapter(adapter);
                    new PortalFormulirHistory().Upload();

                } catch (Exception e) {
                    // Any exception while grouping or setting the adapter is swallowed, leaving
                    // the list as it was.
                    e.toString();
                }
            }

            // reads the vw_home entries from the web service response
            public ArrayList<HashMap<String, String>> prosesXML(InputStream is) throws Exception {


                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(is);
                // getElementsByTagName finds vw_home elements at any depth below the root, in
                // document order.
                NodeList nodeList = doc.getDocumentElement().getElementsByTagName("vw_home");

                if (nodeList.getLength() == 0) {
                    // isNullData only marks a response with no vw_home elements; the returned list
                    // is empty in that case either way.
                    isNullData = true;
                }

                ArrayList<HashMap<String, String>> ListHASIL = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    NodeList child = node.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();


                    // Only direct children are checked. Names match ignoring case but are stored
                    // under fixed keys, text nodes named #text fall through, and a repeated child
                    // overwrites the earlier value.
                    for (int j = 0; j < child.getLength(); j++) {
                        Node n = child.item(j);
                        if (n.getNodeName().equalsIgnoreCase("Nama")) {

                            map.put("Nama", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("NmDepar")) {

                            map.put("NmDepar", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("tanggal")) {

                            map.put("tanggal", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("ultah")) {

                            map.put("ultah", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("photo")) {

                            map.put("photo", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("jenis")) {

                            map.put("jenis", n.getTextContent());

                        } else if (n.getNodeName().equalsIgnoreCase("ket")) {

                            map.put("ket", n.getTextContent());

                        }

                    }


                    // An element with none of the seven known children adds no row.
                    if (!map.isEmpty()) {
                        ListHASIL.add(map);
                        // This writes the fragment's field, not a task field, from the background
                        // thread.
                        dataHomeHR = ListHASIL;

                    }

                }


                return ListHASIL;


            }

        }

        SendPostReqAsyncTask loadHomeTask = new SendPostReqAsyncTask();
        loadHomeTask.execute();
    }

}
