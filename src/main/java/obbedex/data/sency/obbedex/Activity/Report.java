/*
 * Fetches check records for a chosen date range from a web service, stores them locally, lists
 * them, and can export the local CHECKING table as a semicolon-separated CSV to share by email.
 * The date buttons set Stgl_awal and Stgl_akhir. The search button runs GetData: its background
 * task downloads XML, prosesXML turns it into maps, and onPostExecute inserts each map through
 * db.insertReportToday before ShowDataDetail refreshes the list. The send button asks for
 * permissions, and the permission callback runs exportTheDBDetail and then SendEmailHeader. The
 * adapters and row click handlers all read the shared dataReport field.
 */
package obbedex.data.sency.obbedex.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.ReportModel;
import obbedex.data.sency.obbedex.Model.User;
import obbedex.data.sency.obbedex.R;

/**
 * The activity is its own click listener only for btnTglAwal and btnTglAkhir; the search and send
 * buttons get their own anonymous listeners in onCreate.
 */
public class Report extends BaseApp implements View.OnClickListener {
    /**
     * Holds the spinner label last selected; AdapterDataDetail passes it on as the "status" extra
     * when a row is opened.
     */
    String status_lap;
    /**
     * Kept so the inner task and adapters can build dialogs, toasts and inflaters from the
     * activity itself.
     */
    Context context = this;
    TextView tvTglAwal, tvTglAkhir,tvCount;
    ListView listparam;
    /**
     * Copied into CountParam in onCreate.
     */
    int isiCount = 3;
    int CountParam;
    String paramWaktu;
    Button btnCari, btnTglAwal, btnTglAkhir, btnKirimReport;
    List<ReportModel> dataReport;
    String sNik, sNama, sProj, sStatus, sApps, Stgl_akhir, Stgl_awal, Snama, Sid, Slokasi,
            Snote, Sstatus, Swaktu_check, getID, getLOC, getTIME, getUSER, getNOTE, sDept, sImgPath,
            Ket_Display_lap, reportName;
    List<User> DataLogin;
    private int mYear, mMonth, mDay;
    Spinner sp_status;
    private boolean isSpinnerTouched = false;

    /**
     * downloadURL_detail holds the same path that GetData writes out inline after sesi.getLink().
     */
    private static final String downloadURL_today = "/ws_secure/secure2.asmx/get_report_today_chs?waktu=";
    private static final String downloadURL_detail = "/ws_secure/secure2.asmx/get_report_filter_date_chs?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        getSupportActionBar().setTitle("Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Only the first ten characters of the timestamp are kept; substring throws
        // StringIndexOutOfBoundsException if Config.getTimeRightNow returns fewer than ten.
        paramWaktu = Config.getTimeRightNow();
        paramWaktu = paramWaktu.substring(0, 10);

        listparam = (ListView) findViewById(R.id.lv_rep);
        btnCari = (Button) findViewById(R.id.btn_cari_rep);
        btnTglAwal = (Button) findViewById(R.id.btn_tglawal);
        btnTglAkhir = (Button) findViewById(R.id.btn_tglakhir);
        btnKirimReport = (Button) findViewById(R.id.tbn_rep_kirim);
        tvTglAwal = (TextView) findViewById(R.id.tv_rep_tglawal);
        tvTglAkhir = (TextView) findViewById(R.id.tv_rep_tglakhir);
        tvCount = (TextView) findViewById(R.id.tv_count_select);
        sp_status = (Spinner) findViewById(R.id.sp_status);


        btnTglAwal.setOnClickListener(this);
        btnTglAkhir.setOnClickListener(this);

        // The text views show Config.getThisTime while Stgl_awal and Stgl_akhir hold
        // Config.getThisTimeparam, so what is displayed and what is sent in the query can differ
        // in format.
        tvTglAwal.setText(Config.getThisTime());
        tvTglAkhir.setText(Config.getThisTime());

        /*Simpan variable untuk paramaster get online*/
        Stgl_awal = Config.getThisTimeparam();
        Stgl_akhir = Config.getThisTimeparam();
        CountParam = isiCount;

        /*SESSION LOGIN*/
        DataLogin = db.getUserLogin();
        // The department and project copied here are used both as query parameters in GetData and
        // in the email body in SendEmailHeader.
        sNik = sesi.getNik();
        sNama = sesi.getNama();
        sProj = sesi.getProj();
        sStatus = sesi.getStatusUser();
        sApps = sesi.getAppVersi();
        sDept = sesi.getDept();

