/*
 * Lists training names in a RecyclerView and registers the user for the one they pick. Each row's
 * button opens a yes/no confirmation dialog. On "Ya", joinTraining posts the session's NIK and the
 * row's id to a web service on a background AsyncTask while a progress dialog is shown. A status
 * string starting with "Y" reopens the Pelatihan screen and finishes the current activity. The
 * shared SessionManager field is set when view holders are created and read later by click
 * handlers and by the background request.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOError;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Activity.Pelatihan;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class PelatihanAdapter extends RecyclerView.Adapter<PelatihanAdapter.MyViewHolder>{
    Context mContext;
    /**
     * nama and id are parallel lists: entry i of nama is the row label and entry i of id is sent
     * as NoTransPel. The item count comes from nama alone, so id must be at least as long.
     */
    ArrayList<String> nama,id;
    protected SessionManager sesi;


    public PelatihanAdapter(Context mContext, ArrayList<String> nama, ArrayList<String> id) {
        this.mContext = mContext;
        this.nama = nama;
        this.id = id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.training_list,parent,false);
        final  MyViewHolder m = new MyViewHolder(v);
        // Each holder creation replaces sesi with a new SessionManager for the same context. Click
        // handlers read it only at click time, after at least one holder exists, so it is set by
        // then.
        sesi = new SessionManager(mContext);
        return m;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nmTraining.setText(nama.get(position));
        // position is captured as a final value in both listeners, so a click always acts on the
        // index the row had when it was last bound.
        holder.daftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder= new AlertDialog.Builder(mContext);
                // The message puts a CRLF before the training name, so the name appears on its own
                // line below the question.
                builder.setMessage("Konfirmasi pendaftaran pelatihan \r\n"+nama.get(position)+" ?");
                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The session's NIK is sent as the "nrk" form field and the row's id as
                        // "NoTransPel".
                        joinTraining(sesi.getNik(),id.get(position));
                    }
                });
                builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return nama.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView nmTraining;
        public Button daftar;
        public MyViewHolder(View view) {
            super(view);
            nmTraining = (TextView) view.findViewById(R.id.nmpelatihan);
            daftar = (Button) view.findViewById(R.id.btn_daftar);
        }
    }

    /**
     * Builds an untitled dialog from dialog_birthday_nama that can't be dismissed by back or
     * outside touches, hides its quantity field and sets a fixed title. The edit button cancels
     * the dialog and the cancel button dismisses it, so both buttons only close it.
     */
    public void writenama(final String namatrain){
        final Dialog dialogMobile = new Dialog(mContext);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_birthday_nama);
        dialogMobile.setCanceledOnTouchOutside(false);
        dialogMobile.setCancelable(false);

        EditText edt_qty = (EditText) dialogMobile.findViewById(R.id.edt_qty);
        TextView tv_title = (TextView) dialogMobile.findViewById(R.id.tv_titleedt);
        TextView tv_edit = (TextView) dialogMobile.findViewById(R.id.tv_btn_edit);
        TextView tv_cancel = (TextView) dialogMobile.findViewById(R.id.tv_btn_cancel);

        edt_qty.setVisibility(View.GONE);

        tv_title.setText("Konfirmasi pendaftaran pelatihan ");
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.cancel();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogMobile.dismiss();
            }
        });
        dialogMobile.show();
        // The rounded drawable replaces the dialog window's default background.
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    public void joinTraining(final String nrk, final String NoTransPel){

        // A new instance of this local task is created for each call, because an AsyncTask can be
        // executed only once.
        class SendPostReqAsyncTask extends AsyncTask<Void,Void, ArrayList<HashMap<String,String>>> {
            private ProgressDialog dialogg;
            Activity activity;
            /**
             * status_upload stays null unless the response is fully parsed. onPostExecute treats
             * null as a failed request.
             */
            String status_upload;

            @Override
            protected ArrayList<HashMap<String,String>> doInBackground(Void... params) {
                // The result is carried by status_upload, not by this list, which is returned
                // empty.
                ArrayList<HashMap<String,String>> data_array = new ArrayList<>();
                String responseBody = "";
                try{
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("nrk",nrk));
                    nameValuePairs.add(new BasicNameValuePair("NoTransPel",NoTransPel));
                    HttpParams httpParameters = new BasicHttpParams();
                    // The connect timeout is 3000 ms and the read timeout is 5000 ms. When either
                    // expires, an IOException subtype is thrown and handled by the IOException
                    // catch below.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    // The endpoint is the session's base link plus the service path. The two
                    // fields go in a URL-encoded form body.
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/ws_karyawan/ws_karyawan.asmx/training_join_JSON?");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    responseBody = EntityUtils.toString(response.getEntity());
                    // Expects a body such as {"get_response":[{"value":"..."}]} and keeps the
                    // "value" string of the first array element. A missing key or an empty array
                    // throws and falls into the generic catch, which leaves status_upload null.
                    JSONObject resJson = new JSONObject(responseBody);
                    JSONArray  responses = resJson.getJSONArray("get_response");
                    status_upload = responses.getJSONObject(0).getString("value");
                }
                catch(ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                }
                catch(IOException e){
                    if(dialogg.isShowing() && dialogg != null){
                        dialogg.dismiss();
                    }
                    System.out.println("catch e status user>>"+e);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if(dialogg.isShowing() && dialogg != null){
                        dialogg.dismiss();
                    }
                }
                return data_array;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(mContext);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
                dialogg.show();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String,String>> result) {
                if(dialogg.isShowing() && dialogg != null ){dialogg.dismiss();}
                // no response was received
                if (status_upload == null) {
                    Toast.makeText(mContext, "Pendaftaran pelatihan gagal, silakan coba lagi", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // the status starts with "Y" on success, the message follows from index 2
                    if (status_upload.substring(0,1).equals("Y")) {
                        Toast.makeText(mContext, status_upload.substring(2), Toast.LENGTH_SHORT).show();

                        // FLAG_ACTIVITY_NEW_TASK lets the start work from a plain context. The
                        // following cast still requires mContext to be an Activity.
                        Intent in = new Intent(mContext, Pelatihan.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(in);
                        ((Activity) mContext).finish();

                    } else {
                        // A non-"Y" status shows its text after index 2 as the failure reason, and
                        // the user stays on the current screen.
                        Toast.makeText(mContext, status_upload.substring(2), Toast.LENGTH_SHORT).show();
                    }
                } catch (IOError e) {
                    System.out.println("" + e);
                }
            }
        }
        SendPostReqAsyncTask myget = new SendPostReqAsyncTask();
        myget.execute();
    }


}
