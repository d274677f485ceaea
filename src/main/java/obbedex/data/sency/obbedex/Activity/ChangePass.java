/*
 * Lets the user change the login password. The button checks the three fields locally, then
 * ChangePassword posts nrk and the old and new passwords in a background task and reads the
 * backend's reply. The reply's first character carries the outcome, and the text from its third
 * character onward is shown to the user. Only a reply starting with "Y" stores the new password in
 * the session and closes the screen.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONObject;

import obbedex.data.sency.obbedex.R;

/**
 * Changes the login password: old, new and repeated new password go to the backend; on success the
 * session keeps the new one (the screens that log in again or open the staff portal send it).
 */
public class ChangePass extends BaseApp {

    EditText edtPassLama, edtPassBaru, edtPassUlang;
    Button btnChangePass;
    private static final String URL_change_pass = "/ws_secure/secure2.asmx/change_pass_JSON?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass);
        setTitle("Ubah Password");
        edtPassLama = (EditText) findViewById(R.id.edt_pass_lama);
        edtPassBaru = (EditText) findViewById(R.id.edt_pass_baru);
        edtPassUlang = (EditText) findViewById(R.id.edt_pass_ulang);
        btnChangePass = (Button) findViewById(R.id.btn_change_pass);

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lama = edtPassLama.getText().toString();
                String baru = edtPassBaru.getText().toString();
                // The checks run in this order and stop at the first failure. An empty repeat
                // field with a filled new password is caught by the mismatch check.
                if (lama.equals("") || baru.equals("")) {
                    helper.pesan(c, "Password tidak boleh kosong");
                } else if (!baru.equals(edtPassUlang.getText().toString())) {
                    helper.pesan(c, "Password baru tidak sama");
                } else if (baru.equals(lama)) {
                    helper.pesan(c, "Password baru sama dengan password lama");
                } else if (!helper.isOnline(c)) {
                    helper.pesan(c, "Silahkan Cek Internet Anda");
                } else {
                    ChangePassword(sesi.getNik(), lama, baru);
                }
            }
        });
    }

    public void ChangePassword(final String nrk, final String lama, final String baru) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, String> {
            /**
             * Created on the UI thread along with the task object, so it can be shown in
             * onPreExecute.
             */
            ProgressDialog dialog = new ProgressDialog(c);

            @Override
            protected void onPreExecute() {
                dialog.setMessage("Loading...");
                // The dialog can't be cancelled, so the user can't leave or resend while the
                // request runs.
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String value = "";
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("pass_lama", lama));
                nameValuePairs.add(new BasicNameValuePair("pass_baru", baru));
                try {
                    // Connecting and socket reads each time out after 5 seconds; a timeout lands
                    // in the catch and leaves value "".
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_change_pass);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = new DefaultHttpClient(httpParameters).execute(httpPost);
                    // Only the last element of get_response counts, and an empty array leaves
                    // value "".
                    JSONArray arrdata = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("get_response");
                    for (int i = 0; i < arrdata.length(); i++) {
                        value = arrdata.getJSONObject(i).getString("value");
                    }
                } catch (Exception e) {
                    System.out.println("catch >>" + e);
                }
                // An empty string here means the request, the parsing or the reply failed.
                return value;
            }

            @Override
            protected void onPostExecute(String value) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any reply shorter than two characters, including "", is treated as a connection
                // failure, which also keeps substring(2) from throwing.
                if (value.length() < 2) {
                    helper.pesan(c, "Koneksi Tidak Stabil");
                } else if (value.startsWith("Y")) {
                    // The session keeps the new password only after the backend has accepted it.
                    sesi.setPass(baru);
                    // Shows the message after the two leading characters; for example, reply
                    // "Y:OK" shows "OK".
                    helper.pesan(c, value.substring(2));
                    finish();
                } else {
                    helper.pesan(c, value.substring(2));
                }
            }
        }
        new SendPostReqAsyncTask().execute();
    }
}
