/*
 * Binds a list of row maps, one HashMap of string fields per card, to a RecyclerView and grows
 * that list page by page from an XML web service. onBindViewHolder fills each card and, when the
 * last row is bound, calls LoadMore. LoadMore's task builds a query from the filters given to the
 * constructor and that row's idtrans, parses the reply, appends the rows to dataReport and
 * refreshes the list. Tapping a card calls LoadDetailMOD, whose task fetches one record's detail
 * XML and opens DetailMOD with its fields as Intent extras. The paging flags loadingMore and
 * dataLoadMore are shared between binding and the paging task, and both tasks build their URLs on
 * the base link from SessionManager.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.ClientProtocolException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.DetailMOD;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.Parameter;
import obbedex.data.sency.obbedex.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MODAdapter extends RecyclerView.Adapter<MODAdapter.NotifViewHolder>  {

    /**
     * Replaced by the parent's context in onCreateViewHolder; both tasks use it for their dialogs
     * and SessionManager, and LoadDetailMOD also uses it to start DetailMOD.
     */
    Context context;
    /**
     * The caller's list object itself is kept, so rows appended by LoadMore also appear in the
     * list the caller holds.
     */
    ArrayList<HashMap<String, String>> dataReport;
    /**
     * Path appended to the session link for the single-record detail request; LoadDetailMOD
     * finishes the query with idtrans=.
     */
    private static final String downloadURL = "/ws_secure/secure2.asmx/get_detail_mod?";
    /**
     * getID through Img are set from the tapped row on each click, and getID is what LoadDetailMOD
     * receives; the s/S/m fields hold the last detail row until they are copied into the DetailMOD
     * Intent.
     */
    String getID,Lokasi,User,Waktu,Note,Prog,Img,sIdtrans,sModType,sUser_post,Swaktu,sType,Sto_dept,Sprog,Snote,mFolloUpBy,mFolloUpText,Sprog_time,Sprog_cat,Simg_path,Simg_prog,sCmd,sLokasi,sNik_post,sProj;
    SecureOpenHelper db;
    PhotoViewAttacher mAttacher;
    View view;

    /**
     * Set to true only by LoadMore's parser, when a page has no parameter_data elements; nothing
     * in this class clears it, so after that binding the last row no longer requests a page.
     */
    boolean dataLoadMore;
    /**
     * True from the moment a page is requested until that page's onPostExecute runs; it keeps a
     * rebind of the last row from starting a second request meanwhile.
     */
    boolean loadingMore;
    String Proj;
    /**
     * These filters, with Proj, are passed unchanged into every LoadMore request, so each page
     * uses the same query as the list's first contents.
     */
    String sDept, sFromDept ,sUserSend ,sSearch ,sKetDisplay ;
    /**
     * Path for the paging request; LoadMore appends top, lastid and the filter parameters.
     */
    private static final String URL_filter = "/ws_secure/secure2.asmx/get_data_mod?";


    /**
     * Only stores the list and filters and makes no request; the first page request happens when
     * the last row is bound.
     */
    public MODAdapter(Context c, ArrayList<HashMap<String, String>> dataReport,String sDept, String paramSproj
            ,String sKetDisplay,String sFromDept,String sUserSend,String sSearch) {
        this.dataReport = dataReport;
        this.context = c;

        this.sDept = sDept;
        this.Proj = paramSproj;
        this.sKetDisplay = sKetDisplay;
        this.sFromDept = sFromDept;
        this.sUserSend = sUserSend;
        this.sSearch = sSearch;

    }

    List<Parameter> ParamModel;
