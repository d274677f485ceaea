/*
 * Lists the checklist items for one checklist index and lets the user attach photos and a
 * signature to it, saving each as a Base64 string through db.insertAttachment under that index.
 * The photo flow starts with setNomor, which stores an item number in sesi.nomorPhoto, then goes
 * through SelectImageSource to the camera or the gallery, returns in onActivityResult, and is
 * scaled and encoded in previewCapturedImage before SetPreview shows it with a rotate option and
 * saves it. The camera path depends on sesi.pathImg and timeStampp having been set when the output
 * file was made. The options menu opens the signature pad or a pager over stored attachments, and
 * the back button checks the checklist's state before it finishes.
 */
package obbedex.data.sency.obbedex.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import obbedex.data.sency.obbedex.Adapter.MyCustomPagerAdapter;
import obbedex.data.sency.obbedex.Adapter.ScheduleCheckAdapter;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.Checklist_check;
import obbedex.data.sency.obbedex.Model.ImgAttch;
import obbedex.data.sency.obbedex.R;

/**
 * The "index" extra identifies the checklist, and both idCheck and NoIndex hold it. NoIndex keys
 * attachment queries and inserts, while idCheck is what the list is reloaded with.
 */
public class ScheduleCheck extends BaseApp {
    /**
     * Folder name under external storage, used for the camera file below Android N and for the
     * fallback path rebuilt in previewCapturedImage.
     */
    private static final String IMAGE_DIRECTORY_NAME = "OOS";
    private Uri fileUri;
    /**
     * getOutputMediaFile returns a file only for this type and returns null for any other value.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    /**
     * Degrees added to matrix on each tap of the rotate button.
     */
    int rotate = 90;
    /**
     * Kept as a field, so each postRotate adds to the rotation already stored rather than
     * replacing it.
     */
    Matrix matrix = new Matrix();
    /**
     * CheckTitle becomes the action bar title, and comments decides the last check made in
     * onBackPressed.
     */
    String CheckTitle, idCheck = "", comments, NoIndex;
    @BindView(R.id.blog_list)
    RecyclerView blogList;
    /**
     * listCheck backs the RecyclerView adapter. listItemNotSelected is refilled on each back
     * press.
     */
    ArrayList<Checklist_check> listItemNotSelected, listCheck;
    /**
     * Attachments of the type chosen in SetPreviewPager, handed to the pager adapter.
     */
    ArrayList<ImgAttch> Attach;

