/*
 * Fetches promotion data as XML from a web service, parses it into maps and shows it in a list.
 * onCreateView binds the views with ButterKnife and then starts StatusCheck right away.
 * StatusCheck queries the tenant endpoint with the session's search keyword and "modul=event" and
 * binds the rows to CustomRecyler. LoadPromo queries the same endpoint with no parameters, keeps
 * only each Table1 row's FileName and binds the rows to CustomRecylerBanner. Each task shows a
 * non-cancelable progress dialog, downloads and parses on a background thread, and binds on the UI
 * thread. Both tasks share the dataPromo field, which each parse replaces.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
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
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class PromoBanner extends Fragment{

    /**
     * Filled in by PromoBanner_ViewBinding when ButterKnife.bind runs.
     */
    @BindView(R.id.recycler)RecyclerView recycler;

    View sView;
    /**
     * Written by whichever task parsed last and read in onPostExecute; the adapters receive this
     * field, not the task's result.
     */
    ArrayList<HashMap<String, String>> dataPromo = new ArrayList<>();
    /**
     * Both tasks call this endpoint; only the query parameters and the parsed tag differ.
     */
    private static final String downloadURL_Promo= "/ws_secure/secure2.asmx/get_data_tenant?";


    public PromoBanner() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_whatson, container, false);
        // Binding must come before StatusCheck so that recycler is set when the task's
        // onPostExecute uses it.
        ButterKnife.bind(this,rootView);
        sView = rootView;
        StatusCheck();
        return rootView;
    }


    public void StatusCheck(){
        // Declared locally and built fresh on each call, because an AsyncTask instance can be
        // executed only once.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            /**
             * dataLoad is set only when the download and parse both succeed and stays null after
             * any exception; status_upload is set only in the IOException branch.
             */
            String dataLoad, status_upload;
            private SwipeRefreshLayout swipeView;
            private ProgressDialog dialogg;
            /**
             * Created together with the task; supplies the base link and the search keyword.
             */
            SessionManager sesi = new SessionManager(getActivity());
            /**
             * Set to true by prosesXML when the response contains no tenant element.
             */
            Boolean isNullData =  false;



            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> hasil = new ArrayList<>();

                try{
                    List<NameValuePair> urlParameters = new LinkedList<>();

                    // The keyword is removed in onPostExecute, so a search term applies to one
                    // fetch only.
                    urlParameters.add(new BasicNameValuePair("keyword", sesi.getPromoSearch()));
                    urlParameters.add(new BasicNameValuePair("modul", "event" ));

                    // URLEncodedUtils.format encodes each pair and joins them with "&". For
                    // example, the keyword "shoe" gives
                    // "/ws_secure/secure2.asmx/get_data_tenant?keyword=shoe&modul=event".
                    String requestURL = downloadURL_Promo+ URLEncodedUtils.format(urlParameters, "utf-8");

                    URL url = new URL(sesi.getLink()+requestURL);
                    Log.d(">>", String.valueOf(url));

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // A connect or read that takes longer than 3000 ms throws
                    // SocketTimeoutException, which is an IOException, so the branch below stores
                    // its text in status_upload.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("GET");


                    // try-with-resources closes the stream after parsing, even when prosesXML
                    // throws.
                    try (InputStream inputStream = connection.getInputStream()) {
                        hasil = prosesXML(inputStream);
                    }
                    // A successful parse with no rows gives "0", which onPostExecute treats
                    // differently from the null left by a failure.
                    dataLoad = String.valueOf(hasil.size());
                }catch (ClientProtocolException e){
                    System.out.println("catch >>"+ e);

                }catch (IOException e){
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // After a failure this is an empty list, and dataPromo keeps the rows from the
                // previous parse.
                return hasil;
            }

            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground. Because the dialog cannot be
                // cancelled, it stays until onPostExecute dismisses it.
                dialogg = new ProgressDialog(getActivity());
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                // A fetch that ends after the page left its screen (turned or closed) shows nothing.
                if (!isAdded()) return;

                dialogg.dismiss();
                //remove Searching
                sesi.deletePromoSearch();

                // An error is shown only when the request failed and no earlier rows exist. A
                // successful parse with zero rows sets dataLoad to "0" and binds the emptied
                // dataPromo.
                if (dataLoad == null && dataPromo.size() <=0 ){
                    // status_upload may be null when the failure was not an IOException.
                    HeroHelper.pesan(getContext(),status_upload);
                    dialogg.dismiss();
                }else{

                    dialogg.dismiss();
                    // dataPromo is the same list as result after a successful parse, and the
                    // earlier rows after a failure.
                    CustomRecyler adapter = new CustomRecyler(getActivity(), dataPromo, "", recycler );
                    recycler.setAdapter(adapter);

                    LinearLayoutManager lnm = new LinearLayoutManager(getActivity());
                    // A new layout manager is attached on each binding.
                    recycler.setLayoutManager(lnm);
                }

            }

            /**
             * Runs on the background thread inside doInBackground; entity references are not
             * expanded while parsing.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream inputStream) throws Exception{
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);

                Element element = document.getDocumentElement();

                // getElementsByTagName matches tenant elements at any depth under the root, in
                // document order.
                NodeList nodeList = element.getElementsByTagName("tenant");
                if (nodeList.getLength() == 0 ){
                    isNullData = true;

                }
                ArrayList<HashMap<String, String>> xml = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> tenant = null;

                for (int i = 0 ; i<nodeList.getLength();i++){
                    Node node = nodeList.item(i);

                    // The cast holds because getElementsByTagName returns only element nodes.
                    Element fstElmnt = (Element) node;
                    NodeList nameList = fstElmnt.getChildNodes();
                    tenant = new HashMap<String, String>();


                    // The child nodes also include whitespace text nodes, whose name "#text"
                    // matches no branch and is ignored.
                    for (int j = 0; j < nameList.getLength(); j++) {
                        Node node2 = nameList.item(j);
                        // Names are compared case-insensitively, and a repeated child with the
                        // same name overwrites the earlier value in the map.
                        if (node2.getNodeName().equalsIgnoreCase("RegisterRef")) {
                            tenant.put("RegisterRef", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("trade")) {
                            tenant.put("trade", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("floor")) {
                            tenant.put("floor", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("ProductItem")) {
                            tenant.put("ProductItem", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("startpromo")) {
                            tenant.put("startpromo", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("endpromo")) {
                            tenant.put("endpromo", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("descpromo")) {
                            tenant.put("descpromo", node2.getTextContent());
                        }else if (node2.getNodeName().equalsIgnoreCase("category")) {
                            tenant.put("category", node2.getTextContent());
                        }

                    }
                    // A tenant with no recognised child produces an empty map and is dropped, so
                    // the row count can be lower than nodeList's length.
                    if (!tenant.isEmpty()){
                        xml.add(tenant);
                        // This field is written from the background thread and read in
                        // onPostExecute.
                        dataPromo = xml;
                    }


                }
                // a response without rows replaces the earlier rows too
                dataPromo = xml;
                return xml;

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }


    /**
     * Same flow as StatusCheck, but it sends no query parameters, sets no timeouts, parses Table1
     * rows and binds to CustomRecylerBanner.
     */
    public void LoadPromo(){
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            String dataLoad, status_upload;
            private SwipeRefreshLayout swipeView;
            private ProgressDialog dialogg;
            SessionManager sesi = new SessionManager(getActivity());
            /**
             * Set to true by this task's prosesXML when no Table1 element is found.
             */
            Boolean isNullData =  false;



            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> hasil = new ArrayList<>();

                try{
                    List<NameValuePair> urlParameters = new LinkedList<>();

                    // Formatting the empty parameter list gives "", so the request path ends with
                    // the bare "?".
                    String requestURL = downloadURL_Promo+ URLEncodedUtils.format(urlParameters, "utf-8");

                    URL url = new URL(sesi.getLink()+requestURL);
                    Log.d(">>", String.valueOf(url));

                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // With no timeouts set, the connection uses the default values of
                    // HttpURLConnection.
                    connection.setRequestMethod("GET");


                    try (InputStream inputStream = connection.getInputStream()) {
                        hasil = prosesXML(inputStream);
                    }
                    dataLoad = String.valueOf(hasil.size());
                }catch (ClientProtocolException e){
                    System.out.println("catch >>"+ e);

                }catch (IOException e){
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                return hasil;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(getActivity());
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                // A fetch that ends after the page left its screen (turned or closed) shows nothing.
                if (!isAdded()) return;

                dialogg.dismiss();

                // On failure with no earlier rows, a fixed message is shown instead of the
                // exception text.
                if (dataLoad == null && dataPromo.size() <=0 ){
                    String status = "Connection unstable";

                    HeroHelper.pesan(getContext(),status);
                    dialogg.dismiss();
                }else{

                    dialogg.dismiss();
                    // Receives the list of FileName maps.
                    CustomRecylerBanner adapter = new CustomRecylerBanner(getActivity(), dataPromo, "", recycler );
                    recycler.setAdapter(adapter);

                    LinearLayoutManager lnm = new LinearLayoutManager(getActivity());
                    recycler.setLayoutManager(lnm);
                }

            }

            public ArrayList<HashMap<String, String>> prosesXML(InputStream inputStream) throws Exception{
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(inputStream);

                Element element = document.getDocumentElement();

                // Each Table1 element becomes one candidate row.
                NodeList nodeList = element.getElementsByTagName("Table1");
                if (nodeList.getLength() == 0 ){
                    isNullData = true;

                }
                ArrayList<HashMap<String, String>> xml = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> gambar = null;

                for (int i = 0 ; i<nodeList.getLength();i++){
                    Node node = nodeList.item(i);

                    Element fstElmnt = (Element) node;
                    NodeList nameList = fstElmnt.getChildNodes();
                    gambar = new HashMap<String, String>();


                    for (int j = 0; j < nameList.getLength(); j++) {
                        Node node2 = nameList.item(j);
                        // Only FileName is kept, so each row's map has at most that one key.
                        if (node2.getNodeName().equalsIgnoreCase("FileName")) {
                            gambar.put("FileName", node2.getTextContent());
                        }

                    }
                    // Rows without a FileName child are dropped.
                    if (!gambar.isEmpty()){
                        xml.add(gambar);
                        dataPromo = xml;
                    }


                }
                // a response without rows replaces the earlier rows too
                dataPromo = xml;
                return xml;

            }
        }

        // Starts the Table1 fetch with the same pre, background and post sequence.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }






}
