/*
 * Shows history records, each a map of string fields, as cards in a RecyclerView, and offers
 * actions on a record that depend on the jenis code given at construction. onBindViewHolder fills
 * each card and attaches listeners that open previews through PreviewPdf or PreviewImage, launch a
 * viewer intent, or show a confirmation that leads to SendAction. SendAction posts a cancel
 * request on a background AsyncTask and, when the server answers "Y", calls LoadHistory, which
 * fetches the history as XML and swaps the parsed rows into dataHistory before redrawing. Both
 * requests build their URL from the base link held by SessionManager plus one of the relative
 * paths stored in the adapter.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.PreviewImage;
import obbedex.data.sency.obbedex.Activity.PreviewPdf;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

/**
 * Holds the rows in dataHistory, the jenis code that picks which fields and actions each card
 * offers, and the Context used for sessions, dialogs and starting activities. Every click handler
 * builds an AlertDialog or Dialog from that Context, so it has to be one that can host dialogs,
 * such as an Activity.
 */
public class FormulirHistoryAdapter extends RecyclerView.Adapter<FormulirHistoryAdapter.HistoryViewHolder> {

    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Relative paths appended to SessionManager.getLink(). LoadHistory appends its encoded query
     * string after the trailing ? of url_history, while url_cancelbooking is used as a POST target
     * whose parameters travel in the form body instead.
     */
    private String url_cancelbooking = "/ws_karyawan/ws_karyawan.asmx/cancel_booking_JSON?",
                   url_history = "/ws_karyawan/ws_karyawan.asmx/load_history?";
    /**
     * Rows shown by the adapter, keyed by XML element names such as ket2, keterangan, stat,
     * kdtrans, jentrans and attendance. LoadHistory replaces this reference after a non-empty
     * reload, so the list passed to the constructor is no longer read after that.
     */
    ArrayList<HashMap<String, String>> dataHistory;
    Context context;
    /**
     * Caches the views of one card_history layout so binding does not search the view tree again.
     * The visibility of delete is decided in onBindViewHolder, not here.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        protected TextView judul, pesan, input_time, time, status, delete;
        CardView card;
        public HistoryViewHolder(View v) {
            super(v);
            judul =  v.findViewById(R.id.history_judul);
            pesan = v.findViewById(R.id.history_pesan);
            input_time = v.findViewById(R.id.history_input_time);
            time = v.findViewById(R.id.history_time);
            status = v.findViewById(R.id.history_status);
            delete = v.findViewById(R.id.history_delete);
            card = v.findViewById(R.id.card_view);
        }
    }
    /**
     * sView only keeps the most recently inflated card. canceltext is shared by all cards and
     * rewritten on each bind with jenis 7 or 16; the delete confirmation both shows it and tests
     * it to choose which field SendAction receives.
     */
    View sView;
    String jenis, canceltext;
    /**
     * Keeps the list by reference. jenis must not be null, because onBindViewHolder calls equals
     * on it for every row.
     */
    public FormulirHistoryAdapter(ArrayList<HashMap<String, String>> fd, Context context, String jenis) {
        this.dataHistory = fd;
        this.context = context;
        this.jenis = jenis;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false so that the RecyclerView, not the inflater, adds the card to its
        // parent.
        sView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_history, viewGroup, false);
        return new HistoryViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(final FormulirHistoryAdapter.HistoryViewHolder holder, final int position) {
        // Hidden by default; the jenis checks further down set the visibility again in each of
        // their branches.
        holder.delete.setVisibility(View.GONE);
        final SessionManager m = new SessionManager(context);
        // For any jenis other than 11 all five text views are filled from the row, for example a
        // keterangan of "x" shows as "Keterangan : x". For jenis 11 only the title is set and the
        // other text views and delete are set GONE.
        if (!jenis.equals("11")){
            holder.judul.setText(dataHistory.get(position).get("ket2"));
            holder.pesan.setText("Keterangan : " + dataHistory.get(position).get("keterangan"));
            holder.time.setText("Tanggal : " + dataHistory.get(position).get("tanggal"));
            holder.status.setText(dataHistory.get(position).get("stat"));
            holder.input_time.setText("Waktu input : " + dataHistory.get(position).get("tglinput"));
        }else{
            holder.judul.setText(dataHistory.get(position).get("ket2"));
            holder.pesan.setVisibility(View.GONE);
            holder.time.setVisibility(View.GONE);
            holder.status.setVisibility(View.GONE);
            holder.input_time.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        // Decides whether the cancel view shows: for jenis 7 only when the row's jentrans equals
        // the session NIK, for jenis 16 only when jentrans is "0", and for any other jenis never.
        // Rows for these two jenis values need a jentrans entry, since equals is called on it.
        if (jenis.equals("7")){
           canceltext="Batalkan Booking?";
            if (dataHistory.get(position).get("jentrans").equals(m.getNik())) {
                holder.delete.setVisibility(View.VISIBLE);
            }else{
                holder.delete.setVisibility(View.GONE);
            }
        }else if (jenis.equals("16")){
            canceltext="Batalkan Training?";
            if (dataHistory.get(position).get("jentrans").equals("0")) {
                holder.delete.setVisibility(View.VISIBLE);
            }else{
                holder.delete.setVisibility(View.GONE);
            }
        }else{
            holder.delete.setVisibility(View.GONE);
        }
        // A long press opens the three-action menu only for jenis 12, or for jenis 7 when the
        // row's ket2 contains "Room"; for jenis 7 a ket2 value is therefore required. Returning
        // false reports the event as not consumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String th = dataHistory.get(position).get("ket2");
                if (jenis.equals("7") && th.contains("Room")) {
                    showDialog(position);
                }else if (jenis.equals("12")) {
                    showDialog(position);
                }
                return false;
            }
        });
        // The confirmation reads canceltext when "Ya" is pressed: the booking text sends the row's
        // kdtrans to SendAction, and any other text sends the row's attendance value as the id
        // instead.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage(canceltext);
                builder1.setPositiveButton("Ya",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (canceltext.equals("Batalkan Booking?")) {
                                    SendAction(dataHistory.get(position).get("kdtrans"));
                                }else{
                                    SendAction(dataHistory.get(position).get("attendance"));
                                }
                            }
                        });
                builder1.setNegativeButton("Tidak",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder1.show();
            }
        });
        // Only rows whose kdtrans is "11" react to a tap on the card; they offer Download or
        // Preview of the link stored in keterangan. Other rows ignore the tap.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataHistory.get(position).get("kdtrans").equals("11")){
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Pilih tindakan anda:");
                    builder1.setPositiveButton("Download",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    String link = dataHistory.get(position).get("keterangan");
                                    // Download hands the raw link to whatever app handles
                                    // ACTION_VIEW for that URI with type text/html.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.parse(link), "text/html");
                                    context.startActivity(intent);
                                }
                            });
                    builder1.setNegativeButton("Preview",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Preview picks a viewer by the row's stat value: "pdf" goes
                                    // to PreviewPdf under extra link_pdf, "jpg" to PreviewImage
                                    // under link_img, and any other value opens an external
                                    // document viewer page instead.
                                    if (dataHistory.get(position).get("stat").equals("pdf")) {
                                        Intent i = new Intent(context, PreviewPdf.class);
                                        i.putExtra("link_pdf", dataHistory.get(position).get("keterangan"));
                                        context.startActivity(i);
                                    }else if (dataHistory.get(position).get("stat").equals("jpg")){
                                        Intent i = new Intent(context, PreviewImage.class);
                                        i.putExtra("link_img", dataHistory.get(position).get("keterangan"));
                                        context.startActivity(i);
                                    }else{
                                        String link = dataHistory.get(position).get("keterangan");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        // Uri.encode escapes the link so its own ? and & do not
                                        // split the outer query; for example "a b&c" becomes
                                        // "a%20b%26c" inside the url parameter.
                                        intent.setDataAndType(Uri.parse("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(link)), "text/html");
                                        context.startActivity(intent);
                                    }
                                }
                            });
                    builder1.show();
                }
            }
        });
    }

    /**
     * Builds the dialog_yesno layout as a three-action menu for the row at posisi. The first two
     * buttons open the row's urlqrcode or urlqrcodeext image in PreviewImage, and the third opens
     * a second dialog for the attendance PDF. Each button cancels the menu before acting, so it is
     * closed when the next screen or dialog appears.
     */
    private void showDialog(final int posisi) {
        final Dialog dialogMobile=new Dialog(context);
        dialogMobile.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMobile.setContentView(R.layout.dialog_yesno);
        TextView btn_ok=(TextView)dialogMobile.findViewById(R.id.btn_ok);
        TextView btn_no=(TextView)dialogMobile.findViewById(R.id.btn_no);
        TextView btn_cancel=(TextView)dialogMobile.findViewById(R.id.btn_cancel);
        final TextView header=(TextView)dialogMobile.findViewById(R.id.header_id);
        header.setTextColor(Color.BLACK);
        // The header is left empty, so only the three button labels describe the choices.
        header.setText("");
        btn_ok.setText("QR Code");
        btn_no.setText("QR Code Non Employee");
        btn_cancel.setText("Print Attendance List");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogMobile.cancel();
                Intent i = new Intent(context, PreviewImage.class);
                i.putExtra("link_img", dataHistory.get(posisi).get("urlqrcode"));
                context.startActivity(i);
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogMobile.cancel();
                Intent i = new Intent(context, PreviewImage.class);
                i.putExtra("link_img", dataHistory.get(posisi).get("urlqrcodeext"));
                context.startActivity(i);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogMobile.cancel();
                // Preview passes the row's attendance link to PreviewPdf; Download dismisses the
                // dialog and opens the same link through an ACTION_VIEW intent.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage("File berformat PDF");
                builder1.setPositiveButton("Preview",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent i = new Intent(context, PreviewPdf.class);
                                i.putExtra("link_pdf", dataHistory.get(posisi).get("attendance"));
                                context.startActivity(i);
                            }
                        });
                builder1.setNegativeButton("Download",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                String link = dataHistory.get(posisi).get("attendance");
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse(link), "text/html");
                                context.startActivity(intent);
                            }
                        });
                builder1.show();

            }
        });
        dialogMobile.show();
    }



    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return (null != dataHistory ? dataHistory.size() : 0);
    }

    /**
     * Posts a cancel request for idtrans and reports the outcome. onPreExecute shows a progress
     * dialog that the user cannot dismiss, doInBackground posts nrk and idtrans as a form, and
     * onPostExecute closes the dialog and either reloads the history or shows the server's
     * message.
     */
    public void SendAction(final String idtrans) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            SessionManager sesi = new SessionManager(context);
            protected Context applicationContext;
            String status_upload;
            ProgressDialog ProgressDialogdialog;
            @Override
            protected void onPreExecute() {
                ProgressDialogdialog = new ProgressDialog(context);
                ProgressDialogdialog.setMessage("Sending...");
                ProgressDialogdialog.setCancelable(false);
                ProgressDialogdialog.show();
            }
            /**
             * Uses a 3 s connect timeout and a 5 s read timeout. The body must be JSON with a
             * get_response array; status_upload ends up as the value field of its last element, so
             * for [{"value":"N"},{"value":"Y"}] it is "Y". The fixed return string is not used by
             * onPostExecute, which relies on status_upload alone.
             */
            @Override
            protected String doInBackground(String... params){
                List<NameValuePair> listData = new ArrayList<NameValuePair>();

                listData.add(new BasicNameValuePair("nrk", sesi.getNik()));
                listData.add(new BasicNameValuePair("idtrans", idtrans));
                String nik = sesi.getNik();
                try {
                    HttpParams params2 = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(params2, 3000);
                    HttpConnectionParams.setSoTimeout(params2, 5000);
                    HttpClient client = new DefaultHttpClient(params2);
                    String b = ""+ sesi.getLink() +url_cancelbooking;
                    Log.d(">>", b+listData);
                    HttpPost post = new HttpPost(b);
                    post.setEntity(new UrlEncodedFormEntity(listData));
                    HttpResponse response = client.execute(post);
                    HttpEntity entity = response.getEntity();
                    String s = EntityUtils.toString(entity);
                    org.json.JSONObject json = new org.json.JSONObject(s);
                    org.json.JSONArray jsonArray = json.getJSONArray("get_response");
                    if (jsonArray!=null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            status_upload = jsonArray.getJSONObject(i).getString("value");
                        }
                    }
                } catch (ClientProtocolException e) {
                    // A protocol error is caught before the general IOException branch and leaves
                    // status_upload as it was.
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    // Any other I/O failure, such as a timeout, stores the exception text in
                    // status_upload, and onPostExecute then shows that text as the message.
                    System.out.println("catch e upload detail&param>>" + e);
                    status_upload = e.toString();
                } catch (JSONException e) {
                    // A body that is not JSON, or has no get_response array, leaves status_upload
                    // as it was.
                    e.printStackTrace();
                }
                return "Data Submit Successfully";
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                ProgressDialogdialog.dismiss();
                try {

                    if (status_upload.equals("Y")) {
                        HeroHelper.pesan(context, "Berhasil dibatalkan");
                        LoadHistory();
                    }else{
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage(status_upload);
                        builder1.setPositiveButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        cancel(true);
                                        ProgressDialogdialog.dismiss();
                                    }
                                });
                        builder1.show();
                    }
                }catch (Exception e){
                    Log.d("error ws>>",String.valueOf(e.getMessage()));
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                    builder1.setMessage("Posting Failed !!!\nPlease Check : "+status_upload+"\n"+e);
                    builder1.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    cancel(true);
                                    ProgressDialogdialog.dismiss();
                                }
                            });
                    builder1.show();
                }
            }
        }

        // A new task is created on each call, since an AsyncTask instance can be executed only
        // once.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * This fetches the history for the session user and the current jenis as XML. The parsed
     * rows replace the current ones, and the adapter then redraws.
     */
    public void LoadHistory() {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            Boolean isNullData=false;String status_upload, dataLoad;
            SessionManager sesi = new SessionManager(context);
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
                String rn; ArrayList<HashMap<String, String>> keranjang = new ArrayList<HashMap<String, String>>();
                try {
                    List<NameValuePair> parameter = new LinkedList<NameValuePair>();
                    parameter.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    parameter.add(new BasicNameValuePair("jenis", jenis));
                    rn=""+URLEncodedUtils.format(parameter, "utf-8");
                    URL url = new URL(sesi.getLink()+url_history+rn);
                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection conn = (HttpURLConnection)
                            url.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    InputStream inputStream = conn.getInputStream();
                    // The finally closes the stream and disconnects even when parsing throws,
                    // before the exception reaches the outer catch blocks.
                    try {
                        keranjang=prosesXML(inputStream);
                    } finally {
                        inputStream.close();
                        conn.disconnect();
                    }
                    dataLoad = String.valueOf(keranjang.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return keranjang;
            }
            @Override
            protected void onPreExecute() {
            }
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> result) {

                // dataHistory is replaced here on the main thread, and only when the result holds
                // some record. An empty result leaves the previous list in place.
                if (!result.isEmpty()) {
                    dataHistory = result;
                }
                notifyDataSetChanged();
            }
            /**
             * Parses the response and returns one map per vw_data element found anywhere below the
             * root element, in document order.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream is) throws Exception {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // keep external entities out of the parsed response where the parser supports it
                try {
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException ignored) {
                }
                factory.setExpandEntityReferences(false);
                DocumentBuilder db = factory.newDocumentBuilder();
                Document doc = db.parse(is);
                Element element=doc.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("vw_data");
                if (nodeList.getLength()==0) {
                    isNullData=true;
                }
                // looping, baca dan simpan nilai xml
                ArrayList<HashMap<String, String>> keranjang = new ArrayList<HashMap<String, String>>();
                // Known field names are matched case-insensitively and stored under a fixed
                // lower-case key, so <KET2> becomes key ket2; any other element child is stored
                // under its own name, which is how fields such as attendance or urlqrcode reach
                // the map. Text and whitespace nodes match no branch and are skipped, and a
                // repeated child name keeps only its last value.
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Node node = nodeList.item(i);
                    NodeList child = node.getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int j = 0; j < child.getLength(); j++) {
                        Node data = child.item(j);
                        if (data.getNodeName().equalsIgnoreCase("tanggal")) {
                            map.put("tanggal", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("ket2")) {
                            map.put("ket2", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("keterangan")) {
                            map.put("keterangan", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("tglinput")) {
                            map.put("tglinput", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("stat")) {
                            map.put("stat", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("jentrans")) {
                            map.put("jentrans", data.getTextContent());
                        }else if (data.getNodeName().equalsIgnoreCase("kdtrans")) {
                            map.put("kdtrans", data.getTextContent());
                        }else if (data.getNodeType() == Node.ELEMENT_NODE) {
                            map.put(data.getNodeName(), data.getTextContent());
                        }
                    }
                    // A vw_data element with no stored children adds no row, so the result can
                    // hold fewer rows than there are vw_data elements.
                    if (!map.isEmpty()) {
                        keranjang.add(map);
                    }
                }
                return keranjang;
            }
        }
        // Each reload uses a new task instance, because a finished AsyncTask cannot be executed
        // again.
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }
}
