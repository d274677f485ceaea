/*
 * Lets the user pick a chart type and a date range, then shows chart images fetched from a web
 * service. onCreate wires the buttons and spinner and immediately calls SetReport. SetReport
 * requests the list of available charts, parses the XML into spinner entries, and retries on empty
 * results before giving up. LoadReport sends the selected spinner tag, the start and end date
 * strings and the session identifier from sesi, and feeds the parsed "img" values to a
 * ChartReportAdapter on the RecyclerView. Both requests run on AsyncTask background threads and
 * fill shared fields that the UI thread reads afterwards.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Adapter.ChartReportAdapter;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.DataSpinner;
import obbedex.data.sency.obbedex.R;

/**
 * Implements View.OnClickListener for the two date buttons only; the report button gets its own
 * anonymous listener in onCreate.
 */
public class ChartReport extends BaseApp implements View.OnClickListener {
    @BindView(R.id.spJenisReport)
    Spinner spJenisReport;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Both paths end in "?", so the URL-encoded query string from URLEncodedUtils.format can be
     * appended straight after sesi.getLink() and the path.
     */
    private String URL_report_list = "/ws_secure/secure2.asmx/get_chart_master?";
    private String URL_set_report = "/ws_secure/secure2.asmx/get_chart?";
    /**
     * Filled from the current date each time a date button is clicked, and used only as the
     * picker's initial selection.
     */
    private int mYear, mMonth, mDay;
    /**
     * Counts empty chart-list responses so far; SetReport's onPostExecute stops retrying once it
     * reaches 4.
     */
    int retryCount;
    TextView DateMOD,DateMOD2;
    Button SetDateAwal, SetDateAhir, SetReportType;
    /**
     * Each becomes a yyyy-MM-dd string once the user picks that date; sDateAkhir stays empty, and
     * is sent as an empty parameter, until the last-date picker is used.
     */
    String sDateAwal = Config.getThisTimeparam(), sDateAkhir="";

    /**
     * Parsed chart-list rows with "idchart" and "nmchart" keys; SetReport checks its size, not the
     * returned list, to decide whether the request succeeded.
     */
    ArrayList<HashMap<String, String>> dataReportList = new ArrayList<>();
    /**
     * Rows with an "img" key from the latest LoadReport, handed to the adapter.
     */
    ArrayList<HashMap<String, String>> dataReport = new ArrayList<>();
    /**
     * Spinner entries built while parsing the chart list; cleared before each SetReport request.
     */
    List<DataSpinner> itemListReport = new ArrayList<>();

