/*
 * Feeds a RecyclerView of report cards from an XML web service and opens a detail screen when a
 * card is tapped. Constructing the adapter starts a first-page request (top 20, empty lastid); its
 * parsed rows replace the shared dataReport list. Binding the last row starts a follow-up request
 * for 15 rows after that row's idtrans, and those rows are appended. The flags dataLoadMore,
 * isNullData and loadingMore are shared between bind and the background tasks and decide whether
 * another page may be requested. A tap either fetches one post's detail and starts DetailNotif or,
 * for kd_tbl "4", starts DetailMOD from the row's own values.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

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

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.DetailMOD;
import obbedex.data.sency.obbedex.Activity.DetailNotif;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.NotifViewHolder> {
    /**
     * Every NotifViewHolder constructor assigns this from its own card layout, so it refers to the
     * swipe view of the most recently created holder. The tasks' private swipeView fields shadow
     * it.
     */
    private SwipeRefreshLayout swipeView;
    /**
     * Rows shown by the list, one map per parameter_data element, keyed by the XML tag names the
     * parsers recognise. LoadHomedata first clears the list this field holds and later points the
     * field at a new list. LoadMore appends to it.
     */
    ArrayList<HashMap<String, String>> dataReport;
    Context context;
    /**
     * Home and load-more requests hit the same endpoint and differ only in the top and lastid
     * values each task builds. The constant ends in "?" because the encoded query is appended
     * directly after it.
     */
    private static final String URL_loadhome = "/ws_secure/secure2.asmx/get_data_allhome_id?";
    private static final String URL_loadmore = "/ws_secure/secure2.asmx/get_data_allhome_id?";
    /**
     * Detail endpoint. LoadDetailReport appends idcheck and waktu_check to it.
     */
    private static final String downloadURL = "/ws_secure/secure2.asmx/get_data_detail?";
    View sView;

    SecureOpenHelper db;
    PhotoViewAttacher mAttacher;
    SessionManager sesi;
    /**
     * Set to true when a load-more page has no parameter_data elements, or when the home load
     * produced the placeholder row. While it is true, binding the last row requests no further
     * page.
     */
    boolean dataLoadMore;
    /**
     * True from the moment bind starts a LoadMore until that task's onPostExecute. This keeps
     * repeated binds of the last row from starting parallel page requests.
     */
    boolean loadingMore;
    /**
     * The home parser sets this when the response holds no parameter_data elements. The shown code
     * only ever sets it to true, so after an empty home load this adapter instance no longer
     * pages.
     */
    Boolean isNullData = false;
    /**
     * Only ever set to "Y" here, by bind or by a click on a kd_tbl "4" row, and forwarded to
     * DetailMOD as change_prog.
     */
    String st_change_prog = "";
    String sDept, Proj, sKetDisplay, sFromDept, sUserSend, sSearch, stMOD,st_StartUp, sTgl1, sTgl2;
    String Slokasi,sLokasi,sProj,Sproj,sUser_post;

    /**
     * Scratch fields written by the click handler and by the detail task's onPostExecute, then
     * read back when building intents. They hold values of the last clicked or fetched post only.
     */
    String Sid,SName,Sto_dept,Sprog,Sprog_time,Sack,Sack_by,Simg_path,Sremark_time,Skd_tbl,Sno,SimgPath, Snote;
    String User,Note, Lokasi,Prog,Scateg,Swaktu;
    String sIdtrans, sIdtrans_tbl,sImgBin,sProgBin,sNik_post;
    String mFolloUpText, mFolloUpBy, getID, Sparam, Sprog_cat,Sfrom_dept;
    String Sstatus,getIDTRANS;
    /**
     * Keeps the filters for later page requests and starts the first-page load at once, so rows
     * appear asynchronously after construction. stMOD must be non-null because bind calls equals
     * on it outside any try block.
     */
    public MainAdapter(Context context, ArrayList<HashMap<String, String>> dataReport, String sDept, String Proj, String sKetDisplay, String sFromDept,
                       String sUserSend, String sSearch, String stMOD, String st_StartUp, String sTgl1, String sTgl2) {
        this.dataReport = dataReport;
        this.context = context;
        this.sDept = sDept;
        this.Proj = Proj;
        this.sKetDisplay = sKetDisplay;
        this.sFromDept = sFromDept;
        this.sUserSend = sUserSend;
        this.sSearch = sSearch;
        this.stMOD = stMOD;
        this.st_StartUp = st_StartUp;
        this.sTgl1 = sTgl1;
        this.sTgl2 = sTgl2;
        // Runs before any view holder exists, so the task uses the context given to this
        // constructor. execute runs onPreExecute synchronously, so the caller's list is already
        // cleared when the constructor returns.
        LoadHomedata(sDept, Proj, sKetDisplay, sFromDept, sUserSend, sSearch, stMOD, st_StartUp, sTgl1, sTgl2);
    }

    /**
     * Inflates one card per row and refreshes context and the session helper from the parent.
     * Later binds, clicks and tasks started from here therefore use the parent's context.
     */
    @NonNull
    @Override
    public NotifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.card_boss, parent, false);
        context = parent.getContext();
        sesi = new SessionManager(context);
        return new NotifViewHolder(v);
    }

    /**
     * Fills a card from the row at position and may start paging. Every row must carry jml_cmd,
     * prog, kd_tbl and img_path, because equals is called on those values directly; a missing key
     * throws NullPointerException.
     */
    @Override
    public void onBindViewHolder(@NonNull NotifViewHolder holder, final int position) {
        // Hidden first because holders are reused. It is shown again below only for the last row,
        // when a page request starts.
        holder.layer_loadmore.setVisibility(View.GONE);
        // With stMOD "Y" the title shows the target department name; otherwise it shows the
        // location.
        if (stMOD.equals("Y")) {
            holder.judul.setText(dataReport.get(position).get("to_dept_name"));
        } else {
            holder.judul.setText(dataReport.get(position).get("lokasi"));
        }
        holder.nama.setText(dataReport.get(position).get("Name"));
        holder.isi.setText(dataReport.get(position).get("note"));
        holder.hitWaktu.setText(dataReport.get(position).get("remark_time"));
        // The padding spaces widen the status label inside its coloured background.
        holder.prog.setText("    " + dataReport.get(position).get("prog") + "    ");
        holder.comment.setText(dataReport.get(position).get("jml_cmd") + " "+"Comments");
        // A non-zero count such as "3" shows "3 Comments" in red bold. "0" shows normal text in
        // blue. Both branches set colour and typeface, so a reused card never keeps the previous
        // row's style.
        if (!dataReport.get(position).get("jml_cmd").equals("0")) {
            holder.comment.setTextColor(Color.RED);
            holder.comment.setTypeface(null, Typeface.BOLD);
        } else {
            holder.comment.setTextColor(Color.parseColor("#2539AE"));
            holder.comment.setTypeface(null, Typeface.NORMAL);
        }

        holder.setGambar(context, dataReport.get(position).get("img_path"));
        // Only the exact strings Waiting, On Progress, Cancel and Done select a background. Any
        // other value, such as the placeholder row's empty prog, leaves whatever background the
        // reused layout already had.
        if (dataReport.get(position).get("prog").equals("Waiting")) {
            holder.layer_prog.setBackgroundResource(R.drawable.waiting);
        } else if (dataReport.get(position).get("prog").equals("On Progress")) {
            holder.layer_prog.setBackgroundResource(R.drawable.progress);
        } else if (dataReport.get(position).get("prog").equals("Cancel")) {
            holder.layer_prog.setBackgroundResource(R.drawable.cancel);
        } else if (dataReport.get(position).get("prog").equals("Done")) {
            holder.layer_prog.setBackgroundResource(R.drawable.done);
        }

        // cat is read only when kd_tbl is "4", because of short-circuit evaluation. A row with
        // kd_tbl "4" and cat "MOD" only sets st_change_prog and leaves the note styling as it was.
        // kd_tbl "4" with any other cat falls through to the image checks.
        if (dataReport.get(position).get("kd_tbl").equals("4") && dataReport.get(position).get("cat").equals("MOD")) {
            st_change_prog = "Y";
        } else if (dataReport.get(position).get("img_path").equals("") || dataReport.get(position).get("img_path").equals(sesi.getLink()+"/ws_secure")) {
            holder.isi.setBackgroundColor(Color.TRANSPARENT);
            holder.isi.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 10, 0, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.lnr_img);
            holder.layer_cmd.setLayoutParams(layoutParams);

        } else {
            // With an image, the note gets the note_color background with white text, and the
            // comment block is anchored below the img view instead.
            if (!dataReport.get(position).get("img_path").equals("")) {
                holder.isi.setBackgroundResource(R.color.note_color);
                holder.isi.setTextColor(Color.WHITE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.img);
                layoutParams.setMargins(0, 10, 0, 0);
                holder.layer_cmd.setLayoutParams(layoutParams);
            }
        }

        // The listener reads the row at the position captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Row values are copied into adapter fields first, so the branches below and the
                // detail task can read them.
                sView = view;
                getIDTRANS = dataReport.get(position).get("idtrans");
                getID = dataReport.get(position).get("id");
                Lokasi = dataReport.get(position).get("lokasi");
                User = dataReport.get(position).get("Name");
                Note = dataReport.get(position).get("note");
                Prog = dataReport.get(position).get("prog");
                Skd_tbl = dataReport.get(position).get("kd_tbl");
                sUser_post = dataReport.get(position).get("user_post");
                Swaktu = dataReport.get(position).get("waktu");
                Sto_dept = dataReport.get(position).get("to_dept");
                mFolloUpText = dataReport.get(position).get("mod_futext");
                Sprog_cat = dataReport.get(position).get("cat");
                sProj = dataReport.get(position).get("proj");
                // Online rows other than kd_tbl "4" fetch their detail from the server by idtrans,
                // with an empty waktu. Online kd_tbl "4" rows open DetailMOD straight from the
                // row's values, with no request. Offline taps only show a long toast.
                if (HeroHelper.isOnline(context) && !Skd_tbl.equals("4")) {
                    LoadDetailReport(getIDTRANS, "", "");
                } else if (HeroHelper.isOnline(context) && Skd_tbl.equals("4")) {
                    st_change_prog = "Y";
                    // DetailMOD receives the tapped row's values plus change_prog, which is always
                    // "Y" on this path.
                    Intent in = new Intent(context, DetailMOD.class);
                    in.putExtra("idtrans", getIDTRANS);
                    in.putExtra("user_post", User);
                    in.putExtra("nik_post", sUser_post);
                    in.putExtra("waktu", Swaktu);
                    in.putExtra("to_dept", Sto_dept);
                    in.putExtra("note", Note);
                    in.putExtra("futext", mFolloUpText);
                    in.putExtra("prog_cat", Sprog_cat);
                    in.putExtra("lokasi", sLokasi);
                    in.putExtra("proj", sProj);
                    in.putExtra("id", getID);
                    in.putExtra("lokasi", Lokasi);
                    in.putExtra("fuby", mFolloUpBy);
                    in.putExtra("prog", Prog);
                    in.putExtra("change_prog", st_change_prog);
                    context.startActivity(in);
                } else {
                    Toast.makeText(context, "Silahkan Cek Internet Anda", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Checked on every bind. Paging starts only when binding the last row, e.g. position 19 of
        // a 20-row first page. It also requires that no end has been reached (dataLoadMore,
        // isNullData) and no request is running (loadingMore). When offline, the message is shown
        // on each bind.
        if (HeroHelper.isOnline(context) && dataReport.size() != 0) {
            if ((position + 1) == dataReport.size() && !dataLoadMore && !isNullData && !loadingMore) {
                // Set before the task starts, so re-binding the same row while the request runs
                // does not start a second one.
                loadingMore = true;
                // The last row's idtrans is sent as lastid, so the server can return the rows
                // after it.
                LoadMore(dataReport.get(position).get("idtrans"), sDept, Proj, sKetDisplay, sFromDept, sUserSend, sSearch, stMOD, sTgl1, sTgl2);
                holder.layer_loadmore.setVisibility(View.VISIBLE);
                if (dataReport.size() > dataReport.size()) {
                    holder.layer_loadmore.setVisibility(View.GONE);
                }
            }
        } else {
            HeroHelper.pesan(context, "Cannot Load Data");
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (dataReport != null) {
            return dataReport.size();
        }
        return 0;
    }

    /**
     * Holds the views of one card_boss layout. They are looked up once per holder, so bind only
     * sets values.
     */
    public class NotifViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layer_prog;
        TextView nama, judul, isi, prog, hitWaktu, comment;
        ImageView img;
        LinearLayout layer_loadmore;
        RelativeLayout layer_cmd;

        public NotifViewHolder(View itemView) {
            super(itemView);
            layer_prog = (LinearLayout) itemView.findViewById(R.id.tv_prog_layer);
            nama = (TextView) itemView.findViewById(R.id.tgl_tv);
            judul = (TextView) itemView.findViewById(R.id.sch_desc_name);
            isi = (TextView) itemView.findViewById(R.id.ket_tv);
            prog = (TextView) itemView.findViewById(R.id.tv_prog);
            hitWaktu = (TextView) itemView.findViewById(R.id.tv_hit_wkt);
            img = (ImageView) itemView.findViewById(R.id.img);
            comment = (TextView) itemView.findViewById(R.id.tv_jml_cmd);
            // Writes the adapter's swipeView field, not a holder field.
            swipeView = (SwipeRefreshLayout) itemView.findViewById(R.id.swipe);
            layer_loadmore = (LinearLayout) itemView.findViewById(R.id.ln_prog_loadmore);
            layer_cmd = (RelativeLayout) itemView.findViewById(R.id.ln_cmd);
        }

        /**
         * Glide loads the URL asynchronously into img. DiskCacheStrategy.ALL keeps both the source
         * and the transformed image on disk, so rebinding a card can reuse them.
         */
        public void setGambar(Context context, String imgUrl) {
            Glide.with(context).load(imgUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img);
        }
    }

    /**
     * Starts a background request for the first page (top 20, empty lastid) with the given filters
     * and swaps in the parsed rows. Each call creates and executes a new task, and any task still
     * running overwrites dataReport when it finishes.
     */
    public void LoadHomedata(String Dept, String Proj, String ket_display, String from_dept,
                                    String user_send, String search, String st_mod, String st_startup,
                                    String _tgl1, String _tgl2) {
        // The task class is local so it can read the method's parameters directly.
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String dataLoad;
            private ProgressDialog dialogg;
            String status_upload;
            private SwipeRefreshLayout swipeView;

            /**
             * Created when the task object is constructed, on the thread calling LoadHomedata,
             * using the adapter's current context.
             */
            SessionManager sesi = new SessionManager(context);

            /**
             * Builds the query, performs a GET and parses the XML reply. On failure it returns the
             * empty list created at the start, so the adapter then shows no rows. Only an
             * IOException other than ClientProtocolException (a subclass caught first) records
             * status_upload, which later triggers the error message.
             */
            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
                ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                try {
                    URL url;
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("top", "20"));
                    params.add(new BasicNameValuePair("lastid", ""));
                    params.add(new BasicNameValuePair("tgl1", _tgl1));
                    params.add(new BasicNameValuePair("tgl2", _tgl2));
                    params.add(new BasicNameValuePair("dept", Dept));
                    params.add(new BasicNameValuePair("building", Proj));
                    params.add(new BasicNameValuePair("status", ket_display));
                    params.add(new BasicNameValuePair("note", search));
                    params.add(new BasicNameValuePair("from_dept", from_dept));
                    params.add(new BasicNameValuePair("user_send", user_send));
                    params.add(new BasicNameValuePair("id", ""));
                    params.add(new BasicNameValuePair("st_mod", st_mod));
                    String paramString = "";
                    // URLEncodedUtils joins the pairs as name=value separated by "&",
                    // percent-encoded in UTF-8, e.g. "top=20&lastid=&tgl1=...".
                    paramString = URLEncodedUtils.format(params, "utf-8");
                    // The base link comes from the session. The endpoint constant already ends in
                    // "?", so the encoded query follows it directly.
                    url = new URL(sesi.getLink()+URL_loadhome + paramString);

                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 450000 ms, i.e. 450 seconds, far longer than the 3000 ms
                    // used by the paging and detail requests.
                    connection.setConnectTimeout(450000);
                    connection.setReadTimeout(450000);
                    connection.setRequestMethod("GET");
                    // getInputStream throws an IOException when the connection fails or the server
                    // answers with status 400 or above.
                    InputStream in = connection.getInputStream();
                    // The finally block closes the stream and drops the connection even when
                    // parsing throws. The exception then reaches the outer catch blocks.
                    try {
                        listData = prosesXML(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                    dataLoad = String.valueOf(listData.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return listData;
            }

            /**
             * Runs on the UI thread when execute is called. The blocking dialog is skipped when
             * st_startup is "Y". Exceptions are swallowed, so a null st_startup only means no
             * dialog.
             */
            @Override
            protected void onPreExecute() {
                try {
                    // Clearing changes the list object shared with whoever passed it to the
                    // constructor.
                    if (!dataReport.isEmpty()) {
                        dataReport.clear();
                    }
                    if (!st_startup.equals("Y")) {
                        dialogg = new ProgressDialog(context);
                        dialogg.setMessage("Wait ...");
                        dialogg.show();
                        dialogg.setCancelable(false);
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> hasil) {
                dataReport = hasil;
                try {
                    if (!st_startup.equals("Y")) {
                        dialogg.dismiss();
                    }
                    if (status_upload != null) {
                        HeroHelper.pesan(context, "Cannot Load Data");
                    }
                    // Called after the reference is swapped, so getItemCount reports the new
                    // list's size.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    String es = ex.getMessage();
                }
            }

            /**
             * Turns each parameter_data element into a map keyed by the recognised child tag
             * names. Matching ignores case, and unknown children, including whitespace text nodes,
             * are skipped. A repeated tag keeps its last value, and elements with no recognised
             * child are dropped.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                HashMap<String, String> map = null;

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();

                Node node_parent = null;

                // getElementsByTagName finds matching elements at any depth below the root, in
                // document order.
                NodeList list_parent = root.getElementsByTagName("parameter_data");

                // A reply with no such elements adds the placeholder row below and stops paging.
                if (list_parent.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < list_parent.getLength(); i++) {
                    node_parent = list_parent.item(i);

                    NodeList Child = node_parent.getChildNodes();
                    map = new HashMap<String, String>();

                    for (int j = 0; j < Child.getLength(); j++) {
                        Node node = Child.item(j);

                        if (node.getNodeName().equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("id")) {
                            map.put("id", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("idtrans_tbl")) {
                            map.put("idtrans_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("waktu")) {
                            map.put("waktu", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("note")) {
                            map.put("note", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("Name")) {
                            map.put("Name", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("user_post")) {
                            map.put("user_post", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("from_dept")) {
                            map.put("from_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept_name")) {
                            map.put("to_dept_name", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog")) {
                            map.put("prog", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack")) {
                            map.put("ack", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack_by")) {
                            map.put("ack_by", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_path")) {
                            map.put("img_path", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_img")) {
                            map.put("prog_img", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("remark_time")) {
                            map.put("remark_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("kd_tbl")) {
                            map.put("kd_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("proj")) {
                            map.put("proj", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_bin")) {
                            map.put("img_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_bin")) {
                            map.put("prog_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("building")) {
                            map.put("building", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("cat")) {
                            map.put("cat", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("mod_futext")) {
                            map.put("mod_futext", node.getTextContent());
                        }
                    }
                    // The session copy is cleared and rewritten after each accepted row, so when
                    // the loop ends it holds every row parsed so far.
                    if (!map.isEmpty()) {
                        SessionManager sesi = new SessionManager(context);
                        sesi.ClearArrayHome();
                        data.add(map);
                        sesi.setArrayHome(data);
                    }
                }
                // placeholder row shown when the server returns no data
                if (isNullData) {
                    // The placeholder supplies every key bind reads, so binding it does not throw.
                    // prog "" picks no status background, jml_cmd "0" gives the blue comment
                    // count, and remark_time shows "-".
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    SessionManager sesi = new SessionManager(context);

                    map1.put("lokasi", "Data Tidak Ada");
                    map1.put("idtrans", "12320");
                    map1.put("id", "076720170707095749");
                    map1.put("idtrans_tbl", "162");
                    map1.put("waktu", "Data Tidak Ada");
                    map1.put("createdtime", "Data Tidak Ada");
                    map1.put("note", "Data Tidak Ada");
                    map1.put("note", "Data Tidak Ada");
                    map1.put("user_post", "Data Tidak Ada");
                    map1.put("from_dept", "Data Tidak Ada");
                    map1.put("to_dept", "Data Tidak Ada");
                    map1.put("to_dept_name", "Data Tidak Ada");
                    map1.put("prog", "");
                    map1.put("prog_time", "Data Tidak Ada");
                    map1.put("ack", "Data Tidak Ada");
                    map1.put("ack_by", "Data Tidak Ada");
                    map1.put("img_path", "Data Tidak Ada");
                    map1.put("prog_img", "Data Tidak Ada");
                    map1.put("remark_time", "-");
                    map1.put("kd_tbl", "Data Tidak Ada");
                    map1.put("proj", "Data Tidak Ada");
                    map1.put("jml_cmd", "0");
                    map1.put("img_bin", "Data Tidak Ada");
                    map1.put("prog_bin", "Data Tidak Ada");
                    map1.put("cat", "Data Tidak Ada");
                    map1.put("mod_futext", "Data Tidak Ada");
                    map1.put("mod_groupid", "Data Tidak Ada");
                    map1.put("building", "Data Tidak Ada");
                    map1.put("Name", "Data Tidak Ada");
                    data.add(map1);
                    sesi.setArrayHome(data);
                    // Ends paging, so binding the placeholder as the last row requests nothing
                    // more.
                    dataLoadMore = true;
                }
                return data;
            }
        }
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Requests the next 15 rows after lastId with the same filters and appends them to dataReport.
     * Only bind starts this; loadingMore is already true then and is cleared when the task
     * finishes.
     */
    public void LoadMore(String lastId, String todept, String proj, String status, String from_dept,
                         String user_send, String search, String st_mod, String tgl1, String tgl2) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String dataLoad;
            private ProgressDialog dialogg;
            String status_upload;
            private SwipeRefreshLayout swipeView;

            SessionManager sesi = new SessionManager(context);

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
                ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                try {
                    URL url;
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    // The page size here is 15, while the first page asks for 20. lastid carries
                    // the idtrans of the last shown row.
                    params.add(new BasicNameValuePair("top", "15"));
                    params.add(new BasicNameValuePair("lastid", lastId));
                    params.add(new BasicNameValuePair("tgl1", tgl1));
                    params.add(new BasicNameValuePair("tgl2", tgl2));
                    params.add(new BasicNameValuePair("dept", todept));
                    params.add(new BasicNameValuePair("building", proj));
                    params.add(new BasicNameValuePair("status", status));
                    params.add(new BasicNameValuePair("note", search));
                    params.add(new BasicNameValuePair("from_dept", from_dept));
                    params.add(new BasicNameValuePair("user_send", user_send));
                    params.add(new BasicNameValuePair("id", ""));
                    params.add(new BasicNameValuePair("st_mod", st_mod));
                    url = new URL(sesi.getLink()+URL_loadmore + URLEncodedUtils.format(params, "utf-8"));

                    Log.d(">>", String.valueOf(url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // 3000 ms connect and read timeouts. A slower server ends the page with the
                    // error message and appends no rows.
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("GET");
                    InputStream in = connection.getInputStream();
                    try {
                        listData = prosesXML(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                    dataLoad = String.valueOf(listData.size());
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    status_upload = e.toString();
                    e.printStackTrace();
                }
                return listData;
            }

            /**
             * No dialog is shown for paging; the spinner in the last card, made visible by bind,
             * indicates progress.
             */
            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Wait ...");
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> hasil) {
                loadingMore = false;
                if (!hasil.isEmpty()) {
                    dataReport.addAll(hasil);
                    sesi.setArrayHome(dataReport);
                }
                if (status_upload != null) {
                    HeroHelper.pesan(context, "Cannot Load Data");
                }
                notifyDataSetChanged();
            }

            /**
             * Same tag mapping as the home parser, without the placeholder row or per-row session
             * writes.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                HashMap<String, String> map = null;

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();

                Node node_parent = null;

                NodeList list_parent = root.getElementsByTagName("parameter_data");

                // An empty page sets dataLoadMore, which ends paging for this adapter.
                if (list_parent.getLength() == 0) {
                    dataLoadMore = true;
                }
                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < list_parent.getLength(); i++) {
                    node_parent = list_parent.item(i);

                    NodeList Child = node_parent.getChildNodes();
                    map = new HashMap<String, String>();

                    for (int j = 0; j < Child.getLength(); j++) {
                        Node node = Child.item(j);

                        if (node.getNodeName().equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("id")) {
                            map.put("id", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("idtrans_tbl")) {
                            map.put("idtrans_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("waktu")) {
                            map.put("waktu", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("note")) {
                            map.put("note", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("Name")) {
                            map.put("Name", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("user_post")) {
                            map.put("user_post", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("from_dept")) {
                            map.put("from_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept_name")) {
                            map.put("to_dept_name", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog")) {
                            map.put("prog", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack")) {
                            map.put("ack", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack_by")) {
                            map.put("ack_by", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_path")) {
                            map.put("img_path", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_img")) {
                            map.put("prog_img", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("remark_time")) {
                            map.put("remark_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("kd_tbl")) {
                            map.put("kd_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("proj")) {
                            map.put("proj", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_bin")) {
                            map.put("img_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_bin")) {
                            map.put("prog_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("building")) {
                            map.put("building", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("cat")) {
                            map.put("cat", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("mod_futext")) {
                            map.put("mod_futext", node.getTextContent());
                        }

                    }
                    if (!map.isEmpty()) {
                        data.add(map);
                    }
                }
                return data;
            }
        }
        new SendPostReqAsyncTask().execute();
    }

    /**
     * Fetches one post by id and opens DetailNotif with its fields. The click handler passes empty
     * strings for waktu and extra.
     */
    public void LoadDetailReport(final String idchecked, final String waktu, final String extra) {
        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            String dataLoad;
            private ProgressDialog dialogg;
            String status_upload;

            SessionManager sesi = new SessionManager(context);

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
                ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
                try {
                    URL url;
                    // The query is built by hand. Only spaces in waktu become %20, and idchecked
                    // is inserted unchanged. With id A1 and an empty waktu the query is
                    // "idcheck=A1&waktu_check=".
                    String data = "idcheck=" + idchecked +
                            "&waktu_check=" + waktu.replaceAll(" ", "%20");

                    url = new URL(sesi.getLink()+downloadURL + data);
                    Log.d("url>>>", String.valueOf(url));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    connection.setRequestMethod("GET");
                    InputStream in = connection.getInputStream();
                    try {
                        listData = prosesXML(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                    dataLoad = String.valueOf(listData.size());
                } catch (IOException e) {
                    System.out.println("catch e status user>>" + e);
                    status_upload = e.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return listData;
            }

            /**
             * The dialog is cancelable. Cancelling dismisses it, but the request keeps running.
             */
            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Loading...");
                dialogg.show();
                dialogg.setCancelable(true);
            }

            /**
             * Fields are reset first, so values from an earlier tap cannot open a stale detail.
             * With several rows, the last one wins. Every row must contain the keys read with
             * toString, or a NullPointerException is thrown on the UI thread.
             */
            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> hasil) {
                Sno = null;
                Sid = null;
                Sparam = null;
                Sstatus = null;
                SimgPath = null;
                Swaktu = null;
                Snote = null;

                for (HashMap<String, String> map : hasil) {
                    Sid = map.get("id").toString();
                    Swaktu = map.get("waktu").toString();
                    Slokasi = map.get("lokasi");
                    Snote = map.get("note").toString();
                    SName = map.get("Name").toString();
                    Sto_dept = map.get("to_dept").toString();
                    Sprog = map.get("prog").toString();
                    Sprog_time = map.get("prog_time").toString();
                    Sack = map.get("ack").toString();
                    Sack_by = map.get("ack_by").toString();
                    Simg_path = map.get("img_path").toString();
                    Sremark_time = map.get("remark_time").toString();
                    Skd_tbl = map.get("kd_tbl").toString();
                    Sproj = map.get("proj");
                    Sfrom_dept = map.get("from_dept");
                    sNik_post = map.get("user_post");
                    sIdtrans = map.get("idtrans");
                    sIdtrans_tbl = map.get("idtrans_tbl");
                    sImgBin = map.get("img_bin");
                    sProgBin = map.get("prog_bin");
                    Scateg = map.get("categ");
                    // For each row, a new SecureOpenHelper deletes the local checked-list entry
                    // for that row's id and time.
                    db = new SecureOpenHelper(context);
                    db.deleteCheckedListToilet_tmp(Sid,Swaktu);
                }
                dialogg.dismiss();
                // The detail screen opens only when both id and waktu were found. Otherwise,
                // including after an empty or failed reply, "Post NOT Exist" is shown.
                if (Sid != null && Swaktu != null) {

                    Intent inte = new Intent(context, DetailNotif.class);

                    inte.putExtra("idcheck", Sid);
                    inte.putExtra("lokasi", Slokasi);
                    inte.putExtra("waktu", Swaktu);
                    inte.putExtra("user", SName);
                    inte.putExtra("note", Snote);
                    inte.putExtra("img", Simg_path);
                    inte.putExtra("ack", Sack);
                    inte.putExtra("ackby", Sack_by);
                    inte.putExtra("prog", Sprog);
                    inte.putExtra("prog_time", Sprog_time);
                    inte.putExtra("id_source", Skd_tbl);
                    inte.putExtra("todept", Sto_dept);
                    inte.putExtra("proj", Sproj);
                    inte.putExtra("from_dept", Sfrom_dept);
                    // The same user_post value is sent under both user_post and nik_post.
                    inte.putExtra("user_post", sNik_post);
                    inte.putExtra("idtrans", sIdtrans);
                    inte.putExtra("img_bin", sImgBin);
                    inte.putExtra("prog_bin", sProgBin);
                    inte.putExtra("idtrans_tbl", sIdtrans_tbl);
                    inte.putExtra("nik_post", sNik_post);
                    inte.putExtra("categ", Scateg);

                    dialogg.dismiss();
                    context.startActivity(inte);
                } else if (Sid == null && Swaktu == null) {
                    HeroHelper.pesan(context, "Post NOT Exist");
                } else {
                    HeroHelper.pesan(context, "Post NOT Exist");
                }
            }

            /**
             * Same tag mapping as the list parsers plus nik_post and categ, but without
             * to_dept_name, cat or mod_futext.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream stream) throws Exception {
                HashMap<String, String> map = null;

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document document = builder.parse(stream);
                Element root = document.getDocumentElement();

                Node node_parent = null;

                NodeList list_parent = root.getElementsByTagName("parameter_data");
                ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

                for (int i = 0; i < list_parent.getLength(); i++) {
                    node_parent = list_parent.item(i);

                    NodeList Child = node_parent.getChildNodes();
                    map = new HashMap<String, String>();

                    for (int j = 0; j < Child.getLength(); j++) {
                        Node node = Child.item(j);

                        if (node.getNodeName().equalsIgnoreCase("idtrans")) {
                            map.put("idtrans", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("id")) {
                            map.put("id", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("idtrans_tbl")) {
                            map.put("idtrans_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("waktu")) {
                            map.put("waktu", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("note")) {
                            map.put("note", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("Name")) {
                            map.put("Name", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("user_post")) {
                            map.put("user_post", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("from_dept")) {
                            map.put("from_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("to_dept")) {
                            map.put("to_dept", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog")) {
                            map.put("prog", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_time")) {
                            map.put("prog_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack")) {
                            map.put("ack", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("ack_by")) {
                            map.put("ack_by", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_path")) {
                            map.put("img_path", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_img")) {
                            map.put("prog_img", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("remark_time")) {
                            map.put("remark_time", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("kd_tbl")) {
                            map.put("kd_tbl", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("proj")) {
                            map.put("proj", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("jml_cmd")) {
                            map.put("jml_cmd", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("img_bin")) {
                            map.put("img_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("prog_bin")) {
                            map.put("prog_bin", node.getTextContent());
                        } else if (node.getNodeName().equalsIgnoreCase("building")) {
                            map.put("building", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("nik_post")) {
                            map.put("nik_post", node.getTextContent());
                        }else if (node.getNodeName().equalsIgnoreCase("categ")) {
                            map.put("categ", node.getTextContent());
                        }
                    }
                    if (!map.isEmpty()) {
                        data.add(map);
                    }
                }
                // map stays null only when the reply had no parameter_data element. In that case
                // the result is emptied, and Sid and Swaktu are set to null.
                if (map == null) {
                    data.clear();
                    Sid = null;
                    Swaktu = null;
                }
                return data;
            }
        }
        new SendPostReqAsyncTask().execute();
    }

}
