/*
 * Shows the card image held as Base64 in the static SessionManager.bdayimage. The image is decoded
 * once in onCreate into the card bitmap, which the share button reuses. A bad or missing image
 * closes the screen before any view is filled.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

import uk.co.senab.photoview.PhotoView;

/**
 * The birthday card made by create_image_JSON (Base64 image in SessionManager.bdayimage), zoomable,
 * with a button that shares it.
 */
public class BirthdayImage extends BaseApp {

    PhotoView imgBday;
    Button btnShare;
    Bitmap card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_image);
        setTitle("Birthday Card");
        imgBday = (PhotoView) findViewById(R.id.img_bday);
        btnShare = (Button) findViewById(R.id.btn_share_bday);

        // A decoding exception and a null result are both treated as an invalid image.
        try {
            card = helper.base64ToBitmap(SessionManager.bdayimage);
        } catch (Exception e) {
            card = null;
        }
        if (card == null) {
            helper.pesan(c, "Gambar tidak valid");
            finish();
            // Returning here keeps the share listener from being set on a screen that is closing.
            return;
        }
        imgBday.setImageBitmap(card);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The same cache file is overwritten on every share.
                    File file = new File(getCacheDir(), "birthday_card.png");
                    FileOutputStream out = new FileOutputStream(file);
                    card.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // FileProvider.getUriForFile throws unless an authority with this exact name
                    // is declared and covers the cache folder; the catch below then shows the
                    // message.
                    Uri uri = FileProvider.getUriForFile(c, getPackageName() + ".provider", file);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/png");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the receiving app read the content URI without needing a storage
                    // permission.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Kirim kartu ucapan"));
                } catch (Exception e) {
                    helper.pesan(c, e.getMessage());
                }
            }
        });
    }
}
