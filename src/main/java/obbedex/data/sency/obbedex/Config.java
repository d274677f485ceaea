/*
 * Chooses which web-service host the app talks to, and also formats the current time three ways.
 * CheckingConnection starts SendPostReqAsyncTask, whose doInBackground posts an empty form to a
 * time-check endpoint with short timeouts and records the HTTP status. On the UI thread,
 * onPostExecute sets the static URL_ws to the primary host on status 200 or the backup host
 * otherwise. It then stores that host through SessionManager.setLink, so later requests that read
 * sesi.getLink build on it.
 */
package obbedex.data.sency.obbedex;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Activity.BaseApp;
import obbedex.data.sency.obbedex.Helper.SessionManager;

public class Config extends BaseApp {

    public static final String Apps_Version = "2.3";
    /**
     * Probe endpoint; only an HTTP 200 answer from it that also carries valid JSON selects the
     * primary host.
     */
    public static String URL_checking_connection = "http://primary.app.example/ws_porten/porten.asmx/check_time_server?";
    /**
     * Static, so the value onPostExecute writes is shared by every instance and reader; before the
     * probe finishes it holds a full service path, afterwards only a bare host.
     */
    public static String URL_ws = "http://primary.app.example/ws_secure/secure2.asmx/";

    protected SessionManager sesi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sesi = new SessionManager(c);
    }

    @Override
    public void CheckingConnection(){
        // Guards against the probe being started before onCreate has created the session helper.
        if (sesi == null) sesi = new SessionManager(c);

        //Create async task class object
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();

        //start async task
        sendPostReqAsyncTask.execute();
    }

    //Async Task class to handle Http Communications
    class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {

        String status_upload;
        /**
         * Stays 0 when the request or parsing throws, which onPostExecute routes to the backup
         * host.
         */
        int responseCode;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            //make a list to save key and value pairs.
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

            // The list is still empty here, so the log shows the probe URL followed by [].
            Log.d(">>>",URL_checking_connection+nameValuePair);

            HttpClient httpClient = null;
            try {
                BasicHttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 3000;
                // Connecting is bounded at 3 seconds and each wait for data at 5 seconds, so an
                // unreachable primary host falls through to the backup quickly.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                //use a HttpClient to send the request and a HttpResponse instance to receive the response.
                httpClient =  new DefaultHttpClient(httpParameters);
                HttpPost httpPost = new HttpPost(URL_checking_connection);

                //send key and value pairs to HTTPServer.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

                //actually send the request.
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                // The body must be a JSON object holding an "srv" array; otherwise a JSONException
                // skips the status capture below.
                JSONObject jsonObj = new JSONObject(EntityUtils.toString(httpEntity));

                // Getting JSON Array node
                JSONArray serverTimes = jsonObj.getJSONArray("srv");

                // looping through all server time entries
                if (serverTimes != null) {
                    for (int i = 0; i < serverTimes.length(); i++) {
                        JSONObject c = serverTimes.getJSONObject(i);

                        c.getString("time_server");
                    }
                }

                // Recorded only after the body parsed, so a 200 reply with malformed JSON still
                // leaves 0 and picks the backup.
                responseCode = httpResponse.getStatusLine().getStatusCode();

            } catch (ClientProtocolException e) {
                System.out.println("catch >>"+e);
            } catch (IOException e) {
                status_upload = e.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether the request succeeded or threw.
                if (httpClient != null) httpClient.getConnectionManager().shutdown();
            }

            // The returned text is fixed; the host choice depends only on responseCode.
            return "Data Submit Successfully";

        }

        @Override
        protected void onPostExecute(String result){
            super.onPostExecute(result);
            int statusCode = responseCode;
            Log.d("respon", String.valueOf(statusCode));
            // E.g. 200 selects the primary host, while 404, 500 or the default 0 select the
            // backup.
            if(statusCode == HttpStatus.SC_OK){
                URL_ws = "http://primary.app.example";
            }else{
                URL_ws = "http://backup.app.example";
            }
            // Persisting the host lets other screens read it with getLink after this task ends.
            sesi.setLink(URL_ws);
        }
    }

    public static String getTimeRightNow() {
        // Uses a 24-hour clock with the device's default time zone and locale, like the two
        // formatters below.
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mdformat.format(new Date());
    }

    public static String getThisTime() {
        SimpleDateFormat mdformat = new SimpleDateFormat("dd/MM/yyyy");
        return mdformat.format(new Date());

    }
    public static String getThisTimeparam() {
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
        return mdformat.format(new Date());

    }
}