        // The send button and the count stay hidden until a fetch finishes; onPostExecute makes
        // the send button visible unless the fetch failed.
        btnKirimReport.setVisibility(View.GONE);
        tvCount.setVisibility(View.GONE);
        btnKirimReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exporting and sending do not happen here; they run from
                // onRequestPermissionsResult once the request with code 1 returns.
                CheckPermissionStorage();
            }
        });

        String[] spinnerItems = { "All Status","Waiting", "On Progress", "Done","Cancel"};
        ArrayAdapter<String> codeSpinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems);
        sp_status.setAdapter(codeSpinnerAdapter);

        // Records that the user has touched the spinner; returning false leaves the touch
        // unconsumed, so the spinner still opens its dropdown.
        sp_status.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched = true;
                return false;
            }
        });

        // Android also calls onItemSelected once when the adapter is first laid out, so the list
        // is loaded with "All Status" before any user action.
        sp_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String selectedItem = (String) adapterView.getItemAtPosition(i);
                // Stored before the reload so a row opened from the reloaded list carries the same
                // label.
                status_lap =selectedItem;
                if (Ket_Display_lap=="1"){
                    ShowDataToday(selectedItem);
                }else{
                    ShowDataDetail(selectedItem);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnCari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetching goes ahead only when db.ListChecked("N") returns an empty list;
                // otherwise only the toast appears and no local data is deleted.
                if (db.ListChecked("N").size() == 0) {
                    // The delete runs before the online check, so going offline here still clears
                    // the old data and leaves nothing to fetch into it.
                    db.deleteCheckedListAll(); //HAPUS DATA LAMA
                    if (HeroHelper.isOnline(c)) {
                        GetData(); //AMBIL DATA BARU
                    } else {
                        Toast.makeText(getApplicationContext(), "Silahkan Cek Internet Anda", Toast.LENGTH_LONG).show();
                    }
                    // Set even when the device is offline and nothing was fetched, so later
                    // spinner changes take the ShowDataDetail branch.
                    Ket_Display_lap = "2";

                } else {
                    Toast.makeText(getApplicationContext(), "Silahkan Upload Data Sebelum Melihat Laporan", Toast.LENGTH_LONG).show();
                }

            }

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Only the up arrow finishes the activity, but true is returned for every item, so no menu
        // item reaches the default handling.
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    /**
     * Both branches use request code 1, the only code that onRequestPermissionsResult acts on.
     * From API 33 the media permissions replace READ_EXTERNAL_STORAGE, and CAMERA is requested in
     * both cases.
     */
    private void CheckPermissionStorage() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO,Manifest.permission.CAMERA}, 1);

        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // From Android Q upward the export and email run whatever grantResults contains;
                // below Q they run only when the first entry, READ_EXTERNAL_STORAGE, was granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // Order matters: SendEmailHeader only attaches a path, so the CSV must be
                        // written first. If exportTheDBDetail throws IOException, the email step
                        // is skipped and only the stack trace is printed.
                        exportTheDBDetail();
                        SendEmailHeader();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            exportTheDBDetail();
                            SendEmailHeader();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:

        }

    }

    private void SendEmailHeader() {
        // Each '-' in the two dates becomes '.', and the dates are joined by a single '-'. This
        // matches the name built in exportTheDBDetail, so the attached path is the file just
        // written.
        reportName = "OOS_" + Stgl_awal.replaceAll("-", ".") + "-" + Stgl_akhir.replaceAll("-", ".");
        Calendar cal = Calendar.getInstance();
        // Both this method and exportTheDBDetail stamp the file name with today's date as
        // MM-dd-yyyy taken from the current clock.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

        String strDate = sdf.format(cal.getTime());
        String FileNameCVS = "/OOS_Report/Report_" + reportName + "_" + strDate + ".csv";
        String Namefile = getExternalFilesDir(null).toString() + FileNameCVS;
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("plain/text");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ArrayList<Uri> fileToSend = new ArrayList<>();

        // FileProvider.getUriForFile needs a provider with this authority whose configured paths
        // cover the external files directory; otherwise it throws IllegalArgumentException.
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen email app read the content URI.
        fileToSend.add(FileProvider.getUriForFile(c, getPackageName() + ".provider", new File(Namefile)));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Laporan Online Operational System");
        intent.putExtra(Intent.EXTRA_TEXT, "Berikut Laporan OOS Department " + sDept + " Project " + sProj + " dari " + Stgl_awal.replaceAll("-", "/") + " sampai " + Stgl_akhir.replaceAll("-", "/"));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileToSend);
        // createChooser lets the user pick any app that accepts ACTION_SEND_MULTIPLE with the
        // EXTRA_STREAM list.
        startActivity(Intent.createChooser(intent, "Email:"));
        Log.e("Attachment Path1:", String.valueOf(fileToSend));

    }

    private void exportTheDBDetail() throws IOException {

        reportName = "OOS_" + Stgl_awal.replaceAll("-", ".") + "-" + Stgl_akhir.replaceAll("-", ".");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

        String strDate = sdf.format(cal.getTime());
        // Opens the local OBBEDEX database directly; the finally block closes it even when the
        // query throws SQLiteException.
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("OBBEDEX", Context.MODE_PRIVATE, null);

        try {
            // mkdir creates only this last directory level; when it returns false, nothing is
            // written and only the log line follows.
            File filesPath = new File(getExternalFilesDir(null) + "/OOS_Report");
            boolean success = true;
            if (!filesPath.exists()) {
                success = filesPath.mkdir();
            }

            if (success) {
                File saveFile = new File(getExternalFilesDir(null) + "/OOS_Report/Report_" + reportName + "_" + strDate + ".csv");
                // createNewFile returns false if the file already exists. The FileOutputStream
                // then truncates it, so a second export on the same day for the same range
                // overwrites the earlier file.
                saveFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(saveFile);
                OutputStreamWriter WriterCSV = new OutputStreamWriter(fileOutputStream);

                // The header and every row use ';' as the separator and '\n' as the line end.
                WriterCSV.append("Lokasi; Waktu; User; Note; Status");
                WriterCSV.append("\n");
                String Query2 = "SELECT location, waktu, user, note, status FROM CHECKING ORDER BY location DESC";
                System.out.println("a >>" + Query2);
                Cursor c2 = sqLiteDatabase.rawQuery(Query2, null);

                // Rows are written in location order, descending. A NULL column comes back as null
                // from getString, and the concatenation writes it as the text "null".
                if (c2 != null) {
                    if (c2.moveToFirst()) {
                        do {
                            String lokasi = c2.getString(c2.getColumnIndex("LOCATION"));
                            String waktu = c2.getString(c2.getColumnIndex("WAKTU"));
                            String user = c2.getString(c2.getColumnIndex("USER"));
                            String notes = c2.getString(c2.getColumnIndex("NOTE"));
                            String statss = c2.getString(c2.getColumnIndex("STATUS"));

                            WriterCSV.append((lokasi + ";" + waktu + ";" + user + ";" + notes + ";" + statss)); // Append the datas to the file
                            WriterCSV.append("\n");
                        } while (c2.moveToNext());
                    }
                    c2.close();
                    // The writer is closed before the stream so buffered text is flushed into the
                    // file. An IOException thrown while writing skips these closes and propagates
                    // to the caller.
                    WriterCSV.close();
                    fileOutputStream.close();
                }
            } else {
                Log.e(getClass().getSimpleName(), "Could not create or Open the database");
            }

        } catch (SQLiteException sqLiteException) {
            Log.e(getClass().getSimpleName(), "Could not create or Open the database");

        } finally {
            // Runs whether the query succeeded or threw, so the handle opened by
            // openOrCreateDatabase is released either way.
            sqLiteDatabase.close();

        }

    }

    @Override
    public void onClick(View view) {
        if (view == btnTglAwal) {
            // Both pickers always open on today's date, not on the date chosen earlier.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String bulan;
                            // monthOfYear is zero-based, so one is added and the month is padded
                            // to two digits. For example, monthOfYear 2 gives "03-".
                            if ((monthOfYear + 1) < 10) {
                                bulan = "0" + (monthOfYear + 1) + "-";
                            } else {
                                bulan = (monthOfYear + 1) + "-";
                            }

                            String tanggal;
                            // The day is padded the same way, so dayOfMonth 7 gives year +
                            // "-03-07" for the query. The text view instead shows "7/3/" + year,
                            // without padding.
                            if ((dayOfMonth) < 10) {
                                tanggal = year + "-" + bulan + "0" + (dayOfMonth);
                            } else {
                                tanggal = year + "-" + bulan + (dayOfMonth);
                            }

                            tvTglAwal.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);
                            // Only this field feeds the request and the file name; the text view
                            // is for display.
                            Stgl_awal = tanggal;
                            tvTglAwal.setEnabled(true);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }

        if (view == btnTglAkhir) {
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            String bulan;
                            if ((monthOfYear + 1) < 10) {
                                bulan = "0" + (monthOfYear + 1) + "-";
                            } else {
                                bulan = (monthOfYear + 1) + "-";
                            }

                            String tanggal;
                            if ((dayOfMonth) < 10) {
                                tanggal = year + "-" + bulan + "0" + (dayOfMonth);
                            } else {
                                tanggal = year + "-" + bulan + (dayOfMonth);
                            }

                            tvTglAkhir.setText(dayOfMonth + "/"
                                    + (monthOfYear + 1) + "/" + year);
                            // Same formatting as the first picker; this value becomes tgl_akhir in
                            // the request and the second date in reportName.
                            Stgl_akhir = tanggal;
                            tvTglAkhir.setEnabled(true);
                        }
                    }, mYear, mMonth, mDay);
            datePickerDialog.show();
        }


    }

    private void GetData() {

        // A local class, so each search runs a new task instance; it reads and writes the
        // activity's fields from both the background and UI threads.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            protected Context applicationContext;
            private ProgressDialog dialogg;
            /**
             * status_upload stays null on success; any caught IOException or other exception sets
             * it, and onPostExecute uses that to choose between the error toast and showing the
             * send button.
             */
            String status_upload, dataLoad;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... arg) {
                ArrayList<HashMap<String, String>> data1 = new ArrayList<HashMap<String, String>>();

                try {
                    // The dates come from onDateSet or Config.getThisTimeparam and are placed into
                    // the query string as they are; department and project come from the session
                    // and are URL-encoded.
                    String ur = sesi.getLink()+"/ws_secure/secure2.asmx/get_report_filter_date_chs?to_dept="+URLEncoder.encode(sDept, "UTF-8")+"&"+"proj="+URLEncoder.encode(sProj, "UTF-8")
                            +"&tgl_awal="+Stgl_awal+"&tgl_akhir="+Stgl_akhir;
                    URL url1 = new URL(ur);
                    System.out.println("url >> "+url1);
                    HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                    try {
                        // A connection or read taking more than three seconds throws an IOException.
                        // data1 then stays the empty list, so onPostExecute inserts nothing and shows
                        // an error message instead of the send button.
                        conn.setConnectTimeout(3000);
                        conn.setReadTimeout(3000);
                        conn.setRequestMethod("GET");

                        InputStream xml = conn.getInputStream();
                        try {
                            data1 = prosesXML(xml);
                        } finally {
                            xml.close();
                        }
                        // Set only after a successful parse.
                        dataLoad = String.valueOf(data1.size());
                    } finally {
                        // The inner finally blocks close the stream and disconnect even when
                        // parsing throws; the exception then reaches the outer catch blocks.
                        conn.disconnect();
                    }

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    status_upload = e.toString();
                }

                return data1;
            }

            @Override
            protected void onPreExecute() {
                //display progress dialog.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
                // Not cancelable, so the dialog stays until onPostExecute dismisses it, whether
                // the fetch succeeded or failed.
                dialogg.setCancelable(false);
            }


            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                // These fields are reset so a fetch with no rows leaves null rather than values
                // from an earlier run. Sstatus is not reset and keeps its last value.
                Slokasi = null;
                Sid = null;
                Swaktu_check = null;
                Snote = null;
                Snama = null;
                sImgPath = null;
                // prosesXML stores only the tags it finds, so a missing tag is stored as an
                // empty string.
                for (HashMap<String, String> map : result) {
                    Slokasi = textOf(map, "lokasi");
                    Sid = textOf(map, "id");
                    Swaktu_check = textOf(map, "waktu");
                    Snote = textOf(map, "note");
                    Snama = textOf(map, "Name");
                    sImgPath = textOf(map, "img_path");
                    Sstatus = textOf(map, "prog");
                    // One insert per parsed map, in document order; after the loop the fields hold
                    // the last row's values.
                    db.insertReportToday(Sid, Slokasi, Swaktu_check, Snama, Snote, Sstatus, sImgPath);
                }

                dialogg.dismiss();
                // The list is reloaded from local data with an empty status filter, whatever the
                // spinner currently shows.
                ShowDataDetail("");
                if (status_upload != null) {
                    Toast.makeText(context, "Gagal Mengambil Data, Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
                    btnKirimReport.setVisibility(View.GONE);
                } else {
                    btnKirimReport.setVisibility(View.VISIBLE);
                }

            }

            /**
             * Collects every parameter_data element anywhere under the root, in document order,
             * and makes one map per element from its direct children.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream xml) throws Exception {

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(xml);
                Element docElement = doc.getDocumentElement();
                NodeList nl = docElement.getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> dataXML = new ArrayList<HashMap<String, String>>();

                if (nl != null && nl.getLength() > 0) {
                    for (int i = 0; i < nl.getLength(); i++) {
                        Element row = (Element) nl.item(i);
                        NodeList sub = row.getChildNodes();
                        HashMap<String, String> map = new HashMap<String, String>();
                        for (int j = 0; j < sub.getLength(); j++) {
                            Node node = sub.item(j);
                            // Tag names are matched without regard to case but stored under fixed
                            // keys, so <LOKASI> and <lokasi> both land in "lokasi". A repeated tag
                            // overwrites the earlier value, and whitespace text nodes match no
                            // name and are skipped.
                            if (node.getNodeName().equalsIgnoreCase("id")) {
                                map.put("id", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                                map.put("lokasi", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("waktu")) {
                                map.put("waktu", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("note")) {
                                map.put("note", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("Name")) {
                                map.put("Name", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("img_path")) {
                                map.put("img_path", node.getTextContent());
                            } else if (node.getNodeName().equalsIgnoreCase("prog")) {
                                map.put("prog", node.getTextContent());
                            }

                        }
                        // An element with none of the seven known children is dropped, so the
                        // returned list can be shorter than the number of parameter_data elements.
                        if (!map.isEmpty()) {
                            dataXML.add(map);
                        }
                    }

                }


                return dataXML;
            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();


    }

    /**
     * Returns "" when the key is absent, so a map without "note", for example, passes "" to
     * insertReportToday.
     */
    private static String textOf(HashMap<String, String> map, String key) {
        String value = map.get(key);
        return value != null ? value : "";
    }

    public void ShowDataToday(String status) {
        // dataReport is replaced before the new adapter is created, because getCount and getView
        // read the field on every call rather than a copy.
        dataReport = db.ListCountReportToday(status);
        listparam.setAdapter(new AdapterDataToday());

    }

    public void ShowDataDetail(String status) {
        dataReport = db.ListReportDetail(status);
        // A fresh adapter is set each time, so the list scrolls back to the top after every
        // reload.
        listparam.setAdapter(new AdapterDataDetail());
    }

    public class AdapterDataDetail extends BaseAdapter {
        LayoutInflater mInflater;

        public AdapterDataDetail() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataReport.size();
        }

        /**
         * Returns null for every position; row data is read straight from dataReport by index
         * instead.
         */
        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.row_report_detail, null);
            }

            // The item click listener is set again on every row bind, and the last one set wins.
            // It reads dataReport at click time, so a click always uses the list as it is then.
            listparam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent mtoh = new Intent(Report.this, ReportListlByDate.class);
                    mtoh.putExtra("lokasi", dataReport.get(position).getLokasi());
                    mtoh.putExtra("waktu", dataReport.get(position).getWaktu());
                    // status_lap is the spinner label at the time of the click, not the empty
                    // filter GetData used for the reload.
                    mtoh.putExtra("status", status_lap);
                    startActivity(mtoh);

                }
            });


            TextView tv_namatoilet = (TextView) view.findViewById(R.id.tv_row_rep_namatoilet);
            tv_namatoilet.setText(dataReport.get(i).getLokasi());

            TextView tv_tgl_rep = (TextView) view.findViewById(R.id.tv_row_rep_tgl);
            tv_tgl_rep.setText(dataReport.get(i).getWaktu());

            TextView tv_count_rep = (TextView) view.findViewById(R.id.tv_tcount_filter);
            // The count is shown in parentheses, e.g. a JmlCheck of 4 shows as "(4)".
            tv_count_rep.setText("(" + dataReport.get(i).getJmlCheck() + ")");

            return view;
        }

    }

    public class AdapterDataToday extends BaseAdapter {
        LayoutInflater mInflater;

        public AdapterDataToday() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataReport.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = mInflater.inflate(R.layout.row_chk_today, null);
            }

            listparam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // These fields are filled on each click, but only the location is passed to
                    // ReportToday.
                    getID = dataReport.get(position).getIdCheck();
                    getLOC = dataReport.get(position).getLokasi();
                    getTIME = dataReport.get(position).getWaktu();
                    getUSER = dataReport.get(position).getUser();
                    getNOTE = dataReport.get(position).getNote();

                    Intent mtoh = new Intent(Report.this, ReportToday.class);
                    mtoh.putExtra("lokasi", dataReport.get(position).getLokasi());

                    startActivity(mtoh);

                }
            });


            TextView tv_namatoilet = (TextView) view.findViewById(R.id.tv_rep_lokasi);
            tv_namatoilet.setText(dataReport.get(i).getLokasi());


            TextView tv_count_rep = (TextView) view.findViewById(R.id.tv_rep_count);
            tv_count_rep.setText("(" + dataReport.get(i).getJmlCheck() + ")");

            return view;
        }

    }

}
