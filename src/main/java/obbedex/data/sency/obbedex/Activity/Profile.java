/*
 * Shows the signed-in user's profile card. onCreate first fills the views from values cached on
 * sesi, then GetProfile fetches fresh data in the background. On the UI thread, the fetch saves
 * each field back to sesi before redrawing the same views from it. Fields are read by tag from
 * each mst_jabatan element of the XML reply through getNode, which turns a lookup failure into an
 * empty string. Because fresh values are stored on sesi, the next visit shows them at once, before
 * any request returns.
 */
package obbedex.data.sency.obbedex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class Profile extends BaseApp{

    private static final String downloadURL_logout = "/ws_secure/secure2.asmx/logout?";
    /**
     * Path appended to sesi.getLink(); it ends with '?' so the encoded query string can be
     * concatenated directly after it.
     */
    public static String URL_Profile = "/ws_porten/porten.asmx/profile_view_sc_rev?";

    /**
     * These fields are package-private so Profile_ViewBinding can assign them directly; they stay
     * null until ButterKnife.bind runs.
     */
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.profile_name)
    TextView profileName;
    @BindView(R.id.profile_dept)
    TextView profileDept;
    @BindView(R.id.profile_jab)
    TextView profileJab;
    @BindView(R.id.profile_nrk)
    TextView profileNrk;
    @BindView(R.id.profile_qr)
    ImageView profileQr;
    @BindView(R.id.rlprofile)
    RelativeLayout rlprof;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.scrollView1)
    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Binding must follow setContentView, because the views are looked up in the layout that
        // call just inflated.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("");
        profileName.setText(sesi.getNama());
        profileNrk.setText(sesi.getNik());
        // Each cached value is applied only when non-empty, so a first visit with nothing stored
        // keeps the layout's own defaults.
        if (!sesi.getNamaDept().equals(""))
        profileDept.setText(sesi.getNamaDept());
        if (!sesi.getImgProfile().equals(""))
            profileImage.setImageBitmap(helper.base64ToBitmap(sesi.getImgProfile()));
        if (!sesi.getQRProfile().equals(""))
            Glide.with(c).asBitmap().load(sesi.getQRProfile()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(profileQr);
        if (!sesi.getBackProfile().equals(""))
            Glide.with(c).asBitmap().load(sesi.getBackProfile()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView4);
        if (!sesi.getNamaJab().equals(""))
            profileJab.setText(sesi.getNamaJab());
        // An unparseable color string makes parseColor throw IllegalArgumentException; catching it
        // lets the screen open with the default background.
        if (!sesi.getBackColor().equals(""))
            try {
                rlprof.setBackgroundColor(Color.parseColor(sesi.getBackColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        // The network refresh starts after the cached values are shown; its result arrives later
        // and overwrites them.
        GetProfile();
        // OR keeps the view's existing paint flags and adds only the underline.
        profileJab.setPaintFlags(profileJab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Runs one asynchronous fetch of the profile XML; the local task class keeps nodelist as the
     * state handed from the worker thread to onPostExecute.
     */
    private void GetProfile() {
        class DownloadXML extends AsyncTask<String, Void, Void> {
            /**
             * Stays null if any step of the download or parse throws, and then onPostExecute
             * changes nothing.
             */
            NodeList nodelist;
            ProgressDialog ProgressDialogdialog;

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Void doInBackground(String... args) {
                try {
                    List<NameValuePair> paraApi = new ArrayList<NameValuePair>();

                    // The session's NIK is sent as userid; for a value 123 the encoded query
                    // becomes userid=123.
                    paraApi.add(new BasicNameValuePair("userid", sesi.getNik()));

                    String paramString = "";

                    paramString += URLEncodedUtils.format(paraApi, "utf-8");

                    // Resulting URL is link, then path, then the encoded query; the empty string
                    // literal adds nothing.
                    URL url = new URL(sesi.getLink() + URL_Profile+""+paramString);

                    System.out.println(">>>"+url);

                    DocumentBuilderFactory factory = DocumentBuilderFactory
                            .newInstance();

                    DocumentBuilder builder = factory.newDocumentBuilder();
                    URLConnection conn = url.openConnection();

                    // Connecting and reading each give up after 3000 ms, and the resulting
                    // exception is handled by the catch below.
                    conn.setConnectTimeout(3000);

                    conn.setReadTimeout(3000);

                    InputStream in = conn.getInputStream();
                    Document doc;
                    // The stream is closed in finally so it is released even when parsing throws.
                    try {
                        doc = builder.parse(new InputSource(in));
                    } finally {
                        in.close();
                    }

                    // normalize text representation
                    doc.getDocumentElement().normalize();

                    // Only elements named mst_jabatan are read; an empty list leaves the screen as
                    // onCreate drew it.
                    nodelist = doc.getElementsByTagName("mst_jabatan");

                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {

                try {
                    if (nodelist != null) {

                        // Each matching element overwrites the same session fields, so with
                        // several elements the last one wins.
                        for (int i = 0; i < nodelist.getLength(); i++) {

                            Node node = nodelist.item(i);

                            if (node.getNodeType() == Node.ELEMENT_NODE) {

                                Element codeElement = (Element) node;

                                // Values are written to sesi first and the views then read them
                                // back, so the screen and the cache hold the same values.
                                sesi.setQRProfile(getNode("barcode_img", codeElement));
                                sesi.setImgProfile(getNode("face_img", codeElement));
                                sesi.setNamaDept(getNode("nmdepar", codeElement));
                                sesi.setNamaJab(getNode("nmjabat", codeElement));
                                sesi.setBackProfile(getNode("id_card_bg", codeElement));
                                sesi.setBackColor(getNode("id_card_color", codeElement));
                                sesi.setQRVcard(getNode("barcode_vcard", codeElement));
                                // Unlike onCreate, no empty check is made here, so a missing tag
                                // sets the text to the empty string returned by getNode.
                                profileDept.setText(sesi.getNamaDept());
                                profileImage.setImageBitmap(helper.base64ToBitmap(sesi.getImgProfile()));
                                Glide.with(c).asBitmap().load(sesi.getQRProfile()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(profileQr);
                                Glide.with(c).asBitmap().load(sesi.getBackProfile()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView4);
                                profileJab.setText(sesi.getNamaJab());
                                // A bad or empty color makes parseColor throw; the outer catch
                                // then skips any remaining elements, while the fields already
                                // saved for this one stay in sesi.
                                rlprof.setBackgroundColor(Color.parseColor(sesi.getBackColor()));

                            }

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        DownloadXML downloadXML = new DownloadXML();
        downloadXML.execute();
    }

    /**
     * Returns the value of the first child node of the first sTag element under eElement; a
     * missing tag or a tag with no children raises an exception that becomes an empty string.
     */
    private static String getNode(String sTag, Element eElement) {
        try {
            Node nValue = eElement.getElementsByTagName(sTag).item(0).getChildNodes().item(0);
            return nValue.getNodeValue();
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated vCard menu be displayed.
        getMenuInflater().inflate(R.menu.vcard_menu, menu);
        if (menu instanceof MenuBuilder) {
            final MenuBuilder m = (MenuBuilder) menu;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.vcard_id) {
            // Resets SessionManager.tempdigitalimage before opening ImagePopup, then passes the
            // cached vCard QR value under the extra key vcard.
            SessionManager.tempdigitalimage = "";
            Intent intent = new Intent(c, ImagePopup.class);
            intent.putExtra("vcard", sesi.getQRVcard());
            c.startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

}
