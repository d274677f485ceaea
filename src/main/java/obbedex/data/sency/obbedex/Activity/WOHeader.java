/*
 * Shows the signed-in user's work order list. getHeader posts the user's number to the asset web
 * service on a background thread and parses the JSON reply into items. On the UI thread those
 * items replace WOList, and then RefreshList runs. RefreshList copies all of WOList, or a subset
 * filtered by subject, into secondList and attaches a new adapter built over it. Tapping a row
 * copies that row's fields into static SessionManager fields and opens WODetail. Swipe-to-refresh
 * reruns the fetch, and the search button reruns the filter.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Adapter.ArrayListWO;
import obbedex.data.sency.obbedex.Adapter.ListWOAdapter;
import obbedex.data.sency.obbedex.Adapter.RecyclerTouchListener;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class WOHeader extends BaseApp {
    Context context = this;
    TextView search;
    EditText searchtext;
    SwipeRefreshLayout swipe;
    private ListWOAdapter mAdapter;
    RecyclerView recycle;
    /**
     * Rows handed to the current adapter. Tap positions index into this list, so it must stay the
     * same list the adapter was built from.
     */
    List<ArrayListWO> secondList = new ArrayList<>();


    /**
     * Full result of the last fetch. It is never filtered, and every filter reads from it, so
     * clearing the search brings back every row.
     */
    private List<ArrayListWO> WOList = new ArrayList<ArrayListWO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woheader);
        search = (TextView) findViewById(R.id.search);
        searchtext = (EditText) findViewById(R.id.searchtext);
        swipe = (SwipeRefreshLayout) findViewById(R.id.swipe);
        recycle = (RecyclerView) findViewById(R.id.listWO);

        // The first load starts as soon as the views are found. The session number identifies
        // whose work orders are requested.
        getHeader(sesi.getNik());

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches pass the text on. RefreshList itself decides that empty text shows
                // everything and any other text filters.
                if(searchtext.getText().toString().equals("")){
                    RefreshList(searchtext.getText().toString());
                } else {
                    RefreshList(searchtext.getText().toString());
                }
            }
        });

        recycle.addOnItemTouchListener(new RecyclerTouchListener(context, recycle, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The position comes from the displayed, possibly filtered list. After filtering,
                // a tap on row 0 opens the first match, not the first fetched item.
                ArrayListWO recom = secondList.get(position);
                SessionManager.nowo = recom.getNowo();
                SessionManager.stswo = recom.getStatus();
                SessionManager.picwo = recom.getNrkpic();
                SessionManager.createnrkwo = recom.getNrkcreate();
                // substring(0,10) keeps the first ten characters of the date text. It throws if
                // getTgl() returns fewer than ten characters.
                SessionManager.subjectwo = recom.getSubject()+"\r\n\r\nCreate by : " + recom.getCreateby() + " ("+ recom.getTgl().substring(0,10)+")";
                // WODetail reads these static fields, so they must be set before this call.
                startActivity(new Intent(context, WODetail.class));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are emptied before the fetch. onPostExecute refills WOList and
                // rebuilds the adapter when the reply arrives.
                WOList.clear();
                secondList.clear();
                getHeader(sesi.getNik());
            }
        });

    }


    /**
     * Rebuilds secondList from WOList and attaches a fresh adapter that is also given the search
     * text. When WOList is empty, the method changes nothing.
     */
    void RefreshList(String s) {

        if(WOList.size() >0){
            // Empty text copies every fetched item and sets the layout manager and animator. A
            // filter can only run after this branch has run once for the loaded data, so the
            // filter branches can rely on the layout manager already being set.
            if(s.equals("")){
                secondList.clear();
                secondList.addAll(WOList);
                mAdapter = new ListWOAdapter(getApplicationContext(), secondList, s);
                recycle.setAdapter(mAdapter);
                recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recycle.setItemAnimator(new DefaultItemAnimator());
            }else{

                secondList.clear();
                for (ArrayListWO item : WOList) {
                    // Case-insensitive substring match on the subject only. For example, text
                    // "pump" keeps a subject "Check PUMP room" because both sides are upper-cased
                    // first.
                    if (item.getSubject().toUpperCase().contains(s.toUpperCase())) {
                        secondList.add(item);
                    }
                }

                if(secondList.size() >0){
                    mAdapter = new ListWOAdapter(context, secondList, s);
                    recycle.setAdapter(mAdapter);
                    recycle.setLayoutManager(new LinearLayoutManager(context));
                    recycle.setItemAnimator(new DefaultItemAnimator());
                }else{
                    // With no matches, an adapter over the empty list is still set so the old rows
                    // disappear, and a toast reports the empty result.
                    mAdapter = new ListWOAdapter(context, secondList, s);
                    recycle.setAdapter(mAdapter);
                    Toast.makeText(context, "Data tidak ada", Toast.LENGTH_SHORT).show();
                }

            }
        }

    }


    /**
     * Runs one fetch per call. The local AsyncTask class captures nrk and writes into the
     * activity's lists only from onPostExecute, on the UI thread.
     */
    public void getHeader(String nrk) {

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

            JSONObject code_customer;
            private ProgressDialog dialogg;
            String image = "";
            /**
             * Items collect here off the UI thread. They are copied into WOList only in
             * onPostExecute, so the displayed lists are never touched from the background thread.
             */
            List<ArrayListWO> fetched = new ArrayList<ArrayListWO>();
            /**
             * Set by either catch block so the UI thread can show an error toast. Anything parsed
             * before the failure is still kept.
             */
            boolean failed = false;

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> wl = new ArrayList<NameValuePair>();
                wl.add(new BasicNameValuePair("nrk",nrk));
                // The keyword is always sent empty; filtering happens locally in RefreshList.
                wl.add(new BasicNameValuePair("keyword",""));

                try {
                    HttpParams my_httpParams = new BasicHttpParams();
                    // Both the connect and read timeouts are 5000 ms. A slower server ends up in
                    // the IOException branch.
                    HttpConnectionParams.setConnectionTimeout(my_httpParams, 5000);
                    HttpConnectionParams.setSoTimeout(my_httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(my_httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_header?");
                    httpPost.setEntity(new UrlEncodedFormEntity(wl));
                    HttpResponse response = null;
                    response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();

                    final String content = EntityUtils.toString(httpEntity);
                    JSONObject body = new JSONObject(content);
                    // The body must be a JSON object with a "response" array. A missing key raises
                    // JSONException.
                    JSONArray array = body.getJSONArray("response");

                    if (response != null) {
                        for (int i = 0; i < array.length(); i++)
                        {
                            JSONObject item = array.getJSONObject(i);
                            // Each element needs all nine keys, or getString throws; creator and
                            // department are joined as "user - dept". Example: if the third of
                            // five elements lacks "status", fetched keeps two items and failed
                            // becomes true. The screen then shows those two rows plus the error
                            // toast.
                            fetched.add(new ArrayListWO(item.getString("no_req"), item.getString("subject"), item.getString("date_req"), item.getString("createuser")+" - "+item.getString("fromdept"), item.getString("pic"), item.getString("status"), item.getString("nmtype"),item.getString("nrkpic"),item.getString("createnrk")));
                        }
                    }

                } catch (IOException e) {
                    failed = true;
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();

                } catch (JSONException e) {
                    failed = true;
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();

                }
                // The return value is not read. Results travel through fetched and failed instead.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Stops the swipe spinner whether the load came from a swipe or from onCreate.
                swipe.setRefreshing(false);
                if (dialogg.isShowing() && dialogg != null) {
                    dialogg.dismiss();
                }
                WOList.clear();
                // WOList is replaced, not appended to, so repeated loads don't duplicate rows.
                WOList.addAll(fetched);
                if (failed) {
                    Toast.makeText(context, "Gagal memuat data", Toast.LENGTH_SHORT).show();
                }
                // Shows the whole new list. Any search text still in the box is not reapplied.
                RefreshList("");
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is created here on the UI thread before doInBackground
                // starts, and it is dismissed in onPostExecute.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wo_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The signature item opens WOSignatureList, and every other item opens WOMenu.
        if(item.getItemId() == R.id.signature){
            startActivity(new Intent(c, WOSignatureList.class));
        }else{
            startActivity(new Intent(c, WOMenu.class));
        }

        return false;
    }


}
