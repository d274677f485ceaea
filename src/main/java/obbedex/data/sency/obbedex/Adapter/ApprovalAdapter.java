/*
 * Binds approval requests into a sectioned RecyclerView and runs the network calls behind each
 * card's actions. Rows come from dataApproval, and the parallel sec list marks which positions are
 * section headers. Card buttons and links start AsyncTasks that call web-service endpoints under
 * the session's base link and parse XML or JSON replies into lists of string maps kept in adapter
 * fields. Those fields then feed dialogs built on small BaseAdapters. Approve and reject go
 * through ApproveAction, whose success reloads the list with GetApproval and restarts
 * PortalApproval. Comments go PopupComment, GetCommentReceiver, SelectReceiver,
 * InsertCommentAction, LoadComment, then PopupComment again, and shared fields such as
 * cmdIdSelected, cmdSet, attIdSelected and alert carry state between those steps.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import obbedex.data.sency.obbedex.Activity.PortalApproval;
import obbedex.data.sency.obbedex.Activity.PreviewImage;
import obbedex.data.sency.obbedex.Activity.PreviewPdf;
import obbedex.data.sency.obbedex.Activity.ZoomImage;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.MyObject;
import obbedex.data.sency.obbedex.R;

public class ApprovalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Rows shown by the RecyclerView, each a map from a field name to text. Header rows and
     * content rows share this list and are told apart only through sec at the same index.
     * GetApproval clears this list object and then points the field at dataApprovalRefresh.
     */
    ArrayList<HashMap<String, String>> dataApproval;
    /**
     * Filled by GetApproval's prosesXML, which assigns it only when at least one vw_approval
     * element produced a non-empty map. GetApproval then swaps it into dataApproval.
     */
    ArrayList<HashMap<String, String>> dataApprovalRefresh;
    /**
     * Attachment entries for the transaction named by attIdSelected, written by LoadAttachment and
     * listed by ViewParam. An empty server element becomes a single-space placeholder map.
     */
    ArrayList<HashMap<String, String>> dataAttachment;
    /**
     * Comments for the transaction named by cmdIdSelected, written by LoadComment and listed by
     * AdapterDataComment. Several callers empty it with removeAll before a reload, so an empty
     * list is what triggers a fresh fetch when the comment bar is tapped.
     */
    ArrayList<HashMap<String, String>> dataComment;
    /**
     * Possible comment recipients from GetCommentReceiver. It is replaced only when the reply had
     * at least one usable entry, so after a failed or empty fetch the picker still lists the
     * earlier recipients.
     */
    ArrayList<HashMap<String, String>> dataReceiver=new ArrayList<HashMap<String, String>>();
    List<MyObject> itemListReceiver =new ArrayList<>();
    /**
     * mStatus chooses the card layout in onBindViewHolder and, after a successful approval, which
     * list GetApproval reloads. The bind code tests the values "1" to "4".
     */
    Context context;String mStatus;
    /**
     * Holds the most recent picker dialog, from either SelectReceiver or SelectAttach, so that a
     * row click inside ViewReceiver can dismiss it. Opening one picker replaces the reference to
     * the other.
     */
    AlertDialog alert;
    /**
     * Read only in onCreateViewHolder. Everything else uses the strong context field.
     */
    WeakReference<Context> mContextWeakReference;
    /**
     * Values returned by getItemViewType: a header row inflates item_header_title and a content
     * row inflates card_aproval.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    /**
     * Flags aligned by index with dataApproval. The entry "Y" marks a section header, and any
     * other value marks a content card. It must have at least as many entries as dataApproval, or
     * getItemViewType goes out of range.
     */
    ArrayList<String> sec;

    /**
     * Each endpoint path ends in "?" and is appended to SessionManager.getLink(). The GET calls
     * then append URL-encoded query pairs directly after it.
     */
    private String url_insert_cmd = "/ws_karyawan/ws_karyawan.asmx/insert_comment_JSON?";
    private String URL_load_cmd = "/ws_karyawan/ws_karyawan.asmx/load_comment?";
    private String URL_load_receiver = "/ws_karyawan/ws_karyawan.asmx/load_commentreceiver?";

    /**
     * cmdSet is the comment typed in PopupComment, waiting until a recipient is picked.
     * cmdIdSelected is the notrans whose comments are loaded or being replied to. isiComment is
     * the last reject or revise reason.
     */
    String cmdSet ="";String cmdIdSelected="";String isiComment="";
    /**
     * Notrans whose attachments are currently held in dataAttachment. The attachment click
     * compares against it to decide whether to clear and refetch.
     */
    String attIdSelected="";

    /**
     * Keeps references to the caller's lists rather than copies. The sec list must be
     * index-aligned with dataApproval. The context must be an Activity, because GetApproval casts
     * it to call finish().
     */
    public ApprovalAdapter(ArrayList<HashMap<String, String>> dataApproval, Context context,  String mStatus, ArrayList<String> sec) {
        this.dataApproval = dataApproval;
        this.context = context;
        this.mStatus = mStatus;
        mContextWeakReference = new WeakReference<Context>(context);
        this.sec = sec;
    }

    /**
     * Header row holding only the title, which is filled from the row's nmacc value.
     */
    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitleTextview;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitleTextview = (TextView) itemView.findViewById(R.id.headerTitleTextview);
        }
    }

    /**
     * Holds every view of an approval card. Visibility of the buttons, dates and bars is reset on
     * each bind, because holders are reused across rows.
     */
    public class ApprovalViewHolder extends RecyclerView.ViewHolder {
        TextView judul, nama, desc, keterangan, tgl_awal, tgl_akhir;
        Button approve, reject;
        ImageView img_user;
        TextView tgl_approve,attachment,cmd;
        ProgressBar loadmore_prog;
        LinearLayout lnr_cmd;

        public ApprovalViewHolder(View itemView, Context mContext) {
            super(itemView);
            judul = (TextView) itemView.findViewById(R.id.approval_judul);
            nama = (TextView) itemView.findViewById(R.id.approval_nama);
            desc = (TextView) itemView.findViewById(R.id.approval_desc);
            keterangan = (TextView) itemView.findViewById(R.id.approval_keterangan);
            approve = (Button) itemView.findViewById(R.id.btn_approve);
            reject = (Button) itemView.findViewById(R.id.btn_reject);
            img_user = (ImageView) itemView.findViewById(R.id.img_user_apprv);
            tgl_akhir = (TextView) itemView.findViewById(R.id.approval_tgl_akhir);
            tgl_awal = (TextView) itemView.findViewById(R.id.approval_tgl_awal);
            tgl_approve = (TextView) itemView.findViewById(R.id.approval_tgl_approve);
            loadmore_prog = (ProgressBar) itemView.findViewById(R.id.prog_loadmore);
            attachment=(TextView) itemView.findViewById(R.id.approval_attach);
            cmd=(TextView) itemView.findViewById(R.id.approval_cmd);
            lnr_cmd=(LinearLayout) itemView.findViewById(R.id.lnr_mcd);
        }

        /**
         * Loads the requester's photo URL into img_user. DiskCacheStrategy.ALL tells Glide to
         * cache both the source image and its resized result on disk.
         */
        public void setGambar(Context context, String url){
            Glide.with(context).load(url).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(img_user);
        }
    }

    /**
     * Inflates the header layout for SECTION_VIEW and the card layout for anything else, using the
     * type that getItemViewType computed from sec.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = mContextWeakReference.get();
        View view;
        // Header holders and card holders are different classes, so onBindViewHolder must cast by
        // the same view type test, or a ClassCastException follows.
        if (viewType == SECTION_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_title, parent, false);
            return new SectionHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_aproval, parent, false);
            return new ApprovalViewHolder(view, mContext);

        }
    }

    /**
     * Reads the type only from sec at the same position; the row map itself is not consulted. For
     * example, sec ["Y","N","N"] gives a header at 0 and cards at 1 and 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (sec.get(position).equals("Y")) {
            return SECTION_VIEW;
        }else {
            return CONTENT_VIEW;
        }
    }

    /**
     * Fills a header or a card and wires every click listener. All the setup between the try and
     * its catch is guarded, so a missing key stops the rest of the view setup but still lets the
     * listeners below be attached.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (getItemViewType(position) == SECTION_VIEW) {

        SectionHeaderViewHolder headerHolder = (SectionHeaderViewHolder) holder;
        // Header rows are ordinary entries in dataApproval, and only their nmacc value is shown as
        // the title.
        HashMap<String, String> hashmap = dataApproval.get(position);
        headerHolder.headerTitleTextview.setText(hashmap.get("nmacc"));
    }else{
        ApprovalViewHolder rowHolder = (ApprovalViewHolder) holder;

        // Filled inside the try from att_link and captured later by the attachment click. It stays
        // "" when there is no link.
        String fileExt = "";

        try {
            // The name and department are shown on two lines inside one TextView.
            rowHolder.nama.setText(dataApproval.get(position).get("Nama") + "\n" + dataApproval.get(position).get("nmdepar"));
            rowHolder.desc.setText(dataApproval.get(position).get("KetCuti"));
            rowHolder.setGambar(context, dataApproval.get(position).get("photo"));
            // Hidden first because holders are recycled. The approve and reject buttons come back
            // only for mode "1" further down, so a card bound in another mode does not keep
            // buttons from an earlier row.
            rowHolder.loadmore_prog.setVisibility(View.GONE);
            rowHolder.approve.setVisibility(View.GONE);
            rowHolder.reject.setVisibility(View.GONE);

            // A blank notrans means no transaction number: the title is nmacc alone and the
            // comment bar is hidden. Otherwise the title becomes, for example, "Leave (T01)", and
            // the bar is shown with the SisaCuti value in its text.
            if(dataApproval.get(position).get("notrans").trim().equals("")) {
                rowHolder.judul.setText(dataApproval.get(position).get("nmacc"));
                rowHolder.lnr_cmd.setVisibility(View.GONE);
            }else{
                rowHolder.judul.setText(dataApproval.get(position).get("nmacc")+" ("+dataApproval.get(position).get("notrans")+")");
                rowHolder.cmd.setText(dataApproval.get(position).get("SisaCuti"));
                rowHolder.lnr_cmd.setVisibility(View.VISIBLE);
            }
            // The body layout depends on nmacc. "Leave" shows both dates plus leave balance,
            // holiday, length and remarks. "Permit" shows both dates and remarks. "Koperasi" shows
            // one date and appends " - Rp." and Hrlibur to the description. Any other value shows
            // one date and remarks.
            if (dataApproval.get(position).get("nmacc").equals("Leave")) {
                rowHolder.tgl_awal.setText("Tanggal awal : " + dataApproval.get(position).get("Tglawal"));
                rowHolder.tgl_akhir.setText("Tanggal akhir : " + dataApproval.get(position).get("Tglakhir"));
                rowHolder.tgl_akhir.setVisibility(View.VISIBLE);
                rowHolder.keterangan.setText("Sisa cuti : " + dataApproval.get(position).get("SisaCuti")+" Hari" +
                        "\nHari libur : " + dataApproval.get(position).get("Hrlibur") +
                        "\nLama libur : " + dataApproval.get(position).get("Lama") +
                        "\nKeterangan : " + dataApproval.get(position).get("Keterangan"));

            } else if (!dataApproval.get(position).get("nmacc").equals("Permit")) {
                if (dataApproval.get(position).get("nmacc").equals("Koperasi")) {
                    rowHolder.keterangan.setText("Keterangan : " + dataApproval.get(position).get("Keterangan"));
                    rowHolder.tgl_awal.setText("Pada : " + dataApproval.get(position).get("Tglawal"));
                    rowHolder.desc.setText(dataApproval.get(position).get("KetCuti") + " - Rp." + dataApproval.get(position).get("Hrlibur"));
                    rowHolder.tgl_akhir.setVisibility(View.GONE);
                } else {
                    rowHolder.keterangan.setText("Keterangan : " + dataApproval.get(position).get("Keterangan"));
                    rowHolder.tgl_awal.setText("Pada : " + dataApproval.get(position).get("Tglawal"));
                    rowHolder.tgl_akhir.setVisibility(View.GONE);
                }
            }else {
                rowHolder.tgl_awal.setText("Tanggal awal : " + dataApproval.get(position).get("Tglawal"));
                rowHolder.tgl_akhir.setText("Tanggal akhir : " + dataApproval.get(position).get("Tglakhir"));
                rowHolder.tgl_akhir.setVisibility(View.VISIBLE);
                rowHolder.keterangan.setText("Keterangan : " + dataApproval.get(position).get("Keterangan"));
            }

            // Per-mode overrides applied after the nmacc layout. Mode "1" reveals approve and
            // reject. Mode "2" shows the approval date when one exists. Mode "3" forces a single
            // "Pada" date even for leave rows. Mode "4" hides the extra dates and loads comments
            // for the row.
            if (mStatus.equals("1")) {
                rowHolder.approve.setVisibility(View.VISIBLE);
                rowHolder.reject.setVisibility(View.VISIBLE);
            } else if (mStatus.equals("2")) {
                // An empty approvedate leaves tgl_approve with whatever text its layout or an
                // earlier bind gave it.
                if (!dataApproval.get(position).get("approvedate").equals(""))
                    rowHolder.tgl_approve.setText("Tanggal approve : " + dataApproval.get(position).get("approvedate"));
            } else if (mStatus.equals("3")) {
                rowHolder.tgl_awal.setText("Pada : " + dataApproval.get(position).get("Tglawal"));
                rowHolder.tgl_akhir.setVisibility(View.GONE);
                rowHolder.tgl_approve.setVisibility(View.GONE);

            } else if (mStatus.equals("4")){
                // Comment mode: only the start line stays, and the comment fetch below runs once
                // per change of notrans.
                rowHolder.tgl_akhir.setVisibility(View.GONE);
                rowHolder.tgl_approve.setVisibility(View.GONE);
                // the opened transaction's comments load once, not again each time its row is bound
                if (!cmdIdSelected.equals(dataApproval.get(position).get("notrans"))) {
                    cmdIdSelected = dataApproval.get(position).get("notrans");
                    // removeAll with the list itself as argument empties it, so stale comments
                    // from another transaction are never shown in the popup that LoadComment
                    // opens.
                    if(dataComment!=null)
                        dataComment.removeAll(dataComment);
                    if (HeroHelper.isOnline(this.context)){
                        LoadComment(dataApproval.get(position).get("notrans"));
                    }else{
                        HeroHelper.pesan(this.context,"Internet tidak tersedia, silahkan cek koneksi anda");
                    }
                }
            }

            // the last three characters of the attachment link are taken as its file type
            if(!dataApproval.get(position).get("att_link").equals("")) {
                String attLink = dataApproval.get(position).get("att_link");
                // Works from the end of the link. For ".../scan.pdf", length minus 3 gives "pdf"
                // and the click offers the PDF dialog. For ".../photo.jpeg" it gives "peg", which
                // goes to the image preview. A link shorter than three characters throws and falls
                // into the catch below.
                fileExt = (!dataApproval.get(position).get("att_link").equals("")) ? dataApproval.get(position).get("att_link").substring(attLink.length() - 3, dataApproval.get(position).get("att_link").length()) : "";
            }

            // Checked in order. Notrans set and Lama not "0" shows the link, which then lists
            // server attachments. Both blank and "0" hides it. Otherwise an empty att_link hides
            // it and a non-empty one shows it. For example, notrans "", Lama "2" and att_link
            // "a.jpg" gives a visible link.
            if(!dataApproval.get(position).get("notrans").trim().equals("") && !dataApproval.get(position).get("Lama").trim().equals("0")){
                rowHolder.attachment.setVisibility(View.VISIBLE);
            }else if(dataApproval.get(position).get("notrans").trim().equals("") && dataApproval.get(position).get("Lama").trim().equals("0")){
                rowHolder.attachment.setVisibility(View.GONE);
            }else if(dataApproval.get(position).get("att_link").equals("")) {
                rowHolder.attachment.setVisibility(View.GONE);
            }else {
                rowHolder.attachment.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // Logs and goes on, so any exception here, such as a missing key in the row map,
            // leaves the card partly filled but still wired.
            Log.d("Pprv_adp>>", String.valueOf(e.toString()));
        }

            // Approve sends status "1" with an empty reason. IDTrans is passed as ApproveAction's
            // idapprove, and idcuti is passed as its idtrans.
            rowHolder.approve.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HeroHelper.isOnline(context))
                        ApproveAction(dataApproval.get(position).get("NRK"),dataApproval.get(position).get("IDTrans"),dataApproval.get(position).get("idcuti"),dataApproval.get(position).get("JenACC"),"1","");
                    else
                        HeroHelper.pesan(context, "Internet tidak tersedia, silahkan cek koneksi anda");
                }
            });
            // Reject does not post directly. It opens SetNoteReject, which asks for a reason and
            // lets the user choose reject ("2") or revise ("3").
            rowHolder.reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (HeroHelper.isOnline(context))
                        SetNoteReject(position);
                    else
                        HeroHelper.pesan(context, "Connection unstable");
                }
            });

            // Opens the comment popup for this row, reusing dataComment when it already holds this
            // transaction's comments and fetching otherwise. LoadComment opens the popup itself
            // when its reply arrives.
            rowHolder.lnr_cmd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dataComment !=null){
                        if(!cmdIdSelected.equals(dataApproval.get(position).get("notrans")))
                            dataComment.removeAll(dataComment);
                    }

                    // With cmdIdSelected just set to this row's notrans, the second part of the
                    // next test is false. The choice is therefore made in the else branch: fetch
                    // when the list is missing or empty and the device is online, otherwise show
                    // what is held.
                    cmdIdSelected=dataApproval.get(position).get("notrans");
                    if (HeroHelper.isOnline(context) && !cmdIdSelected.equals(dataApproval.get(position).get("notrans"))){
                        LoadComment(dataApproval.get(position).get("notrans"));
                    }else{
                        // An emptied list while offline still opens the popup. It shows the "Add a
                        // Comment" prompt, because dataComment has no entries.
                        if(dataComment !=null){
                            if(dataComment.size()==0 && HeroHelper.isOnline(context))
                                LoadComment(dataApproval.get(position).get("notrans"));
                            else
                                PopupComment(cmdIdSelected);
                        }else{
                            if (HeroHelper.isOnline(context))
                                LoadComment(dataApproval.get(position).get("notrans"));
                            else
                                HeroHelper.pesan(context, "Internet tidak tersedia, silahkan cek koneksi anda");
                        }
                    }
                }
            });

            // Tapping the photo opens PreviewImage with the photo URL under the extra "link_img".
            rowHolder.img_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent prev = new Intent(context, PreviewImage.class);
                    prev.putExtra("link_img", dataApproval.get(position).get("photo"));
                    context.startActivity(prev);

                }
            });
                // A local copy is needed because the anonymous listener can only capture an
                // effectively final variable, and fileExt is reassigned inside the try.
                final String finalFileExt = fileExt;
                rowHolder.attachment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                // Rows with a transaction number and a non-zero Lama list their attachments from
                // the server through LoadAttachment and SelectAttach. All other rows open their
                // single att_link directly, choosing the viewer by finalFileExt.
                if(!dataApproval.get(position).get("notrans").trim().equals("") && !dataApproval.get(position).get("Lama").trim().equals("0")) {
                    if (dataAttachment != null ){
                        // attIdSelected moves to this row only once dataAttachment exists, and the
                        // old entries are dropped on that switch. On the very first click the list
                        // is null, so attIdSelected still differs and the online test below
                        // fetches.
                        if(!attIdSelected.equals(dataApproval.get(position).get("notrans"))){
                            dataAttachment.removeAll(dataAttachment);
                            attIdSelected=dataApproval.get(position).get("notrans");
                        }
                    }

                    // After a switch, attIdSelected equals this row's notrans, so the else branch
                    // runs. The just-emptied list (size 0) triggers LoadAttachment when online,
                    // and a held non-empty list opens SelectAttach without a new request.
                    if (HeroHelper.isOnline(context) && !attIdSelected.equals(dataApproval.get(position).get("notrans"))){
                        LoadAttachment(dataApproval.get(position).get("notrans"));
                    }else{
                        if(dataAttachment !=null){
                            if(dataAttachment.size()==0 && HeroHelper.isOnline(context))
                                LoadAttachment(dataApproval.get(position).get("notrans"));
                            else
                                SelectAttach();
                        }else{
                            if (HeroHelper.isOnline(context))
                                LoadAttachment(dataApproval.get(position).get("notrans"));
                            else
                                HeroHelper.pesan(context, "Internet tidak tersedia, silahkan cek koneksi anda");
                        }
                    }
                }else {
                    // The case-insensitive comparison accepts "pdf" and "PDF". Any other ending,
                    // including "" when there is no link, goes to the image preview.
                    if (finalFileExt.toUpperCase().equals("PDF")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage("File berformat PDF");
                        dialog.setPositiveButton("Preview", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent prev = new Intent(context, PreviewPdf.class);
                                prev.putExtra("link_pdf", dataApproval.get(position).get("att_link"));
                                context.startActivity(prev);
                            }
                        });
                        // Download hands the link to whichever app handles ACTION_VIEW, with the
                        // MIME type "text/html". In ViewParam the same two actions sit on the
                        // opposite buttons.
                        dialog.setNegativeButton("Download", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                String link_adr = dataApproval.get(position).get("att_link");
                                Intent lihat;
                                lihat = new Intent(Intent.ACTION_VIEW);
                                lihat.setDataAndType(Uri.parse(link_adr), "text/html");
                                context.startActivity(lihat);
                            }
                        });
                        dialog.show();

                    } else {
                        // Non-PDF single attachments open PreviewImage, whereas attachments from
                        // the server list open ZoomImage.
                        Intent prev = new Intent(context, PreviewImage.class);
                        prev.putExtra("link_img", dataApproval.get(position).get("att_link"));
                        context.startActivity(prev);
                    }
                }
                    }
                });
        }
    }

    @Override
    public int getItemCount() {
        // A null row list shows an empty RecyclerView instead of throwing.
        return null != dataApproval
                ? dataApproval.size() : 0;
    }

    /**
     * Called from each GET task's finally block. Both arguments may be null when the connection or
     * stream was never opened. A failed close is only logged, so disconnect still runs.
     */
    private static void closeConnection(InputStream st, HttpURLConnection urlConnection) {
        if (st != null) {
            try {
                st.close();
            } catch (IOException e) {
                Log.d("close>>", e.toString());
            }
        }
        if (urlConnection != null)
            urlConnection.disconnect();
    }

    /**
     * Shows the recipient picker over dataReceiver. It is opened only from GetCommentReceiver's
     * onPostExecute, after that list has been refreshed or the fetch has failed.
     */
    public void SelectReceiver() {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.insert_category, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        builder.setTitle("Send to");
        ListView lv = (ListView) view.findViewById(R.id.lv_category);
        // The qualified name creates an inner ViewReceiver bound to this adapter, so its rows read
        // this adapter's dataReceiver, alert and cmdSet.
        lv.setAdapter(new ApprovalAdapter.ViewReceiver());

        // Stored in the shared field so that choosing a recipient in ViewReceiver can dismiss this
        // dialog before posting.
        alert = builder.create();
        alert.show();
    }

    /**
     * Posts a new comment for notrans, sent to the user with nrk_receiver, from the logged-in
     * user. On a "Y" reply it reloads the comments, which reopens the popup with the new entry.
     */
    public void InsertCommentAction(final String notrans, final String comments, final String nrk_receiver) {

        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            String status_upload = "";
            /**
             * Created when the task is constructed on the calling thread, and read again in
             * doInBackground for the sender's id and the base link.
             */
            SessionManager sesi = new SessionManager(context);
            String ket ="";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loading = new ProgressDialog(context);
                loading.setMessage("Loading");
                loading.setCancelable(false);
                loading.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                // Sent as a form-encoded POST body: the sender's nik, the transaction, the comment
                // text and the receiver's nrk.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("notrans", notrans));
                nameValuePairs.add(new BasicNameValuePair("comments", comments));
                nameValuePairs.add(new BasicNameValuePair("receiver", nrk_receiver));

                // Uses List.toString, for example "[nrk=1, notrans=2, ...]". It is only for the
                // debug log and is not part of the request.
                String param = "" + nameValuePairs;
                Log.d(">>>", sesi.getLink() + url_insert_cmd + param);

                try {
                    // The connect and socket timeouts are 3000 ms each on this client's
                    // parameters. A timeout ends up in ket through the IOException catch.
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(sesi.getLink() + url_insert_cmd);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpParams httpParam = httpclient.getParams();
                    int time = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParam, time);
                    HttpConnectionParams.setSoTimeout(httpParam, time);

                    HttpResponse response = httpclient.execute(httppost);
                    // The reply is expected to be a JSON object with a "get_response" array of
                    // objects, each carrying a "value" string.
                    String getResponse = EntityUtils.toString(response.getEntity());
                    JSONObject jsonobj = new JSONObject(getResponse);
                    JSONArray jar = jsonobj.getJSONArray("get_response");

                    // Only the last element's value survives the loop. An empty array leaves ket
                    // as "", which onPostExecute treats as failure.
                    if (jar != null) {
                        for (int a = 0; a < jar.length(); a++) {
                            ket = jar.getJSONObject(a).getString("value");
                        }
                    }


                    HttpParams httpRequestParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpRequestParams, 20000);
                    HttpConnectionParams.setSoTimeout(httpRequestParams, 20000);
                } catch (ClientProtocolException e) {
                    ket=e.getMessage();
                } catch (IOException e) {
                    ket=e.getMessage();
                }catch (JSONException e) {
                    ket=e.getMessage();
                }


                // The returned text is not used. onPostExecute decides only from ket.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("ket>>", String.valueOf(ket));
                loading.dismiss();
                    // "Y" means success: the pending text is cleared, the old comments are
                    // dropped, and LoadComment reopens the popup. Any other ket, whether a server
                    // value or an exception message, is shown in an OK dialog.
                    if (ket.equals("Y")) {
                        cmdSet = "";
                        if (dataComment != null)
                            dataComment.removeAll(dataComment);
                        if (HeroHelper.isOnline(context)) {
                            LoadComment(notrans);
                            cmdIdSelected=notrans;
                        }
                    } else {
                        // Shows the failure text unchanged, so an empty server reply gives a
                        // dialog with no message.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage(ket);
                        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();

                    }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    /**
     * Fetches the users who can receive a comment on notrans, stores them in dataReceiver, and
     * then always opens SelectReceiver. On error the picker still opens after a toast, with
     * whatever dataReceiver held before.
     */
    public void GetCommentReceiver(final String notrans) {
    class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
        private ProgressDialog dialogg;
        String status_upload = "";SessionManager sesi=new SessionManager(context);
        String dataLoad;
        Boolean isNullData = false;

        @Override
        protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
            ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
            HttpURLConnection urlConnection = null;
            InputStream st = null;

            try {
                List<NameValuePair> qparams=new LinkedList<NameValuePair>();
                qparams.add(new BasicNameValuePair("nrk", sesi.getNik()));
                qparams.add(new BasicNameValuePair("notrans", notrans));
                // Encodes the pairs as "nrk=...&notrans=...", with UTF-8 escapes. This text
                // follows directly after the "?" that ends URL_load_receiver.
                String param= ""+ URLEncodedUtils.format(qparams, "utf-8");
                URL url = new URL(sesi.getLink() + URL_load_receiver + param);
                Log.d(">>", String.valueOf(url));
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(5000);
                urlConnection.setReadTimeout(5000);
                // Connect and read timeouts are 5000 ms each. Any failure, including XML parsing,
                // becomes the same Indonesian connection message.
                urlConnection.setRequestMethod(("GET"));
                st = urlConnection.getInputStream();
                // The XML is parsed on the background thread as it streams, and the stream is
                // closed afterwards by closeConnection in finally.
                modelList = prosesXML(st);
                dataLoad = String.valueOf(modelList.size());

            } catch (ClientProtocolException e) {
                status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
            } catch (IOException e) {
                status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
            } catch (Exception e) {
                status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
            } finally {
                closeConnection(st, urlConnection);
            }
            return modelList;
        }

        @Override
        protected void onPreExecute() {
            dialogg = new ProgressDialog(context);
            dialogg.setMessage("Wait ...");
            dialogg.show();
            dialogg.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ArrayList<HashMap<String, String>> lokerModels) {
            dialogg.dismiss();
            // Only reports failures. The picker is shown on success and on failure alike.
            if (!status_upload.equals("")) {
                HeroHelper.pesan(context, status_upload);
            }
            SelectReceiver();

        }

        /**
         * Turns each vw_data element into a map holding only its nrk and nama children. Node names
         * are matched case-insensitively, and whitespace text nodes are ignored because their
         * names never match.
         */
        public ArrayList<HashMap<String, String>> prosesXML(InputStream st) throws Exception {
            DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(st);
            Element element = doc.getDocumentElement();
            NodeList nodeList = element.getElementsByTagName("vw_data");
            if (nodeList.getLength() == 0) {
                isNullData = true;
            }
            ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < nodeList.getLength(); i++) {
                NodeList childNodeList = nodeList.item(i).getChildNodes();
                HashMap<String, String> map = new HashMap<String, String>();
                // Child nodes are checked one by one. A repeated nrk or nama child overwrites the
                // earlier value in the same map.
                for (int indexNode = 0; indexNode < childNodeList.getLength(); indexNode++) {
                    Node childNode = childNodeList.item(indexNode);
                    if (childNode.getNodeName().equalsIgnoreCase("nrk")) {
                        map.put("nrk", childNode.getTextContent());
                    } else if (childNode.getNodeName().equalsIgnoreCase("nama")) {
                        map.put("nama", childNode.getTextContent());
                    }
                }
                // Elements with neither field are skipped. The shared field points at the list
                // being built, so it only changes once at least one recipient was found.
                if (!map.isEmpty()) {
                    modelList.add(map);
                    dataReceiver=modelList;

                }
            }
            return modelList;
        }
    }

    SendPostReqAsyncTask sendDataReq = new SendPostReqAsyncTask();
    sendDataReq.execute();
}

    /**
     * Lists dataReceiver by name, with the nrk view filled but hidden. Tapping a name asks for
     * confirmation, then closes the picker and posts cmdSet for cmdIdSelected to that person.
     */
    public class ViewReceiver extends BaseAdapter {
        LayoutInflater mInflater;

        public ViewReceiver() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count follows dataReceiver directly, so the picker reflects the list at the
            // moment the ListView asks for rows.
            return null != dataReceiver
                    ? dataReceiver.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row, then rebinds all texts and the
            // listener, so a reused view never keeps an earlier person.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_param, null);
            }
            try {
                final TextView ket = (TextView) convertView.findViewById(R.id.ket_row_tv);
                ket.setText(dataReceiver.get(position).get("nrk"));
                final TextView param = (TextView) convertView.findViewById(R.id.param_tv_row);
                param.setText(dataReceiver.get(position).get("nama"));
                Button button = (Button) convertView.findViewById(R.id.btn_ket);
                button.setVisibility(View.GONE);
                ket.setVisibility(View.GONE);

                // The listener captures position, and the row is looked up again when the click
                // happens, so the name in the prompt matches the row that was tapped.
                param.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage("Send to "+dataReceiver.get(position).get("nama")+" ?");
                        dialog.setPositiveButton("Send", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // alert is dismissed first because it still references this
                                // picker. InsertCommentAction then reads cmdIdSelected and cmdSet,
                                // which PopupComment set before the receivers were fetched.
                                alert.dismiss();
                                InsertCommentAction(cmdIdSelected,cmdSet,dataReceiver.get(position).get("nrk"));
                                HeroHelper.pesan(context,"Sending to "+dataReceiver.get(position).get("nama")+"...");
                            }
                        });
                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialog.show();


                    }
                });
            } catch (Exception e) {
            }

            return convertView;
        }
    }

    /**
     * Lists dataAttachment by file name, with the same name hidden in the second text view. A tap
     * opens the PDF dialog or ZoomImage according to typefile, and then colours the name blue.
     */
    public class ViewParam extends BaseAdapter {
        LayoutInflater mInflater;

        public ViewParam() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return null != dataAttachment
                    ? dataAttachment.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_param, null);
            }
            try {
                final TextView ket = (TextView) convertView.findViewById(R.id.ket_row_tv);
                // The file name is put in both text views, and the first is hidden just below.
                ket.setText(dataAttachment.get(position).get("filenm"));
                final TextView param = (TextView) convertView.findViewById(R.id.param_tv_row);
                param.setText(dataAttachment.get(position).get("filenm"));
                Button button = (Button) convertView.findViewById(R.id.btn_ket);
                button.setVisibility(View.GONE);
                ket.setVisibility(View.GONE);
                param.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // typefile is compared case-insensitively with "PDF". The location comes
                        // from lokasi, not from the card's att_link.
                        if (dataAttachment.get(position).get("typefile").toUpperCase().equals("PDF")) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                            dialog.setMessage("File berformat PDF");
                            // Here Download is the positive button and Preview the negative one.
                            // It uses the same ACTION_VIEW and "text/html" hand-off as the
                            // single-link dialog on the card.
                            dialog.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String link_adr = dataAttachment.get(position).get("lokasi");
                                    Intent lihat;
                                    lihat = new Intent(Intent.ACTION_VIEW);
                                    lihat.setDataAndType(Uri.parse(link_adr), "text/html");
                                    context.startActivity(lihat);
                                }
                            });
                            dialog.setNegativeButton("Preview", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent prev = new Intent(context, PreviewPdf.class);
                                    prev.putExtra("link_pdf", dataAttachment.get(position).get("lokasi"));
                                    context.startActivity(prev);
                                }
                            });
                            dialog.show();
                        } else {
                            // Every non-PDF type opens ZoomImage with the location under
                            // "link_img".
                            Intent prev = new Intent(context, ZoomImage.class);
                            prev.putExtra("link_img", dataAttachment.get(position).get("lokasi"));
                            context.startActivity(prev);
                        }
                        // Runs after the viewer or dialog has been started, marking the entry as
                        // opened for as long as this row view exists.
                        param.setTextColor(Color.BLUE);
                    }
                });
            } catch (Exception e) {
            }

            return convertView;
        }
    }

    /**
     * Shows the attachment picker over dataAttachment. It is opened by LoadAttachment's
     * onPostExecute, or directly from the card when entries are already held.
     */
    public void SelectAttach() {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.insert_category, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);

        builder.setTitle("Attachment");

        ListView lv = (ListView) view.findViewById(R.id.lv_category);

        // A new ViewParam reads dataAttachment live, so it lists whatever the latest
        // LoadAttachment produced.
        lv.setAdapter(new ViewParam());

        alert = builder.create();
        alert.show();
    }

    /**
     * Shows the comment dialog for transaction pss over the held dataComment. Close only dismisses
     * it. Send dismisses it and, if text was typed, starts the recipient picker flow that ends in
     * InsertCommentAction.
     */
    public void PopupComment(final String pss){
        AlertDialog.Builder dialogBuilder;
        LayoutInflater inflater;
        inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.comment_popup, null);
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog1 = dialogBuilder.create();
        alertDialog1.show();

        final TextView jml_cmd=(TextView) dialogView.findViewById(R.id.jml_cmd);
        final EditText inputCmd=(EditText) dialogView.findViewById(R.id.writeComment);
        ListView cmd_listview=(ListView) dialogView.findViewById(R.id.commentsListView);
        Button sendcmd=(Button) dialogView.findViewById(R.id.sendcmd);
        TextView close=(TextView) dialogView.findViewById(R.id.close);
        RelativeLayout lnr_close=(RelativeLayout) dialogView.findViewById(R.id.lnr_close);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog1.dismiss();
            }
        });

        // Shows the count when comments are held, for example "3 Comments". A placeholder map from
        // an empty server element also counts, as "1 Comments".
        if(dataComment!=null && dataComment.size()!=0){
            jml_cmd.setText(dataComment.size()+" Comments");
        }else{
            jml_cmd.setText("Add a Comment Field to Questions");
        }

        // The popup is closed before the text check, so sending an empty comment simply closes the
        // dialog.
        sendcmd.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                alertDialog1.dismiss();
                if(!inputCmd.getText().toString().equals("")) {
                    // cmdSet is assigned after the fetch starts, which still works: the picker
                    // only appears in onPostExecute on the UI thread after this handler returns,
                    // and cmdSet is read only when a recipient is chosen there.
                    cmdIdSelected=pss;
                    GetCommentReceiver(pss);
                    cmdSet=inputCmd.getText().toString();
                }
            }
        });

        Utility.setListViewHeightBasedOnChildren(cmd_listview);
        cmd_listview.setAdapter(new ApprovalAdapter.AdapterDataComment());
    }

    /**
     * Sizes a ListView to show all rows at once by measuring each one. It is meant for a list that
     * sits inside a scrolling dialog. With no adapter it returns without changing the height.
     */
    public static class Utility {
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }

            // Width is capped at the list's current width, and height is left unconstrained so
            // each row reports its natural height.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View view = listAdapter.getView(i, null, listView);
                view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += view.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows. For example, three rows of 40 px with a
            // 2 px divider give 120 + 2 × 2 = 124 px.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            listView.setLayoutParams(params);
            listView.requestLayout();
        }
    }

    /**
     * Renders dataComment as author, text and time. The author is coloured blue when the name
     * begins with the logged-in user's name.
     */
    public class AdapterDataComment extends BaseAdapter {
        LayoutInflater mInflater;

        public AdapterDataComment() {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list shows no rows. Otherwise every map counts, including a single-space
            // placeholder.
            return null != dataComment
                    ? dataComment.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_comment, null);
            }
            notifyDataSetChanged();
            final TextView tvUser = (TextView) convertView.findViewById(R.id.tv_cmd_user);
            SessionManager sesi = new SessionManager(context);
            // comments whose author name starts with the logged-in user's name are shown in blue
            String namaTrim=dataComment.get(position).get("nama");
             // The prefix is only cut when the author name is at least as long as the session
             // name. For example, session name "ABC" with author "ABC DEF" gives "ABC", which
             // matches and turns blue. An author "AB" is shorter and stays black.
             if (namaTrim.length() >=sesi.getNama().length()){
                 namaTrim=dataComment.get(position).get("nama").substring(0,sesi.getNama().length());
                 if(sesi.getNama().equals(namaTrim)) {
                     tvUser.setTextColor(Color.BLUE);
                     tvUser.setText(dataComment.get(position).get("nama") + " : ");
                 }else {
                     tvUser.setText(dataComment.get(position).get("nama") + " : ");
                     tvUser.setTextColor(Color.BLACK);
                 }
            }else {
                 tvUser.setText(dataComment.get(position).get("nama") + " : ");
                 tvUser.setTextColor(Color.BLACK);
             }

            final TextView keterangan=(TextView) convertView.findViewById(R.id.tv_cmd_isikomentar);
            keterangan.setText(dataComment.get(position).get("comment"));

            final TextView komen_time=(TextView) convertView.findViewById(R.id.tv_time_cmd);
            // A value shaped "yyyy-MM-dd HH:mm:ss" becomes "yyyy/MM/dd HH:mm" once the dashes are
            // swapped and the first 16 characters are kept. The value must be at least 16
            // characters long, or substring throws.
            komen_time.setText(dataComment.get(position).get("comment_time").replaceAll("-","/").substring(0,16));

            return convertView;
        }
    }

    /**
     * Fetches the comments of notrans into dataComment and then always opens PopupComment for it.
     * A "Data Tidak Ada" toast follows for a placeholder reply, and the connection message follows
     * on failure.
     */
    public void LoadComment(final String notrans) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;
            String status_upload = "";SessionManager sesi=new SessionManager(context);
            String dataLoad;

            boolean noData = false;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                HttpURLConnection urlConnection = null;
                InputStream st = null;

                try {
                    List<NameValuePair> qparams=new LinkedList<NameValuePair>();
                    qparams.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    qparams.add(new BasicNameValuePair("notrans", notrans));
                    String param= ""+ URLEncodedUtils.format(qparams, "utf-8");
                    // Sends the logged-in user's nik and the transaction number as query pairs
                    // after load_comment's "?", with 5000 ms connect and read timeouts.
                    URL url = new URL(sesi.getLink() + URL_load_cmd + param);
                    Log.d(">>", String.valueOf(url));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(5000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setRequestMethod(("GET"));
                    st = urlConnection.getInputStream();
                    modelList = prosesXML(st);
                    dataLoad = String.valueOf(modelList.size());

                } catch (ClientProtocolException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (IOException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (Exception e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } finally {
                    closeConnection(st, urlConnection);
                }
                return modelList;
            }

            @Override
            protected void onPreExecute() {
                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Load Comment...");
                dialogg.setCancelable(false);
                dialogg.show();
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> lokerModels) {
                // The popup opens even after a failure. It then shows whatever dataComment holds,
                // which callers usually emptied before starting this task.
                PopupComment(notrans);
                dialogg.dismiss();
                if (noData)
                    Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_LONG).show();
                if (!status_upload.equals("")) {
                    HeroHelper.pesan(context, status_upload);
                }
            }

            public ArrayList<HashMap<String, String>> prosesXML(InputStream st) throws Exception {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document doc = docBuilder.parse(st);
                Element element = doc.getDocumentElement();
                // Only vw_data elements are read. A reply with none of them leaves dataComment
                // unchanged, because it is only reassigned inside the loop.
                NodeList nodeList = element.getElementsByTagName("vw_data");

                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodeList = nodeList.item(i).getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int indexNode = 0; indexNode < childNodeList.getLength(); indexNode++) {
                        Node childNode = childNodeList.item(indexNode);
                        if (childNode.getNodeName().equalsIgnoreCase("notrans")) {
                            map.put("notrans", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("comment_time")) {
                            map.put("comment_time", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("comment")) {
                            map.put("comment", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("createduser")) {
                            map.put("createduser", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("nama")) {
                            map.put("nama", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("receiver")) {
                            map.put("receiver", childNode.getTextContent());
                        }
                    }
                    // An element with any of the known children becomes a comment, and dataComment
                    // is pointed at the list being built.
                    if (!map.isEmpty()) {
                        modelList.add(map);
                        dataComment = modelList;
                        System.out.println("isi comment>>" + String.valueOf(dataComment.size()) + "<");
                    } else {
                        // An element with no known children becomes a map with the single key " ",
                        // which flags noData. Such a row has no nama, comment or comment_time.
                        map.put(" ", " ");
                        modelList.add(map);
                        dataComment = modelList;
                        noData = true;
                        dialogg.dismiss();
                    }
                }
                return modelList;
            }
        }
        SendPostReqAsyncTask sendDataReq = new SendPostReqAsyncTask();
        sendDataReq.execute();

    }
    /**
     * Asks for a reason before rejecting or sending back the request at position. Because the
     * dialog is not cancelable, only its three buttons close it.
     */
    private void SetNoteReject(final int position) {
        LayoutInflater li = LayoutInflater.from(context);
        View view = li.inflate(R.layout.insert_note, null);

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(context);
        alertDialogBuilderUserInput.setView(view);

        final EditText userInput = (EditText) view
                .findViewById(R.id.edtAddNote);
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        textView.setText("Alasan Reject / Revisi");
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("Reject",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The reason is kept in isiComment and must be non-empty. A blank
                                // reason shows a toast, and the dialog still closes, so the user
                                // has to tap reject again.
                                isiComment=userInput.getText().toString();
                                if (HeroHelper.isOnline(context)){
                                    if(!isiComment.equals(""))
                                        ApproveAction(dataApproval.get(position).get("NRK"),dataApproval.get(position).get("IDTrans"),dataApproval.get(position).get("idcuti"),dataApproval.get(position).get("JenACC"),"2",isiComment);
                                    else
                                        Toast.makeText(context,"Alasan harus diisi",Toast.LENGTH_LONG).show();
                                }
                                else
                                    HeroHelper.pesan(context, "Internet tidak tersedia, silahkan cek koneksi anda");
                            }
                        })
                .setNeutralButton("Revisi",
                        new DialogInterface.OnClickListener() {
                            // Revisi follows the same checks as Reject but sends status "3"
                            // instead of "2".
                            public void onClick(DialogInterface dialog, int id) {
                                isiComment=userInput.getText().toString();
                                if (HeroHelper.isOnline(context)){
                                    if(!isiComment.equals(""))
                                        ApproveAction(dataApproval.get(position).get("NRK"),dataApproval.get(position).get("IDTrans"),dataApproval.get(position).get("idcuti"),dataApproval.get(position).get("JenACC"),"3",isiComment);
                                    else
                                        Toast.makeText(context,"Alasan harus diisi",Toast.LENGTH_LONG).show();
                                }
                                else
                                    HeroHelper.pesan(context, "Internet tidak tersedia, silahkan cek koneksi anda");
                            }
                        })
                 .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilderUserInput.create();
        alertDialog.show();
    }

    private static final String url_approve_comment = "/ws_karyawan/ws_karyawan.asmx/approve_command_JSON?";
    /**
     * Posts an approval decision, where statusapprove is "1" approve, "2" reject or "3" revise,
     * with alasan as the reason. On a "Y" reply it reloads the list that matches mStatus; any
     * other reply is shown in a dialog.
     */
    public void ApproveAction(final String nrk_req,final String idapprove,final String idtrans,final String apptype,final String statusapprove,final String alasan) {
        class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
            ProgressDialog loading;
            String status_upload = "";
            SessionManager sesi = new SessionManager(context);
            String ket ="";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                loading = new ProgressDialog(context);
                loading.setMessage("Loading");
                loading.setCancelable(false);
                loading.show();
            }

            @Override
            protected String doInBackground(String... strings) {

                // nrk is the requester's id from the row, and nrkapproval is the logged-in
                // approver's nik from the session. The remaining fields pass through unchanged
                // from the row and the caller.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("nrk", nrk_req));
                nameValuePairs.add(new BasicNameValuePair("nrkapproval", sesi.getNik()));
                nameValuePairs.add(new BasicNameValuePair("idapprove", idapprove));
                nameValuePairs.add(new BasicNameValuePair("idtrans", idtrans));
                nameValuePairs.add(new BasicNameValuePair("apptype", apptype));
                nameValuePairs.add(new BasicNameValuePair("statusapprove", statusapprove));
                nameValuePairs.add(new BasicNameValuePair("alasan", alasan));

                String param = "" + nameValuePairs;
                Log.d(">>>", sesi.getLink() + url_approve_comment + param);

                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(sesi.getLink() + url_approve_comment);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    HttpParams httpParam = httpclient.getParams();
                    int time = 3000;
                    HttpConnectionParams.setConnectionTimeout(httpParam, time);
                    HttpConnectionParams.setSoTimeout(httpParam, time);

                    HttpResponse response = httpclient.execute(httppost);
                    String getResponse = EntityUtils.toString(response.getEntity());
                    JSONObject jsonobj = new JSONObject(getResponse);
                    // The reply has the same shape as the comment post: the last get_response
                    // value becomes ket, and only "Y" counts as success.
                    JSONArray jar = jsonobj.getJSONArray("get_response");

                    if (jar != null) {
                        for (int a = 0; a < jar.length(); a++) {
                            ket = jar.getJSONObject(a).getString("value");
                        }
                    }


                    HttpParams httpRequestParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpRequestParams, 3000);
                    HttpConnectionParams.setSoTimeout(httpRequestParams, 5000);
                } catch (ClientProtocolException e) {
                    System.out.println("catch >>" + e);
                    ket = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (IOException e) {
                    status_upload=e.toString();
                    ket = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (JSONException e) {
                    e.printStackTrace();
                    ket = "Koneksi anda bermasalah, silahkan coba lagi";
                }


                // The returned text is ignored. onPostExecute works only from ket, which every
                // catch sets to the connection message.
                return "Data Submit Successfully";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Log.d("ket>>", String.valueOf(ket));
                loading.dismiss();
                // On success the reload parameters depend on the current mode. "1" requests
                // ("0","0"), "2" requests ("1","0") and "3" requests ("2","1"). Mode "4" and any
                // other value reload nothing. Each reload is skipped when the device is offline.
                if (ket.equals("Y")) {
                    if (mStatus.equals("1")) {
                        if (HeroHelper.isOnline(context)) {
                            GetApproval("0", "0");
                        }
                    } else if (mStatus.equals("2")) {
                        if (HeroHelper.isOnline(context)) {
                            GetApproval("1", "0");
                        }
                    } else if (mStatus.equals("3")) {
                        if (HeroHelper.isOnline(context)) {
                            GetApproval("2", "1");
                        }
                    }
                } else {
                    // Shows either the server's own value or the connection message from a catch.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setMessage(ket);
                    dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();

                }
            }
        }
        SendPostReqAsyncTask sendPostReqAsyncTask = new SendPostReqAsyncTask();
        sendPostReqAsyncTask.execute();
    }

    private String url_load_approval = "/ws_karyawan/ws_karyawan.asmx/load_approval2?";
    /**
     * Downloads the approval list for the logged-in user with the given status pair and stores it
     * in dataApprovalRefresh. It then restarts PortalApproval and finishes the current activity,
     * which happens on a successful reply and on a failed one.
     */
    public void GetApproval(final String statusapp, final String statusrej) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

            ProgressDialog loading;
            String status_upload = "";Boolean isNullData = false;
            String dataLoad;SessionManager sesi=new SessionManager(context);

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                HttpURLConnection urlConnection = null;
                InputStream st = null;

                try {
                    List<NameValuePair> qparams=new LinkedList<NameValuePair>();
                    qparams.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    qparams.add(new BasicNameValuePair("statusapp", statusapp));
                    qparams.add(new BasicNameValuePair("statusrej", statusrej));
                    // idtrans is always sent empty, so the whole list for the status pair is
                    // requested rather than a single transaction.
                    qparams.add(new BasicNameValuePair("idtrans", ""));
                    String param= ""+ URLEncodedUtils.format(qparams, "utf-8");
                    URL url = new URL(sesi.getLink() + url_load_approval+param);
                    Log.d(">>", String.valueOf(url));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod(("GET"));
                    st = urlConnection.getInputStream();
                    modelList = prosesXML(st);
                    dataLoad = String.valueOf(modelList.size());


                } catch (ClientProtocolException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (IOException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (Exception e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } finally {
                    closeConnection(st, urlConnection);
                }

                return modelList;
            }

            @Override
            protected void onPreExecute() {
                loading = new ProgressDialog(context);
                loading.setMessage("Loading");
                // Unlike the other tasks' dialogs, this one can be cancelled with back. That only
                // hides it, and the request keeps running.
                loading.setCancelable(true);
                loading.show();
                super.onPreExecute();
            }


            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> lokerModels) {
                // context must be an Activity here, because both branches cast it to call
                // finish(). FLAG_ACTIVITY_NEW_TASK lets the start work even if the context were
                // not an Activity.
                loading.dismiss();
                if (!status_upload.equals("")) {
                    HeroHelper.pesan(context, status_upload);
                    // A failed reload does not keep the current screen: it shows the message and
                    // restarts PortalApproval from scratch.
                    Intent in = new Intent(context, PortalApproval.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                    ((Activity) context).finish();
                    return;
                }


                // This point is reached only when no exception occurred, so dataLoad holds the
                // parsed count and the branch runs even for zero rows. clear() empties the list
                // object given to the constructor, and the field then takes dataApprovalRefresh,
                // which may still be null or older when nothing was parsed.
                if ( dataLoad != null || dataApproval.size() >0 ) {
                    if (dataApproval != null)
                        dataApproval.clear();
                    dataApproval = dataApprovalRefresh;
                    // Maps the request back to a mode. For example, statusapp "1" from a reload in
                    // mode "2" sets mStatus to "2" again, and "2" sets it to "3".
                    if (statusapp.equals("0"))
                        mStatus = "1";
                    else if (statusapp.equals("1"))
                        mStatus = "2";
                    else
                        mStatus = "3";
                    Intent in = new Intent(context, PortalApproval.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                    ((Activity) context).finish();
                }
            }

            /**
             * Turns each vw_approval element into a row map. Child names are matched
             * case-insensitively and stored under the exact keys that onBindViewHolder reads.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream st) throws Exception {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document doc = docBuilder.parse(st);
                Element element = doc.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("vw_approval");
                if (nodeList.getLength() == 0) {
                    isNullData = true;
                }
                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodeList = nodeList.item(i).getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int indexNode = 0; indexNode < childNodeList.getLength(); indexNode++) {
                        Node childNode = childNodeList.item(indexNode);
                        if (childNode.getNodeName().equalsIgnoreCase("IDTrans")) {
                            map.put("IDTrans", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("NRK")) {
                            map.put("NRK", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("Nama")) {
                            map.put("Nama", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("idcuti")) {
                            map.put("idcuti", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("approvedate")) {
                            map.put("approvedate", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("kddepar")) {
                            map.put("kddepar", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("Tglawal")) {
                            map.put("Tglawal", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("Tglakhir")) {
                            map.put("Tglakhir", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("KetCuti")) {
                            map.put("KetCuti", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("Keterangan")) {
                            map.put("Keterangan", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("JenACC")) {
                            map.put("JenACC", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("Hrlibur")) {
                            map.put("Hrlibur", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("Lama")) {
                            map.put("Lama", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("SisaCuti")) {
                            map.put("SisaCuti", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("nmdepar")) {
                            map.put("nmdepar", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("nmacc")) {
                            map.put("nmacc", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("photo")) {
                            map.put("photo", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("att_link")) {
                            map.put("att_link", childNode.getTextContent());
                        }
                    }
                    // Elements with no known child are dropped, and dataApprovalRefresh points at
                    // the list as soon as it has one row.
                    if (!map.isEmpty()) {
                        modelList.add(map);
                        dataApprovalRefresh= modelList;
                    }
                }
                return modelList;
            }
        }
        SendPostReqAsyncTask sendDataReq = new SendPostReqAsyncTask();
        sendDataReq.execute();

    }

    private String URL_load_attc = "/ws_karyawan/ws_karyawan.asmx/load_attachment?";

    /**
     * Fetches the attachment entries of notrans into dataAttachment and then always opens
     * SelectAttach. A toast follows for a placeholder reply, and the connection message follows on
     * failure.
     */
    public void LoadAttachment(final String notrans) {

        class SendPostReqAsyncTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
            private ProgressDialog dialogg;
            String status_upload = "";SessionManager sesi=new SessionManager(context);
            String dataLoad;

            boolean noData = false;

            @Override
            protected ArrayList<HashMap<String, String>> doInBackground(Void... voids) {
                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                HttpURLConnection urlConnection = null;
                InputStream st = null;

                try {
                    List<NameValuePair> qparams=new LinkedList<NameValuePair>();
                    qparams.add(new BasicNameValuePair("nrk", sesi.getNik()));
                    qparams.add(new BasicNameValuePair("notrans", notrans));
                    String param= ""+ URLEncodedUtils.format(qparams, "utf-8");
                    URL url = new URL(sesi.getLink() + URL_load_attc + param);
                    Log.d(">>", String.valueOf(url));
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    urlConnection.setRequestMethod(("GET"));
                    st = urlConnection.getInputStream();
                    modelList = prosesXML(st);
                    dataLoad = String.valueOf(modelList.size());

                } catch (ClientProtocolException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (IOException e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } catch (Exception e) {
                    status_upload = "Koneksi anda bermasalah, silahkan coba lagi";
                } finally {
                    closeConnection(st, urlConnection);
                }
                return modelList;
            }

            @Override
            protected void onPreExecute() {

                dialogg = new ProgressDialog(context);
                dialogg.setMessage("Load Attacment...");
                dialogg.setCancelable(false);
                dialogg.show();
                super.onPreExecute();

            }

            @Override
            protected void onPostExecute(ArrayList<HashMap<String, String>> lokerModels) {
                // The picker opens before the progress dialog closes, even after a failure. It
                // lists whatever dataAttachment holds at that moment.
                SelectAttach();
                dialogg.dismiss();
                if (noData)
                    Toast.makeText(context, "Data Tidak Ada", Toast.LENGTH_LONG).show();
                if (!status_upload.equals("")) {
                    HeroHelper.pesan(context, status_upload);
                }

            }

            /**
             * Reads vw_data elements and keeps noreq, comment_time, typefile, filenm and lokasi.
             * ViewParam reads filenm, typefile and lokasi.
             */
            public ArrayList<HashMap<String, String>> prosesXML(InputStream st) throws Exception {
                DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                Document doc = docBuilder.parse(st);
                Element element = doc.getDocumentElement();
                NodeList nodeList = element.getElementsByTagName("vw_data");
                ArrayList<HashMap<String, String>> modelList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < nodeList.getLength(); i++) {
                    NodeList childNodeList = nodeList.item(i).getChildNodes();
                    HashMap<String, String> map = new HashMap<String, String>();
                    for (int indexNode = 0; indexNode < childNodeList.getLength(); indexNode++) {
                        Node childNode = childNodeList.item(indexNode);
                        if (childNode.getNodeName().equalsIgnoreCase("noreq")) {
                            map.put("noreq", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("comment_time")) {
                            map.put("comment_time", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("typefile")) {
                            map.put("typefile", childNode.getTextContent());
                        } else if (childNode.getNodeName().equalsIgnoreCase("filenm")) {
                            map.put("filenm", childNode.getTextContent());
                        }else if (childNode.getNodeName().equalsIgnoreCase("lokasi")) {
                            map.put("lokasi", childNode.getTextContent());
                        }
                    }
                    // Same rule as in LoadComment: a known child makes a real entry. An element
                    // without one becomes a placeholder map keyed " " and sets noData, and zero
                    // elements leave dataAttachment unchanged.
                    if (!map.isEmpty()) {
                        modelList.add(map);
                        dataAttachment = modelList;
                    } else {
                        map.put(" ", " ");
                        modelList.add(map);
                        dataAttachment = modelList;
                        noData = true;
                        dialogg.dismiss();
                    }
                }
                return modelList;
            }
        }
        SendPostReqAsyncTask sendDataReq = new SendPostReqAsyncTask();
        sendDataReq.execute();

    }

}