    /**
     * Set by getOutputMediaFile and read back by previewCapturedImage to rebuild the photo path
     * when sesi.pathImg is null.
     */
    public static String timeStampp;
    /**
     * Request codes that let onActivityResult tell a camera result (100) from a gallery pick (99).
     */
    private final static int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    private final static int SELECT_PICTURE = 99;
     Uri filePath;
    /**
     * Gallery image decoded in onActivityResult and consumed by previewCapturedImage("2").
     */
    Bitmap bitmapPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checklist_check);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // The list, title, key and comments are set only when an "index" extra is present. Without
        // it CheckTitle stays null and the list gets no adapter.
        if (getIntent().getExtras() != null){
            if (extras.getString("index") != null) {
                idCheck = extras.getString("index");
                // SetParamCheck uses blogList, so it must run after ButterKnife.bind.
                SetParamCheck(extras.getString("index"));
                CheckTitle = extras.getString("title");
                NoIndex = extras.getString("index");
                comments = extras.getString("comments");
            }
        }


        getSupportActionBar().setTitle(CheckTitle);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chedule_check, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // add_signature opens the signature pad and show_img asks which kind of attachment to
        // show. The method returns false in every case.
        int id = item.getItemId();
        if (id == R.id.add_signature) SetSignaturePad();
        else if (id == R.id.show_img) {
            AlertDialog.Builder builder  = new AlertDialog.Builder(c);
            builder.setMessage("Show ?");
            // "FILE" and "SIGN" are the two attachment types that SetPreviewPager and
            // onBackPressed query.
            builder.setPositiveButton("Image", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SetPreviewPager("FILE");
                }
            });
            builder.setNegativeButton("Sinature", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SetPreviewPager("SIGN");
                }
            });
            builder.show();
        }
        return false;
    }

    /**
     * The camera app writes the full-size photo to fileUri instead of returning a thumbnail. The
     * result arrives in onActivityResult under request code 100, and the photo is then read from
     * sesi.pathImg.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, CAMERA_CAPTURE_IMAGE_REQUEST_CODE);
    }

    public Uri getOutputMediaFileUri(int type) {
        Uri fileURI = null;
        final String pathnya = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/BOSS/";
        File filenya = new File(pathnya);
        boolean exists = filenya.exists();

        if (!exists) {
            filenya.mkdirs();
        }
        try {
            // The yyyyMMdd_HHmmss pattern gives one name per second, so two captures within the
            // same second would share a file name.
            String updateTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
            String namafoto = pathnya + "/BOSS_" + updateTime + ".jpg";
            File files = new File(namafoto);

            // The file must exist before FileProvider maps it to a content Uri.
            files.createNewFile();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileURI = FileProvider.getUriForFile(
                        this.getApplicationContext(),
                        this.getApplicationInfo().packageName + ".provider", files);
                sesi.pathImg = files.getAbsolutePath();
            } else {
                // This branch uses the file from getOutputMediaFile in the OOS folder, not the one
                // just created in BOSS.
                fileURI = Uri.fromFile(getOutputMediaFile(type));
                sesi.pathImg = fileURI.getPath();
            }

        } catch (Exception ex) {
            return null;
        }
        return fileURI;
    }

    /**
     * Returns null when the OOS folder cannot be created or when type is not MEDIA_TYPE_IMAGE.
     * Otherwise it returns the path without creating the file, after setting timeStampp and
     * sesi.pathImg.
     */
    private File getOutputMediaFile(int type) {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), IMAGE_DIRECTORY_NAME);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        timeStampp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStampp + ".jpg");
            sesi.pathImg = mediaFile.getAbsolutePath();
        } else {
            return null;
        }

        return mediaFile;
    }

    public void SelectImageSource() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Select Picture");
        builder.setCancelable(false)
                .setPositiveButton("Camera", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        captureImage();
                    }
                })
                .setNegativeButton("Galerry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE);
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
        alert.setCancelable(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera result, RESULT_OK leads to previewCapturedImage("1"), which reads the file
        // at sesi.pathImg. Cancelled and any other result codes only show a toast.
        if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                previewCapturedImage("1");
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == SELECT_PICTURE) {
            if (resultCode == RESULT_OK) {
                // A null intent, a missing file or any exception while resolving the picked Uri
                // ends the flow without a preview. The exception is caught and dropped.
                if(null != data){

                    try {
                        filePath = data.getData();
                        // getImagePath expects a document Uri whose first column holds an id of
                        // the form type:number.
                        final String imgPath = getImagePath(filePath);
                        File img = new File(imgPath);
                        if(img.exists()) {

                            // The image is decoded at full size here and scaled later in
                            // previewCapturedImage.
                            bitmapPreview = BitmapFactory.decodeFile(img.getAbsolutePath());
                            previewCapturedImage("2");
                        }else{
                            helper.pesan(c,"");
                        }

                    } catch (Exception ex) {
                        ex.toString();
                    }

                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User Cancelled", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a new adapter from db.getParamCheck(nomor) on each call. It runs in onCreate and
     * again after a photo is saved in SetPreview, so the list shows the new state.
     */
    private void SetParamCheck(String nomor) {
        blogList.setHasFixedSize(true);
        blogList.setLayoutManager(new LinearLayoutManager(this));
        listCheck = db.getParamCheck(nomor);
        ScheduleCheckAdapter adapter = new ScheduleCheckAdapter(listCheck, c, nomor);
        blogList.setAdapter(adapter);
        blogList.invalidate();
    }

    // Resolves a picked document URI to its file path through the media store.
    public String getImagePath(Uri uri) {
        // The first query reads column 0 of the picked Uri and keeps the text after the last colon
        // as the media id, so "image:42" gives "42". With no colon, lastIndexOf returns -1 and the
        // whole string is kept.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String document_id = cursor.getString(0);
        document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
        cursor.close();

        // The second query looks that id up in MediaStore.Images and returns its DATA column,
        // which is the file path.
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();

        return path;
    }

    private void SetPreviewPager(String type) {
        // Any type other than "FILE" loads signature attachments.
        if (type.equals("FILE")) Attach = db.getAttachment(NoIndex, "FILE");
        else Attach = db.getAttachment(NoIndex, "SIGN");
        ArrayList<Bitmap> bitmap = new ArrayList<>();

        for (int i = 0; i < Attach.size(); i++) {
            bitmap.add(helper.base64ToBitmap(Attach.get(i).getBin()));
        }


        LayoutInflater inflater = LayoutInflater.from(c);
        @SuppressLint("InflateParams") View promptView = inflater.inflate(R.layout.pager_img, null);
        AlertDialog.Builder alert = new AlertDialog.Builder(c);
        alert.setView(promptView);
        ViewPager pager = promptView.findViewById(R.id.viewPager);
        // The pager gets the raw attachments, the checklist key and the type. For the "FILE" and
        // "SIGN" callers, toUpperCase leaves the type unchanged.
        pager.setAdapter(new MyCustomPagerAdapter(ScheduleCheck.this, NoIndex, Attach, type.toUpperCase(), ""));
        alert.setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }

    /**
     * Shows a signature pad with a name field. Save scales the drawing, encodes it and stores it
     * as an attachment carrying the typed name in upper case.
     */
    public void SetSignaturePad() {
        LayoutInflater inflater = LayoutInflater.from(c);
        @SuppressLint("InflateParams") View promptView = inflater.inflate(R.layout.signature_pad, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(false);
        final InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The call toggles the keyboard, and Save toggles it again.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        builder.setView(promptView);
        final SignaturePad signature = promptView.findViewById(R.id.sign_pad);
        final EditText sign_text = promptView.findViewById(R.id.sign_text);
        final Button mSaveSignature = promptView.findViewById(R.id.sign_save);
        final Button mClearSignatureButton = promptView.findViewById(R.id.sign_cancel);
        // The Clear button follows the pad's state: it is shown once drawing starts and hidden
        // when the pad is cleared.
        signature.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                mClearSignatureButton.setVisibility(View.VISIBLE);
                mClearSignatureButton.setText("Clear");
            }

            @Override
            public void onSigned() {
                mClearSignatureButton.setVisibility(View.VISIBLE);
                mClearSignatureButton.setText("Clear");
            }

            @Override
            public void onClear() {
                mClearSignatureButton.setVisibility(View.GONE);
            }
        });

        // Clearing the pad from the button hides the button itself as well.
        mClearSignatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signature.clear();
                mClearSignatureButton.setVisibility(View.GONE);
            }
        });
        mSaveSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // An AlertDialog button closes the dialog after this handler runs. So when the name is
        // empty, the failure message appears after the pad is already gone and the drawing is
        // lost.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Bitmap bitmap = signature.getSignatureBitmap();
                float bmpWidth = (float) bitmap.getWidth();
                float bmpHeight = (float) bitmap.getHeight();
                // The longer side is scaled to 400 and the ratio is kept. For example, 800x400 has
                // ratio 2 and becomes 400x200, while 300x600 has ratio 0.5 and becomes 200x400.
                float ratio = bmpWidth / bmpHeight;
                int maxSide = 400;
                int width, height;
                if (ratio > 1) {
                    width = maxSide;
                    height = (int) ((float) width / ratio);
                } else {
                    height = maxSide;
                    width = (int) ((float) height * ratio);
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap b1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
                // JPEG quality 100 keeps the most detail. JPEG has no alpha channel, so any
                // transparent pixels are not preserved.
                b1.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                String MyBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
                mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                if (!sign_text.getText().toString().equals("")) {
                    // Only a "Y" result counts as stored. Only then is the captured image cleared
                    // and "Saved" shown. The item number is whatever setNomor last put in
                    // sesi.nomorPhoto.
                    if (db.insertAttachment(sesi.nomorPhoto, NoIndex, MyBase64, Config.getTimeRightNow(), sign_text.getText().toString().toUpperCase()).equals("Y")) {
                        sesi.deleteImgCapture();
                        helper.pesan(c, "Saved");

                    }
                } else
                    helper.pesan(c, "Failed to save, please type your name");
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the encoded image and stores that same string with sesi.setImgCapture. As a result,
     * Simpan saves the original unless a rotate tap has replaced it.
     */
    private void SetPreview(String encodeImage) {
        final LayoutInflater inflater = LayoutInflater.from(c);
        @SuppressLint("InflateParams") View promptView = inflater.inflate(R.layout.upload_preview, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setView(promptView);
        final ImageView img = promptView.findViewById(R.id.img_prev);
        final ImageButton btn_rotate = promptView.findViewById(R.id.rotasi);
        img.setImageBitmap(helper.base64ToBitmap(encodeImage));
        sesi.setImgCapture(encodeImage);

        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap decodes the unrotated original, so the displayed angle comes only from
                // the rotation built up in matrix. Successive taps show 90, 180 and then 270
                // degrees.
                Bitmap buff = helper.base64ToBitmap(encodeImage);
                img.setImageBitmap(buff);


                float bmpWidth = (float) buff.getWidth();
                float bmpHeight = (float) buff.getHeight();
                float ratio = bmpWidth / bmpHeight;
                int width, height;
                // The longer side is scaled to 1000 and the ratio is kept. For example, 1500x1000
                // has ratio 1.5 and becomes 1000x666.
                int maxSide = 1000;
                if (ratio > 1) {
                    width = maxSide;
                    height = (int) ((float) width / ratio);
                } else {
                    height = maxSide;
                    width = (int) ((float) height * ratio);
                }
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(buff, width, height, true);
                matrix.postRotate(0 + rotate);
                rotate = 90;
                Bitmap out = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
                img.setImageBitmap(out);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless and ignores the quality argument. The rotated image is saved as
                // PNG, while the unrotated one stays JPEG.
                out.compress(Bitmap.CompressFormat.PNG, 50, stream);
                byte[] byteArray = stream.toByteArray();
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                // Overwrites the stored string, so the last rotation shown is the one that Simpan
                // saves.
                sesi.setImgCapture(encoded);
            }
        });
        builder.setCancelable(false)
                .setPositiveButton("Simpan", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A photo is saved with an empty name. On success the list is reloaded
                        // with idCheck.
                        if (db.insertAttachment(sesi.nomorPhoto, NoIndex, sesi.getImgCapture(), Config.getTimeRightNow(), "").equals("Y")) {
                            sesi.deleteImgCapture();
                            helper.pesan(c, "Gambar telah disimpan");
                            SetParamCheck(idCheck);
                        }
                    }
                })
                .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Type "1" scales the camera file at sesi.pathImg and type "2" scales bitmapPreview from the
     * gallery. Both encode the result as JPEG quality 50 Base64 and pass it to SetPreview.
     */
    private void previewCapturedImage(String type) {
        String encoded;
        int screenWidth = helper.getScreenResolutionWidth(c);
        // Both sides start at the screen width W, and the longer image side ends up as W. With
        // W=1080, a 4000x3000 photo (ratio 1.333) sets screenWidth to 810 and is scaled to 1080
        // wide by 810 high. A 3000x4000 photo (ratio 0.75) sets screenHeight to 810 and is scaled
        // to 810 wide by 1080 high.
        int screenHeight = screenWidth;
        if (type.equals("1")) {
            try {

                if (sesi.pathImg != null) {

                    File imgFile = new File(sesi.pathImg);
                    if (imgFile.exists()) {

                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                        float bmpwidth = (float) bitmap.getWidth();
                        float bmpheight = (float) bitmap.getHeight();
                        float ratio = bmpwidth / bmpheight;
                        if (ratio > 1) {
                            screenWidth = (int) ((float) screenHeight / ratio);
                        } else {
                            screenHeight = (int) ((float) screenWidth * ratio);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();

                        // Here screenHeight is the target width and screenWidth the target height,
                        // which is why the landscape case above comes out 1080 by 810.
                        Bitmap b = Bitmap.createScaledBitmap(bitmap, screenHeight, screenWidth, true);
                        b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byteArray = stream.toByteArray();
                        encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        SetPreview(encoded);
                    }
                }
                // When no path was recorded, the OOS path is rebuilt from timeStampp and stored
                // back into sesi.pathImg before the same scaling runs.
                if (sesi.pathImg == null) {
                    String imagePath = Environment.getExternalStorageDirectory().getPath()
                            + File.separator
                            + IMAGE_DIRECTORY_NAME
                            + File.separator
                            + "IMG_"
                            + timeStampp
                            + ".jpg";
                    File imgFile = new File(imagePath);

                    sesi.pathImg = imgFile.getAbsolutePath();
                    final File imgFile1 = new File(sesi.pathImg);
                    if (imgFile1.exists()) {

                        Bitmap bitmap = BitmapFactory.decodeFile(imgFile1.getAbsolutePath());

                        float bmpwidth = (float) bitmap.getWidth();
                        float bmpheight = (float) bitmap.getHeight();
                        float ratio = bmpwidth / bmpheight;
                        if (ratio > 1) {
                            screenWidth = (int) ((float) screenHeight / ratio);
                        } else {
                            screenHeight = (int) ((float) screenWidth * ratio);
                        }
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();


                        Bitmap b = Bitmap.createScaledBitmap(bitmap, screenHeight, screenWidth, true);
                        b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byteArray = stream.toByteArray();
                        encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        SetPreview(encoded);
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (type.equals("2")) {
            float bmpwidth, bmpheight, ratio;
            if (bitmapPreview != null) {
                bmpwidth = (float) bitmapPreview.getWidth();
                bmpheight = (float) bitmapPreview.getHeight();
                ratio = bmpwidth / bmpheight;
                if (ratio > 1) {
                    screenWidth = (int) ((float) screenHeight / ratio);
                } else {
                    screenHeight = (int) ((float) screenWidth * ratio);
                }
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    Bitmap b = Bitmap.createScaledBitmap(bitmapPreview, screenHeight, screenWidth, true);
                    b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    byte[] byteArray = stream.toByteArray();
                    encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    SetPreview(encoded);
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
    }

    @Override
    public void onBackPressed() {
        listItemNotSelected = db.getCheckItemNotSelected(NoIndex);
        ArrayList<ImgAttch> listSign = db.getAttachment(NoIndex, "SIGN");
        ArrayList<ImgAttch> listFile = db.getAttachment(NoIndex, "FILE");
        if (listItemNotSelected.size() > 0) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setMessage("Ada item belum di check, Yakin akan keluar ?");
            builder.setCancelable(false)
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
            alert.setCancelable(true);
        } else {
            if (listSign.size() == 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(c);
                builder.setMessage("Check List belum ada tanda tangan, Yakin akan keluar ?");
                builder.setCancelable(false)
                        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                final AlertDialog alert = builder.create();
                alert.show();
                alert.setCancelable(true);
            } else {
                if (listFile.size() == 0) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(c);
                    builder.setMessage("Tidak ada photo di checklist ini, Yakin akan keluar ?");
                    builder.setCancelable(false)
                            .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            })
                            .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog alert = builder.create();
                    alert.show();
                    alert.setCancelable(true);
                } else {
                    if (comments != null && !comments.equals("")) {
                        finish();
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(c);
                        builder.setMessage("Note akhir belum diisi, Yakin akan keluar ?");
                        builder.setCancelable(false)
                                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                    }
                                })
                                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                        alert.setCancelable(true);
                    }

                }
            }
        }
    }

    /**
     * Asks for the checklist item number that the next photo is saved under. Any text other than
     * empty or exactly "0" is stored in sesi.nomorPhoto and leads to SelectImageSource, so "00" is
     * accepted. Invalid input closes the dialog, shows a toast and reopens the dialog using c.
     */
    public void  setNomor(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View promptView = inflater.inflate(R.layout.insert_note_swipe, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptView);
        final TextView title_note = promptView.findViewById(R.id.textView1);
        final EditText userInput = promptView.findViewById(R.id.edtAddNote);
        final Button btn_submit = promptView.findViewById(R.id.swipe_confrm);
        final Button btn_close = promptView.findViewById(R.id.cancel_btn);
        title_note.setText("Masukkan Nomor Checklist");

        btn_submit.setText("Save");

        // The dialog is created before the listeners are set so the button handlers can dismiss
        // it. The layout's own buttons replace dialog buttons here, so the dialog stays open until
        // a handler dismisses it.
        final AlertDialog alertDialog = builder.create();
        userInput.setHint("Nomor Item Checklist");


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!userInput.getText().toString().equals("") && !userInput.getText().toString().equals("0")) {
                    sesi.nomorPhoto = userInput.getText().toString();
                    alertDialog.dismiss();
                    SelectImageSource();
                }else{
                    alertDialog.dismiss();
                    Toast.makeText(c, "Nomor harus diisi dan bukan 0 (nol)", Toast.LENGTH_SHORT).show();
                    setNomor(c);
                }

            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }





}
