/*
 * Builds one of several request forms on a single screen, chosen by the "menunya" extra held in
 * mIdMenu, then validates the input and posts it to a web service. onCreate shows or hides field
 * groups for that menu and starts LoadSpinner, LoadSpinner2 or LoadCheckRoster; these AsyncTasks
 * fetch XML lists from sesi.getLink() plus a fixed path and fill the spinners through SetSpinner1
 * and SetSpinner2. The date, time, spinner and image handlers store their picks in string fields
 * such as mTanggalAwalSelected and tmpBinUpload, whose empty or single-space values mean "not
 * chosen". The post menu item checks those fields for the current menu and, after a confirm dialog
 * in most cases, calls SendAction or sendEvent, which POST form pairs and read a status from the
 * JSON reply.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOError;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.DataSpinner;
import obbedex.data.sency.obbedex.R;

/**
 * sesi, helper and c are not declared in this class, so they come from BaseApp or its parents.
 * Every handler below reads and writes the activity's shared fields, and the AsyncTasks read those
 * fields from their background threads as well.
 */
public class PortalFormulir extends BaseApp {

    /**
     * Request codes passed to startActivityForResult. onActivityResult tells the gallery reply
     * (99) from the camera reply (100) only by these values, so the two must stay distinct.
     */
    private static final int SELECT_PICTURE = 99;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * The only type getOutputMediaFile accepts; any other value makes it return null instead of a
     * file.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Folder name under external storage used by getOutputMediaFile and again by the null-pathImg
     * fallback in previewCapturedImage. Both must build the same name for a captured file to be
     * found again.
     */
    private static final String IMAGE_DIRECTORY_NAME = "OOS";
    /**
     * Set by CaptureImage and handed to the camera as EXTRA_OUTPUT. It is null when
     * getOutputMediaFileUri caught an exception while creating the file.
     */
    private Uri fileUri; // output uri of the captured image

    @BindView(R.id.form_text1)
    EditText formText1;
    @BindView(R.id.form_tgl_awal)
    TextView formTglAwal;
    @BindView(R.id.lnr_tgl_awal)
    LinearLayout lnrTglAwal;
    @BindView(R.id.form_time_awal)
    TextView formTimeAwal;
    @BindView(R.id.lnr_time_awal)
    LinearLayout lnrTimeAwal;
    @BindView(R.id.form_time_akhir)
    TextView formTimeAkhir;
    @BindView(R.id.lnr_time_akhir)
    LinearLayout lnrTimeAkhir;
    @BindView(R.id.lnr_time)
    LinearLayout lnrTime;
    @BindView(R.id.lnr_tgl)
    LinearLayout lnrTgl;
    @BindView(R.id.form_tgl_akhir)
    TextView formTglAkhir;
    @BindView(R.id.lnr_tgl_akhir)
    LinearLayout lnrTglAkhir;
    @BindView(R.id.form_tv_sp1)
    TextView formTvSp1;
    @BindView(R.id.form_sp1)
    Spinner formSp1;
    @BindView(R.id.lnr_spinner)
    LinearLayout lnrSpinner;
    @BindView(R.id.form_number1)
    EditText formNumber1;
    @BindView(R.id.lnr_number)
    LinearLayout lnrNumber;
    @BindView(R.id.form_text2)
    EditText formText2;
    @BindView(R.id.form_tv_sp2)
    TextView formTvSp2;
    @BindView(R.id.form_sp2)
    Spinner formSp2;
    @BindView(R.id.lnr_sp2)
    LinearLayout lnrSp2;
    @BindView(R.id.form_attch)
    Button formAttch;
    @BindView(R.id.lnr_attch)
    LinearLayout lnrAttch;
    @BindView(R.id.lnr_text)
    LinearLayout lnrText;
    @BindView(R.id.form_number2)
    EditText formNumber2;
    @BindView(R.id.form_img)
    ImageView formImg;

    /**
     * Copied from the "namamenu" and "menunya" extras. mIdMenu is compared with equals in nearly
     * every method, so the launching intent must carry "menunya".
     */
    String mNamaMenu = "", mIdMenu;
    /**
     * mYear, mMonth and mDay (and mJam, mMenit) are refreshed from the clock each time a picker
     * opens and seed the picker's start value. loadAttempts is one retry counter shared by
     * LoadSpinner and LoadSpinner2.
     */
    private int mYear, mMonth, mDay, loadAttempts, mJam, mMenit;
    /**
     * Paths appended to sesi.getLink(). The insert, change, booking, pot, ambil and blast paths
     * are POST targets chosen by mIdMenu in SendAction. The load paths are GET lists read by the
     * loader tasks. Each ends in "?" so an encoded query string can be appended directly.
     */
    private String url_cuti = "/ws_karyawan/ws_karyawan.asmx/insert_cuti_JSON?",
            url_izin = "/ws_karyawan/ws_karyawan.asmx/insert_izin_JSON?",
            url_form_it = "/ws_karyawan/ws_karyawan.asmx/insert_form_it_json?",
            url_pelunasan = "/ws_karyawan/ws_karyawan.asmx/insert_pelunasan_JSON?",
            url_pinjaman = "/ws_karyawan/ws_karyawan.asmx/insert_pinjaman_JSON?",
            url_change_roster = "/ws_karyawan/ws_karyawan.asmx/change_roster_JSON?",
            url_simpan_sukarela = "/ws_karyawan/ws_karyawan.asmx/pot_sukarela_JSON?",
            url_ambil_sukarela = "/ws_karyawan/ws_karyawan.asmx/ambil_simpanan_JSON?",
            url_booking = "/ws_karyawan/ws_karyawan.asmx/booking_rev2_JSON?",
            url_blast = "/ws_karyawan/ws_karyawan.asmx/blast_msg_JSON?",
            url_jenis_cuti = "/ws_karyawan/ws_karyawan.asmx/load_jeniscuti?",
            url_jenis_ijin = "/ws_karyawan/ws_karyawan.asmx/load_jenisizin?",
            url_jenis_it = "/ws_karyawan/ws_karyawan.asmx/load_jentrans_it?",
            url_jenis_roster = "/ws_karyawan/ws_karyawan.asmx/load_roster?",
            url_room = "/ws_karyawan/ws_karyawan.asmx/load_room_rev?",
            url_atasan = "/ws_karyawan/ws_karyawan.asmx/load_atasan?",
            url_check_roster = "/ws_karyawan/ws_karyawan.asmx/load_dateroster?";
    /**
     * Form state shared by the pickers, the spinners and the post handler. An empty string means
     * "not chosen", except tmpBinUpload, which uses a single space for "no attachment".
     * mRosterAsli holds either the roster text or the literal "Roster belum tersedia", which
     * blocks posting for menus 1, 2 and 3.
     */
    String mTanggalAwalSelected = "", mRosterAsli="",
            mJamAwalSelected = "", mJamAkhirSelected = "", mTanggalAkhirSelected = "",
            mSpinner2Selected = "", mSpinner1Selected = "", mSpinnerST = "", pathImg=null, tmpBinUpload= " ", jenisBook = "";

    /**
     * Spinner rows built during parsing: itemSpinner feeds formSp1 and itemSpinner2 feeds formSp2.
     * Each is cleared in its loader's onPreExecute, so a retry starts from an empty list.
     */
    List<DataSpinner> itemSpinner = new ArrayList<>();
    List<DataSpinner> itemSpinner2 = new ArrayList<>();
    /**
     * Parsed key/value rows. The loaders check their size to choose between showing the spinner
     * and retrying. A field is replaced only when a non-empty row is parsed, so it keeps its
     * earlier content after a failed fetch.
     */
    ArrayList<HashMap<String, String>> dataSpinner1 = new ArrayList<>();
    ArrayList<HashMap<String, String>> dataSpinner2 = new ArrayList<>();
    /**
     * Result of the last LoadCheckRoster call; only the first row's "jadwal" value is read from
     * it.
     */
    ArrayList<HashMap<String, String>> dataCheckRoster = new ArrayList<>();
    /**
     * URI of the picture chosen in the gallery, kept from the last SELECT_PICTURE result.
     */
    Uri filePath;
    /**
     * Set to true by the touch listeners of both spinners.
     */
    private boolean isSpinnerTouched = false;

    /**
     * Timestamp part of the file name built by getOutputMediaFile. previewCapturedImage rebuilds
     * the same OOS path from it when pathImg is null. It is static, so all instances of this
     * activity share it.
     */
    public static String timeStampp;
    /**
     * Time of the last back press that showed the exit toast. It is static, so the value is shared
     * across instances within the process.
     */
    private static long back_pressed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, which fills the @BindView fields from
        // the inflated layout. Every later line in onCreate depends on those fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal_formulir);
        ButterKnife.bind(this);