    private boolean isSpinnerTouched = false;
    /**
     * Tag of the current spinner selection, sent as idchart; stays empty until the spinner reports
     * a selection.
     */
    private String sReportSelected="";
    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_parking_report);

        // Binding must follow setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Chart Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SetDateAwal = (Button)findViewById(R.id.btn_chrt_tgl);
        SetDateAhir = (Button)findViewById(R.id.btn_chrt_tg2);
        SetReportType = (Button)findViewById(R.id.btn_type_report);
        DateMOD = (TextView)findViewById(R.id.tv_chrt_tgl);
        DateMOD2 = (TextView)findViewById(R.id.tv_chrt_tgl2);

        SetDateAwal.setOnClickListener(this);
        DateMOD.setText(Config.getThisTimeparam());
        SetDateAwal.setText("FIRST DATE");

        SetDateAhir.setOnClickListener(this);
        DateMOD.setText(Config.getThisTimeparam());
        SetDateAhir.setText("LAST DATE");

        // The chart list is requested at once; the spinner stays empty until that task finishes.
        SetReport();

        SetReportType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(HeroHelper.isOnline(c)){
                    // The tag "16" opens the GetParking screen instead of loading chart images;
                    // any other tag, including the empty default, goes to LoadReport.
                    if(sReportSelected.equals("16")) {
                        Intent intent = new Intent(c, GetParking.class);
                        startActivity(intent);
                    }else{
                        LoadReport(sReportSelected);
                    }
                }else{
                    HeroHelper.pesan(c,"Please check your connection");
                }
            }
        });

        spJenisReport.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                isSpinnerTouched = true;
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false;
            }
        });

        spJenisReport.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The cast holds because SetSpinnerReport fills the spinner through an
                // ArrayAdapter of DataSpinner.
                DataSpinner dataSpinner = (DataSpinner) adapterView.getItemAtPosition(i);
                sReportSelected = (String) dataSpinner.tag;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Runs one GET for the chart named by idchart over the current date range and replaces the
     * RecyclerView adapter with the returned images. Each call creates and executes a new task
     * object.
     */
    public void LoadReport(String idchart){
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;

            Boolean isNullData = false;
            String dataLoad, status_upload;
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

                try {
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("idchart", idchart));
                    // The dates are read when doInBackground runs, so the values current at that
                    // moment are the ones sent.
                    nameValuePairs.add(new BasicNameValuePair("tglawal", sDateAwal));
                    nameValuePairs.add(new BasicNameValuePair("tglakhir", sDateAkhir));
                    nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));

                    String parameterList = ""+URLEncodedUtils.format(nameValuePairs, "utf-8");
                    URL url = new URL(sesi.getLink()+URL_set_report+parameterList);
                    Log.d(">>", String.valueOf(url));

                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 3000 ms; a timeout surfaces as an
                    // IOException and leaves dataLoad null.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    inputStream = conn.getInputStream();
                    dataList = prosesXML(inputStream);
                    // dataLoad is set only after parsing succeeds, so onPostExecute uses a null
                    // value to detect any exception in this block.
                    dataLoad = String.valueOf(dataList.size());
                }
                catch (ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                }
                catch (IOException e) {
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    // Any other failure, such as an XML parse error, is only printed; dataList
                    // then stays the empty list created above.
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs on both success and failure paths, so the stream and connection are
                    // released even when parsing throws.
                    if (conn != null) conn.disconnect();
                }

                return dataList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //menampilkan progres dialog
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                // Not cancelable, so the user cannot dismiss the dialog while the request is in
                // flight.
                dialogg.setCancelable(false);
            }

            @Override
            protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
                dialogg.dismiss();
                // Null means the request or the parse threw; an empty but well-formed response
                // still reaches the else branch and shows an empty list.
                if(dataLoad == null){
                    HeroHelper.pesan(c, "Connection unstable");
                    dialogg.dismiss();
                }
                else {
                    dialogg.dismiss();
                    dataReport = dataList;
                    ChartReportAdapter adapter = new ChartReportAdapter(dataReport, c);
                    recycler.setAdapter(adapter);

                    LinearLayoutManager llm = new LinearLayoutManager(c);
                    // A fresh LinearLayoutManager is attached on every load, giving a vertical
                    // list.
                    recycler.setLayoutManager(llm);
                }
            }


            //method prosesXML
            public ArrayList<HashMap<String, String>> prosesXML(InputStream in)throws Exception {
                //ini tu parsing nya
                DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
                Document mDocument= mDocumentBuilder.parse(in);
                Element rootElement = mDocument.getDocumentElement();

                //root yang bakal menjadi acuan = parameter_data
                NodeList itemList = rootElement.getElementsByTagName("parameter_data");

                if(itemList.getLength() == 0){
                    isNullData = true;
                }

                //siapkan variabel list yang bakal diisikan data dari XML
                ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
                for (int i = 0; i < itemList.getLength();i++){
                    Node item = itemList.item(i);
                    NodeList item_data = item.getChildNodes();

                    HashMap<String,String> map = new HashMap<>();
                    // Only direct children named "img" (case-insensitive) are kept; if several
                    // appear, the later one overwrites the earlier under the same key.
                    for (int j = 0; j < item_data.getLength(); j++){
                        Node data = item_data.item(j);
                        //map ini ibarat sebuah kamus, dia punya key dan value
                        //taruh data (Node) kedalam hash map

                        if(data.getNodeName().equalsIgnoreCase("img")){
                            map.put("img",data.getTextContent());
                        }
                    }

                    // parameter_data elements without an img child are dropped, so the result can
                    // be shorter than itemList.
                    if(!map.isEmpty()) {
                        dataList.add(map);
                    }
                }
                return dataList;
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }


    /**
     * Requests the charts available to the session's identifier, sending an empty idchart, and
     * fills itemListReport and dataReportList. On an empty result it calls itself again, counting
     * attempts in retryCount.
     */
    public void SetReport(){
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;

            Boolean isNullData = false;
            String dataLoad, status_upload;
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                InputStream inputStream = null;
                HttpURLConnection conn = null;
                ArrayList<HashMap<String, String>> dataList = new ArrayList<>();

                try {
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

                    nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    nameValuePairs.add(new BasicNameValuePair("idchart", ""));

                    String parameterList = ""+URLEncodedUtils.format(nameValuePairs, "utf-8");
                    URL url = new URL(sesi.getLink()+URL_report_list+parameterList);
                    Log.d(">>", String.valueOf(url));

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    inputStream = conn.getInputStream();
                    dataList = prosesXML(inputStream);
                    dataLoad = String.valueOf(dataList.size());
                }
                catch (ClientProtocolException e) {
                    System.out.println("catch >>"+e);
                }
                catch (IOException e) {
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conn != null) conn.disconnect();
                }

                // Returns the empty list created above when anything in the try block failed.
                return dataList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                //menampilkan progres dialog
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);
                // Clearing here, on the UI thread before doInBackground runs, keeps a retry from
                // appending duplicates of earlier entries.
                itemListReport.clear();
            }

            @Override
            protected void onPostExecute(final ArrayList<HashMap<String, String>> dataList) {
                // Checks the field set inside prosesXML rather than the task result; that field
                // stays non-empty once any request has returned a row.
                if ( dataReportList.size()>0) {
                    dialogg.dismiss();
                    SetSpinnerReport();
                } else {
                    if (dialogg != null && dialogg.isShowing()) {
                        dialogg.dismiss();
                    }
                    // give up after several empty responses
                    if(retryCount==4) {
                        finish();
                        HeroHelper.pesan(c, "No Access");
                    }else {
                        retryCount=retryCount+1;
                        // Each retry creates a new task and a new progress dialog.
                        SetReport();
                    }
                }
            }


            //method prosesXML
            public ArrayList<HashMap<String, String>> prosesXML(InputStream in)throws Exception {
                //ini tu parsing nya
                DocumentBuilderFactory mDocumentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder mDocumentBuilder = mDocumentBuilderFactory.newDocumentBuilder();
                Document mDocument= mDocumentBuilder.parse(in);
                Element rootElement = mDocument.getDocumentElement();

                //root yang bakal menjadi acuan = item
                NodeList itemList = rootElement.getElementsByTagName("item");

                if(itemList.getLength() == 0){
                    isNullData = true;
                }

                //siapkan variabel list yang bakal diisikan data dari XML
                ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
                // Declared outside the loop, so an item lacking one of the tags reuses the value
                // from the previous item, or "" for the first item.
                String idchart = "";
                String nmchart = "";

                for (int i = 0; i < itemList.getLength();i++){
                    Node item = itemList.item(i);
                    NodeList item_data = item.getChildNodes();

                    HashMap<String,String> map = new HashMap<>();
                    for (int j = 0; j < item_data.getLength(); j++){
                        Node data = item_data.item(j);
                        //map ini ibarat sebuah kamus, dia punya key dan value
                        //taruh data (Node) kedalam hash map

                        if(data.getNodeName().equalsIgnoreCase("idchart")){
                            map.put("idchart",data.getTextContent());
                            idchart = data.getTextContent();
                        }else if(data.getNodeName().equalsIgnoreCase("nmchart")){
                            map.put("nmchart",data.getTextContent());
                            nmchart = data.getTextContent();
                        }
                    }

                    if(!map.isEmpty()) {
                        dataList.add(map);
                        // Assigned the same list object that is still being filled, so later rows
                        // also appear in dataReportList.
                        dataReportList = dataList;
                    }
                    // Added for every item element, even when map is empty and no row reaches
                    // dataList, so the spinner can hold more entries than dataReportList.
                    itemListReport.add(new DataSpinner(nmchart,idchart,""));
                }
                return dataList;
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Shows the parsed chart list in the spinner; when the list is empty it requests it again if
     * online, and otherwise closes the activity.
     */
    private void SetSpinnerReport() {

        // The two checks are equivalent; either alone decides the branch.
        if (itemListReport.isEmpty() || itemListReport.size() == 0) {

            if (HeroHelper.isOnline(c)) {
                SetReport();
            } else {
                HeroHelper.pesan(c, "Connection unstable");
                finish();
            }

        } else {
            // Creating adapter for spinner
            ArrayAdapter<DataSpinner> dataAdapter = new ArrayAdapter<DataSpinner>(
                    this, android.R.layout.simple_spinner_item, itemListReport);
            // Drop down layout style - list view with radio button
            dataAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // attaching data adapter to spinner
            spJenisReport.setAdapter(dataAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_parking, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        // Returns true for every item, so any menu selection counts as handled; only the home
        // button closes the screen.
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view==SetDateAwal) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date each time, not on a previously chosen date.
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dd="",mm="";
                    // DatePicker months are zero-based, hence the +1.
                    int bln = (monthOfYear+1);
                    // Months and days below 10 are zero-padded: monthOfYear 2 and dayOfMonth 5
                    // give mm "03-" and dd "05", so sDateAwal becomes the year followed by
                    // "-03-05".
                    if((bln)<10) mm = "0"+(bln)+"-";
                    else mm=(bln)+"-";

                    if((dayOfMonth)<10) dd = "0"+dayOfMonth;
                    else dd=""+dayOfMonth;

                    // The label uses day/month/year without padding, so its format differs from
                    // the value sent to the server.
                    DateMOD.setText(dayOfMonth + "/" + (bln) + "/" + year);
                    sDateAwal = year+"-"+mm+dd;
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        } else if (view==SetDateAhir) {
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String dd="",mm="";
                    int bln = (monthOfYear+1);
                    if((bln)<10) mm = "0"+(bln)+"-";
                    else mm=(bln)+"-";

                    if((dayOfMonth)<10) dd = "0"+dayOfMonth;
                    else dd=""+dayOfMonth;

                    DateMOD2.setText(dayOfMonth + "/" + (bln) + "/" + year);
                    // Same formatting as the first date; only the label and the target field
                    // differ.
                    sDateAkhir = year+"-"+mm+dd;
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

    }

}
