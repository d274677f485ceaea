/*
 * Shows one image full screen, loaded with Glide as a bitmap and fit-centred in the view. A
 * non-empty SessionManager.tempdigitalimage takes priority. Otherwise the "vcard" string extra of
 * the launching intent is used, and with neither the view stays blank.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class ImagePopup extends AppCompatActivity {
    ImageView img;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_popup);
        mContext = this;
        img = findViewById(R.id.imgpopup);
        // tempdigitalimage must be non-null here, since equals is called on it.
        if(!SessionManager.tempdigitalimage.equals("")){
            Glide.with(mContext)
                    .asBitmap()
                    .load(SessionManager.tempdigitalimage)
                    .apply(new RequestOptions().fitCenter())
                    .into(img);
        }
        else{
            Bundle extras = getIntent().getExtras();
            // Extras are absent when the activity is started without any, so the lookup is
            // guarded.
            if (getIntent().getExtras() != null) {
                String url_image = extras.getString("vcard");


                if (url_image != null) {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(url_image)
                            .apply(new RequestOptions().fitCenter())
                            .into(img);
                }

            }
        }

    }
}