        // The extras give the menu name for the title bar, the menu id that drives the layout and
        // posting, and "jenis", which menu 7 uses to choose between its two booking kinds.
        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras()!=null){
            mNamaMenu = extras.getString("namamenu");
            mIdMenu = extras.getString("menunya");
            jenisBook = extras.getString("jenis");
            getSupportActionBar().setTitle("Formulir "+ mNamaMenu);
        }

        // Each branch sets hints, hides the field groups one menu id does not use and starts only
        // the loaders its spinners need. An id that matches no branch leaves the full layout
        // visible and loads nothing.
        if (mIdMenu.equals("1")){
            formTglAwal.setHint("Masukkan tanggal awal");
            formTglAkhir.setHint("Masukkan tanggal akhir");
            formNumber1.setHint("Masukkan jumlah libur(Hari OFF kerja pada hari cuti)");
            formText1.setHint("Masukkan keterangan");
            formTvSp1.setText("Jenis Cuti :");
            formTvSp2.setText("Atasan Langsung :");

            formNumber2.setVisibility(View.GONE);
            formText2.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
            LoadSpinner();
            LoadSpinner2();
        }else if (mIdMenu.equals("2")){
            formTglAwal.setHint("Masukkan tanggal awal");
            formTglAkhir.setHint("Masukkan tanggal akhir");
            formNumber1.setHint("Masukkan jumlah libur(Hari OFF kerja pada hari izin)");
            formText1.setHint("Masukkan keterangan");
            formTvSp1.setText("Jenis Izin :");
            formTvSp2.setText("Atasan :");

            lnrAttch.setVisibility(View.GONE);
            formText2.setVisibility(View.GONE);
            formNumber2.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
            LoadSpinner();
            LoadSpinner2();
        }else if (mIdMenu.equals("3")){
            // Menu 3 uses the start date as the roster date and the end date as a reference date.
            // The end date row stays hidden until formSp1 selects "EO" or "O".
            formTglAwal.setHint("Masukkan tanggal roster");
            formTglAkhir.setHint("Masukkan tanggal referensi");
            formText1.setHint("Masukkan keterangan");
            formText2.setHint("Jadwal roster");

            formTvSp1.setText("Ganti Roster :");
            formTvSp2.setText("Atasan Langsung :");
            formText2.setVisibility(View.GONE);
            lnrNumber.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);
            lnrTglAkhir.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
            LoadSpinner();
            LoadSpinner2();

        }else if (mIdMenu.equals("4")){
            // Menus that post an amount attach the thousands-separator watcher to formNumber1. The
            // commas it inserts are removed again with replaceAll before the value is sent.
            formNumber1.addTextChangedListener(onTextChangedListener());
            formNumber1.setHint("Masukkan jumlah simpanan");
            formText1.setHint("Masukkan keterangan");
            formNumber1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            lnrTgl.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);
            lnrSpinner.setVisibility(View.GONE);
            formText2.setVisibility(View.GONE);
            formNumber2.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
        }else if (mIdMenu.equals("5")){
            formNumber1.addTextChangedListener(onTextChangedListener());
            formNumber1.setHint("Masukkan jumlah simpanan");
            formText1.setHint("Masukkan keterangan");
            formNumber1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            lnrTgl.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);
            lnrSpinner.setVisibility(View.GONE);
            formText2.setVisibility(View.GONE);
            formNumber2.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
        }else if (mIdMenu.equals("6")) {
            formNumber1.addTextChangedListener(onTextChangedListener());
            formNumber1.setHint("Masukkan jumlah pinjaman");
            formText1.setHint("Masukkan keterangan");
            formNumber2.setHint("Masukkan jumlah angsuran");
            formTvSp2.setText("Atasan Langsung");
            formNumber1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            formTvSp1.setVisibility(View.GONE);
            formSp1.setVisibility(View.GONE);
            lnrTgl.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);
            formText2.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);

            LoadSpinner2();
        }else if (mIdMenu.equals("7")){
            formTglAwal.setHint("Masukkan Tanggal Awal Pemesanan");
            formTglAkhir.setHint("Masukkan Tanggal Akhir Pemesanan");
            formTimeAwal.setHint("Masukkan Jam Awal");
            formTimeAkhir.setHint("Masukkan Jam Akhir");
            formText1.setHint("Masukkan Keterangan");
            // When jenisBook is "2", the quantity field is shown and the end-date row is kept. For
            // any other value both are hidden, and SendAction then sends an empty tanggalakhir.
            if (jenisBook.equals("2")) {
                lnrNumber.setVisibility(View.VISIBLE);
                formNumber1.addTextChangedListener(onTextChangedListener());
                formNumber1.setHint("Masukkan Jumlah");
                formNumber2.setVisibility(View.GONE);
                formNumber1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }else {
                lnrNumber.setVisibility(View.GONE);
                lnrTglAkhir.setVisibility(View.GONE);
            }
            formTvSp1.setText("Pilih Item : ");
            formText2.setVisibility(View.GONE);
            formAttch.setVisibility(View.GONE);
            lnrSp2.setVisibility(View.GONE);

            LoadSpinner();
        }else if (mIdMenu.equals("8")){
            formText1.setHint("Masukkan Judul");
            formText2.setHint("Masukkan Pesan");

            lnrTgl.setVisibility(View.GONE);
            lnrNumber.setVisibility(View.GONE);
            lnrSpinner.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
        }else if (mIdMenu.equals("12")){
            formTglAwal.setHint("Masukkan Tanggal Pertemuan");
            formTimeAwal.setHint("Masukkan Jam Awal");
            formTimeAkhir.setHint("Masukkan Jam Akhir");
            formText1.setHint("Nama Pertemuan");
            formText2.setHint("Lokasi");

            lnrNumber.setVisibility(View.GONE);
            lnrTglAkhir.setVisibility(View.GONE);
            formAttch.setVisibility(View.GONE);
            lnrSp2.setVisibility(View.GONE);
            formSp1.setVisibility(View.GONE);
        }else if (mIdMenu.equals("14")){
            formText1.setHint("Keperluan/ Permasalahan");
            formText2.setHint("Nama Email atau Aplikasi yang diajukan (Non Hardware)");

            formTvSp1.setText("Jenis Permintaan : ");
            lnrTgl.setVisibility(View.GONE);
            lnrNumber.setVisibility(View.GONE);
            lnrTime.setVisibility(View.GONE);
            formSp2.setVisibility(View.GONE);
            lnrAttch.setVisibility(View.GONE);

            LoadSpinner();
        }else if (mIdMenu.equals("15")){
            formText2.setHint("Keterangan");
            formTglAwal.setHint("Masukkan Tanggal Transfer");

            lnrTime.setVisibility(View.GONE);
            formSp2.setVisibility(View.GONE);
            formSp1.setVisibility(View.GONE);
            formText1.setVisibility(View.GONE);
            lnrTglAkhir.setVisibility(View.GONE);
            lnrNumber.setVisibility(View.VISIBLE);
            formNumber1.addTextChangedListener(onTextChangedListener());
            formNumber1.setHint("Jumlah");
            formNumber2.setVisibility(View.GONE);
            formNumber1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            lnrSp2.setVisibility(View.GONE);
        }

        // The listener returns false so the spinner still handles the touch normally; it only
        // records that a touch happened.
        formSp1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched = true;
                return false;
            }
        });
        // This listener also fires for the first row once an adapter is set, so mSpinner1Selected
        // and mSpinnerST are filled without any user action.
        formSp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataSpinner dtbSpanner = (DataSpinner)parent.getItemAtPosition(position);
                // tag holds the row's code and st its extra value. For menu 1, st is the "jml"
                // field parsed in LoadSpinner; for other menus it is empty.
                mSpinner1Selected = (String) dtbSpanner.tag;
                mSpinnerST = dtbSpanner.st;

                // For menu 2, code "S" reveals the attachment row. Any other code deletes the
                // stored capture and resets tmpBinUpload to the single-space marker, so an earlier
                // picture is not posted.
                if (mIdMenu.equals("2") && mSpinner1Selected.equals("S")) {
                    lnrAttch.setVisibility(View.VISIBLE);
                }else if (mIdMenu.equals("2") && !mSpinner1Selected.equals("S")) {
                    lnrAttch.setVisibility(View.GONE);
                    sesi.deleteImgCapture();
                    tmpBinUpload = " ";
                    formImg.setImageBitmap(helper.base64ToBitmap(tmpBinUpload));
                }else if (mIdMenu.equals("3") && (mSpinner1Selected.equals("EO") || mSpinner1Selected.equals("O"))){
                    formText2.setVisibility(View.VISIBLE);
                    lnrTglAkhir.setVisibility(View.VISIBLE);
                    LoadCheckRoster();
                }else if (mIdMenu.equals("3") && !mSpinner1Selected.equals("EO") && !mSpinner1Selected.equals("O")){
                    lnrTglAkhir.setVisibility(View.GONE);
                }else if (mIdMenu.equals("14")) {
                    if (mSpinner1Selected.equals("1")  || mSpinner1Selected.equals("2")){
                        lnrAttch.setVisibility(View.VISIBLE);
                    }else {
                        lnrAttch.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        formSp2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched = true;
                return false;
            }
        });
        // Only the code of the chosen row is kept. SendAction posts it as nrkatasan.
        formSp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DataSpinner dtbSpanner = (DataSpinner)parent.getItemAtPosition(position);
                mSpinner2Selected = (String) dtbSpanner.tag;

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        cekpermission();

    }

    /**
     * Returns a new watcher that regroups formNumber1 with commas, so typing 1234567 becomes
     * "1,234,567". Each onCreate branch adds exactly one watcher.
     */
    private TextWatcher onTextChangedListener() {
        return new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The watcher detaches itself before calling setText so the rewrite does not
                // re-enter afterTextChanged. It is re-attached at the end even when parsing fails.
                formNumber1.removeTextChangedListener(this);
                try {
                    String originalstring = s.toString();
                    Long longval;
                    // Existing commas are removed before parsing, so "12,3456" becomes 123456 and
                    // is shown again as "123,456".
                    if (originalstring.contains(","))
                    {
                        originalstring = originalstring.replaceAll(",", "");
                    }
                    // Empty text, a lone "-" or a decimal point makes parseLong throw, and the
                    // catch leaves the text exactly as typed. Values beyond the range of a long
                    // also end up in the catch.
                    longval = Long.parseLong(originalstring);
                    // Locale.US fixes the grouping separator to a comma, which is the character
                    // the posting code strips.
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);
                    formNumber1.setText(formattedString);
                    // Moves the cursor to the end, because setText would otherwise put it at the
                    // start.
                    formNumber1.setSelection(formNumber1.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
                formNumber1.addTextChangedListener(this);
            }
        };
    }

    /**
     * ButterKnife sends clicks on these six views here. The image view opens PreviewImage with the
     * extra "BITMAP" instead of a link.
     */
    @OnClick({R.id.form_tgl_awal, R.id.form_tgl_akhir, R.id.form_time_awal, R.id.form_time_akhir, R.id.form_attch, R.id.form_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.form_tgl_awal:
                PilihTanggalAwal();
                break;
            case R.id.form_tgl_akhir:
                PilihTanggalAkhir();
                break;
            case R.id.form_time_awal:
                PilihWaktuAwal();
                break;
            case R.id.form_time_akhir:
                PilihWaktuAkhir();
                break;
            case R.id.form_attch:
                SetSourceAttachment();
                break;
            case R.id.form_img:
                Intent i = new Intent(c, PreviewImage.class);
                i.putExtra("link_img", "BITMAP");
                startActivity(i);
                break;
        }
    }

    /**
     * Opens a 24-hour picker seeded with the current time and stores the chosen time as
     * zero-padded "HH:mm" in mJamAwalSelected.
     */
    private void PilihWaktuAwal() {

        final Calendar c1 = Calendar.getInstance();
        mJam = c1.get(Calendar.HOUR_OF_DAY);
        mMenit = c1.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view,int hour,int minute)
            {
                // Each part below 10 gets a leading zero: hour 9 and minute 5 give "09:05", 14 and
                // 7 give "14:07", and 20 and 30 give "20:30".
                if (hour < 10 && minute < 10) {
                    mJamAwalSelected = "0" + hour + ":" + "0" + minute;
                }else if (hour > 9 && minute > 9) {
                    mJamAwalSelected = hour + ":" + minute;
                }else if (hour < 10) {
                    mJamAwalSelected = "0" + hour + ":" + minute;
                }else if (minute < 10) {
                    mJamAwalSelected = hour + ":" + "0" + minute;
                }else if (mJam < 10 && mMenit < 10) {
                    mJamAwalSelected = "0" + mJam + ":" + "0" + mMenit;
                }else if (mJam < 10) {
                    mJamAwalSelected = "0" + mJam + ":" + mMenit;
                }else if (mMenit < 10) {
                    mJamAwalSelected = mJam + ":" + "0" + mMenit;
                }else {
                    mJamAwalSelected = mJam + ":" + mMenit;
                }

                // Only the label gets the "Jam awal" prefix. The bare "HH:mm" string is what
                // validation checks and what gets posted.
                formTimeAwal.setText("Jam awal " + mJamAwalSelected);
            }
        }, mJam, mMenit, true);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Same picker as PilihWaktuAwal, but the result goes to mJamAkhirSelected and formTimeAkhir.
     */
    private void PilihWaktuAkhir() {

        final Calendar c1 = Calendar.getInstance();
        mJam = c1.get(Calendar.HOUR_OF_DAY);
        mMenit = c1.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker view,int hour,int minute)
            {
                // Same padding rules, so hour 8 and minute 45 give "08:45".
                if (hour < 10 && minute < 10) {
                    mJamAkhirSelected = "0" + hour + ":" + "0" + minute;
                }else if (hour > 9 && minute > 9) {
                    mJamAkhirSelected = hour + ":" + minute;
                }else if (hour < 10) {
                    mJamAkhirSelected = "0" + hour + ":" + minute;
                }else if (minute < 10) {
                    mJamAkhirSelected = hour + ":" + "0" + minute;
                }else if (mJam < 10 && mMenit < 10) {
                    mJamAkhirSelected = "0" + mJam + ":" + "0" + mMenit;
                }else if (mJam < 10) {
                    mJamAkhirSelected = "0" + mJam + ":" + mMenit;
                }else if (mMenit < 10) {
                    mJamAkhirSelected = mJam + ":" + "0" + mMenit;
                }else {
                    mJamAkhirSelected = mJam + ":" + mMenit;
                }

                formTimeAkhir.setText("Jam Akhir " + mJamAkhirSelected);

            }
        }, mJam, mMenit, true);

        timePickerDialog.setTitle("Select Time");
        timePickerDialog.show();
    }

    /**
     * Leaves at once when formNumber1 and formText1 are both empty; otherwise a second press
     * within 2000 ms is needed. Both exit paths delete the stored captured image first.
     */
    @Override
    public void onBackPressed() {
        if (formNumber1.getText().toString().equals("") && formText1.getText().toString().equals("")) {
            sesi.deleteImgCapture();
            finish();
        }else {
            // Example: a first press at t=10000 stores 10000. A second press at 11500 satisfies
            // 10000+2000 > 11500 and finishes; one at 12500 only shows the toast again and stores
            // the new time.
            if (back_pressed + 2000 > System.currentTimeMillis()) {
                sesi.deleteImgCapture();
                finish();
            }
            else {
                Toast.makeText(getBaseContext(), "Press once again to exit",
                        Toast.LENGTH_SHORT).show();
                back_pressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Opens a date picker on today's date. The choice is stored as "dd-MM-yyyy" in
     * mTanggalAkhirSelected, while the view shows the unpadded "d/M/yyyy".
     */
    private void PilihTanggalAkhir() {

        final Calendar c1 = Calendar.getInstance();
        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
            {
                String tanggalSelected="", mDaySelected="";
                // DatePicker months start at 0, hence the +1. Day 5 of March arrives as
                // monthOfYear 2, is stored as "05-03-" followed by the year, and is shown as
                // "5/3/" followed by the year.
                int mMont = monthOfYear + 1;
                if (dayOfMonth < 10) {
                    mDaySelected = "0" + dayOfMonth + "-";
                } else {
                    mDaySelected = dayOfMonth + "-";
                }
                if (mMont < 10) {
                    tanggalSelected = mDaySelected + "0" + (mMont) + "-" + year;
                } else {
                    tanggalSelected = mDaySelected + mMont + "-" + year;
                }
                formTglAkhir.setText(dayOfMonth + "/" + mMont + "/" + year);
                // This padded form is what validation checks and what is posted. It must match the
                // "dd-MM-yyyy" pattern that menu 2 parses to count days.
                mTanggalAkhirSelected = tanggalSelected;
                formTglAkhir.setEnabled(true);
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Same as PilihTanggalAkhir, but it fills mTanggalAwalSelected and may also start a roster
     * lookup.
     */
    private void PilihTanggalAwal() {

        final Calendar c1 = Calendar.getInstance();
        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
            {
                String tanggalSelected="", mDaySelected="";
                int mMont = monthOfYear + 1;
                if (dayOfMonth < 10) {
                    mDaySelected = "0" + dayOfMonth + "-";
                } else {
                    mDaySelected = dayOfMonth + "-";
                }
                if (mMont < 10) {
                    tanggalSelected = mDaySelected + "0" + (mMont) + "-" + year;
                } else {
                    tanggalSelected = mDaySelected + mMont + "-" + year;
                }
                formTglAwal.setText(dayOfMonth + "/" + mMont + "/" + year);
                mTanggalAwalSelected = tanggalSelected;
                formTglAwal.setEnabled(true);

                // Menus 2 and 3 look up the roster for the new start date. This updates
                // mRosterAsli, which the post checks read.
                if (mIdMenu.equals("2") || mIdMenu.equals("3")) {
                    LoadCheckRoster();
                }

            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }

    /**
     * Inflates the menu that holds the post action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.post_menu, menu);
        return true;
    }

    /**
     * Handles only the post item. When online, it checks the fields of the current menu in a fixed
     * order, flags the first gap with setError or a message, and if all checks pass it confirms
     * and sends. It returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.post) {
            // When HeroHelper.isOnline returns false, the tap does nothing and shows no message.
            if ( HeroHelper.isOnline(c) ) {
                if (mIdMenu.equals("1")) {
                    // Checks run in order and stop at the first failure, so each tap flags only
                    // one field.
                    if (mTanggalAwalSelected.equals("")) {
                        formTglAwal.requestFocus();
                        formTglAwal.setError("Masukkan tanggal awal");
                    } else if (mTanggalAkhirSelected.equals("")) {
                        formTglAkhir.requestFocus();
                        formTglAkhir.setError("Masukkan tanggal akhir");
                    } else if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan jumlah hari libur");
                    } else if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    }else if (mRosterAsli.equals("Roster belum tersedia")) {
                        HeroHelper.pesan(c,"Tidak dapat mengirim permintaan " + mNamaMenu);
                    } else {
                        // mSpinnerST comes from the chosen type's "jml" field. The value "1" shows
                        // a notice with only a cancel button instead of sending.
                        if (mSpinnerST.equals("1")) {
                            AlertDialog.Builder adb1 = new AlertDialog.Builder(c);
                            adb1.setMessage("Anda masih memiliki pengajuan cuti yang belum di setujui, mohon tunggu sampai pengajuan direspon");
                            adb1.setPositiveButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            adb1.show();
                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder(c);
                            adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                            adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    // SendAction takes 21 positional strings and leaves empty ones
                                    // out of the POST. The position of each argument therefore
                                    // decides which form field it becomes.
                                    SendAction(sesi.getNik(), mTanggalAwalSelected, mTanggalAkhirSelected, formNumber1.getText()
                                            .toString(), mSpinner1Selected, formText1.getText().toString(), mSpinner2Selected, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                                }
                            });
                            adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            adb.show();
                        }
                    }
                } else if (mIdMenu.equals("2")) {
                    // Counts the days between the two dates in the "dd-MM-yyyy" form the pickers
                    // store. If either date is empty or cannot be parsed, the exception is printed
                    // and the span stays 0. Day 1 to day 4 of the same month gives 3.
                    long getDifferenceDays = 0;
                    try {
                        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateStart = dates.parse(mTanggalAwalSelected);
                        Date dateEnd = dates.parse(mTanggalAkhirSelected);
                        // Math.abs gives the same span whichever date is later, and toDays drops
                        // any partial day.
                        long difference = Math.abs(dateEnd.getTime() - dateStart.getTime());
                        getDifferenceDays = TimeUnit.MILLISECONDS.toDays(difference);
                    } catch (Exception exception) {
                        System.out.println(exception);
                    }

                    if (mTanggalAwalSelected.equals("")) {
                        formTglAwal.requestFocus();
                        formTglAwal.setError("Masukkan tanggal awal");
                    } else if (mTanggalAkhirSelected.equals("")) {
                        formTglAkhir.requestFocus();
                        formTglAkhir.setError("Masukkan tanggal akhir");
                    } else if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan jumlah hari libur");
                    } else if (mSpinner1Selected.equals("S") && tmpBinUpload.equals(" ") && getDifferenceDays > 1) {
                        formAttch.setError("Silahkan masukkan lapiran surat sakit");
                        HeroHelper.pesan(c, "Silahkan masukkan lapiran surat sakit");
                    } else if (mRosterAsli.equals("Roster belum tersedia")) {
                        HeroHelper.pesan(c,"Tidak dapat mengirim permintaan " + mNamaMenu);
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // For menu 2 the chosen code is sent as kdizin while the jnscuti
                                // slot stays empty, and the Base64 image is sent as attachment.
                                SendAction(sesi.getNik(), mTanggalAwalSelected, mTanggalAkhirSelected, formNumber1.getText()
                                        .toString(), "", formText1.getText().toString(), mSpinner2Selected, mSpinner1Selected, "", "", "", "", "", tmpBinUpload, "", "", "", "", "", "", "");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                } else if (mIdMenu.equals("3")) {

                    // An empty reference date becomes a single space. The next check tests for
                    // that space, and because SendAction skips only empty strings, tglref is still
                    // posted.
                    if (mTanggalAkhirSelected.equals("")) {
                        mTanggalAkhirSelected = " ";
                    }
                    if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else if ((mSpinner1Selected.equals("EO") || mSpinner1Selected.equals("O")) && mTanggalAkhirSelected.equals(" ")) {
                        formTglAkhir.requestFocus();
                        formTglAkhir.setError("Masukkan tanggal referensi");
                    } else if (mRosterAsli.equals("Roster belum tersedia")) {
                        HeroHelper.pesan(c, "Tidak dapat mengirim permintaan " + mNamaMenu);
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Menu 3 sends only roster fields: the spinner code as kdroster,
                                // the reference date as tglref and the start date as tglroster.
                                SendAction(sesi.getNik(), "", "", "", "", formText1.getText().toString(), mSpinner2Selected, "", "", "", mSpinner1Selected, mTanggalAkhirSelected, mTanggalAwalSelected, "", "", "", "", "", "", "", "");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                } else if (mIdMenu.equals("4")) {
                    // Menus 4 and 5 check the amount first, then the description.
                    if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan jumlah simpanan");
                    } else if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Commas from the formatting watcher are removed so the server
                                // receives digits only; "1,500,000" is posted as "1500000".
                                SendAction(sesi.getNik(), "", "", "", "", formText1.getText().toString(), "", "", formNumber1.getText()
                                        .toString().replaceAll(",", ""), "", "", "", "", "", "", "", "", "", "", "", "");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                } else if (mIdMenu.equals("5")) {
                    if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan jumlah simpanan");
                    } else if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                SendAction(sesi.getNik(), "", "", "", "", formText1.getText().toString(), "", "", formNumber1.getText()
                                        .toString().replaceAll(",", ""), "", "", "", "", "", "", "", "", "", "", "", "");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                } else if (mIdMenu.equals("6")) {
                    // Menu 6 requires the description, both numbers and a row in formSp2, checked
                    // in that order.
                    if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan jumlah angsuran");
                    } else if (formNumber2.getText().toString().equals("")) {
                        formNumber2.requestFocus();
                        formNumber2.setError("Masukkan jumlah angsuran");
                    } else if (mSpinner2Selected.equals("")) {
                        formTvSp2.requestFocus();
                        formTvSp2.setError("Masukkan jumlah angsuran");
                    } else {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // formNumber1 is sent without commas as jumlah; formNumber2 is
                                // sent as typed as jmlangsur.
                                SendAction(sesi.getNik(), "", "", "", "", formText1.getText().toString(), mSpinner2Selected, "", formNumber1.getText()
                                        .toString().replaceAll(",", ""), formNumber2.getText().toString(), "", "", "", "", "", "", "", "", "", "", "");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                }else if (mIdMenu.equals("7")){
                    // Menu 7 checks the description, item, both times and the start date. It also
                    // checks the end date and the quantity, but only when jenisBook is "2".
                    if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    }else if (mSpinner1Selected.equals("")) {
                        formTvSp2.requestFocus();
                        HeroHelper.pesan(c, "Pilih Item");
                    }else if (mJamAwalSelected.equals("")) {
                        formTimeAwal.requestFocus();
                        formTimeAwal.setError("Pilih Waktu Awal");
                        HeroHelper.pesan(c, "Pilih Waktu Awal");
                    } else if (mJamAkhirSelected.equals("")) {
                        formTimeAkhir.requestFocus();
                        formTimeAkhir.setError("Pilih Waktu Akhir");
                        HeroHelper.pesan(c, "Pilih Waktu Akhir");
                    } else if (mTanggalAwalSelected.equals("")) {
                        formTglAwal.requestFocus();
                        formTglAwal.setError("Masukkan tanggal pemesanan");
                        HeroHelper.pesan(c, "Masukkan tanggal pemesanan");
                    } else if (mTanggalAkhirSelected.equals("") && jenisBook.equals("2")) {
                        formTglAkhir.requestFocus();
                        formTglAkhir.setError("Masukkan tanggal akhir pemesanan");
                        HeroHelper.pesan(c, "Masukkan tanggal akhir pemesanan");
                    } else if (formNumber1.getText().toString().equals("") && jenisBook.equals("2")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan Jumlah");
                        HeroHelper.pesan(c, "Masukkan Jumlah");
                    } else {
                        String jumlahh;
                        String keybook;
                        // When jenisBook is "2", the typed quantity and the end date are sent.
                        // Other kinds send "0" as jumlah and no end date. keybook only changes the
                        // text of the confirm dialog.
                        if (jenisBook.equals("2")) {
                            jumlahh= formNumber1.getText().toString().replaceAll(",", "");
                            keybook = "pemesanan asset?";
                        }else{
                            jumlahh="0";
                            keybook = "pemesanan ruangan & kendaraan";
                        }
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan mengirim permintaan " + keybook + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Both calls pass the start date as tanggal, the times as jamawal
                                // and jamakhir, and the item code as room. Only the tglakhir slot
                                // differs; SendAction posts it as tanggalakhir for menu 7.
                                if (jenisBook.equals("2")) {
                                    SendAction(sesi.getNik(), "", mTanggalAkhirSelected, "", "", formText1.getText().toString(), "", "",jumlahh, "", "", ""
                                            , "", "", mTanggalAwalSelected, mJamAwalSelected, mJamAkhirSelected, mSpinner1Selected, "", "", "");
                                }else {
                                    SendAction(sesi.getNik(), "", "", "", "", formText1.getText().toString(), "", "", jumlahh, "", "", ""
                                            , "", "", mTanggalAwalSelected, mJamAwalSelected, mJamAkhirSelected, mSpinner1Selected, "", "", "");
                                }
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                }else if (mIdMenu.equals("12")) {

                    // Menu 12 needs a name, a location, both times and a date before it calls
                    // sendEvent.
                    if (formText1.getText().toString().equals("")) {
                        formText1.requestFocus();
                        formText1.setError("Masukkan keterangan");
                    } else if (formText2.getText().toString().equals("")) {
                        formText2.requestFocus();
                        formText2.setError("Masukkan Lokasi Pertemuan");
                    } else if (mJamAwalSelected.equals("")) {
                        formTimeAwal.requestFocus();
                        formTimeAwal.setError("Pilih Waktu Awal");
                        HeroHelper.pesan(c, "Pilih Waktu Awal");
                    } else if (mJamAkhirSelected.equals("")) {
                        formTimeAkhir.requestFocus();
                        formTimeAkhir.setError("Pilih Waktu Akhir");
                        HeroHelper.pesan(c, "Pilih Waktu Akhir");
                    } else if (mTanggalAwalSelected.equals("")) {
                        formTglAwal.requestFocus();
                        formTglAwal.setError("Masukkan tanggal pertemuan");
                        HeroHelper.pesan(c, "Masukkan tanggal pertemuan");
                    }else{
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Anda yakin akan membuat " + mNamaMenu + " ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                // Start and end are built from the same stored date: a date d with
                                // times "08:00" and "10:30" gives d + " 08:00" and d + " 10:30".
                                sendEvent(sesi.getNik(), mTanggalAwalSelected + " " + mJamAwalSelected, mTanggalAwalSelected + " " + mJamAkhirSelected
                                        , formText1.getText().toString(), formText2.getText().toString());
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }
                }else if (mIdMenu.equals("8")) {
                    // Menu 8 needs a title and a message. The attachment is optional but must be
                    // confirmed when missing.
                    if (formText1.getText().toString().equals("")) {
                        formText1.setError("Masukkan Judul");
                        formText1.requestFocus();
                    } else if (formText2.getText().toString().equals("")) {
                        formText2.setError("Masukkan Pesan");
                        formText2.requestFocus();
                    } else if (tmpBinUpload.equals(" ")) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(c);
                        adb.setMessage("Apakah akan mengirim Blast tanpa lampiran ?");
                        adb.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                SendAction(sesi.getNik(), "", "",
                                        "", "", "", "",
                                        "", "", "", "", "",
                                        "", "", "", "", "",
                                        "", formText1.getText().toString(), formText2.getText().toString(), " ");
                            }
                        });
                        adb.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        });
                        adb.show();
                    }else {
                        // With a picture chosen, the blast is sent at once without a confirm
                        // dialog.
                        SendAction(sesi.getNik(), "", "",
                                "", "", "", "",
                                "", "", "", "", "",
                                "", "", "", "", "",
                                "", formText1.getText().toString(), formText2.getText().toString(), tmpBinUpload);
                    }
                }else if (mIdMenu.equals("14")) {
                    // Menu 14 always needs the description. It also needs the name field for some
                    // request types and an attachment for others.
                    if (formText1.getText().toString().equals("")) {
                        formText1.setError("Masukkan Keperluan / Permasalahan");
                        formText1.requestFocus();
                    } else if (formText2.getText().toString().equals("") && (formSp1.getSelectedItem().toString().equals("Aplikasi Baru") || formSp1.getSelectedItem().toString().equals("Maintenance") ||
                            formSp1.getSelectedItem().toString().equals("Email"))) {
                        formText2.setError("Masukkan Nama Email atau Aplikasi yang diajukan");
                        formText2.requestFocus();
                    } else if ((formSp1.getSelectedItem().toString().equals("Aplikasi Baru") || formSp1.getSelectedItem().toString().equals("Maintenance")) && tmpBinUpload.equals(" ")) {
                        Toast.makeText(c, "Lampiran harus dimasukkan",Toast.LENGTH_SHORT).show();
                    }else {
                        // An empty formText2 is replaced by a space so that SendAction still posts
                        // the judul field.
                        if (formText2.getText().toString().equals("")) {
                            formText2.setText(" ");
                        }
                        // Menu 14 sends the spinner label as room, formText2 as judul, formText1
                        // as pesan and the image as gambar, with no confirm dialog.
                        SendAction(sesi.getNik(), "", "",
                                "", "", "", "",
                                "", "", "", "", "",
                                "", "", "", "", "",
                                formSp1.getSelectedItem().toString(), formText2.getText().toString(), formText1.getText().toString(), tmpBinUpload);
                    }
                }else if (mIdMenu.equals("15")) {
                    // Menu 15 posts right after its checks, without a confirm dialog. An empty
                    // date leaves out tgltransfer, and the image is posted as att_bukti.
                    if (formText2.getText().toString().equals("")) {
                        formText2.setError("Keterangan");
                        formText2.requestFocus();
                    } else if (formNumber1.getText().toString().equals("")) {
                        formNumber1.requestFocus();
                        formNumber1.setError("Masukkan Jumlah");
                        HeroHelper.pesan(c, "Masukkan Jumlah");
                    } else if (tmpBinUpload.equals(" ")) {
                        Toast.makeText(c, "Lampiran harus dimasukkan",Toast.LENGTH_SHORT).show();
                    }else {
                        SendAction(sesi.getNik(), "", "",
                                "", "", formText2.getText().toString(), "",
                                "", formNumber1.getText().toString().replaceAll(",", ""), "", "", "", "", "", mTanggalAwalSelected, "", "", "", "", "", tmpBinUpload);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fetches the list for formSp1 by GET and parses its "vw_data" rows. It retries itself until
     * dataSpinner1 has rows, or closes the activity once loadAttempts reaches 4.
     */
    public void LoadSpinner() {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String mLink = "", status_upload, dataLoad;
            Boolean isNullData = false;
            private ProgressDialog dialogg;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> result = new ArrayList<>();
                try {
                    List<NameValuePair> paramlist = new LinkedList<>();
                    paramlist.add(new BasicNameValuePair("nrk", sesi.getNik()));

                    // Only menu 7 adds the booking kind, so the item list is filtered by
                    // jenisBook.
                    if (mIdMenu.equals("7")) {
                        paramlist.add(new BasicNameValuePair("kategori", jenisBook));
                    }

                    String dataToServer = "";
                    dataToServer += URLEncodedUtils.format(paramlist, "utf-8");

                    // For a menu id with no branch here, mLink stays empty, new URL throws, and
                    // the general catch returns an empty list.
                    if (mIdMenu.equals("1")) {
                        mLink = sesi.getLink() + url_jenis_cuti + dataToServer;
                    }else if (mIdMenu.equals("2")) {
                        mLink = sesi.getLink() + url_jenis_ijin + dataToServer;
                    }else if (mIdMenu.equals("3")) {
                        mLink = sesi.getLink() + url_jenis_roster + dataToServer;
                    }else if (mIdMenu.equals("7")) {
                        mLink = sesi.getLink() + url_room + dataToServer;
                    }else if (mIdMenu.equals("14")) {
                        mLink = sesi.getLink() + url_jenis_it + dataToServer;
                    }

                    URL url = new URL(mLink);
                    Log.d(">>", String.valueOf(url));

                    HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                    urlCon.setRequestMethod("GET");
                    // Connect and read limits of 3000 ms. A timeout is caught as an IOException
                    // and produces an empty list.
                    urlCon.setConnectTimeout(3000);
                    urlCon.setReadTimeout(3000);

                    // try-with-resources closes the stream, and the finally block disconnects even
                    // when parsing throws.
                    try (InputStream inStream = urlCon.getInputStream()) {
                        result=prosesXML(inStream);
                    } finally {
                        urlCon.disconnect();
                    }

                    dataLoad = String.valueOf(result.size());

                }catch (ClientProtocolException e)
                {
                    System.out.println("catch >>" + e);
                }
                catch (IOException e)
                {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Every failure path returns the empty list created above, never null.
                return result;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                // The dialog cannot be cancelled, so the form stays blocked until the list
                // arrives. Each retry opens a new dialog.
                dialogg.setCancelable(false);
                // Clearing the rows before each fetch stops a retry from adding duplicate rows to
                // the spinner.
                itemSpinner.clear();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

                // Success is judged by the field dataSpinner1, which prosesXML sets when it parses
                // a non-empty row, not by the result argument.
                if (dataSpinner1.size() > 0) {
                    dialogg.dismiss();
                    SetSpinner1();
                } else {
                    if (dialogg != null) {
                        if (dialogg.isShowing()) dialogg.dismiss();
                    }
                    // loadAttempts is shared with LoadSpinner2, so failures of either loader count
                    // toward the same limit. Starting at 0, the fifth empty result in a row closes
                    // the screen.
                    if (loadAttempts == 4) {
                        finish();
                        HeroHelper.pesan(c, "Please check your connection");
                    }else{
                        loadAttempts++;
                        LoadSpinner();
                    }
                }

            }

            /**
             * Parses the reply with DOM and turns each "vw_data" element into a map of the child
             * tags it knows. Each service uses different tag names, so every code/label pair is
             * copied into the same kdcuti and ket_cuti locals that build the DataSpinner.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                Document srcXML = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                srcXML = db.parse(stream);

                Element docEle = srcXML.getDocumentElement();

                //Mengambil node list
                NodeList nl = docEle.getElementsByTagName("vw_data");
                if (nl.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> datanyaAdapterCuti = new ArrayList<>();
                HashMap<String, String> keyValuesCuti;

                // Declared outside the loop, so a row missing one of these tags reuses the
                // previous row's value for it.
                String kdcuti = "", ket_cuti = "", jmlcuti = "";
                for (int i = 0; i < nl.getLength(); i++) {

                    NodeList childNodes = nl.item(i).getChildNodes();
                    keyValuesCuti = new HashMap<>();

                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node node = childNodes.item(j);

                        // Tag names match without regard to case. Whitespace text nodes between
                        // elements match no branch and are skipped.
                        if (node.getNodeName().equalsIgnoreCase("kdcuti")) {
                            keyValuesCuti.put("kdcuti", node.getTextContent());
                            kdcuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("keterangan")) {
                            keyValuesCuti.put("keterangan", node.getTextContent());
                            ket_cuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("kd_izin")) {
                            keyValuesCuti.put("kd_izin", node.getTextContent());
                            kdcuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("Jen_izin")) {
                            keyValuesCuti.put("Jen_izin", node.getTextContent());
                            ket_cuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("KdLegend")) {
                            keyValuesCuti.put("KdLegend", node.getTextContent());
                            kdcuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("TimeRoster")) {
                            keyValuesCuti.put("TimeRoster", node.getTextContent());
                            ket_cuti = node.getTextContent();
                        }else if (node.getNodeName().equalsIgnoreCase("kdroom")) {
                            keyValuesCuti.put("kdroom", node.getTextContent());
                            kdcuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("nmroom")) {
                            keyValuesCuti.put("nmroom", node.getTextContent());
                            ket_cuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("jml")) {
                            keyValuesCuti.put("jml", node.getTextContent());
                            jmlcuti = node.getTextContent();
                        }else if (node.getNodeName().equalsIgnoreCase("idjen")) {
                            keyValuesCuti.put("idjen", node.getTextContent());
                            kdcuti = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("nmjen")) {
                            keyValuesCuti.put("nmjen", node.getTextContent());
                            ket_cuti = node.getTextContent();
                        }
                    }

                    // dataSpinner1 is set to the list being built, so it is the same list this
                    // method returns.
                    if (!keyValuesCuti.isEmpty()) {
                        datanyaAdapterCuti.add(keyValuesCuti);
                        dataSpinner1 = datanyaAdapterCuti;
                    }

                    // Only menu 1 keeps "jml" as the row's st value, which the menu 1 post check
                    // compares with "1". A row is added for every element, even one whose map
                    // stayed empty.
                    if (mIdMenu.equals("1")) {
                        itemSpinner.add(new DataSpinner(ket_cuti, kdcuti, jmlcuti));
                    } else {
                        itemSpinner.add(new DataSpinner(ket_cuti, kdcuti, ""));
                    }
                }

                return datanyaAdapterCuti;
            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Looks up the roster for mTanggalAwalSelected by GET. It stores the first row's "jadwal" in
     * mRosterAsli and shows it read-only in formText2; with no rows it stores the blocking text
     * instead. Unlike the spinner loaders, it does not retry.
     */
    public void LoadCheckRoster() {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String status_upload;
            Boolean isNullData = false;
            private ProgressDialog dialogg;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> result = new ArrayList<>();
                try {
                    List<NameValuePair> paramlist = new LinkedList<>();
                    paramlist.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    // tglros is sent in the pickers' "dd-MM-yyyy" form. When the formSp1 listener
                    // starts the lookup before any start date is picked, it is sent empty.
                    paramlist.add(new BasicNameValuePair("tglros", mTanggalAwalSelected));

                    String dataToServer = "";
                    dataToServer += URLEncodedUtils.format(paramlist, "utf-8");
                    URL url = new URL(sesi.getLink() + url_check_roster + dataToServer);
                    Log.d(">>", String.valueOf(url));

                    HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                    urlCon.setRequestMethod("GET");
                    urlCon.setConnectTimeout(3000);
                    urlCon.setReadTimeout(3000);

                    try (InputStream inStream = urlCon.getInputStream()) {
                        result=prosesXML(inStream);
                    } finally {
                        urlCon.disconnect();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
                // result is the parsed list, or an empty list after any failure, so a network
                // error is handled the same as "no roster".
                dialogg.dismiss();
                dataCheckRoster = result;
                if (dataCheckRoster.size() != 0) {
                    formText2.setVisibility(View.VISIBLE);
                    formText2.setEnabled(false);
                    formText2.setText("Roster sebelumnya : " +dataCheckRoster.get(0).get("jadwal"));
                    mRosterAsli = dataCheckRoster.get(0).get("jadwal");
                    // Menu 2 needs mRosterAsli only for the post check, so the text field is
                    // hidden again.
                    if (mIdMenu.equals("2")) {
                        formText2.setVisibility(View.GONE);
                    }
                }else{
                    mRosterAsli = "Roster belum tersedia";
                    formText2.setVisibility(View.VISIBLE);
                    formText2.setEnabled(false);
                    formText2.setText(mRosterAsli);
                }
            }

            /**
             * Keeps only "kdlegend" and "jadwal" from each "vw_data" row. Rows with neither tag
             * are dropped.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                Document srcXML = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                srcXML = db.parse(stream);

                Element docEle = srcXML.getDocumentElement();

                //Mengambil node list
                NodeList nl = docEle.getElementsByTagName("vw_data");
                if (nl.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> dataRoster = new ArrayList<>();
                HashMap<String, String> keyValuesRoster;

                for (int i = 0; i < nl.getLength(); i++) {

                    NodeList childNodes = nl.item(i).getChildNodes();
                    keyValuesRoster = new HashMap<>();

                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node node = childNodes.item(j);

                        if (node.getNodeName().equalsIgnoreCase("kdlegend")) {
                            keyValuesRoster.put("kdlegend", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("jadwal")) {
                            keyValuesRoster.put("jadwal", node.getTextContent());

                        }
                    }

                    if (!keyValuesRoster.isEmpty()) {
                        dataRoster.add(keyValuesRoster);
                        dataCheckRoster = dataRoster;
                    }

                }

                return dataRoster;
            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Same flow as LoadSpinner, but for formSp2. It always queries url_atasan with the user's nrk.
     * Each row's Nama becomes the label and NRK becomes the code posted as nrkatasan.
     */
    public void LoadSpinner2() {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String mLink = "", status_upload, dataLoad;
            Boolean isNullData = false;
            private ProgressDialog dialogg;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> result = new ArrayList<>();
                try {
                    List<NameValuePair> paramlist = new LinkedList<>();
                    paramlist.add(new BasicNameValuePair("nrk", sesi.getNik()));

                    String dataToServer = "";
                    dataToServer += URLEncodedUtils.format(paramlist, "utf-8");

                    mLink = sesi.getLink() + url_atasan + dataToServer;

                    URL url = new URL(mLink);
                    Log.d(">>", String.valueOf(url));

                    HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
                    // No connect or read timeout is set on this connection, unlike in LoadSpinner
                    // and LoadCheckRoster.
                    urlCon.setRequestMethod("GET");

                    try (InputStream inStream = urlCon.getInputStream()) {
                        result=prosesXML(inStream);
                    } finally {
                        urlCon.disconnect();
                    }

                    dataLoad = String.valueOf(result.size());

                }catch (ClientProtocolException e)
                {
                    System.out.println("catch >>" + e);
                }
                catch (IOException e)
                {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.getMessage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Wait ...");
                dialogg.show();
                dialogg.setCancelable(false);
                itemSpinner2.clear();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

                // Uses the same shared loadAttempts limit of 4 as LoadSpinner.
                if (dataSpinner2.size() > 0) {
                    dialogg.dismiss();
                    SetSpinner2();
                } else {
                    if (dialogg != null) {
                        if (dialogg.isShowing()) dialogg.dismiss();
                    }
                    if (loadAttempts == 4) {
                        finish();
                        HeroHelper.pesan(c, "Please check your connection");
                    }else{
                        loadAttempts++;
                        LoadSpinner2();
                    }

                }

            }

            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                Document srcXML = null;
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                srcXML = db.parse(stream);

                Element docEle = srcXML.getDocumentElement();

                //Mengambil node list
                NodeList nl = docEle.getElementsByTagName("vw_data");
                if (nl.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> dataAtasan = new ArrayList<>();
                HashMap<String, String> keyValuesAtasan;

                // Kept across rows, so a row lacking NRK or Nama repeats the previous row's value.
                String kdatasan = "", nmatasan = "";
                for (int i = 0; i < nl.getLength(); i++) {

                    NodeList childNodes = nl.item(i).getChildNodes();
                    keyValuesAtasan = new HashMap<>();

                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node node = childNodes.item(j);

                        if (node.getNodeName().equalsIgnoreCase("NRK")) {
                            keyValuesAtasan.put("NRK", node.getTextContent());
                            kdatasan = node.getTextContent();
                        } else if (node.getNodeName().equalsIgnoreCase("Nama")) {
                            keyValuesAtasan.put("Nama", node.getTextContent());
                            nmatasan = node.getTextContent();
                        }
                    }

                    if (!keyValuesAtasan.isEmpty()) {
                        dataAtasan.add(keyValuesAtasan);
                        dataSpinner2 = dataAtasan;
                    }

                    // Adds a spinner row for every "vw_data" element, even one whose map stayed
                    // empty.
                    itemSpinner2.add(new DataSpinner(nmatasan, kdatasan, ""));
                }

                return dataAtasan;
            }

        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Offers the camera or the gallery. setCancelable(false) means the dialog closes only through
     * one of its two buttons.
     */
    public void SetSourceAttachment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Select Attacment");

        builder.setCancelable(false)
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CaptureImage();
                    }
                })
                .setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        // The chooser's result comes back under SELECT_PICTURE and is decoded in
                        // onActivityResult.
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                    }
                });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Creates the output file first so that pathImg points to where the camera will write, then
     * starts the camera with CAMERA_CAPTURE_IMAGE_REQUEST_CODE.
     */
    private void CaptureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

        // start the image capture Intent
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        ((Activity) c).startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Creates an empty, timestamped .jpg in a BOSS folder inside the public Documents directory
     * and returns a URI for the camera to write to. It returns null if anything in the try block
     * throws.
     */
    public Uri getOutputMediaFileUri(int type) {
        File sd = null;
        Uri photoURI = null;

        sd = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        sd = new File(sd.getAbsolutePath() + "/BOSS/");

        if (!sd.exists()) {
            sd.mkdirs();
        }
        File file = null;

        try {
            file = new File(sd.getAbsolutePath() + "/BOSS_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg" );
            file.createNewFile();
            // From API 24, a file can be shared with another app only through a content URI, so
            // FileProvider is used; its authority, the package name plus ".provider", must match
            // the manifest. Older releases instead use a file URI from getOutputMediaFile, which
            // points to a different folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationInfo().packageName + ".provider", file);
                // pathImg must name the file the camera writes, because previewCapturedImage reads
                // from it.
                pathImg = file.getAbsolutePath();
            } else {
                photoURI = Uri.fromFile(getOutputMediaFile(type));
                pathImg = photoURI.getPath();
            }

        }catch (Exception e) {
            return null;
        }

        return photoURI;
    }

    /**
     * Builds, but does not create, a path of the form OOS/IMG_yyyyMMdd_HHmmss.jpg on external
     * storage, and records the timestamp in timeStampp and the path in pathImg. Returns null if
     * the folder cannot be made or the type is not MEDIA_TYPE_IMAGE.
     */
    private File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        timeStampp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStampp + ".jpg");
            pathImg = mediaFile.getAbsolutePath();

        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * A camera result decodes the file at pathImg; a gallery result decodes the chosen URI. Both
     * end with a resized, JPEG-compressed Base64 string in tmpBinUpload, shown in formImg.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    previewCapturedImage();
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {

                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else {

                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }else if (requestCode == SELECT_PICTURE) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        filePath = data.getData();
                        if (filePath != null) {
                            try {
                                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                                // For content URIs, the bitmap already loaded through the resolver
                                // is used, and the query only checks that the URI has a row. Other
                                // schemes reload the image from the path given by getPath, which
                                // also updates pathImg.
                                if (filePath.getScheme().equals("content")) {
                                    Cursor cursor = getContentResolver().query(filePath, null, null, null, null);
                                    try {
                                        if (cursor != null && cursor.moveToFirst()) {
                                            getResizedBitmap(bitmap, 1000);
                                        }
                                    }finally {
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    }
                                }else{
                                    String selectImagePath = data.getData().getPath();
                                    getResizedBitmap(BitmapFactory.decodeFile(pathImg=getPath(filePath)), 1000);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(getApplicationContext(),
                            "User cancelled image capture", Toast.LENGTH_SHORT)
                            .show();
                }

        }
    }

    /**
     * Returns nothing. It scales the image so its longer side is maxSize, compresses it to JPEG at
     * quality 50, Base64-encodes it into tmpBinUpload and the stored capture, and shows it. A null
     * image is ignored.
     */
    public void getResizedBitmap(Bitmap image, int maxSize) {
        if (image!=null) {
            // The stored capture is deleted first. The checks below encode the new image only when
            // getImgCapture() is empty; otherwise they reuse the string already stored.
            sesi.deleteImgCapture();
            int width = 0, height = 0;
            if(sesi.getImgCapture().equals("")){
                float bitmapRatio = (float)image.getWidth() / (float) image.getHeight();
                // A 4000x3000 image has a ratio of about 1.333 and becomes 1000x750; a 3000x4000
                // image becomes 750x1000.
                if (bitmapRatio > 1) {
                    width = maxSize;
                    height = (int) (width / bitmapRatio);
                } else {
                    height = maxSize;
                    width = (int) (height * bitmapRatio);
                }}
            try {

                if (sesi.getImgCapture().equals("")) {
                    ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
                    // Quality 50 JPEG, encoded with Base64.DEFAULT, which breaks the text into
                    // lines.
                    Bitmap.createScaledBitmap(image, width, height, true).compress(Bitmap.CompressFormat.JPEG, 50, ByteStream);
                    tmpBinUpload = Base64.encodeToString(ByteStream.toByteArray(), Base64.DEFAULT);
                    sesi.setImgCapture(tmpBinUpload);
                    formImg.setImageBitmap(helper.base64ToBitmap(tmpBinUpload));
                } else if (!sesi.getImgCapture().equals("")){
                    tmpBinUpload = sesi.getImgCapture();
                    formImg.setImageBitmap(helper.base64ToBitmap(tmpBinUpload));
                }


            }catch (Exception error){
                error.getMessage();
            }

        }
    }

    /**
     * Reads the camera's file at pathImg. If pathImg is null, it rebuilds the
     * OOS/IMG_<timeStampp>.jpg path instead. The image is encoded as in getResizedBitmap, with the
     * longer side fixed at 1000 pixels; a missing file leaves tmpBinUpload unchanged.
     */
    private void previewCapturedImage() {
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();

            if (pathImg!=null){
                File f = new File(pathImg);
                if (f.exists()) {
                    Bitmap capturedImage = BitmapFactory.decodeFile(f.getAbsolutePath());

                    int width = 1000, height = 1000;
                    // A 1920x1080 capture has a ratio of about 1.778, so it becomes 1000x562 after
                    // the cast drops the fraction.
                    float bitmapRatio = (float)capturedImage.getWidth() / (float) capturedImage.getHeight();
                    if (bitmapRatio > 1) {
                        width = 1000;
                        height = (int) (width / bitmapRatio);
                    } else {
                        height = 1000;
                        width = (int) (height * bitmapRatio);

                    }

                    ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
                    Bitmap.createScaledBitmap(capturedImage, width, height, true).compress(Bitmap.CompressFormat.JPEG, 50, ByteStream);

                    String yeah = Base64.encodeToString(ByteStream.toByteArray(), Base64.DEFAULT);
                    tmpBinUpload = yeah;
                    sesi.setImgCapture(tmpBinUpload);

                    formImg.setImageBitmap(helper.base64ToBitmap(yeah));

                }
            }else if (pathImg==null){
                // This fallback only finds a file when getOutputMediaFile has set timeStampp for
                // the same capture.
                File sd = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
                sd = new File(sd.getPath() + File.separator + "IMG_" + timeStampp + ".jpg");
                pathImg = sd.getAbsolutePath();

                File f = new File(pathImg);
                if (f.exists()) {
                    Bitmap capturedImage = BitmapFactory.decodeFile(f.getAbsolutePath());

                    int width = 1000, height = 1000;
                    float bitmapRatio = (float)capturedImage.getWidth() / (float) capturedImage.getHeight();
                    if (bitmapRatio > 1) {
                        width = 1000;
                        height = (int) (width / bitmapRatio);
                    } else {
                        height = 1000;
                        width = (int) (height * bitmapRatio);

                    }

                    ByteArrayOutputStream ByteStream = new ByteArrayOutputStream();
                    Bitmap.createScaledBitmap(capturedImage, width, height, true).compress(Bitmap.CompressFormat.JPEG, 50, ByteStream);

                    String yeah = Base64.encodeToString(ByteStream.toByteArray(), Base64.DEFAULT);

                    tmpBinUpload = yeah;
                    sesi.setImgCapture(yeah);
                    formImg.setImageBitmap(helper.base64ToBitmap(yeah));

                }

            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a URI into a file path through the MediaStore DATA column. Returns null for a null
     * URI, and the URI's own path when the query gives no cursor.
     */
    public String getPath(Uri uri) {
        if( uri == null ) {
            return null;
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if(cursor != null){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Binds itemSpinner to formSp1. If the list is empty, it calls LoadSpinner again when online;
     * otherwise it shows a message and closes. Setting the adapter triggers the item-selected
     * listener for the first row.
     */
    private void SetSpinner1() {
        if (itemSpinner.isEmpty() || itemSpinner.size() == 0) {
            if (HeroHelper.isOnline(c)) {
                LoadSpinner();
            } else {
                HeroHelper.pesan(c, "Connection unstable");
                finish();
            }

        }else {
            ArrayAdapter<DataSpinner> adapter = new ArrayAdapter<DataSpinner>(this, android.R.layout.simple_spinner_item, itemSpinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            formSp1.setAdapter(adapter);
        }
    }

    /**
     * Same as SetSpinner1, but for itemSpinner2, formSp2 and LoadSpinner2.
     */
    private void SetSpinner2() {
        if (itemSpinner2.isEmpty() || itemSpinner2.size() == 0) {
            if (HeroHelper.isOnline(c)) {
                LoadSpinner2();
            } else {
                HeroHelper.pesan(c, "Connection unstable");
                finish();
            }

        }else {
            ArrayAdapter<DataSpinner> adapter = new ArrayAdapter<DataSpinner>(this, android.R.layout.simple_spinner_item, itemSpinner2);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            formSp2.setAdapter(adapter);
        }
    }

    /**
     * Posts a form for the current menu. Each non-empty argument becomes a name/value pair, the
     * target path is chosen by mIdMenu, and the "value" read from the JSON "get_response" array
     * decides what onPostExecute shows. Callers pass "" for slots they do not use.
     */
    public void SendAction(final String nrk, final String tglawal, final String tglakhir,
                           final String jmllibur, final String jnscuti, final String keterangan, final String nrkatasan,
                           final String kdizin, final String jumlah, final String jmlangsur, final String kdroster,
                           final String tglref, final String tglroster, final String attachment, final String tanggal,
                           final String jamawal, final String jamakhir, final String room, final String judul, final String pesan, final String gambar) {

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String status_upload;
            protected Context applicationContext;
            ProgressDialog ProgressDialogdialog;

            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(c);
                ProgressDialogdialog.setMessage("Sending...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }


            @Override
            protected String doInBackground(String... arg0) {
                String link = "";
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // Empty strings are skipped, so a single space is how a caller forces a field to
                // be sent.
                if (!jumlah.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jumlah", jumlah));
                }if (!jmlangsur.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jmlangsur", jmlangsur));
                }if (!kdroster.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("kdroster", kdroster));
                }if (!tglref.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("tglref", tglref));
                }if (!tglroster.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("tglroster", tglroster));
                }if (!nrk.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("nrk", nrk));
                }if (!tglawal.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("tglawal", tglawal));
                }if (!tglakhir.equals("") && mIdMenu.equals("7")) {
                    nameValuePairs.add(new BasicNameValuePair("tanggalakhir", tglakhir));
                }if (!tglakhir.equals("") && !mIdMenu.equals("7")) {
                    nameValuePairs.add(new BasicNameValuePair("tglakhir", tglakhir));
                }if (tglakhir.equals("") && mIdMenu.equals("7")) {
                    nameValuePairs.add(new BasicNameValuePair("tanggalakhir", tglakhir));
                }if (!jmllibur.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jmllibur", jmllibur));
                }if (!jnscuti.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jnscuti", jnscuti));
                }if (!keterangan.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("keterangan", keterangan));
                }if (!nrkatasan.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("nrkatasan", nrkatasan));
                }if (!kdizin.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("kdizin", kdizin));
                }if (!attachment.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("attachment", attachment));
                }if (!tanggal.equals("") && !mIdMenu.equals("15")) {
                    nameValuePairs.add(new BasicNameValuePair("tanggal", tanggal));
                }if (!tanggal.equals("") && mIdMenu.equals("15")) {
                    nameValuePairs.add(new BasicNameValuePair("tgltransfer", tanggal));
                }if (!jamawal.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jamawal", jamawal));
                }if (!jamakhir.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("jamakhir", jamakhir));
                }if (!room.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("room", room));
                }if (!pesan.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("pesan", pesan));
                }if (!judul.equals("")) {
                    nameValuePairs.add(new BasicNameValuePair("judul", judul));
                }if (!gambar.equals("") && !mIdMenu.equals("15")) {
                    nameValuePairs.add(new BasicNameValuePair("gambar", gambar));
                }if (!gambar.equals("") && mIdMenu.equals("15")) {
                    nameValuePairs.add(new BasicNameValuePair("att_bukti", gambar));
                }

                try {
                    // Connection limit of 3000 ms and socket read limit of 5000 ms for the POST.
                    HttpParams httpParameters = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is established.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    if (mIdMenu.equals("1")) {
                        link = sesi.getLink()+ url_cuti;
                    }else if (mIdMenu.equals("2")) {
                        link = sesi.getLink()+ url_izin;
                    }else if (mIdMenu.equals("3")) {
                        link = sesi.getLink()+ url_change_roster;
                    }else if (mIdMenu.equals("4")) {
                        link = sesi.getLink()+ url_simpan_sukarela;
                    }else if (mIdMenu.equals("5")) {
                        link = sesi.getLink()+ url_ambil_sukarela;
                    }else if (mIdMenu.equals("6")) {
                        link = sesi.getLink()+ url_pinjaman;
                    }else if (mIdMenu.equals("7")) {
                        link = sesi.getLink()+ url_booking;
                    }else if (mIdMenu.equals("8")) {
                        link = sesi.getLink()+ url_blast;
                    }else if (mIdMenu.equals("14")) {
                        link = sesi.getLink()+ url_form_it;
                    }else if (mIdMenu.equals("15")) {
                        link = sesi.getLink()+ url_pelunasan;
                    }
                    Log.d(">>", link + nameValuePairs);

                    HttpPost httpPost = new HttpPost(link);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity resEntity = response.getEntity();

                    String txtnya = EntityUtils.toString(resEntity);
                    JSONObject jsonobject = new JSONObject(txtnya);
                    // Each element overwrites status_upload, so with several elements the last
                    // one's "value" is the status.
                    JSONArray jsonarray = jsonobject.getJSONArray("get_response");
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonObj = jsonarray.getJSONObject(i);
                            status_upload = jsonObj.getString("value");
                        }
                    }
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e)
                {
                    System.out.println("catch e upload detail&param>>" + e);
                    // An IOException stores its text as the status, and onPostExecute shows it. A
                    // JSON error leaves status_upload unset.
                    status_upload = e.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // The returned text is not used by onPostExecute; the outcome is carried in
                // status_upload.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result)
            {
                super.onPostExecute(result);
                ProgressDialogdialog.dismiss();
                try {
                    // For menu 14, the first character of the status is the outcome and the text
                    // from index 2 on is shown, so "Yxdone" shows "done". Other menus count only
                    // the exact value "Y" as success.
                    if (!mIdMenu.equals("14")) {
                        // Any other value, such as an error text from the server or from an
                        // IOException, is shown in a dialog and the form stays open for another
                        // try.
                        if (status_upload.equals("Y")) {
                            HeroHelper.pesan(c, mNamaMenu + " telah Berhasil dikirim");
                            finish();

                        } else {
                            AlertDialog.Builder adb = new AlertDialog.Builder(PortalFormulir.this);
                            adb.setMessage(status_upload);
                            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            adb.show();
                        }
                    }else{
                        if (status_upload.substring(0, 1).equals("Y")){
                            AlertDialog.Builder adb = new AlertDialog.Builder(PortalFormulir.this);
                            adb.setMessage(status_upload.substring(2));
                            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    ProgressDialogdialog.dismiss();
                                    finish();
                                }
                            });
                            adb.show();
                        }else{
                            AlertDialog.Builder adb = new AlertDialog.Builder(PortalFormulir.this);
                            adb.setMessage(status_upload.substring(2));
                            adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                            adb.show();
                        }
                    }

                } catch (Exception e) {
                    Log.d("error ws>>", String.valueOf(e.getMessage()));
                    AlertDialog.Builder adb = new AlertDialog.Builder(PortalFormulir.this);
                    adb.setMessage("Posting Failed !!!\nPlease Check : " + status_upload + "\n" + e);
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            cancel(true);
                            ProgressDialogdialog.dismiss();
                        }
                    });
                    adb.show();
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Posts the menu 12 meeting to set_event_qrcode_json with five fixed fields and reads the
     * first "get_response" value. Both outcomes show the text after the status prefix and close
     * the screen.
     */
    public void sendEvent(final String nrk, final String tglawal, final String tglakhir, final String nmevent, final String lokasi) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>>
        {
            String status_upload;
            private ProgressDialog dialogg;
            Boolean isNullData=false;
            Activity activity;
            String dataLoad;

            @Override
            protected ArrayList<HashMap<String,String>> doInBackground(Void... arg0) {
                ArrayList<HashMap<String,String>> result = new ArrayList<>();

                try {
                    List<NameValuePair> paramlist = new LinkedList<>();
                    paramlist.add(new BasicNameValuePair("nrk",nrk));
                    paramlist.add(new BasicNameValuePair("namaevent",nmevent));
                    paramlist.add(new BasicNameValuePair("tgl1",tglawal));
                    paramlist.add(new BasicNameValuePair("tgl2",tglakhir));
                    paramlist.add(new BasicNameValuePair("lokasi",lokasi));

                    HttpParams httpParameters = new BasicHttpParams();
                    // Set the timeout in milliseconds until a connection is established.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    HttpPost httpPost = new HttpPost(sesi.getLink()+"/ws_karyawan/ws_karyawan.asmx/set_event_qrcode_json?");
                    httpPost.setEntity(new UrlEncodedFormEntity(paramlist));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity resEntity = response.getEntity();

                    String txtnya = EntityUtils.toString(resEntity);
                    JSONObject jsonobject = new JSONObject(txtnya);
                    JSONArray jsonArray = jsonobject.getJSONArray("get_response");

                    // Only element 0 is read. An empty array throws, and the general handler
                    // catches it with status_upload left unset.
                    JSONObject jsonObj1 = jsonArray.getJSONObject(0);
                    status_upload = jsonObj1.getString("value");

                }catch (ClientProtocolException e)
                {
                    System.out.println("catch >>" + e);

                }
                catch (IOException e)
                {
                    if (dialogg.isShowing()) {
                        if (dialogg != null) {
                            dialogg.dismiss();
                        }
                    }

                    System.out.println("catch e status user>>" + e);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    if (dialogg.isShowing()) {
                        if (dialogg != null) {
                            dialogg.dismiss();
                        }
                    }
                }


                return result;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(c);
                dialogg.setMessage("Loading...");
                dialogg.setCancelable(false);
                dialogg.show();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String,String>> result)
            {
                if (dialogg.isShowing()) {
                    if (dialogg != null) {
                        dialogg.dismiss();
                    }
                }

                try {
                    // Success and failure are handled the same way: the text from index 2 on is
                    // shown in a toast and the activity closes. A null or one-character status
                    // throws a RuntimeException, caught below, which leaves the screen open.
                    if (status_upload.substring(0,1).equals("Y")) {

                        Toast.makeText(c, status_upload.substring(2), Toast.LENGTH_SHORT).show();
                        finish();

                    } else {
                        Toast.makeText(c, status_upload.substring(2), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (IOError | RuntimeException e) {
                    System.out.println("" + e);
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

}
