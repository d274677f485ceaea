/*
 * Android screen that lists checklist schedules and opens a date-range report. It also uploads
 * locally filled checklist rows and their attachments to a web service, and downloads fresh
 * schedule and master data. Every network call runs in its own AsyncTask whose onPostExecute
 * starts the next step. Uploads form one serial chain: the rows of a schedule, then its
 * attachments, then the next pending schedule. Downloads form another: schedules, checklist rows,
 * master checklist and options, each stored before the next request. The steps share
 * dataChecklist, dataChecklistUpload, listSchedule, Attach and indexFailed, and rely on one step
 * running at a time; each chain ends by rebuilding the RecyclerView through SetSchedule.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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

import obbedex.data.sency.obbedex.Adapter.ScheduleAdapter;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.Checklist_check;
import obbedex.data.sency.obbedex.Model.Checklist_sch;
import obbedex.data.sency.obbedex.Model.ImgAttch;
import obbedex.data.sency.obbedex.NewCheckList;
import obbedex.data.sency.obbedex.R;

public class Schedule extends BaseApp {

    @BindView(R.id.output)
    TextView output;
    @BindView(R.id.progressBar2)
    ProgressBar progressBar2;
    /**
     * Relative service paths. Every request prefixes them with sesi.getLink() and sends its
     * parameters as a URL-encoded POST body, not in a query string, despite the trailing "?".
     */
    String URL_load_schedule = "/ws_checklist/chk.asmx/load_schedule?";
    String URL_load_checklist = "/ws_checklist/chk.asmx/load_checklist_rev?";
    String URL_load_mstchecklist = "/ws_checklist/chk.asmx/load_mst_cheklist_rev?";
    String URL_load_mstOpt = "/ws_checklist/chk.asmx/load_mst_option_rev?";
    String URL_Synch_checklist = "/ws_checklist/chk.asmx/sync_checklist_json?";
    String URL_Synch_checklistAttachment = "/ws_checklist/chk.asmx/upload_att_rev_json?";
    /**
     * Shared buffer for the download chain. GetSch, GetChecklist, GetMstChecklist and GetMstOpt
     * each replace it with the rows parsed from their response, and InsertData reads it by
     * position for the stage number it is given. The next loader overwrites it, so each stage's
     * inserts must finish first. This holds because the next loader is started only from
     * InsertData's onPostExecute.
     */
    ArrayList<HashMap<String, String>> dataChecklist;
    /**
     * Unsent rows for one schedule, reloaded from getParamCheck before each upload step; only
     * element 0 is sent per request.
     */
    ArrayList<Checklist_check> dataChecklistUpload;
    /**
     * Schedules shown in the list, or the result of getSchedule with true as second argument when
     * the upload chain looks for the next schedule to send; that chain always takes element 0.
     */
    ArrayList<Checklist_sch> listSchedule;
    /**
     * Attachments of one schedule index still to be sent; element 0 goes out per request and the
     * list is reloaded after each success.
     */
    ArrayList<ImgAttch> Attach;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Start of the report range. Picking a start date stores it as year-MM-dd; until then it holds
     * whatever Config.getThisTimeparam() returned when the activity was created.
     */
    String sDateAwal = Config.getThisTimeparam();
    /**
     * End of the report range. It stays empty until the end-date picker sets it, and setting it is
     * what opens the report dialog.
     */
    String sDateAkhir = "";
    @BindView(R.id.tv_chrt_tgl)
    TextView tvChrtTgl;
    @BindView(R.id.btn_chrt_tgl)
    Button btnChrtTgl;
    @BindView(R.id.tv_chrt_tgl2)
    TextView tvChrtTgl2;
    @BindView(R.id.btn_chrt_tg2)
    Button btnChrtTg2;
    /**
     * Initial year, zero-based month and day for the next date picker, reset from the current date
     * each time a picker opens.
     */
    private int mYear, mMonth, mDay;
    /**
     * Schedule index whose attachment upload last failed; empty means none. While it is non-empty,
     * the sync menu item resends attachments for that index instead of starting a row upload or a
     * download.
     */
    String indexFailed = "";
    @BindView(R.id.blog_list)
    RecyclerView blogList;
    @BindView(R.id.lnr_sync)
    LinearLayout lnrSync;
    @BindView(R.id.ln_tgl)
    RelativeLayout lnTgl;
    @BindView(R.id.ln_mod_type)
    LinearLayout lnModType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklistt);
        // ButterKnife looks the views up in the inflated layout, so binding must follow
        // setContentView.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Schedule List");
        // onResume calls SetSchedule as well, so on first start the adapter is built twice and the
        // second build replaces the first.
        SetSchedule();

    }


    /**
     * Starts the upload chain when a schedule is pending, or a full re-download when none is. With
     * a pending schedule only its first row is sent here; SynchChecklist then carries on by
     * itself. If that schedule has no rows, a message is all that happens. With no pending
     * schedule, the stored tables are cleared before GetSch so that the download stages insert
     * into empty tables.
     */
    void refreshData() {
        if (helper.isOnline(c)) {
            lnTgl.setVisibility(View.GONE);
            blogList.setVisibility(View.VISIBLE);
            // Same query the upload chain repeats after each schedule, so the schedule chosen here
            // is the one it would pick next.
            listSchedule = db.getSchedule("", true, "");
            if (listSchedule.size() != 0) {
                dataChecklistUpload = db.getParamCheck(listSchedule.get(0).getIndexsch());

                if (dataChecklistUpload.size() != 0) {
                    // Sends element 0 only; later rows are sent one per request as each success
                    // removes the previous row.
                    SynchChecklist(dataChecklistUpload.get(0).getComment(), dataChecklistUpload.get(0).getIndexsch(), dataChecklistUpload.get(0).getCdcateg(), dataChecklistUpload.get(0).getIdtempchecklist(), dataChecklistUpload.get(0).getOption(), dataChecklistUpload.get(0).getRemarks(), dataChecklistUpload.get(0).getCdoption());
                    swipeRefresh.setRefreshing(true);
                } else {
                    helper.pesan(c, "No Data");
                }
            } else {
                ClearDBChecklist();
                GetSch();
                swipeRefresh.setRefreshing(false);
            }

        } else {
            if (!helper.isOnline(c))
                helper.pesan(c, "Connection unstable");
        }
    }

    /**
     * Both buttons open a DatePickerDialog preset to the current date. The start button only
     * stores sDateAwal; the end button stores sDateAkhir and then opens the report dialog, so the
     * start date must be picked first to reach the report link.
     */
    @OnClick({R.id.btn_chrt_tg2, R.id.btn_chrt_tgl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chrt_tg2:
                final Calendar c2 = Calendar.getInstance();
                mYear = c2.get(Calendar.YEAR);
                mMonth = c2.get(Calendar.MONTH);
                mDay = c2.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog2 = new DatePickerDialog(Schedule.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so one is added. Month and day
                                // are padded to two digits for the stored value. Example: month
                                // index 2 and day 5 give frm 3, sDateM "03-" and sDateD "05",
                                // stored as year + "-03-05", while the label shows 5/3/ plus the
                                // year with no padding.
                                int frm = monthOfYear + 1;
                                String sDateM, sDateD;
                                if (frm < 10)
                                    sDateM = "0" + frm + "-";
                                else
                                    sDateM = frm + "-";
                                if (dayOfMonth < 10) {
                                    sDateD = "0" + dayOfMonth;
                                } else {
                                    sDateD = dayOfMonth + "";
                                }

                                tvChrtTgl2.setText(dayOfMonth + "/" + frm + "/"
                                        + year);
                                sDateAkhir = year + "-" + sDateM + sDateD;
                                // Picking the end date is the only trigger for the report dialog;
                                // changing the start date alone does not reopen it.
                                showdialog();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog2.show();

                break;
            case R.id.btn_chrt_tgl:
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Schedule.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Same zero-based month correction and two-digit padding as the
                                // end-date picker, so both ends of the range share one format.
                                int frm = monthOfYear + 1;
                                String sDateM, sDateD;
                                if (frm < 10)
                                    sDateM = "0" + frm + "-";
                                else
                                    sDateM = frm + "-";
                                if (dayOfMonth < 10) {
                                    sDateD = "0" + dayOfMonth;
                                } else {
                                    sDateD = dayOfMonth + "";
                                }

                                tvChrtTgl.setText(dayOfMonth + "/" + frm + "/"
                                        + year);

                                // Only stored here; it is read when a button of the report dialog
                                // is pressed.
                                sDateAwal = year + "-" + sDateM + sDateD;
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
        }
    }

    /**
     * Offers two ways to open the same report link, built from sesi.getNik(), sDateAwal and
     * sDateAkhir. Preview passes it to PreviewPdf as the extra "link_pdf". Download hands it to an
     * ACTION_VIEW intent for another app to open. Both handlers build the link inside onClick, so
     * the dates used are those held when the button is pressed.
     */
    void showdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Please choose your action!!!");
        builder.setPositiveButton("Preview",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(c, PreviewPdf.class);
                        String link = "http://reports.example/jrs/getrpt.ashx?nrk=" + sesi.getNik() + "&tglawal=" + sDateAwal+ "&tglakhir=" + sDateAkhir;
                        intent.putExtra("link_pdf",link );
                        c.startActivity(intent);
                    }
                });
        builder.setNegativeButton("Download",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String link = "http://reports.example/jrs/getrpt.ashx?nrk=" + sesi.getNik() + "&tglawal=" + sDateAwal + "&tglakhir=" + sDateAkhir;

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Giving both the URI and the type text/html makes the system look for an
                        // activity that views that type; if none matches, startActivity throws
                        // ActivityNotFoundException.
                        i.setDataAndType(Uri.parse(link), "text/html");
                        c.startActivity(i);
                    }
                });
        builder.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the list here shows changes stored while another activity was in front, each
        // time this screen returns.
        SetSchedule();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chedule, menu);


        return true;
    }

    /**
     * Sync acts only while online; offline, control falls to the last else, which reports the
     * missing connection. Sync takes the first of three paths that applies. It resumes a failed
     * attachment upload when indexFailed is set. Otherwise it uploads pending schedules after a
     * confirmation. Otherwise it clears and re-downloads all checklist data, asking first only
     * when checkListKosongAll() returns a positive count.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sync_chedule && helper.isOnline(c)) {
            lnTgl.setVisibility(View.GONE);
            blogList.setVisibility(View.VISIBLE);
            // A failed attachment upload is resumed first, so that schedule's files go out before
            // any further rows are sent or the tables are cleared.
            if (!indexFailed.equals("")) {
                Attach = db.getAttachment(indexFailed, "");

                if (Attach.size() != 0) {
                    // A non-empty text marks the attachment as a signature, "SIGN"; otherwise it
                    // is sent as "FILE". The same rule appears wherever the attachment chain is
                    // started or continued.
                    String Type = "";
                    if (!Attach.get(0).getText().equals(""))
                        Type = "SIGN";
                    else
                        Type = "FILE";
                    SynchChecklistAttachment(indexFailed, Attach.get(0).getBin(), Attach.get(0).getNoAttch(), Attach.get(0).getText(), Attach.get(0).getTime(), Type, Attach.get(0).getNomor());
                }
            } else {
                listSchedule = db.getSchedule("", true, "");
                if (listSchedule.size() != 0) {
                    // Nothing is sent until Synchronize is pressed. The click handler calls
                    // getParamCheck at that moment, for the schedule held in listSchedule when the
                    // menu item was chosen.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
                    alertDialogBuilder
                            .setMessage("Data Checklist yang tidak lengkap akan direset ulang, apakah proses dilanjutkan?");
                    alertDialogBuilder.setCancelable(false)
                            .setPositiveButton("Synchronize",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int id) {
                                            dataChecklistUpload = db.getParamCheck(listSchedule.get(0).getIndexsch());
                                            if (dataChecklistUpload.size() != 0) {
                                                SynchChecklist(dataChecklistUpload.get(0).getComment(), dataChecklistUpload.get(0).getIndexsch(), dataChecklistUpload.get(0).getCdcateg(), dataChecklistUpload.get(0).getIdtempchecklist(), dataChecklistUpload.get(0).getOption(), dataChecklistUpload.get(0).getRemarks(), dataChecklistUpload.get(0).getCdoption());

                                            } else {
                                                helper.pesan(c, "No Data");
                                            }

                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            helper.pesan(c, "Synchronize dibatalkan");
                                        }
                                    });

                    final AlertDialog alertDialog = alertDialogBuilder
                            .create();
                    alertDialog.show();
                    // The builder is already non-cancelable; repeating it on the shown dialog
                    // keeps back presses and outside touches from closing it, so one of the two
                    // buttons must be chosen.
                    alertDialog.setCancelable(false);
                } else {
                    // No schedule is pending. A positive count from checkListKosongAll() leads to
                    // a confirmation first, because ClearDBChecklist wipes the stored tables
                    // before GetSch reloads them. A zero count starts the wipe and reload at once.
                    if (db.checkListKosongAll() > 0) {
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
                        alertDialogBuilder
                                .setMessage("Data Checklist yang sudah diisi akan direset ulang, apakah proses dilanjutkan?");
                        alertDialogBuilder.setCancelable(false)
                                .setPositiveButton("Synchronize",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                ClearDBChecklist();
                                                GetSch();
                                            }
                                        })
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                helper.pesan(c, "Synchronize dibatalkan");
                                            }
                                        });

                        final AlertDialog alertDialog = alertDialogBuilder
                                .create();
                        alertDialog.show();
                        alertDialog.setCancelable(false);
                    } else {
                        // Clearing first lets the four insert stages start from empty tables;
                        // GetSch begins the chain that ends in SetSchedule.
                        ClearDBChecklist();
                        GetSch();
                    }
                }

            }
        } else if (item.getItemId() == R.id.report_chedule) {
            // Report mode swaps the schedule list for the date panel; the report is requested only
            // after the end date is picked in onViewClicked.
            lnTgl.setVisibility(View.VISIBLE);
            blogList.setVisibility(View.GONE);
            helper.pesan(c, "Silahkan pilih tanggal");

        } else if (item.getItemId() == R.id.search) {
            lnTgl.setVisibility(View.GONE);
            blogList.setVisibility(View.VISIBLE);
            // Search runs with the list visible, because caridata replaces the list's adapter with
            // the filtered result.
            searchjob();
        } else if (item.getItemId() == R.id.newCL) {
            lnTgl.setVisibility(View.GONE);
            blogList.setVisibility(View.GONE);
            dialog_New();
        } else {
            if (!helper.isOnline(c)) {
                helper.pesan(c, "Internet tidak tersedia, silahkan cek koneksi anda");
            }
        }


        // Returning false for every item, handled or not, lets the framework continue its normal
        // menu processing.
        return false;
    }

    /**
     * Asks for confirmation before starting NewCheckList; both buttons close the dialog first, and
     * the negative one does nothing else.
     */
    void dialog_New() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setMessage("Apakah akan membuat Checklist?");
        alertDialog.setPositiveButton("Ya",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent process2 = new Intent(c, NewCheckList.class);
                        startActivity(process2);

                    }
                });
        alertDialog.setNegativeButton("Tidak",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();
    }

    /**
     * Rebuilds the list from scratch with a new LinearLayoutManager and a new ScheduleAdapter,
     * replacing any adapter set before, including a filtered one from caridata. The third
     * getSchedule argument is empty here, where caridata passes the search text. It runs from
     * onCreate, from onResume and at the end of each upload or download chain.
     */
    private void SetSchedule() {
        blogList.setHasFixedSize(true);
        blogList.setLayoutManager(new LinearLayoutManager(this));
        listSchedule = db.getSchedule("", false, "");
        ScheduleAdapter adapter = new ScheduleAdapter(listSchedule, c);
        blogList.setAdapter(adapter);
        blogList.invalidate();
    }

    /**
     * Calls the five delete methods in turn. Every call of GetSch in this class comes right after
     * this method, so the download chain always inserts after this wipe.
     */
    private void ClearDBChecklist() {
        db.deleteChecklist();
        db.deleteChecklistSchedule();
        db.deleteChecklistParam();
        db.deleteChecklistAOption();
        db.deleteChecklistAttacment();
    }

    /**
     * Uploads one row and, on success, starts the next request itself, so a single call drives the
     * whole upload chain. The method parameters are captured by the local AsyncTask class. A reply
     * whose last get_response element has value "Y" counts as success. Any other value, or the
     * connection message set on IOException or JSONException, is shown in a failure dialog and the
     * chain stops there.
     */
    public void SynchChecklist(String comment, String index, String cdcategory, String idtemplate, String option, String remarks, String CDOPTION) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            /**
             * Each task instance owns its progress dialog, so the dialog of one step is closed
             * before the next step opens its own.
             */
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
            protected String doInBackground(String... params) {

                // Each form field carries one argument of the call, plus the user's nrk from sesi,
                // in the order the server reads them by name.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("checkdesc", comment));
                nameValuePairs.add(new BasicNameValuePair("indexsch", index));
                nameValuePairs.add(new BasicNameValuePair("cdcat", cdcategory));
                nameValuePairs.add(new BasicNameValuePair("idtemp", idtemplate));
                nameValuePairs.add(new BasicNameValuePair("valopt", option));
                nameValuePairs.add(new BasicNameValuePair("CDOPT", CDOPTION));
                nameValuePairs.add(new BasicNameValuePair("remarks", remarks));
                try {
                    HttpParams httpParameters = new BasicHttpParams();

                    // Both the connection setup and each wait for socket data are limited to 5000
                    // ms. A timeout surfaces as an IOException, which the catch turns into the
                    // connection message.
                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    Log.d(">>", URL_Synch_checklist + nameValuePairs);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_Synch_checklist);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    HttpEntity entity = response.getEntity();

                    String responseBody = EntityUtils.toString(entity);
                    // A body that is not a JSON object, or lacks get_response, throws
                    // JSONException and ends up in the catch below.
                    JSONObject jsonn = new JSONObject(responseBody);

                    JSONArray responses = jsonn.getJSONArray("get_response");
                    if (responses != null) {
                        // The loop overwrites status_upload on every pass, so only the last
                        // element's value decides success; with a single element that element
                        // decides it.
                        for (int i = 0; i < responses.length(); i++) {
                            JSONObject obj = responses.getJSONObject(i);
                            status_upload = obj.getString("value");
                        }
                    }


                } catch (IOException | JSONException es) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                }
                // The returned text is the same on success and failure; onPostExecute decides by
                // status_upload, not by result.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                ProgressDialogdialog.dismiss();
                try {
                    if (status_upload.equals("Y")) {
                        // Upload the next pending item, then the attachments, then the next schedule
                        if (db.DeleteChecklistParam(index, idtemplate).equals("Y")) {
                            // The chain continues only when DeleteChecklistParam returns "Y"; any
                            // other result ends it here without a message. Removing the sent row
                            // first makes getParamCheck(index) return the next unsent row of the
                            // same schedule. Example: a schedule with three rows takes three
                            // requests through this branch before its attachments are considered.
                            dataChecklistUpload = db.getParamCheck(index);

                            if (dataChecklistUpload.size() != 0) {
                                SynchChecklist(dataChecklistUpload.get(0).getComment(), dataChecklistUpload.get(0).getIndexsch(), dataChecklistUpload.get(0).getCdcateg(), dataChecklistUpload.get(0).getIdtempchecklist(), dataChecklistUpload.get(0).getOption(), dataChecklistUpload.get(0).getRemarks(), dataChecklistUpload.get(0).getCdoption());
                            } else {
                                // With no rows left, the schedule itself is passed to
                                // DeleteChecklist. Only on "Y" is the list redrawn and the
                                // schedule's attachments sent.
                                if (db.DeleteChecklist(index).equals("Y")) {
                                    SetSchedule();
                                    Attach = db.getAttachment(index, "");
                                    if (Attach.size() != 0) {
                                        String Type = "";
                                        if (!Attach.get(0).getText().equals(""))
                                            Type = "SIGN";
                                        else
                                            Type = "FILE";
                                        SynchChecklistAttachment(index, Attach.get(0).getBin(), Attach.get(0).getNoAttch(), Attach.get(0).getText(), Attach.get(0).getTime(), Type, Attach.get(0).getNomor());
                                    } else {
                                        // No attachments left for this schedule: the chain moves
                                        // to the next schedule from the same query; with none left
                                        // it ends with a final redraw.
                                        listSchedule = db.getSchedule("", true, "");
                                        if (listSchedule.size() != 0) {
                                            dataChecklistUpload = db.getParamCheck(listSchedule.get(0).getIndexsch());
                                            if (dataChecklistUpload.size() != 0) {
                                                SynchChecklist(dataChecklistUpload.get(0).getComment(), dataChecklistUpload.get(0).getIndexsch(), dataChecklistUpload.get(0).getCdcateg(), dataChecklistUpload.get(0).getIdtempchecklist(), dataChecklistUpload.get(0).getOption(), dataChecklistUpload.get(0).getRemarks(), dataChecklistUpload.get(0).getCdoption());

                                            } else {
                                                helper.pesan(c, "No Data");
                                            }
                                        } else {
                                            SetSchedule();
                                        }

                                    }

                                }
                            }


                        }
                    } else {
                        // Failure: the status text is shown and nothing further is started, so the
                        // remaining rows stay stored for the next sync.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
                        alertDialog.setMessage("Failed !!!\n"
                                + "Please Check : " + status_upload + "\n" + status_upload);
                        alertDialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.cancel();
                                        cancel(true);
                                        ProgressDialogdialog.dismiss();

                                    }
                                });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // Any exception raised while choosing the next step, including from the
                    // follow-up calls, is shown with its text and ends the chain.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
                    alertDialog.setMessage("Posting Failed !!!\n"
                            + "Please Check : " + status_upload + "\n" + e);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.cancel();
                                    cancel(true);
                                    ProgressDialogdialog.dismiss();

                                }
                            });
                    alertDialog.show();
                }
            }


        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Uploads one attachment and continues the chain like SynchChecklist: next attachment of the
     * same index, then the first row of the next pending schedule. The argument num is the
     * attachment number used to delete it after success, while the form field named "num" carries
     * nomor. indexFailed records where the chain stopped so the sync menu can resume there.
     */
    public void SynchChecklistAttachment(String index, String binn, String num, String namee, String timee, String typee, String nomor) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog ProgressDialogdialog;
            String status_upload = "";


            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(c);
                // Showing the schedule index tells the user whose files are being sent while the
                // chain moves through several schedules.
                ProgressDialogdialog.setMessage("Sending Attachment(" + index + ")...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("indexsch", index));
                // img_bin carries the value returned by getBin() inside the same URL-encoded body
                // as the other fields.
                nameValuePairs.add(new BasicNameValuePair("img_bin", binn));
                nameValuePairs.add(new BasicNameValuePair("name_att", namee));
                nameValuePairs.add(new BasicNameValuePair("time_att", timee));
                nameValuePairs.add(new BasicNameValuePair("type", typee));
                nameValuePairs.add(new BasicNameValuePair("num", nomor));
                try {
                    HttpParams httpParameters = new BasicHttpParams();

                    int timeoutConnection = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    Log.d(">>", URL_Synch_checklist + nameValuePairs);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_Synch_checklistAttachment);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    HttpEntity entity = response.getEntity();

                    String responseBody = EntityUtils.toString(entity);
                    JSONObject jsonn = new JSONObject(responseBody);

                    // As in SynchChecklist, only the last get_response element's value is kept,
                    // and a missing key or an unreadable body ends in the catch.
                    JSONArray responses = jsonn.getJSONArray("get_response");
                    if (responses != null) {
                        for (int i = 0; i < responses.length(); i++) {
                            JSONObject obj = responses.getJSONObject(i);
                            status_upload = obj.getString("value");
                        }
                    }


                } catch (IOException | JSONException es) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                }
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (ProgressDialogdialog != null || ProgressDialogdialog.isShowing())
                    ProgressDialogdialog.dismiss();

                try {
                    if (status_upload.equals("Y")) {
                        // Success clears indexFailed, so the next sync press no longer resumes
                        // attachments.
                        indexFailed = "";
                        // The sent attachment is deleted before reloading, so getAttachment
                        // returns the next one to send.
                        db.DeleteAttacment(index, num);
                        Attach = db.getAttachment(index, "");
                        if (Attach.size() != 0) {
                            String Type = "";
                            if (!Attach.get(0).getText().equals(""))
                                Type = "SIGN";
                            else
                                Type = "FILE";
                            SynchChecklistAttachment(index, Attach.get(0).getBin(), Attach.get(0).getNoAttch(), Attach.get(0).getText(), Attach.get(0).getTime(), Type, Attach.get(0).getNomor());
                        } else {
                            listSchedule = db.getSchedule("", true, "");
                            if (listSchedule.size() != 0) {
                                dataChecklistUpload = db.getParamCheck(listSchedule.get(0).getIndexsch());
                                if (dataChecklistUpload.size() != 0) {
                                    SynchChecklist(dataChecklistUpload.get(0).getComment(), dataChecklistUpload.get(0).getIndexsch(), dataChecklistUpload.get(0).getCdcateg(), dataChecklistUpload.get(0).getIdtempchecklist(), dataChecklistUpload.get(0).getOption(), dataChecklistUpload.get(0).getRemarks(), dataChecklistUpload.get(0).getCdoption());

                                } else {
                                    helper.pesan(c, "No Data");
                                }
                            } else {
                                SetSchedule();
                            }

                        }
                    } else {
                        // Storing the index makes the sync menu resend this schedule's attachments
                        // before anything else.
                        indexFailed = index;
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
                        alertDialog.setMessage("Failed !!!\n"
                                + "Please Check : " + status_upload);
                        alertDialog.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        dialog.cancel();
                                        cancel(true);
                                        ProgressDialogdialog.dismiss();

                                    }
                                });
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    // An exception also records the index, so the same resume path applies as for
                    // a server-side failure.
                    indexFailed = index;
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
                    alertDialog.setMessage("Posting Failed !!!\n"
                            + "Please Check : " + status_upload);
                    alertDialog.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    dialog.cancel();
                                    cancel(true);
                                    ProgressDialogdialog.dismiss();

                                }
                            });
                    alertDialog.show();
                }
            }


        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * First download stage. It posts the user's nrk with empty filters, parses the "response"
     * array into maps with twelve keys and stores them in dataChecklist. onPostExecute starts
     * InsertData stage 1, which in turn starts GetChecklist. An empty array sets isNullData, which
     * stops the chain without inserting or redrawing.
     */
    public void GetSch() {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            String status_upload = "";
            Boolean isNullData = false;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);

            }

            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi
                        .getNik()
                ));

                // Empty tglawal, tglakhir and indexsch are sent as empty strings rather than left
                // out.
                nameValuePairs.add(new BasicNameValuePair("tglawal",
                        ""));
                nameValuePairs.add(new BasicNameValuePair("tglakhir",
                        ""));
                nameValuePairs.add(new BasicNameValuePair("indexsch",
                        ""));
                Log.d(">>>", sesi.getLink() + URL_load_schedule + nameValuePairs);
                try {
                    // Here the 5000 ms limits are set on the client's own parameters; the upload
                    // tasks pass a prepared BasicHttpParams to the constructor instead, with the
                    // same values.
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    int TIMEOUT_MILISEC = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            TIMEOUT_MILISEC);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILISEC);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_load_schedule);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String s = EntityUtils.toString(entity);
                    JSONObject jsonObjectt = new JSONObject(s);
                    JSONArray jsonArray = jsonObjectt.getJSONArray("response");
                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException when a key is absent, so one
                            // incomplete row sends the whole stage to the catch. Rows parsed
                            // before it are not kept, because data is assigned to dataChecklist
                            // only after the loop.
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("indexsch", obj.getString("indexsch"));
                            hashMap.put("cdsch", obj.getString("cdsch"));
                            hashMap.put("nmsch", obj.getString("nmsch"));
                            hashMap.put("nmcat", obj.getString("nmcat"));
                            hashMap.put("notesch", obj.getString("notesch"));
                            hashMap.put("datesch", obj.getString("datesch"));
                            hashMap.put("remark", obj.getString("remark"));
                            hashMap.put("nmloc", obj.getString("nmloc"));
                            hashMap.put("nmstat", obj.getString("nmstat"));
                            hashMap.put("checkdate", obj.getString("checkdate"));
                            hashMap.put("checkdesc", obj.getString("checkdesc"));
                            hashMap.put("checkby", obj.getString("checkby"));
                            data.add(hashMap);
                        }
                        if (!data.isEmpty()) {
                            dataChecklist = data;
                        } else {

                            dataChecklist = data;
                            isNullData = true;
                        }
                    }
                    // Cleared only after a full parse; the catch replaces it with the failure text
                    // shown in onPostExecute.
                    status_upload = "";
                } catch (IOException | JSONException es) {
                    status_upload = "Synchronize failed";
                }

                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialoggg != null || dialoggg.isShowing())
                    dialoggg.dismiss();

                if (!status_upload.equals("")) {
                    helper.pesan(c, status_upload);
                    if (listSchedule != null)
                        db.deleteChecklist();
                }
                // isNullData is true only for a successful response with no rows. The sync panel
                // is shown with the bar at 0 before InsertData reports progress; stage 1 tells it
                // which keys to read and which loader follows.
                if (!isNullData) {
                    lnrSync.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(0);
                    if (dataChecklist != null) {
                        InsertData(dataChecklist.size(), 1);
                        progressBar2.setVisibility(View.VISIBLE);
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        output.setText(result);
                        output.setVisibility(View.GONE);
                    }
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Second download stage: rows with six keys replace dataChecklist and go to InsertData stage
     * 2, which then starts GetMstChecklist.
     */
    public void GetChecklist() {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            String status_upload = "";
            Boolean isNullData = false;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);

            }

            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi
                        .getNik()
                ));


                Log.d(">>>", sesi.getLink() + URL_load_checklist + nameValuePairs);
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    int TIMEOUT_MILISEC = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            TIMEOUT_MILISEC);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILISEC);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_load_checklist);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String s = EntityUtils.toString(entity);
                    JSONObject jsonObjectt = new JSONObject(s);
                    JSONArray jsonArray = jsonObjectt.getJSONArray("response");
                    // Rows are collected in a local list and published to dataChecklist only after
                    // the whole array parsed, so a parse failure leaves the shared field
                    // untouched.
                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();
                            hashMap.put("indexsch", obj.getString("indexsch"));
                            hashMap.put("cdcat", obj.getString("cdcat"));
                            hashMap.put("idtemp", obj.getString("idtemp"));
                            hashMap.put("CDOPT", obj.getString("CDOPT"));
                            hashMap.put("valopt", obj.getString("valopt"));
                            hashMap.put("remarks", obj.getString("remarks"));

                            data.add(hashMap);
                        }
                        if (!data.isEmpty()) {
                            dataChecklist = data;
                        } else {
                            dataChecklist = data;
                            isNullData = true;
                        }
                    }
                    status_upload = "";
                } catch (IOException | JSONException es) {
                    status_upload = "Synchronize failed";
                }

                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialoggg != null || dialoggg.isShowing())
                    dialoggg.dismiss();

                if (!status_upload.equals("")) {
                    helper.pesan(c, status_upload);
                    if (listSchedule != null)
                        db.deleteChecklist();
                }
                if (!isNullData) {
                    lnrSync.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(0);
                    // Here inserting also requires an empty status_upload, so a failed request
                    // ends the download chain at this stage.
                    if (dataChecklist != null && status_upload.equals("")) {
                        InsertData(dataChecklist.size(), 2);
                        progressBar2.setVisibility(View.VISIBLE);
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        output.setText(result);
                        output.setVisibility(View.GONE);
                    }
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Third download stage: rows with five keys go to InsertData stage 3, after which GetMstOpt
     * runs.
     */
    public void GetMstChecklist() {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            String status_upload = "";
            Boolean isNullData = false;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);

            }

            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi
                        .getNik()
                ));


                Log.d(">>>", sesi.getLink() + URL_load_mstchecklist + nameValuePairs);
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    int TIMEOUT_MILISEC = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            TIMEOUT_MILISEC);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILISEC);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_load_mstchecklist);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String s = EntityUtils.toString(entity);
                    JSONObject jsonObjectt = new JSONObject(s);
                    JSONArray jsonArray = jsonObjectt.getJSONArray("response");
                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();

                            hashMap.put("idtemp", obj.getString("idtemp"));
                            hashMap.put("checklaporan", obj.getString("checklaporan"));
                            hashMap.put("cdcat", obj.getString("cdcat"));
                            hashMap.put("subcategory", obj.getString("subcategory"));
                            hashMap.put("CDOPT", obj.getString("CDOPT"));

                            data.add(hashMap);
                        }
                        if (!data.isEmpty()) {
                            dataChecklist = data;
                        } else {
                            dataChecklist = data;
                            isNullData = true;
                        }
                    }
                    status_upload = "";
                } catch (IOException | JSONException es) {
                    status_upload = "Synchronize failed";
                }

                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialoggg != null || dialoggg.isShowing())
                    dialoggg.dismiss();

                if (!status_upload.equals("")) {
                    helper.pesan(c, status_upload);
                    if (listSchedule != null)
                        db.deleteChecklist();
                }
                if (!isNullData) {
                    lnrSync.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(0);
                    if (dataChecklist != null) {
                        InsertData(dataChecklist.size(), 3);
                        progressBar2.setVisibility(View.VISIBLE);
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        output.setText(result);
                        output.setVisibility(View.GONE);
                    }
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Last download stage: option rows with four keys go to InsertData stage 4, whose
     * onPostExecute falls through to SetSchedule and ends the chain.
     */
    public void GetMstOpt() {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog dialoggg;
            String status_upload = "";
            Boolean isNullData = false;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(c);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
                dialoggg.setCancelable(false);

            }

            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));


                Log.d(">>>", sesi.getLink() + URL_load_mstOpt + nameValuePairs);
                try {
                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpParams httpParams = httpClient.getParams();
                    int TIMEOUT_MILISEC = 5000;
                    HttpConnectionParams.setConnectionTimeout(httpParams,
                            TIMEOUT_MILISEC);
                    HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILISEC);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_load_mstOpt);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity entity = response.getEntity();
                    String s = EntityUtils.toString(entity);
                    JSONObject jsonObjectt = new JSONObject(s);
                    JSONArray jsonArray = jsonObjectt.getJSONArray("response");
                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            HashMap<String, String> hashMap = new HashMap<String, String>();

                            hashMap.put("CDOPT", obj.getString("CDOPT"));
                            hashMap.put("DESOPT", obj.getString("DESOPT"));
                            hashMap.put("VALOPT", obj.getString("VALOPT"));
                            hashMap.put("NMOPT", obj.getString("NMOPT"));

                            data.add(hashMap);
                        }
                        if (!data.isEmpty()) {
                            dataChecklist = data;
                        } else {
                            dataChecklist = data;
                            isNullData = true;
                        }
                    }
                    status_upload = "";
                } catch (IOException | JSONException es) {
                    status_upload = "Synchronize failed";
                }

                return "Synchronize Completed";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialoggg != null || dialoggg.isShowing())
                    dialoggg.dismiss();

                if (!status_upload.equals("")) {
                    helper.pesan(c, status_upload);
                    if (listSchedule != null)
                        db.deleteChecklist();
                }
                if (!isNullData) {
                    lnrSync.setVisibility(View.VISIBLE);
                    progressBar2.setVisibility(View.VISIBLE);
                    progressBar2.setProgress(0);
                    if (dataChecklist != null) {
                        InsertData(dataChecklist.size(), 4);
                        progressBar2.setVisibility(View.VISIBLE);
                    } else {
                        progressBar2.setVisibility(View.GONE);
                        output.setText(result);
                        output.setVisibility(View.GONE);
                        // This message appears only on the branch where dataChecklist is null.
                        helper.pesan(c, "Data berhasil di update");
                    }
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Use tasks to avoid halting the main thread
     */

    public void InsertData(int parameter, int st) {
        // parameter is the number of rows to insert and st the stage, 1 to 4, which picks the
        // insert method, the keys read and the loader started afterwards. Each row is inserted
        // inside its own try. A failing row sets insertFailed and is logged, and the loop goes on
        // with the next row. Progress is published after every row, failed or not.
        class MyTask extends AsyncTask<Integer, Integer, String> {
            boolean insertFailed = false;
            @Override
            protected String doInBackground(Integer... integers) {
                int count = parameter;
                int Parameter = st;
                if (Parameter == 1) {
                    for (int i = 0; i < count; i++) {
                        try {
                            // count was taken from dataChecklist.size() when InsertData was
                            // called; the loop reads the shared field again for every row.
                            if (dataChecklist.size() != 0) {
                                String log_insert = db.insertChecklist(dataChecklist.get(i)
                                                .get("indexsch"),
                                        dataChecklist.get(i).get("cdsch"),
                                        dataChecklist.get(i).get("nmsch"),
                                        dataChecklist.get(i).get("nmcat"),
                                        dataChecklist.get(i).get("notesch"),
                                        dataChecklist.get(i).get("datesch"),
                                        dataChecklist.get(i).get("remark"),
                                        dataChecklist.get(i).get("nmloc"),
                                        dataChecklist.get(i).get("nmstat"),
                                        dataChecklist.get(i).get("checkdate"),
                                        dataChecklist.get(i).get("checkdesc"),
                                        dataChecklist.get(i).get("checkby"));
                                Log.d("log insert "
                                        + dataChecklist.get(i).get("indexsch")
                                        + " >>", log_insert);
                            }

                        } catch (Exception e) {
                            insertFailed = true;
                            Log.d("log >>", String.valueOf(e));
                        }
                        // Integer percentage of rows handled: with 3 rows the bar reaches 33, 66
                        // and then 100, and the last row always gives exactly 100. The body never
                        // runs when count is 0, so the division only happens with count at least
                        // 1.
                        int percentage = ((i + 1) * 100) / count;
                        publishProgress(percentage);
                    }
                } else if (Parameter == 2) {
                    for (int i = 0; i < count; i++) {
                        try {
                            if (dataChecklist.size() != 0) {

                                String ValOption = dataChecklist.get(i).get("valopt");
                                // An empty valopt is stored as the fixed value "111"; any other
                                // value is stored as received.
                                if (dataChecklist.get(i).get("valopt").equals(""))
                                    ValOption = "111";
                                else
                                    ValOption = dataChecklist.get(i).get("valopt");

                                String log_insert = db.insertList(
                                        dataChecklist.get(i).get("indexsch"),
                                        dataChecklist.get(i).get("cdcat"),
                                        dataChecklist.get(i).get("idtemp"),
                                        dataChecklist.get(i).get("CDOPT"),
                                        ValOption,
                                        dataChecklist.get(i).get("remarks")
                                );

                                Log.d("log insert "
                                        + dataChecklist.get(i).get("indexsch")
                                        + " >>", log_insert);
                            }

                        } catch (Exception e) {
                            insertFailed = true;
                            Log.d("log >>", String.valueOf(e));
                        }
                        int percentage = ((i + 1) * 100) / count;
                        publishProgress(percentage);
                    }
                } else if (Parameter == 3) {
                    for (int i = 0; i < count; i++) {
                        try {
                            if (dataChecklist.size() != 0) {
                                // Stage 3 rows are keyed by idtemp in the log, since the master
                                // rows carry no indexsch.
                                String log_insert = db.insertMstParam(dataChecklist.get(i)
                                                .get("idtemp"),
                                        dataChecklist.get(i).get("checklaporan"),
                                        dataChecklist.get(i).get("cdcat"),
                                        dataChecklist.get(i).get("subcategory"),
                                        dataChecklist.get(i).get("CDOPT"));
                                Log.d("log insert "
                                        + dataChecklist.get(i).get("idtemp")
                                        + " >>", log_insert);
                            }

                        } catch (Exception e) {
                            insertFailed = true;
                            Log.d("log >>", String.valueOf(e));
                        }
                        int percentage = ((i + 1) * 100) / count;
                        publishProgress(percentage);
                    }
                } else if (Parameter == 4) {
                    for (int i = 0; i < count; i++) {
                        try {
                            if (dataChecklist.size() != 0) {
                                String log_insert = db.insertMstOpt(dataChecklist.get(i)
                                                .get("CDOPT"),
                                        dataChecklist.get(i).get("DESOPT"),
                                        dataChecklist.get(i).get("VALOPT"),
                                        dataChecklist.get(i).get("NMOPT"));
                                Log.d("log insert "
                                        + dataChecklist.get(i).get("DESOPT")
                                        + " >>", log_insert);
                            }

                        } catch (Exception e) {
                            insertFailed = true;
                            Log.d("log >>", String.valueOf(e));
                        }
                        int percentage = ((i + 1) * 100) / count;
                        publishProgress(percentage);
                    }
                }
                // The text reports whether any row failed; onPostExecute shows it only on failure,
                // and the chain continues either way.
                return insertFailed ? "Synchronize failed." : "Synchronize Completed.";
            }

            @Override
            protected void onPostExecute(String s) {
                output.setText(s);
                if (insertFailed)
                    helper.pesan(c, s);
                progressBar2.setVisibility(View.GONE);
                output.setVisibility(View.GONE);
                lnrSync.setVisibility(View.GONE);
                // The next loader starts only here, after every row of this stage is stored,
                // because it overwrites dataChecklist. Stage 4, or any other value, ends with
                // SetSchedule.
                if (st == 1)
                    GetChecklist();
                else if (st == 2)
                    GetMstChecklist();
                else if (st == 3)
                    GetMstOpt();
                else
                    SetSchedule();

            }

            @Override
            protected void onPreExecute() {
                // onPreExecute, onProgressUpdate and onPostExecute run on the UI thread, so the
                // views are touched only there and never in doInBackground.
                output.setText("Task Starting...");
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressBar2.setVisibility(View.VISIBLE);
                output.setVisibility(View.VISIBLE);
                output.setText("Running..." + values[0] + "%");
                // values[0] is the percentage from publishProgress, already within 0 to 100 for
                // the bar.
                progressBar2.setProgress(values[0]);
            }
        }
        MyTask myTask = new MyTask();
        myTask.execute();
    }

    /**
     * Shows a search dialog that closes only through its two text buttons, since outside touches
     * and cancel are both disabled. Save strips apostrophes and commas from the entered text and
     * filters the list through caridata; Cancel just dismisses.
     */
    public void searchjob() {
        final Dialog dialogMobile = new Dialog(c);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_search);
        dialogMobile.setCanceledOnTouchOutside(false);
        dialogMobile.setCancelable(false);

        final EditText code = (EditText) dialogMobile.findViewById(R.id.edt_qty);
        final TextView TVtitleEDT = (TextView) dialogMobile.findViewById(R.id.tv_titleedt);
        final TextView TVSave = (TextView) dialogMobile.findViewById(R.id.tv_btn_edit);
        final TextView TVCancel = (TextView) dialogMobile.findViewById(R.id.tv_btn_cancel);

        TVtitleEDT.setText("Subjek dari pekerjaan.\r\n");
        code.setInputType(InputType.TYPE_CLASS_TEXT);

        TVSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edt = code.getText().toString();
                dialogMobile.cancel();
                // Example: the text "tank's, valve" is passed on as "tanks valve".
                caridata(edt.replace("'", "").replace(",", ""));

            }
        });

        TVCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogMobile.dismiss();

            }
        });

        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * Same rebuild as SetSchedule, but passes the search text as getSchedule's third argument. The
     * filtered list stays until the next SetSchedule, which onResume and each finished chain call.
     */
    private void caridata(String cari) {
        blogList.setHasFixedSize(true);
        blogList.setLayoutManager(new LinearLayoutManager(this));
        listSchedule = db.getSchedule("", false, cari);
        ScheduleAdapter adapter = new ScheduleAdapter(listSchedule, c);
        blogList.setAdapter(adapter);
        blogList.invalidate();
    }
}
