/*
 * Lets the user pick a checklist schedule and a location, then submits them as a new checklist to
 * a web service. onCreate wires touch handlers on two text fields and starts two background loads.
 * Each load posts the session's nrk value and fills parallel name/code lists from the JSON
 * "response" array. Touching a field opens a pick list built by setMasterCL; for locations, 20 or
 * more entries go through a text search first. Picking a row stores its code in kdCLvalue or
 * kdLokasiValue, which save sends through InsertChecklist, and a reply starting with "Y" closes
 * the screen.
 */
package obbedex.data.sency.obbedex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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

import obbedex.data.sency.obbedex.Activity.BaseApp;

public class NewCheckList extends BaseApp {

    /**
     * Code of the chosen checklist schedule, read from kdCL at the index of the tapped row; it
     * stays null until a row is picked and is sent as cdsch on save.
     */
    String kdCLvalue;
    /**
     * Single themed dialog reused for every pick list; setMasterCL replaces its content each time
     * it opens.
     */
    Dialog dialog;
    /**
     * Search prompt shown before the location list once there are 20 or more locations.
     */
    Dialog dialogMobile;

    /**
     * Code of the chosen location, sent as cdloc on save; null until a location row is picked.
     */
    String kdLokasiValue;
    EditText etJenis;
    EditText etLokasi;

    /**
     * Paths appended to sesi.getLink(); the trailing question mark stays in the URL while the
     * parameters travel in the form-encoded POST body.
     */
    public static String URL_getCL = "/ws_checklist/chk.asmx/load_mst_schedule?";
    public static String URL_getloc = "/ws_checklist/chk.asmx/load_mst_location?";
    String URL_insert_checklist = "/ws_checklist/chk.asmx/insert_schedule_json?";

    /**
     * kdCL and nmCL are parallel: the code at index i belongs to the name at index i, since
     * GetMstSchedule appends to both together.
     */
    List<String> kdCL = new ArrayList<>();
    List<String> nmCL = new ArrayList<>();

    /**
     * Filtered subset of the location lists built by searchLokasi, also index-aligned, with names
     * stored upper-cased.
     */
    List<String> kdLoc = new ArrayList<>();
    List<String> nmLoc = new ArrayList<>();

    /**
     * Every location returned by GetMstLoc, with name and code at matching indexes.
     */
    List<String> kdLocAll = new ArrayList<>();
    List<String> nmLocAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_check_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Create Checklist");

