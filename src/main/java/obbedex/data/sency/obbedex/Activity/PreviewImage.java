/*
 * Shows one image full screen with pinch-zoom and saves it as a PNG in a PORTENT folder on
 * external storage. onCreate reads the link_img extra: the value BITMAP means the image comes from
 * sesi.getImgCapture() decoded by helper.base64ToBitmap, and any other value is loaded with Glide.
 * The button handler follows the same two paths and writes the file in both; only the Glide path
 * also inserts the bitmap into MediaStore and offers sharing, and the share dialog closes the
 * screen on either answer.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PreviewImage extends BaseApp {

    /**
     * Stays "" until onCreate reads the extra; "BITMAP" switches both display and saving to the
     * captured image.
     */
    String link_img = "";

    @BindView(R.id.img_preview)
    ImageView imgPreview;

    @BindView(R.id.imageButton)
    ImageButton imageButton;
    PhotoViewAttacher mAttacher;

    /**
     * MediaStore URI string from the last save, handed to share.
     */
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        ButterKnife.bind(this);

        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // With no extras nothing is shown and no zoom attacher is created.
        if (getIntent().getExtras() != null) {
            link_img = extras.getString("link_img");

            if (link_img.equals("BITMAP")) {
                imgPreview.setImageBitmap(helper.base64ToBitmap(sesi.getImgCapture()));

                mAttacher = new PhotoViewAttacher(imgPreview);

            } else {

                // DiskCacheStrategy.ALL caches both the source data and the decoded result on
                // disk.
                Glide.with(c).load(link_img).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)).into(imgPreview);

                mAttacher = new PhotoViewAttacher(imgPreview);

            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        }
        // Every menu item is reported as handled, so the superclass never sees one.
        return true;
    }

    @OnClick(R.id.imageButton)
    public void onViewClicked() {

        if (!link_img.equals("BITMAP")) {

            // A hand-written Target receives the bitmap; only onResourceReady and getSize do work,
            // and the other lifecycle hooks are empty.
            Glide.with(c)
                    .asBitmap()
                    .load(link_img)
                    .into(new Target<Bitmap>() {
                        @Override
                        public void onLoadStarted(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                            File storageDir = new File(Environment.getExternalStorageDirectory(), "PORTENT");
                            File file = new File(storageDir.getPath() + File.separator + "IMG_" + Config.getThisTimeparam() + ".png");
                            File folder = storageDir;
                            boolean success = true;

                            // mkdir creates only the last folder level; if it fails nothing is
                            // written and no message is passed to helper.pesan.
                            if (!folder.exists())
                                success = folder.mkdir();

                            if (success) {

                                FileOutputStream outputStream = null;
                                boolean saved = false;

                                try {
                                    outputStream = new FileOutputStream(file);
                                    // PNG is lossless, so the quality argument 100 does not change
                                    // the output.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                    saved = true;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    helper.pesan(c, "Failed");
                                } finally {
                                    // The success message, MediaStore insert and share prompt run
                                    // only if the stream was opened and compress completed;
                                    // otherwise the partial file is deleted.
                                    if (outputStream != null) {
                                        try {
                                            outputStream.close();
                                            if (saved) {
                                                helper.pesan(c, "Image saved");
                                                // insertImage stores another copy of the bitmap in
                                                // the media store and returns its content URI
                                                // string, or null if the insert fails; that value
                                                // goes straight to share.
                                                path = MediaStore.Images.Media.insertImage(c.getContentResolver(), bitmap, "", null);
                                                share(path);
                                            } else {
                                                file.delete();
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void getSize(SizeReadyCallback cb) {

                            // Asking for SIZE_ORIGINAL makes Glide decode the image at full size
                            // instead of fitting it to a view.
                            cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);

                        }

                        @Override
                        public void removeCallback(SizeReadyCallback cb) {

                        }

                        @Override
                        public void setRequest(@Nullable Request request) {

                        }

                        @Nullable
                        @Override
                        public Request getRequest() {
                            // setRequest keeps nothing and this returns null, so each tap starts a
                            // fresh load.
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

        } else {

            if (link_img.equals("BITMAP")) {

                File storageDir = new File(Environment.getExternalStorageDirectory(), "PORTENT");
                File file = new File(storageDir.getPath() + File.separator + "IMG_" + Config.getThisTimeparam() + ".png");
                // Names the same folder as storageDir, built from a string path.
                File folder = new File(Environment.getExternalStorageDirectory() + "/PORTENT");
                boolean success = true;

                if (!folder.exists())
                    success = folder.mkdir();

                if (success) {

                    FileOutputStream outputStream = null;
                    boolean saved = false;

                    try {
                        outputStream = new FileOutputStream(file);
                        // The captured image is decoded again from sesi here, not taken from the
                        // image view.
                        helper.base64ToBitmap(sesi.getImgCapture()).compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        saved = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        helper.pesan(c, "Failed");
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                                // This path only writes the file: no MediaStore entry, no share
                                // prompt, and the screen stays open.
                                if (saved) {
                                    helper.pesan(c, "Image saved");
                                } else {
                                    file.delete();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Asks whether to send the saved image to WhatsApp; with cancelling turned off, touching
     * outside or pressing Back does not dismiss it, so the user must pick Yes or No, and both
     * close this screen.
     */
    void share(final String path) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setCancelable(false);
        builder.setMessage("Do you want to share to Whatsapp?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // A null or empty path skips sharing but still closes the screen.
                if (path != null && !path.equals("")) {
                    Uri imageUri = Uri.parse(path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    // setPackage limits the send to the WhatsApp app, so the chooser lists only
                    // its targets.
                    shareIntent.setPackage("com.whatsapp");
                    c.startActivity(Intent.createChooser(shareIntent, "Share your report.."));
                }
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }
}
