package obbedex.data.sency.obbedex.Activity;

import android.content.Intent;
import android.os.Bundle;

import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;

/**
 * Photo grid for a MOD post: two to four photos into SessionManager.snapImages2, then on to
 * ImageFrameActivity, which frames them into SessionManager.imageMOD for Post. Coming back from
 * the frame (ImageFrameActivity starts this screen again) keeps the photos for changing.
 */
public class SnapImageActivityMOD extends SnapImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("PhotoGrid");
    }

    @Override
    public int maxPhoto() {
        return 4;
    }

    @Override
    public String saveLabel(int count) {
        return "Next (" + count + ")";
    }

    @Override
    public void Done() {
        if (SessionManager.snapImages2.size() < 2) {
            HeroHelper.pesan(c, "Pilih minimal 2 foto");
            return;
        }
        startActivity(new Intent(c, ImageFrameActivity.class));
        finish();
    }
}
