/*
 * Fetches per-area parking counts from a web service and lists them in a RecyclerView under a
 * pull-to-refresh layout. onCreate starts the first load, and every pull starts another through
 * getPh. Its task posts a form in the background and parses the "response" array into its own five
 * parallel lists. Back on the main thread it copies them into the activity's lists and rebuilds
 * the adapter. Progress dialogs are tracked in a shared list so onDestroy can dismiss any still
 * showing, and the destroyed flag makes tasks that finish later return before touching views.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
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

import obbedex.data.sency.obbedex.Adapter.RecyclerViewAdapterParking;
import obbedex.data.sency.obbedex.R;

public class GetParking extends BaseApp {
    /**
     * Kept so the nested task can pass the activity to ProgressDialog, where a bare this would
     * mean the task.
     */
    final Context context = this;
    /**
     * Written from the background thread for every parsed row, so after a load Lupdt holds the
     * last row's LastUpdate, which onPostExecute puts in the header.
     */
    String AreaName,Occupy,Free,Total,Lupdt;
    private SwipeRefreshLayout swipe;
    private ListView lv;
    ArrayList<HashMap<String, String>> gp_list;
    /**
     * Shown data, in parallel lists where index n of each is one area; only onPostExecute changes
     * them, clearing and refilling all five together on the main thread.
     */
    private final ArrayList<String> mArea = new ArrayList<>();
    private final ArrayList<String> moc = new ArrayList<>();
    private final ArrayList<String> mav = new ArrayList<>();
    private final ArrayList<String> mtotal = new ArrayList<>();
    private final ArrayList<String> mLup = new ArrayList<>();
    /**
     * Dialogs of tasks still running: each is added in onPreExecute, removed in onPostExecute, and
     * dismissed in bulk by onDestroy.
     */
    private final List<ProgressDialog> dialogs = new ArrayList<>();
    /**
     * Set only by onDestroy; a task whose onPostExecute runs afterwards dismisses its dialog and
     * returns without updating views.
     */
    private boolean destroyed;

    TextView tv_empty, upt;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_parking);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Available Parking");

        gp_list = new ArrayList<HashMap<String, String>>();
        // The task's onPostExecute is posted to the main thread, so it runs after onCreate
        // returns, when recyclerView, upt and swipe assigned below are already set.
        getPh(sesi.getNik(), "YOUR_SECURITY_CODE");
        recyclerView = findViewById(R.id.recyclerViewPark);
        upt = findViewById(R.id.txtupdate);

        swipe = findViewById(R.id.swiperefreshparking);
        swipe.stopNestedScroll();

        swipe.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Each pull starts an independent task with its own dialog and lists; if
                        // pulls overlap, whichever finishes last with data decides what is shown.
                        getPh(sesi.getNik(), "YOUR_SECURITY_CODE");
                    }
                }
        );

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING
                        || newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Pull-to-refresh is only allowed while the list is at its top
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // With no items the first position is -1, so the gesture is disabled as well.
                    swipe.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });


    }

    /**
     * Posts nrk as "nrk" and securityCode as "securitycode". Each call starts its own task and its own progress
     * dialog.
     */
    public void getPh(final String nrk, final String securityCode) {
        // Defined per call so it captures nrk and securityCode; its r-lists and loaded flag belong
        // to one run, so concurrent runs never mix partial results.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog dialogg;

            JSONObject firstRow;

            private final ArrayList<String> rArea = new ArrayList<>();
            private final ArrayList<String> roc = new ArrayList<>();
            private final ArrayList<String> rav = new ArrayList<>();
            private final ArrayList<String> rtotal = new ArrayList<>();
            private final ArrayList<String> rLup = new ArrayList<>();
            private boolean loaded;

            @Override
            protected String doInBackground(String... params) {
                // Sent as a URL-encoded form body with exactly these two fields.
                List nameValuePairs = new ArrayList();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("securitycode", securityCode));

                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    // Both waits are 5000 ms; a timeout surfaces as an IOException and is handled
                    // by the catch below like any other network failure.
                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    // The base address comes from the session object, so the endpoint follows
                    // whatever host it holds.
                    HttpPost httpPost = new HttpPost(sesi.getLink() + "/ws_scx/sc_scx.asmx/get_data_parking_boss_json?");

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity resEntity = response.getEntity();
                    String _response = EntityUtils.toString(resEntity); // content will be consume only once

                    JSONArray jsonArray = new JSONObject(_response).getJSONArray("response");
                    // getJSONObject(0) throws JSONException on an empty array, so an empty
                    // response skips the loop, leaves loaded false and keeps the previously shown
                    // rows.
                    firstRow = jsonArray.getJSONObject(0);

                    // The five lists are parallel: index n of each describes the same area. They
                    // are filled here and copied into the shown lists together in onPostExecute,
                    // so their lengths stay equal.
                    loaded = true;

                    if (response != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each row reads all five keys before adding any, so a row missing a
                            // key throws here with the lists still equal in length, holding only
                            // the rows before it, and loaded already true.
                            AreaName = jsonObject.getString("AreaName");
                            Occupy = jsonObject.getString("Occupy");
                            Free = jsonObject.getString("Free");
                            Total = jsonObject.getString("Total");
                            Lupdt = jsonObject.getString("LastUpdate");

                            rArea.add(AreaName);
                            roc.add(Occupy);
                            rav.add(Free);
                            rtotal.add(Total);
                            rLup.add(Lupdt);
                        }

                    }

                } catch (IOException e) {
                    // Failures are only logged; the task still finishes normally, so onPostExecute
                    // dismisses the dialog and stops the spinner.
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }

                // onPostExecute works from the task's fields, not from this result.
                return "";
            }


            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Dismissal and removal come before the destroyed check so a dialog is never left
                // registered or showing after the activity is gone.
                if (this.dialogg != null && this.dialogg.isShowing()) {
                    this.dialogg.dismiss();
                }
                dialogs.remove(this.dialogg);
                if (destroyed) {
                    return;
                }
                // Without a successful parse the shown lists are left as they were, so a failed
                // refresh redisplays the last good data instead of blanking the list.
                if (loaded) {
                    mArea.clear();
                    moc.clear();
                    mav.clear();
                    mtotal.clear();
                    mLup.clear();
                    mArea.addAll(rArea);
                    moc.addAll(roc);
                    mav.addAll(rav);
                    mtotal.addAll(rtotal);
                    mLup.addAll(rLup);
                }
                // Runs even when nothing loaded, rebuilding the layout manager and adapter from
                // the current lists.
                initRecyclerVieParking();
                // Ends the spinner a pull started; on the first load none is showing and this does
                // nothing visible.
                swipe.setRefreshing(false);
                // Lupdt holds LastUpdate from the last row parsed. Before any row has been parsed
                // it is still null, and the header is left as it is.
                if (Lupdt != null) {
                    upt.setText("Last updated on " + Lupdt + ". Pull to refresh");
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
                // Registered so onDestroy can dismiss it if the activity goes away before the task
                // finishes.
                dialogs.add(dialogg);

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        // Runs with no parameters; the request data comes from the captured method arguments.
        sendPostReqAsyncTask.execute();
    }


    @Override
    protected void onDestroy() {
        // Set first so any task completing after this point skips its view updates.
        destroyed = true;
        for (ProgressDialog d : dialogs) {
            d.dismiss();
        }
        dialogs.clear();
        super.onDestroy();
    }

    /**
     * Creates a fresh layout manager and adapter on every call; mLup is not passed to the adapter,
     * and the last update time appears only in the header text.
     */
    private void initRecyclerVieParking() {
        //add the data to the RecycleView

        LinearLayoutManager layoutManag = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManag);

        RecyclerViewAdapterParking adapterParking = new RecyclerViewAdapterParking(mArea,moc,mav,mtotal);
        recyclerView.setAdapter(adapterParking);
    }

    /**
     * Ends this activity, returning to the one below it in the back stack.
     */
    public void back2parking(View view) { finish(); }
}
