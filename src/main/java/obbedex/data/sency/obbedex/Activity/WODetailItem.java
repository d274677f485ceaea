/*
 * Shows one work order taken from entry 0 of SessionManager.WOList, lets the user edit it, and
 * posts the changes to a web service. onCreate copies the order into the views and into the hidden
 * codes idcat, idstatus and nrk, wires the click handlers, and starts getmaster to refresh
 * SessionManager.MTList in the background. Text fields are edited through writenote, and date-time
 * fields through PilihTanggal and then PilihWaktu. Category and status are picked from MTList rows
 * through popupdialog, and PICs through getPIC and then assignto. Save checks the category and PIC
 * codes and calls updatedetail, which sends a local "custom-event" broadcast when the server
 * answers "Y".
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

import obbedex.data.sency.obbedex.Adapter.WOMasterTable;
import obbedex.data.sency.obbedex.Adapter.WOPicAdapter;
import obbedex.data.sency.obbedex.Adapter.WOPicArray;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * Every read of the order uses index 0 of SessionManager.WOList, so that list must hold the order
 * to show before this activity is created. assignto also writes the chosen PIC codes back into
 * that same entry.
 */
public class WODetailItem extends BaseApp {

    /**
     * Keeps a reference to the activity so the dialogs, toasts and AsyncTask callbacks below can
     * use it from inside anonymous classes.
     */
    Context context = this;
    /**
     * These hold the codes behind the category and status names shown on screen. Save sends these
     * codes, not the visible text. It refuses to send while idcat is empty, but an empty idstatus
     * is sent as is.
     */
    String idcat="",idstatus="";
    TextView idwo,descs,assign,cause,action,future,category,responsetime,start,end,cost,statuswo;
    Button save;

    /**
     * These are parallel lists: arrayname holds display names and arraycode holds the matching
     * codes at the same index. Both are refilled from MTList on each category or status click, and
     * popupdialog reads them by index.
     */
    private ArrayList<String> arrayname = new ArrayList<String>();
    private ArrayList<String> arraycode = new ArrayList<String>();

