/*
 * Shows the details of one tenant read from the local database. onCreate wires the views and click
 * handlers, then starts getDataFromSQLite, which loads the tenant whose code is held in the
 * session on a worker thread and fills the views on the main thread. The phone and chat handlers
 * parse, at click time, whatever text the loader put into their views, and they hand several
 * numbers to popupCall. That method builds a dialog listing the numbers. urlcatalog is shared
 * between the loader, which sets it, and the catalog click handler, which opens it. setHistory
 * posts three form fields to a web service and is independent of the display flow.
 */
package obbedex.data.sency.obbedex.Mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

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
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class DetailTenant extends AppCompatActivity {
    /**
     * The same object as this, kept as a Context for the SessionManager constructor.
     */
    final Context context = this;
    WebView descs;
    ImageView image;
    TextView nmtenant,floor,phone,wa,catalog;
    /**
     * Floor of the loaded tenant; it stays null until the loader's onPostExecute runs and finds a
     * row.
     */
    public String idlantai;
    /**
     * Filled on the worker thread and read afterwards in onPostExecute; only the first element is
     * ever displayed.
     */
    private List<ArrayListTenant> TenantList = new ArrayList<>();
    private AppCompatActivity activity = DetailTenant.this;
    private SecureOpenHelper databaseHelper;
    public SessionManager sesi;
    View separator1,separator2;
    ProgressBar progressBar;
    /**
     * Stays empty unless the loaded tenant has a non-empty catalog, in which case the catalog view
     * is visible.
     */
    public String urlcatalog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tenant);
        // These layout flags let the content draw under the status bar, which is made transparent
        // two lines later.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Clears the translucent-status flag, because the status bar colour set next is only
        // honoured when that flag is off.
        setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        sesi = new SessionManager(context);
        image = (ImageView) findViewById(R.id.image_id);
        nmtenant = (TextView) findViewById(R.id.nmtenant_id);
        floor = (TextView) findViewById(R.id.floor_id);
        phone = (TextView) findViewById(R.id.phone_id);
        wa = (TextView) findViewById(R.id.waphone_id);
        catalog = (TextView) findViewById(R.id.catalog_id);
        descs = (WebView) findViewById(R.id.descs_id);
        separator1 = findViewById(R.id.separator5_id);
        separator2 = findViewById(R.id.separator6_id);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        databaseHelper = new SecureOpenHelper(activity);
        // Starts empty; only the loader assigns a real catalog URL.
        urlcatalog = "";

        // Returns at once; the views are filled later on the main thread when the query completes.
        getDataFromSQLite();

        findViewById(R.id.phone_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brackets are dropped, "&" and "/" become separators and spaces are removed
                // before splitting. For example "(021) 5551234 / 08123456789" becomes
                // "0215551234,08123456789", which gives two entries and opens the popup. An empty
                // field splits into one empty entry and goes to the dialer.
                String[] myvarphone = phone.getText().toString().replace("(", "").replace(")", "").replace("&",",").replace("/",",").replace(" ","").split(",");
                // Length 0 happens only when the text is nothing but commas, because split drops
                // trailing empty strings; then nothing happens.
                if (myvarphone.length==1){
                    dialContactPhone(myvarphone[0]);
                }else if (myvarphone.length>1){
                    popupCall(myvarphone);
                }
            }
        });

        wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same cleanup as the phone field, plus removal of dots, so "0812.3456.789"
                // becomes "08123456789".
                String wanew = wa.getText().toString().replace("(", "").replace(")", "").replace("&",",").replace("/",",").replace(" ","").replace(".","");
                String[] myvarwhatsapp = wanew.split(",");
                if (myvarwhatsapp.length == 1){
                    // Numbers of 8 characters or fewer are ignored. This includes the " - "
                    // placeholder, which shrinks to "-".
                    if (myvarwhatsapp[0].length()>8){
                        String str1 = "62";
                        // A leading 0 is replaced by 62: "08123456789" becomes "628123456789".
                        // wanew equals the single element here, so taking its substring is the
                        // same.
                        if (myvarwhatsapp[0].startsWith("0") ) {
                            myvarwhatsapp[0]= str1+wanew.substring(1);
                        }
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + myvarwhatsapp[0])));
                    }

                }else if (myvarwhatsapp.length > 1){
                    popupCall(myvarwhatsapp);
                }
            }
        });

        catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Guards the replace call below against a null URL.
                if (urlcatalog == null)
                    urlcatalog = "";
                // Only spaces are percent-encoded; every other character passes through unchanged.
                String url_catalog = urlcatalog.replace(" ","%20");

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_catalog)));
            }
        });
    }
    /**
     * Sets or clears the given bits in the window flags as a read-modify-write, then reapplies the
     * attributes so the change takes effect.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and places no call.
     * Uri.fromParts encodes the number as the scheme-specific part.
     */
    private void dialContactPhone(final String phoneNumber) {
        startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null)));
    }

    /**
     * get datas from sqlite
     */
    private void getDataFromSQLite() {

        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // views are only touched after the list is filled.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                TenantList.clear();
                // The result replaces the list contents, so a repeated load never duplicates rows.
                TenantList.addAll(databaseHelper.getTenant("",sesi.kdtenat,""));

                return null;
            }

            @Override
            protected void onPostExecute(Void root) {
                super.onPostExecute(root);
                // If the query returns nothing, the views keep their layout defaults and the
                // progress bar stays visible.
                if(TenantList.size()>0) {
                    ArrayListTenant tn = TenantList.get(0);
                    String myUrl = tn.getImage();
                    // Spaces in the image path are percent-encoded, as for the catalog URL.
                    String myUrl_images = myUrl.replace(" ", "%20");
                    // Both listener callbacks hide the progress bar and return false. Returning
                    // false lets Glide continue its normal handling, which puts the bitmap into
                    // the view or applies its failure handling.
                    Glide
                            .with(getApplicationContext())
                            .asBitmap()
                            .load(myUrl_images)
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(image);

                    nmtenant.setText(tn.getNama());
                    // The tenant name is also stored in the session.
                    sesi.setTenant(tn.getNama());
                    // For example, floor "2" and store number "A12" give "Level : 2 (A12)".
                    floor.setText("Level : " + tn.getFloor() + " (" + tn.getStoreno() + ")");
                    idlantai = tn.getFloor();
                    phone.setText(tn.getPhone());

                    // The " - " placeholder is reduced to "-" by the chat click handler, so
                    // tapping it does nothing.
                    if (tn.getWa().equals(""))
                        wa.setText(" - ");
                    else
                        wa.setText(tn.getWa());

                    // The catalog link and its two separators are shown or hidden together.
                    if (tn.getCatalog().equals("")) {
                        catalog.setVisibility(View.GONE);
                        separator1.setVisibility(View.GONE);
                        separator2.setVisibility(View.GONE);
                    } else {
                        catalog.setVisibility(View.VISIBLE);
                        separator1.setVisibility(View.VISIBLE);
                        separator2.setVisibility(View.VISIBLE);
                        urlcatalog = tn.getCatalog();
                    }

                    // The font URL is relative. It resolves against the asset base URL passed to
                    // loadDataWithBaseURL below.
                    String new_descs = "<html>" +
                            "<style type='text/css'>@font-face { font-family: wsreg; src: url(\'fonts/wsreg.ttf\'); } " +
                            "body p {font-family: wsreg;}</style>" +
                            "<body ><p align=\"justify\" style=\"font-size: 15px; font-family: wsreg;\">";
                    // The order of these replacements matters. Line breaks become <br> first, so a
                    // "&para;" turned into "\n" afterwards is not converted again. "&amp;" is
                    // decoded once before the longer patterns, so double-encoded text still
                    // reaches them: "&amp;amp;amp;" becomes "&amp;amp;", which is then turned into
                    // " & ". Each argument is a regex. "\r\n" is listed first so a CRLF pair
                    // yields one <br>.
                    new_descs += tn.getDescs().replaceAll("(\r\n|\r|\n|\n\r)", "<br>")
                            .replaceAll("&para;","\n")
                            .replaceAll("\t3"," ")
                            .replaceAll("&amp;","&")
                            .replaceAll("&amp;&amp;&amp;","&")
                            .replaceAll("&amp;"," & ")
                            .replaceAll("&nbsp;"," ")
                            .replaceAll("& nbsp"," ")
                            .replaceAll("&bull;", "\u2022")
                            .replaceAll("&deg;", "\u00B0")
                            .replaceAll("&ndash;", "-")
                            .replaceAll("&copy;", "\u00A9")
                            .replaceAll("&lt;","<")
                            .replaceAll("&gt;",">")
                            .replaceAll("&reg;", "\u00AE")
                            .replaceAll("&plusmn;", "\u00B1")
                            .replaceAll("&#39;", "'")
                            .replaceAll("&mdash;"," \u2014 ")
                            .replaceAll("&lsquo;"," \u2018 ")
                            .replaceAll("&rsquo;"," \u2019 ");
                    // The page is closed after the converted description text.
                    new_descs += "</body></html>";

                    // A transparent background lets the activity's background show behind the
                    // description.
                    descs.setBackgroundColor(Color.TRANSPARENT);
                    descs.loadDataWithBaseURL("file:///android_asset/", new_descs, "text/html", "utf-8", null);
                }
            }
        }.execute();
    }

    /**
     * Sends cardno, securitycode and note as a URL-encoded form POST on a worker thread, with
     * 5-second connect and read timeouts. The response is only parsed as JSON. Parse and I/O
     * errors are logged, and onPostExecute does nothing with the result.
     */
    public void setHistory(String cardno, String securitycode, String note){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String>{

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }

            @Override
            protected String doInBackground(String... params) {

                // The three fields come from the method's parameters, captured by the local class.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("cardno", cardno));
                nameValuePairs.add(new BasicNameValuePair("securitycode", securitycode));
                nameValuePairs.add(new BasicNameValuePair("note", note));

                try{
                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    // The host part comes from the static SessionManager.global_urlscx and is
                    // followed by a fixed service path.
                    HttpPost httpPost = new HttpPost(SessionManager.global_urlscx+"/ws_scx/sc_scx.asmx/path_history_json?");
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse httpResponse = httpClient.execute(httpPost);

                    HttpEntity httpEntity = httpResponse.getEntity();

                    String myResponse = EntityUtils.toString(httpEntity);

                    try {
                        JSONObject root = new JSONObject(myResponse);
                    }catch (JSONException ex){
                        Log.e("ErrorJson",ex.getMessage());
                        ex.printStackTrace();
                    }

                }catch (IOException ex){
                    Log.e("Error", ex.getMessage());
                    ex.printStackTrace();
                }

                // The same value is returned whether the request succeeded or failed.
                return "oke";

            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Builds a dialog in code with one row per number plus a Cancel row. Back and outside touches
     * are disabled, so only tapping a row closes it.
     */
    private void popupCall(String[] item_phone){
        final Dialog dialog = new Dialog(DetailTenant.this, R.style.AppTheme_UserDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout lnr = new LinearLayout(this);
        lnr.setBackgroundColor(Color.parseColor("#313131"));
        lnr.setGravity(Gravity.CENTER_HORIZONTAL);
        lnr.setOrientation(LinearLayout.VERTICAL);

        // parent_layout only supplies the LayoutParams type when inflating with attachToRoot
        // false; no row is added to it.
        LinearLayout parent_layout = (LinearLayout)findViewById(R.id.linearLayoutParent);
        // A single LayoutParams object is shared by the title, every number row and Cancel, so
        // they all get the same margins.
        LinearLayout.LayoutParams myparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        TextView tvTittle = new TextView(this);
        tvTittle.setText("Phone List \r\n");
        tvTittle.setTextColor(Color.parseColor("#AA7C51"));
        tvTittle.setTextSize(18);
        tvTittle.setGravity(Gravity.CENTER_HORIZONTAL);

        myparams.setMargins(50, 20, 50, 20);
        tvTittle.setLayoutParams(myparams);
        lnr.addView(tvTittle);

        // The array lets each click listener find its row from the index stored in the tag.
        final TextView[] myTextView = new TextView[item_phone.length];
        for (int i = 0; i < item_phone.length;i++){
            LayoutInflater inflater = DetailTenant.this.getLayoutInflater();
            View view = inflater.inflate(R.layout.textview_template,parent_layout,false);

            // 8-digit numbers get the 021 area code, mobile numbers are shown with the 62 prefix
            TextView tvPhone = (TextView) view.findViewById(R.id.child_name);
            // Worked cases: "55512345" shows "02155512345", "0215551234" is shown unchanged,
            // "08123456789" shows "628123456789", and anything else is shown as is.
            if (item_phone[i].length() == 8){
                tvPhone.setText("021"+item_phone[i]);
            }else if (item_phone[i].startsWith("021")){
                tvPhone.setText(item_phone[i]);
            }else if (item_phone[i].startsWith("08") ){
                tvPhone.setText("62" + item_phone[i].substring(1));
            }else
                tvPhone.setText(item_phone[i]);

            myTextView[i] = tvPhone;

            myTextView[i].setId(i);
            // The tag stores the row index as a string; the listener parses it back to look up the
            // row.
            myTextView[i].setTag(String.valueOf(i));
            myTextView[i].setTextColor(Color.WHITE);
            myTextView[i].setGravity(Gravity.CENTER_HORIZONTAL);

            myparams.setMargins(50, 20, 50, 20);
            myTextView[i].setLayoutParams(myparams);
            lnr.addView(myTextView[i]);

            myTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int UserselectedPosition = Integer.parseInt(v.getTag().toString());
                    String myvarphone = myTextView[UserselectedPosition].getText().toString();
                    // Rows whose shown text starts with 08 or 628 open the WhatsApp send URL, and
                    // others go to the dialer. Because rows starting with 08 were already
                    // rewritten, "08123456789" arrives here as "628123456789" and opens a chat,
                    // while "0215551234" is dialled.
                    if(!myvarphone.startsWith("08") && !myvarphone.startsWith("628")) {
                        dialContactPhone(myvarphone);
                    }else{
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+myvarphone)));
                    }
                    dialog.dismiss();

                }
            });
        }

        // The Cancel row is inflated from the same template so it looks like the number rows.
        LayoutInflater inflater2 = DetailTenant.this.getLayoutInflater();
        View view2 = inflater2.inflate(R.layout.textview_template,parent_layout,false);

        TextView txtcancel = (TextView) view2.findViewById(R.id.child_name);
        txtcancel.setText("Cancel");
        txtcancel.setTextColor(Color.WHITE);
        txtcancel.setGravity(Gravity.CENTER_HORIZONTAL);

        myparams.setMargins(50, 20, 50, 20);
        txtcancel.setLayoutParams(myparams);
        lnr.addView(txtcancel);
        txtcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // The dialog is shown first and then its window is sized and given a background.
        dialog.setContentView(lnr);
        dialog.show();

        // Uses the system display width. For example, 1080 px gives a dialog 930 px wide, whose
        // height wraps its rows.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int width = displayMetrics.widthPixels;

        Window window = dialog.getWindow();
        window.setLayout(width - 150, WindowManager.LayoutParams.WRAP_CONTENT);
        // The rounded drawable replaces the dialog's default window background.
        window.setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

}
