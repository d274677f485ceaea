/*
 * Performs a blocking GET and returns the whole body as text, so it must run off the main thread.
 * Any failure is logged and becomes an empty string.
 */
package obbedex.data.sency.obbedex.Helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET for the mall JSON feeds.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    public HttpHandler() {
    }

    /**
     * Returns the response body, or "" when the request fails (never null).
     */
    public String makeServiceCall(String reqUrl) {
        String response = "";
        HttpURLConnection conn = null;
        try {
            URL url = new URL(reqUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Ten seconds each for connecting and for reading.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getInputStream throws on HTTP status 400 and above, so an error response also ends
            // as "".
            InputStream in = conn.getInputStream();
            response = convertStreamToString(in);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        } finally {
            // The finally releases the connection on both the success and the failure path.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    private String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                // Every line gets a '\n', so the result always ends with a newline and all line
                // endings become '\n'.
                sb.append(line).append('\n');
            }
        } finally {
            is.close();
        }
        return sb.toString();
    }
}
