/*
 * Base activity that gives subclasses a full-screen helper and one isPermissionGranted hook, fed
 * from permission results.
 */
package obbedex.data.sency.obbedex.collage;

import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Removes the title bar and sets the fullscreen window flag. requestWindowFeature must run
     * before setContentView, or Android throws.
     */
    public void makeFullScreen(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 52 is forwarded, and only its first permission.
        switch (requestCode){
            case 52:
                // A cancelled request delivers empty arrays, so both arrays are checked before
                // index 0 is read.
                if (grantResults.length > 0 && permissions.length > 0) {
                    isPermissionGranted(grantResults[0]==PackageManager.PERMISSION_GRANTED,permissions[0]);
                }
                break;

        }
    }

    /**
     * Empty by default. Subclasses override it to react to the grant result for request 52.
     */
    public void isPermissionGranted(boolean granted,String permission){

    }
}
