/*
 * Loads the image at the link_img extra into a zoomable PhotoView with Glide. Without that extra
 * it shows a toast and closes at once.
 */
package obbedex.data.sency.obbedex.Activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;

import obbedex.data.sency.obbedex.R;

import uk.co.senab.photoview.PhotoView;

/**
 * One picture from the link_img URL, pinch-zoomable.
 */
public class ZoomImage extends BaseApp {

    PhotoView imgZoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        imgZoom = (PhotoView) findViewById(R.id.img_zoom);

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a bundle without link_img both take the error branch.
        if (extras != null && extras.getString("link_img") != null) {
            Glide.with(c).load(extras.getString("link_img")).into(imgZoom);
        } else {
            helper.pesan(c, "Image not found");
            finish();
        }
    }
}
