/*
 * Shows the rows the server returns for SessionManager.woid. getHeader posts woid to
 * wo_dt_att_load in an AsyncTask, parses the response array into ArrayListWO rows and swaps them
 * into WOList, and RefreshList puts WOList into the RecyclerView. Tapping a row copies its values
 * into static SessionManager fields and snapImages, then opens SnapItemDetail. The list reloads on
 * swipe-to-refresh and whenever WOBeritaAcaraEntry broadcasts custom-event-listba; the button that
 * opens that entry screen is visible only when SessionManager.woAllowEdit is "Y".
 */
package obbedex.data.sency.obbedex.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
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

public class WOBeritaAcaraList extends BaseApp {

    Context context=this;
    TextView nowo,subject;
    SwipeRefreshLayout swipe;
    RecyclerView recycle;
    /**
     * Touched only on the UI thread: the background task builds its own list, onPostExecute swaps
     * it in, and the touch listener indexes this list by adapter position.
     */
    private List<ArrayListWO> WOList=new ArrayList<>();
    private ListWOAdapter mAdapter;
    FloatingActionButton fab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woberita_acara_list);
        nowo=findViewById(R.id.noid);
        subject=findViewById(R.id.descs);
        swipe=findViewById(R.id.swipe);
        recycle=findViewById(R.id.listWO);
        fab=findViewById(R.id.fab);
        sesi=new SessionManager(context);
        nowo.setText("No ID WO   :  "+ SessionManager.nowo);
        subject.setText("Descs :  "+SessionManager.descdetail);
        // woAllowEdit must be exactly "Y"; any other value, lower case included, hides the add
        // button.
        if(SessionManager.woAllowEdit.equals("Y")){
            fab.show();
        }else{
            fab.hide();
        }
        getHeader(SessionManager.woid,"");
        recycle.addOnItemTouchListener(new RecyclerTouchListener(context,
  recycle, new RecyclerTouchListener.ClickListener() {
@Override
public void onClick(View view, int position) {
    // position comes from the RecyclerView and indexes WOList directly, which holds because the
    // adapter is built over this same list.
    ArrayListWO dt=WOList.get(position);
    SessionManager.woiddet=dt.getNowo();
    SessionManager.BASignby=dt.getPic();
    SessionManager.BACreateby=dt.getCreateby()+" - "+dt.getTgl();
    SessionManager.BADesc=dt.getSubject();
    // The comma-separated value from getNrkcreate replaces the old contents of snapImages, so
    // SnapItemDetail sees only this row's entries.
    String[] images=dt.getNrkcreate().split(",");
    SessionManager.snapImages.clear();
    if(images.length>0){
        for(int i=0;i<images.length;i++){
            SessionManager.snapImages.add(images[i]);
        }
    }
    startActivity(new Intent(context,SnapItemDetail.class));

}

@Override
public void onLongClick(View view, int position) {
}
}));
        //SwipeRefreshLayout
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first means a failed reload leaves the screen empty instead of showing
                // old rows, because RefreshList then notifies the existing adapter of the emptied
                // list.
                WOList.clear();
                getHeader(SessionManager.woid,"");
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WOBeritaAcaraEntry.class));
            }
        });
    }

    /**
     * With rows present it builds a new adapter and layout manager each time. With no rows it only
     * notifies an existing adapter so the cleared list shows as empty, and before any adapter
     * exists it does nothing.
     */
    void RefreshList(){
        if(WOList.size()>0){
            mAdapter = new ListWOAdapter(context, WOList,"");
            recycle.setAdapter(mAdapter);
            recycle.setLayoutManager(new LinearLayoutManager(context));

            recycle.setItemAnimator(new DefaultItemAnimator());
        }else if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }

    }
    protected void onResume() {
        super.onResume();
        // Unregistering before registering leaves exactly one registration however many times the
        // screen resumes. The receiver stays registered while the screen is paused, so it hears
        // the broadcast the entry screen sends as that screen closes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-listba"));
    }
    @Override
    protected void onDestroy() {
        //UnRegister the receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Only starts a reload; WOList is replaced later in onPostExecute, so it is not cleared here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            getHeader(SessionManager.woid,"");

            Log.d("aftersnap", "Got message: "+intent.getStringExtra("listba"));
        }
    };

    /**
     * iddet and recordid are posted as form fields; every call in this class passes woid and an
     * empty recordid.
     */
    public void getHeader(String iddet,String recordid){

        @SuppressLint("StaticFieldLeak")
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            String image="";
            List<ArrayListWO> rows;
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("iddet", iddet));
                nameValuePairs.add(new BasicNameValuePair("recordid", recordid));


                // A 5000 ms limit on both connect and read; a timeout ends in the IOException
                // branch and leaves rows null.
                HttpParams httpParams = new BasicHttpParams();
                int timeoutMs = 5000;
                HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
                HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
                org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(httpParams);
                try {
                    String link=sesi.getLink()+"/wsasset/Service1.asmx/wo_dt_att_load?";
                    HttpPost httppost = new HttpPost(link);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    String results = EntityUtils.toString(entity);

                    JSONObject json = new JSONObject(results);

                    JSONArray jArray = json.getJSONArray("response");
                    // Rows are collected in a local list and published to rows only after the
                    // whole array parses, so a JSON error part way through leaves rows null
                    // instead of partly filled.
                    List<ArrayListWO> loaded = new ArrayList<>();
                    if (response != null) {
                        for(int i=0;i<jArray.length();i++){
                            JSONObject json_data = jArray.getJSONObject(i);
                            // Any missing key throws JSONException and drops the whole load. The
                            // fourth value is built as nama followed by createuser in parentheses.
                            loaded.add(new ArrayListWO(
                                    json_data.getString("recordid"),
                                    json_data.getString("remark"),
                                    json_data.getString("createtime"),
                                    json_data.getString("nama")+" ("+json_data.getString("createuser")+")",
                                    json_data.getString("signby"),
                                    "",
                                    "",
                                    "",
                                    json_data.getString("gambar")
                            ));
                        }
                    }
                    rows = loaded;
                } catch (IOException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));

                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));

                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike, releasing the connections of the client
                    // that each call creates.
                    httpclient.getConnectionManager().shutdown();
                }
                return "";
            }
            @Override
            protected void onPostExecute(String jsonData) {
                super.onPostExecute(jsonData);
                swipe.setRefreshing(false);
                if (dialogg.isShowing()&& dialogg!= null) {
                    dialogg.dismiss();
                }
                // rows is null only after an IO or JSON failure. An empty response array gives an
                // empty list, so no error toast appears and the screen simply shows no rows.
                if(rows!=null){
                    WOList.clear();
                    WOList.addAll(rows);
                }else{
                    Toast.makeText(context,"Gagal memuat data",Toast.LENGTH_SHORT).show();
                }
                RefreshList();

            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown before the request and dismissed in onPostExecute, where the
                // swipe spinner is also stopped.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        new SendPostReqAsyncTask().execute();
    }
}
