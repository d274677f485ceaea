/*
 * Stateless static helpers that the screens call directly: a connectivity check, a short toast,
 * Base64 conversion of bitmaps in both directions, the screen size in pixels and an MD5 hex
 * digest.
 */
package obbedex.data.sency.obbedex.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;

/**
 * Small helpers shared by the screens: connectivity, toasts, Base64 images, screen size, md5.
 */
public class HeroHelper {

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network or it is not yet connected.
        return netInfo != null && netInfo.isConnected();
    }

    public static void pesan(Context context, String pesan) {
        Toast.makeText(context, pesan, Toast.LENGTH_SHORT).show();
    }

    public static Bitmap base64ToBitmap(String b64) {
        byte[] imageAsBytes = Base64.decode(b64.getBytes(), Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image. b64 must not be
        // null.
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Always JPEG at quality 100, so transparency is lost and a round trip through
        // base64ToBitmap gives an opaque image. Base64.DEFAULT inserts line breaks into the text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public static int getScreenResolutionWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenResolutionHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so each byte gives exactly two
                // lowercase hex digits and the result is 32 characters long.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Returns "" instead of throwing if s is null or the digest cannot be computed.
            return "";
        }
    }
}
