/*
 * Collects a vehicle's details and up to two photos for a parking request, then posts them to a
 * web service. The mode comes from the "trans" intent extra ("New Request", "Replacement Request"
 * or "Replacement Card"), which decides which fields show, which checks send runs and which code
 * ("A", "B" or "C") goes to the server. onCreate starts getKendaraan, which fills the parallel
 * lists kdKendaraan and nmKendaraan from an XML reply; touching a type field opens
 * setJenisKendaraan, which shows the names and stores the matching code in vtypevalue,
 * vtypealtvalue or vtypeoldvalue. Camera or gallery results pass through onActivityResult into
 * saveImage, which scales, compresses and Base64-encodes the picture into encodedImg or otherImg,
 * depending on isSTNK. send checks the fields, formats the plate number and asks for confirmation;
 * RegisterParking then posts the form and, when the reply starts with "Y", broadcasts
 * "event-parking" and closes the activity.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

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
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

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

import obbedex.data.sency.obbedex.R;

public class Parking extends BaseApp {
    Button bStnk, bOther;
    EditText vType, vNo, vOwner, vRelation,
            vTypeAlt, vNoAlt, vTypeOld, vNoOld, vOwnerOld, vRelationOld;
    /**
     * stnk and other show previews of the two photo slots; delOther clears the second slot and is
     * visible only while that slot holds a photo.
     */
    ImageView stnk, other,delOther;

    /**
     * Read only by getOutputMediaFile, as the folder name under external storage.
     */
    private static final String IMAGE_DIRECTORY_NAME = "PORTENT";
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * Set by getOutputMediaFile to the absolute path of the file it names.
     */
    String pathImg = null;
    /**
     * Base64 text of the first photo (encodedImg) and of the supporting document (otherImg). An
     * empty string means no photo is attached, and send and the preview handlers test for exactly
     * that.
     */
    String encodedImg = "",otherImg="";
    /**
     * JPEG bytes from the latest saveImage call, which overwrites them each time.
     */
    byte[] img;
    /**
     * Absolute path of the file handed to the camera. createImageFile sets it, and the
     * request-code-2 branch of onActivityResult reads it back.
     */
    String photopath;

    /**
     * Relative paths appended to sesi.getLink(). getKendaraan appends its encoded query after the
     * trailing "?", while the two POST calls keep the "?" and send their fields in the body.
     */
    public static String URL_parking = "/ws_karyawan/ws_karyawan.asmx/insert_parking_json?";
    public static String URL_validasi = "/ws_karyawan/ws_karyawan.asmx/cp_validasi_reg_json?";
    public static String URL_getKendaraan = "/ws_karyawan/ws_karyawan.asmx/load_kendaraan?";

    /**
     * data holds the mode taken from the intent. The three *value fields hold the kdkend code
     * picked for vType, vTypeAlt and vTypeOld, while the EditTexts themselves show only the name.
     */
    String sKendaraan = "", data = "", vtypevalue="", vtypealtvalue="",vtypeoldvalue="";
    /**
     * dialog is the vehicle-type picker shared by all three type fields; dialog2 is the reason
     * picker for vOwner. Both stay assigned after being dismissed, so the touch handlers test
     * isShowing.
     */
    Dialog dialog,dialog2;

    /**
     * Index i in kdKendaraan and nmKendaraan must describe the same vehicle. prosesXML appends to
     * each list separately, so they stay aligned only while every vw_data row carries exactly one
     * kdkend and one nmkend.
     */
    List<String> kdKendaraan = new ArrayList<String>();
    List<String> nmKendaraan = new ArrayList<String>();

    /**
     * Chooses the slot that saveImage fills: true for the first photo (set by stnk), false for the
     * supporting document (set by other).
     */
    Boolean isSTNK=true;

    /**
     * Static, so the value written by getOutputMediaFile is shared by every instance.
     */
    public static String timeStampp;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        bStnk = findViewById(R.id.btn_stnk);
        stnk = findViewById(R.id.imgSTNK);
        other = findViewById(R.id.imgOther);
        delOther = findViewById(R.id.imgDel);

        // Without extras data stays "", so none of the mode-specific branches below or in send
        // match, apart from the final else in send.
        Bundle bd = getIntent().getExtras();
        if(bd != null)
        {
            data = bd.getString("trans");
        }

        getSupportActionBar().setTitle(data);

        final RelativeLayout kendalar = findViewById(R.id.dataawal);
        final RelativeLayout kendalar2 = findViewById(R.id.dataterminate);
        final RelativeLayout kendalar3 = findViewById(R.id.freepark);

        // Only this mode shows the kendalar3 and kendalar2 sections; in other modes they keep the
        // visibility set in the layout, and Replacement Card hides them below.
        if(data.equals("Replacement Request")){
            kendalar3.setVisibility(View.VISIBLE);
            kendalar2.setVisibility(View.VISIBLE);
        }

        if(data.equals("Replacement Card")){
            bStnk.setText("Photo Kartu Rusak");
        }

        // A single ShapeDrawable with a 5-pixel grey outline and no fill serves as the background
        // of both layouts.
        ShapeDrawable shape = new ShapeDrawable();
        Paint paint = shape.getPaint();

        paint.setColor(Color.GRAY);  // border color
        paint.setStyle(Paint.Style.STROKE);     // outline only
        paint.setStrokeWidth(5);//border size

        // use the shape as border of both layouts
        kendalar.setBackgroundDrawable(shape);
        kendalar2.setBackgroundDrawable(shape);


        vType = findViewById(R.id.vtype);
        vNo = findViewById(R.id.vno);
        vOwner = findViewById(R.id.owner);
        vRelation = findViewById(R.id.rowner);
        vTypeAlt = findViewById(R.id.valt);
        vNoAlt = findViewById(R.id.vnoalt);

        vTypeOld = findViewById(R.id.vtypeold);
        vNoOld = findViewById(R.id.vnoold);
        vOwnerOld = findViewById(R.id.ownerold);
        vRelationOld = findViewById(R.id.rownerold);


        bStnk = findViewById(R.id.btn_stnk);
        bOther = findViewById(R.id.btn_other);
        cekpermission();
        // Each field is half the screen width minus 80 px wide and 80 px tall. For example, a
        // 1080-pixel-wide display gives 1080 / 2 - 80 = 460 px per field, plus 20 px margins on
        // every side.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        Context ccc = this.c;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().
                getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        float width = displayMetrics.widthPixels;

        // One LayoutParams object is shared by all ten fields, so a change to it after this point
        // would affect every one of them.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (width / 2) - 80, 80);
        layoutParams.setMargins(20, 20, 20, 20);
        vType.setLayoutParams(layoutParams);
        vNo.setLayoutParams(layoutParams);
        vOwner.setLayoutParams(layoutParams);
        vRelation.setLayoutParams(layoutParams);
        vTypeAlt.setLayoutParams(layoutParams);
        vNoAlt.setLayoutParams(layoutParams);

        vTypeOld.setLayoutParams(layoutParams);
        vNoOld.setLayoutParams(layoutParams);
        vOwnerOld.setLayoutParams(layoutParams);
        vRelationOld.setLayoutParams(layoutParams);

        // These fields are not meant to be typed into directly; the touch listeners below open
        // pickers that write the text.
        vType.setClickable(false);
        vTypeAlt.setClickable(false);
        vTypeOld.setClickable(false);
        vOwner.setClickable(false);
        // onTouch fires for each event of a gesture (down, move, up). The isShowing check stops a
        // second picker from opening while one is up, and returning false lets the EditText still
        // process the touch. Code "1" routes the choice to vType and vtypevalue.
        vType.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog == null) {
                    setJenisKendaraan("1");
                }else{
                    if(!dialog.isShowing()){
                        setJenisKendaraan("1");
                    }
                }

                return false;
            }
        });

        // Code "2" routes the picked type to vTypeAlt and vtypealtvalue.
        vTypeAlt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (dialog == null) {
                    setJenisKendaraan("2");
                }else{
                    if(!dialog.isShowing()){
                        setJenisKendaraan("2");
                    }
                }

                return false;
            }
        });

        // Any code other than "1" or "2" (here "3") routes the choice to vTypeOld and
        // vtypeoldvalue.
        vTypeOld.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                vTypeOld.setClickable(true);
                if (dialog == null) {
                    setJenisKendaraan("3");
                }else{
                    if(!dialog.isShowing()){
                        setJenisKendaraan("3");
                    }
                }

                return false;
            }
        });

        // Only in Replacement Card mode does vOwner act as a reason picker (popup); in other modes
        // a touch just reaches the EditText.
        vOwner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(data.equals("Replacement Card")) {
                    vOwner.setClickable(true);
                    if (dialog2 == null) {
                        popup();
                    } else {
                        if (!dialog2.isShowing()) {
                            popup();
                        }
                    }
                }
                return false;
            }
        });




        // This block runs after the shared LayoutParams were applied, so giving vOwner its own
        // full-width params here changes only vOwner. The hint reflects that the field then holds
        // the reason chosen in popup instead of an owner name.
        if(data.equals("Replacement Card")){
            kendalar3.setVisibility(View.GONE);
            kendalar2.setVisibility(View.GONE);
            vRelation.setVisibility(View.GONE);
            vTypeAlt.setVisibility(View.GONE);
            vNoAlt.setVisibility(View.GONE);
            bOther.setVisibility(View.GONE);

            final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
            layoutParams2.setMargins(20, 20, 20, 20);
            vOwner.setLayoutParams(layoutParams2);
            vOwner.setHint("Hilang/ Rusak");
        }

        // The vehicle list loads asynchronously; until the reply is parsed, nmKendaraan is empty
        // and the type picker shows only its heading.
        getKendaraan(sesi.getNik());

    }

    /**
     * Reuses the yes/no dialog layout: the ok button starts the camera, the no button starts the
     * gallery, and the third button is hidden. Each button closes the dialog before starting the
     * next activity.
     */
    private void showPictureDialog() {
        final Dialog dialogMobile = new Dialog(c);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_yesno);

        final TextView ok = (TextView) dialogMobile.findViewById(R.id.btn_ok);
        final TextView no = (TextView) dialogMobile.findViewById(R.id.btn_no);
        final TextView cancel = (TextView) dialogMobile.findViewById(R.id.btn_cancel);
        final TextView header = (TextView) dialogMobile.findViewById(R.id.header_id);

        header.setTextColor(Color.BLACK);
        header.setText("");
        ok.setText("Camera");

        no.setText("Gallery");
        cancel.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogMobile.cancel();
                takePhotoFromCamera();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogMobile.cancel();
                choosePhotoFromGallary();

            }
        });

        dialogMobile.show();
    }

    /**
     * Request code 1 tells onActivityResult to treat the result as a gallery pick.
     */
    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, 1);
    }

    private void takePhotoFromCamera() {
        dispatchTakePictureIntent();
    }

    /**
     * Starts the camera only when some app can handle the capture intent. The output file is
     * created first so the camera writes the full-size image there through a FileProvider URI; if
     * creation fails, a toast shows the error and nothing is launched.
     */
    private void dispatchTakePictureIntent() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {

                File imageFile = null;
                try {
                    imageFile = createImageFile();
                } catch (IOException ex) {
                    Toast.makeText(Parking.this, ex.toString(), Toast.LENGTH_SHORT).show();
                }

                if (imageFile != null) {
                    // The authority string must match the FileProvider declared for this app, or
                    // getUriForFile throws.
                    Uri uri = FileProvider.getUriForFile(this, "obbedex.data.sency.obbedex.fileprovider", imageFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                    // Request code 2 tells onActivityResult to read the photo back from photopath.
                    intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    startActivityForResult(intent, 2);
                }
            }
        }catch (SecurityException e){
            System.out.println("catch e status user>>"+ e);
        }
    }
    /**
     * createTempFile inserts random digits between prefix and suffix, giving names like
     * JPEG_<timestamp>_<digits>.jpg, so two shots in the same second do not collide. The directory
     * is app-specific external storage for pictures.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );

        // Side effect the camera branch of onActivityResult relies on; each new capture overwrites
        // it.
        photopath = image.getAbsolutePath();

        return image;
    }

    /**
     * Returns a new image file in external storage.
     */
    public File getOutputMediaFile(int type) {

        // External sdcard location
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder is missing and cannot be created, so callers must
            // handle null.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // The same timestamp is stored in the static timeStampp as well as used in the name.
        timeStampp=timeStamp;
        File mediaFile;
        // MEDIA_TYPE_IMAGE is the only supported type; any other value returns null before pathImg
        // is touched.
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }

        pathImg = mediaFile.getAbsolutePath();
        return mediaFile;
    }


    /**
     * Takes a View so it can be bound as a click handler. It sets isSTNK before the dialog so the
     * resulting photo fills the first slot.
     */
    public void stnk(View view) {
    isSTNK=true;
        showPictureDialog();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of the camera or gallery leaves both image
        // slots as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // Gallery branch: the MediaStore DATA column gives a file path, the file is decoded, and
        // its EXIF orientation decides the rotation. Any exception in this block is logged and
        // both slots keep their previous images.
        if (requestCode == 1) {
            if (data != null) {
                Uri contentURI = data.getData();

                try {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(contentURI, filePathColumn, null, null, null);
                    // Assumes the query returns at least one row; the value is read from the
                    // first.
                    cursor.moveToFirst();

                    String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    ExifInterface ei = null;
                    try {
                        File file = new File(imagePath);
                        ei = new ExifInterface(file.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If the EXIF data could not be opened, ORIENTATION_UNDEFINED matches no case
                    // below and the bitmap is used unrotated.
                    int orientation = ExifInterface.ORIENTATION_UNDEFINED;
                    if (ei != null) {
                        orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    }

                    // Example: an EXIF value of ORIENTATION_ROTATE_90 rotates the decoded bitmap
                    // 90 degrees clockwise, so a 4000x3000 image becomes 3000x4000.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateBitmap(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateBitmap(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateBitmap(bitmap, 270);
                            break;
                    }

                    // decodeFile returns null for a file it cannot decode, and saveImage needs a
                    // bitmap, so nothing is saved in that case.
                    if(bitmap != null){
                        saveImage(bitmap);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if(requestCode == 2){
            // Camera branch: the photo is read from the file named by photopath, already
            // downsampled and rotated by getCorrectlyOrientedImage.
            try {
                File imgFile = new  File(photopath);
                Bitmap bitmap = getCorrectlyOrientedImage(c, Uri.fromFile(imgFile));
                saveImage(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales the picture to 1000 px wide, keeping its aspect ratio, which also enlarges narrower
     * pictures. Example: 4000x3000 gives an aspect of 1.333 and a height of (int)(1000 / 1.333) =
     * 750; a 3000x4000 portrait gives an aspect of 0.75 and a height of 1333.
     */
    public void saveImage(Bitmap bitmap) {

        float aspectRatio = bitmap.getWidth()/
                (float) bitmap.getHeight();
        int width = 1000;
        int height = (int)(width/ aspectRatio);
        Bitmap bitmapp = Bitmap.createScaledBitmap(
                bitmap, width, height, true);



        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG quality 50 on a scale of 0 to 100 keeps the Base64 payload sent in the form small.
        bitmapp.compress(Bitmap.CompressFormat.JPEG, 50, stream);

        img = stream.toByteArray();

        // The same bytes are shown in the preview with Glide and kept as Base64 in whichever slot
        // isSTNK selects.
        if(isSTNK){
            // Base64.DEFAULT breaks the output into 76-character lines.
            // UrlEncodedFormEntity later percent-encodes those line breaks along with the rest.
            encodedImg = Base64.encodeToString(img, Base64.DEFAULT);
            Glide.with(c).load(img).into(stnk);
        }else{
            otherImg=Base64.encodeToString(img, Base64.DEFAULT);
            Glide.with(c).load(img).into(other);
            // Only the supporting-document slot gets a delete control; the first photo can only be
            // replaced by taking another one.
            delOther.setVisibility(View.VISIBLE);

            other.setEnabled(true);
            delOther.setEnabled(true);
        }

    }


    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * and consumes the stream, so the stream is closed and opened again for the real decode.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(photoUri);
        BitmapFactory.Options dbo = new BitmapFactory.Options();
        dbo.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, dbo);
        is.close();

        int rotatedWidth, rotatedHeight;
        int orientation = getImageRotation(context, photoUri);

        // For 90 or 270 degrees, width and height are swapped so that the size check below applies
        // to the upright image.
        if (orientation == 90 || orientation == 270) {
            rotatedWidth = dbo.outHeight;
            rotatedHeight = dbo.outWidth;
        } else {
            rotatedWidth = dbo.outWidth;
            rotatedHeight = dbo.outHeight;
        }

        Bitmap srcBitmap;
        is = context.getContentResolver().openInputStream(photoUri);
        // Downsamples when either side is over 2048 px, using the truncated larger ratio. Example:
        // 5000x3000 gives ratios 2.44 and 1.46, so inSampleSize is 2; 4000x3000 gives 1.95, which
        // truncates to 1, so the image is decoded at full size.
        if (rotatedWidth > 2048 || rotatedHeight > 2048) {
            float widthRatio = ((float) rotatedWidth) / ((float) 2048);
            float heightRatio = ((float) rotatedHeight) / ((float) 2048);
            float maxRatio = Math.max(widthRatio, heightRatio);

            // Create the bitmap from file
            BitmapFactory.Options options = new BitmapFactory.Options();
            // BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 6 decodes at
            // a factor of 4 and the result can still exceed 2048 px.
            options.inSampleSize = (int) maxRatio;
            srcBitmap = BitmapFactory.decodeStream(is, null, options);
        } else {
            srcBitmap = BitmapFactory.decodeStream(is);
        }
        is.close();

    /*
     * rotate only when a positive rotation was found
     */
        if (orientation > 0) {
            // The rotation creates a new bitmap with width and height swapped for 90 and 270
            // degrees; filtering is on.
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(),
                    srcBitmap.getHeight(), matrix, true);
        }

        return srcBitmap;
    }
    /**
     * Returns degrees (0, 90, 180 or 270), not the raw EXIF code. ExifInterface is given uriPath,
     * so this reads EXIF only for URIs whose path is a real file, as with the Uri.fromFile URI
     * used in the camera branch. A missing tag falls back to the MediaStore value, and an
     * IOException yields 0.
     */
    public static int getImageRotation(Context context, Uri imageUri) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageUri.getPath());
            rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            if (rotation == ExifInterface.ORIENTATION_UNDEFINED) {
                // try to get rotation information from media store
                rotation = getRotationFromMediaStore(context, imageUri);
            } else {
                // Convert EXIF orientation to degrees
                return exifToDegrees(rotation);
            }
            return rotation;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Returns the ORIENTATION column of the first row, which MediaStore stores in degrees; returns
     * 0 when the query gives no cursor.
     */
    public static int getRotationFromMediaStore(Context context, Uri imageUri) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
        if (cursor == null) {
            return 0;
        }
        cursor.moveToFirst();

        return cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
    }

    /**
     * Maps only the three plain rotation codes. Normal, undefined, mirrored and transposed codes
     * all give 0, so those images are not rotated.
     */
    private static int exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    /**
     * postRotate turns clockwise by the given degrees; the returned bitmap is new and has swapped
     * dimensions for 90 and 270.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * The checks run in order, and the first failing one shows a toast and returns without
     * sending. Plate fields are tested after removing spaces, so input made only of spaces is
     * rejected, while the other fields are tested only for being empty.
     */
    public void send(View view) {
        if(vType.getText().toString().equals("")){
            Toast.makeText(c,"Jenis kendaraan harus dipilih",Toast.LENGTH_SHORT).show();
            return;
        }
        if(vNo.getText().toString().replace(" ","").equals("")){
            Toast.makeText(c,"No Polisi harus diisi",Toast.LENGTH_SHORT).show();
            return;
        }
        // In Replacement Card mode vOwner holds the reason chosen in popup, so the toast asks for
        // that instead of an owner.
        if(vOwner.getText().toString().equals("")){
            if(data.equals("Replacement Card")){
                Toast.makeText(c,"Remark harus diisi",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(c, "Pemilik kendaraan harus diisi", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if(!data.equals("Replacement Card")){
            if(vRelation.getText().toString().equals("")){
                Toast.makeText(c,"Relasi dengan pemilik kendaraan harus diisi",Toast.LENGTH_SHORT).show();
                return;
            }
            // The alternate plate is required only once an alternate type has been picked.
            if(!vTypeAlt.getText().toString().replace(" ","").equals("")){
                if(vNoAlt.getText().toString().equals("")){
                    Toast.makeText(c,"No Polisi kendaraan alternatif harus diisi",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if(data.equals("Replacement Request")) {
                if (vTypeOld.getText().toString().equals("")) {
                    Toast.makeText(c, "Jenis kendaraan harus dipilih", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (vNoOld.getText().toString().replace(" ", "").equals("")) {
                    Toast.makeText(c, "No Polisi harus diisi", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // Formats the plate by putting spaces around its digit run and collapsing double spaces.
        // Example: "b1234xyz" gives digits "1234", then "b 1234 xyz", then "B 1234 XYZ" after
        // toUpperCase; "B 1234 XYZ" becomes "B  1234  XYZ" and collapses back to "B 1234 XYZ". If
        // the digits are not one contiguous run, such as "B12X34", the string "1234" is not found
        // and the plate stays as typed.
        final String STRparam_nopol = vNo.getText().toString();
        String details = STRparam_nopol.replaceAll("[^0-9]","");

        final String paramseparators_nopol = STRparam_nopol.replace(details, " "+ details+" ");
        final String paramparts_nopol = paramseparators_nopol.replace("  "," ");


        // New Request requires the first photo and sends code "A" with all old-vehicle fields
        // empty. otherImg is sent as it is, empty if no document was attached.
        if(data.equals("New Request")){
            if(encodedImg.equals("")){
                Toast.makeText(c,"Photo STNK harus dilampirkan",Toast.LENGTH_SHORT).show();
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage("Anda mengajukan parkir berlangganan "+vType.getText().toString().toUpperCase()+
                    " dengan No Polisi "+paramparts_nopol.toUpperCase()+", jika kendaraan atas nama orang lain," +
                    " maka harus melampirkan dokumen pendukung, apakah data sudah benar dan lengkap?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RegisterParking(sesi.getNik(),vtypevalue, paramparts_nopol.toUpperCase(),
                            vOwner.getText().toString(),vRelation.getText().toString(),
                            vtypealtvalue,vNoAlt.getText().toString(),"","","","",encodedImg,"A",otherImg);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }else if(data.equals("Replacement Request")){
            if(encodedImg.equals("")){
                Toast.makeText(c,"Photo STNK harus dilampirkan",Toast.LENGTH_SHORT).show();
                return;
            }

            final String STRparam_nopol_lama = vNoOld.getText().toString();
            String details_old = STRparam_nopol_lama.replaceAll("[^0-9]","");
            final String paramseparators_nopol_lama = STRparam_nopol_lama.replace(details_old, " "+ details_old+" ");
            final String paramparts_nopol_lama = paramseparators_nopol_lama.replace("  "," ");


            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage("Anda mengajukan penggantian No Polisi "+paramparts_nopol_lama+
                    " dengan No Polisi baru "+paramparts_nopol.toUpperCase()+", jika kendaraan atas nama orang lain," +
                    " maka harus melampirkan dokumen pendukung, apakah data sudah benar dan lengkap?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RegisterParking(sesi.getNik(),vtypevalue, paramparts_nopol.toUpperCase(),
                            vOwner.getText().toString(),vRelation.getText().toString(),
                            vtypealtvalue,vNoAlt.getText().toString(),vtypeoldvalue,
                            paramparts_nopol_lama.toUpperCase(),vOwnerOld.getText().toString(),
                            vRelationOld.getText().toString(),encodedImg,"B",otherImg);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }else{
            if(vOwner.getText().toString().equals("Rusak")){
                if(encodedImg.equals("")){
                    Toast.makeText(c,"Photo kartu rusak harus dilampirkan",Toast.LENGTH_SHORT).show();
                    return;
                }
            }



            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage("Anda mengajukan Penggantian kartu "+vType.getText().toString().toUpperCase()+
                    " dengan No Polisi "+paramparts_nopol.toUpperCase()+", apakah data sudah benar?");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    RegisterParking(sesi.getNik(),vtypevalue, paramparts_nopol.toUpperCase(),
                            vOwner.getText().toString(),"","",
                            "","","","","",encodedImg,"C","");
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    /**
     * Parameters map by position onto the form fields in doInBackground, so callers must keep the
     * same order. The local AsyncTask shows a non-cancellable progress dialog, posts the form, and
     * leaves the server's answer in status_upload for onPostExecute.
     */
    private void RegisterParking(final String userid, final String jenis_kend, final String nopol_baru, final String owner, final String relation,
                                 final String jen_kendalt, final String nopol_alt,
                                 final String jen_kend_lama, final String nopol_lama, final String owner_lama,
                                 final String relation_lama, final String img_stnk, final String kdtrans, final String img2){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progress;
            String status_upload;

            @Override
            protected void onPreExecute() {
                progress = new ProgressDialog(c);
                progress.setMessage("Loading...");
                progress.setCancelable(false);
                progress.show();
            }
            protected String doInBackground(String... params) {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("jenis_kend", jenis_kend));
                nameValuePairs.add(new BasicNameValuePair("nopol_baru", nopol_baru));
                nameValuePairs.add(new BasicNameValuePair("owner", owner));
                nameValuePairs.add(new BasicNameValuePair("relation_owner", relation));
                nameValuePairs.add(new BasicNameValuePair("jenis_kend_alt", jen_kendalt));
                nameValuePairs.add(new BasicNameValuePair("nopol_alt", nopol_alt));
                nameValuePairs.add(new BasicNameValuePair("jenis_kend_lama", jen_kend_lama));
                nameValuePairs.add(new BasicNameValuePair("nopol_lama", nopol_lama));
                nameValuePairs.add(new BasicNameValuePair("owner_lama", owner_lama));
                nameValuePairs.add(new BasicNameValuePair("relation_lama", relation_lama));
                nameValuePairs.add(new BasicNameValuePair("jentrans", kdtrans));
                nameValuePairs.add(new BasicNameValuePair("stnk",  img_stnk));
                nameValuePairs.add(new BasicNameValuePair("img2",  img2));

                try {
                    // Waits up to 3 s to connect and up to 5 s between reads; a timeout arrives as
                    // an IOException, and its text becomes status_upload.
                    HttpParams httpParams = new BasicHttpParams();
                    int connectionTimeout = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                    int socketTimeout = 5000;
                    HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_parking);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String the_string_response = EntityUtils.toString(response.getEntity());

                    // Expects a reply of the form {"get_response":[{"value":"..."}]} and keeps
                    // only the first entry's value.
                    JSONObject jresult = new JSONObject(the_string_response);
                    JSONArray responseArray = jresult.getJSONArray("get_response");
                    status_upload = responseArray.getJSONObject(0).getString("value");
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                }catch (IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    status_upload = e.toString();
                }
                // The returned text is never used. The outcome reaches onPostExecute only through
                // status_upload. An exception puts its message there so the user sees it.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                progress.dismiss();
                try {
                    // A first character of "Y" means success. Both branches show the text from
                    // index 2 on, so a reply such as "Y:Saved" shows "Saved". A reply shorter than
                    // two characters throws here and falls into the catch, which shows the raw
                    // text.
                    if (status_upload.substring(0,1).equals("Y")){

                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage(status_upload.substring(2));

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // On success the OK button broadcasts before finish(), so
                                // listeners hear about the new request while this activity closes.
                                sendMessage();
                                finish();

                            }
                        });
                        builder.show();

                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage(status_upload.substring(2));

                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
                catch (Exception e) {

                    cancel(true);

                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setMessage(status_upload);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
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
     * Posts the user id and both plate numbers to URL_validasi and expects
     * {"data":[{"result":"..."}]}. Only an exact "Y" result shows nothing; any other result,
     * including error text, appears in a dialog whose two buttons both just close it.
     */
    private void checkNoPol(final String userid, final String nopol_baru, final String nopol_lama){
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog progress;
            String status_upload;

            @Override
            protected void onPreExecute()
            {
                progress = new ProgressDialog(c);
                progress.setMessage("Loading...");
                progress.setCancelable(false);
                progress.show();

            }
            protected String doInBackground(String... params)
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", userid));
                nameValuePairs.add(new BasicNameValuePair("nopol_baru", nopol_baru));
                nameValuePairs.add(new BasicNameValuePair("nopol_lama", nopol_lama));

                try {
                    HttpParams httpParams = new BasicHttpParams();
                    int connectionTimeout = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
                    int socketTimeout = 5000;
                    HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
                    HttpClient httpClient = new DefaultHttpClient(httpParams);
                    HttpPost httpPost = new HttpPost(sesi.getLink() + URL_validasi);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpResponse response = httpClient.execute(httpPost);
                    String the_string_response = EntityUtils.toString(response.getEntity());

                    JSONObject jresult = new JSONObject(the_string_response);
                    JSONArray responseArray = jresult.getJSONArray("data");
                    status_upload = responseArray.getJSONObject(0).getString("result");
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                }catch (IOException e) {
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    status_upload = e.toString();
                }
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                progress.dismiss();
                try {
                    if (!status_upload.equals("Y")){



                        AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage(status_upload);
                        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();

                    }

                }
                catch (Exception e) {

                    cancel(true);

                    AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setMessage(status_upload);

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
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
     * Runs a GET for the user's vehicle types. prosesXML appends to kdKendaraan and nmKendaraan,
     * so the picker sees whatever has been added since, and each call adds to what earlier calls
     * loaded.
     */
    public void getKendaraan(final String userid) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog progress;
            Boolean isNullData = false;
            String status_upload,dataLoad;
            private SwipeRefreshLayout swipeView;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {

                ArrayList<HashMap<String, String>> returndata = new ArrayList<HashMap<String, String>>();
                try {
                    List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("nrk", userid));
                    // The user id is URL-encoded as UTF-8 into a query string like "nrk=12345",
                    // which follows the "?" already in URL_getKendaraan.
                    String paramString = URLEncodedUtils.format(
                            nameValuePairs, "utf-8");

                    URL url0 = new URL(sesi.getLink() + URL_getKendaraan+paramString);
                    Log.d(">>", String.valueOf(url0));

                    HttpURLConnection osc = (HttpURLConnection) url0.openConnection();
                    osc.setRequestMethod("GET");
                    // try-with-resources closes the stream, and finally disconnects, whether
                    // parsing succeeds or throws.
                    try (InputStream in = osc.getInputStream()) {
                        returndata = prosesXML(in);
                    } finally {
                        osc.disconnect();
                    }

                    // Any failure leaves returndata as the empty list created above and stores the
                    // error text in status_upload for onPostExecute.
                    dataLoad = String.valueOf(returndata.size());
                }

                catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    status_upload = e.toString();
                }catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                }catch (Exception e) {
                    e.printStackTrace();
                    status_upload = e.toString();
                }


                return returndata;
            }

            @Override
            protected void onPreExecute()
            {
                progress=new ProgressDialog(c);
                progress.show();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> myTags) {
                if (myTags.size() > 0) {
                    progress.dismiss();


                } else {
                    // status_upload is set only when the request or the parse failed, so the toast
                    // appears only for errors.
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                    if (status_upload != null) {
                        Toast.makeText(c, status_upload, Toast.LENGTH_LONG).show();
                    }

                }
            }

            /**
             * DOCTYPE declarations are refused where the parser supports that feature; a parser
             * that does not support it throws ParserConfigurationException, which is ignored, and
             * parsing goes on without the restriction.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream xmlFile) throws Exception {


                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                try {
                    documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // feature not supported by this parser
                }
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(xmlFile);

                Element rootElement = document.getDocumentElement();
                // getElementsByTagName matches vw_data elements at any depth, in document order.
                // Example: <vw_data><kdkend>01</kdkend><nmkend>Motor</nmkend></vw_data> appends
                // "01" to kdKendaraan and "Motor" to nmKendaraan at the same index.
                NodeList nodeList = rootElement.getElementsByTagName("vw_data");

                if(nodeList.getLength()==0){
                    isNullData=true;
                }

                ArrayList<HashMap<String, String>> data0 = new ArrayList<HashMap<String, String>>();
                for (int n = 0; n < nodeList.getLength(); n++) {
                    Node node = nodeList.item(n);
                    NodeList xx = node.getChildNodes();
                    HashMap<String, String> tag = new HashMap<String, String>();
                    for (int j = 0; j < xx.getLength(); j++) {
                        Node xy = xx.item(j);
                        // Child names are compared ignoring case, so KDKEND and kdkend both match;
                        // other children are skipped.
                        if (xy.getNodeName().equalsIgnoreCase("kdkend")) {
                            tag.put("kdkend", xy.getTextContent());
                            xy.getTextContent();
                            kdKendaraan.add(xy.getTextContent());
                        } else if (xy.getNodeName().equalsIgnoreCase("nmkend")) {
                            tag.put("nmkend", xy.getTextContent());
                            xy.getTextContent();
                            nmKendaraan.add(xy.getTextContent());
                        }
                    }
                }
                return data0;
            }

        }

        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }

    /**
     * Overrides the BaseApp method. It reads the whole entity line by line and adds "\n" after
     * each line. upload_ket ends up holding the last line and upload_status1 the full text; any
     * exception returns "Error" and leaves both as they were at that moment.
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
                upload_ket=line;
            }
            in.close();
            result = str.toString();
            upload_status1=result;

        } catch (Exception ex) {
            result = "Error";
        }
        return result;
    }

    /**
     * Only receivers registered with LocalBroadcastManager in this process for the action
     * "event-parking" get this intent.
     */
    private void sendMessage() {
        Log.d("sender", "Broadcasting message");
        Intent intent = new Intent("event-parking");
        // You can also include some extra data.
        intent.putExtra("messagepark", "This is my message!");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }




    /**
     * Builds a new dialog on each call and stores it in the shared dialog field. kode decides
     * which field and which value variable the pick fills, as set up by the touch listeners in
     * onCreate.
     */
    private void setJenisKendaraan(final String kode) {

        dialog = new Dialog(this,R.style.AppTheme_UserDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setBackgroundColor(Color.parseColor("#313131"));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout Parent = (LinearLayout) findViewById(R.id.linearLayoutParent);
        // One LayoutParams object is reused for the heading and every row, so all rows get the
        // same full width and 50/20 px margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // here create textview for the heading of the list
        TextView txt_list = new TextView(this);
        txt_list.setText("Jenis Kendaraan" + "\r\n");
        txt_list.setTextColor(Color.WHITE);
        txt_list.setTextSize(18);
        txt_list.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(50, 20, 50, 20);
        txt_list.setLayoutParams(layoutParams);
        mainLayout.addView(txt_list);

        // below code is a dynamic way of displaying textviews dynamically
        TextView[] txt_category = new TextView[nmKendaraan.size()];
        for (int i = 0; i < nmKendaraan.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            // Parent is passed only so the inflater can build layout params for the template;
            // attachToRoot is false, so nothing is added to the activity's own layout.
            View view = inflater.inflate(R.layout.textview_template, Parent, false);
            txt_category[i] = (TextView) view.findViewById(R.id.child_name);

            // set the text to the textviews
            txt_category[i].setText(nmKendaraan.get(i));

            // give id and tag to the text
            txt_category[i].setId(i);
            txt_category[i].setTag(String.valueOf(i));
            txt_category[i].setTextColor(Color.WHITE);
            txt_category[i].setGravity(Gravity.CENTER_HORIZONTAL);

            layoutParams.setMargins(50, 20, 50, 20);
            txt_category[i].setLayoutParams(layoutParams);
            mainLayout.addView(txt_category[i]);

            // create an on click listener for handling clicks
            txt_category[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    vNo.setFocusable(true);

                    // The same index selects the name shown in the field and the kdkend code
                    // stored for sending. Example: tapping the third row puts nmKendaraan.get(2)
                    // in the field and kdKendaraan.get(2) in the value variable.
                    if(kode.equals("1")){
                        vType.setText(nmKendaraan.get(Integer.parseInt(v.getTag().toString())));
                        vtypevalue=kdKendaraan.get(Integer.parseInt(v.getTag().toString()));
                    }else if(kode.equals("2")){
                        vTypeAlt.setText(nmKendaraan.get(Integer.parseInt(v.getTag().toString())));
                        vtypealtvalue=kdKendaraan.get(Integer.parseInt(v.getTag().toString()));
                    }else{
                        vTypeOld.setText(nmKendaraan.get(Integer.parseInt(v.getTag().toString())));
                        vtypeoldvalue=kdKendaraan.get(Integer.parseInt(v.getTag().toString()));
                    }
                }
            });


        }

        // mainLayout is the main parent which have groups of textviews built dynamically inside it
        dialog.setContentView(mainLayout);
        dialog.show();

        // The window size is set after show(), as Dialog windows need; the width is the full
        // screen width minus 150 px, so 1080 px gives 930 px.
        int dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels - 150;

        Window window = dialog.getWindow();
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * Same layout as setJenisKendaraan but with a fixed list of two reasons. The chosen text goes
     * straight into vOwner, where send compares it with "Rusak" to decide whether a photo is
     * required.
     */
    private void popup() {
        dialog2 = new Dialog(this,R.style.AppTheme_UserDialog);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setBackgroundColor(Color.parseColor("#313131"));
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout Parent = (LinearLayout) findViewById(R.id.linearLayoutParent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // here create textview for the heading of the list
        TextView txt_list = new TextView(this);
        txt_list.setText("Alasan" + "\r\n");
        txt_list.setTextColor(Color.WHITE);
        txt_list.setTextSize(18);
        txt_list.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams.setMargins(50, 20, 50, 20);
        txt_list.setLayoutParams(layoutParams);
        mainLayout.addView(txt_list);

        final List<String> alasan = new ArrayList<String>();

        alasan.add("Hilang");
        alasan.add("Rusak");

        TextView[] txt_category = new TextView[alasan.size()];
        for (int i = 0; i < alasan.size(); i++) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.textview_template, Parent, false);
            txt_category[i] = (TextView) view.findViewById(R.id.child_name);

            // set the text to the textviews
            txt_category[i].setText(alasan.get(i));

            // give id and tag to the text
            txt_category[i].setId(i);
            txt_category[i].setTag(String.valueOf(i));
            txt_category[i].setTextColor(Color.WHITE);
            txt_category[i].setGravity(Gravity.CENTER_HORIZONTAL);

            layoutParams.setMargins(50, 20, 50, 20);
            txt_category[i].setLayoutParams(layoutParams);
            mainLayout.addView(txt_category[i]);

            // create an on click listener for handling clicks
            txt_category[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog2.dismiss();
                    vOwner.setFocusable(true);
                    vOwner.setText(alasan.get(Integer.parseInt(v.getTag().toString())));
                }
            });


        }

        // mainLayout is the main parent which have groups of textviews built dynamically inside it
        dialog2.setContentView(mainLayout);
        dialog2.show();

        int dialogWidth = Resources.getSystem().getDisplayMetrics().widthPixels - 150;

        Window window = dialog2.getWindow();
        window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(R.drawable.roundshapebtn);
    }

    /**
     * isSTNK is set to false before the confirmation, so it stays false even if the user cancels,
     * until stnk is called again.
     */
    public void other(View view) {
        isSTNK=false;

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Dokumen Pendukung harus dilampirkan jika kendaraan milik orang lain," +
                " apakah akan melanjutkan?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPictureDialog();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Passes the Base64 image through sesi.setImgCapture, and the "BITMAP" extra tells
     * PreviewImage to read it from there instead of from a link. An empty slot does nothing.
     */
    public void imgSTNK(View view) {
        if (!encodedImg.equals("")) {
            sesi.setImgCapture(encodedImg);
            Intent intent = new Intent(c, PreviewImage.class);
            intent.putExtra("link_img", "BITMAP");
            startActivity(intent);
        }
    }

    public void imgOther(View view) {
        if (!otherImg.equals("")) {
            sesi.setImgCapture(otherImg);
            Intent intent = new Intent(c, PreviewImage.class);
            intent.putExtra("link_img", "BITMAP");
            startActivity(intent);
        }
    }

    /**
     * Clearing otherImg means send posts an empty img2; the preview and the delete control are
     * disabled until saveImage fills the slot again.
     */
    public void imgDelete(View view) {
        otherImg="";
        other.setImageBitmap(null);
        delOther.setVisibility(View.INVISIBLE);

        other.setEnabled(false);
        delOther.setEnabled(false);
    }
}
