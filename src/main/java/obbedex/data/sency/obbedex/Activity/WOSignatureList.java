/*
 * Shows locally stored work orders in a searchable list and keeps them in step with a web service
 * in both directions. Pushing sends stored rows one at a time, each upload started by the previous
 * one's success, and deletes each row once the server answers Y; when none remain, it starts a
 * pull. Pulling fetches pages keyed by the last received request number kept in the session and
 * gathers them in dataWO and dataWOtmp. When an empty page or an error ends the run, InsertData
 * writes the gathered rows to the local database and refreshes the list. Search text feeds the
 * same database query that fills the list.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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

import obbedex.data.sency.obbedex.Adapter.WOListAdapter;
import obbedex.data.sency.obbedex.Model.WOlist;
import obbedex.data.sency.obbedex.R;

public class WOSignatureList extends BaseApp {
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    @BindView(R.id.output)
    TextView output;
    @BindView(R.id.lnr_sync)
    LinearLayout lnrSync;

    /**
     * Rows read from the local database to fill the list; every SetWoList call refreshes it.
     */
    ArrayList<WOlist> listWOdb;
    /**
     * Rows still waiting to be pushed; it is re-read after each successful upload, so its first
     * element is the next one sent.
     */
    ArrayList<WOlist> listWOupload;

    @BindView(R.id.blog_list) RecyclerView blogList;
    /**
     * Relative paths appended to the server base from sesi.getLink(); the trailing ? stays part of
     * the POST URL, while the parameters travel in the form body.
     */
    String URL_Synch_get_wo = "/wsasset/Service1.asmx/wo_piclist_paging?";
    String URL_Synch_push_wo = "/wsasset/Service1.asmx/wo_sync_signature?";
    /**
     * Rows of the page most recently fetched by SynchGetDataa, each a map of field name to string
     * value. It is set to null at the start of each request, so onPostExecute sees a failed
     * request as null. By the time InsertData reads it, it holds every gathered row.
     */
    ArrayList<HashMap<String, String>> dataWO;

    /**
     * Pages gathered so far in one pull run; it is null between runs and is set back to null once
     * its rows move into dataWO.
     */
    ArrayList<HashMap<String, String>> dataWOtmp;
    ActionBar action;
    private MenuItem mSearchAction;
    private boolean isSearchOpened = false;
    private EditText edtSeach;
    /**
     * Current filter text; empty means the unfiltered list, and onResume reuses it so the filter
     * survives a return to the screen.
     */
    String mSearch = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wosignaturelist);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Work Order");
        // With nothing stored locally, a first pull starts from the beginning by clearing the
        // saved last request number; when rows exist, onResume only shows them.
        listWOdb = db.ListWO("");
        if(listWOdb==null||listWOdb.size()==0){
            if(helper.isOnline(c)) {
                sesi.setLastIdWO("");
                SynchGetDataa();
            }else{
                helper.pesan(c, "Connection unstable");
            }
        }
    }

    /**
     * Builds a new adapter from a fresh database query on each call, so every keystroke in search
     * and every finished sync reloads the rows from the database instead of filtering the previous
     * list.
     */
    private void SetWoList(String mSearch) {
        blogList.setHasFixedSize(true);
        blogList.setLayoutManager(new LinearLayoutManager(this));
        listWOdb = db.ListWO(mSearch);
        WOListAdapter listWOAdapter = new WOListAdapter(listWOdb, c);
        blogList.setAdapter(listWOAdapter);
        blogList.invalidate();
    }
    @Override
    protected void onResume() {
        super.onResume();
        SetWoList(mSearch);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wolist, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept so handleMenuSearch can swap the search icon between its open and close forms.
        mSearchAction = menu.findItem(R.id.search);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void handleMenuSearch() {
        action = getSupportActionBar(); //get the actionbar

        // Closing the search also clears mSearch and reloads the full list, so no filter stays
        // active once the search bar is gone.
        if (isSearchOpened) { //test if the search is open

            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtSeach.getWindowToken(),
                    0);

            //hides the keyboard
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_open_search));
            isSearchOpened = false;
            mSearch = "";
            SetWoList(mSearch);
        } else { //open the search entry
            action.setDisplayShowCustomEnabled(true); //enable it to display a  custom view in the action bar.
            action.setCustomView(R.layout.search_bar);////add the custom view
            action.setDisplayShowTitleEnabled(false); //hide the title
            // edtSeach is looked up again each time the search opens, because a fresh custom view
            // is set on the action bar.
            edtSeach = (EditText) action.getCustomView().findViewById(R.id.edtSearch); //the text editor
            //this is a listener to filter the list as the search text changes
            edtSeach.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Filters only when the field text matches the changed sequence, then reloads
                    // the list with that text; typing abc reloads three times, once per letter.
                    if (edtSeach.getText().toString().equals(String.valueOf(s))) {
                        mSearch = edtSeach.getText().toString();
                        SetWoList(mSearch);
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            edtSeach.requestFocus();

            //open the keyboard focused in the edtSearch
            InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.showSoftInput(edtSeach, InputMethodManager.SHOW_IMPLICIT);

            //add the close icon
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));

            isSearchOpened = true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.sync_wo:
                if(helper.isOnline(c)) {
                    // Before uploading, DeleteDataWONoSign runs on the local table and the
                    // remaining rows are listed; the first row starts a chain in which each
                    // successful upload triggers the next.
                    String resp_delete = db.DeleteDataWONoSign();
                    resp_delete.equals("Y");
                    listWOupload = db.ListWO("");
                    if(listWOupload.size()>0){
                        SynchPushDataa(listWOupload.get(0).getWOno_req(),listWOupload.get(0).getWOpicsign());
                    }else{
                        if(helper.isOnline(c)) {
                            sesi.setLastIdWO("");
                            SynchGetDataa();
                        }else{
                            helper.pesan(c, "Connection unstable");
                        }
                    }
                }else{
                    helper.pesan(c, "Connection unstable");
                }
                return false;
            case R.id.search:
                handleMenuSearch();
                return false;
            // Other items only show the connection message when offline; returning false leaves
            // them to the default menu handling.
            default:
                if(!helper.isOnline(c)) {
                    helper.pesan(c, "Connection unstable");
                }
        }
        return false;
    }

    /**
     * Uploads the signature data of one work order together with the session's NRK and, on
     * success, moves on to the next stored row; one call handles one row, so a queue of n rows
     * runs as n tasks in sequence.
     */
    public void SynchPushDataa(final String no_req, final String img_bin) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog ProgressDialogdialog;
            String status_upload;
            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(c);
                ProgressDialogdialog.setMessage("Sending...");
                // The user can't dismiss the dialog, so the screen stays blocked until
                // onPostExecute closes it.
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }
            @Override
            protected String doInBackground(String... urls) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("NRK",sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("no_req",no_req));
                nameValuePairs.add(new BasicNameValuePair("img_bin",img_bin));
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpParams httpParameters = httpclient.getParams();
                    // Set the timeout in milliseconds until a connection is established.
                    // The default value is zero, that means the timeout is not used.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    Log.d(">>", URL_Synch_push_wo + nameValuePairs);
                    HttpPost httppost = new HttpPost(sesi.getLink() + URL_Synch_push_wo);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    //Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);

                    HttpEntity entity = response.getEntity();
                    String responseString = EntityUtils.toString(entity);
                    JSONObject jsonr = new JSONObject(responseString);
                    // The server answers with a get_response array; status_upload ends up holding
                    // the response field of its last element, and Y is the only value treated as
                    // success.
                    JSONArray jsonarray = jsonr.getJSONArray("get_response");
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObj = jsonarray.getJSONObject(i);
                            status_upload = jsonObj.getString("response");
                        }
                    }

                } catch (ClientProtocolException e) {
                    // After this exception, or after a JSON error, status_upload stays null; its
                    // equals call in onPostExecute then throws, and the outer catch shows the
                    // Posting Failed dialog.
                    System.out.println("catch >>"+e);
                } catch (IOException e) {
                    System.out.println("catch e upload detail&param>>"+e);
                    // The exception text becomes the status, so the failure dialog shows it.
                    status_upload = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Nothing reads this string; onPostExecute decides from status_upload alone.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ProgressDialogdialog.dismiss();
                try {
                    if (status_upload.equals("Y")) {
                        // The uploaded row is deleted before the list is read again, so the next
                        // get(0) returns a different row. The chain ends when the table is empty,
                        // and a fresh pull then refills it.
                        String resp_delete = db.DeleteDataWOsingle(no_req);
                        resp_delete.equals("Y");
                        helper.pesan(c,"WO "+no_req+" telah di sinkron");
                        listWOupload = db.ListWO("");
                        if(listWOupload.size()>0){
                            listWOupload = db.ListWO("");
                            SynchPushDataa(listWOupload.get(0).getWOno_req(),listWOupload.get(0).getWOpicsign());
                        }else{
                            sesi.setLastIdWO("");
                            SynchGetDataa();
                        }
                    }else{
                        // On any answer other than Y the chain stops here, and the remaining rows
                        // stay stored for the next sync.
                        final AlertDialog.Builder exit = new AlertDialog.Builder(WOSignatureList.this);
                        exit.setMessage("Failed !!!\nPlease Check : " + status_upload +"\n"+status_upload);
                        exit.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                cancel(true);
                                ProgressDialogdialog.dismiss();

                            }
                        });
                        exit.show();
                    }

                } catch (Exception e) {
                    final AlertDialog.Builder exit = new AlertDialog.Builder(WOSignatureList.this);
                    exit.setMessage("Posting Failed !!!\nPlease Check : " + status_upload +"\n"+e);
                    exit.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            cancel(true);
                            ProgressDialogdialog.dismiss();

                        }
                    });
                    exit.show();
                }

            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Fetches one page of work orders after the last request number stored in the session.
     * onPostExecute calls it again until a page comes back empty or a request fails.
     */
    public void SynchGetDataa() {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            String status_upload="";
            Boolean isNullData=false;
            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);
            }

            @Override
            protected String doInBackground(String... urls) {
                // Cleared first, so a request that fails before the page is parsed leaves dataWO
                // null, which onPostExecute reads as an error.
                dataWO = null;
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                // An empty lastwo asks for the first page; each later request sends the no_req of
                // the last row received.
                nameValuePairs.add(new BasicNameValuePair("lastwo", sesi.getLastIdWO()));

                Log.d(">>>", sesi.getLink()+URL_Synch_get_wo+nameValuePairs);
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    //Set Timeout
                    HttpParams httpParameters = httpclient.getParams();
                    int timeoutConnection = 3000; // Set the timeout in milliseconds until a connection is established.
                    // The default value is zero, that means the timeout is not used.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the timeout for waiting for data
                    int timeoutSocket = 3000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    //Create HTTP Post
                    HttpPost httppost = new HttpPost(sesi.getLink() + URL_Synch_get_wo);
                    //Post
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    //Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);

                    HttpEntity entity = response.getEntity();
                    String responseString = EntityUtils.toString(entity);

                    JSONObject jsonr = new JSONObject(responseString);
                    JSONArray jsonarray = jsonr.getJSONArray("get_response");
                    ArrayList<HashMap<String, String>> listBaru = new ArrayList<HashMap<String, String>>();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObj = jsonarray.getJSONObject(i);
                            HashMap<String,String> data = new HashMap<String, String>();
                            data.put("no_req", jsonObj.getString("no_req"));
                            data.put("from_name", jsonObj.getString("from_name"));
                            data.put("nmtype", jsonObj.getString("nmtype"));
                            data.put("descr_name", jsonObj.getString("descr_name"));
                            data.put("unit", jsonObj.getString("unit"));
                            data.put("project", jsonObj.getString("project"));
                            data.put("nm_user", jsonObj.getString("nm_user"));
                            data.put("senddate", jsonObj.getString("senddate"));
                            data.put("start_time", jsonObj.getString("start_time"));
                            data.put("end_time_head", jsonObj.getString("end_time_head"));
                            data.put("closedate", jsonObj.getString("closedate"));
                            data.put("st_head", jsonObj.getString("st_head"));
                            data.put("detail_item", jsonObj.getString("detail_item"));
                            data.put("date_req", jsonObj.getString("date_req"));
                            // Updated for each row, so the session ends up holding the no_req of
                            // the page's last row, which becomes lastwo for the next request.
                            sesi.setLastIdWO(jsonObj.getString("no_req"));
                            listBaru.add(data);
                        }
                        // Both branches store the list; an empty page also sets isNullData, which
                        // ends the paging loop.
                        if (!listBaru.isEmpty()) {
                            dataWO = listBaru;
                        } else {
                            dataWO = listBaru;
                            isNullData=true;
                        }
                    }
                    // Cleared on success, so the log in onPostExecute shows an empty status.
                    status_upload ="";
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                    status_upload= e.toString();
                } catch (IOException e) {
                    status_upload= e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    status_upload= e.toString();
                }
                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialoggg.dismiss();
                Log.d("respon>>>",status_upload);
                // There are three outcomes. A non-empty page is appended to dataWOtmp and the next
                // page is requested. A failed request inserts what was gathered before it. An
                // empty page merges everything and inserts it.
                if (!isNullData) {
                    lnrSync.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(0);
                    if (dataWO != null) {
                        // The first page's list itself becomes dataWOtmp and later pages are
                        // appended to it; this works because each request builds a new list for
                        // dataWO.
                        if (dataWOtmp != null) {
                            dataWOtmp.addAll(dataWO);
                        } else {
                            dataWOtmp = dataWO;
                        }
                        SynchGetDataa();
                    } else {
                        // If the very first page fails, dataWOtmp is null and nothing is inserted.
                        progressBar2.setVisibility(View.GONE);
                        output.setText(result);

                        output.setVisibility(View.GONE);
                        helper.pesan(c,"Failed !!!\nPlease Check : " + status_upload);
                        // The pages collected before the error are still stored.
                        if (dataWOtmp != null) {
                            dataWO = dataWOtmp;
                            dataWOtmp = null;
                            InsertData(dataWO.size());
                        }
                    }
                } else {
                    if(dataWOtmp!=null) {
                       // Here dataWO is the empty last page, so adding dataWOtmp leaves it holding
                       // every gathered row; with pages of 3 and 2 rows followed by an empty one,
                       // InsertData gets 5.
                       dataWO.addAll(dataWOtmp);
                       dataWOtmp = null;
                    }
                    // With no rows at all this becomes InsertData(0), which skips the loop and
                    // only hides the progress views and reloads the list.
                    InsertData(dataWO.size());
                    progressBar2.setVisibility(View.VISIBLE);
                    // Reset so the next pull starts from the first page.
                    sesi.setLastIdWO("");
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Writes the first count rows of dataWO to the local database on a background task and reports
     * progress as a whole percentage.
     */
    public void InsertData(final int count){
        class MyTask extends AsyncTask<Integer, Integer, String> {
            @Override
            protected String doInBackground(Integer... evt) {
                int i2 = 0;
                int maxlimit = count;
                while (i2 < maxlimit) {
                    int progres = i2 + 1;
                    try{
                        // A failure on one row, including an index past the end of dataWO, is only
                        // logged and the loop moves on. Carriage returns in detail_item become
                        // newlines, and the last two arguments are stored empty.
                        if(dataWO.size()!=0){
                            String resp = db.insertWOList(dataWO.get(i2).get("no_req"),dataWO.get(i2).get("date_req"),dataWO.get(i2).get("from_name")
                                                         ,dataWO.get(i2).get("nmtype"),dataWO.get(i2).get("descr_name"),dataWO.get(i2).get("unit")
                                                         ,dataWO.get(i2).get("project"),dataWO.get(i2).get("nm_user"),dataWO.get(i2).get("senddate")
                                                         ,dataWO.get(i2).get("start_time"),dataWO.get(i2).get("end_time_head"),dataWO.get(i2).get("closedate")
                                                         ,dataWO.get(i2).get("st_head"),dataWO.get(i2).get("detail_item").replaceAll("\r", "\n"),"","");
                            Log.d("log insert "+dataWO.get(i2).get("no_req")+" >>",resp);
                        }
                    }catch (Exception ex){
                        Log.d("log >>", ex.getMessage());
                    }

                    // Integer percent of rows handled: with count 5 the updates are 20, 40, 60, 80
                    // and 100; count 0 never reaches this line, so there is no division by zero.
                    publishProgress(progres * 100 / maxlimit);
                    i2=progres;
                }
                return "Synchronize Completed.";
            }
            @Override
            protected void onPreExecute() {
                output.setText("Task Starting...");
            }


            @Override
            protected void onPostExecute(String result) {
                output.setText(result);
                progressBar2.setVisibility(View.GONE);
                output.setVisibility(View.GONE);
                lnrSync.setVisibility(View.GONE);
                helper.pesan(c,"Data berhasil di update");
                // Reloads the list with the current filter so the newly inserted rows appear.
                SetWoList(mSearch);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressBar2.setVisibility(View.VISIBLE);
                output.setVisibility(View.VISIBLE);
                output.setText("Running..." + values[0] + "%");
                progressBar2.setProgress(values[0]);
            }
        }
        MyTask myTask = new MyTask();
        myTask.execute();
    }
}
