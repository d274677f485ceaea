/*
 * Fills a read-only detail screen from static SessionManager fields, so those fields must be set
 * before this activity starts. onCreate binds the views and writes the three text lines. It then
 * cleans the photo list and shows either a no-photo label or a horizontal, page-snapping photo
 * strip with dot indicators.
 */
package obbedex.data.sency.obbedex.Activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Adapter.RecyclerViewAdaptersnapbanner;
import obbedex.data.sency.obbedex.Helper.CirclePagerIndicatorDecoration;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * One work-order minutes record as WOBeritaAcaraList left it in SessionManager: description,
 * creator and time, signer, and its photos (one page each; a tap opens the photo).
 */
public class SnapItemDetail extends BaseApp {
    TextView tvDesc, tvCreate, tvSign, tvNoImage;
    RecyclerView rvImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snap_item_detail);
        getSupportActionBar().setTitle("Berita Acara " + SessionManager.woiddet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvDesc = (TextView) findViewById(R.id.ba_desc);
        tvCreate = (TextView) findViewById(R.id.ba_createby);
        tvSign = (TextView) findViewById(R.id.ba_signby);
        tvNoImage = (TextView) findViewById(R.id.ba_noimage);
        rvImages = (RecyclerView) findViewById(R.id.ba_images);

        tvDesc.setText(SessionManager.BADesc);
        tvCreate.setText("Dibuat oleh : " + SessionManager.BACreateby);
        // An empty signer shows as "-". BASignby must not be null here, because equals is called
        // on it.
        tvSign.setText("Ditandatangani : " + (SessionManager.BASignby.equals("") ? "-" : SessionManager.BASignby));

        // gambar.split(",") of an empty value leaves one empty entry.
        ArrayList<String> images = new ArrayList<>();
        // Null and blank entries are dropped and the rest are trimmed, so a value of " , a.jpg"
        // yields a single page for "a.jpg".
        for (String img : SessionManager.snapImages) {
            if (img != null && !img.trim().equals("")) {
                images.add(img.trim());
            }
        }
        // With no usable photo the strip is hidden rather than shown empty, and no adapter is
        // attached to it.
        if (images.isEmpty()) {
            tvNoImage.setVisibility(View.VISIBLE);
            rvImages.setVisibility(View.GONE);
        } else {
            tvNoImage.setVisibility(View.GONE);
            rvImages.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.HORIZONTAL, false));
            rvImages.setAdapter(new RecyclerViewAdaptersnapbanner(c, images));
            // PagerSnapHelper makes each fling settle on a whole photo.
            // CirclePagerIndicatorDecoration relies on this, because it reads the first completely
            // visible item as the current page.
            new PagerSnapHelper().attachToRecyclerView(rvImages);
            rvImages.addItemDecoration(new CirclePagerIndicatorDecoration());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow only finishes this screen, which returns to whatever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
