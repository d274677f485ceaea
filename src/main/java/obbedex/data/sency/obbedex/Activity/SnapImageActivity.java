/*
 * Collects photos in the shared static list SessionManager.snapImages2, capped by maxPhoto. The
 * camera path has the camera app write a temporary file through a FileProvider URI and reads it
 * back into memory, while the gallery path reads each picked content URI; both feed addPhoto,
 * which enforces the cap. After each change, RefreshPhotos rebuilds the thumbnail strip and
 * preview from the list, and sendMessage broadcasts the new count. The list outlives this
 * activity, so photos added earlier show up again when it reopens.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * Takes photos (camera or gallery) into SessionManager.snapImages2, at most five, as the JPEG
 * bytes WOBeritaAcaraEntry sends. After each change it broadcasts "custom-event-aftersnap" so the
 * entry screen relabels its save button. Tapping a thumbnail removes that photo.
 */
public class SnapImageActivity extends BaseApp {

    /**
     * Request codes that let onActivityResult tell camera results apart from gallery results.
     */
    static final int REQUEST_CAMERA = 100;
    static final int REQUEST_GALLERY = 101;
    /**
     * Path of the file the camera app is writing to; it is saved across recreation because the
     * activity can be destroyed while the camera is in front.
     */
    String pathCapture;
    ImageView imgPreview;
    LinearLayout lnrThumbs;
    TextView tvCount;
    Button btnCamera, btnGallery, btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_image);
        // Restores the pending capture path so a result that arrives after recreation can still be
        // read.
        if (savedInstanceState != null) {
            pathCapture = savedInstanceState.getString("pathCapture");
        }
        imgPreview = (ImageView) findViewById(R.id.img_snap_preview);
        lnrThumbs = (LinearLayout) findViewById(R.id.lnr_snap_thumbs);
        tvCount = (TextView) findViewById(R.id.tv_snap_count);
        btnCamera = (Button) findViewById(R.id.btn_snap_camera);
        btnGallery = (Button) findViewById(R.id.btn_snap_gallery);
        btnSave = (Button) findViewById(R.id.btn_snap_save);
        cekpermission();

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked here before launching and again per photo in addPhoto, because one
                // gallery pick can return several photos.
                if (isFull()) return;
                captureImage();
            }
        });
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFull()) return;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // With multiple selection a pick can exceed the free slots; addPhoto then keeps
                // the first ones and shows a message for each extra photo.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Pilih Foto"), REQUEST_GALLERY);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Done();
            }
        });
        RefreshPhotos();
    }

    /**
     * The cap used by every check, by the counter text and by the toast.
     */
    public int maxPhoto() {
        return 5;
    }

    /**
     * For example, 3 photos give "Save (3)" and none gives "Save".
     */
    public String saveLabel(int count) {
        return count > 0 ? "Save (" + count + ")" : "Save";
    }

    /**
     * The photos stay in snapImages2 for the entry screen.
     */
    public void Done() {
        // Broadcasting before finishing lets the listener see the final count.
        sendMessage();
        finish();
    }

    private boolean isFull() {
        if (SessionManager.snapImages2.size() >= maxPhoto()) {
            HeroHelper.pesan(c, "Maksimal " + maxPhoto() + " foto");
            return true;
        }
        return false;
    }

    private void captureImage() {
        // App-specific external storage, which can be unavailable and return null.
        File storagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storagePath == null) {
            HeroHelper.pesan(c, "Penyimpanan tidak tersedia");
            return;
        }
        if (!storagePath.exists()) storagePath.mkdirs();
        // The name has one-second resolution; the file is deleted once it has been read, so old
        // captures do not pile up.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = new File(storagePath, "SNAP_" + timeStamp + ".jpg");
        pathCapture = mediaFile.getAbsolutePath();
        // The authority must match the app's declared FileProvider for a content URI to be
        // returned.
        Uri fileUri = FileProvider.getUriForFile(this, "obbedex.data.sency.obbedex.provider", mediaFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Lets the camera app write the full-size image to that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Catches the exception thrown when no app can handle the capture intent.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            HeroHelper.pesan(c, "Kamera tidak tersedia");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pathCapture", pathCapture);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no pending capture path, a camera result falls through to the final branch and is
        // ignored.
        if (requestCode == REQUEST_CAMERA && pathCapture != null) {
            File file = new File(pathCapture);
            try {
                // A cancelled capture can leave an empty file, so only a non-empty file on
                // RESULT_OK is read.
                if (resultCode == Activity.RESULT_OK && file.length() > 0) {
                    addPhoto(readBytes(new FileInputStream(file)));
                }
            } catch (Exception e) {
                Log.e("snap", String.valueOf(e.getMessage()));
                HeroHelper.pesan(c, "Foto gagal dibaca");
            }
            // The temporary file is deleted whatever the outcome, and the photo lives on only as
            // bytes in the list.
            file.delete();
            pathCapture = null;
        } else if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // Multiple picks arrive as ClipData; a single pick arrives as getData.
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        addPhoto(readBytes(getContentResolver().openInputStream(clip.getItemAt(i).getUri())));
                    }
                } else if (data.getData() != null) {
                    addPhoto(readBytes(getContentResolver().openInputStream(data.getData())));
                }
            } catch (Exception e) {
                Log.e("snap", String.valueOf(e.getMessage()));
                HeroHelper.pesan(c, "Foto gagal dibaca");
            }
        } else {
            // Cancelled or unrelated results change nothing, so there is no refresh and no
            // broadcast.
            return;
        }
        RefreshPhotos();
        sendMessage();
    }

    private void addPhoto(byte[] bytes) {
        if (SessionManager.snapImages2.size() >= maxPhoto()) {
            HeroHelper.pesan(c, "Maksimal " + maxPhoto() + " foto");
            return;
        }
        // tempsnap always holds the most recently added photo.
        SessionManager.tempsnap = bytes;
        SessionManager.snapImages2.add(bytes);
    }

    /**
     * Reads the stream to its end into memory and closes it even if reading fails.
     */
    private static byte[] readBytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * Decodes a preview no wider or taller than about size pixels.
     */
    private static Bitmap decodeSampled(byte[] bytes, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        // Halves while both halved sides stay at least size: a 4000x3000 photo with size 240 goes
        // 1, 2, 4, 8 and stops when 3000/16 = 187 drops below 240, decoding about 500x375.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    public void RefreshPhotos() {
        int count = SessionManager.snapImages2.size();
        lnrThumbs.removeAllViews();
        // 80dp converted to pixels, e.g. 240 at density 3.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView thumb = new ImageView(c);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setImageBitmap(decodeSampled(SessionManager.snapImages2.get(i), size));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dp.
            lp.setMargins(4, 4, 4, 4);
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is fixed when the strip is built; every removal rebuilds the
                    // strip, so the indexes match the list again.
                    RemovePhoto(index);
                }
            });
            lnrThumbs.addView(thumb, lp);
        }
        if (count > 0) {
            // The large preview shows the most recently added photo, sampled to the screen width.
            imgPreview.setImageBitmap(decodeSampled(SessionManager.snapImages2.get(count - 1), getResources().getDisplayMetrics().widthPixels));
        } else {
            imgPreview.setImageDrawable(null);
        }
        tvCount.setText(count + " / " + maxPhoto() + " foto");
        btnSave.setText(saveLabel(count));
    }

    private void RemovePhoto(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setMessage("Hapus foto ini?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list may have shrunk while the dialog was open, so an index past its end
                // removes nothing.
                if (index < SessionManager.snapImages2.size()) {
                    SessionManager.snapImages2.remove(index);
                }
                RefreshPhotos();
                sendMessage();
            }
        });
        builder.setNegativeButton("Tidak", null);
        builder.show();
    }

    private void sendMessage() {
        Intent intent = new Intent("custom-event-aftersnap");
        // The count travels as a String extra under "aftersnap".
        intent.putExtra("aftersnap", String.valueOf(SessionManager.snapImages2.size()));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