    /**
     * These are parallel lists filled by getPIC: index i of nmkaryawan is the name belonging to
     * index i of nrkkaryawan. getPIC replaces both when its fetch finishes.
     */
    private ArrayList<String> nmkaryawan = new ArrayList<String>();
    private ArrayList<String> nrkkaryawan = new ArrayList<String>();
    /**
     * Holds the last time built by PilihWaktu as zero-padded hours and minutes, for example
     * "09:05". It is overwritten on every time selection.
     */
    public String mJamAkhirSelected;
    /**
     * Comma-separated PIC codes for the order. Save requires it to be non-empty and sends it as
     * dtpic. assignto splits it to pre-check entries and rebuilds it when the user confirms.
     */
    String nrk = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wodetail_item);

        idwo = (TextView) findViewById(R.id.noid);
        descs = (TextView) findViewById(R.id.descs);
        assign = (TextView) findViewById(R.id.assign);
        cause = (TextView) findViewById(R.id.cause);
        action = (TextView) findViewById(R.id.action);
        future = (TextView) findViewById(R.id.future);
        category = (TextView) findViewById(R.id.category);
        responsetime = (TextView) findViewById(R.id.response);
        start = (TextView) findViewById(R.id.starttime);
        end = (TextView) findViewById(R.id.endtime);
        cost = (TextView) findViewById(R.id.cost);
        statuswo = (TextView) findViewById(R.id.status);
        save = (Button) findViewById(R.id.btnsave);

        // Each view is filled once from the stored order. Edits made later only live in the views
        // until save reads them back.
        idwo.setText(SessionManager.WOList.get(0).getId());
        descs.setText(SessionManager.WOList.get(0).getDescs());
        cause.setText(SessionManager.WOList.get(0).getCause());
        action.setText(SessionManager.WOList.get(0).getAction());
        future.setText(SessionManager.WOList.get(0).getFuture());
        category.setText(SessionManager.WOList.get(0).getCat());
        responsetime.setText(SessionManager.WOList.get(0).getTimerespons());
        start.setText(SessionManager.WOList.get(0).getStarttime());
        end.setText(SessionManager.WOList.get(0).getEndtime());
        cost.setText(SessionManager.WOList.get(0).getCost());
        statuswo.setText(SessionManager.WOList.get(0).getStatus());
        assign.setText(SessionManager.WOList.get(0).getPic());
        // The status, category and PIC codes are not shown on screen but are kept so save can send
        // codes even if the user never opens a picker.
        idstatus = SessionManager.WOList.get(0).getIdstatus();
        idcat = SessionManager.WOList.get(0).getIdcat();
        nrk = SessionManager.WOList.get(0).getNrkpic();

        // Only the exact value "Y" shows the save button. The edit handlers below are attached
        // either way, so values can still change on screen but there is no button to send them.
        if (SessionManager.woAllowEdit.equals("Y")){
            save.setVisibility(View.VISIBLE);
        }else{
            save.setVisibility(View.GONE);
        }


        // Each text field passes its current text and a short code ("c", "at", "af" or "co").
        // writenote uses the code to decide which view receives the edited text.
        cause.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                writenote(cause.getText().toString(),"c");
            }
        });
        action.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                writenote(action.getText().toString(),"at");
            }
        });
        future.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                writenote(future.getText().toString(),"af");
            }
        });
        cost.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                writenote(cost.getText().toString(),"co");
            }
        });

        // The codes "rt", "st" and "et" travel through PilihTanggal into PilihWaktu, which uses
        // them to pick the view that gets the final date-time string.
        responsetime.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PilihTanggal("rt");
            }
        });
        start.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PilihTanggal("st");
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                PilihTanggal("et");
            }
        });

        // Only rows whose type is "MST_CATEGORY" are offered. If MTList is still empty because
        // getmaster has not finished or failed, the popup shows just its title and the Exit row.
        category.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                arrayname.clear();
                arraycode.clear();
                for (WOMasterTable mt:SessionManager.MTList){
                    if (mt.getTypelist().equals("MST_CATEGORY")) {
                        arrayname.add(mt.getNmlist());
                        arraycode.add(mt.getIdlist());
                    }
                }
                popupdialog(arrayname.size(),"cat");
            }
        });

        // Works the same way as the category picker, but keeps rows of type "MST_STATUS" and
        // passes "sts". Any code other than "cat" makes popupdialog write into the status view.
        statuswo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                arrayname.clear();
                arraycode.clear();
                for (WOMasterTable mt:SessionManager.MTList){
                    if (mt.getTypelist().equals("MST_STATUS")) {
                        arrayname.add(mt.getNmlist());
                        arraycode.add(mt.getIdlist());
                    }
                }
                popupdialog(arrayname.size(),"sts");
            }
        });

        // Both lists are cleared before fetching.
        assign.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                nmkaryawan.clear();
                nrkkaryawan.clear();
                // The PIC list is requested with SessionManager.picwo and SessionManager.nowo, not
                // with this activity's nrk field. The dialog only opens after the request
                // finishes.
                getPIC(SessionManager.picwo,SessionManager.nowo);
            }
        });

        // Started after the handlers are wired. It runs asynchronously, so an early category or
        // status click reads whatever MTList held before the refresh.
        getmaster(sesi.getNik());

        // The category check comes before the PIC check, so only one toast appears per click. The
        // user's own nik goes as nrk and the PIC codes go as dtpic. The IOM argument is always
        // sent empty.
        save.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (idcat.equals("")){
                    Toast.makeText(context, "Kategori harus diisi", Toast.LENGTH_SHORT).show();
                }else if(nrk.equals("")){
                    Toast.makeText(context, "PIC harus diisi", Toast.LENGTH_SHORT).show();
                }else {
                    updatedetail(SessionManager.WOList.get(0).getId(), sesi.getNik(), cause.getText().toString(),
                            action.getText().toString(), future.getText().toString(),
                            idcat, start.getText().toString(), end.getText().toString(),
                            responsetime.getText().toString(), cost.getText().toString(),
                            "", idstatus, nrk);
                }
            }
        });

    }

    /**
     * Opens a modal note editor prefilled with the current text and limited to 2000 characters.
     * Tapping outside and the back key do not close it, so it ends only through its two buttons.
     */
    private void writenote(final String text, final String txt){
        final Dialog dialogMobile;
        dialogMobile = new Dialog(context);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_popup);
        dialogMobile.setCanceledOnTouchOutside(false);
        dialogMobile.setCancelable(false);
        final EditText input = (EditText) dialogMobile.findViewById(R.id.edt_qty);
        TextView tv_title = (TextView) dialogMobile.findViewById(R.id.tv_titleedt);
        TextView btn_edit = (TextView) dialogMobile.findViewById(R.id.tv_btn_edit);
        TextView btn_cancel = (TextView) dialogMobile.findViewById(R.id.tv_btn_cancel);

        tv_title.setText("Masukkan catatan anda.\r\n");
        // A multi-line input with the no-enter-action flag lets the Enter key add line breaks
        // instead of submitting, which notes that span several lines need.
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2000)});
        input.setSingleLine(false);
        input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        input.setText(text);

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String dt = input.getText().toString();
                // Empty input closes the dialog with a toast and leaves the target field
                // unchanged. A code that matches none of the four branches simply closes the
                // dialog.
                if (dt.length()==0){
                    dialogMobile.cancel();
                    Toast.makeText(getApplicationContext(), "Catatan tidak boleh kosong.", Toast.LENGTH_SHORT).show();
                }else {
                    dialogMobile.cancel();
                    if (txt.equals("c")){
                        cause.setText(dt);
                    }else if (txt.equals("at")){
                        action.setText(dt);
                    }else if (txt.equals("af")){
                        future.setText(dt);
                    }else if (txt.equals("co")){
                        cost.setText(dt);
                    }
                }
            }
        });
        // Cancel closes the dialog without touching any field.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialogMobile.dismiss();
            }
        });
        dialogMobile.show();
        // The rounded background is applied after show, once the dialog window exists.
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * Opens a date picker at today's date. On selection it builds a day-month-year string with day
     * and month padded to two digits, then chains into the time picker with the same target code.
     */
    private void PilihTanggal(final String txt){
        Calendar mCurrentDate = Calendar.getInstance();
        int mYear = mCurrentDate.get(Calendar.YEAR);
        int mMonth = mCurrentDate.get(Calendar.MONTH);
        int mDay = mCurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog mDatePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday)
            {
                // DatePicker reports months from zero. For example, day 5 with month index 2
                // becomes "05-03-" followed by the year.
                selectedmonth = selectedmonth + 1;
                String tgl = "";
                if (selectedday <10){
                    tgl = "0"+selectedday+"-";
                }else {
                    tgl = selectedday+"-";
                }
                if (selectedmonth < 10)
                    tgl = tgl+"0"+selectedmonth+"-"+selectedyear;
                else
                    tgl = tgl+selectedmonth+"-"+selectedyear;

                PilihWaktu(tgl,txt);
            }
        },mYear,  mMonth, mDay);
        mDatePicker.show();

    }

    /**
     * Opens a 24-hour time picker at the current time. On selection it formats the time, joins it
     * to the date string with a space, and writes the result to the view chosen by txt.
     */
    private void PilihWaktu(final String tgl, final String txt){
        final Calendar c = Calendar.getInstance();
        int mJam = c.get(Calendar.HOUR_OF_DAY);
        int mMenit = c.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(context,
                new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {

                        // The first four branches cover every mix of one-digit and two-digit hour
                        // and minute, padding whichever has one digit. For example, 9 and 5 give
                        // "09:05", 14 and 7 give "14:07", 9 and 30 give "09:30", and 14 and 30
                        // give "14:30".
                        if (hourOfDay < 10 && minute < 10) {
                            mJamAkhirSelected = "0" + hourOfDay + ":0" + minute;
                        } else if (hourOfDay > 9 && minute > 9) {
                            mJamAkhirSelected = hourOfDay + ":" + minute;
                        } else if (hourOfDay < 10) {
                            mJamAkhirSelected = "0" + hourOfDay + ":" + minute;
                        } else if (minute < 10) {
                            mJamAkhirSelected = hourOfDay + ":0" + minute;
                        } else if (mJam < 10 && mMenit < 10) {
                            mJamAkhirSelected = "0" + mJam + ":0" + mMenit;
                        } else if (mJam < 10) {
                            mJamAkhirSelected = "0" + mJam + ":" + mMenit;
                        } else if (mMenit < 10) {
                            mJamAkhirSelected = mJam + ":0" + mMenit;
                        } else {
                            mJamAkhirSelected = mJam + ":" + mMenit;
                        }

                        // The result looks like "05-03-<year> 09:05" and is sent to the server
                        // unchanged as the matching time field. An unknown code leaves all three
                        // views as they were.
                        if (txt.equals("rt")){
                            responsetime.setText(tgl+" "+mJamAkhirSelected);
                        }else if (txt.equals("st")){
                            start.setText(tgl+" "+mJamAkhirSelected);
                        }else if (txt.equals("et")){
                            end.setText(tgl+" "+mJamAkhirSelected);
                        }

                    }
                }, mJam, mMenit, true);
        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();

    }

    /**
     * Builds a scrollable, non-cancelable list with one row per name in arrayname, plus an Exit
     * row. jml must not exceed the size of arrayname, because row i reads arrayname.get(i). The
     * title text is the same for the category and status pickers.
     */
    private void popupdialog(int jml,final String txt){
        final Dialog dialog2 = new Dialog(this, R.style.AppTheme_UserDialog);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialog_howto);
        dialog2.setCancelable(false);
        dialog2.setCanceledOnTouchOutside(false);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout Ll = new LinearLayout(context);
        Ll.setBackgroundColor(Color.parseColor("#313131"));
        Ll.setGravity(Gravity.CENTER_HORIZONTAL);
        Ll.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(Ll);
        // This layout from dialog_howto is used only as the parent for inflating row templates, so
        // they get the right layout params. The dialog's content is later replaced by scrollView.
        LinearLayout ll = (LinearLayout) dialog2.findViewById(R.id.linearLayoutParent);

        // One LayoutParams object is shared by the title and every row, with the same margins each
        // time. Changing it for one view would change all of them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView Tvtitle = new TextView(this);
        Tvtitle.setText("Pilih Kategori. \r\n");
        Tvtitle.setTextColor(Color.parseColor("#AA7C51"));
        Tvtitle.setTextSize(18);
        Tvtitle.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(50, 20, 50, 20);
        Tvtitle.setLayoutParams(layoutParams);
        Ll.addView(Tvtitle);
        // Each row stores its index as its tag. The click handler parses the tag back to an index
        // and reads the same position in arrayname and arraycode, so the shown name and the stored
        // code stay paired.
        final TextView[] myTextViews = new TextView[jml];
        for (int i = 0; i < myTextViews.length; i++) {
            final View viewLayout = getLayoutInflater().inflate(R.layout.textview_template, ll, false);
            myTextViews[i] = (TextView) viewLayout.findViewById(R.id.child_name);
            myTextViews[i].setText(arrayname.get(i));
            myTextViews[i].setId(i);
            myTextViews[i].setTag(String.valueOf(i));
            myTextViews[i].setTextColor(Color.WHITE);
            myTextViews[i].setGravity(Gravity.CENTER_HORIZONTAL);
            layoutParams.setMargins(50, 20, 50, 20);
            myTextViews[i].setLayoutParams(layoutParams);
            Ll.addView(myTextViews[i]);
            myTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "cat" updates the category view and idcat. Every other code updates the
                    // status view and idstatus, and the dialog closes after either choice.
                    if (txt.equals("cat")) {
                        category.setText(arrayname.get(Integer.parseInt(view.getTag().toString())));
                        idcat = arraycode.get(Integer.parseInt(view.getTag().toString()));
                        category.setFocusable(true);
                    }else{
                        statuswo.setText(arrayname.get(Integer.parseInt(view.getTag().toString())));
                        idstatus = arraycode.get(Integer.parseInt(view.getTag().toString()));
                        statuswo.setFocusable(true);
                    }
                    dialog2.dismiss();
                }
            });
        }

        // The Exit row closes the picker without changing any selection.
        final View viewLayout = getLayoutInflater().inflate(R.layout.textview_template, ll, false);
        TextView Tv = (TextView) viewLayout.findViewById(R.id.child_name);
        Tv.setText("Exit");
        Tv.setTextColor(Color.WHITE);
        Tv.setGravity(Gravity.CENTER_HORIZONTAL);

        layoutParams.setMargins(50, 20, 50, 20);
        Tv.setLayoutParams(layoutParams);
        Ll.addView(Tv);

        Tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        // Replaces the inflated dialog_howto content with the built scroll view, so only the
        // title, the rows and Exit are shown.
        dialog2.setContentView(scrollView);

        dialog2.show();
        // The dialog is sized to the full screen width minus 150 pixels, and its height wraps the
        // content. For example, a width of 1080 gives a dialog 930 pixels wide.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        Window window = dialog2.getWindow();
        int xPx = screenWidth - 150;
        window.setLayout(xPx, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.roundshapebtn);

    }

    /**
     * Builds a checklist from the parallel lists nrkkaryawan and nmkaryawan, labelling each entry
     * as name followed by its code in parentheses. An entry is pre-checked when its code appears
     * in the comma-separated nrk field.
     */
    private void assignto(){
        final Dialog dialogMobile;
        dialogMobile = new Dialog(context);
        final ArrayList<WOPicArray> item_list = new ArrayList<WOPicArray>();

        // nrk is only split when it is longer than three characters. For example, "1001,1002"
        // splits into two codes, and only the employee with code 1002 or 1001 is checked. A
        // shorter or empty nrk leaves every entry unchecked.
        if (nrk.length() > 3) {
            String[] aPic = nrk.split(",");
            for (int i=0;i<nrkkaryawan.size();i++){
                Boolean blnAda = false;
                if (aPic.length > 0){
                    for (int j=0;j<aPic.length;j++){
                        if(nrkkaryawan.get(i).equals(aPic[j])){
                                blnAda=true;
                                break;

                        }
                    }
                }
                item_list.add(new WOPicArray(nrkkaryawan.get(i), nmkaryawan.get(i)+" ("+nrkkaryawan.get(i)+")", blnAda));
            }
        }else{
            item_list.clear();
            for (int k=0;k<nrkkaryawan.size();k++) {
                item_list.add(new WOPicArray(nrkkaryawan.get(k), nmkaryawan.get(k)+" ("+nrkkaryawan.get(k)+")", false));
            }
        }

        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_picwo);
        LinearLayout ll = (LinearLayout)dialogMobile.findViewById(R.id.linearpicassign);
        RecyclerView recyclerView = (RecyclerView) dialogMobile.findViewById(R.id.recycler_view);
        // This local button named assign hides the activity's assign field inside this method, so
        // the confirm handler has to reach the field through WODetailItem.this.
        TextView assign = (TextView) dialogMobile.findViewById(R.id.btn_assign);
        TextView cancel = (TextView) dialogMobile.findViewById(R.id.btn_cancel);
        ll.setVisibility(View.VISIBLE);
        WOPicAdapter wpa = new WOPicAdapter(context,item_list);
        recyclerView.setAdapter(wpa);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Walks the checklist in order and joins each checked entry's getValuesC into the shown
        // text and its getItemName into nrk, both separated by commas. With nothing checked, nrk
        // becomes empty and a later save stops with the PIC toast.
        assign.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String isiasign = "";
                nrk = "";
                for (int j=0;j<item_list.size();j++){
                    if(item_list.get(j).isSelected()){
                        if (isiasign.length()==0) {
                            isiasign = isiasign + item_list.get(j).getValuesC();
                            nrk = nrk+item_list.get(j).getItemName();
                        }else{
                            isiasign = isiasign + "," + item_list.get(j).getValuesC();
                            nrk = nrk+","+item_list.get(j).getItemName();
                        }
                    }
                }
                WODetailItem.this.assign.setText(isiasign);
                // Writes the new codes back into the stored order so they outlast this dialog. The
                // checklist is then cleared because each call to assignto builds a fresh one.
                SessionManager.WOList.get(0).setNrkpic(nrk);
                item_list.clear();
                dialogMobile.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialogMobile.dismiss();
            }
        });

        dialogMobile.show();
        dialogMobile.getWindow().setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * The parameter nrk hides the field of the same name, so the request uses the caller's value.
     * Results are gathered in task-local lists during the background work and copied into the
     * activity lists on the main thread.
     */
    public void getPIC(final String nrk, final String noreq) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            private ProgressDialog dialogg;
            private ArrayList<String> names = new ArrayList<String>();
            private ArrayList<String> codes = new ArrayList<String>();
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("no_req", noreq));
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));

                try {
                    HttpParams params1 = new BasicHttpParams();
                    // The connection and the socket read each time out after 5 seconds. A timeout
                    // raises IOException, which leaves the lists empty.
                    HttpConnectionParams.setConnectionTimeout(params1, 5 * 1000);
                    HttpConnectionParams.setSoTimeout(params1, 5 * 1000);
                    HttpClient httpclient = new DefaultHttpClient(params1);
                    // The service address is the session link plus a fixed path, and the two
                    // parameters are sent as a form-encoded POST body.
                    HttpPost httppost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_pic_dt?");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity resEntityy = response.getEntity();
                    String strMt = EntityUtils.toString(resEntityy);
                    JSONObject jsonResponse = new JSONObject(strMt);
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("response");
                    if (response != null) {
                        // Each row must have "Nama" and "NRK". If a row lacks them, the exception
                        // stops the loop, but the rows read before it are still used.
                        for (int i = 0; i < jsonMainNode.length(); i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            names.add(jsonChildNode.getString("Nama"));
                            codes.add(jsonChildNode.getString("NRK"));
                        }
                    }
                } catch (IOException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                // The return value is not used. Results reach onPostExecute through the task's
                // fields.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg != null) {
                    dialogg.dismiss();
                }
                // An empty result, whether from a failure or from the server, shows the
                // authorization toast instead of opening the checklist.
                nmkaryawan.clear();
                nrkkaryawan.clear();
                nmkaryawan.addAll(names);
                nrkkaryawan.addAll(codes);
                if (nmkaryawan.size()>0) {
                    assignto();
                }else{
                    Toast.makeText(context, "Anda tidak punya otorisasi untuk merubah PIC", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress dialog is created here on the main thread before the request
                // starts, and onPostExecute dismisses it.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Posts the given nrk (the user's nik from onCreate) and turns each row's IDLIST, NMLIST,
     * REMARK and TYPELIST fields into a WOMasterTable. The category and status pickers later
     * filter these rows by type.
     */
    public void getmaster(final String nrk) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            private ProgressDialog dialogg;
            /**
             * A null value means no response array was parsed, which tells onPostExecute to keep
             * the previous MTList.
             */
            private ArrayList<WOMasterTable> loaded = null;
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));

                try {
                    HttpParams params1 = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params1, 5 * 1000);
                    HttpConnectionParams.setSoTimeout(params1, 5 * 1000);
                    HttpClient httpclient = new DefaultHttpClient(params1);
                    HttpPost httppost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_list_master?");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity resEntityy = response.getEntity();
                    String strMt = EntityUtils.toString(resEntityy);
                    JSONObject jsonResponse = new JSONObject(strMt);
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("response");
                    // The rows are collected only after the response parses into a "response"
                    // array and replace MTList when the task finishes. A request or parse failure
                    // before this point keeps the previous MTList. A bad row later in the loop
                    // leaves a partial list.
                    loaded = new ArrayList<WOMasterTable>();
                    if (response != null) {
                        for (int i = 0; i < jsonMainNode.length(); i++) {

                            JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                            loaded.add(new WOMasterTable(jsonChildNode.getString("IDLIST"),
                                    jsonChildNode.getString("NMLIST"), jsonChildNode.getString("REMARK"),
                                    jsonChildNode.getString("TYPELIST")));
                        }
                    }
                } catch (IOException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg != null) {
                    dialogg.dismiss();
                }
                if (loaded != null) {
                    SessionManager.MTList.clear();
                    SessionManager.MTList.addAll(loaded);
                }
                // The error toast also appears when the server returns an empty array, since
                // MTList is then replaced by an empty list.
                if (SessionManager.MTList.size() == 0){
                    Toast.makeText(context, "Koneksi Error", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Sends thirteen form fields to the update service and shows the outcome as a toast. The
     * parameter nrk is the acting user's nik, and the PIC codes travel separately as dtpic.
     */
    public void updatedetail(final String iddet,final String nrk,final String analist,
                             final String action,final String action_future,final String idcategory,final String start_time,
                             final String end_time,final String response_time,final String budget,final String IOM,final String status_det,final String dtpic) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            JSONObject code_customer;
            private ProgressDialog dialogg;
            /**
             * Set to the server's reply value, or to the connection-error text when the request or
             * the parsing fails.
             */
            String hasil = "";
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(new BasicNameValuePair("iddet", iddet));
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("analist", analist));
                nameValuePairs.add(new BasicNameValuePair("action", action));
                nameValuePairs.add(new BasicNameValuePair("action_future", action_future));
                nameValuePairs.add(new BasicNameValuePair("idcategory", idcategory));
                nameValuePairs.add(new BasicNameValuePair("start_time", start_time));
                nameValuePairs.add(new BasicNameValuePair("end_time", end_time));
                nameValuePairs.add(new BasicNameValuePair("response_time", response_time));
                nameValuePairs.add(new BasicNameValuePair("budget", budget));
                nameValuePairs.add(new BasicNameValuePair("IOM", IOM));
                nameValuePairs.add(new BasicNameValuePair("status_det", status_det));
                nameValuePairs.add(new BasicNameValuePair("dtpic", dtpic));

                try {
                    HttpParams params1 = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params1, 5 * 1000);
                    HttpConnectionParams.setSoTimeout(params1, 5 * 1000);
                    HttpClient httpclient = new DefaultHttpClient(params1);
                    HttpPost httppost = new HttpPost(sesi.getLink()+"/wsasset/Service1.asmx/wo_dt_update?");
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpclient.execute(httppost);
                    HttpEntity resEntityy = response.getEntity();
                    String strMt = EntityUtils.toString(resEntityy);
                    JSONObject jsonResponse = new JSONObject(strMt);
                    // The result is the "value" of the first element of "get_response". An empty
                    // array raises JSONException, which is reported as a connection error.
                    JSONArray jsonMainNode = jsonResponse.getJSONArray("get_response");
                    // Only the "value" field of the first element is read. Any other elements in
                    // the array are ignored.
                    if (response != null) {
                        JSONObject jcon = jsonMainNode.getJSONObject(0);
                        hasil = jcon.getString("value");
                    }
                } catch (IOException e) {
                    hasil = "Koneksi Error";
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                } catch (JSONException e) {
                    hasil = "Koneksi Error";
                    Log.e("No Connection", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                // The outcome travels through hasil rather than through this return value.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (dialogg.isShowing() && dialogg != null) {
                    dialogg.dismiss();
                }
                // Only the exact value "Y" counts as success and triggers the broadcast. Any other
                // value, including the connection error set by a failed request, is shown as
                // the toast text.
                if (hasil.equals("Y")){
                    Toast.makeText(context, "Update berhasil", Toast.LENGTH_SHORT).show();
                    sendMessage();
                }else{
                    Toast.makeText(context, hasil, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Sends a broadcast with action "custom-event" and a "message" extra through
     * LocalBroadcastManager. Only receivers registered with LocalBroadcastManager in this app's
     * process for that action get it.
     */
    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("custom-event");
        // You can also include some extra data.
        intent.putExtra("message", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Only calls the default handler. On-screen edits that were not saved are dropped, except PIC
     * codes already written into WOList by assignto.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
