/*
 * Lets the user draw over a picture passed in as a Base64 string, then sends the result back to
 * Post. onCreate reads the picture, six post fields and an id from the intent extras, and sizes
 * the SignaturePad to fit the screen. Buttons change the pen colour, reload the original picture,
 * rotate it, or save. Save scales the pad's bitmap to the screen width, compresses it to JPEG,
 * Base64-encodes it and starts Post with every extra passed back. Back does the same but sends a
 * marker instead of a picture. Both exits finish this activity, so the extras are the only state
 * carried across.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

import java.io.ByteArrayOutputStream;
import java.io.File;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class DrawImage extends BaseApp{

    //Nilai Key-value diterima, ditampilkan
    String mBitImg="";
    //-- posting (6 input value)
    String TypePost="";
    String SendToDept="";
    String isiNote="";
    String LokasiPost="";
    String sFromDept="";
    String Proj="";
    /**
     * Not used here; it is passed through unchanged to Post on both exits.
     */
    String idchecked;

    @BindView(R.id.img_preview)
    SignaturePad imgPreview;
    @BindView(R.id.draw_save)
    ImageButton drawSave;
    @BindView(R.id.draw_undo)
    ImageButton drawUndo;
    @BindView(R.id.draw_red)
    ImageButton drawRed;
    @BindView(R.id.draw_blue)
    ImageButton drawBlue;
    @BindView(R.id.draw_green)
    ImageButton drawGreen;
    @BindView(R.id.draw_rotate)
    ImageButton drawRotate;

    /**
     * Last bitmap read from the pad; null until the first save.
     */
    Bitmap BitmapSaved;
    /**
     * The rotation angle accumulates here across rotate presses: each press adds 90 degrees to the
     * same matrix, so the third press turns the original by 270.
     */
    Matrix matrix=new Matrix();
    /**
     * Set once the first stroke ends and never reset in this class, so from then on every save
     * reads the pad afresh.
     */
    Boolean Signed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_image);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and no signed listener is attached, so Signed stays
        // false and save reads the pad only because BitmapSaved is still null.
        if(getIntent().getExtras() != null) {
            mBitImg = bundle.getString ("bitImg");
            idchecked = bundle.getString("idchecked");
            //-- post (6 input value)
            TypePost = bundle.getString("TypePost");
            SendToDept = bundle.getString("SendToDept");
            isiNote = bundle.getString("isiNote");
            LokasiPost = bundle.getString("LokasiPost");
            sFromDept= bundle.getString("sFromDept");
            Proj= bundle.getString("Proj");

            if (mBitImg != null) {
                //======Menyesuaikan ukuran preview gambar dgn resolusi layar =======
                Bitmap bitmap = HeroHelper.base64ToBitmap(mBitImg);
                // A landscape image fills the screen width; otherwise it fills the screen height.
                // Example: 1200x800 has ratio 1.5, so on a 1080-wide screen the pad becomes
                // 1080x720. An 800x1200 image (ratio about 0.667) on a 1920-tall screen becomes
                // 1280x1920.
                float imageRatio = (float) bitmap.getWidth() / bitmap.getHeight();
                int scaledImageWidth = (int) (imageRatio > 1? HeroHelper.getScreenResolutionWidth(c):HeroHelper.getScreenResolutionHeight(c) * imageRatio );
                int scaledImageHeight = (int) (imageRatio > 1? HeroHelper.getScreenResolutionWidth(c) /imageRatio : HeroHelper.getScreenResolutionHeight(c) );

                // Set in onCreate, before the first layout pass, so no requestLayout call is
                // needed here, unlike in the rotate branch.
                imgPreview .getLayoutParams().height = scaledImageHeight;
                imgPreview .getLayoutParams().width = scaledImageWidth;
                imgPreview.setSignatureBitmap(HeroHelper.base64ToBitmap(mBitImg));
            }
            imgPreview.setOnSignedListener(new SignaturePad.OnSignedListener() {
                @Override
                public void onStartSigning() {

                }

                @Override
                public void onSigned() {
                    // Save reads the pad after a stroke has finished, or when nothing was read
                    // yet.
                    Signed=true;
                }

                @Override
                public void onClear() {

                }
            });


        }

    }

    @Override
    public void onBackPressed() {
        sesi.setImgCapture("");
        // kembali ke Post tanpa gambar baru
        Intent intent = new Intent(c, Post.class);
        intent.putExtra("idchecked", idchecked);
        // "1" is sent in place of a Base64 picture, so on this path Post gets a marker rather than
        // an image.
        intent.putExtra("bitImg", "1");
        intent.putExtra("TypePost", TypePost);
        intent.putExtra("SendToDept", SendToDept);
        intent.putExtra("isiNote", isiNote);
        intent.putExtra("LokasiPost", LokasiPost);
        intent.putExtra("sFromDept", sFromDept);
        intent.putExtra("Proj", Proj);
        // A later putExtra with the same key replaces the earlier one, so each null field reaches
        // Post as an empty string instead of null.
        if (SendToDept == null) {
            intent.putExtra("SendToDept", "");
        }
        if (TypePost == null) {
            intent.putExtra("TypePost", "");
        }
        if (isiNote == null) {
            intent.putExtra("isiNote", "");
        }
        if (LokasiPost == null) {
            intent.putExtra("LokasiPost", "");
        }
        if (sFromDept == null) {
            intent.putExtra("sFromDept", "");
        }
        if (Proj == null) {
            intent.putExtra("Proj", "");
        }
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.draw_save, R.id.draw_undo, R.id.draw_red, R.id.draw_blue, R.id.draw_green,R.id.draw_rotate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.draw_save:
                // The longer side always ends up at the screen width. With a 1080-wide screen, a
                // 2000x1000 pad (ratio 2) scales to 1080x540. A 1000x2000 pad (ratio 0.5) gets
                // height 1080 and width 540. A square pad becomes 1080x1080.
                int scaledImageWidth = HeroHelper.getScreenResolutionWidth(c);
                int scaledImageHeight;
                if(Signed || BitmapSaved == null){
                    BitmapSaved =imgPreview.getSignatureBitmap ();
                }
                float imageRatio = (float) BitmapSaved.getWidth()/BitmapSaved.getHeight();
                    //Getting the scale up of the width
                    if (imageRatio > 1)
                        scaledImageHeight = (int) (scaledImageWidth / imageRatio);
                    else {
                        scaledImageHeight = scaledImageWidth;
                        scaledImageWidth = (int) (scaledImageWidth * imageRatio);
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Quality 50 keeps the extra small, and JPEG drops any transparency.
                    // Base64.DEFAULT inserts line breaks into the encoded string.
                    Bitmap.createScaledBitmap(BitmapSaved, scaledImageWidth, scaledImageHeight, true).compress(Bitmap.CompressFormat.JPEG, 50, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
                    Intent intent = new Intent(c, Post.class);
                    intent.putExtra("idchecked", idchecked);
                    intent.putExtra("bitImg", encodedImage);
                    intent.putExtra("TypePost", TypePost);
                    intent.putExtra("SendToDept", SendToDept);
                    intent.putExtra("isiNote", isiNote);
                    intent.putExtra("LokasiPost", LokasiPost);
                    intent.putExtra("sFromDept", sFromDept);
                    intent.putExtra("Proj", Proj);
                    if (SendToDept == null) {
                        intent.putExtra("SendToDept", "");
                    }
                    if (TypePost == null) {
                        intent.putExtra("TypePost", "");
                    }
                    if (isiNote == null) {
                        intent.putExtra("isiNote", "");
                    }
                    if (LokasiPost == null) {
                        intent.putExtra("LokasiPost", "");
                    }
                    if (sFromDept == null) {
                        intent.putExtra("sFromDept", "");
                    }
                    if (Proj == null) {
                        intent.putExtra("Proj", "");
                    }
                    startActivity(intent);
                    // hapus file hasil capture sementara
                    File file = new File(SessionManager.imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    finish();
                    break;
            case R.id.draw_undo:
                // Reloads the original picture, dropping strokes and any shown rotation. The
                // matrix keeps its angle, so the next rotate continues from the accumulated total.
                // The pad's size is not reset here either.
                imgPreview.setSignatureBitmap(HeroHelper.base64ToBitmap(mBitImg));
                break;
            case R.id.draw_red:
                imgPreview.setPenColor(Color.RED);
                break;
            case R.id.draw_blue:
                imgPreview.setPenColor(Color.BLUE);
                break;
            case R.id.draw_green:
                imgPreview.setPenColor(Color.parseColor("#2AFF2A"));
                break;
            case R.id.draw_rotate: {
                // putar gambar asli, rotasi terakumulasi di matrix
                Bitmap original = HeroHelper.base64ToBitmap(mBitImg);
                int width = original.getWidth();
                int height = original.getHeight();
                // Scaling to the image's own width and height leaves its size unchanged; the turn
                // itself happens in createBitmap below.
                Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);
                matrix.postRotate(90);
                // Rotates the original by the full accumulated angle, so strokes drawn on the pad
                // are not carried into the rotated view.
                Bitmap rotated = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
                // Uses the same fit rule as onCreate. After one turn, a 1200x800 original becomes
                // 800x1200, ratio about 0.667, so the pad is sized from the screen height.
                float rotatedRatio = (float) rotated.getWidth() / rotated.getHeight();
                int fitWidth = (int) (rotatedRatio > 1? HeroHelper.getScreenResolutionWidth(c):HeroHelper.getScreenResolutionHeight(c) * rotatedRatio );
                int fitHeight = (int) (rotatedRatio > 1? HeroHelper.getScreenResolutionWidth(c) /rotatedRatio : HeroHelper.getScreenResolutionHeight(c) );
                imgPreview.getLayoutParams().height = fitHeight;
                imgPreview.getLayoutParams().width = fitWidth;
                // The pad is already laid out at this point, so requestLayout is needed for the
                // changed size to take effect.
                imgPreview.requestLayout();
                imgPreview.setSignatureBitmap(rotated);
                break;
            }
            default:
                break;
        }
    }
}
