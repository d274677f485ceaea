/*
 * Keeps the latest Firebase registration token, logging it and storing it in a public static field
 * other code can read.
 */
package obbedex.data.sency.obbedex.Service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
    public static String token;
    @Override
    public void onNewToken(String tokennya) {
        super.onNewToken(tokennya);
        Log.e("TOKEN", tokennya);

        token = tokennya;
    }




}
