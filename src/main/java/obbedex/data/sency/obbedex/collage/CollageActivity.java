/*
 * Lets the user pick images and passes them on according to how many were picked. onCreate sets up
 * the picker singleton and opens ImageGridActivity at once with request code 100, and show opens
 * it the same way. onActivityResult collects the picked paths into mSelected. Two or more go to
 * PuzzleViewActivity under KEY_DATA_RESULT, and a single path is stored in
 * SessionManager.imagePath with result code 999. The activity finishes in every case.
 */
package obbedex.data.sency.obbedex.collage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class CollageActivity extends AppCompatActivity {

    /**
     * Extra key under which the list of selected paths is passed to PuzzleViewActivity.
     */
    public static final String KEY_DATA_RESULT = "KEY_DATA_RESULT";

    private ImagePicker imagePicker;
    ArrayList<ImageItem> images = null;
    public ArrayList<String> mSelected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        getSupportActionBar().setTitle("Create Post");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ImagePicker is a shared singleton, so its settings are applied here before the grid
        // opens: multi-select, a camera tile, no crop, and Glide loading.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setImageLoader(new GlideImageLoader());

        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, 100);



    }

    /**
     * Reopens the grid and passes the last picked items as the IMAGES extra.
     */
    public void show(View view) {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, such as backing out of the picker, only finishes the activity.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                for (int i = 0; i < images.size(); i++) {
                    mSelected.add(images.get(i).path);
                }
            } else {
                Toast.makeText(this, "no data", Toast.LENGTH_SHORT).show();
            }

            // Example: three picked paths open the collage screen, one path becomes
            // SessionManager.imagePath with result 999 for the caller, and no paths only finishes.
            if (mSelected.size()>1) {
                Intent intent = new Intent(CollageActivity.this, PuzzleViewActivity.class);
                intent.putStringArrayListExtra(KEY_DATA_RESULT, mSelected);
                startActivity(intent);
            }else if (!mSelected.isEmpty()) {
                SessionManager.imagePath = mSelected.get(0);
                Intent intent = new Intent();
                setResult(999,intent);
            }

            finish();
        } else {
            finish();
        }
    }
}
