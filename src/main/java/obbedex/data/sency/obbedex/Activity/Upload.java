/*
 * Shows the locally saved checks whose flag is "N" and sends each one to a web service, then
 * copies each accepted check to a Firebase database node and removes it from local storage.
 * onCreate reads the logged-in user, fills dataChecking through ListChecked and calls Upload.
 * Upload hands each row to SetDataUpload, which collects six parameter statuses and passes
 * everything to UploadChecklist. UploadChecklist starts an AsyncTask that posts the fields as a
 * form and sorts the reply in onPostExecute by its length and fixed character positions. On
 * success, PushFB writes the record to Firebase, deletes the local rows and refreshes the list;
 * db, dataChecking, dialog and sNik are shared by all of these steps.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.Model.Parameter;
import obbedex.data.sency.obbedex.Model.User;
import obbedex.data.sency.obbedex.R;

/**
 * Keeps its state in fields because the async upload callbacks, the list adapter and its
 * long-press handler all read and replace the same list, helper and dialog.
 */
public class Upload extends BaseApp {
    private StorageReference mStorage;
    private DatabaseReference mDatabase;
    private DatabaseReference mDB;
    /**
     * mProgressDialog is dismissed only in PushFB, while dialog is replaced by each upload task's
     * onPreExecute, so after several uploads start it refers to the dialog of the last task
     * started.
     */
    private ProgressDialog mProgressDialog, dialog;
    private Toolbar toolbar;

    /**
     * request overwrites both for every reply: upload_ket with the last line read and
     * upload_status1 with the whole body.
     */
    String upload_ket, upload_status1;
    ListView listChecked;
    /**
     * Rows flagged "N", read by Upload, the adapter and the long-press handler, and reloaded by
     * ListChecked and PushFB.
     */
    List<CheckDetail> dataChecking;
    List<User> DataLogin;
    List<Parameter> dataCheckingParam;
    SecureOpenHelper db;
    Context context = this;
    /**
     * Filled from the login rows, so with several rows the last one wins, and with none they stay
     * null; sNik is sent as the "user" field of every upload.
     */
    String sNik, sNama, sApps, sStatus, sProj;
    String mIdcheck;

    /**
     * Relative path that is appended to sesi.getLink(); the fields go in the form-encoded body,
     * not after the trailing "?".
     */
    private String url_upload_header_detail = "/ws_secure/secure2.asmx/insert_checked_data?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload);
        getSupportActionBar().setTitle("Upload List");

        // The field is assigned again a few lines below, so calls after that go through the second
        // helper instance.
        db = new SecureOpenHelper(this);
        DataLogin = db.getUserLogin();
        for(int in=0; in<DataLogin.size(); in++){
            sNik = DataLogin.get(in).getNIK();
            sNama= DataLogin.get(in).getNama();
            sProj=DataLogin.get(in).getProj();
            sStatus = DataLogin.get(in).getStatus();
            sApps = DataLogin.get(in).getAppsVersi();

            System.out.println("======================MainMenu====================");
            System.out.println("isi nik>>" + sNik + "<");
            System.out.println("isi nama>>" + sNama + "<");
            System.out.println("isi statusUser>>" + sStatus + "<");
            System.out.println("isi Versi>>" + sApps + "<");
            System.out.println("isi Proj>>" + sProj + "<");
            System.out.println("======================MainMenu====================");
        }

        db = new SecureOpenHelper(this);

        mProgressDialog = new ProgressDialog(this);
        mStorage = FirebaseStorage.getInstance().getReference();
        // Every push from PushFB goes under this "Checking_data" node with a generated key.
        mDB = FirebaseDatabase.getInstance().getReference().child("Checking_data");

