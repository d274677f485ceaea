/*
 * Shows one report passed in through intent extras and lets the signed-in user act on it:
 * acknowledge it, set it to On Progress, Done (optionally with a photo) or Cancel, edit its note,
 * comment, delete it or change it to MOD. Each server call runs in its own AsyncTask, which POSTs
 * form fields or GETs an XML list at a path appended to sesi.getLink(). request() turns each reply
 * into raw text, and onPostExecute judges success by the reply's length and its character at index
 * 83. Fields carry shared state: dialoggg holds the newest progress dialog, sCategory must be
 * picked through SetCategory before acknowledge or On Progress, and pathImg carries the photo into
 * SetPreview and UpdateDataDone.
 */
package obbedex.data.sency.obbedex.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpEntity;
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
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Model.Parameter;
import obbedex.data.sency.obbedex.R;

/**
 * Extends BaseApp and uses its sesi, helper, db, c and PushNotif members without declaring them
 * here. It also overrides request(), which every POST task uses to turn a reply into text.
 */
public class DetailNotif extends BaseApp {
    /**
     * View references filled in onCreate with findViewById. Category, DeletePost and ChangeToMOD
     * are TextViews used as clickable labels, so their click listeners are set at the end of
     * onCreate.
     */
    TextView Lokasi, User, Waktu, Category,Note,Ack, AckBy ,st_img,DeletePost,ChangeToMOD;
    TextView Prog, Idtrans;
    ImageView img,img_done, imgPreview;
    Button SetAck, SetProg, btnCommnet,btnEditNote;
    ListView listComment;
    RecyclerView listCommentCard;
    public static final String[] data = {};
    List<Parameter> ParamModel;
    /**
     * Report state. Most values come from the intent extras in onCreate and the session; sCategory
     * is set only when a row is tapped in the category picker. sProg and sAck are overwritten
     * after successful server updates, so later button taps see the new state; for example, sAck
     * == "-" means that a Done or On Progress success also sends an Ack. sApps starts as "1" but
     * onCreate overwrites it from the session.
     */
    String setProgress, sIdtrans, sIdtrans_tbl, sProg_time, sCategory, sCateg, sAck, sAckBy, sProg, sProj, idcheck, slokasi, suser, sStatus, swaktu, upload_ket,
            sNik, snote, sNama, sDept, upload_status1, sApps = "1", sImg, sImgBin, sNik_post,Sfrom_dept, sProgBin;
    /**
     * id_source, toDept and toProj come from the extras and drive the permission checks.
     * isiComment holds the text typed in a void or comment dialog; UpdateData reads it on a Cancel
     * success and clears it to "" after any successful update.
     */
    String id_source, toDept, toProj,isiComment;


    /**
     * Shared between SetCategory, which builds and shows the picker, and ViewCategory, which
     * dismisses alert when a row is tapped. Opening the picker twice replaces both references, so
     * only the newest picker is dismissed by a tap.
     */
    public AlertDialog.Builder dialog;
    AlertDialog alert;
    /**
     * Replaced wholesale by the prosesXML parsers in LoadComment and LoadImageDone;
     * AdapterDataComment reads dataComment directly, so the comment list shows whatever the most
     * recent successful load stored.
     */
    ArrayList<HashMap<String, String>> dataComment, dataImg;
    Context context = this;
    /**
     * Set to false when an UpdateData request starts and back to true only on its "Y" success
     * path; the error paths leave it false.
     */
    Boolean DialogClose = true;
    /**
     * Single progress-dialog reference shared by ChangePostToMOD, UpdateNote, UpdateDataDone,
     * UpdateData and InsertComment. Each onPreExecute replaces it, and AsyncTask runs onPreExecute
     * synchronously inside execute(), so when two tasks start back to back, every later dismiss()
     * acts on the dialog of the task started last.
     */
    private ProgressDialog dialoggg;
    /**
     * Endpoint paths, each appended to sesi.getLink(). The two ending in "?idcheck=" are GET URLs
     * that get the id and a waktu_check parameter concatenated; the others receive form-encoded
     * POST bodies.
     */
    static final String URL_ack = "/ws_secure/secure2.asmx/update_Ack";
    static final String URL_prog = "/ws_secure/secure2.asmx/update_Prog";
    static final String URL_insert_comment = "/ws_secure/secure2.asmx/insert_comment";
    static final String URL_load_cmd = "/ws_secure/secure2.asmx/get_data_comment?idcheck=";
    static final String URL_load_img = "/ws_secure/secure2.asmx/get_data_img?idcheck=";
    static final String URL_prog_done = "/ws_secure/secure2.asmx/update_Done_Img";
    static final String URL_update_note = "/ws_secure/secure2.asmx/update_note?";
    static final String url_change_to_mod = "/ws_secure/secure2.asmx/change_to_mod?";

    //ImagePostDone
    private String ImageDone;

    //Camera
    private static final String IMAGE_DIRECTORY_NAME = "OOS";
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Absolute path of the photo to preview. getOutputMediaFileUri or getOutputMediaFile sets it
     * before the camera starts, and onActivityResult sets it after a gallery pick. SetPreview and
     * the camera result both decode from it.
     */
    String pathImg = null;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private static final int SELECT_PICTURE = 99;
    private Uri fileUri;
    /**
     * The rotate button in SetPreview calls matrix.postRotate(rotate) on this same field each
     * time, so turns add up: the first tap shows 90°, the second 180° and the fourth 360°. rotate
     * is reset to 90 after each use, so the step stays fixed. The matrix is never reset, so the
     * turns also carry over into the next preview opened from this screen.
     */
    int rotate = 90;
    Matrix matrix = new Matrix();
    /**
     * Bound by ButterKnife.bind in onCreate. They point at the same views that onCreate later
     * assigns to img and img_done; onViewClicked handles taps on these ids.
     */
    @BindView(R.id.img_vw_dt)
    ImageView imgVwDt;
    @BindView(R.id.imgv_done)
    ImageView imgvDone;
    static final String url_delete_post = "/ws_secure/secure2.asmx/delete_post?";