String Ack,AckBy;


    /**
     * The second argument is the view type RecyclerView passes, not a row position, and it is not
     * read here.
     */
    @Override
    public NotifViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_boss, parent, false);
        // Later toasts, dialogs and the DetailMOD Intent use the RecyclerView's own context from
        // here on.
        context = parent.getContext();
        return new NotifViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NotifViewHolder holder, final int position) {
        Ack= dataReport.get(position).get("ack");
        AckBy = dataReport.get(position).get("ack_by");

        holder.judul.setText("To : "+dataReport.get(position).get("to_dept"));
        holder.nama.setText(dataReport.get(position).get("Name"));
        holder.isi.setText(dataReport.get(position).get("note"));
        // The waktu value must have at least ten characters; only its first ten are shown, with
        // each '-' turned into '/', so a value starting yyyy-MM-dd is shown as yyyy/MM/dd.
        holder.hitWaktu.setText(dataReport.get(position).get("waktu").substring(0,10).replaceAll("-","/"));
        holder.prog.setText(dataReport.get(position).get("prog"));
        holder.comment.setText(dataReport.get(position).get("jml_cmd")+" Comments");

        // Each row must carry an img_bin key; an empty value clears the image so a recycled holder
        // does not keep the previous row's picture.
        if (dataReport.get(position).get("img_bin").equals("")) {
            holder.img.setImageDrawable(null);
        } else {
            // decodeByteArray returns null when the bytes are not an image, and a null bitmap
            // leaves the ImageView empty.
            byte[] decodedString = Base64.decode(dataReport.get(position).get("img_bin"), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            holder.setGambar(context,dataReport.get(position).get("img_bin"),decodedByte);
        }

        // position is captured at bind time; LoadMore only appends at the end, so the captured
        // index still names the same row after a page arrives.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view = v;
                // The detail request is keyed by idtrans_tbl, while paging uses the row's idtrans.
                getID = dataReport.get(position).get("idtrans_tbl");
                Lokasi = dataReport.get(position).get("lokasi");
                User = dataReport.get(position).get("Name");
                Waktu = dataReport.get(position).get("waktu");
                Note = dataReport.get(position).get("note");
                Prog = dataReport.get(position).get("prog");
                Img = dataReport.get(position).get("img_path");
                // Offline, no request is made and only a toast is shown.
                if (HeroHelper.isOnline(context)) {
                    LoadDetailMOD(getID);
                }else {
                    Toast.makeText(context, "Silahkan Cek Internet Anda", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Paging trigger: binding the last row while dataLoadMore is false requests the next page,
        // using that row's idtrans as the cursor. Such a bind sends a request, unless one is still
        // running, until an empty page sets the flag.
        int totalitem = dataReport.size();
        // When offline no page is requested on this bind; a later bind of the last row tries
        // again.
        if (HeroHelper.isOnline(context) ) {
            if((position + 1 == totalitem)&& !dataLoadMore && !loadingMore){
                loadingMore = true;
                LoadMore (dataReport.get(position).get("idtrans"),sDept,Proj,sKetDisplay,sFromDept,sUserSend,sSearch);
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataReport.size();
    }

    /**
     * String.valueOf turns null into the text null before encoding, and URLEncoder writes spaces
     * as '+', which are then changed to %20; e.g. "a b+c" becomes "a%2Bc" for the plus and
     * "a%20b%2Bc" overall, since a literal '+' is already %2B before the replace.
     */
    private static String enc(String s) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(s), "UTF-8").replace("+", "%20");
    }

    /**
     * Looks up the card's views once per holder so each bind only sets their contents.
     */
    public class NotifViewHolder extends RecyclerView.ViewHolder {
        TextView nama, judul, isi,prog,hitWaktu,comment;
        ImageView img;

        public NotifViewHolder(View v) {
            super(v);
            nama = (TextView) v.findViewById(R.id.tgl_tv);
            judul = (TextView) v.findViewById(R.id.sch_desc_name);
            isi = (TextView) v.findViewById(R.id.ket_tv);
            prog = (TextView) v.findViewById(R.id.tv_prog);
            hitWaktu = (TextView) v.findViewById(R.id.tv_hit_wkt);
            img = (ImageView) v.findViewById(R.id.img);
            comment = (TextView) v.findViewById(R.id.tv_jml_cmd);

        }

        /**
         * Only decodedByte is shown; a null bitmap clears the image.
         */
        public void setGambar(Context c, String imgBin,Bitmap decodedByte) {

            img.setImageBitmap(decodedByte);

        }
    }
    /**
     * Requests up to 15 rows after lastid with the given filters. The parsed rows are appended to
     * dataReport and the list is refreshed in onPostExecute.
     */
    public void LoadMore(final String lastid, final String paramSDept, final String paramSproj
            ,final String paramSKet,final String fdept,final String useSend,final String sSearch) {

        // A new instance is created and run for every LoadMore call; its fields live only for that
        // one request.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            private ProgressDialog dialogg;
            String dataLoad, status_upload;
            /**
             * Supplies the base link that the request path is appended to.
             */
            SessionManager sesi = new SessionManager(context);

            /**
             * On any exception the empty list is returned; onPostExecute then appends nothing, and
             * because dataLoadMore is set only by the parser, a failed request does not end
             * paging.
             */
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> result = new ArrayList<>();

                try {

                    // Every value is percent-encoded, with spaces as %20, and tgl1, tgl2
                    // and id are always sent empty.
                    URL url = new URL(sesi.getLink() +URL_filter +"top=15&lastid="+ enc(lastid) +"&tgl1=&tgl2="
                            +"&dept="+enc(paramSDept)+"&building="+enc(paramSproj) +"&status="+enc(paramSKet) +
                            "&note="+enc(sSearch) +
                            "&from_dept="+enc(fdept)+"&user_send="+enc(useSend)+"&id=");
                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    // A connect or read taking over 3000 ms throws an IOException subclass, so a
                    // timeout also yields the empty list.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod("GET");
                    // The nested finally blocks close the stream before disconnecting, and the
                    // disconnect runs even if getInputStream throws.
                    try {
                        InputStream in = urlConnection.getInputStream();
                        try {
                            result = prosesXML(in);
                        } finally {
                            in.close();
                        }
                        dataLoad = String.valueOf(result.size());
                    } finally {
                        urlConnection.disconnect();
                    }

                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {

                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            /**
             * The dialog appears before the background work starts and is dismissed in
             * onPostExecute.
             */
            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Wait...");
                dialogg.show();

            }

            /**
             * The parsed rows are appended to dataReport on the UI thread, and
             * notifyDataSetChanged makes them visible.
             */
            protected void onPostExecute(ArrayList<HashMap<String, String>> data) {

                // Appending happens on the UI thread, which is where the adapter's list may be
                // changed.
                dialogg.dismiss();
                dataReport.addAll(data);
                // Cleared before the refresh so the rebind that follows can request the next page;
                // if the page was empty because the request failed, the same last row is rebound
                // and may request it again.
                loadingMore = false;
                notifyDataSetChanged();
            }

            // Collects the parsed rows into the returned list; onPostExecute appends them to dataReport
            public ArrayList<HashMap<String, String>> prosesXML(InputStream in) throws Exception {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references stay as reference nodes instead of being replaced by their
                // text.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document Dom = db.parse(in);
                Element docElement = Dom.getDocumentElement();
                // parameter_data elements are found at any depth below the root, in document
                // order.
                NodeList Items = docElement.getElementsByTagName("parameter_data");
                if (Items.getLength() == 0){
                    dataLoadMore = true;
                }

                ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

                // Each parameter_data element becomes one map; child names match
                // case-insensitively but are stored under fixed keys, unrecognised names and text
                // nodes are skipped, and a repeated child overwrites the earlier value.
                for (int i = 0; i < Items.getLength(); i++) {
                    Node item = Items.item(i);
                    NodeList Properties = item.getChildNodes();

                    HashMap<String, String> map = new HashMap<String, String>();

                    for (int j = 0; j < Properties.getLength(); j++) {
                        Node property = Properties.item(j);
                        String name = property.getNodeName();

                        if (name.equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", property.getTextContent());
                        } else if (name.equalsIgnoreCase("id")) {
                            map.put("id", property.getTextContent());
                        } else if (name.equalsIgnoreCase("idtrans_tbl")) {
                            map.put("idtrans_tbl", property.getTextContent());
                        } else if (name.equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", property.getTextContent());
                        } else if (name.equalsIgnoreCase("waktu")) {
                            map.put("waktu", property.getTextContent());

                        }
                        else if (name.equalsIgnoreCase("note")) {
                            map.put("note", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("Name")) {
                            map.put("Name", property.getTextContent());
                        } else if (name.equalsIgnoreCase("user_post")) {
                            map.put("user_post", property.getTextContent());
                        } else if (name.equalsIgnoreCase("from_dept")) {
                            map.put("from_dept", property.getTextContent());
                        } else if (name.equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", property.getTextContent());
                        } else if (name.equalsIgnoreCase("prog")) {
                            map.put("prog", property.getTextContent());
                        } else if (name.equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", property.getTextContent());
                        } else if (name.equalsIgnoreCase("ack")) {
                            map.put("ack", property.getTextContent());
                        } else if (name.equalsIgnoreCase("ack_by")) {
                            map.put("ack_by", property.getTextContent());
                        } else if (name.equalsIgnoreCase("img_path")) {
                            map.put("img_path", property.getTextContent());
                        } else if (name.equalsIgnoreCase("prog_img")) {
                            map.put("prog_img", property.getTextContent());
                        } else if (name.equalsIgnoreCase("remark_time")) {
                            map.put("remark_time", property.getTextContent());
                        } else if (name.equalsIgnoreCase("kd_tbl")) {
                            map.put("kd_tbl", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("proj")) {
                            map.put("proj", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("img_bin")) {
                            map.put("img_bin", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("prog_bin")) {
                            map.put("prog_bin", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("building")) {
                            map.put("building", property.getTextContent());
                        }

                    }
                    // An element with no recognised children adds no row, so the result can be
                    // shorter than Items.
                    if (!map.isEmpty()) {
                        result.add(map);
                    }
                }
                return result;
            }

        }
        // execute runs tasks one at a time on AsyncTask's shared background thread, so a page and
        // a detail request queue behind each other.
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Fetches the detail record for one idtrans and, if any row comes back, opens DetailMOD with
     * its fields.
     */
    public void LoadDetailMOD(final String idtrans) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            private ProgressDialog dialogg;
            String dataLoad, status_upload;
            SessionManager sesi = new SessionManager(context);


            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                ArrayList<HashMap<String, String>> result = new ArrayList<>();

                try {

                    // idtrans is appended without any escaping.
                    URL url = new URL(sesi.getLink() +downloadURL +"idtrans="+ idtrans);
                    Log.d("url>>>",String.valueOf(url));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

                    // Same 3000 ms limits as paging; a timeout ends in the empty list, which
                    // onPostExecute treats as a connection problem.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod("GET");
                    InputStream in = urlConnection.getInputStream();
                    try {
                        // The finally closes the stream and disconnects after parsing, whether or
                        // not parsing throws.
                        result = prosesXML(in);
                    } finally {
                        in.close();
                        urlConnection.disconnect();
                    }
                    dataLoad = String.valueOf(result.size());

                } catch (IOException e) {

                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
                // Back can dismiss the dialog, but the task keeps running and still opens
                // DetailMOD when it finishes.
                dialogg.setCancelable(true);

            }

            protected void onPostExecute(ArrayList<HashMap<String, String>> data) {

                // An empty result, whether from a failed request or a reply with no rows, shows
                // the same toast as being offline.
                if (data.isEmpty()) {
                    dialogg.dismiss();
                    Toast.makeText(context, "Silahkan Cek Internet Anda", Toast.LENGTH_LONG).show();
                    return;
                }
                // If several rows come back, the last one wins. If none come back, DetailMOD is
                // not opened.
                for (HashMap<String, String> map : data) {
                    sIdtrans = map.get("idtrans");
                    sModType =map.get("jenis");
                    sUser_post = map.get("user_post");
                    // Rows must contain waktu, to_dept, prog, note, prog_time and img_path, since
                    // toString is called on them; the other keys may be missing and are then put
                    // into the Intent as null.
                    Swaktu =map.get("waktu").toString();
                    sType =map.get("type");
                    Sto_dept =map.get("to_dept").toString();
                    Sprog =map.get("prog").toString();
                    Snote =map.get("note").toString();

                    mFolloUpBy =map.get("fuby");
                    mFolloUpText =map.get("futext");
                    Sprog_time =map.get("prog_time").toString();
                    Sprog_cat =map.get("prog_cat");

                    Simg_path =map.get("img_path").toString();
                    Simg_prog =map.get("img_prog");
                    sCmd = map.get("jml_cmd");
                    sLokasi = map.get("lokasi");
                    sNik_post = map.get("nik_post");
                    sProj = map.get("proj");
                }
                // Extras are named exactly like the parser's keys, one extra per stored field.
                Intent intent = new Intent(context, DetailMOD.class );
                intent.putExtra("idtrans", sIdtrans);
                intent.putExtra("jenis", sModType);
                intent.putExtra("user_post", sUser_post);
                intent.putExtra("waktu", Swaktu);
                intent.putExtra("type", sType);
                intent.putExtra("to_dept", Sto_dept);
                intent.putExtra("prog", Sprog);
                intent.putExtra("note", Snote);
                intent.putExtra("fuby", mFolloUpBy);
                intent.putExtra("futext", mFolloUpText);
                intent.putExtra("prog_time", Sprog_time);
                intent.putExtra("prog_cat", Sprog_cat);
                intent.putExtra("img_path", Simg_path);
                intent.putExtra("img_prog", Simg_prog);
                intent.putExtra("jml_cmd", sCmd);
                intent.putExtra("lokasi", sLokasi);
                intent.putExtra("nik_post", sNik_post);
                intent.putExtra("proj", sProj);

                // The dialog is dismissed before the activity starts so it does not stay over the
                // old screen.
                dialogg.dismiss();
                context.startActivity(intent);

            }

            /**
             * Like the paging parser, this one collects rows into the returned list and leaves
             * dataReport untouched.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream in) throws Exception {
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document Dom = db.parse(in);
                Element docElement = Dom.getDocumentElement();
                // Same lookup as the paging parser, but an empty reply here sets no flag.
                NodeList Items = docElement.getElementsByTagName("parameter_data");

                ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < Items.getLength(); i++) {
                    Node item = Items.item(i);
                    NodeList Properties = item.getChildNodes();

                    HashMap<String, String> map = new HashMap<String, String>();

                    for (int j = 0; j < Properties.getLength(); j++) {
                        Node property = Properties.item(j);
                        String name = property.getNodeName();

                        // Recognises a different set of names from the paging parser, such as
                        // jenis, type, fuby, futext, prog_cat, img_prog and nik_post.
                        if (name.equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", property.getTextContent());
                        } else if (name.equalsIgnoreCase("jenis")) {
                            map.put("jenis", property.getTextContent());
                        } else if (name.equalsIgnoreCase("user_post")) {
                            map.put("user_post", property.getTextContent());
                        } else if (name.equalsIgnoreCase("waktu")) {
                            map.put("waktu", property.getTextContent());
                        } else if (name.equalsIgnoreCase("type")) {
                            map.put("type", property.getTextContent());

                        }
                        else if (name.equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("prog")) {
                            map.put("prog", property.getTextContent());
                        } else if (name.equalsIgnoreCase("note")) {
                            map.put("note", property.getTextContent());
                        } else if (name.equalsIgnoreCase("futext")) {
                            map.put("futext", property.getTextContent());
                        } else if (name.equalsIgnoreCase("fuby")) {
                            map.put("fuby", property.getTextContent());
                        } else if (name.equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", property.getTextContent());
                        } else if (name.equalsIgnoreCase("prog_cat")) {
                            map.put("prog_cat", property.getTextContent());
                        } else if (name.equalsIgnoreCase("img_path")) {
                            map.put("img_path", property.getTextContent());
                        } else if (name.equalsIgnoreCase("img_prog")) {
                            map.put("img_prog", property.getTextContent());
                        } else if (name.equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", property.getTextContent());
                        } else if (name.equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", property.getTextContent());
                        } else if (name.equalsIgnoreCase("nik_post")) {
                            map.put("nik_post", property.getTextContent());
                        }
                        else if (name.equalsIgnoreCase("proj")) {
                            map.put("proj", property.getTextContent());
                        }

                    }
                    if (!map.isEmpty()) {
                        result.add(map);
                    }
                }
                return result;
            }

        }
        // Each tap starts its own task and dialog; nothing prevents two taps from queuing two
        // detail requests.
        new SendPostReqAsyncTask().execute();
    }


}