        // Built once with the search layout and reused by each searchLokasi call.
        dialogMobile = new Dialog(c);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_search);

        // Has no content yet; setMasterCL sets a fresh ScrollView before each show.
        dialog = new Dialog(this, R.style.AppTheme_UserDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        etJenis = findViewById(R.id.clID);
        etLokasi = findViewById(R.id.lokasi);

        // The fields open their lists from touch listeners rather than through click handling.
        etJenis.setClickable(false);
        etLokasi.setClickable(false);

        // onTouch runs for each motion event of a gesture; the isShowing check stops later events
        // from rebuilding the list while it is already open. Returning false lets the field handle
        // the touch normally.
        etJenis.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog == null){
                    setMasterCL("1", "Jenis Checklist", nmCL, kdCL);
                }else{
                    if(!dialog.isShowing()) {
                        setMasterCL("1", "Jenis Checklist", nmCL, kdCL);
                    }
                }
                return false;
            }
        });

        etLokasi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog == null){
                    // Fewer than 20 locations show the full list at once; at 20 or more the user
                    // first types a search term. For example, 19 entries are listed directly,
                    // while 20 open the search prompt.
                    if (nmLocAll.size() < 20){
                        if(!dialog.isShowing()) {
                            nmLoc.addAll(nmLocAll);
                            kdLoc.addAll(kdLocAll);

                            setMasterCL("2", "Lokasi", nmLocAll, kdLocAll);
                        }
                    }else{
                        if(!dialogMobile.isShowing()) {
                            searchLokasi();
                        }
                    }
                }else{
                    if (nmLocAll.size() < 20){
                        if(!dialog.isShowing()) {
                            nmLoc.addAll(nmLocAll);
                            kdLoc.addAll(kdLocAll);

                            setMasterCL("2", "Lokasi", nmLocAll, kdLocAll);
                        }
                    }else{
                        if(!dialogMobile.isShowing()) {
                            searchLokasi();
                        }
                    }
                }
                return false;
            }
        });


        // Both loads run as AsyncTasks on the default serial executor, so the schedule request
        // finishes before the location request starts. The pick lists stay empty until their load
        // has filled them.
        GetMstSchedule();
        GetMstLoc();

    }


    /**
     * Filters the full location list by a case-insensitive substring match and hands the matches
     * to setMasterCL. For input "gud" and names "Gudang A" and "Kantor", nmLoc becomes ["GUDANG
     * A"] with its code at index 0; an empty term matches every name. The dialog cannot be
     * dismissed by back or outside taps, only by its two buttons.
     */
    public void searchLokasi() {
        dialogMobile.setCanceledOnTouchOutside(false);
        dialogMobile.setCancelable(false);

        final EditText etSearch = dialogMobile.findViewById(R.id.edt_qty);
        final TextView tvTitle = dialogMobile.findViewById(R.id.tv_titleedt);
        final TextView btnEdit = dialogMobile.findViewById(R.id.tv_btn_edit);
        final TextView btnCancel = dialogMobile.findViewById(R.id.tv_btn_cancel);

        tvTitle.setText("Lokasi\r\n");
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);

        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String value = etSearch.getText().toString().toUpperCase();

                // Cleared on each search so results from an earlier term do not remain.
                nmLoc.clear();
                kdLoc.clear();
                for (int i = 0; i < nmLocAll.size(); i++ ) {
                    String data = nmLocAll.get(i).toUpperCase();
                    if (data.contains(value)) {
                        // The upper-cased name is kept, so the field later shows the location in
                        // capitals.
                        nmLoc.add(data);
                        kdLoc.add(kdLocAll.get(i));
                    }
                }

                // When nothing matches, the search dialog stays open with a toast so the user can
                // try another term.
                if (nmLoc.size() > 0){
                    dialogMobile.dismiss();
                    setMasterCL("2", "Lokasi", nmLoc, kdLoc);
                }else{
                    Toast.makeText(c, "Lokasi tidak ada", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogMobile.dismiss();
            }
        });

        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * Asks for confirmation and, on Ya, opens a fresh NewCheckList screen on top of this one;
     * Tidak only closes the prompt.
     */
    void dialog_New() {
        AlertDialog.Builder adb=new AlertDialog.Builder(c);
        adb.setMessage("Apakah data sudah benar?");
        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();

                Intent rec_screen = new Intent(c, NewCheckList.class);
                startActivity(rec_screen);
            }});
        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();

            }});
        adb.show();
    }



    /**
     * Loads checklist schedules for the user's nrk in the background and appends each entry's
     * nmsch and cdsch to nmCL and kdCL.
     */
    public void GetMstSchedule(){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            Boolean isNullData = false;
            String status_upload = "";

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);


            }

            @Override
            protected String doInBackground(String... arg0) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));

                Log.d(">>>", sesi.getLink() + URL_getCL + nameValuePairs);
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    // Connect and read both time out after 5000 ms, so a slow server ends in the
                    // IOException branch.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpPost httpPostReq = new HttpPost(sesi.getLink() + URL_getCL);
                    httpPostReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse httpResponse = httpClient.execute(httpPostReq);
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject object = new JSONObject(response);

                    // A missing "response" key or a non-array value throws JSONException and ends
                    // in the failure branch.
                    JSONArray jsonArray = object.getJSONArray("response");
                    List<String> nameProperties = null;

                    if (jsonArray != null) {
                        nameProperties = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject barangs = jsonArray.getJSONObject(i);

                            nmCL.add(barangs.getString("nmsch"));
                            // Entries appended before a parse failure stay in the lists, so a
                            // failed load can leave a partial list.
                            kdCL.add(barangs.getString("cdsch"));
                        }

                    }


                } catch (IOException e) {
                    status_upload = "Synchronize failed";
                } catch (JSONException e) {
                    status_upload = "Synchronize failed";
                }

                // The same text comes back whether the request worked or not; failure is carried
                // only by status_upload.
                return "Synchronize Completed";
            }

            /**
             * The result string is not inspected; this removes the progress dialog and reports a
             * failed load.
             */
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!status_upload.isEmpty()) {
                    Toast.makeText(c, status_upload, Toast.LENGTH_SHORT).show();
                }

                if (dialoggg != null || dialoggg.isShowing()) {
                    dialoggg.dismiss();
                }
            }
        }
        new SendPostReqAsyncTask().execute();
    }


    /**
     * Same request flow as GetMstSchedule against the location service, filling nmLocAll and
     * kdLocAll from the "loc" and "cdloc" keys.
     */
    public void GetMstLoc(){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            Boolean isNullData = false;
            String status_upload = "";

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);


            }

            @Override
            protected String doInBackground(String... arg0) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));


                Log.d(">>>", sesi.getLink() + URL_getloc + nameValuePairs);
                try {
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpPost httpPostReq = new HttpPost(sesi.getLink() + URL_getloc);
                    httpPostReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse httpResponse = httpClient.execute(httpPostReq);
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject object = new JSONObject(response);

                    JSONArray jsonArray = object.getJSONArray("response");
                    List<String> nameProperties = null;

                    if (jsonArray != null) {
                        nameProperties = new ArrayList<String>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject barangs = jsonArray.getJSONObject(i);

                            nmLocAll.add(barangs.getString("loc"));
                            kdLocAll.add(barangs.getString("cdloc"));
                        }

                    }


                } catch (IOException e) {
                    // Unlike the schedule load, the toast here shows the exception text itself.
                    status_upload = e.toString();
                } catch (JSONException e) {
                    status_upload = e.toString();
                }

                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!status_upload.isEmpty()) {
                    Toast.makeText(c, status_upload, Toast.LENGTH_SHORT).show();
                }

                if (dialoggg != null || dialoggg.isShowing()) {
                    dialoggg.dismiss();
                }
            }
        }
        new SendPostReqAsyncTask().execute();
    }


    /**
     * Builds a scrolling pick list: a title line, then one row per name inflated from a template.
     * Each row's tag holds its index as text, and a tap parses it back to read the name and code
     * at that index from nama and kd. kode "1" fills the checklist field and kdCLvalue; any other
     * value fills the location field and kdLokasiValue.
     */
    private void setMasterCL(final String kode, String title, final List<String> nama, final List<String> kd){
        ScrollView scrollView = new ScrollView(this);

        LinearLayout linearLayout = new LinearLayout(this);

        linearLayout.setBackgroundColor(Color.parseColor("#313131"));
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout mainLayout = findViewById(R.id.linearLayoutParent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView textView = new TextView(this);
        textView.setText(title + "\r\n");
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // One LayoutParams object is shared by the title and every row, so all of them get the
        // same 50/20 pixel margins.
        layoutParams.setMargins(50, 20, 50, 20);
        textView.setLayoutParams(layoutParams);

        linearLayout.addView(textView);

        final TextView[] textViews = new TextView[nama.size()];
        for (int i = 0; i < nama.size(); i++){
            // mainLayout supplies layout parameters for inflation only; with attachToRoot false
            // the row is added to linearLayout below instead.
            View viewItem = getLayoutInflater().inflate(R.layout.textview_template, mainLayout, false);

            textViews[i] = viewItem.findViewById(R.id.child_name);
            textViews[i].setText(nama.get(i));
            textViews[i].setId(i);
            textViews[i].setTag(String.valueOf(i));
            textViews[i].setTextColor(Color.WHITE);
            textViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(50, 20, 50, 20);
            textViews[i].setLayoutParams(layoutParams);

            linearLayout.addView(textViews[i]);

            textViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick list closes before the chosen value is written.
                    dialog.dismiss();
                    etJenis.setFocusable(true);

                    if (kode.equals("1")){
                        kdCLvalue =  kd.get(Integer.parseInt(v.getTag().toString()));
                        etJenis.setText(nama.get(Integer.parseInt(v.getTag().toString())));
                    }else{
                        kdLokasiValue =  kd.get(Integer.parseInt(v.getTag().toString()));
                        etLokasi.setText(nama.get(Integer.parseInt(v.getTag().toString())));
                    }

                }
            });
        }

        scrollView.addView(linearLayout);

        dialog.setContentView(scrollView);
        dialog.show();

        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        Window windows = dialog.getWindow();
        // Dialog width is the screen width less 150 pixels, e.g. 930 pixels on a 1080-pixel-wide
        // screen; the size is applied after show.
        windows.setLayout(screenWidth - 150, ViewGroup.LayoutParams.WRAP_CONTENT);
        windows.setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }


    /**
     * Confirms with the user, then submits the chosen location and schedule codes with an empty
     * remark.
     */
    public void save(View view){
        AlertDialog.Builder adb=new AlertDialog.Builder(c);
        adb.setMessage("Proses Checklist?");
        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
                InsertChecklist(kdLokasiValue, kdCLvalue, "");
            }});
        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();

            }});
        adb.show();
    }


    /**
     * Posts nrk, cdloc, cdsch and remark to the insert service and shows the reply. The reply is
     * read from the "value" field of the "get_response" array; with several entries, the last one
     * wins.
     */
    public void InsertChecklist(final String cdloc, final String cdsch, final String remarks) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog ProgressDialogdialog;
            String status_upload;

            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(c);
                ProgressDialogdialog.setMessage("Sending...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }

            @Override
            protected String doInBackground(String... arg0) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("cdloc", cdloc));
                nameValuePairs.add(new BasicNameValuePair("cdsch", cdsch));
                nameValuePairs.add(new BasicNameValuePair("remark", remarks));

                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    Log.d(">>", URL_insert_checklist + nameValuePairs);

                    HttpPost httpPostReq = new HttpPost(sesi.getLink() + URL_insert_checklist);
                    httpPostReq.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse resp = httpClient.execute(httpPostReq);
                    HttpEntity entity = resp.getEntity();

                    String response = EntityUtils.toString(entity);
                    JSONObject object = new JSONObject(response);

                    JSONArray jsonArray = object.getJSONArray("get_response");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject barangs = jsonArray.getJSONObject(i);
                            status_upload = barangs.getString("value");
                        }

                    }

                } catch (IOException e) {
                    // Failures get an "N " prefix so they follow the same status format as server
                    // replies and show the text after it.
                    status_upload = "N Koneksi anda bermasalah, silahkan coba lagi";
                } catch (JSONException e) {
                    status_upload = "N Koneksi anda bermasalah, silahkan coba lagi";
                }

                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                ProgressDialogdialog.dismiss();
                try {
                    // Status format is a one-character flag, a separator, then the message. "Y
                    // Data saved" shows "Data saved" and closes the screen with finish(); any
                    // other flag shows the message and keeps the screen open.
                    if (status_upload.substring(0, 1).equals("Y")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage(status_upload.substring(2));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ProgressDialogdialog.dismiss();

                                finish();
                            }
                        });
                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage(status_upload.substring(2));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                ProgressDialogdialog.dismiss();

                            }
                        });
                        builder.show();

                    }
                } catch (Exception e) {
                    // Reached when status_upload is null, as after an empty get_response array, or
                    // too short for substring(2), e.g. a bare "Y". The alert then shows the raw
                    // status and the exception.
                    if (c != null) {
                        AlertDialog.Builder builderx = new AlertDialog.Builder(c);
                        builderx.setMessage("Posting Failed !!!\nPlease Check : " + status_upload+"\n"+e);
                        builderx.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {

                                dialog.cancel();
                                cancel(true);
                                ProgressDialogdialog.dismiss();


                            }
                        });
                        builderx.show();
                    }
                }
            }

        }
        new SendPostReqAsyncTask().execute();
    }

}
