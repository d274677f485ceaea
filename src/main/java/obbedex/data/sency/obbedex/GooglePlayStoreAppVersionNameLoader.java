/*
 * Runs as an AsyncTask. doInBackground downloads the store page for this app's package name and
 * extracts the text of its softwareVersion element. onPostExecute, on the main thread, compares
 * that text with the installed versionName and calls the listener once with the result.
 */
package obbedex.data.sency.obbedex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version name of the app's store listing and tells the listener whether it is newer
 * than the installed one. Any failure (no connection, no version on the page) reports false.
 */
public class GooglePlayStoreAppVersionNameLoader extends AsyncTask<String, Void, String> {

    /**
     * The \s* on each side trims whitespace around the version text. The lazy group stops at the
     * first '<'.
     */
    private static final Pattern VERSION = Pattern.compile("<div itemprop=\"softwareVersion\">\\s*([^<]*?)\\s*</div>");
    private Context context;
    private WSCallerVersionListener mWsCallerVersionListener;

    public GooglePlayStoreAppVersionNameLoader(Context context, WSCallerVersionListener callback) {
        this.context = context;
        this.mWsCallerVersionListener = callback;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            URL url = new URL("http://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connecting and reading each time out after five seconds. A timeout ends in the catch
            // and a null result.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            StringBuilder page = new StringBuilder();
            // try-with-resources closes the stream, and the finally disconnects even when reading
            // throws.
            try (InputStream in = conn.getInputStream()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    page.append(line).append('\n');
                }
            } finally {
                conn.disconnect();
            }
            // Only the first match on the page is used.
            Matcher m = VERSION.matcher(page);
            if (m.find()) {
                return m.group(1);
            }
        } catch (Exception e) {
            Log.e("VersionLoader", String.valueOf(e.getMessage()));
        }
        return null;
    }

    @Override
    protected void onPostExecute(String storeVersion) {
        boolean newer = false;
        // A null or empty store version skips the comparison and reports false.
        if (storeVersion != null && !storeVersion.equals("")) {
            try {
                String installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // Example: store "2.10" against installed "2.9" ties on 2, then compares 10 with
                // 9, so newer is true.
                newer = compareVersion(storeVersion, installed) > 0;
            } catch (PackageManager.NameNotFoundException e) {
                newer = false;
            }
        }
        // Called once per run, with false on every failure path.
        mWsCallerVersionListener.onGetResponse(newer);
    }

    /**
     * Compares dotted version names part by part as numbers ("2.10" > "2.9"); a missing part
     * counts as 0 and the non-digits of a part are ignored.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        // A null installed name splits into no parts, so each store part is compared with 0.
        String[] pb = b == null ? new String[0] : b.split("\\.");
        // Example: "1.2.0" against "1.2" ties on 1 and on 2, then compares 0 with the missing
        // part, also 0, and returns 0 for equal.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length ? number(pa[i]) : 0;
            long y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        // Non-digits are stripped, so "3b" reads as 3 and "beta" reads as 0.
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.equals("")) {
            return 0;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException e) {
            // A digit run too long for a long reads as 0 instead of throwing.
            return 0;
        }
    }
}