        listChecked = (ListView) findViewById(R.id.lv_checked);
        // ListChecked must run first because Upload iterates dataChecking; if Upload ran first,
        // dataChecking would still be null and the for-each would throw a NullPointerException.
        ListChecked();
        Upload();
    }

    /**
     * Installs a new adapter on each call instead of notifying the old one, so every refresh
     * rebuilds the rows from the current dataChecking.
     */
    private void ListChecked() {
        dataChecking = db.ListChecked("N");
        db.deleteCheckedListLocNull();
        listChecked.setAdapter(new AdapterChecked());
    }

    /**
     * Starts one async upload per row inside the loop, without waiting for earlier ones; image,
     * ack, ackby and from_dept always go out empty.
     */
    @Override
    public void Upload() {
        for (CheckDetail detail : dataChecking) {
            SetDataUpload(detail.getCheckingiD(), detail.getCheckingloc(), detail.getCheckingTime(),
                    detail.getCheckingUser(), detail.getCheckingNote(), "", "", "", "");
        }
    }

    /**
     * For groups "1" to "6", keeps the status of the last parameter that ListParameterUpload
     * returns. If group "3" returns statuses A then B, c3 becomes B; a group with no rows leaves
     * its value null.
     */
    private void SetDataUpload(String IdcheckUpload, String LocationUpload, String TimeUpload, String
            UserUpload, String NoteUpload, String imgUpload, String AckyUpload, String AckbyUpload, String
                                       fromdeptUpload) {

        List<Parameter> paramfirst = null;
        String SetC1 = null;
        paramfirst = db.ListParameterUpload(IdcheckUpload, "1");
        for (Parameter pr : paramfirst) {
            SetC1 = pr.getStatus();
        }

        List<Parameter> parammmm = null;
        String SetC2 = null;
        parammmm = db.ListParameterUpload(IdcheckUpload, "2");
        for (Parameter pr : parammmm) {
            SetC2 = pr.getStatus();
        }

        List<Parameter> paramkosong = null;
        String SetC3 = null;
        paramkosong = db.ListParameterUpload(IdcheckUpload, "3");
        for (Parameter pr : paramkosong) {
            SetC3 = pr.getStatus();
        }

        List<Parameter> paramlast = null;
        String SetC4 = null;
        paramlast = db.ListParameterUpload(IdcheckUpload, "4");
        for (Parameter pr : paramlast) {
            SetC4 = pr.getStatus();
        }

        List<Parameter> param = null;
        String SetC5 = null;
        param = db.ListParameterUpload(IdcheckUpload, "5");
        for (Parameter pr : param) {
            SetC5 = pr.getStatus();
        }

        List<Parameter> param6 = null;
        String SetC6 = null;
        param6 = db.ListParameterUpload(IdcheckUpload, "6");
        for (Parameter pr : param6) {
            SetC6 = pr.getStatus();
        }

        // c7 and c8 are always null from this path.
        UploadChecklist(IdcheckUpload, LocationUpload, TimeUpload, UserUpload, NoteUpload,
                imgUpload, AckyUpload, AckbyUpload, fromdeptUpload, SetC1, SetC2, SetC3, SetC4, SetC5,
                SetC6, null, null);
    }

    public void UploadChecklist(final String idcheck, final String location, final String time,
                                final String user, final String note, final String imgPath,
                                final String ack, final String ackby, final String from_dept,
                                final String c1, final String c2, final String c3, final String c4, final String c5,
                                final String c6, final String c7, final String c8) {

        // Declared locally so it can read the final arguments; status_upload is set in
        // doInBackground and read later on the UI thread in onPostExecute.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            protected Context applicationContext;
            String status_upload;

            @Override
            protected void onPreExecute() {
                System.out.println("Uploading>>" + idcheck + "< >" + location +
                        "< >" + time + "< >" + user +
                        "< >" + note + "< >" + ack + "< >" + ackby + "");
                System.out.println("Uploading>>" + c1 + "< >" + c2 +
                        "< >" + c3 + "< >" + c4 + "< >" + c5 + "< >" + c6 + "<");
                // Assigns the activity field, so this task's dialog replaces the one that earlier
                // tasks' OK handlers will dismiss.
                dialog = new ProgressDialog(context);
                dialog.setMessage("Uploading...");
            }

            @Override
            protected String doInBackground(String... params) {

                // The user argument is only logged; the posted "user" is the logged-in sNik, and
                // "to_dept" is always empty.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idcheck", idcheck));
                nameValuePairs.add(new BasicNameValuePair("location", location));
                nameValuePairs.add(new BasicNameValuePair("time", time));
                nameValuePairs.add(new BasicNameValuePair("user", sNik));
                nameValuePairs.add(new BasicNameValuePair("note", note));
                nameValuePairs.add(new BasicNameValuePair("img_bin", imgPath));
                nameValuePairs.add(new BasicNameValuePair("ack", ack));
                nameValuePairs.add(new BasicNameValuePair("ackby", ackby));
                nameValuePairs.add(new BasicNameValuePair("from_dept", from_dept));
                nameValuePairs.add(new BasicNameValuePair("to_dept", ""));
                nameValuePairs.add(new BasicNameValuePair("c1", c1));
                nameValuePairs.add(new BasicNameValuePair("c2", c2));
                nameValuePairs.add(new BasicNameValuePair("c3", c3));
                nameValuePairs.add(new BasicNameValuePair("c4", c4));
                nameValuePairs.add(new BasicNameValuePair("c5", c5));
                nameValuePairs.add(new BasicNameValuePair("c6", c6));
                nameValuePairs.add(new BasicNameValuePair("c7", c7));
                nameValuePairs.add(new BasicNameValuePair("c8", c8));

                try {
                    // The timeouts are 3000 ms to connect and 5000 ms to read. A timeout arrives
                    // as an IOException, whose toString becomes status_upload and is judged by
                    // length like a server reply.
                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + url_upload_header_detail);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity responseEntity = response.getEntity();

                    // request returns the body text, or "Error" if reading it fails.
                    status_upload = request(response);

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                }
                // The result is fixed; onPostExecute decides only from status_upload, not from
                // this value.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                System.out.println("isi status upload detailA&param>>" + status_upload);
                System.out.println("isi status_upload>>" + status_upload.length());
                Toast.makeText(Upload.this, status_upload, Toast.LENGTH_LONG).show();

                if (status_upload.length() > 172) {
                    String ket, ketNoService;

                    // The ranges are 37 and 19 characters long, the exact lengths of the phrases
                    // compared below. A 180-character reply gives ket "" because it is shorter
                    // than 203, and ketNoService becomes characters 169 to 187.
                    ket = status_upload.length() >= 203 ? status_upload.substring(166, 203) : "";
                    ketNoService = status_upload.length() >= 188 ? status_upload.substring(169, 188) : "";

                    System.out.println("status_upload>>" + status_upload + "<");
                    System.out.println("isiket>>" + ket + "<");
                    System.out.println("isiket_noservice>>" + ketNoService + "<");

                    // The server already has this id, so the local rows are deleted and the list
                    // refreshed without a Firebase push.
                    if (ket.equals("Cannot insert duplicate key in object")) {
                        dialog.dismiss();
                        Toast.makeText(Upload.this, "Data " + idcheck + " Submit" +
                                " Successfully" +
                                " - duplicate", Toast.LENGTH_LONG).show();
                        db.deleteCheckedList(idcheck);
                        db.deleteCheckedListParam(idcheck);
                        ListChecked();
                    } else if (ketNoService.equals("Service Unavailable")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                Upload.this.dialog.dismiss();
                            }
                        });
                        AlertDialog alert = builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !" +
                                "\n\nDetail : " + status_upload + "");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                Upload.this.dialog.dismiss();

                            }
                        });
                        AlertDialog alert = builder.show();
                    }


                } else if (status_upload.length() > 33 && status_upload.length() < 90) {
                    System.out.println("isi status_upload>>" + status_upload.toString());
                    System.out.println("isi status_upload>>" + status_upload.length());

                    // Only the single character at index 75 is checked. An 80-character reply with
                    // 'Y' there counts as success. Replies of 34 to 75 characters give "", match
                    // neither branch and show only the first toast.
                    String ket = status_upload.length() > 75 ? status_upload.substring(75, 76) : "";
                    System.out.println("isi ket Y>>" + ket + "");

                    if (ket.equals("Y")) {
                        Toast.makeText(Upload.this, "Data " + idcheck + " Submit Successfully",
                                Toast.LENGTH_LONG).show();
                        dialog.dismiss();

                        // Reads the rows for this id again; each is pushed with the location
                        // captured by the task, not the row's own location.
                        for (CheckDetail detail : db.ListCheckedUploadFB(idcheck)) {
                            String checkingId = detail.getCheckingiD();
                            detail.getCheckingloc();
                            String checkingNote = detail.getCheckingNote();
                            String checkingTime = detail.getCheckingTime();
                            String checkingUser = detail.getCheckingUser();

                            // PushFB deletes this id's local rows while the loop runs; the loop
                            // keeps going over the list returned just before.
                            PushFB(checkingId, location, checkingNote, checkingTime, checkingUser, "", "");
                            System.out.println(">>run push FB");
                        }
                    } else if (ket.equals("N")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
                        builder.setMessage("Gagal Upload !!! \nPlease Check :" + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                Upload.this.dialog.dismiss();


                            }
                        });
                        AlertDialog alert = builder.show();
                    }

                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
                    builder.setMessage("Gagal Upload !!! \nPlease Check : " + status_upload);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            Upload.this.dialog.dismiss();

                        }
                    });
                    AlertDialog alert = builder.show();
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Writes five children under a new push key; foto1 and foto2 are not written. Firebase
     * setValue calls are asynchronous, so the local rows below are deleted without waiting for the
     * writes to finish. When no "N" rows remain afterwards, both local tables are cleared
     * entirely.
     */
    public void PushFB(String idchck, String location, String note, String time, String user,
                       String foto1, String foto2) {
        DatabaseReference newPost = mDB.push();
        newPost.child("checking_id").setValue(idchck);
        newPost.child("checking_loc").setValue(location);
        newPost.child("checking_note").setValue(note);
        newPost.child("checking_time").setValue(time);
        newPost.child("checking_user").setValue(user);

        db.deleteCheckedList(idchck);
        db.deleteCheckedListParam(idchck);
        dialog.dismiss();
        mProgressDialog.dismiss();
        ListChecked();

        // ListChecked just ran the same query; this reload only feeds the emptiness check.
        dataChecking = db.ListChecked("N");
        if (dataChecking.size() == 0) {
            db.deleteCheckedListAll();
            db.deleteCheckedListParamAll();
        }
    }

    @Override
    public String request(HttpResponse response) {
        String result = "";
        InputStream in = null;
        try {
            in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
                upload_ket = line;
            }
            in.close();
            result = str.toString();

            upload_status1 = result;
        } catch (Exception ex) {
            result = "Error";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println("close >>" + e);
                }
            }
        }
        return result;
    }

    /**
     * Reads dataChecking directly on every call; getItem returns null and getItemId returns the
     * position.
     */
    public class AdapterChecked extends BaseAdapter {

        LayoutInflater mInflater;

        public AdapterChecked() {
            mInflater = LayoutInflater.from(context);

        }

        public int getCount() {
            return dataChecking.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int arg0) {

            return arg0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_checked, null);
            }
            // Set on the whole ListView from each getView call, and each call replaces the
            // previous listener; rowID is the pressed position in dataChecking. Confirming with YA
            // deletes only the detail rows for that id, not its parameters, then refreshes.
            // Returning false reports the long click as not consumed.
            listChecked.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                public boolean onItemLongClick(AdapterView<?> parent, View view, int rowID, long id) {
                    final String idcheck = dataChecking.get(rowID).getCheckingiD();
                    AlertDialog.Builder builder = new AlertDialog.Builder(Upload.this);
                    builder.setMessage("Hapus ID Schedule : " + dataChecking.get(rowID).getCheckingiD() + " ?");
                    builder.setIcon(R.drawable.ic_delete_white_24dp);
                    builder.setPositiveButton("YA", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            db.deleteCheckedList(idcheck);
                            ListChecked();
                        }
                    });
                    builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.show();
                    return false;

                }
            });

            TextView tvLokasi = (TextView) convertView.findViewById(R.id.tv_lokasi);
            tvLokasi.setText(dataChecking.get(position).getCheckingloc() + " - Area" +
                    " : " + dataChecking.get(position).getCheckingArea() + "");

            TextView tvTime = (TextView) convertView.findViewById(R.id.tv_chktime);
            // replaceAll treats "-" as a regex, which matches it literally, so "a-b-c" is shown as
            // "(a/b/c)"; a null time would throw a NullPointerException.
            tvTime.setText("(" + dataChecking.get(position).getCheckingTime().replaceAll("-", "/") + ")");

            TextView tvUser = (TextView) convertView.findViewById(R.id.tv_user);
            tvUser.setText("User : " + dataChecking.get(position).getCheckingUser());

            return convertView;

        }
    }

}
