/*
 * Collects a description, an optional drawn signature with the signer's name, and up to five
 * images from the shared static SessionManager.snapImages2 list, turns each picture into a Base64
 * JPEG string and posts them all as one form to wo_dt_att_save for SessionManager.woid. The
 * snapImages2 list is cleared when the screen is created, and its size is shown on the save button
 * each time a custom-event-aftersnap broadcast arrives. The upload runs in an AsyncTask. On a "Y"
 * reply, and also on back, a custom-event-listba broadcast is sent so WOBeritaAcaraList reloads
 * before this screen closes.
 */
package obbedex.data.sency.obbedex.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.MetadataException;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class WOBeritaAcaraEntry extends BaseApp {
    /**
     * These view fields are filled by WOBeritaAcaraEntry_ViewBinding when ButterKnife.bind runs in
     * onCreate, and stay null until then.
     */
    @BindView(R.id.signaturePad)
    SignaturePad signaturePad;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.clearButton)
    Button clearButton;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.signby)
    EditText signby;
    @BindView(R.id.descs)
    EditText descs;

    /**
     * Kept so the anonymous listeners and the AsyncTask can show toasts and dialogs with the
     * activity context rather than the application context.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_woberita_acara_entry);
        ButterKnife.bind(this);
        // snapImages2 is static and outlives this screen, so clearing it here keeps images from an
        // earlier entry out of this upload.
        SessionManager.snapImages2.clear();

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signaturePad.clear();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String descs = WOBeritaAcaraEntry.this.descs.getText().toString();
                // The description is the only field always required; the check is an exact match
                // on "", so text made only of spaces passes.
                if(descs.equals("")){
                    Toast.makeText(context, "Deskripsi harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stays "" when nothing was drawn, and that empty string is what the signimg field
                // then sends.
                String signenc = "";
                if(!signaturePad.isEmpty()) {
                    // A signer name is only demanded once something has been drawn on the pad.
                    if(signby.getText().toString().equals("")){
                        Toast.makeText(context, "Nama penandatangan harus diisi", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bitmap bitmap = signaturePad.getSignatureBitmap();
                    Bitmap scan_img=bitmap;
                    int newWidth = 400; // Default value of width
                    int newHeight = 400; // Default value of height

                    // Fits the signature inside a 400 by 400 box while keeping its shape. An
                    // 800x400 pad gives ratio 2.0 and a 400x200 result, a 300x600 pad gives ratio
                    // 0.5 and 200x400, and a square pad takes the else branch and stays 400x400.
                    float aspectRatio = (float) scan_img.getWidth() / (float) scan_img.getHeight();
                    if (aspectRatio > 1) {
                        newHeight = (int) (newWidth / aspectRatio);
                    } else {
                        newWidth = (int) (newHeight * aspectRatio);
                    }


                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    Bitmap signScaled = Bitmap.createScaledBitmap(scan_img, newWidth, newHeight, true);
                    // Quality 100 keeps JPEG loss lowest; Base64.DEFAULT output contains line
                    // breaks, which the form encoding escapes.
                    signScaled.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] signBytes = baos.toByteArray();
                    signenc = Base64.encodeToString(signBytes, Base64.DEFAULT);
                }

                // Slots past the list's size become empty strings, so the server always gets five
                // attc fields; a sixth or later image is never sent.
                String attc_a = SessionManager.snapImages2.size()>0? resizeImage(SessionManager.snapImages2.get(0),1024,768):"";
                String attc_b = SessionManager.snapImages2.size()>1? resizeImage(SessionManager.snapImages2.get(1),1024,768):"";
                String attc_c = SessionManager.snapImages2.size()>2? resizeImage(SessionManager.snapImages2.get(2),1024,768):"";
                String attc_d = SessionManager.snapImages2.size()>3? resizeImage(SessionManager.snapImages2.get(3),1024,768):"";
                String attc_e = SessionManager.snapImages2.size()>4? resizeImage(SessionManager.snapImages2.get(4),1024,768):"";

                // The description is read again from the same field that was checked above. The
                // signer name is sent even when no signature was drawn, in which case it may be
                // empty.
                sabeBA(SessionManager.woid,WOBeritaAcaraEntry.this.descs.getText().toString(),signenc,(WOBeritaAcaraEntry.this.signby).getText().toString(),sesi.getNik(),attc_a,attc_b,attc_c,attc_d,attc_e);

            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application context.
                final Intent intent = new Intent(getApplicationContext(), SnapImageActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });


    }
    /**
     * Decodes the bytes, stretches them to exactly targetWidth by targetHeight without keeping the
     * aspect ratio or filtering, then rotates them by the EXIF orientation read from the original
     * bytes. For example, a 4000x3000 photo tagged ROTATE_90 becomes 1024x768 and then 768x1024.
     * The result is compressed to JPEG at quality 100 and returned as Base64 text.
     */
    private static String resizeImage(byte[] imageBytes, int targetWidth, int targetHeight) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);

        int orientation = getOrientation(imageBytes);
        resizedBitmap = rotateBitmap(resizedBitmap, orientation);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

        // createScaledBitmap can return its input when the size already matches, so the scaled
        // bitmap is recycled separately only when it is a different object.
        if (resizedBitmap != bitmap ) {
            resizedBitmap.recycle();
        }
        bitmap.recycle();
        byte[] resizedImageBytes = outputStream.toByteArray();

        return Base64.encodeToString(resizedImageBytes, Base64.DEFAULT);
    }

    /**
     * Reads the EXIF IFD0 orientation tag with metadata-extractor. Any failure returns
     * ORIENTATION_UNDEFINED, which rotateBitmap leaves unrotated; this includes a missing IFD0
     * directory (null, so the getInt call throws), a missing tag or unreadable data.
     */
    private static int getOrientation(byte[] imageBytes) {
        try {
            InputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(imageBytes));

            Metadata metadata = ImageMetadataReader.readMetadata(inputStream, imageBytes.length);
            ExifIFD0Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
            try {
                return directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
            } catch (MetadataException e) {
                return ExifInterface.ORIENTATION_UNDEFINED;
            }
        } catch (Exception e) {
            return ExifInterface.ORIENTATION_UNDEFINED;
        }
    }

    /**
     * Maps the EXIF orientation values to a Matrix; NORMAL and any unlisted value, including
     * ORIENTATION_UNDEFINED, return the same bitmap untouched.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                return bitmap;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.setRotate(180);
                break;
            // A vertical flip is built as a 180 degree turn followed by a horizontal mirror, which
            // gives the same image.
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            // TRANSPOSE and TRANSVERSE are the 90 and -90 degree turns combined with a mirror;
            // postScale applies the mirror after the rotation.
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.setRotate(-90);
                break;
            default:
                return bitmap;
        }

        try {
            // The input is recycled only after the rotated copy exists, so callers must keep the
            // returned bitmap and not the one they passed in.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return rotatedBitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered while the screen is resumed to hear custom-event-aftersnap,
        // and removed only in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("custom-event-aftersnap"));
    }
    @Override
    protected void onDestroy() {
        //UnRegister the receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
    /**
     * Only relabels the save button with the current image count, for example "Save (3)" with
     * three images or plain "Save" when the list is empty; the extra is just logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SessionManager.snapImages2.size() > 0) {
                WOBeritaAcaraEntry.this.saveButton.setText("Save (" + SessionManager.snapImages2.size() + ")");

            } else {
                WOBeritaAcaraEntry.this.saveButton.setText("Save");
            }



            Log.d("aftersnap", "Got message: "+intent.getStringExtra("aftersnap"));
        }
    };
    /**
     * Runs the upload in a one-shot AsyncTask whose local class captures these parameters. The
     * outcome is passed through its hasil field, because the return value is always "".
     */
    public void sabeBA(String iddet,String remark,String signimg,String signby,String nrk,String attc_a,String attc_b,String attc_c,String attc_d,String attc_e){

        @SuppressLint("StaticFieldLeak")
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            String hasil="";
            private ProgressDialog dialogg;
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("iddet", iddet));
                nameValuePairs.add(new BasicNameValuePair("remark", remark));
                nameValuePairs.add(new BasicNameValuePair("signimg", signimg));
                nameValuePairs.add(new BasicNameValuePair("signby", signby));
                nameValuePairs.add(new BasicNameValuePair("nrk",nrk));
                nameValuePairs.add(new BasicNameValuePair("attc_a", attc_a));
                nameValuePairs.add(new BasicNameValuePair("attc_b", attc_b));
                nameValuePairs.add(new BasicNameValuePair("attc_c", attc_c));
                nameValuePairs.add(new BasicNameValuePair("attc_d", attc_d));
                nameValuePairs.add(new BasicNameValuePair("attc_e", attc_e));

                try {
                    // Both the connect and the read are limited to 5000 ms; a timeout surfaces as
                    // an IOException.
                    HttpParams httpParams = new BasicHttpParams();
                    int timeoutMs = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, timeoutMs);
                    HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
                    org.apache.http.client.HttpClient httpclient = new DefaultHttpClient(httpParams);
                    String link=WOBeritaAcaraEntry.this.sesi.getLink()+"/wsasset/Service1.asmx/wo_dt_att_save?";
                    HttpPost httppost = new HttpPost(link);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity entity = response.getEntity();
                    String results = EntityUtils.toString(entity);

                    // The reply must be a JSON object with a get_response array, and only the
                    // first element's value is read; an empty array makes getJSONObject(0) throw.
                    JSONObject json = new JSONObject(results);

                    JSONArray jArray = json.getJSONArray("get_response");
                    if (response != null) {
                        JSONObject json_data = jArray.getJSONObject(0);
                       hasil = json_data.getString("value");
                    }
                } catch (IOException e) {
                    hasil = "Koneksi Error";
                    Log.e("No Connection",String.valueOf(e.getMessage()));

                    e.printStackTrace();
                } catch (JSONException e) {
                    hasil = "Koneksi Error";
                    Log.e("No Connection",String.valueOf(e.getMessage()));

                    e.printStackTrace();
                }
                return "";
            }
            @Override
            protected void onPostExecute(String jsonData) {
                super.onPostExecute(jsonData);
                if (dialogg.isShowing()&& dialogg!= null) {
                    dialogg.dismiss();
                }
                // "Y" means saved. Any other value is shown as-is. On a network or JSON error
                // hasil is "Koneksi Error", and the screen stays open.
                if (hasil.equals("Y")) {
                    Toast.makeText(context, "Update berhasil", Toast.LENGTH_SHORT).show();
                    sendMessage();
                    finish();
                }else{
                    Toast.makeText(context, hasil, Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is created on the UI thread before the request starts and is
                // dismissed in onPostExecute once hasil is known.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }

        }
        new SendPostReqAsyncTask().execute();

    }
    /**
     * Tells WOBeritaAcaraList, which listens for custom-event-listba, to reload its rows; that
     * screen only logs the listba extra.
     */
    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event-listba");
        // You can also include some extra data.
        intent.putExtra("listba", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    @Override
    public void onBackPressed() {

        // Back also sends the reload broadcast, so the list refreshes even when nothing was saved.
        super.onBackPressed();

        sendMessage();
        finish();

    }
}
