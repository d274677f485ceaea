package obbedex.data.sency.obbedex.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;

/**
 * Base of the app's screens: the session, the local database, the helpers, the permission check,
 * the connection check and the calls that several screens share.
 */
public class BaseApp extends AppCompatActivity {

    public Context c = this;
    public SessionManager sesi;
    public SecureOpenHelper db;
    public HeroHelper helper = new HeroHelper();
    public String[] permissions_new = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    public String[] permissions_old = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    public String upload_ket, upload_status1;

    private String url_push = "/ws_secure/secure2.asmx/push_notif?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sesi = new SessionManager(this);
        db = new SecureOpenHelper(this);
    }

    /**
     * Sets the session's base link: the primary host when its time service answers, else the
     * backup host (Config's check). Until the check answers, a first start uses the primary host.
     */
    public void CheckingConnection() {
        if (sesi.getLink().equals("")) {
            sesi.setLink("http://primary.app.example");
        }
        Config config = new Config();
        config.c = this;
        config.CheckingConnection();
    }

    /**
     * Asks for the permissions of this Android version that are not granted yet; the screens
     * check them again before using files (MainMenu then calls getFilePaths()).
     */
    public void cekpermission() {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? permissions_new : permissions_old;
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(c, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (!needed.isEmpty()) {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), 1);
        }
    }

    /**
     * Makes the folders the screens save pictures into.
     */
    public void getFilePaths() {
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures != null && !pictures.exists()) {
            pictures.mkdirs();
        }
    }

    /**
     * The body's lines, each followed by "\n"; "Error" when it can't be read.
     */
    public String request(HttpResponse response) {
        String result = "";
        InputStream in = null;
        try {
            in = response.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder str = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line + "\n");
                upload_ket = line;
            }
            result = str.toString();
            upload_status1 = result;
        } catch (Exception ex) {
            result = "Error";
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Opens the upload screen, which sends the checks waiting in the local outbox.
     */
    public void Upload() {
        if (!db.ListChecked("N").isEmpty() && HeroHelper.isOnline(c)) {
            startActivity(new Intent(c, Upload.class));
        }
    }

    /**
     * Tells a report's poster of a change through the backend.
     */
    public void PushNotif(final String idtrans, final String waktu, final String nama, final String pesan,
                          final String nikTo, final String dept, final String proj, final String nikFrom) {
        final String url = sesi.getLink() + url_push;
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("idtrans", idtrans));
                nameValuePairs.add(new BasicNameValuePair("waktu", waktu));
                nameValuePairs.add(new BasicNameValuePair("nama", nama));
                nameValuePairs.add(new BasicNameValuePair("pesan", pesan));
                nameValuePairs.add(new BasicNameValuePair("nik_to", nikTo));
                nameValuePairs.add(new BasicNameValuePair("dept", dept));
                nameValuePairs.add(new BasicNameValuePair("proj", proj));
                nameValuePairs.add(new BasicNameValuePair("nik_from", nikFrom));
                try {
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    return request(new DefaultHttpClient().execute(httpPost));
                } catch (Exception e) {
                    return "Error";
                }
            }
        }.execute();
    }
}