    /**
     * Builds the whole screen from session values and intent extras, then wires every click
     * handler. The session values are read first because the visibility rules below compare the
     * user's nik and dept with the post's.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_notif);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The user's nik, name, project, status, app version and dept are cached here; permission
        // checks compare them as plain strings against the post's values.
        sNik = sesi.getNik();
        sNama = sesi.getNama();
        sProj = sesi.getProj();
        sStatus = sesi.getStatusUser();
        sApps = sesi.getAppVersi();
        sDept = sesi.getDept();
        Lokasi = (TextView) findViewById(R.id.tv_dt_lokasi);
        User = (TextView) findViewById(R.id.tv_dt_user);
        Waktu = (TextView) findViewById(R.id.tv_dt_waktu);
        Note = (TextView) findViewById(R.id.tv_mod_fu);
        Category = (TextView) findViewById(R.id.tv_dt_categ);
        listComment = (ListView) findViewById(R.id.lv_comment);
        listCommentCard = (RecyclerView) findViewById(R.id.blog_list);
        Prog = (TextView) findViewById(R.id.tv_dt_prog);
        Idtrans = (TextView) findViewById(R.id.tv_idtrans);
        Ack = (TextView) findViewById(R.id.tv_dt_acktime);
        AckBy = (TextView) findViewById(R.id.tv_dt_ackby);
        img = (ImageView) findViewById(R.id.img_vw_dt);
        img_done = (ImageView) findViewById(R.id.imgv_done);
        SetAck = (Button) findViewById(R.id.btn_dt_ack);
        SetProg = (Button) findViewById(R.id.btn_dt_prog);
        btnCommnet = (Button) findViewById(R.id.btn_dt_comment);
        imgPreview = (ImageView) findViewById(R.id.img_prev);
        st_img = (TextView) findViewById(R.id.tv_hidden);
        DeletePost = (TextView)findViewById(R.id.tv_delete_post);
        btnEditNote =(Button)findViewById(R.id.btn_dt_editnote);
        ChangeToMOD = (TextView)findViewById(R.id.tv_chgnge_to_mod);
        // Both views start hidden. st_img appears only when the post has no image link, and
        // btnEditNote only for the poster or a user from the posting dept.
        st_img.setVisibility(View.GONE);
        btnEditNote.setVisibility(View.GONE);

        // Every field below comes from these extras; the code after this block calls methods on
        // them (equals, replaceAll), so a launch without them or with a missing key fails there.
        Bundle extras = getIntent().getExtras();
        if (getIntent().getExtras() != null) {
            idcheck = extras.getString("idcheck");
            slokasi = extras.getString("lokasi");
            suser = extras.getString("user");
            swaktu = extras.getString("waktu");
            snote = extras.getString("note");
            sAck = extras.getString("ack");
            sAckBy = extras.getString("ackby");
            sImg = extras.getString("img");

            // A link equal to the bare service root (sesi.getLink() + "/ws_secure") has no file
            // name, so it is treated the same as no link. Clearing it to "" lets the
            // image-selection branches below take their empty-link cases.
            if (sImg.equals(sesi.getLink() + "/ws_secure") || sImg.equals("")) {
                sImg = "";
                st_img.setVisibility(View.VISIBLE);
            }
            sProg = extras.getString("prog");
            sProg_time = extras.getString("prog_time");

            id_source = extras.getString("id_source");
            toDept = extras.getString("todept");
            toProj = extras.getString("proj");
            Sfrom_dept = extras.getString("from_dept");
            sNik_post = extras.getString("user_post");
            sIdtrans = extras.getString("idtrans");
            sIdtrans_tbl = extras.getString("idtrans_tbl");
            sImgBin = extras.getString("img_bin");
            sProgBin = extras.getString("prog_bin");
            sCateg = extras.getString("categ");
        }
        db.UpdateReadInbox(sIdtrans);
        // Starts the asynchronous comment load with the transaction id and the raw waktu extra,
        // which is the same value as swaktu; the list fills in when the task finishes.
        LoadComment(sIdtrans,extras.getString("waktu"));
        // The done image stays hidden until LoadImageDone finds an img_path to show.
        img_done.setVisibility(View.GONE);
        Lokasi.setText("" + slokasi);
        User.setText("" + suser);
        Idtrans.setText("Transaction Id : " + sIdtrans);
        if (Waktu != null || !Waktu.equals("")) {
            // Every '-' in the timestamp becomes '/', so a "yyyy-MM-dd HH:mm:ss" value displays as
            // "yyyy/MM/dd HH:mm:ss".
            Waktu.setText("" + swaktu.replaceAll("-", "/"));
        }
        // Shows the edit button to the poster or to anyone whose dept equals the posting dept. The
        // click handler at the btnEditNote listener opens the editor only for the poster and hides
        // the button for everyone else.
        if(sNik.equals(sNik_post) ||Sfrom_dept.equals(sDept)){
            btnEditNote.setVisibility(View.VISIBLE);
        }
        Note.setText("Note : " + snote);
        // A closed report (Done or Cancel) gets no action buttons and shows its done image. The
        // other two branches split open reports into not-yet-acknowledged and
        // acknowledged-but-unfinished.
        if (sProg.equals("Done") || sProg.equals("Cancel")) {

            // Only for id_source "4": when ack time and ack-by are both null, or the ack time is
            // the placeholder timestamp literal, or both are empty, all three display values
            // become "-".
            if((sAck==null && sAckBy==null && id_source.equals("4"))||(sAck.equals("1900-01-01 00:00:00") && id_source.equals("4"))||(sAck.equals("")&&(sAckBy.equals(""))) && id_source.equals("4")){
                sAck="-";
                sAckBy="-";
                sProg_time = "-";
            }

            SetProg.setVisibility(View.GONE);
            SetAck.setVisibility(View.GONE);
            Prog.setText(" " + sProg + " (" + sProg_time + ")");
            Ack.setText("(" + sAck.replaceAll("-", "/") + ")");
            Category.setText(sCateg);
            AckBy.setText("acknowledge By : " + sAckBy);
            LoadImageDone(idcheck,swaktu);
        }
        else
        //jika Ack AckBy nulll
        if((sAck==null && sAckBy==null)||(sAck.equals("1900-01-01 00:00:00"))||(sAck.equals(""))&&(sAckBy.equals(""))){
            sAck="-";
            sAckBy="-";
            Ack.setText("(" + sAck.replaceAll("-", "/") + ")");
            AckBy.setText("Ack By : " + sAckBy);
            Prog.setText(sProg);
            Category.setText(sCateg);
        }
        else
        // Jika Acknowladge tapi belum di proses
        {
            // Acknowledged but not closed: the Ack button is hidden, and a placeholder progress
            // time is shown as "-" before dashes are turned into slashes.
            Ack.setText("(" + sAck.replaceAll("-", "/") + ")");
            AckBy.setText("Ack By : " + sAckBy);
            if(sProg_time.equals("1900-01-01 00:00:00")){
                sProg_time = "-";
            }
            Prog.setText(sProg+" (" +sProg_time.replaceAll("-","/")+")");
            Category.setText(sCateg);
            SetAck.setVisibility(View.GONE);
        }

        // Picks the image source. With no link and no binary, the image is hidden. With an empty
        // link and the binary equal to "AAAAAA==", it is also hidden. With a link and that marker
        // binary, the URL is loaded through Glide. Any other combination decodes sImgBin as
        // Base64.
        if ((sImg == null && sImgBin == null) || sImg.equals("") && sImgBin.equals("")) {
            img.setVisibility(View.GONE);
            ChangeToMOD.setVisibility(View.GONE);
        }
//            Tanpo data foto
        else if (sImg.equals("") && sImgBin.equals("AAAAAA==")) {
            img.setVisibility(View.GONE);
            ChangeToMOD.setVisibility(View.GONE);
        }
//        untuk ada folder & ada foto
        else if (!sImg.equals("") && sImgBin.equals("AAAAAA==")) {
            // The image box is set to half the screen height and center-cropped; for example, a
            // 2000 px tall screen gives a 1000 px box.
            img.getLayoutParams().height = helper.getScreenResolutionHeight(c) / 2;
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(sImg)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(img);
        } else {
            // gambar dari data biner
            SetImagePost(sImgBin);
        }
        // Only the poster keeps the Delete and Change-to-MOD actions.
        if (!sNik_post.equals(sNik)){
            DeletePost.setVisibility(View.GONE);
            ChangeToMOD.setVisibility(View.GONE);
        }


        // Two-step flow: a number field preset to "1" asks for the MOD type, then a yes/no
        // confirmation sends it. The typed text goes to ChangePostToMOD unchecked, so an empty
        // field sends an empty type_mod.
        ChangeToMOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText input = new EditText(c);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setText("1");
                new AlertDialog.Builder(c)
                        .setTitle("Insert MOD Type")
                        .setView(input)
                        .setPositiveButton("Change To MOD", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                                builder.setMessage("Do you want to change this post to MOD ?");
                                    builder.setIcon(R.drawable.ic_autorenew_black_24dp);
                                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // input is final and captured from the outer click, so
                                            // the value read here is whatever is in the field when
                                            // Yes is pressed.
                                            ChangePostToMOD(sIdtrans,input.getText().toString());

                                        }
                                    });
                                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    builder.show();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }

        });
       // Asks for confirmation and then calls DeletePosting, which closes this screen only when
       // the server reply passes its check.
       DeletePost.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
               builder.setMessage("Do you want to delete this Post ?");
               builder.setIcon(R.drawable.common_google_signin_btn_icon_light_normal);
               builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       DeletePosting(sIdtrans);
                   }
               });
               builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.cancel();
                   }
               });
               builder.show();
           }
       });


        // The category picker opens only for users of the target dept; for everyone else a tap on
        // the label does nothing.
        Category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sDept.equals(toDept)) {
                    SetCategory();
                }

            }
        });

        // Editing is limited to the poster even though the button is also shown to same-dept
        // users; for anyone else a tap only hides the button.
        btnEditNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sNik.equals(sNik_post)) {
                    LayoutInflater li = LayoutInflater.from(context);
                    View promptsView = li.inflate(R.layout.insert_note, null);
                    //untuk pop up
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state, so the same call is repeated after
                    // Save or Cancel to flip it back.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    // set insert_note layout to alertdialog builder
                    alertDialogBuilder.setView(promptsView);
                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.edtAddNote);

                    //untuk set dari select edit ke dalam notes
                    if (snote != null)
                        userInput.setText(snote.toString());
                    // set dialog message

                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton("Save",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Sends id_source as the kd_tbl argument, which
                                            // UpdateNote posts under the form key "id_source".
                                            UpdateNote(sIdtrans, userInput.getText().toString(), id_source);
                                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                        }
                                    });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // show it
                    alertDialog.show();
                } else {
                    btnEditNote.setVisibility(View.GONE);
                }
            }
        });

        // Delegates to SetAcknowledge, which repeats the dept and project checks used by the
        // progress button.
        SetAck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAcknowledge();
            }
        });


        // Offers the same three-button dialog (On Progress, Void, Done) under three permission
        // rules; users who match none of them get only the warning toast.
        SetProg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rewrites the toProj field itself, so every later check and the push project in
                // UpdateData see "MAL" from now on.
                if (toProj.equals("Mall")){
                    toProj = "MAL";
                }

                // Rule 1: an EGD user on project TWR, for a report to EGD. If toProj is not APT,
                // PAN or OFF, the inner test fails and nothing happens at all, because the else-if
                // rules below are never reached once this outer test is true.
                if (sDept.equals("EGD")&& toDept.equals("EGD")&&sProj.equals("TWR")){
                    if (toProj.equals("APT") || toProj.equals("PAN") || toProj.equals("OFF")){

                        System.out.println(">>kon1");
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Set Progress");
                        builder.setIcon(R.drawable.ic_menu_manage);
                        // On Progress needs a category. Without one, the user is prompted and the
                        // picker opens, but tapping a category there calls SetAcknowledge and not
                        // this update, so the user must press On Progress again afterwards.
                        builder.setPositiveButton("On Progress", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                setProgress = "On Progress";
                                if (sCategory != null && !sCategory.equals("")) {
                                    // sProg is set before the request finishes, so a failed
                                    // request still leaves the local state at On Progress.
                                    sProg = "On Progress";
                                    UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                    dialog.cancel();

                                } else {
                                    helper.pesan(c, "Select Category");
                                    SetCategory();
                                }
                            }
                        });
                        // Void sets the progress to "Cancel", confirms, then asks for a note.
                        // Under this rule Send only stores the text in isiComment; UpdateData's
                        // success path posts it as a comment only when sNik_post is longer than 4
                        // characters.
                        builder.setNeutralButton("Void", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setProgress = "Cancel";
                                AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                                builder6.setMessage("Are you sure void this report ?");
                                builder6.setIcon(R.drawable.ic_menu_manage);
                                builder6.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        //select dipop up
                                        LayoutInflater li = LayoutInflater.from(context);
                                        View promptsView = li.inflate(R.layout.insert_note, null);
                                        //untuk pop up
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                        // set insert_note layout to alertdialog builder
                                        alertDialogBuilder.setView(promptsView);
                                        final EditText userInput = (EditText) promptsView
                                                .findViewById(R.id.edtAddNote);
                                        // set dialog message
                                        alertDialogBuilder
                                                .setCancelable(false)
                                                .setPositiveButton("Send",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                isiComment = userInput.getText().toString();
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                                UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                                            }
                                                        })
                                                .setNegativeButton("No",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                                            }
                                                        });
                                        // create alert dialog
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // show it
                                        alertDialog.show();
                                    }
                                });
                                builder6.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder6.show();
                            }

                        });
                        // Done asks whether to attach an image. No sends Done straight away. Yes
                        // opens camera or gallery, and the request is then sent later through
                        // SetPreview's Upload button and UpdateDataDone.
                        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                                builder6.setMessage("Do you want to attach an Image ?");
                                builder6.setIcon(R.drawable.ic_menu_manage);
                                builder6.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AlertDialog.Builder builder11 = new AlertDialog.Builder(DetailNotif.this);
                                        builder11.setMessage("Select Media");
                                        builder11.setIcon(R.drawable.ic_menu_manage);
                                        builder11.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // chek permision
                                                CheckPermission();
                                            }
                                        });

                                        builder11.setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setType("image/*");
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                // The chooser result comes back to onActivityResult
                                                // with SELECT_PICTURE, which resolves the file path
                                                // and opens the preview.
                                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                                            }
                                        });
                                        builder11.show();

                                    }
                                });
                                builder6.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setProgress = "Done";
                                        UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                        dialog.cancel();
                                    }
                                });
                                builder6.show();
                            }
                        });
                        // The dialog is built and shown before the button is touched because
                        // getButton returns null until the AlertDialog has been shown.
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        // A report already On Progress cannot be set to On Progress again, so only
                        // Void and Done stay enabled.
                        if (sProg.equals("On Progress")) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }
                }
                else if (sDept.equals("EGD")&& toProj.equals("MAL")&&toDept.equals("EGD")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                    builder.setMessage("Set Progress");
                    builder.setIcon(R.drawable.ic_menu_manage);
                    builder.setPositiveButton("On Progress", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            setProgress = "On Progress";
                            if (sCategory != null && !sCategory.equals("")) {
                                sProg = "On Progress";
                                UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                dialog.cancel();

                            } else {
                                helper.pesan(c, "Select Category");
                                SetCategory();
                            }
                        }
                    });
                    builder.setNeutralButton("Void", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setProgress = "Cancel";
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                            builder6.setMessage("Are you sure void this report ?");
                            builder6.setIcon(R.drawable.ic_menu_manage);
                            builder6.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    //select dipop up
                                    LayoutInflater li = LayoutInflater.from(context);
                                    View promptsView = li.inflate(R.layout.insert_note, null);
                                    //untuk pop up
                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    // set insert_note layout to alertdialog builder
                                    alertDialogBuilder.setView(promptsView);
                                    final EditText userInput = (EditText) promptsView
                                            .findViewById(R.id.edtAddNote);
                                    // set dialog message
                                    alertDialogBuilder
                                            .setCancelable(false)
                                            .setPositiveButton("Send",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            isiComment = userInput.getText().toString();
                                                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                            // Both tasks are started in this order, and each
                                                            // onPreExecute replaces dialoggg, so the shared
                                                            // dialog ends up being UpdateData's.
                                                            InsertComment(sIdtrans, swaktu, sNik, isiComment);
                                                            UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                                        }
                                                    })
                                            .setNegativeButton("Cancel",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.cancel();
                                                            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                                        }
                                                    });
                                    // create alert dialog
                                    AlertDialog alertDialog = alertDialogBuilder.create();
                                    // show it
                                    alertDialog.show();
                                }
                            });
                            builder6.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder6.show();
                        }

                    });
                    builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                            builder6.setMessage("Do you want to attach an image ?");
                            builder6.setIcon(R.drawable.ic_menu_manage);
                            builder6.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AlertDialog.Builder builder11 = new AlertDialog.Builder(DetailNotif.this);
                                    builder11.setMessage("Select Media");
                                    builder11.setIcon(R.drawable.ic_menu_manage);
                                    builder11.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // chek permision
                                            CheckPermission();
                                        }
                                    });

                                    builder11.setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setType("image/*");
                                            intent.setAction(Intent.ACTION_GET_CONTENT);
                                            startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                                        }
                                    });
                                    builder11.show();
                                }
                            });
                            builder6.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setProgress = "Done";
                                    UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                    dialog.cancel();
                                }
                            });
                            builder6.show();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    if (sProg.equals("On Progress")) {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    }


                } //kon2
                else if (!sDept.equals("TWR") && !sDept.equals("EGD")){
                    if (toDept.equals(sDept)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Set Progress");
                        builder.setIcon(R.drawable.ic_menu_manage);
                        builder.setPositiveButton("On Progress", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                setProgress = "On Progress";
                                if (sCategory != null && !sCategory.equals("")) {
                                    sProg = "On Progress";
                                    UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                    dialog.cancel();

                                } else {
                                    helper.pesan(c, "Select Category");
                                    SetCategory();
                                }
                            }
                        });
                        builder.setNeutralButton("Void", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setProgress = "Cancel";
                                AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                                builder6.setMessage("Are you sure void this report ?");
                                builder6.setIcon(R.drawable.ic_menu_manage);
                                builder6.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        //select dipop up
                                        LayoutInflater li = LayoutInflater.from(context);
                                        View promptsView = li.inflate(R.layout.insert_note, null);
                                        //untuk pop up
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                        // set insert_note layout to alertdialog builder
                                        alertDialogBuilder.setView(promptsView);
                                        final EditText userInput = (EditText) promptsView
                                                .findViewById(R.id.edtAddNote);
                                        // set dialog message
                                        alertDialogBuilder
                                                .setCancelable(false)
                                                .setPositiveButton("Send",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                isiComment = userInput.getText().toString();
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                                                InsertComment(sIdtrans, swaktu, sNik, isiComment);
                                                                UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                                            }
                                                        })
                                                .setNegativeButton("Cancel",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                dialog.cancel();
                                                                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                                                            }
                                                        });
                                        // create alert dialog
                                        AlertDialog alertDialog = alertDialogBuilder.create();
                                        // show it
                                        alertDialog.show();
                                    }
                                });
                                builder6.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder6.show();
                            }

                        });
                        builder.setNegativeButton("Done", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                AlertDialog.Builder builder6 = new AlertDialog.Builder(DetailNotif.this);
                                builder6.setMessage("Do you want to attach an image ?");
                                builder6.setIcon(R.drawable.ic_menu_manage);
                                builder6.setPositiveButton("YES", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AlertDialog.Builder builder11 = new AlertDialog.Builder(DetailNotif.this);
                                        builder11.setMessage("Select Media");
                                        builder11.setIcon(R.drawable.ic_menu_manage);
                                        builder11.setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // chek permision
                                                CheckPermission();
                                            }
                                        });

                                        builder11.setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                intent.setType("image/*");
                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                                            }
                                        });
                                        builder11.show();
                                    }
                                });
                                builder6.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setProgress = "Done";
                                        UpdateData(idcheck, swaktu, sNik, setProgress, id_source, sCategory);
                                        dialog.cancel();
                                    }
                                });
                                builder6.show();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        if (sProg.equals("On Progress")) {
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                        }
                    }

                    else {
                        ///Tampilkan peringatan "Bukan Otoritas Anda!"
                        Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();
                    }
                }
                else if (!sDept.equals(toDept)){
                    Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();

                }else {
                    Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();

                }



            }
        });

        // Opens a free-text dialog and posts the text with InsertComment against the transaction
        // id and report time; an empty text is sent as it is.
        btnCommnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //selet dipop up
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.insert_note, null);
                //untuk pop up
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // set insert_note layout to alertdialog builder
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.edtAddNote);
                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton("Send",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        isiComment = userInput.getText().toString();
                                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                        InsertComment(sIdtrans, swaktu, sNik, isiComment);
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }
        });
    }

    /**
     * Applies the same three permission rules as the progress button and sends "Ack" through
     * UpdateData once a category is set. Without a category it opens the picker, and the picker's
     * row tap calls this method again, so the user goes from picking a category straight into the
     * acknowledge request.
     */
    public void SetAcknowledge() {

        // Same one-way rewrite of toProj as in the progress handler, so either entry point gives
        // the same checks.
        if (toProj.equals("Mall")){
            toProj = "MAL";
        }

        // As with the progress button, an EGD user on TWR whose target project is not APT, PAN or
        // OFF gets no request and no message.
        if (sDept.equals("EGD")&& toDept.equals("EGD") && sProj.equals("TWR")){
            if (toProj.equals("APT") || toProj.equals("PAN") || toProj.equals("OFF")){

                System.out.println(">>kon1");

                if (sCategory != null && !sCategory.equals("")) {
                    UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);

                } else {
                    helper.pesan(c, "Select Categoty");
                    SetCategory();
                }
            }
        }
        else if (sDept.equals("EGD")&& toProj.equals("MAL")&&toDept.equals("EGD")){
            System.out.println(">>kon2");

            if (sCategory != null && !sCategory.equals("")) {
                UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);

            } else {
                helper.pesan(c, "Select Category");
                SetCategory();
            }
        } //kon2
        else if (!sDept.equals("TWR") && !sDept.equals("EGD")){
            if (toDept.equals(sDept)) {
                System.out.println(">>kon3");

                if (sCategory != null && !sCategory.equals("")) {
                    UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);

                } else {
                    helper.pesan(c, "Select Category");
                    SetCategory();
                }
            }
            else {
                ///Tampilkan peringatan "Bukan Otoritas Anda!"
                Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();
            }
        }
        else if (!sDept.equals(toDept)){
            Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();

        }else {
            Toast.makeText(getApplicationContext(),"Bukan Otoritas Anda",Toast.LENGTH_LONG).show();

        }

    }

    /**
     * Posts idtrans and type_mod to the change-to-MOD endpoint and closes the screen when the
     * reply marks success; any other reply text, including an exception string, is shown through
     * helper.pesan.
     */
    private void ChangePostToMOD(final String idtrans,final String type_mod) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            protected Context applicationContext;
            String status_upload;

            @Override
            protected void onPreExecute() {
                // Uses the shared dialoggg field, non-cancelable, so the user cannot leave the
                // wait dialog until onPostExecute dismisses it.
                dialoggg = new ProgressDialog(context);
                dialoggg.setMessage("Please Wait...");
                dialoggg.setCancelable(false);
                dialoggg.show();
            }

            @Override
            protected String doInBackground(String... params) {


                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idtrans", idtrans));
                nameValuePairs.add(new BasicNameValuePair("type_mod", type_mod));


                try {
                    HttpParams httpParams = new BasicHttpParams();
                    // Connect timeout 3 s and read timeout 5 s; a slow server ends up in the
                    // IOException branch, whose toString() becomes the text checked below.
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + url_change_to_mod);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);

                    // request() returns "Error" instead of throwing when reading the body fails,
                    // so status_upload is never null after this block.
                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (final IOException e) {

                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                }

                // The returned string is not used; onPostExecute decides only from status_upload.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                dialoggg.dismiss();
               // The length test keeps substring(83, 84) in range. For example, request()'s
               // 5-character "Error" fails it and is shown to the user, while a reply with "Y" at
               // index 83 finishes the activity.
               if(status_upload.length() > 83 && status_upload.substring(83, 84).equals("Y")) {
                   finish();
               }else{
                    helper.pesan(c, status_upload);
                }
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }


    /**
     * Loads the categories for the user's dept into ParamModel before attaching the adapter,
     * because ViewCategory reads that list for both its count and its rows.
     */
    private void SetCategory() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.insert_category, null);

        dialog = new AlertDialog.Builder(context);
        dialog.setView(view);
        dialog.setTitle("Select Category");
        ListView listView = (ListView) view.findViewById(R.id.lv_category);
        ParamModel = db.ListCategory(sDept);
        listView.setAdapter(new ViewCategory());
        alert = dialog.create();
        alert.show();
    }


    /**
     * Renders ParamModel as rows of status text and parameter name. Selection is handled by a
     * listener on each row's parameter text, not by the ListView, which is why getItem can return
     * null.
     */
    public class ViewCategory extends BaseAdapter {
        LayoutInflater mInflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return ParamModel.size();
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Reuses convertView when given one, but binds text and a new click listener on every
            // call, so a recycled row always reflects its current position.
            if (view == null) {
                view = mInflater.inflate(R.layout.row_param, null);
            }

            TextView tvStatus = (TextView) view.findViewById(R.id.ket_row_tv);
            tvStatus.setText(ParamModel.get(position).getStatus());

            final TextView sParam = (TextView) view.findViewById(R.id.param_tv_row);
            sParam.setText(ParamModel.get(position).getParameter());
            Button btn_Ket = (Button) view.findViewById(R.id.btn_ket);
            btn_Ket.setVisibility(View.GONE);
            // A tap stores the category id in sCategory, shows the name on the Category label,
            // closes the picker and continues into SetAcknowledge, so picking a category always
            // leads into an acknowledge attempt.
            sParam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Category.setText("Category : " + ParamModel.get(position).getParameter());
                    sCategory = ParamModel.get(position).getId();
                    sParam.setTextColor(Color.BLUE);
                    alert.dismiss();
                    SetAcknowledge();
                }
            });

            return view;
        }
    }

    /**
     * Both images open PreviewImage with a link: the post image uses sImg, which is "" when the
     * post had no link, and the done image uses ImageDone.
     */
    @OnClick({R.id.img_vw_dt, R.id.imgv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_vw_dt:
                Intent previewIntent = new Intent(c, PreviewImage.class);
                previewIntent.putExtra("link_img", sImg);
                startActivity(previewIntent);
                break;
            case R.id.imgv_done:
                Intent previewDoneIntent = new Intent(c, PreviewImage.class);
                previewDoneIntent.putExtra("link_img", ImageDone);
                startActivity(previewDoneIntent);
                break;
        }
    }
    /**
     * Posts the transaction id as "strid" to the delete endpoint and closes the screen on success;
     * otherwise the reply is shown through helper.pesan.
     */
    public void DeletePosting(final String idtrans) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String status_upload;
            /**
             * Unlike the other POST tasks, this one keeps its progress dialog in its own field, so
             * it does not replace dialoggg.
             */
            ProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = new ProgressDialog(context);
                dialog.setMessage("Deleting...");
                dialog.setCancelable(false);
                dialog.show();
            }
            @Override
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("strid", idtrans));
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + url_delete_post);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (final IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                }
                return "Data Submit Successfully";
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialog.dismiss();
                // Success needs a reply between 84 and 94 characters long with "Y" at index 83; a
                // 94-character reply with that "Y" finishes, while a 120-character reply is shown
                // even if index 83 holds "Y".
                if (status_upload.length() > 83 && status_upload.length() < 95 && status_upload.substring(83, 84).equals("Y")) {
                    finish();
                } else {
                    helper.pesan(c, status_upload);
                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen; every menu item is reported as handled because true is returned in
        // all cases.
        if (item.getItemId() == android.R.id.home) finish();
        return true;
    }



    // request camera and image read permissions
    public void CheckPermission(){
        // Asks for image-read and camera access under request code 1, with CAMERA always second.
        // From API 33 the image-read permission is READ_MEDIA_IMAGES, below that
        // READ_EXTERNAL_STORAGE. onRequestPermissionsResult relies on this order when it reads
        // index 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},1);
        }
        else{
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},1);
        }
    }

    /**
     * Launching camera app to capture image
     */
    public void captureImage() {
        // getOutputMediaFileUri creates the target file and sets pathImg as a side effect; the
        // camera writes the full-size photo there, and onActivityResult decodes it from pathImg.
        // If that method returns null, the intent carries a null output URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri =getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // start the image capture Intent
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    /**
     * Scales the bitmap so its longer side equals newSize while keeping the aspect ratio, then
     * sends a JPEG (quality 50) Base64 copy to SetPreview. For example, 4000×3000 with 700 gives a
     * ratio of 1.333 and 700×525; 3000×4000 gives 525×700; a square goes through the else branch
     * and becomes 700×700.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleSize = ((float)width/height);

        if(scaleSize>1){
            width = newSize;
            height = (int) (newSize/scaleSize);
        }else{
            height = newSize;
            width = (int) (newSize*scaleSize);
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
        String encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        SetPreview(encodedImage);

        // A second scaled bitmap is built for the return value; onActivityResult ignores it, so
        // SetPreview is the step that matters.
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }



    /**
     * Decodes the stored Base64 image into the post ImageView; decodeByteArray yields null for
     * bytes it cannot read, and setImageBitmap(null) leaves the view empty.
     */
    public void SetImagePost(String imgBin){
        byte[] in = Base64.decode(imgBin, Base64.DEFAULT);
        Bitmap bmp = BitmapFactory.decodeByteArray(in,0,in.length);
        img.setImageBitmap(bmp);
    }

    /**
     * Shows the chosen photo with a rotate button and an Upload button. The preview is decoded
     * from pathImg at full size. Upload sends the rotated image kept in sesi if one exists,
     * otherwise the JPEG string this method received, through UpdateDataDone with ket "Done".
     */
    private void SetPreview(final String encodedImage) {
        // Debug toast that shows the current pathImg.
        Toast.makeText(getBaseContext(), "previewCapturedImage : " + pathImg, Toast.LENGTH_SHORT).show();

        LayoutInflater liDialog = LayoutInflater.from(context);
        View viewDialog = liDialog.inflate(R.layout.upload_preview, null);

        AlertDialog.Builder alertBuild = new AlertDialog.Builder(context);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        alertBuild.setView(viewDialog);
        final ImageView img= (ImageView) viewDialog.findViewById(R.id.img_prev);
        final ImageButton rotasi = (ImageButton) viewDialog.findViewById(R.id.rotasi);

        // If the file is missing, the dialog still opens with an empty image, and Upload still has
        // encodedImage to send.
        final File imgFile = new File(pathImg);
        if (imgFile.exists()) {
            final Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            img.setImageBitmap(myBitmap);
        }

        rotasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Each tap re-decodes the original file, scales its longer side to 1000 px, applies
               // the accumulated matrix and stores the result in sesi as Base64 PNG. Upload then
               // uses this version instead of the JPEG passed in.
               if (pathImg != null) {
                   Bitmap scaledBitmap;
                   // Same longer-side scaling as getResizedBitmap: a 4000×3000 photo becomes
                   // 1000×750 here before rotation.
                   int newSize = 1000;


                   Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                   img.setImageBitmap(bitmap);

                   int width = bitmap.getWidth();
                   int height = bitmap.getHeight();

                   float scaleSize = ((float) width / height);

                   if (scaleSize > 1) {
                       width = newSize;
                       height = (int) (newSize / scaleSize);
                   } else {
                       width = (int) (newSize * scaleSize);
                       height = newSize;
                   }

                   scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                   // postRotate adds to the field matrix, so taps accumulate: the first stores a
                   // 90° image, the second a 180° image.
                   matrix.postRotate(rotate + 0);
                   rotate = 90;

                   Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
                   img.setImageBitmap(rotatedBitmap);

                   ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                   // PNG is lossless, so Bitmap.compress ignores the quality value 50 here; the
                   // stored string is usually larger than the JPEG from getResizedBitmap.
                   rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);
                   String encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

                   sesi.setImgCapture(encodedImage);
               }
            }
        });



        alertBuild.setCancelable(false).setPositiveButton("Upload", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                        // A rotated image saved by the rotate button wins over the unrotated JPEG.
                        // sesi.deleteImgCapture is called only after a successful done upload, so
                        // after a failed upload the stored image stays in sesi.
                        if (!sesi.getImgCapture().equals("")){
                            UpdateDataDone(idcheck,swaktu,sNik,"Done",id_source,sesi.getImgCapture());
                        }else {
                            UpdateDataDone(idcheck,swaktu,sNik,"Done",id_source,encodedImage);
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertBuild.create();
        // show it
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // if the result is capturing Image
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // decodeFile returns null when pathImg is null or unreadable; getResizedBitmap
                    // then throws on getWidth, which the catch below turns into a logged stack
                    // trace with no preview.
                    Bitmap bitmap = BitmapFactory.decodeFile(pathImg, options);
                    getResizedBitmap(bitmap,700);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            } else
            {
                // failed to capture image
                Toast.makeText(getApplicationContext(),
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT)
                        .show();
            }
        }else if (requestCode == SELECT_PICTURE)
        {
            // Gallery result: the content URI is resolved to a file path, stored in pathImg for
            // SetPreview, and the longer side is scaled to 1000 px.
            if (resultCode == RESULT_OK) {
                if (requestCode == SELECT_PICTURE) {
                    // Get the url from data
                    Uri selectedImageUri = data.getData();
                    if (null != selectedImageUri) {
                        // Get the path from the Uri
                        String path = getPath(selectedImageUri);
                        pathImg = path;
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        getResizedBitmap(bitmap,1000);
                    }
                }
            }else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(),
                        "User cancelled image capture", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * helper to retrieve the path of an image URI
     */
    public String getPath(Uri uri) {
        // just some safety built in
        if( uri == null ) {
            // A null URI gives a null path and nothing is queried.
            return null;
        }
        // try to retrieve the image from the media store first
        // this will only work for images selected from gallery
        String[] projection = { MediaStore.Images.Media.DATA };
        // Asks the media store for the DATA column of the URI and returns the first row's value.
        // When the query gives no cursor, the raw URI path is used instead, which is only a file
        // path for file-scheme URIs.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if( cursor != null ){
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Assumes at least one row; moveToFirst's result is not checked before reading the
            // column.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        // this is our fallback here
        return uri.getPath();
    }

    /**
     * Creating file uri to store image/video
     */
    public Uri getOutputMediaFileUri(int type) {
        // On Android N and above, the photo goes to Documents/BOSS/BOSS_<yyyyMMdd_HHmmss>.jpg and
        // is shared with the camera through a FileProvider URI with authority packageName +
        // ".provider". Below N, a separate IMG_ file in the OOS folder is used through a file URI.
        // Any exception returns null.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/BOSS/";

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        try{
            // The BOSS file is created on every call, even on the pre-N path that then uses a
            // different file.
            file = new File(path +"/BOSS_"+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg");
            file.createNewFile();

            Uri fileUri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationInfo().packageName + ".provider", file);
                // pathImg is set to the same file the camera will write to, so onActivityResult
                // decodes the captured photo.
                pathImg = file.getAbsolutePath();
            } else {
                fileUri = Uri.fromFile(getOutputMediaFile(type));
                pathImg = fileUri.getPath();
            }

            return fileUri;

        } catch (Exception e){
            return null;
        }
    }

    /**
     * Builds OOS/IMG_<yyyyMMdd_HHmmss>.jpg under external storage and records it in pathImg. It
     * returns null when the folder cannot be created or when type is not MEDIA_TYPE_IMAGE; the
     * file itself is not created here.
     */
    public File getOutputMediaFile(int type) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            pathImg = mediaFile.getAbsolutePath();
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Opens the camera only when the right permission was granted. Below Android Q it checks index
     * 0 (the storage permission); from Q on it checks index 1 (CAMERA). For example, on API 30 a
     * user who denies storage but allows the camera still gets the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureImage();
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
            } else if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                captureImage();
            } else {
                Toast.makeText(this, "Permission denied to use the camera", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the new note for idtrans and updates the Note label when the reply confirms it. Like
     * UpdateDataDone, UpdateData and InsertComment, it sorts replies into three kinds: a long
     * error text over 172 characters, an exact success length, and anything else.
     */
    public void UpdateNote(final String idtrans, final String note, final String kd_tbl) {

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String status_upload;

            @Override
            protected void onPreExecute() {

                // This progress dialog is cancelable, unlike UpdateData's, and it replaces the
                // shared dialoggg.
                dialoggg = new ProgressDialog(context);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
            }

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idtrans", idtrans));
                nameValuePairs.add(new BasicNameValuePair("note", note));
                nameValuePairs.add(new BasicNameValuePair("id_source", kd_tbl));
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_update_note);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);

                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (final IOException e) {

                    status_upload = e.toString();
                }

                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Replies over 172 characters are read as server error text: the characters from
                // 166 and from 169 are compared with the duplicate-key and Service Unavailable
                // messages. Math.min keeps the end index in range; for a 180-character reply the
                // windows are 166–180 and 169–180.
                if (status_upload.length() > 172) {
                    String error_cekdata = status_upload.substring(166, Math.min(203, status_upload.length()));
                    String error_offline = status_upload.substring(169, Math.min(188, status_upload.length()));

                    if (error_cekdata.equals("Cannot insert duplicate key in object")) {
                        dialoggg.dismiss();

                        Toast.makeText(DetailNotif.this, "Note Updated - duplicate", Toast.LENGTH_LONG).show();
                    } else if (error_offline.equals("Service Unavailable")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !" + "\n" + "\n" + "Detail : " + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else if (status_upload.length() > 33 && status_upload.length() == 94) {

                    String data_update = status_upload.substring(83, 84);

                    if (data_update.equals("Y")) {

                        // On success both the label and snote change, so reopening the editor
                        // preloads the new text.
                        Note.setText(note.toString());
                        snote = note;

                        Toast.makeText(DetailNotif.this, "Note Updated", Toast.LENGTH_LONG).show();

                        dialoggg.dismiss();
                    } else if (data_update.equals("N")) {
                        Toast.makeText(DetailNotif.this, "Failed Updated", Toast.LENGTH_LONG).show();

                        dialoggg.dismiss();
                    }
                } else {
                    Toast.makeText(DetailNotif.this, "Failed Updated", Toast.LENGTH_LONG).show();

                    dialoggg.dismiss();
                }

                // Runs after every branch, including the error dialogs, so the wait dialog closes
                // before the user presses OK.
                dialoggg.dismiss();
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Posts the Done state together with the Base64 image. On success it also acknowledges the
     * report when it was not acknowledged yet, reloads the done image, updates the labels and
     * clears the image stored in sesi.
     */
    public void UpdateDataDone(final String idcheck, final String waktu_check, final String iduser, final String ket, final String id_source, final String imgBin) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            String status_upload;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(context);
                dialoggg.setMessage("Wait...");
                dialoggg.show();
            }

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idcheck", idcheck));
                nameValuePairs.add(new BasicNameValuePair("waktu_check", waktu_check));
                nameValuePairs.add(new BasicNameValuePair("ket", ket));
                nameValuePairs.add(new BasicNameValuePair("iduser", iduser));
                nameValuePairs.add(new BasicNameValuePair("id_source", id_source));
                nameValuePairs.add(new BasicNameValuePair("img_bin", imgBin));


                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + (URL_prog_done));
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();

                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (final IOException e) {

                    status_upload = e.toString();
                }

                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (status_upload.length() > 172) {
                    String error_cekdata = status_upload.substring(166, Math.min(203, status_upload.length()));
                    String error_offline = status_upload.substring(169, Math.min(188, status_upload.length()));

                    if (error_cekdata.equals("Cannot insert duplicate key in object")) {
                        dialoggg.dismiss();
                        Toast.makeText(DetailNotif.this, "Data " + idcheck + " Submit Successfully - duplicate", Toast.LENGTH_LONG).show();
                    } else if (error_offline.equals("Service Unavailable")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !" + "\n" + "\n" + "Detail : " + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }

                } else if (status_upload.length() > 33 && status_upload.length() == 110) {

                    String data_update = status_upload.substring(83, 84);
                    String time_update = status_upload.substring(84, 100);

                    if (data_update.equals("Y")) {

                        dialoggg.dismiss();
                        // A report closed while still unacknowledged also gets an Ack request
                        // through UpdateData, which opens its own progress dialog in dialoggg.
                        if (sAck.equals("-")) {
                            UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);
                        }

                        sNik_post.length();
                        Toast.makeText(DetailNotif.this, ket, Toast.LENGTH_LONG).show();

                        // Reloads the done image from the server so the uploaded picture appears
                        // under the report.
                        LoadImageDone(idcheck,waktu_check);

                        Prog.setText(ket + "(" + time_update + ")");
                        sProg = ket;
                        Ack.setText(" (" + status_upload.substring(84, 100) + ")");
                        AckBy.setText("Ack By : " + sNama);
                        SetAck.setVisibility(View.GONE);
                        SetProg.setVisibility(View.GONE);
                        // Clears the rotated image so the next preview does not upload it by
                        // mistake.
                        sesi.deleteImgCapture();

                        dialoggg.dismiss();

                    } else if (data_update.equals("N")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal Upload !!! \nPlease Check :" + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                    builder.setMessage("Gagal Upload !!! \nPlease Check : " + status_upload);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            dialoggg.dismiss();
                        }
                    });
                    builder.show();
                }

                dialoggg.dismiss();
            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Sends an acknowledge or progress change and updates the labels from the reply. ket "Ack"
     * goes to update_Ack; any other ket (On Progress, Done, Cancel) goes to update_Prog. The
     * category goes along as "catg", so a null sCategory, as on the Done and Void paths, is posted
     * as whatever UrlEncodedFormEntity makes of a null value.
     */
    public void UpdateData(final String idcheck, final String waktu_check, final String iduser, final String ket, final String id_source, final String categoty) {


        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            protected Context applicationContext;
            String status_upload;

            @Override
            protected void onPreExecute() {
                dialoggg = new ProgressDialog(context);
                dialoggg.setMessage("Wait...");
                dialoggg.setCancelable(false);
                dialoggg.show();
                // Set back to true only on the success branch below.
                DialogClose = false;
            }

            @Override
            protected String doInBackground(String... params) {

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idcheck", idcheck));
                nameValuePairs.add(new BasicNameValuePair("waktu_check", waktu_check));
                nameValuePairs.add(new BasicNameValuePair("ket", ket));
                nameValuePairs.add(new BasicNameValuePair("iduser", iduser));
                nameValuePairs.add(new BasicNameValuePair("id_source", id_source));
                nameValuePairs.add(new BasicNameValuePair("catg", categoty));

                String datasource = null;

                if (!ket.equals("Ack")) {
                    datasource = (sesi.getLink() + URL_prog);
                }else {
                    datasource = sesi.getLink() +URL_ack;
                }
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(datasource);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    HttpEntity httpEntity = response.getEntity();

                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                    dialoggg.dismiss();
                } catch (final IOException e) {

                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                    dialoggg.dismiss();
                }

                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (status_upload.length() > 172) {
                    String error_cekdata = status_upload.substring(166, Math.min(203, status_upload.length()));
                    String error_offline = status_upload.substring(169, Math.min(188, status_upload.length()));


                    if (error_cekdata.equals("Cannot insert duplicate key in object")) {
                        dialoggg.dismiss();
                        Toast.makeText(DetailNotif.this, "Data " + idcheck + " Submit Successfully - duplicate", Toast.LENGTH_LONG).show();

                    } else if (error_offline.equals("Service Unavailable")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !" + "\n" + "\n" + "Detail : " + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else if (status_upload.length() > 33 && status_upload.length() == 113) {

                    String data_update = status_upload.substring(83, 84);

                    if (data_update.equals("Y")) {
                        Toast.makeText(DetailNotif.this, ket, Toast.LENGTH_LONG).show();

                        Ack.setText(" (" + status_upload.substring(84, 103) + ")");
                        AckBy.setText("Ack By : " + sNama);

                        // PAN, APT and SCTV reports are pushed under project TWR; every other
                        // project is pushed under its own code.
                        String pushProj = toProj;
                        if (toProj.equals("PAN") || toProj.equals("APT")|| toProj.equals("SCTV")) {
                            pushProj = "TWR";
                        }

                        // sAck becomes "Ack" (no longer "-"), so later Done or On Progress
                        // successes do not send another acknowledge.
                        if (ket.equals("Ack")){
                            dialoggg.dismiss();
                            sAck = ket;
                        }

                        else if (ket.equals("On Progress")) {
                            dialoggg.dismiss();

                            System.out.println("sNIK_post>>>"+sNik_post);
                            // Posters whose id is at most 4 characters long get a push through
                            // PushNotif naming the current user. Longer ids get no push. In both
                            // cases an unacknowledged report is also acknowledged.
                            if (sNik_post.length() <= 4 && sNik_post.length() <= 4){
                                if (sAck.equals("-")) {
                                    UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);

                                }
                                PushNotif(sIdtrans, swaktu, sNama, "Status Laporan anda telah di ubah menjadi On Progress oleh "+sNama,sNik_post,"",pushProj,sNik);

                            }else {
                                if (sAck.equals("-")) {
                                    UpdateData(idcheck, swaktu, sNik, "Ack", id_source, sCategory);
                                }
                            }

                        } else if (ket.equals("Done")) {
                            dialoggg.dismiss();

                        }else if (ket.equals("Cancel")&& !isiComment.equals("")){
                            dialoggg.dismiss();

                            if(sNik_post.length() > 4 ){
                                InsertComment(sIdtrans, swaktu, sNik, isiComment);
                            }

                        }

                        // The label text depends on ket: Ack keeps the current sProg and adds the
                        // time, Done and Cancel hide both buttons, and On Progress shows the plain
                        // state.
                        if (ket.equals("Ack")) {
                            Prog.setText(sProg + " (" + status_upload.substring(84, 103) + ")");
                            SetAck.setVisibility(View.GONE);
                        }else {
                            if (ket.equals("Done") || ket.equals("Cancel")){
                                Prog.setText(ket + " (" + status_upload.substring(84, 103) + ")");
                                SetAck.setVisibility(View.GONE);
                                SetProg.setVisibility(View.GONE);
                            }else if (ket.equals("On Progress")){
                                Prog.setText(ket);
                            }else {
                                SetProg.setVisibility(View.GONE);
                            }

                        }
                        dialoggg.dismiss();

                        // isiComment is cleared so an earlier void note is not reused by a later
                        // Cancel.
                        DialogClose = true;
                        isiComment = "";
                    } else if (data_update.equals("N")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal Upload !!! \nPlease Check :" + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                    builder.setMessage("Gagal Upload !!! \nPlease Check : " + status_upload);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            dialoggg.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Attaches a new adapter over dataComment and then sizes the ListView to fit all rows, so the
     * whole list shows inside the scrolling page.
     */
    private void ListComment () {
        listComment.setAdapter(new AdapterDataComment());
        Utility.setListViewHeightBasedOnChildren(listComment);
    }

    /**
     * Sets a ListView's height to the measured height of all rows plus the dividers between them.
     * For example, 3 rows of 60 px with 2 px dividers give 180 + 2×2 = 184 px. An empty adapter
     * adds no rows and gives a divider term of −dividerHeight.
     */
    public static class Utility {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null)
                return;

            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // Each row is built fresh through getView with no convertView and measured against
                // the list's width, so the height follows the real wrapped text.
                view = listAdapter.getView(i, null, listView);
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    @Override
    public void onBackPressed () {
        finish();
    }


    /**
     * Renders dataComment rows as name, text and time. getCount also hides the ListView while no
     * comment list has been loaded, that is, while dataComment is null.
     */
    public class AdapterDataComment extends BaseAdapter {
        LayoutInflater mInflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            if (dataComment == null) {
                listComment.setVisibility(View.GONE);
                return 0;
            } else {
                listComment.setVisibility(View.VISIBLE);
                return dataComment.size();
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_comment, null);
            }
            notifyDataSetChanged();

            TextView sUser = (TextView) convertView.findViewById(R.id.tv_cmd_user);
            // Comments whose "nama" equals the current user's name are labeled "Me : " in blue;
            // the match uses the display name, not the nik.
            if (sNama.equals(dataComment.get(position).get("nama"))){
                sUser.setTextColor(Color.BLUE);
                sUser.setText("Me : ");
            }else {
                sUser.setText(dataComment.get(position).get("nama") + " : ");
            }


            TextView sComment = (TextView) convertView.findViewById(R.id.tv_cmd_isikomentar);
            sComment.setText(dataComment.get(position).get("comment"));

            TextView sTime_cmd = (TextView) convertView.findViewById(R.id.tv_time_cmd);
            // Dashes become slashes and the first 16 characters are kept, so "yyyy-MM-dd HH:mm:ss"
            // shows as "yyyy/MM/dd HH:mm"; a value shorter than 16 characters makes substring
            // throw.
            sTime_cmd.setText(dataComment.get(position).get("comment_time").replaceAll("-", "/").substring(0, 16));

            return convertView;
        }
    }

    //    untuk insert comment
    public void InsertComment ( final String idcheck, final String waktu_check, final String iduser, final
    String comment){

        // Posts one comment and reloads the comment list on success. A reply of exactly 94
        // characters with "Y" at index 83 counts as success; long replies are checked only for
        // Service Unavailable.
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            protected Context applicationContext;
            String status_upload;

            @Override
            protected void onPreExecute() {
                // This onPreExecute replaces the shared dialoggg with a new dialog but does not
                // show it; the dismiss calls in onPostExecute act on this instance.
                dialoggg = new ProgressDialog(context);
                dialoggg.setMessage("Wait...");
            }

            @Override
            protected String doInBackground(String... params) {


                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("idcheck", idcheck));
                nameValuePairs.add(new BasicNameValuePair("check_time", waktu_check));
                nameValuePairs.add(new BasicNameValuePair("comment", comment));
                nameValuePairs.add(new BasicNameValuePair("user", iduser));

                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpParams, 5000);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_insert_comment);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);

                    status_upload = request(response); // get response
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                } catch (final IOException e) {

                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                }

                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                if (status_upload.length() > 172) {
                    String error_offline = status_upload.substring(169, Math.min(188, status_upload.length()));

                    if (error_offline.equals("Service Unavailable")) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Gagal !!!   Periksa Koneksi Internet Anda !" + "\n" + "\n" + "Detail : " + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }

                } else if (status_upload.length() > 33 && status_upload.length() == 94) {

                    String data_update = status_upload.substring(83, 84);
                    if (data_update.equals("Y")) {
                        // Reloading from the server, not appending locally, makes the list show
                        // the server's order and timestamps.
                        LoadComment(idcheck,waktu_check);
                        dialoggg.dismiss();
                    } else if (data_update.equals("N")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                        builder.setMessage("Failed !!! \nPlease Check :" + status_upload);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                SendPostReqAsyncTask.this.cancel(true);
                                dialoggg.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DetailNotif.this);
                    builder.setMessage("Failed!!! \nPlease Check : " + status_upload);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            SendPostReqAsyncTask.this.cancel(true);
                            dialoggg.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }

//    Untuk Load Image
    public void LoadImageDone(final String sId, final String swktu){

        // GETs the done-image rows for the report and keeps the img_path of the last row in
        // ImageDone. onPostExecute then shows that image at 550 px tall, or hides the view when no
        // path was found.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String status_upload,dataLoad;
            private ProgressDialog dialogg;

            protected ArrayList<HashMap<String, String>> doInBackground(Void... unused) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                try {
                    // Only spaces are turned into %20; any other special characters in the time go
                    // into the URL unencoded.
                    String waktuEncoded = swktu.replaceAll(" ", "%20");
                    URL url = new URL(sesi.getLink() + URL_load_img + sId + "&waktu_check=" + waktuEncoded);
                    System.out.println("LoadImageDone>> "+url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000 /* milliseconds */);
                    conn.setReadTimeout(3000 /* milliseconds */);
                    conn.setRequestMethod("GET");

                    try (InputStream in = conn.getInputStream()) {
                        rows = prosesXML(in);
                    }
                    // On any failure rows stays as the empty list created above, and ImageDone
                    // keeps its earlier value.
                    dataLoad = String.valueOf(rows.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rows;
            }

            protected void onPreExecute() {
                // The load dialog is created but not shown; onPostExecute only dismisses it.
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Load Image...");

            }

            protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {
                img_done.setVisibility(View.VISIBLE);

                    img_done.getLayoutParams().height = 550;
                if (ImageDone != null){
                    Glide.with(context).load(ImageDone).into(img_done);
                }else {
                    img_done.setVisibility(View.GONE);
                }

                dialogg.dismiss();
            }

            public ArrayList<HashMap<String, String>> prosesXML(
                    InputStream stream) throws Exception {

                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                // Entity references are left unexpanded while the XML reply is parsed.
                factory.setExpandEntityReferences(false);
                DocumentBuilder parse = factory.newDocumentBuilder();
                Document xml = parse.parse(stream);
                Element root = xml.getDocumentElement();
                // Each parameter_data element becomes a map of the known child names. An element
                // with none of them becomes a placeholder map {" ": " "} and shows a "no data"
                // toast.
                NodeList items = root.getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> menus = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < items.getLength(); i++) {

                    Node item = items.item(i);
                    NodeList properties = item.getChildNodes();

                    HashMap<String, String> menu = new HashMap<String, String>();
                    for (int j = 0; j < properties.getLength(); j++) {

                        Node property = properties.item(j);
                        String name = property.getNodeName();
                        if (name.equalsIgnoreCase("idcheck")) {
                            menu.put("idcheck", property.getTextContent());
                        } else if (name.equalsIgnoreCase("waktu_check")) {
                            menu.put("waktu_check", property.getTextContent());
                        } else if (name.equalsIgnoreCase("img_time")) {
                            menu.put("img_time", property.getTextContent());
                        } else if (name.equalsIgnoreCase("img_path")) {
                            menu.put("img_path", property.getTextContent());
                        } else if (name.equalsIgnoreCase("st")) {
                            menu.put("st", property.getTextContent());
                        }
                    }
                    if (!menu.isEmpty()) {
                        menus.add(menu);
                        dataImg = menus;
                        // Later rows overwrite earlier ones, so with three rows the third row's
                        // img_path is the one shown.
                        ImageDone = menu.get("img_path");
                        System.out.println("isi dataImg>>" + ImageDone+"<");

                    } else {
                        menu.put(" "," ");
                        menus.add(menu);
                        dataImg = menus;
                        Toast.makeText(getApplicationContext(),"Data Tidak Ada",Toast.LENGTH_LONG).show();
                        dialogg.dismiss();
                    }

                }
                if (ImageDone != null){
                    img_done.getLayoutParams().height = 550;
                    Glide.with(context).load(ImageDone).into(img_done);
                }else {
                    img_done.setVisibility(View.GONE);
                }


                return menus;




            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();


    }

    /**
     * GETs the comment rows for the report, stores them in dataComment through the parser, then
     * rebuilds the list with ListComment. The parsed list itself is not passed on; the adapter
     * reads the field.
     */
    public void LoadComment(final String sId, final String swktu) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String status_upload,dataLoad;
            private ProgressDialog dialogg;

            protected ArrayList<HashMap<String, String>> doInBackground(Void... unused) {
                ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                try {
                    // Same space-only encoding of the time as in LoadImageDone.
                    String waktuEncoded = swktu.replaceAll(" ", "%20");
                    URL url = new URL(sesi.getLink() + (URL_load_cmd) + sId + "&waktu_check=" + waktuEncoded);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(3000 /* milliseconds */);
                    conn.setReadTimeout(3000 /* milliseconds */);
                    conn.setRequestMethod("GET");

                    try (InputStream in = conn.getInputStream()) {
                        rows = prosesXML(in);
                    }
                    dataLoad = String.valueOf(rows.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (final IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rows;
            }

            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Load Comment...");
                dialogg.show();

            }

            /**
             * ListComment runs even after a failed load, so the list then shows the previous
             * dataComment, or stays hidden if none was ever loaded.
             */
            protected void onPostExecute(ArrayList<HashMap<String, String>> rows) {

                ListComment();
                dialogg.dismiss();
            }

            public ArrayList<HashMap<String, String>> prosesXML(
                    InputStream stream) throws Exception {

                DocumentBuilderFactory factory = DocumentBuilderFactory
                        .newInstance();
                factory.setExpandEntityReferences(false);
                DocumentBuilder parse = factory.newDocumentBuilder();
                Document xml = parse.parse(stream);
                Element root = xml.getDocumentElement();
                NodeList items = root.getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> menus = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < items.getLength(); i++) {

                    Node item = items.item(i);
                    NodeList properties = item.getChildNodes();

                    HashMap<String, String> menu = new HashMap<String, String>();
                    for (int j = 0; j < properties.getLength(); j++) {

                        Node property = properties.item(j);
                        String name = property.getNodeName();

                        // Only these seven child names are copied; AdapterDataComment reads
                        // "nama", "comment" and "comment_time" from each map.
                        if (name.equalsIgnoreCase("no")) {
                            menu.put("no", property.getTextContent());
                        } else if (name.equalsIgnoreCase("idcheck")) {
                            menu.put("idcheck", property.getTextContent());
                        } else if (name.equalsIgnoreCase("waktu_check")) {
                            menu.put("waktu_check", property.getTextContent());
                        } else if (name.equalsIgnoreCase("nama")) {
                            menu.put("nama", property.getTextContent());
                        } else if (name.equalsIgnoreCase("comment")) {
                            menu.put("comment", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("comment_time")) {
                            menu.put("comment_time", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("st")) {
                            menu.put("st", property.getTextContent());
                        }

                    }
                    // dataComment is set inside the loop, so the field holds the list being built;
                    // an XML reply with no parameter_data elements leaves dataComment unchanged.
                    if (!menu.isEmpty()) {
                        menus.add(menu);
                        dataComment = menus;
                        System.out.println("isi comment>>" + dataComment.size()+"<");
                    } else {
                        menu.put(" "," ");
                        menus.add(menu);
                        dataComment = menus;
                        Toast.makeText(getApplicationContext(),"Data Tidak Ada",Toast.LENGTH_LONG).show();
                        dialogg.dismiss();
                    }

                }

                return menus;

            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }

    /**
     * Reads the whole reply body line by line and appends "\n" after each line, so the length
     * checks in the callers count one newline per line. upload_ket keeps the last line and
     * upload_status1 the full text. Any read failure returns "Error" (5 characters), which is
     * shorter than every success length and so reaches the callers' failure messages.
     */
    @Override
    public String request(HttpResponse response) {
        String result = "";
        try {
            InputStream in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));

            StringBuilder str = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
                upload_ket = line;
            }
            in.close();
            result = str.toString();
            upload_status1 = result;
        } catch (Exception e) {
            result = "Error";
        }
        return result;
    }

}
