/*
 * Collects and sends a MOD report. The user enters a MOD type, a parking or customer text and
 * optionally a date, and picks a category in the radio group. Send checks that the type is filled,
 * then asks which address to mail and asks for confirmation. SendReportMOD posts the fields as a
 * form under sesi.getLink() on a background task; request reads the reply, and onPostExecute
 * strips its XML wrapper and treats the text Y as success. State passes between these steps
 * through fields: sCateg from the radio group, sModDate from the date picker or a default, and
 * sEmail from the address chooser.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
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

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Model.SendMOD;
import obbedex.data.sency.obbedex.R;

public class RegReportInputMOD extends BaseApp implements View.OnClickListener{

    /**
     * The activity itself serves as the context for dialogs, including those created inside the
     * nested task class.
     */
    Context context = this;
    public AlertDialog.Builder dialog;
    /**
     * Filled by request: the last line read and the full reply body.
     */
    String upload_ket,upload_status1;
    /**
     * sModDate stays null until a date is picked; sending then substitutes
     * Config.getThisTimeparam.
     */
    String sModDate,sToMail,sName,sParking,sMODType,sEmail;
    private int mYear, mMonth, mDay;
    Button btnRegister,btnDate,btnSend;
    EditText SetName,SetParking,SetParking2,SetCust,SetModType,SetModType2;
    RadioGroup radioTypeRep;
    RadioButton radioTypeButton;
    List<SendMOD> ParamModel;
    int selectedId;

    private String url_reg_mod = "/ws_secure/secure2.asmx/mod_reg?";
    private String url_send_mod = "/ws_secure/secure2.asmx/mod_send?";

    /**
     * Default category F matches the Finding option; the radio listener replaces it when the
     * selection changes.
     */
    String sCateg = "F", TypePost = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_report_input_mod);
        getSupportActionBar().setTitle("Send MOD Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SetParking2 = (EditText) findViewById(R.id.tv_rep_parking2);
        SetCust= (EditText) findViewById(R.id.tv_rep_customer);
        SetModType= (EditText) findViewById(R.id.inpu_mod_type);
        SetModType2= (EditText) findViewById(R.id.inpu_mod_type2);
        btnRegister = (Button) findViewById(R.id.btn_reg_mod);
        btnSend = (Button) findViewById(R.id.btn_reg_send);
        btnDate = (Button) findViewById(R.id.btn_reg_date);
        radioTypeRep = (RadioGroup) findViewById(R.id.type_rep);
        btnDate.setOnClickListener(this);
        // The button only displays the current time; sModDate is not set here, so without a pick
        // the value comes from the default applied at send time.
        btnDate.setText(Config.getThisTime());

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sMODType=SetModType2.getText().toString();
                sParking = SetParking2.getText().toString();
                // An empty type stops here with a message and focus on the field; otherwise the
                // address chooser opens.
                if (sMODType==null || sMODType.equals("")){
                    helper.pesan(c, "Please Insert MOD Type");
                    SetModType2.requestFocus();
                }else {
                    SelectEmail();
                }
            }
        });

        radioTypeRep.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                RadioButton rb_finding = findViewById(R.id.finding);
                RadioButton rb_info = findViewById(R.id.info);
                // The category follows the checked button's label: Finding gives F, Info gives I,
                // and any other label gives A.
                selectedId = radioTypeRep.getCheckedRadioButtonId();
                radioTypeButton = (RadioButton) findViewById(selectedId);
                if (radioTypeButton.getText().equals("Finding"))
                    sCateg="F";
                else if (radioTypeButton.getText().equals("Info"))
                    sCateg="I";
                else
                    sCateg="A";
                Toast.makeText(RegReportInputMOD.this, radioTypeButton.getText(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void SelectEmail(){
        // The chooser offers two entries, a fixed report address and the user's own address from
        // sesi; the chosen one is kept in sEmail for the post and for the success message.
        final ArrayAdapter<String> arrayEmail = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        arrayEmail.add("mod@reports.example");
        arrayEmail.add(sesi.getEmail());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Project");
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayEmail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sEmail = arrayEmail.getItem(which);

                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(RegReportInputMOD.this);

                alertDialogBuilder.setMessage("Send to "+sEmail+" ?");

                alertDialogBuilder.setIcon(R.drawable.common_google_signin_btn_icon_light_normal);

                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        // The default date is applied only when no date was picked, and stays set
                        // for later sends from this screen.
                        if (sModDate==null){
                            sModDate = Config.getThisTimeparam();
                        }
                        // The type is read again from the field here. Types 1 and 2 send the
                        // parking text as report_parking, type 3 sends the customer text in that
                        // same parameter, and any other value is rejected without a request;
                        // name_mod is always empty.
                        if (SetModType2.getText().toString().equals("2") || SetModType2.getText().toString().equals("1")){
                            SendReportMOD(sesi.getNik(),
                                    SetModType2.getText().toString(),
                                    sModDate,
                                    SetParking2.getText().toString(),
                                    sEmail,
                                    "",
                                    sCateg);
                        }else if (SetModType2.getText().toString().equals("3")){
                            SendReportMOD(sesi.getNik(),
                                    SetModType2.getText().toString(),
                                    sModDate,
                                    SetCust.getText().toString(),
                                    sEmail,
                                    "",
                                    sCateg);
                        }else {
                            helper.pesan(c, "Invalid MOD Type");
                            SetModType2.requestFocus();
                        }
                    }
                });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.show();
            }
        });
        builder.show();
    }

    private void SendReportMOD(final String nrk, final String type_mod, final String date_mod,
                               final String report_parking, final String to_mail, final String name_mod, final String category){
        // Posts one report; the parameters are final so the task can capture them, and
        // status_upload carries the reply or error text from the worker thread to onPostExecute.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog ProgressDialogdialog;
            String status_upload;

            protected Context applicationContext;
            @Override
            protected void onPreExecute() {
                // This non-cancelable progress dialog stays up until success finishes the activity
                // or the failure dialog's OK dismisses it.
                ProgressDialogdialog = new ProgressDialog(context);
                ProgressDialogdialog.setMessage("Please Wait...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }
            @Override
            protected String doInBackground(String... params) {
                // UrlEncodedFormEntity encodes these seven pairs as an
                // application/x-www-form-urlencoded request body.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                nameValuePairs.add(new BasicNameValuePair("to_mail", to_mail));
                nameValuePairs.add(new BasicNameValuePair("name_mod", name_mod));
                nameValuePairs.add(new BasicNameValuePair("type_mod", type_mod));
                nameValuePairs.add(new BasicNameValuePair("date_mod", date_mod));
                nameValuePairs.add(new BasicNameValuePair("report_parking", report_parking));
                nameValuePairs.add(new BasicNameValuePair("category", category));

                try{

                    HttpParams httpParameters = new BasicHttpParams();

                    // Connection setup may take 3000 ms and each socket read may wait 5000 ms
                    // before an exception ends the attempt.
                    int timeoutConnection = 3000;

                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);

                    int timeoutSocket = 5000;

                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                    HttpClient httpClient = new DefaultHttpClient(httpParameters);

                    HttpPost httpPost = new HttpPost(sesi.getLink()+url_send_mod);

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpClient.execute(httpPost);

                    // On success the whole body text becomes status_upload; on a protocol or I/O
                    // error the exception's text is stored instead.
                    status_upload = request(response);
                }
                catch (ClientProtocolException cpe)
                {
                    System.out.println("catch >>"+ cpe);
                    status_upload = cpe.toString();
                }
                catch (IOException ioe)
                {
                    System.out.println("catch e upload detail&param>>" + ioe);
                    status_upload = ioe.toString();
                }
                // The outcome is decided by status_upload in onPostExecute, not by this returned
                // text.
                return "Data Submit Successfully";
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // replaceAll treats its first argument as a regex, where each ? makes the
                // character before it optional. Traced on a body read as the XML declaration line
                // and then a string element holding Y, each followed by the newline request adds:
                // this call leaves <??> plus a newline, five characters. The next call drops the
                // opening string tag, the third drops the closing tag and its newline, and
                // substring(5) removes the five leftover characters, leaving Y.
                String replacedXml = status_upload.replaceAll("<?xml version=\"1.0\" encoding=\"utf-8\"?", "");
                replacedXml = replacedXml.replaceAll("<string xmlns=\"http://www.service.example/\">","");
                replacedXml = replacedXml.replaceAll("</string>\n","");
                String result_upload=replacedXml.substring(5,replacedXml.length() );
                // Only the exact text Y counts as success; any other remaining text is shown in
                // the failure dialog.
                if (result_upload.equals("Y")){
                    Toast.makeText(RegReportInputMOD.this,"MOD Report Has Been Sent to "+sEmail,Toast.LENGTH_LONG).show();

                    ProgressDialogdialog.dismiss();
                    // Finishing closes the form once the confirmation toast has been shown.
                    finish();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegReportInputMOD.this);
                    builder.setMessage("Posting Failed !!!"+"\n"+result_upload);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK closes this dialog and the progress dialog, leaving the form
                            // filled so the user can send again.
                            dialog.cancel();
                            cancel(true);
                            ProgressDialogdialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    @Override
    public String request(HttpResponse response){
        String result = "";
        try{
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null){
                str.append(line + "\n");
                upload_ket = line;
            }
            in.close();
            result = str.toString();
            upload_status1 = result;
        }catch(Exception ex){
            result = "Error";
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Opens a date picker preset to today; the chosen date is shown on the button and stored
        // in sModDate for the request.
        if (v == btnDate) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // monthOfYear is zero-based. For day 5 of the third month, monthOfYear
                            // 2 gives months 3, month 03- and day 05, so sModDate ends in -03-05
                            // while the button shows 5/3 and the year, without padding.
                            int months = monthOfYear+1;
                            String month = ""; String day = "";

                            if (months < 10) {
                                month = "0" + months + "-";
                            } else {
                                month = months + "-";
                            }

                            if (dayOfMonth < 10) {
                                day = "0" + dayOfMonth;
                            } else {
                                day = "" + dayOfMonth;
                            }

                            btnDate.setText(dayOfMonth + "/" + months + "/"
                                    + year);
                            sModDate = year + "-" + month + day;

                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Leaving needs a confirmation; Yes finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you want to Exit ?");
        builder.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Applied after show, this overrides the builder's setCancelable(false), so the back key
        // can dismiss the dialog.
        alertDialog.setCancelable(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int idSelect = item.getItemId();
        // The Up arrow finishes directly, without the confirmation used by onBackPressed; true is
        // returned for every item, so no other handler sees the selection.
        if(idSelect == android.R.id.home){
            finish();
        }
        return true;
    }
}
