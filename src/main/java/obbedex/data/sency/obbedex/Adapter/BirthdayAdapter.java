/*
 * Shows a list of images, loaded with Glide, each with a button that opens a dialog asking for a
 * name. An accepted name is posted in the background with nrk and the image id to a web service.
 * The SessionManager sesi is the shared state. Its bdayname prefills the dialog and keeps the last
 * accepted name. The background task writes the server's reply into bdayimage, which onPostExecute
 * reads to choose between opening BirthdayImage and showing the reply as a toast.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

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

import obbedex.data.sency.obbedex.Activity.BirthdayImage;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class BirthdayAdapter extends RecyclerView.Adapter<BirthdayAdapter.MyViewHolder> {
    /**
     * Sent as the "nrk" form field with every name post, regardless of which image was chosen.
     */
    String nrk;
    List<BirthdayArray> imageList;
    Context mContext;
    /**
     * Assigned in onCreateViewHolder rather than the constructor. writenama and setNama read it,
     * so they depend on a view holder having been created first.
     */
    protected SessionManager sesi;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public Button useimage;
        public MyViewHolder(View view) {
            super(view);
            useimage = (Button) view.findViewById(R.id.image_btn);
            image = (ImageView) view.findViewById(R.id.image_id);
        }
    }
    public BirthdayAdapter(Context mContext,List<BirthdayArray> imageList,String nrk) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.nrk=nrk;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.birthday_images, parent, false);
        final MyViewHolder holder = new MyViewHolder(itemView);
        // Each new holder replaces sesi with a fresh SessionManager. The dialog and the task use
        // whichever instance is current when they run.
        sesi=new SessionManager(mContext);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The click listener captures this item, so the posted id belongs to the image that was
        // bound at this position.
        final BirthdayArray images = imageList.get(position);
        Glide.with(mContext)
                .asBitmap()
                .load(images.getImage())
                .into(holder.image);
        holder.useimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writenama(images.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }
    /**
     * Builds a dialog that can be closed only through its submit and cancel texts. On a valid name
     * it hands off to setNama.
     */
    public void writenama(final String id) {
        final Dialog dialogMobile = new Dialog(mContext);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_birthday_nama);
        // Together with setCancelable(false), this stops an outside tap or the back key from
        // closing the dialog.
        dialogMobile.setCanceledOnTouchOutside(false);
        dialogMobile.setCancelable(false);
        final EditText edtNama = (EditText) dialogMobile.findViewById(R.id.edt_qty);
        TextView title = (TextView) dialogMobile.findViewById(R.id.tv_titleedt);
        TextView submit = (TextView) dialogMobile.findViewById(R.id.tv_btn_edit);
        TextView cancel = (TextView) dialogMobile.findViewById(R.id.tv_btn_cancel);
        title.setText("Masukkan Nama.");
        edtNama.setInputType(InputType.TYPE_CLASS_TEXT);
        // The filter caps input at 100 characters and the submit check requires at least 3, so
        // only names of 3 to 100 characters are sent.
        edtNama.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        edtNama.setText(sesi.bdayname);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nama = edtNama.getText().toString();
                // For example "Al" has length 2, so the dialog closes, a toast asks for at least 3
                // characters, and nothing is sent. The user must press the image button again.
                if(nama.length()<3){
                    dialogMobile.cancel();
                    Toast.makeText(mContext,"Nama minimal 3 karakter ",Toast.LENGTH_SHORT).show();
                }else {
                    dialogMobile.cancel();
                    // The name is stored before the request, so it prefills the next dialog even
                    // if the post fails.
                    sesi.bdayname=nama;
                    setNama(nrk,id,nama);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMobile.dismiss();
            }
        });
        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }
    /**
     * Runs the post off the UI thread. It shows a progress dialog first, then reports the outcome
     * through a toast or by opening BirthdayImage.
     */
    public void setNama(final String nrk, final String id, final String nama) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            private ProgressDialog dialogg;
            JSONObject idimage;
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("id", id));
                nameValuePairs.add(new BasicNameValuePair("nama", nama));
                try {
                    //Timeout Jika Tidak Ada Kongkesi
                    HttpParams httpParameters = new BasicHttpParams();
                    // Connect and read timeouts are both 5000 ms. Exceeding either throws an
                    // IOException, which makes doInBackground return null.
                    HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    // The base address comes from the session, so the same call reaches whichever
                    // host getLink returns.
                    HttpPost httpPost = new HttpPost(sesi.getLink() + "/ws_karyawan/ws_karyawan.asmx/create_image_JSON?");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String jsonResult = EntityUtils.toString(entity);
                    JSONObject json = new JSONObject(jsonResult);
                    // If the "get_response" key is missing or is not an array, getJSONArray throws
                    // JSONException, which is handled below as a failure.
                    JSONArray arrdata = json.getJSONArray("get_response");
                    if (arrdata != null) {
                        // Each entry overwrites bdayimage, so the last entry's "value" wins. An
                        // empty array leaves bdayimage as it was.
                        for (int i = 0; i < arrdata.length(); i++) {
                            JSONObject post = arrdata.getJSONObject(i);
                            sesi.bdayimage = post.getString("value");
                        }
                    }
                }catch (IOException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    return null;
                } catch (JSONException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                    return null;
                }
                // On success the return value carries no data. The outcome reaches onPostExecute
                // only through sesi.bdayimage. A null return marks a failed post.
                return "";
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Closes the progress dialog that onPreExecute opened, before any result is
                // handled.
                if (dialogg.isShowing() && dialogg != null) {
                    dialogg.dismiss();
                }
                // Null comes from either catch block, so a network error and an unreadable reply
                // both get the same message.
                if (s == null) {
                    Toast.makeText(mContext, "Gagal terhubung ke server", Toast.LENGTH_SHORT).show();
                    return;
                }
                String kondisi = sesi.bdayimage;
                // A reply longer than 50 characters counts as success and opens BirthdayImage. A
                // shorter one, such as a 30-character server message, is shown as a toast instead.
                if(kondisi.length()>50){
                    Intent it = new Intent(mContext,BirthdayImage.class);
                    mContext.startActivity(it);
                }else {
                    Toast.makeText(mContext, kondisi, Toast.LENGTH_SHORT).show();
                }

            }
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Created on the UI thread before doInBackground starts, so onPostExecute always
                // finds it set.
                dialogg = new ProgressDialog(mContext);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        // A new task is made for each submitted name. No parameters are passed, because
        // doInBackground reads nrk, id and nama from the enclosing method.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
}
