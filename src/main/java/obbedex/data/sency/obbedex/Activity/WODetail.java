/*
 * Shows one work order's detail lines and lets the user approve, revise, finish, close or comment
 * on it through form-encoded POSTs to web service endpoints under sesi.getLink(). The order number
 * and status live in the static SessionManager fields nowo and stswo. getDetail overwrites them
 * from each response, and approval and updateheader read them to choose dialog buttons and command
 * codes. Each network call runs in a local AsyncTask: onPreExecute shows a ProgressDialog,
 * doInBackground posts and parses the JSON, and onPostExecute updates views on the UI thread. The
 * comment button chains getHis, then commenthis, then insertComment, while a successful header
 * update or a "custom-event" local broadcast reloads the detail through getDetail.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

import obbedex.data.sency.obbedex.Adapter.ArrayListDetailWO;
import obbedex.data.sency.obbedex.Adapter.ListDetailWOAdapter;
import obbedex.data.sency.obbedex.Adapter.WOPicAdapter;
import obbedex.data.sency.obbedex.Adapter.WOPicArray;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class WODetail extends BaseApp {
    /**
     * Holds the activity itself so anonymous listeners and local task classes, where this refers
     * to something else, can build dialogs, toasts and adapters.
     */
    Context context = this;
    RecyclerView recycle;
    TextView nowo,subject;
    /**
     * Shared between getDetail's background thread, which clears and refills it, and RefreshList
     * on the UI thread, which hands this same list object to a new adapter.
     */
    private List<ArrayListDetailWO> WOList = new ArrayList<>();
    private ListDetailWOAdapter mAdapter;
    Button approve,comment;
    /**
     * idtrans comes from the launching Intent; popup holds the prompt that approval picks for the
     * current status and shows as the dialog title.
     */
    String idtrans,popup;
    /**
     * Comment history rows for the comment dialog; getHis only appends to it, so it is cleared
     * before each load.
     */
    final ArrayList<WOPicArray> item_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodetail);
        recycle = (RecyclerView) findViewById(R.id.listDetailWO);
        nowo = (TextView) findViewById(R.id.noid);
        subject = (TextView) findViewById(R.id.descs);
        approve = (Button) findViewById(R.id.approvebtn);
        comment = (Button) findViewById(R.id.commentbtn);
        // With extras, the order id comes from "idtrans" and button state waits for getDetail's
        // response. Without extras, the buttons are set at once from SessionManager values left by
        // the previous screen, and getDetail then refreshes them.
        if (getIntent().getExtras() != null) {
            idtrans= getIntent().getExtras().getString("idtrans");
            getDetail(idtrans,"");
        }else{
            if(SessionManager.stswo.equals("PENDING")) {
                approve.setVisibility(View.VISIBLE);
                comment.setVisibility(View.VISIBLE);
            }else{
                approve.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);
            }
            // When the logged-in user created the order and it is DONE, this overrides the GONE
            // set just above and relabels the button; approval then offers only the close action,
            // because stswo is DONE.
            if(SessionManager.createnrkwo.equals(sesi.getNik()) && SessionManager.stswo.equals("DONE")) {
                approve.setVisibility(View.VISIBLE);
                approve.setText("CLOSE WO");
            }
            nowo.setText("No WO   :  "+SessionManager.nowo);
            subject.setText("Subject :  "+SessionManager.subjectwo);
            getDetail(SessionManager.nowo,"");
        }

        approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              approval();
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps rows from an earlier open from being listed twice, since
                // getHis appends.
                item_list.clear();
                getHis(SessionManager.nowo);
            }
        });
    }

    /**
     * Builds the action dialog from stswo. PENDING shows Approve (command "A"), Revise ("R" plus
     * the typed reason) and the exit button. ON PROGRESS shows only the ok button, labelled DONE,
     * which also sends "A". DONE shows only the close button, which sends "C". Any other status
     * leaves the layout defaults, and popup keeps whatever it last held.
     */
    private void approval() {
        final Dialog dialogMobile= new Dialog(context);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_popup);
        final EditText code = (EditText) dialogMobile.findViewById(R.id.edt_qty);
        TextView titleeditText=(TextView)dialogMobile.findViewById(R.id.tv_titleedt);
        TextView okeditText = (TextView) dialogMobile.findViewById(R.id.tv_btn_edit);
        TextView btnRevise =(TextView) dialogMobile.findViewById(R.id.tv_btn_cancel);
        TextView closeess = (TextView) dialogMobile.findViewById(R.id.tv_btn_3);
        TextView btnExit = (TextView) dialogMobile.findViewById(R.id.tv_btn_4);
        if(SessionManager.stswo.equals("PENDING")) {
            popup = "Apakah anda akan menyetujui WO ini?\r\n";
            okeditText.setVisibility(View.VISIBLE);
            btnRevise.setVisibility(View.VISIBLE);
            okeditText.setText("Approve");
            btnRevise.setText("Revise");
            btnExit.setVisibility(View.VISIBLE);
            code.setVisibility(View.VISIBLE);
            btnExit.setText("Cancel");

        }else if(SessionManager.stswo.equals("ON PROGRESS")){
            popup = "Apakah anda akan menyelesaikan WO ini?\r\n";
            okeditText.setText("DONE");
            okeditText.setVisibility(View.VISIBLE);
            btnRevise.setVisibility(View.GONE);
        }else if(SessionManager.stswo.equals("DONE")){
            popup = "Apakah anda akan CLOSE WO ini?\r\n";
            closeess.setText("CLOSE");
            code.setVisibility(View.GONE);
            btnRevise.setVisibility(View.GONE);
            okeditText.setVisibility(View.GONE);
            closeess.setVisibility(View.VISIBLE);
        }
        // Runs after the branches, so the exit button always reads "Exit", replacing the "Cancel"
        // set in the PENDING branch.
        btnExit.setText("Exit");
        titleeditText.setText(popup);
        code.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Caps the reason text at 2000 characters; the multi-line flags let the user type line
        // breaks instead of triggering an IME action.
        code.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
        code.setSingleLine(false);
        code.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        okeditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.cancel();
                // Approve and the DONE label are the same view, so both send command "A" with an
                // empty comment.
                updateheader(SessionManager.nowo, sesi.getNik(),  "A","");
            }
        });
        btnRevise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason only shows a toast and sends nothing, but the dialog is still
                // closed below, so the user must reopen it to try again.
                if (code.getText().toString().equals("")) {
                    Toast.makeText(context, "Alasan revisi harus diisi", Toast.LENGTH_SHORT).show();
                }else{
                    updateheader(SessionManager.nowo, sesi.getNik(),  "R",code.getText().toString());
                }
                dialogMobile.cancel();
            }
        });
        closeess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.dismiss();
                updateheader(SessionManager.nowo, sesi.getNik(),  "C","");
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.dismiss();
            }
        });
        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }


    /**
     * Builds a fresh adapter over WOList on each call; with an empty list it returns without
     * touching the RecyclerView.
     */
    void RefreshList() {
        if(WOList.size()>0) {
            mAdapter = new ListDetailWOAdapter(context, WOList);
            recycle.setAdapter(mAdapter);
            recycle.setLayoutManager(new LinearLayoutManager(context));
            recycle.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Posts no_req, iddet and nrk to wo_detail and turns every element of the "response" array
     * into one ArrayListDetailWO. The header fields are read from every row, so the last row's
     * values win. It also writes SessionManager.nowo and stswo, which later calls in this class
     * rely on. Callers here always pass an empty iddet.
     */
    public void getDetail(final String no_req,final String iddet) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String subject_header,nrk_header,st_header,to_dep;
            String image="";
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(final String... args) {

                List<NameValuePair>  params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("no_req", no_req));
                params.add(new BasicNameValuePair("iddet", iddet));
                params.add(new BasicNameValuePair("nrk", sesi.getNik()));
                try {
                    // The same 5000 ms limit applies to both the connection and each socket read,
                    // and an expiry surfaces as the IOException caught below.
                    int timeout = 5000;
                    HttpParams httpparameter = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpparameter, timeout);
                    HttpConnectionParams.setSoTimeout(httpparameter, timeout);
                    HttpClient httpClient = new DefaultHttpClient(httpparameter);
                    // The trailing "?" adds no query; the parameters travel in the form-encoded
                    // body set on the next line.
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_detail?");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String res = EntityUtils.toString(entity);

                    JSONObject jsonObj = new JSONObject(res);
                    // A missing "response" key throws JSONException before the clear below, so the
                    // list from the previous load stays intact.
                    JSONArray jArray = jsonObj.getJSONArray("response");
                    // Cleared only after a parseable reply. A JSONException partway through the
                    // loop leaves the rows added so far.
                    WOList.clear();
                    if (response != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject ob = jArray.getJSONObject(i);
                            WOList.add(new ArrayListDetailWO(ob.getString("no_req"), ob.getString("iddet"), ob.getString("descr"),
                                    ob.getString("analist"), ob.getString("action"),ob.getString("action_future"), ob.getString("budget"), ob.getString("remark"),
                                    ob.getString("nmcategory"), ob.getString("st_det"), ob.getString("nmpic_dt"), ob.getString("response_time"), ob.getString("start_time"),
                                    ob.getString("end_time"),ob.getString("edit"),ob.getString("nrkpic_dt"),ob.getString("status_det"),ob.getString("idcategory")));
                            // Every row repeats the header columns and each pass overwrites them;
                            // with three rows, the subject, user and status of row index 2 are
                            // used.
                            subject_header = ob.getString("subject");
                            nrk_header = ob.getString("nrk_user");
                            st_header = ob.getString("st_head");
                            // Written from the background thread. After this, approval and
                            // updateheader use the server's order number and status rather than
                            // the launching idtrans.
                            SessionManager.nowo = ob.getString("no_req");
                            SessionManager.stswo = ob.getString("st_head");
                            to_dep = ob.getString("to_dept");
                        }
                    }
                } catch (IOException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                // The return value is unused; results reach onPostExecute through the task's
                // fields and WOList.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // dialogg is the one created in onPreExecute, which runs on the UI thread before
                // doInBackground starts.
                if (dialogg.isShowing() && dialogg !=null)
                    dialogg.dismiss();
                    // Views change only when at least one row was parsed. With zero rows or a
                    // failed call, header texts and buttons keep their previous state.
                    if(WOList.size()>0){
                        RefreshList();
                        // For PENDING, both buttons show only when to_dept matches the user's
                        // department, and every other status hides both. For example, with status
                        // DONE and nrk_user equal to sesi.getNik(), the block below then shows
                        // approve as "CLOSE WO" while comment stays hidden.
                        if(st_header.equals("PENDING")){
                            if(to_dep.equals(sesi.getDept())){
                                approve.setVisibility(View.VISIBLE);
                                comment.setVisibility(View.VISIBLE);
                            }else{
                                approve.setVisibility(View.GONE);
                                comment.setVisibility(View.GONE);
                            }
                        }else{
                            approve.setVisibility(View.GONE);
                            comment.setVisibility(View.GONE);
                        }
                        if(nrk_header.equals(sesi.getNik()) && st_header.equals("DONE")) {
                            approve.setVisibility(View.VISIBLE);
                            approve.setText("CLOSE WO");
                        }
                        // The number comes from SessionManager, just refreshed in doInBackground;
                        // the subject comes from the task's own field.
                        nowo.setText("No WO   :  "+SessionManager.nowo);
                        subject.setText("Subject :  "+subject_header);
                    }
                }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg=new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Shows the history that getHis put in item_list, through an adapter over that same list, plus
     * a text box for a new comment. Send closes the dialog first and posts only non-empty text;
     * the list is not reloaded after sending.
     */
    private void commenthis() {

        final Dialog dialogMobile= new Dialog(context);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_picwo);
        // Stops outside taps from closing the dialog and discarding a half-typed comment; only the
        // two buttons close it.
        dialogMobile.setCanceledOnTouchOutside(false);
        LinearLayout linearComment = (LinearLayout) dialogMobile.findViewById(R.id.linearpicassign);
        RecyclerView recyclerView = (RecyclerView) dialogMobile.findViewById(R.id.recycler_view);
        TextView btnSend = (TextView) dialogMobile.findViewById(R.id.btn_assign);
        TextView btnCancel =(TextView) dialogMobile.findViewById(R.id.btn_cancel);
        TextView judul =(TextView) dialogMobile.findViewById(R.id.judul_id);
        final EditText commentss=(EditText)dialogMobile.findViewById(R.id.comment);
        judul.setText("Comment History");
        btnSend.setText("Send");
        commentss.setVisibility(View.VISIBLE);
        commentss.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Limits a new comment to 2000 characters, the same limit as the revise reason.
        commentss.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
        commentss.setSingleLine(false);
        commentss.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        linearComment.setVisibility(View.VISIBLE);
        WOPicAdapter adapter = new WOPicAdapter(context, item_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.cancel();
                if (!commentss.getText().toString().equals("")) {
                    insertComment(SessionManager.nowo,sesi.getNik(),commentss.getText().toString());
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.dismiss();
            }
        });
        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * Posts no_req to wo_comment_load and appends one WOPicArray per returned row without clearing
     * first; the caller clears item_list. onPostExecute opens commenthis whether or not the load
     * succeeded, so a failure shows the dialog with an empty history.
     */
    public void getHis(final String no_req) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            String image="";
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(final String... args) {

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("no_req", no_req));
                try {
                    int timeout = 5000;
                    HttpParams httpparameter = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpparameter, timeout);
                    HttpConnectionParams.setSoTimeout(httpparameter, timeout);
                    HttpClient httpClient = new DefaultHttpClient(httpparameter);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + "/wsasset/Service1.asmx/wo_comment_load?");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String res = EntityUtils.toString(entity);

                    JSONObject jsonObj = new JSONObject(res);
                    JSONArray jArray = jsonObj.getJSONArray("response");
                    if (response != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject ob = jArray.getJSONObject(i);
                            // Each row becomes one text block: with nama "N", transdate "D" and
                            // itemcomment "C", the text is "N (D):" then a line break then "C".
                            item_list.add(new WOPicArray("",ob.getString("nama")+" ("+ob.getString("transdate")+"):\r\n"+ob.getString("itemcomment"),false));
                        }
                    }
                } catch (IOException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg != null)
                    dialogg.dismiss();
                // Opening the dialog only after the load finishes means the adapter is built over
                // a list that is already filled.
                commenthis();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Posts no_req, nrk and the comment to wo_comment_insert and reads get_response[0].value into
     * hasil, which onPostExecute turns into a toast.
     */
    public void insertComment(final String no_req, final String nrk,final String pesan) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            private String hasil = "";
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(final String... args) {

                List<NameValuePair>  params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("no_req", no_req));
                params.add(new BasicNameValuePair("nrk", nrk));
                params.add(new BasicNameValuePair("comment", pesan));
                try {
                    int timeout = 5000;
                    HttpParams httpparameter = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpparameter, timeout);
                    HttpConnectionParams.setSoTimeout(httpparameter, timeout);
                    HttpClient httpClient = new DefaultHttpClient(httpparameter);
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_comment_insert?");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String res = EntityUtils.toString(entity);
                    JSONObject jsonObj = new JSONObject(res);
                    JSONArray jArray = jsonObj.getJSONArray("get_response");
                    if (response != null) {
                        // Only the first element of get_response is read; an empty array throws
                        // JSONException and leaves hasil empty.
                        JSONObject ob = jArray.getJSONObject(0);
                        hasil = ob.getString("value");
                    }
                } catch (IOException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg !=null)
                    dialogg.dismiss();
                // hasil keeps its initial empty string when the call or the parsing fails, so
                // every failure before "value" is read ends in the else branch.
                if(hasil.equals("Y")){
                    Toast.makeText(context, "Pesan berhasil dikirim", Toast.LENGTH_SHORT).show();
                }else{
                    // Any non-empty value other than "Y" is shown as it stands; an empty one
                    // means the comment was not sent.
                    Toast.makeText(context, hasil.equals("") ? "Pesan gagal dikirim" : hasil, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg=new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        new SendPostReqAsyncTask().execute();

    }

    /**
     * Sends a header command for the order: "A", "R" or "C" from approval, with pesan holding the
     * revise reason or an empty string. The reply is read the same way as in insertComment, and a
     * "Y" triggers a full reload through getDetail.
     */
    public void updateheader(final String no_req, final String nrk, final String command, final String pesan) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            private String hasil = "";
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(final String... args) {

                List<NameValuePair>  params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("no_req", no_req));
                params.add(new BasicNameValuePair("nrk", nrk));
                params.add(new BasicNameValuePair("command", command));
                params.add(new BasicNameValuePair("comment", pesan));
                try {
                    int timeout = 5000;
                    HttpParams httpparameter = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpparameter, timeout);
                    HttpConnectionParams.setSoTimeout(httpparameter, timeout);
                    HttpClient httpClient = new DefaultHttpClient(httpparameter);
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_header_update?");
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String res = EntityUtils.toString(entity);
                    JSONObject jsonObj = new JSONObject(res);
                    JSONArray jArray = jsonObj.getJSONArray("get_response");
                    if (response != null) {
                        JSONObject ob = jArray.getJSONObject(0);
                        hasil = ob.getString("value");
                    }
                } catch (IOException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection",String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg !=null)
                    dialogg.dismiss();
                if(hasil.equals("Y")){
                    Toast.makeText(context, "Update berhasil", Toast.LENGTH_SHORT).show();
                    // A PENDING order is moved locally to ON PROGRESS and its buttons are hidden
                    // at once, so they stay gone while the reload runs. getDetail then replaces
                    // stswo with the server's st_head if rows arrive.
                    if(SessionManager.stswo.equals("PENDING")) {
                        approve.setVisibility(View.GONE);
                        comment.setVisibility(View.GONE);
                        SessionManager.stswo = "ON PROGRESS";
                    }
                    // Emptied before the reload; getDetail's background step clears it again
                    // before parsing the new rows.
                    WOList.clear();
                    getDetail(SessionManager.nowo,"");
                }else{
                    // Any non-empty text other than "Y" is shown as it stands, and an empty value
                    // falls back to the generic failure text.
                    Toast.makeText(context, hasil.equals("") ? "Update gagal" : hasil, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg=new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        new SendPostReqAsyncTask().execute();

    }
    /**
     * Unregistering before registering stops repeated resumes from adding the same receiver more
     * than once for the "custom-event" action.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("custom-event"));
        }
    }
    @Override
    protected void onDestroy() {
        // The receiver is removed only here, not in onPause, so broadcasts still reach it while
        // the activity is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Reloads for SessionManager.nowo, so each broadcast refreshes whichever order was last
     * loaded, whatever the Intent carries.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload the detail, then log the extra data included in the Intent
            getDetail(SessionManager.nowo,"");
            String message = intent.getStringExtra("message");
            Log.d("receiver", "Got message: " + message);
        }
    };
}
