/*
 * Builds one report post and submits it to the session's server as a URL-encoded form POST. A post
 * has a photo, a project and location, a receiving department (PIC), a note and a Finding or Info
 * type. The camera, gallery, collage and broadcast routes go through previewCapturedImage, which
 * scales the picture to screen width, stores it as 50-quality JPEG base64 and starts DrawImage
 * with the same extra keys that onCreate reads. The chosen values live in activity fields, and the
 * working image lives both in tmpBinUpload and in the session's capture slot, which the post and
 * save paths read first. Dialogs chain PIC, location, MOD type and note whenever a value is still
 * empty, and leaving with both a note and an image offers to keep the draft in the outbox or
 * discard it.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.R;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.Model.Location;
import obbedex.data.sency.obbedex.Model.Parameter;
import obbedex.data.sency.obbedex.collage.CollageActivity;

public class Post extends BaseApp {
    /**
     * Request code for the camera intent started from captureImage; onActivityResult matches it to
     * read the photo back from pathImg.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;

    // Gallery activity result
    private static final int SELECT_PICTURE = 99;

    /**
     * The only type getOutputMediaFile builds a file for; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";

    /**
     * Folder under the external storage root used to build file names in onCreate and in the
     * pathImg == null branch of previewCapturedImage.
     */
    private static final String IMAGE_DIRECTORY_NAME = "OOS";
    /**
     * FileProvider URI passed to the camera as EXTRA_OUTPUT; the camera writes to the file whose
     * absolute path getOutputMediaFile stores in pathImg.
     */
    private Uri fileUri;

    /**
     * Static, so it outlives this activity instance. getOutputMediaFile sets it, and
     * previewCapturedImage reuses it when naming the MOD image path.
     */
    public static String timeStampp;
    /**
     * Decoded image that previewCapturedImage("2") scales and that the rotate listener installed
     * there turns.
     */
    Bitmap bitmapPreview;

    /**
     * Written by request(): the last line read from the response body.
     */
    String upload_ket;
    /**
     * Written by request(): the whole response body, with a newline after each line.
     */
    String upload_status1;

    /**
     * Absolute path of the camera output file. Null means no camera file was made, and
     * previewCapturedImage("1") then falls back to SessionManager.imageMOD; getResizedBitmap also
     * checks it to decide whether to resize.
     */
    String pathImg = null;
    Context context = this;
    /**
     * Draft key passed in as the "idchecked" extra; the db read, update and delete calls in this
     * class are all keyed by it.
     */
    String idCkecking;
    /**
     * Note text, where empty means no note yet. A MOD note starts with a prefix such as "MOD1 ",
     * which onOptionsItemSelected and share() inspect.
     */
    String isiNote = "";
    /**
     * Image from the "bitImg" extra or from a shared stream. onCreate reads the value "1" as a
     * marker that only text fields come back, and a longer value as a base64 image.
     */
    String mBitImg = "";
    String Proj;
    String SendToDept = "";
    /**
     * "1" or "2", set from the radio group ("Finding" gives "2", anything else "1") and sent as
     * the integer type field.
     */
    String TypePost = "1";
    String LokasiPost = "";
    /**
     * File path for the image shown from a "bitImg" extra. After Glide finishes it holds whatever
     * MediaStore.insertImage returned, which share() parses as a Uri.
     */
    String path;
    /**
     * Captured when Post is tapped; it is sent as the time field and, with '-', ':' and ' '
     * removed, as the idcheck field.
     */
    String TimeServer = "";
    /**
     * Base64 of the last prepared image. Together with a non-empty isiNote it decides whether
     * leaving asks to save and whether share() sends anything.
     */
    String tmpBinUpload="";

    Boolean st_capture = false;

    /**
     * Path appended to sesi.getLink() to form the POST target in Posting.
     */
    private String url_posting = "/ws_secure/secure2.asmx/insert_post_data_JSON?";
    private String url_reg_mod = "/ws_secure/secure2.asmx/mod_reg?";

    /**
     * "Y" when the note's first three letters are "MOD" in any case, otherwise empty; set only
     * when Post is tapped.
     */
    String isMOD = "";
    String encodedImg = "";

    LinearLayout layoutCategory, layoutNote;
    TextView tvCategory, tvNote;

    /**
     * Kept as fields so the ViewParam row click can dismiss the PIC dialog that SelectPIC opened.
     */
    public AlertDialog.Builder dialog;
    AlertDialog alert;
    private ProgressDialog ProgressDialogdialog;
    /**
     * Draft rows loaded for idCkecking in onCreate; the first row, if any, restores a saved draft.
     */
    List<CheckDetail> dataChecking, dataMessage;

    String sNik, sNama, sProj, sStatus, sApps, sFromDept;

    ImageView imgPreview;
    RadioGroup radioTypeRep;
    RadioButton radioTypeButton;
    ImageButton btn_Capture;
    Button btn_Location;

    /**
     * A single matrix for the whole activity, so each rotate tap adds another 90 degrees to the
     * running total. The first tap turns the original bitmap 90 degrees, the second 180 and the
     * third 270.
     */
    Matrix matrix = new Matrix();
    int rotate = 90;
    ArrayList<ImageItem> images = null;
    public ArrayList<String> mSelected = new ArrayList<>();
    private ImagePicker imagePicker;
    InputMethodManager imm;
    /**
     * Static time of the last back press that showed the exit toast; used for the two-second
     * double-press exit.
     */
    private static long back_pressed;
    Uri filePath;

    /**
     * PIC rows backing ViewParam, reloaded from db.ListParameter on each SelectPIC call.
     */
    List<Parameter> ParamModel;

    ListView listParam;

    int selectedId;


    @BindView(R.id.tv_userlogin)
    TextView tvUserlogin;
    @BindView(R.id.rotasi)
    ImageButton rotasi;

    TextView tv_LocationSelected;


    /**
     * Binds views, copies session values, then picks a start-up route from the intent extras: a
     * shared image, a restored capture, a saved draft, or image data handed back with text fields.
     * With no extras at all it opens the collage screen directly. The click, radio and rotate
     * listeners are attached after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Create Post");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgPreview = (ImageView) findViewById(R.id.img_poto);
        listParam = (ListView) findViewById(R.id.lv_category);
        btn_Capture = (ImageButton) findViewById(R.id.btn_capture);
        btn_Location = (Button) findViewById(R.id.btn_loc_rep);
        tv_LocationSelected = (TextView) findViewById(R.id.tv_loc_rep);
        layoutCategory = (LinearLayout) findViewById(R.id.ln_cat);
        tvNote = (TextView) findViewById(R.id.tv_note);
        tvCategory = (TextView) findViewById(R.id.tv_cat_post);
        layoutNote = (LinearLayout) findViewById(R.id.ln_note);
        radioTypeRep = (RadioGroup) findViewById(R.id.type_rep);

        // Session values are copied once here; later changes in the session are not seen by this
        // screen.
        sNik = sesi.getNik();
        sNama = sesi.getNama();
        sProj = sesi.getProj();
        sStatus = sesi.getStatusUser();
        sApps = sesi.getAppVersi();
        sFromDept = sesi.getDept();

        // getString(key, default) below keeps the field's initial value when a key is absent or
        // holds null, so TypePost stays "1" and the others stay "" in that case.
        Bundle extras = getIntent().getExtras();

        if (getIntent().getExtras() != null) {
            Intent intent = getIntent();
            idCkecking = intent.getExtras().getString("idchecked");
            mBitImg = intent.getExtras().getString("bitImg");

            TypePost = extras.getString("TypePost", TypePost);
            SendToDept = extras.getString("SendToDept", SendToDept);
            isiNote = extras.getString("isiNote", isiNote);
            LokasiPost = extras.getString("LokasiPost", LokasiPost);
            sFromDept = extras.getString("sFromDept", sFromDept);
            // Read without a default, so Proj is null when absent. An intent carrying the Proj
            // key, as those built in previewCapturedImage do, skips the draft branch below.
            Proj = extras.getString("Proj");
            dataMessage = db.ListChecking(idCkecking);
            rotasi.setVisibility(View.GONE);
            try {
                Intent intentShare = getIntent();
                // An image shared into the app arrives as EXTRA_STREAM. It is decoded into the
                // preview, then read back from the ImageView to be scaled and encoded.
                Uri uri = intentShare.getParcelableExtra(Intent.EXTRA_STREAM);
                if (uri != null) {
                    InputStream inputStream = getContentResolver().openInputStream(uri);
                    imgPreview.setImageBitmap(BitmapFactory.decodeStream(inputStream));
                    inputStream.close();
                    Bitmap bitmap = convertImageViewToBitmap(imgPreview);
                    // The long side becomes the screen width. With a 1080-wide screen, 4000x3000
                    // (ratio 1.33) gives 1080x810, and 3000x4000 (ratio 0.75) gives 810x1080.
                    float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                    int width = helper.getScreenResolutionWidth(c), height = width;
                    if (aspectRatio > 1) {
                        width = height;
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // The 50-quality JPEG goes into mBitImg as base64, and the checks just below
                    // read it.
                    b.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] byteArrayImgPrev = bao.toByteArray();
                    mBitImg = Base64.encodeToString(byteArrayImgPrev, Base64.DEFAULT);
                }
                // A stored capture with no draft rows means a picture is already in progress; it
                // is replaced by mBitImg when that is non-empty, and the text fields are restored.
                if (!sesi.getImgCapture().equals("") && dataMessage.size() == 0) {
                    imgPreview.setVisibility(View.VISIBLE);
                    rotasi.setVisibility(View.GONE);
                    if (!mBitImg.equals("")) {
                        imgPreview.setImageBitmap(helper.base64ToBitmap(mBitImg));
                        bitmapPreview = helper.base64ToBitmap(mBitImg);
                        tmpBinUpload = mBitImg;
                        // Storing it in the session makes posting and saving use this image, since
                        // both read the session capture before tmpBinUpload.
                        sesi.setImgCapture(mBitImg);

                        rotasi.setVisibility(View.VISIBLE);
                        // Opens the PIC dialog to continue the chain; its row click then opens
                        // location selection if LokasiPost is empty.
                        SelectPIC();
                        tv_LocationSelected.setText(LokasiPost);
                        tvNote.setText(isiNote);
                        tvCategory.setText(SendToDept);
                    }
                } else {
                    // A draft id without a Proj key means a saved outbox entry is being reopened.
                    // The collage screen is started first, and the fields are then restored from
                    // the first draft row.
                    if (idCkecking != null && !extras.containsKey("Proj")) {
                        SelectReportType();
                        if (dataMessage.size() != 0) {
                            if (dataMessage.get(0).getCheckingUpload() != null && !dataMessage.get(0).getCheckingUpload().equals("")) {
                                imgPreview.setVisibility(View.VISIBLE);
                                String checkingUpload = dataMessage.get(0).getCheckingUpload();
                                // The draft's stored image replaces any earlier session capture,
                                // so a later post or save sends this image.
                                sesi.deleteImgCapture();
                                sesi.setImgCapture(checkingUpload);
                                byte[] byteArray = Base64.decode(checkingUpload, Base64.DEFAULT);
                                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                                imgPreview.setImageBitmap(bmp);
                            }
                            // The fields are copied back from the row as well as shown, so posting
                            // or saving again reuses the draft's values, including its type.
                            tv_LocationSelected.setVisibility(View.VISIBLE);
                            rotasi.setVisibility(View.GONE);
                            tv_LocationSelected.setText(dataMessage.get(0).getCheckingloc());
                            tvNote.setText(dataMessage.get(0).getCheckingNote());
                            tvCategory.setText(dataMessage.get(0).getToDept());
                            Proj = dataMessage.get(0).getAck();
                            LokasiPost = dataMessage.get(0).getCheckingloc();
                            isiNote = dataMessage.get(0).getCheckingNote();
                            SendToDept = dataMessage.get(0).getToDept();
                            TypePost = dataMessage.get(0).getCheckingStatus();
                        }
                    } else {
                        // Null when no "bitImg" extra was sent. A value of "1" restores only the
                        // text fields; anything longer than ten characters is treated as base64
                        // image data.
                        if (mBitImg != null) {
                            if (mBitImg.equals("1") || mBitImg.length() > 10) {
                                if (!mBitImg.equals("1")) {
                                    File mediaStorageDir = new File(
                                            Environment
                                                    .getExternalStorageDirectory(),
                                            IMAGE_DIRECTORY_NAME);
                                    // The name is time-based (milliseconds), but the value is
                                    // overwritten with the media store result once Glide delivers
                                    // the bitmap.
                                    File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                                            + "IMG_" + System.currentTimeMillis() + ".jpg");
                                    // Create a media file name
                                    path = mediaFile.getAbsolutePath();
                                    byte[] byteArray = Base64.decode(mBitImg, Base64.DEFAULT);
                                    // Glide decodes the bytes asynchronously into a hand-written
                                    // Target. Only onResourceReady and getSize do work; the
                                    // lifecycle and request hooks are empty.
                                    Glide.with(context)
                                            .asBitmap()
                                            .load(byteArray)
                                            .into(new Target<Bitmap>() {
                                                @Override
                                                public void onLoadStarted(@Nullable Drawable placeholder) {

                                                }

                                                @Override
                                                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                                                }

                                                @Override
                                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                    imgPreview.setImageBitmap(resource);
                                                    // insertImage returns the new image's URI as a
                                                    // string, or null on failure. A null here leaves
                                                    // path null, so onPostExecute then finishes without
                                                    // offering to share.
                                                    path = MediaStore.Images.Media.insertImage(context.getContentResolver(), resource, path, null);
                                                }

                                                @Override
                                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                                }

                                                @Override
                                                public void getSize(@NonNull SizeReadyCallback cb) {
                                                    // SIZE_ORIGINAL asks Glide to deliver the bitmap at
                                                    // its decoded size instead of fitting it to a view.
                                                    cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
                                                }

                                                @Override
                                                public void removeCallback(@NonNull SizeReadyCallback cb) {

                                                }

                                                @Override
                                                public void setRequest(@Nullable Request request) {

                                                }

                                                @Nullable
                                                @Override
                                                public Request getRequest() {
                                                    // setRequest stores nothing, so this target holds no
                                                    // handle on its Glide request.
                                                    return null;
                                                }

                                                @Override
                                                public void onStart() {

                                                }

                                                @Override
                                                public void onStop() {

                                                }

                                                @Override
                                                public void onDestroy() {

                                                }
                                            });
                                    // Decoded again synchronously so bitmapPreview, tmpBinUpload
                                    // and the session capture are set at once, without waiting for
                                    // the Glide callback.
                                    bitmapPreview = helper.base64ToBitmap(mBitImg);
                                    tmpBinUpload = mBitImg;
                                    sesi.setImgCapture(mBitImg);
                                    rotasi.setVisibility(View.VISIBLE);
                                }
                                // Normalised so the setText calls and the equals("") check below
                                // cannot hit null.
                                if(LokasiPost == null) {
                                    LokasiPost="";
                                }
                                if(isiNote == null) {
                                    isiNote="";
                                }
                                if(SendToDept == null) {
                                    SendToDept="";
                                }
                                tv_LocationSelected.setText(LokasiPost);
                                tvNote.setText(isiNote);
                                tvCategory.setText(SendToDept);
                                // With no PIC chosen yet, the PIC dialog opens to start the PIC,
                                // location, note chain.
                                if (SendToDept.equals("")) {
                                    SelectPIC();
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            SelectReportType();
        }

        // Both branches open the collage screen; only below Android M is st_capture also set.
        btn_Capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SelectReportType();
                } else {
                    st_capture = true;
                    SelectReportType();
                }
            }
        });

        tvUserlogin.setText("User Login : " + sesi.getNama());

        btn_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectLocation();
            }
        });

        layoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPIC();
            }
        });


        // The type is chosen by the button's visible label, so renaming "Finding" in the layout
        // changes which value is sent.
        radioTypeRep.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                RadioButton radioButtonFinding = (RadioButton) findViewById(R.id.finding);
                RadioButton radioButtonInfo = (RadioButton) findViewById(R.id.info);

                selectedId = radioTypeRep.getCheckedRadioButtonId();

                radioTypeButton = (RadioButton) findViewById(selectedId);
                if (radioTypeButton.getText().equals("Finding")) {
                    TypePost = "2";
                } else {
                    TypePost = "1";
                }
                Toast.makeText(Post.this, radioTypeButton.getText(), Toast.LENGTH_SHORT).show();
            }

        });


        // Rotates the decoded mBitImg by the matrix's running angle and stores the result only in
        // the session capture. mBitImg itself is never rotated, so each tap re-rotates the
        // original by the new total. previewCapturedImage replaces this listener.
        rotasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = helper.base64ToBitmap(mBitImg);
                Bitmap b = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                int degree = 0;
                matrix.postRotate(degree + rotate);
                rotate = 90;
                bitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
                imgPreview.setImageBitmap(bitmap);
                String temp = helper.bitmapToBase64(bitmap);
                sesi.setImgCapture(helper.bitmapToBase64(bitmap));
            }
        });

        layoutNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InsertRemark();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_menu, menu);
        return true;
    }

    /**
     * With both a note and an image present, asks whether to keep the draft. Otherwise it applies
     * a double-press exit: a second press within 2000 ms finishes, and a later one shows the toast
     * again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        if(!isiNote.equals("") && !tmpBinUpload.equals("")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Do you want to save ?");
            builder.setCancelable(false);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The session capture wins over tmpBinUpload because rotations and restored
                    // drafts are written only there.
                    if (!sesi.getImgCapture().equals("")) {
                        db.insertCheckingActivity(idCkecking, LokasiPost, Config.getTimeRightNow(),
                                sNik, isiNote, TypePost, Proj, sFromDept, "", SendToDept, sesi.getImgCapture());
                    }
                    else {
                        db.insertCheckingActivity(idCkecking, LokasiPost, Config.getTimeRightNow(),
                                sNik, isiNote, TypePost, Proj, sFromDept, "", SendToDept, tmpBinUpload);
                    }
                    helper.pesan(c, "Saving in outbox");
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Discarding removes the draft's parameter rows, the session capture and the
                    // draft row itself, in that order, before closing.
                    db.deleteCheckedListParam(idCkecking);
                    sesi.deleteImgCapture();
                    db.deleteCheckedList(idCkecking);
                    finish();
                }
            });


            AlertDialog alert = builder.create();
            alert.show();
            // Called after show, this overrides the builder's setCancelable(false), so back or an
            // outside tap can dismiss the dialog without choosing.
            alert.setCancelable(true);
        }
        else {
            // Example: a press at t+1500 ms after the last toast finishes; a press at t+2500 ms
            // shows the toast again and resets back_pressed.
            if (back_pressed + 2000 > System.currentTimeMillis())
                finish();
            else {
                Toast.makeText(getBaseContext(), "Press once again to exit", Toast.LENGTH_SHORT).show();

                back_pressed = System.currentTimeMillis();
            }
        }
    }

    /**
     * Handles the Post and Up items. Post requires a note of at least three characters and a
     * connection, opens the first missing picker (PIC, then location, then note), and otherwise
     * sends through getResizedBitmap or Posting. Returns false in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.post) {
            TimeServer = Config.getTimeRightNow();

            String texNote = isiNote;
            // A note shorter than three characters stops here with a prompt, so "MO" is rejected
            // before the MOD check.
            if (texNote.length() >= 3) {

                // Case-insensitive prefix test: "mod1 leak" and "MOD3 x" both set isMOD to "Y".
                if (texNote.substring(0, 3).toUpperCase().equals("MOD")) {
                    isMOD = "Y";
                } else {
                    isMOD = "";
                }
                if (helper.isOnline(c)) {
                    if ((!sesi.getImgCapture().equals("") || pathImg != null || !isMOD.equals("Y")) && (!sesi.getImgCapture().equals("") || pathImg != null || pathImg != "" || !isMOD.equals("Y"))) {
                        // Each missing value opens its own picker and stops; the user has to tap
                        // Post again once it is filled.
                        if (SendToDept == null || SendToDept.equals("")) {
                            SelectPIC();
                            return false;
                        }
                        if (LokasiPost == null || LokasiPost.equals("")) {
                            SelectLocation();
                            return false;
                        }

                        if (isiNote.equals("")) {
                            InsertRemark();
                            return false;
                        }
                        // Both branches decode the camera file and return; getResizedBitmap does
                        // the actual Posting call, with a 600 px bound for MOD and 1000 px
                        // otherwise.
                        if (isMOD.equals("Y")) {
                            Bitmap bitmap = BitmapFactory.decodeFile(pathImg);
                            getResizedBitmap(bitmap, 600);

                            return false;
                        } else if (isMOD.equals("Y") == false && pathImg != "") {
                            Bitmap bitmap = BitmapFactory.decodeFile(pathImg);
                            getResizedBitmap(bitmap, 1000);

                            return false;
                        }
                        // Sends without an image. The id is TimeServer with '-', ':' and spaces
                        // removed, so a value shaped "yyyy-MM-dd HH:mm:ss" becomes the 14 digits
                        // yyyyMMddHHmmss.
                        Posting(TimeServer.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", ""), LokasiPost, TimeServer, sNik, isiNote, "", "", "", sFromDept, SendToDept, Proj, Integer.valueOf(TypePost));


                    } else {
                        // When the condition above does not hold, the user is sent to pick an
                        // image on the collage screen.
                        SelectReportType();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                }

            } else {
                helper.pesan(c, "Please Insert Note");
            }

        } else if (id == android.R.id.home) {
            // Same save-or-discard prompt as onBackPressed; without a note and an image, Up closes
            // at once, with no double-press step.
            if(!isiNote.equals("") && !tmpBinUpload.equals("")) {
                final AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("Do you want to save ?");

                builder1.setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (!sesi.getImgCapture().equals("")) {
                                            db.insertCheckingActivity(idCkecking, LokasiPost, Config.getTimeRightNow(),
                                                    sNik, isiNote, TypePost, Proj, sFromDept, "", SendToDept, sesi.getImgCapture());
                                        }
                                        else {
                                            db.insertCheckingActivity(idCkecking, LokasiPost, Config.getTimeRightNow(),
                                                    sNik, isiNote, TypePost, Proj, sFromDept, "", SendToDept, tmpBinUpload);
                                        }
                                        helper.pesan(c, "Saving in outbox");

                                        finish();
                                    }
                                }).setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                db.deleteCheckedListParam(idCkecking);
                                sesi.deleteImgCapture();
                                db.deleteCheckedList(idCkecking);
                                finish();
                            }
                        });
                AlertDialog alert1 = builder1.create();
                alert1.show();
                alert1.setCancelable(true);
            }
            else {
                finish();
            }
        }


        return false;

    }

    /**
     * Runs a one-off AsyncTask: a modal progress dialog is shown, the form is posted off the UI
     * thread, and the outcome is decided on the UI thread from the server's "value" field. A "Y"
     * clears the draft state.
     */
    public void Posting(String idcheck, String location, String time, String user, String note, String imgBin, String ack, String ackby, String from_dept, String to_dept, String proj, int type) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String status_upload;
            ProgressDialog loading;
            String ket = "";

            @Override
            protected void onPreExecute() {
                // Not cancelable, so the user cannot interact until onPostExecute dismisses it.
                loading = new ProgressDialog(c);
                loading.setMessage("Sending...");
                loading.setCancelable(false);
                loading.show();
            }


            @Override
            protected String doInBackground(String... arg0) {
                List<NameValuePair> q_upload = new ArrayList<NameValuePair>();

                q_upload.add(new BasicNameValuePair("idcheck", idcheck));
                q_upload.add(new BasicNameValuePair("location", location));
                q_upload.add(new BasicNameValuePair("time", time));
                // The form's user field is the session's sNik; the user argument is not read.
                q_upload.add(new BasicNameValuePair("user", sNik));
                q_upload.add(new BasicNameValuePair("note", note));
                q_upload.add(new BasicNameValuePair("img_bin", imgBin));
                q_upload.add(new BasicNameValuePair("ack", ack));
                q_upload.add(new BasicNameValuePair("ackby", ackby));
                q_upload.add(new BasicNameValuePair("from_dept", from_dept));
                q_upload.add(new BasicNameValuePair("to_dept", to_dept));
                q_upload.add(new BasicNameValuePair("proj", proj));
                q_upload.add(new BasicNameValuePair("type", String.valueOf(type)));

                // Built only for the log line below; the request itself sends q_upload as the
                // body.
                String parameter = "" + q_upload;

                HttpPost httpPost = null;

                Log.d(">>>", sesi.getLink() + url_posting + parameter);

                try {
                    HttpParams httpParameters = new BasicHttpParams();

                    // Set the timeout in milliseconds until a connection is
                    // established.
                    int timeoutConnection = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            timeoutConnection);
                    // Set the default socket timeout (SO_TIMEOUT)
                    // in milliseconds which is the timeout for waiting for data.
                    int timeoutSocket = 5000;
                    HttpConnectionParams.setSoTimeout(httpParameters,
                            timeoutSocket);

                    HttpClient httpClient = new DefaultHttpClient(httpParameters);
                    httpPost = new HttpPost(sesi.getLink() + url_posting);
                    httpPost.setEntity(new UrlEncodedFormEntity(q_upload));

                    HttpResponse response = httpClient.execute(httpPost);
                    String responseString = EntityUtils.toString(response
                            .getEntity());

                    // The expected reply is an object whose get_response array holds objects with
                    // a "value" key. ket ends as the last element's value, so
                    // [{"value":"N"},{"value":"Y"}] gives "Y".
                    JSONObject jobj = new JSONObject(responseString);
                    JSONArray json = jobj.getJSONArray("get_response");

                    if (json != null) {
                        for (int i = 0; i < json.length(); i++) {
                            JSONObject jsonObject = json.getJSONObject(i);
                            ket = jsonObject.getString("value");
                        }
                    }

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    status_upload = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The returned text is fixed; onPostExecute decides success from ket alone. After
                // any caught exception ket stays "", which leads to the failure branch with an
                // empty message.
                return "Data Submit Successfully";

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                Log.d("ket>>", String.valueOf(ket));

                // The dialog is dismissed before either branch, so it closes on both success and
                // failure.
                loading.dismiss();
                // On success the stored capture, the draft's outbox row and the snapImages2 list
                // are cleared, so the next post starts empty. A non-null path means an image was written to the media
                // store, so sharing is offered first.
                if (ket.trim().equals("Y")) {
                    sesi.deleteImgCapture();
                    db.deleteCheckedList(idCkecking);
                    encodedImg = "";
                    helper.pesan(c, "Posting Submit Successfully");
                    SessionManager.snapImages2.clear();
                    if(path!=null) {
                        share();
                    }
                    else {
                        finish();
                    }
                } else {
                    // On failure nothing is cleared, so the draft, session capture and fields stay
                    // for another attempt.
                    helper.pesan(c, "Failed " + ket);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(c);

                    builder.setMessage(ket);
                    builder.setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.show();
                }
            }

        }
        // A new task instance per call, as AsyncTask instances can be executed only once; no
        // arguments are passed because the fields are captured from Posting's parameters.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }

    /**
     * Null or empty input is returned unchanged; otherwise only the first character is uppercased,
     * so "abc" gives "Abc".
     */
    public static final String capitalize(String str) {

        if (str == null || str.length() == 0) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);


    }
    /**
     * Opens a note editor prefilled with the current note, with the cursor placed at its end. Save
     * updates isiNote, the label and the draft's note row, and opens PIC selection if none is set
     * yet.
     */
    public void InsertRemark() {

        LayoutInflater li = LayoutInflater.from(context);
        View promptsView = li.inflate(R.layout.insert_note, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        //hide & show keyboard
        final InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips keyboard visibility, so the calls on open and on Save or Cancel
        // show and then hide it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.edtAddNote);
        if (isiNote != null && !isiNote.equals("")) {
            userInput.setText(isiNote);
            userInput.setSelection(isiNote.length());
        }

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Save",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                isiNote = userInput.getText().toString();
                                tvNote.setVisibility(View.VISIBLE);
                                tvNote.setEnabled(false);
                                // MOD notes longer than six characters get the character at index 5
                                // uppercased. That index is the first character after a "MODn "
                                // prefix from SetMODType, so "MOD1 leak" becomes "MOD1 Leak".
                                if(isiNote.length()>6 && isiNote.toUpperCase().startsWith("MOD")) {
                                    isiNote = isiNote.substring(0, 5) + isiNote.substring(5,6).toUpperCase() + isiNote.substring(6);
                                    tvNote.setText("Note : " + isiNote);

                                }
                                else {
                                    tvNote.setText("Note : " + isiNote);
                                }
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                                // Apostrophes are removed only from the stored copy; isiNote keeps
                                // them for posting and sharing.
                                db.insertNoteChecking(idCkecking, "", "", "", isiNote.replaceAll("'", ""), "", "");
                                if(SendToDept==null || SendToDept.equals("")) {
                                    SelectPIC();
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();
                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Shows a project dialog with four fixed entries, then a location dialog filled from
     * db.ListLocationReport for the chosen project. Choosing a project sets Proj immediately, even
     * if no location is then picked.
     */
    public void SelectLocation() {

        final ArrayAdapter arrayProj = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        arrayProj.add("MAL");
        arrayProj.add("APT");
        arrayProj.add("PAN");
        arrayProj.add("SCTV");

        // Created once per SelectLocation call and filled when a project is picked, so it holds
        // only that project's locations.
        final ArrayAdapter arrayLokasi = new ArrayAdapter(this, android.R.layout.simple_list_item_1);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Project");


        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select Location");

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayProj, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                final String strName = (String) arrayProj.getItem(which);
                Proj = strName;
                List<Location> arrayDataLoc = db.ListLocationReport(strName);
                String item;

                for (Location InTo : arrayDataLoc) {
                    item = InTo.getLocation();
                    arrayLokasi.add(item);
                }

                builderSingle.setAdapter(arrayLokasi, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String strLok = (String) arrayLokasi.getItem(which);
                        tv_LocationSelected.setVisibility(View.VISIBLE);
                        tv_LocationSelected.setText("Location : " + strLok);
                        // A null or empty LokasiPost means this is the first pick, so only the button label
                        // changes. A later pick that differs from the current one also updates the
                        // saved row for idCkecking.
                        if (LokasiPost == null || LokasiPost.equals("")) {
                            btn_Location.setText("Change Location");
                        }
                        else if (!LokasiPost.equals(strLok)) {
                            if(LokasiPost!=null) {
                                db.updateLocChecking(idCkecking, strLok);
                            }

                        }
                        // LokasiPost is updated after the comparison above. If there is still no
                        // note, the MOD type dialog opens next, and it leads into the note editor.
                        LokasiPost = strLok;
                        if (isiNote == null) {
                            tvNote.setError("Masukkan Note");
                            SetMODType();
                        } else if (isiNote.equals("")) {
                            tvNote.setError("Masukkan Note");
                            SetMODType();
                        }

                    }
                });
                builderSingle.show();
            }
        });


        builder.show();

    }

    /**
     * Request code 999 is not matched by onActivityResult, so the collage result lands in its
     * final branch, which reads SessionManager.imagePath.
     */
    public void SelectReportType() {
        startActivityForResult (new Intent(this , CollageActivity. class), 999);
    }

    /**
     * Reloads the PIC list on every call and keeps the created dialog in alert so a ViewParam row
     * can close it.
     */
    public void SelectPIC() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.insert_category, null);
        dialog = new AlertDialog.Builder(context);
        dialog.setView(dialogView);
        dialog.setTitle("Select PIC");

        ListView listPic = (ListView) dialogView.findViewById(R.id.lv_category);

        ParamModel = db.ListParameter();

        ViewParam viewParam = new ViewParam();
        listPic.setAdapter(viewParam);

        alert = dialog.create();
        alert.show();

    }

    /**
     * The first three choices preset the note to a MOD prefix before opening the editor. Choosing
     * "MOD 1" (index 0) gives "MOD1 " with no inner space, and the fourth choice leaves the note
     * unchanged.
     */
    public void SetMODType() {
        final ArrayAdapter arrayModType = new ArrayAdapter(this, android.R.layout.simple_list_item_1);
        arrayModType.add("MOD 1");
        arrayModType.add("MOD 2");
        arrayModType.add("MOD 3");
        arrayModType.add("- NON MOD -");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("MOD Type");

        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayModType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 3) {

                    // which + 1 turns indices 0 to 2 into MOD1 to MOD3; the trailing space makes
                    // the prefix five characters, the length that InsertRemark and share() rely
                    // on.
                    isiNote = "MOD" + (which + 1) + " ";
                    InsertRemark();

                } else {
                    InsertRemark();
                }

            }
        });

        builder.show();

    }

    /*Fungsi capture camera*/
    private void captureImage() {

        // "1 Photo" starts the camera writing to a new FileProvider file. "PhotoGrid" clears
        // pathImg, so a later previewCapturedImage("1") uses SessionManager.imageMOD, then starts
        // SnapImageActivityMOD.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Photo Option:");
        builder.setCancelable(false)
                .setPositiveButton("1 Photo",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);

                                // start the image capture Intent
                                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        fileUri);

                                startActivityForResult(intent,
                                        CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
                            }
                        }).setNegativeButton("PhotoGrid",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        pathImg = null;
                        Intent intent = new Intent(context , SnapImageActivityMOD.class);
                        // FLAG_ACTIVITY_NEW_TASK starts SnapImageActivityMOD in a new task instead
                        // of this activity's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });


        AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(true);
    }

    /**
     * Returns null for a null URI, the URI's own path when the query gives no cursor, and
     * otherwise the DATA column of the first row.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String[] projection = { MediaStore.Files.FileColumns.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);

        if (cursor == null) {
            path = uri.getPath();
        } else {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }

        return path;
    }

    /**
     * Creating file uri to store image
     */
    public Uri getOutputMediaFileUri(int type) {
        // The authority string must match a FileProvider declared for the app, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(
                this,
                "obbedex.data.sency.obbedex.fileprovider",
                getOutputMediaFile(type));
    }

    /**
     * Builds IMG_<yyyyMMdd_HHmmss>.jpg in the app's external Pictures folder and records its path
     * in pathImg as a side effect. Two captures within the same second get the same name.
     */
    private File getOutputMediaFile(int type) {
        // External storege
        File storagePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder when it does not exist yet, so the camera has somewhere to write.
        if(!storagePath.exists()) storagePath.mkdir();

        // Create a media file name
        timeStampp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());


        if (type == MEDIA_TYPE_IMAGE) {

            File mediaFile = new File(storagePath.getPath() + File.separator
                    + "IMG_" + timeStampp + ".jpg");
            // Setting pathImg here is what lets previewCapturedImage("1") find the camera output
            // after the result returns.
            pathImg = mediaFile.getAbsolutePath();
            return mediaFile;
        } else {
            return null;
        }

    }

    /*Onactivityresult*/
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Routes the result by request code: camera success previews the file in pathImg, gallery
        // success decodes the picked image, and any other code, including the collage's 999, reads
        // SessionManager.imagePath whatever the result code is.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                previewCapturedImage("1");
            } else if (resultCode == Activity.RESULT_CANCELED) {

                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else if (requestCode == SELECT_PICTURE) {

            // Failures while resolving or decoding the picked image are caught and ignored,
            // leaving the screen unchanged.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {

                    try {
                        filePath = data.getData();
                        String imagePath = getImagePath(filePath);
                        File imgFile = new File(imagePath);
                        if (imgFile.exists()) {
                            bitmapPreview = BitmapFactory.decodeFile(imgFile
                                    .getAbsolutePath());
                            previewCapturedImage("2");
                        }

                    } catch (Exception e) {
                        e.toString();
                    }
                }

            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(),
                        "User Cancelled", Toast.LENGTH_SHORT)
                        .show();
            }
        }
        else {

            try {
                // A null SessionManager.imagePath makes the File constructor throw
                // NullPointerException, which the catch below swallows.
                File imgFile = new File(SessionManager.imagePath);
                if (imgFile.exists()) {
                    bitmapPreview = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    previewCapturedImage("2");

                }
            } catch (Exception e) {
                e.toString();
            }

        }
    }


    // Gallery image path
    public String getImagePath(Uri uri) {
        // Two queries: the picked row's first column gives an id whose text after the last ':' is
        // kept ("image:42" becomes "42"), then that _ID is looked up in the external images table
        // for its DATA path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    /**
     * Does not return a bitmap; it prepares the image and calls Posting itself. The image is
     * resized so its long side equals maxSize only when the session capture is empty; otherwise
     * the stored capture is sent unchanged. Exceptions are reported as "Failed " plus the message.
     */
    public void getResizedBitmap(Bitmap image, int maxSize) {
        if (isMOD.equals("Y") || (isMOD.equals("") && pathImg != null)) {
            int width, height;
            // The width and height are used only when no session capture exists; the zero values
            // in the else branch are never passed to createScaledBitmap.
            if (sesi.getImgCapture().equals("")) {
                width = image.getWidth();
                height = image.getHeight();

                // Both branches below apply the same rule, and maxSize alone makes the difference.
                // With maxSize 1000, 4000x3000 becomes 1000x750 and 3000x4000 becomes 750x1000;
                // with 600, 4000x3000 becomes 600x450.
                if (isiNote.length() >= 3) {

                    if (isiNote.toString().toUpperCase().substring(0, 3).equals("MOD")) {
                        float aspectRatio = (float) width / (float) height;

                        if (aspectRatio > 1) {
                            width = maxSize;
                            height = (int) (width / aspectRatio);
                        } else {
                            height = maxSize;
                            width = (int) (height * aspectRatio);
                        }

                    } else {
                        // check aspect ratio
                        float aspectRatio = (float) width / (float) height;

                        if (aspectRatio > 1) {
                            width = maxSize;
                            height = (int) (width / aspectRatio);
                        } else {
                            height = maxSize;
                            width = (int) (height * aspectRatio);
                        }

                    }

                }
            } else {
                width = 0;
                height = 0;
            }
            try {
                String idcheck = TimeServer.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
                if (sesi.getImgCapture().equals("")) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(image, width, height, true);
                    b.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                    byte[] byteArrayImage = byteArrayOutputStream.toByteArray();
                    String imgBin = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    // Keeping the upload in tmpBinUpload makes share() and the save prompts see an
                    // image after this post.
                    tmpBinUpload = imgBin;
                    Posting(idcheck, LokasiPost, TimeServer, sNik, isiNote, imgBin, "", "", sFromDept, SendToDept, Proj, Integer.valueOf(TypePost));


                } else {
                    if (!sesi.getImgCapture().equals("")) {
                        Posting(idcheck, LokasiPost, TimeServer, sNik, isiNote, sesi.getImgCapture(), "", "", sFromDept, SendToDept, Proj, Integer.valueOf(TypePost));
                    }

                }
            } catch (Exception e) {
                helper.pesan(c, "Failed " + e.getMessage());
            }
        } else {
            // When neither isMOD is "Y" nor a camera path exists, the session capture is posted if
            // present, and otherwise the post goes out with an empty image field.
            try {
                String idcheck = TimeServer.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "");
                if (!sesi.getImgCapture().equals("")) {
                    Posting(idcheck, LokasiPost, TimeServer, sNik, isiNote, sesi.getImgCapture(), "", "", sFromDept, SendToDept, Proj, Integer.valueOf(TypePost));
                } else {
                    Posting(idcheck, LokasiPost, TimeServer, sNik, isiNote, "", "", "", sFromDept, SendToDept, Proj, Integer.valueOf(TypePost));
                }
            } catch (Exception e) {
                helper.pesan(c, "Failed " + e.getMessage());
            }

        }
    }

    /**
     * "1" takes the camera file at pathImg, or SessionManager.imageMOD when pathImg is null; "2"
     * takes bitmapPreview. The image is scaled so its long side equals the screen width, encoded,
     * and handed to DrawImage with all text fields before this activity finishes.
     */
    private void previewCapturedImage(String SourceUpload) {

        int screenWidth = helper.getScreenResolutionWidth(c);
        if (SourceUpload.equals("1")) {

            imgPreview.setVisibility(View.VISIBLE);
            rotasi.setVisibility(View.VISIBLE);

            try {

                imgPreview.setVisibility(View.VISIBLE);
                if (pathImg != null) {
                    File imgFile = new File(pathImg);
                    if (imgFile.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                        float aspectRatio = (float) myBitmap.getWidth() / (float) myBitmap.getHeight();
                        // Example on a 1080-wide screen: 4000x3000 becomes 1080x810, 3000x4000
                        // becomes 810x1080, and a square image becomes 1080x1080.
                        int width = screenWidth, height = screenWidth;
                        if (aspectRatio > 1) {
                            height = (int) (width / aspectRatio);
                        } else {
                            width = (int) (height * aspectRatio);
                        }
                        ByteArrayOutputStream bao = new ByteArrayOutputStream();
                        Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                        byte[] byteArrayImgPrev = bao.toByteArray();
                        String imgPrev = Base64.encodeToString(byteArrayImgPrev, Base64.DEFAULT);
                        Intent intent = new Intent(c, DrawImage.class);
                        intent.putExtra("idchecked", idCkecking);
                        intent.putExtra("bitImg", imgPrev);
                        intent.putExtra("TypePost", TypePost);
                        intent.putExtra("SendToDept", SendToDept);
                        intent.putExtra("isiNote", isiNote);
                        intent.putExtra("LokasiPost", LokasiPost);
                        intent.putExtra("sFromDept", sFromDept);
                        intent.putExtra("Proj", Proj);
                        startActivity(intent);
                        // finish() does not stop this method. The pathImg == null block below is
                        // skipped here only because pathImg was non-null on entry.
                        finish();
                    }

                }
                // pathImg gets a name built from IMAGE_DIRECTORY_NAME and timeStampp, but no file
                // is written to it here; the pixels come from SessionManager.imageMOD.
                if (pathImg == null) {
                    File mediaStorageDir = new File(
                            Environment
                                    .getExternalStorageDirectory(),
                            IMAGE_DIRECTORY_NAME);
                    File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                            + "IMG_" + timeStampp + ".jpg");
                    // Create a media file name
                    pathImg = mediaFile.getAbsolutePath();
                    Bitmap myBitmap = SessionManager.imageMOD;

                    float aspectRatio = (float) myBitmap.getWidth() / (float) myBitmap.getHeight();
                    int width = screenWidth, height = screenWidth;
                    if (aspectRatio > 1) {
                        height = (int) (width / aspectRatio);
                    } else {
                        width = (int) (height * aspectRatio);
                    }
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    Bitmap bitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] byteArrayImgPrev = bao.toByteArray();
                    String imgPrev = Base64.encodeToString(byteArrayImgPrev, Base64.DEFAULT);
                    Intent intent = new Intent(c, DrawImage.class);
                    intent.putExtra("idchecked", idCkecking);
                    intent.putExtra("bitImg", imgPrev);
                    intent.putExtra("TypePost", TypePost);
                    intent.putExtra("SendToDept", SendToDept);
                    intent.putExtra("isiNote", isiNote);
                    intent.putExtra("LokasiPost", LokasiPost);
                    intent.putExtra("sFromDept", sFromDept);
                    intent.putExtra("Proj", Proj);
                    startActivity(intent);
                    finish();
                    // Only NullPointerException is caught, which covers a null
                    // SessionManager.imageMOD or a failed decode returning null.
                    st_capture = true;
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        }
        else if (SourceUpload.equals("2")) {

            // A null bitmapPreview leaves the screen as it is; the else block only resets the
            // field to null.
            if (bitmapPreview != null) {

                rotasi.setVisibility(View.VISIBLE);

                float aspectRatio = (float) bitmapPreview.getWidth() / (float) bitmapPreview.getHeight();

                int width = screenWidth, height = screenWidth;
                if (aspectRatio > 1) {
                    height = (int) (width / aspectRatio);
                } else {
                    width = (int) (height * aspectRatio);
                }

                try {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    Bitmap bitmap = Bitmap.createScaledBitmap(bitmapPreview, width, height, true);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bao);
                    byte[] byteArrayImgPrev = bao.toByteArray();
                    String imgPrev = Base64.encodeToString(byteArrayImgPrev, Base64.DEFAULT);
                    Intent intent = new Intent(c, DrawImage.class);
                    intent.putExtra("idchecked", idCkecking);
                    intent.putExtra("bitImg", imgPrev);
                    intent.putExtra("TypePost", TypePost);
                    intent.putExtra("SendToDept", SendToDept);
                    intent.putExtra("isiNote", isiNote);
                    intent.putExtra("LokasiPost", LokasiPost);
                    intent.putExtra("sFromDept", sFromDept);
                    intent.putExtra("Proj", Proj);
                    startActivity(intent);
                    finish();

                } catch (Exception e) {
                    e.getMessage();
                }

            } else {
                try {
                    bitmapPreview = null;


                } catch (Exception e) {
                }

            }
        }



        // Replaces the listener set in onCreate. This one rotates bitmapPreview for display only
        // and stores nothing, while sharing the same cumulative matrix.
        rotasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = bitmapPreview;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                bitmap = Bitmap.createScaledBitmap(bitmapPreview, width, height, true);
                int degree = 0;
                matrix.postRotate(degree + rotate);
                rotate = 90;
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                imgPreview.setImageBitmap(bitmap);

            }
        });
    }

    /**
     * The cast throws ClassCastException unless the view holds a BitmapDrawable, which
     * setImageBitmap provides.
     */
    private Bitmap convertImageViewToBitmap(ImageView imageView) {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /**
     * Reads the response body line by line into one string, with a newline after each line, and
     * also records the last line. Any exception makes the result "Error". An empty body returns ""
     * and leaves upload_ket unchanged.
     */
    @Override
    public String request(HttpResponse response) {
        String result = "";
        try {
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
                upload_ket = line;
            }
            in.close();
            result = str.toString();
            upload_status1 = result;
        } catch (Exception ex) {
            result = "Error";
        }
        return result;
    }

    /**
     * Adapter over ParamModel for the PIC dialog. Each row shows a status and a department name,
     * and clicking the name selects that department.
     */
    public class ViewParam extends BaseAdapter {

        LayoutInflater mInflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return ParamModel.size();
        }

        /**
         * No item object is returned; the row click reads ParamModel by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and the text and listener are reset for the current
            // position every time.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.row_param, null);

            TextView tvStatus = (TextView) convertView.findViewById(R.id.ket_row_tv);

            tvStatus.setText(ParamModel.get(position).getStatus());
            final TextView sParam = (TextView) convertView.findViewById(R.id.param_tv_row);
            sParam.setText(ParamModel.get(position).getTo_dept());
            Button btn_Ket = (Button) convertView.findViewById(R.id.btn_ket);
            btn_Ket.setVisibility(View.GONE);

                    // The listener is on the name text, not the whole row, so only a tap on that
                    // text selects.
                    sParam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The code from getKdDept is what gets posted, while the label shows the
                    // readable getTo_dept value.
                    SendToDept = ParamModel.get(position).getKdDept();
                    tvCategory.setText("PIC : " + ParamModel.get(position).getTo_dept());
                    sParam.setTextColor(Color.BLUE);
                    alert.dismiss();
                    // Continues the chain into location selection when none is chosen yet.
                    if (LokasiPost.equals("")) {
                        SelectLocation();
                    }
                }
            });


            return convertView;
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // The receiver is registered here once, replacing any earlier registration, and
        // unregistered in onDestroy, so broadcasts are handled only while this activity exists.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("post-event"));
    }

    /**
     * A "post-event" local broadcast triggers the camera or MOD preview path; the "listba" extra
     * is only logged.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            previewCapturedImage("1");
            String message = intent.getStringExtra("listba");
            Log.d("aftersnap", "Got message: " + message);

        }
    };

    @Override
    protected void onDestroy() {
        // Unregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Called after a successful post when path is non-null. Yes sends the note and the image at
     * path to the com.whatsapp package through a chooser; No skips sharing. Both choices delete
     * the file at path if one exists there and close the activity.
     */
    void share() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(false);
        builder.setMessage("Do you want to share to Whatsapp?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The share only happens when a note and an uploaded image both exist; otherwise
                // Yes simply closes.
                if(!isiNote.equals("") && !tmpBinUpload.equals("")) {
                    // path may hold the media store URI string from insertImage or a plain file
                    // path, and Uri.parse accepts either form.
                    Uri uri = Uri.parse(path);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // substring(5) drops the five-character "MODn " prefix from the shared text of a MOD note.
                    share.putExtra(Intent.EXTRA_TEXT, (isMOD.equals("Y") && isiNote.length() >= 5 ? isiNote.substring(5) : isiNote) + "\r\n" + "\r\n" + "Lokasi: " + LokasiPost + "\r\nReport By: " + sesi.getNama());
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.setType("image/*");
                    // setPackage limits the chooser to that one app; if it is not installed,
                    // nothing can receive the intent.
                    share.setPackage("com.whatsapp");
                    context.startActivity(Intent.createChooser(share, "Share your report.."));
                    // A content URI string does not name a real file, so exists() is false for it
                    // and nothing is deleted.
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Deletes the file whether or not anything was shared, so the image made for
                // sharing does not stay behind.
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.show();
    }

}
