/*
 * Shows the detail of one message and refreshes it from a web service. onCreate reads the message
 * fields from the launching intent and decrements the shared SessionManager.messagecount. When the
 * id_msgNotif extra is "Y", it needs helper.isOnline(c) to be true and fetches with a progress
 * dialog; otherwise it shows the extras at once and refreshes when online. GetInbox runs an
 * AsyncTask that sends a GET request and parses the XML reply into rows. On the UI thread it then
 * replaces the stored record through db, fills the views from the first row, loads the image with
 * Glide and calls Upload(). NotifLoading is shared by the dialog and by onBackPressed.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class NotificationDetail extends BaseApp {

    @BindView(R.id.judul)
    TextView judul;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.img_konten)
    ImageView imgKonten;
    @BindView(R.id.konten)
    TextView konten;

    /**
     * Filled from the intent extras; sJudul and sImg are overwritten after a successful fetch, and
     * sJudul and sKonten are the fallback text when the fetch yields no rows or throws.
     */
    String sJudul, sKonten, sImg, sMsgPengirim, sMsgWaktu,sId_msg;
    /**
     * Appended to sesi.getLink(); the trailing "?" lets the encoded query follow directly, e.g.
     * keyword "12" gives ".../load_blast_msg?keyword=12".
     */
    private String URL_blast = "/ws_karyawan/ws_karyawan.asmx/load_blast_msg?";

    /**
     * Set by prosesXML on the background thread once a vw_data element yields at least one known
     * field, and read in onPostExecute; it stays null when no such row was ever parsed.
     */
    ArrayList<HashMap<String, String>> dataInbox;
    /**
     * Pixel height of the last bitmap Glide delivered, compared against 648 in onResourceReady.
     */
    int imageHeight = 0;

    /**
     * True only when id_msgNotif is "Y" and the device was online; it decides whether the progress
     * dialog shows and where back navigation goes.
     */
    Boolean NotifLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);
        ButterKnife.bind(this);

        final Bundle extras = getIntent().getExtras();


        // Guarded so the shared counter never goes below zero: 1 becomes 0, and 0 stays 0; this
        // runs even when there are no extras.
        if (SessionManager.messagecount > 0){
            SessionManager.messagecount -= 1;
        }

        // With no extras nothing is read or fetched, so the views keep their layout defaults.
        if (getIntent().getExtras() != null) {
            sJudul = extras.getString("judul");
            sKonten = extras.getString("konten");
            sImg = extras.getString("imgkonten");
            sMsgPengirim = extras.getString("msg_name");
            sMsgWaktu = extras.getString("msg_time");
            sId_msg = extras.getString("idtrans");

            // If id_msgNotif is absent, the screen shows nothing from the extras and no fetch
            // starts.
            if (extras.getString("id_msgNotif") != null) {
                if (extras.getString("id_msgNotif").equals("Y")) {
                    // In the "Y" path the extras text is never shown, so when offline the screen
                    // closes after the warning instead of staying blank.
                    if (helper.isOnline(c)) {
                        NotifLoading = true;
                        GetInbox(sId_msg);
                    } else {
                        helper.pesan(c, "Connection unstable");
                        finish();
                    }
                } else {
                    // The extras text shows at once; when offline it stays, and when online the
                    // fetch may replace it.
                    judul.setText(sJudul);
                    konten.setText(sKonten);
                    if (helper.isOnline(c)) {
                        GetInbox(sId_msg);
                    }
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // When the "Y" fetch path was taken, back opens MainMenu before this screen closes;
        // otherwise it only closes.
        if (NotifLoading == false) {
            finish();
        } else {
            startActivity(new Intent(c, MainMenu.class));
            finish();
        }
    }

    @OnClick(R.id.img_konten)
    public void onViewClicked() {

        // Passes the fixed marker "BITMAP" under link_img rather than sImg; the loaded bitmap was
        // earlier handed to sesi.setImgCapture as base64.
        Intent intent = new Intent(c,PreviewImage.class);
        intent.putExtra("link_img","BITMAP");
        startActivity(intent);
    }


    /**
     * keyword receives sId_msg from onCreate and is sent as the keyword query parameter; the local
     * task class captures it.
     */
    public void GetInbox(String keyword) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {
            /**
             * dataLoad holds the parsed row count as text; status_upload becomes non-null when the
             * request or the parse fails.
             */
            String dataLoad;
            String status_upload;
            /**
             * Created for every task but shown and dismissed only when NotifLoading is true.
             */
            ProgressDialog dialog = new ProgressDialog(c);
            /**
             * Set to true when the reply has no vw_data elements at all.
             */
            Boolean isNullData = false;

            @Override
            protected ArrayList<HashMap<String,String>> doInBackground(Void... voids) {
                // Starts empty so a failure before parsing returns an empty list rather than null.
                ArrayList<HashMap<String,String>> rows = new ArrayList<>();
                try {
                    List<NameValuePair> pairs = new LinkedList<>();
                    pairs.add(new BasicNameValuePair("keyword", keyword));
                    // Produces "keyword=<value>" with URL encoding, e.g. "A&B" becomes
                    // "keyword=A%26B".
                    String paramString = URLEncodedUtils.format(pairs, "utf-8");
                    String link = sesi.getLink() + URL_blast + paramString;

                    Log.d(">>", String.valueOf(new URL(link)));
                    URL url = new URL(link);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Three-second connect and read limits; a timeout raises an IOException, which
                    // is caught below and recorded in status_upload.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    // try-with-resources closes the stream, and the finally block disconnects even
                    // when prosesXML throws.
                    try (InputStream in = conn.getInputStream()) {
                        rows = prosesXML(in);
                    } finally {
                        conn.disconnect();
                    }

                    dataLoad = String.valueOf(rows.size());
                }
                catch (ClientProtocolException e) {
                    // Each catch records the error in status_upload, which onPostExecute turns
                    // into a warning; rows then stays the empty list.
                    System.out.println("catch >>"+e);
                    status_upload = e.toString();
                }
                catch (IOException e) {
                    System.out.println("catch e status user>>"+e);
                    status_upload = e.toString();
                }
                catch (Exception e){
                    e.printStackTrace();
                    status_upload = e.toString();
                }
                return rows;
            }
            @Override
            protected void onPreExecute() {
                // Runs on the UI thread before doInBackground starts.
                if (NotifLoading == true) {
                    dialog.setMessage("Wait");
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
            @Override
            protected void onPostExecute(ArrayList<HashMap<String,String>> rows) {
                if (NotifLoading == true) {
                    dialog.dismiss();
                }
                // The warning does not stop processing; the fields below still decide what is
                // shown.
                if (status_upload != null) {
                    helper.pesan(c, "Connection unstable");
                }
                try {
                    // Only the first row is used, taken from the dataInbox field rather than from
                    // the rows argument.
                    if (dataInbox != null) {
                        // The stored record with this recordid is deleted first, and the insert
                        // and screen update happen only when deleteNotif returns "Y"; the new
                        // record gets the current time, the "notif_blast" marker and "(R)", with
                        // the other columns empty.
                        if (db.deleteNotif(dataInbox.get(0).get("recordid")).equals("Y")) {
                            db.insertNotif(dataInbox.get(0).get("recordid"), dataInbox.get(0).get("imglink"),
                                    Config.getTimeRightNow(),"",
                                    dataInbox.get(0).get("subject"),
                                    dataInbox.get(0).get("msgtext"),
                                            "", "", "", "notif_blast", "(R)");

                            final String img = dataInbox.get(0).get("imglink");
                            sImg = img;
                            judul.setText(dataInbox.get(0).get("subject"));
                            sJudul = dataInbox.get(0).get("subject");
                            konten.setText(dataInbox.get(0).get("msgtext"));
                            // Two lines: "Oleh : " followed by nama, then createtime.
                            desc.setText("Oleh : " + dataInbox.get(0).get("nama") + "\n" + dataInbox.get(0).get("createtime"));

                            try {
                                // Glide errors at setup are logged below; the text views are
                                // already filled by then.
                                Glide.with(c)
                                        .asBitmap()
                                        .load(img)
                                        .into(new Target<Bitmap>() {
                                            @Override
                                            public void onLoadStarted(Drawable placeholder) {
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable errorDrawable) {
                                            }

                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                                // Because getSize asks for SIZE_ORIGINAL, this is
                                                // the source pixel height, not a scaled one.
                                                imageHeight = resource.getHeight();
                                                // tall images are capped in height and centered
                                                if (!img.equals("") && imageHeight > 648) {
                                                    imgKonten.getLayoutParams().height = 550;
                                                    imgKonten.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                    imgKonten.setImageBitmap(resource);
                                                    imgKonten.setVisibility(View.VISIBLE);

                                                    // Both branches store a base64 copy through
                                                    // sesi.setImgCapture, which the preview screen
                                                    // opened from onViewClicked is launched without.
                                                    sesi.setImgCapture(helper.bitmapToBase64(resource));
                                                }else {
                                                    imgKonten.setScaleType(ImageView.ScaleType.FIT_START);
                                                    imgKonten.setImageBitmap(resource);
                                                    imgKonten.setVisibility(View.VISIBLE);
                                                    sesi.setImgCapture(helper.bitmapToBase64(resource));
                                                }
                                            }

                                            @Override
                                            public void onLoadCleared(Drawable placeholder) {
                                            }

                                            @Override
                                            public void getSize(SizeReadyCallback cb) {
                                                // Reports no target size, so Glide decodes the
                                                // bitmap at its original dimensions.
                                                cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                                            }

                                            @Override
                                            public void removeCallback(SizeReadyCallback cb) {
                                            }

                                            @Override
                                            public void setRequest(Request request) {
                                            }

                                            @Override
                                            public Request getRequest() {
                                                return null;
                                            }

                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onStop() {

                                            }

                                            @Override
                                            public void onDestroy() {

                                            }
                                        });
                            } catch (Exception e) {
                                // Only logged; Upload() still runs afterwards.
                                Log.d(">>", String.valueOf(e));
                            }
                        }
                    }else {
                        // No parsed rows: the views show the extras text, which in the "Y" path
                        // may be null.
                        judul.setText(sJudul);
                        konten.setText(sKonten);
                    }
                    // Runs after either branch, but only if nothing above threw.
                    Upload();
                } catch (Exception e) {
                    // Any exception falls back to the extras text and skips Upload().
                    Log.d("aaaa>>", e.toString());
                    judul.setText(sJudul);
                    konten.setText(sKonten);
                }
            }
            /**
             * Builds a DOM from the whole stream and collects vw_data elements at any depth under
             * the root.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream xml) throws Exception {
                Document docXML = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
                NodeList nodeList = docXML.getDocumentElement().getElementsByTagName("vw_data");

                if (nodeList.getLength()== 0){
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> rows = new ArrayList<>();

                for(int a=0; a<nodeList.getLength();a++){
                    Node node = nodeList.item(a);
                    NodeList children = node.getChildNodes();
                    HashMap<String, String> datamap = new HashMap<>();
                    // Only six child names are matched, case-insensitively; text nodes and other
                    // elements are skipped, and a repeated name keeps its last value.
                    for(int b=0;b<children.getLength();b++){
                        Node child = children.item(b);

                        if (child.getNodeName().equalsIgnoreCase("recordid")){
                            String recordid = child.getTextContent();
                            datamap.put("recordid",recordid);
                        } else if (child.getNodeName().equalsIgnoreCase("nama")){
                            String nama = child.getTextContent();
                            datamap.put("nama",nama);
                        } else if (child.getNodeName().equalsIgnoreCase("createtime")){
                            String createTime = child.getTextContent();
                            datamap.put("createtime",createTime);
                        } else if (child.getNodeName().equalsIgnoreCase("subject")){
                            String subject = child.getTextContent();
                            datamap.put("subject",subject);
                        } else if (child.getNodeName().equalsIgnoreCase("msgtext")){
                            String msgtext = child.getTextContent();
                            datamap.put("msgtext",msgtext);
                        } else if (child.getNodeName().equalsIgnoreCase("imglink")){
                            String imgLink = child.getTextContent();
                            datamap.put("imglink",imgLink);
                        }
                    }
                    // A vw_data element with none of the six names is dropped, so two elements
                    // with one empty give one row; dataInbox then refers to this same list.
                    if (!datamap.isEmpty()) {
                        rows.add(datamap);
                        dataInbox = rows;
                    }
                }
                return rows;
            }
        }
        // A new task is built on each call, since an AsyncTask can execute only once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();

    }
}
