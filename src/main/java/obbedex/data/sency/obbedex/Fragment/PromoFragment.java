/*
 * Fetches promo rows for a search keyword from the server and shows them as a list. onCreateView
 * binds the recycler and calls StatusCheck, which starts a one-shot background task. In that task,
 * onPreExecute shows a blocking progress dialog, doInBackground sends a GET request and passes the
 * XML reply to prosesXML, and onPostExecute either shows an error message or attaches an adapter
 * over the rows. prosesXML writes its result into the fragment's dataPromo field, and
 * onPostExecute reads that field rather than the list the task returns.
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
import javax.xml.parsers.ParserConfigurationException;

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

public class PromoFragment extends Fragment {

    View sView;
    /**
     * Created in onCreateView. The task declares its own sesi field with the same name, so code
     * inside the task uses the task's instance, not this one.
     */
    SessionManager sesi;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Last parsed rows, kept on the fragment rather than on the task, so a later failed load of
     * this fragment instance still finds rows left by an earlier one.
     */
    ArrayList<HashMap<String, String>> dataPromo = new ArrayList<>();
    /**
     * The base link from SessionManager.getLink() goes before this path, and the trailing "?" lets
     * the encoded query be added directly after it.
     */
    private static final String downloadURL_Promo = "/ws_secure/secure2.asmx/get_data_tenant?";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_whatson, container, false);
        // Must run before StatusCheck, whose task later sets the adapter on recycler.
        ButterKnife.bind(this, view);
        sesi = new SessionManager(getActivity());
        // Starts a new network load every time the view is created.
        StatusCheck();
        return view;
    }

    public void StatusCheck() {

        // A local class, so each instance reaches the fragment's dataPromo, recycler and isAdded()
        // through its enclosing instance. onPreExecute and onPostExecute run on the main thread
        // and doInBackground on a worker thread.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            SessionManager sesi = new SessionManager(getActivity());
            /**
             * Set by prosesXML when the reply contains no tenant elements.
             */
            Boolean isNullData = false;

            private ProgressDialog dialogg;
            private SwipeRefreshLayout swipeView;

            /**
             * Holds the row count as text, set only when both the request and the parse succeed;
             * null tells onPostExecute the load failed. Example: three rows give "3" and zero rows
             * give "0".
             */
            String dataLoad;
            /**
             * Text of the caught exception, passed to HeroHelper.pesan when a load fails and no
             * earlier rows exist to show.
             */
            String status_upload;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> promoList = new ArrayList<HashMap<String, String>>();
                URL url;
                HttpURLConnection conn = null;
                try {

                    List<NameValuePair> data = new LinkedList<NameValuePair>();
                    data.add(new BasicNameValuePair("keyword", sesi.getPromoSearch()));
                    data.add(new BasicNameValuePair("modul", "infopromo"));
                    String query = "";
                    // format joins the pairs with "&" and form-encodes each value as UTF-8, so
                    // keyword "shoe bag" becomes "keyword=shoe+bag&modul=infopromo".
                    query += URLEncodedUtils.format(data, "utf-8");
                    url = new URL(sesi.getLink() + downloadURL_Promo + query);
                    // Logs the full request URL, keyword included.
                    Log.d(">>", String.valueOf(url));

                    conn = (HttpURLConnection) url.openConnection();
                    // Connecting and each read are limited to 3000 ms apiece; a slower server
                    // raises a SocketTimeoutException, which the IOException branch below handles.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    // Sends the GET request. An HTTP error status makes this throw an IOException,
                    // so an error body is never parsed.
                    InputStream inputStream = conn.getInputStream();
                    try {
                        promoList = prosesXML(inputStream);
                    } finally {
                        // Closes the stream even when parsing throws; the outer finally then
                        // disconnects.
                        inputStream.close();
                    }
                    dataLoad = String.valueOf(promoList.size());


                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    status_upload = e.toString();
                } finally {
                    // conn is still null if the failure came before openConnection, for example a
                    // malformed URL.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // Never null: on any failure this is still the empty list created at the start.
                return promoList;
            }


            @Override
            protected void onPreExecute() {

                // Shown on the main thread before the request starts; being non-cancelable, it
                // stays up until onPostExecute dismisses it.
                dialogg = new ProgressDialog(getActivity());
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);

            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> s) {
                // A fetch that ends after the page left its screen (turned or closed) shows nothing.
                if (!isAdded()) return;
                dialogg.dismiss();
                sesi.deletePromoSearch();
                // The error shows only when this load failed and no rows remain from before. A
                // successful load with zero rows sets dataLoad to "0" and takes the else branch
                // with an empty list; a failed load after an earlier one that produced 4 rows
                // shows those 4 rows again.
                if (dataLoad == null && dataPromo.size() <= 0) {
                    HeroHelper.pesan(getContext(), status_upload);

                    dialogg.dismiss();
                } else {
                    dialogg.dismiss();

                    // Built over the fragment's dataPromo, which after a successful parse is the
                    // same list object as s.
                    CustomRecyler adp = new CustomRecyler(getActivity(), dataPromo, "", recycler);
                    recycler.setAdapter(adp);
                    // A fresh vertical LinearLayoutManager replaces the earlier one on every load.
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    recycler.setLayoutManager(mLayoutManager);
                }

            }

            // Reads every <tenant> element of the response into a map of its known child values
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Refuse DOCTYPE declarations so the response cannot pull in external entities
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // If the parser rejects that feature, it falls back to not expanding entity
                    // references.
                    factory.setExpandEntityReferences(false);
                }
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element element = document.getDocumentElement();
                // Matches tenant elements at any depth below the root, case-sensitively, in
                // document order.
                NodeList nodeList = element.getElementsByTagName("tenant");
                if (nodeList.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> promoList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    // The child list includes whitespace text nodes between tags; their name
                    // "#text" matches none of the branches below.
                    NodeList nameList = node.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < nameList.getLength(); j++) {
                        Node node1 = nameList.item(j);
                        // Names match case-insensitively but are stored under this fixed key
                        // spelling; a repeated child overwrites the earlier value, and
                        // getTextContent joins all text inside the element. Example:
                        // <tenant><Trade>A</Trade><FLOOR>2</FLOOR><note>x</note></tenant> yields
                        // {trade=A, floor=2}.
                        if (node1.getNodeName().equalsIgnoreCase("RegisterRef")) {
                            map.put("RegisterRef", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("trade")) {
                            map.put("trade", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("floor")) {
                            map.put("floor", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("ProductItem")) {
                            map.put("ProductItem", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("startpromo")) {
                            map.put("startpromo", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("endpromo")) {
                            map.put("endpromo", node1.getTextContent());

                        } else if (node1.getNodeName().equalsIgnoreCase("descpromo")) {
                            map.put("descpromo", node1.getTextContent());
                        } else if (node1.getNodeName().equalsIgnoreCase("category")) {
                            map.put("category", node1.getTextContent());
                        }
                    }
                    // A tenant with none of the eight known children adds no row, so the row count
                    // can be lower than the tenant count.
                    if (!map.isEmpty()) {
                        promoList.add(map);
                        // Points the fragment field at the list still being filled, which is the
                        // same object that is returned.
                        dataPromo = promoList;
                    }
                }
                // a response without rows replaces the earlier rows too
                dataPromo = promoList;

                return promoList;
            }

        }


        SendPostReqAsyncTask loadTask = new SendPostReqAsyncTask();
        loadTask.execute();
    }


}
