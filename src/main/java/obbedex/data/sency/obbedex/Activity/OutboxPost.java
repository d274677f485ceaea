/*
 * Shows check records whose upload failed and lets the user upload them again. SetView reloads the
 * list from db.ListChecking_errorUpload() into dataMessage and binds it to the RecyclerView. The
 * upload menu item starts a chain. UploadOutbox sends the first pending record through
 * UploadChecklist, whose AsyncTask posts a form to sesi.getLink() plus the insert path and reads
 * the reply text. On success it deletes that record, reloads the list, and calls UploadOutbox
 * again, so records go one at a time until the list is empty or a reply stops the chain with a
 * dialog.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

import obbedex.data.sency.obbedex.Fragment.OutboxAdapter;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.R;

public class OutboxPost extends BaseApp {

    /**
     * Bound by ButterKnife in onCreate, yet SetView reads the same view again through
     * findViewById(R.id.blog_list) rather than through this field.
     */
    @BindView(R.id.blog_list) RecyclerView blogList;
    /**
     * Relative endpoint path, appended to sesi.getLink() when the request is built.
     */
    private String url_upload_header_detail = "/ws_secure/secure2.asmx/insert_post_data?";
    /**
     * Pending records, replaced on every SetView and UploadOutbox call. The upload chain only ever
     * reads index 0.
     */
    ArrayList<CheckDetail> dataMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbox_post);
        // Binding has to come after setContentView, because it looks up R.id.blog_list inside the
        // inflated layout.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Outbox");
        SetView();
    }

    private void SetView(){
        dataMessage = db.ListChecking_errorUpload();
        // An adapter is built only when the first record has a location. If the list is empty or
        // that location is null, the adapter is set to null, so stale rows from an earlier load
        // are cleared rather than left on screen.
        if(!dataMessage.isEmpty() && dataMessage.get(0).getCheckingloc() != null && dataMessage.get(0).getCheckingloc() != null){
            // Get The Recycler View
            RecyclerView oReCy = (RecyclerView) findViewById(R.id.blog_list);
            // Row size doesn't depend on the adapter contents, so RecyclerView can skip relayout
            // when the data changes.
            oReCy.setHasFixedSize(true);
            // Use A Linear Layout Manager
            oReCy.setLayoutManager(new LinearLayoutManager(this));
            // Create The Adapter Class
            OutboxAdapter oAdapter = new OutboxAdapter(dataMessage, c.getApplicationContext());
            // A fresh adapter is made on each call, so the invalidate and notifyDataSetChanged
            // calls that follow only redraw what was just set.
            oReCy.setAdapter(oAdapter);
            oReCy.invalidate();
            oAdapter.notifyDataSetChanged();
        } else {
            ((RecyclerView) findViewById(R.id.blog_list)).setAdapter(null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_outbox,menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home has no return of its own, so after finish() the method goes on to the upload check
        // and then to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.upload_outbox) {
            // Reloading first makes the empty check and the upload use the current database rows
            // rather than what was loaded at onCreate or onResume.
            SetView();
            if (dataMessage.isEmpty()) {
                helper.pesan(c, "No data");
            }else{
                // Nothing is sent while offline. Only a message is shown, and the records stay in
                // the outbox.
                if(HeroHelper.isOnline(c)){
                    UploadOutbox();
                }else {
                    helper.pesan(c, "Cannot access server");
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // onResume also runs right after onCreate, so the list is loaded twice on first start, and
        // again whenever the user returns to the screen.
        SetView();
    }


    /**
     * Needs at least one pending record, or get(0) throws IndexOutOfBoundsException. Callers check
     * isEmpty or size first. The user, ack and ackby arguments are passed as empty strings, and
     * the status text is parsed with Integer.valueOf, which throws NumberFormatException if it
     * isn't numeric.
     */
    private void UploadOutbox(){
        dataMessage = db.ListChecking_errorUpload();
        UploadChecklist(dataMessage.get(0).getCheckingiD(),dataMessage.get(0).getCheckingloc(),
                dataMessage.get(0).getCheckingTime(),"",
                dataMessage.get(0).getCheckingNote(),
                dataMessage.get(0).getImgPath(),"","",
                dataMessage.get(0).getFromDept(),
                dataMessage.get(0).getToDept(),
                dataMessage.get(0).getCheckingUpload(),
                Integer.valueOf(dataMessage.get(0).getCheckingStatus()));
    }

    /**
     * Posts one record's fields on a background task and decides from the reply text whether to
     * delete it locally and go on to the next record. The user argument isn't read, because the
     * form's user field is filled from sesi.getNik() instead.
     */
    public void UploadChecklist(final String idcheck,final String location, final String time, final String user, final  String note, final String imgPath, final String ack, final String ackby, final String from_dept, final String to_dept, final String proj, final int type) {

        // A local class, so it can read this method's final parameters and the enclosing
        // activity's fields directly.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog ProgressDialogdialog;
            /**
             * Holds either the reply text or an IOException's text. It stays null after a
             * ClientProtocolException, and onPostExecute decides only from this value.
             */
            String status_upload;

            protected Context applicationContext;

            @Override
            protected void onPreExecute() {
                // display a progress dialog for good user experiance
                ProgressDialogdialog = new ProgressDialog(c);
                ProgressDialogdialog.setMessage("Posting...");
                // The dialog can't be cancelled, so it stays up until a reply branch dismisses it,
                // either directly or from an alert's OK button.
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();

            }

            @Override
            protected String doInBackground(String... params) {
                // Twelve form fields, sent URL-encoded as the POST body. The type field is the int
                // converted back to text.
                List<NameValuePair> postParams = new ArrayList<NameValuePair>();
                postParams.add(new BasicNameValuePair("idcheck", idcheck));
                postParams.add(new BasicNameValuePair("location", location));
                postParams.add(new BasicNameValuePair("time", time));
                postParams.add(new BasicNameValuePair("user", sesi.getNik()));
                postParams.add(new BasicNameValuePair("note", note));
                postParams.add(new BasicNameValuePair("img_bin", imgPath));
                postParams.add(new BasicNameValuePair("ack", ack));
                postParams.add(new BasicNameValuePair("ackby", ackby));
                postParams.add(new BasicNameValuePair("from_dept", from_dept));
                postParams.add(new BasicNameValuePair("to_dept", to_dept));
                postParams.add(new BasicNameValuePair("proj", proj));
                postParams.add(new BasicNameValuePair("type", String.valueOf(type)));

                Log.d(">>>", url_upload_header_detail+postParams);
                // The connection must open within 3000 ms and each read must finish within 5000
                // ms. Longer waits end as an IOException.
                int timeoutSocket=5000;
                HttpParams httpParameters=new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters,3000);
                HttpConnectionParams.setSoTimeout(httpParameters,timeoutSocket);
                try {
                    HttpClient httpclient = new DefaultHttpClient(httpParameters);
                    HttpPost httppost = new HttpPost(sesi.getLink() + url_upload_header_detail);
                    httppost.setEntity(new UrlEncodedFormEntity(postParams));
                    HttpResponse response = httpclient.execute(httppost);
                    // Whatever request(response) returns becomes the text the branches in
                    // onPostExecute match against.
                    status_upload = request(response);
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    // The exception's toString() text is kept as the status, so onPostExecute can
                    // compare it with the connection-refused message.
                    status_upload = e.toString();
                }

                // This return value is constant and onPostExecute never reads it. Every decision
                // comes from status_upload.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                try {

                    // Long replies are taken to be server error texts and are checked by fixed
                    // character windows. Shorter replies go to the length-95 acknowledgement check
                    // below.
                    if (status_upload.length()>172) {
                        // The windows are 37, 19 and 24 characters long, matching the three
                        // literals they are compared with. A reply of 173 to 202 characters makes
                        // substring(166, 203) throw StringIndexOutOfBoundsException, which the
                        // outer catch reports as a failure.
                        String kode_status = status_upload.substring(166, 203);
                        String kode_ket = status_upload.substring(169, 188);
                        String kode_mod = status_upload.substring(166, 190);
                        if (kode_status.equals("Cannot insert duplicate key in object")) {
                            ProgressDialogdialog.dismiss();
                            Toast toast = Toast.makeText(OutboxPost.this, "Data " + idcheck + " Submit Successfully - duplicate", Toast.LENGTH_LONG);
                            toast.show();
                            // A duplicate key means the server already holds this record, so it is
                            // deleted from both local tables. This branch doesn't reload the list
                            // or start the next upload.
                            db.deleteCheckedList(idcheck);
                            db.deleteCheckedListParam(idcheck);
                        }else if (kode_ket.equals("Service Unavailable")){
                            // Service Unavailable keeps the record. The progress dialog is
                            // dismissed only when OK is pressed.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                            alertDialogBuilder.setMessage("Posting Failed !!!\nPlease Check Your Connection");
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SendPostReqAsyncTask.this.cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }else if (kode_mod.equals("Anda Belum mendaftar MOD")){
                            // An alert with the fixed text is shown. The record stays in the
                            // outbox.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                            alertDialogBuilder.setMessage("Posting Failed !!!\nAnda Belum mendaftar MOD");
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SendPostReqAsyncTask.this.cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                        else {
                            // Any other long reply is shown in full in the alert, and the record
                            // stays.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                            alertDialogBuilder.setMessage("Posting Failed !!!\nPlease Check Your Connection\n\nDetail : " + status_upload);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SendPostReqAsyncTask.this.cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                    } else {
                        // Only a reply exactly 95 characters long is read as an acknowledgement.
                        // The flag is the single character at index 83, Y or N.
                        if (status_upload.length()>33 && status_upload.length()==95){
                                String ket = status_upload.substring(83, 84);
                                System.out.println("isi ket Y>>" + ket);
                                if (ket.equals("Y")) {
                                    Toast toast = Toast.makeText(OutboxPost.this, "Data " + idcheck + " Submit Successfully", Toast.LENGTH_LONG);
                                    toast.show();
                                    // The captured image stored in sesi is cleared before the
                                    // local record is deleted.
                                    sesi.deleteImgCapture();
                                    db.deleteCheckedList(idcheck);
                                    // SetView reloads dataMessage after the delete, so the size
                                    // check sees what remains. For example, with 3 pending
                                    // records, each success leaves 2, then 1, then 0, and the
                                    // chain stops.
                                    SetView();
                                    ProgressDialogdialog.dismiss();
                                    // keep uploading until the outbox is empty
                                    if (dataMessage.size() != 0) {
                                        UploadOutbox();
                                    } else {
                                        SetView();
                                    }
                                } else if (ket.equals("N")) {
                                    // An N flag keeps the record and shows the full reply.
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                                    alertDialogBuilder.setMessage("Posting Failed !!!\nPlease Check :" + status_upload);
                                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            SendPostReqAsyncTask.this.cancel(true);
                                            ProgressDialogdialog.dismiss();
                                        }
                                    });
                                    alertDialogBuilder.show();
                                }
                        }else if(status_upload.equals("org.apache.http.conn.HttpHostConnectException: Connection to http://server.example refused")) {
                            // An exact match on the connection-refused text ends with no alert.
                            // The progress dialog is simply closed.
                            cancel(true);
                            ProgressDialogdialog.dismiss();
                        }else{
                            // Every other short reply, including an IOException's text, is shown
                            // in an alert, and the record stays.
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                            alertDialogBuilder.setMessage("Posting Failed !!!\nPlease Check : " + status_upload);
                            alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    SendPostReqAsyncTask.this.cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            alertDialogBuilder.show();
                        }
                    }
                } catch (Exception e) {
                    // This catches the NullPointerException from a null status and out-of-range
                    // substrings, so every failure ends in a dialog.
                    Log.d("error ws>>", String.valueOf(e.getMessage()));
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(OutboxPost.this);
                    alertDialogBuilder.setMessage("Posting Failed !!!\nPlease Check : " + status_upload+"\n"+e);
                    alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            ProgressDialogdialog.dismiss();
                        }
                    });
                    alertDialogBuilder.show();
                }
            }
        }

        // A new task is built for each record, since an AsyncTask can run only once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

}
