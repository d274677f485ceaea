/*
 * Shows a menu of buttons, each with an image loaded through Glide, a caption and an optional
 * counter badge. Tapping a button's image opens the screen chosen by that item's two-digit ID. The
 * constructor takes parallel lists for images, names, URLs and IDs, all read at the same adapter
 * position, with the item count taken from the image list. The inbox and approval counts are plain
 * strings fixed at construction, so new counts need a new adapter. Any ID outside "01" to "10"
 * opens the item's URL with a generic view intent.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Activity.AuditAsset;
import obbedex.data.sency.obbedex.Activity.BirthdayCard;
import obbedex.data.sency.obbedex.Activity.BossActivity;
import obbedex.data.sency.obbedex.Activity.ChartReport;
import obbedex.data.sency.obbedex.Activity.Inbox;
import obbedex.data.sency.obbedex.Activity.PortalApproval;
import obbedex.data.sency.obbedex.Activity.PortalHRHome;
import obbedex.data.sency.obbedex.Activity.Schedule;
import obbedex.data.sency.obbedex.Activity.WOHeader;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Mall.OnlineTenantActivity;
import obbedex.data.sency.obbedex.R;

public class RecyclerViewAdapterButton extends RecyclerView.Adapter<RecyclerViewAdapterButton.ViewHolder>{

    private static final String TAG = "RecyclerViewAdapter";

    String sAudit="";

    /**
     * Parallel lists: the image URL and caption at index i belong to the same button as sUrl and
     * sID at index i.
     */
    private ArrayList<String> sampleImages;
    private ArrayList<String> nama;

    private Context mContext;
    SessionManager sesi;
    /**
     * Counts arrive as display text and are compared as strings, so "0" hides the badge, while any
     * other text is shown as is.
     */
    String jmlApproval, jmlInbox;

    /**
     * sUrl is read only for IDs that match no known screen; sID controls both the badge and where
     * a tap leads.
     */
    private ArrayList<String> sUrl;
    private ArrayList<String> sID;

    /**
     * Keeps the caller's list references without copying them, so later edits to those lists show
     * up on the next bind.
     */
    public RecyclerViewAdapterButton(Context context, ArrayList<String> images, ArrayList<String> snama, String jApp, String jInb, String jaudit, ArrayList<String> url, ArrayList<String> id) {
        sampleImages = images;
        nama = snama;
        mContext = context;
        sesi = new SessionManager(context);
        jmlApproval = jApp;
        jmlInbox = jInb;

        sAudit = jaudit;

        sUrl = url;
        sID = id;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_listitem_button, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        Log.d(TAG, "onBindViewHolder: called.");

        // Glide.with(mContext) ties the load to that context's lifecycle; the URL at position i
        // fills this holder's image.
        loadImage(Glide.with(mContext), sampleImages.get(i), viewHolder.image);

        viewHolder.nm.setText(nama.get(i));

        // Only inbox (01) and approval (05) show a counter badge
        if(sID.get(i).equals("01")||sID.get(i).equals("05")){
            if(sID.get(i).equals("01")){
                if(!jmlInbox.equals("0")) {
                    viewHolder.indicator.setVisibility(View.VISIBLE);
                    viewHolder.indicator.setText(jmlInbox);
                } else {
                    viewHolder.indicator.setVisibility(View.INVISIBLE);
                }
            }
            else {
                //come from approval
                if(!jmlApproval.equals("") && !jmlApproval.equals("0")) {
                    viewHolder.indicator.setVisibility(View.VISIBLE);
                    viewHolder.indicator.setText(jmlApproval);
                } else {
                    viewHolder.indicator.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            // Buttons without a counter must hide the badge explicitly, because a recycled holder
            // may still show an inbox or approval count.
            viewHolder.indicator.setVisibility(View.INVISIBLE);
        }

        // The listener captures the position i from this bind, and each rebind replaces it with
        // one for the new position.
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                // IDs are matched as exact strings, so "1" does not match "01" and falls through
                // to the URL branch.
                if(sID.get(i).equals("01")){
                    //inbox
                    sesi.setImgCapture("");
                    intent = new Intent(mContext, Inbox.class);
                    intent.putExtra("st_inbox", "inbox_karyawan");
                    mContext.startActivity(intent);

                }else if(sID.get(i).equals("02")){
                    //Human resource
                    sesi.setImgCapture("");
                    Bundle args = new Bundle();
                    // The HR home screen receives the GRID layout type as a serialized extra under
                    // "recycler_view_type".
                    args.putSerializable("recycler_view_type", RecyclerViewType.GRID);

                    Context context0 = mContext;
                    Class destinationClass = PortalHRHome.class;
                    Intent intentToStartDetailActivity = new Intent(context0, destinationClass);
                    intentToStartDetailActivity.putExtras(args);
                    context0.startActivity(intentToStartDetailActivity);
                }else if(sID.get(i).equals("03")){
                    //Boss
                    sesi.setImgCapture("");
                    intent = new Intent(mContext, BossActivity.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("04")){
                    //Work Order
                    intent = new Intent(mContext, WOHeader.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("05")){
                    //Approval
                    intent = new Intent(mContext, PortalApproval.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("06")){
                    //Schedule
                    intent = new Intent(mContext, Schedule.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("07")){
                    //Report
                    intent = new Intent(mContext, ChartReport.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("08")){
                    //Birthday
                    intent = new Intent(mContext, BirthdayCard.class);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("09")){
                    //Online tenant
                    intent = new Intent(mContext, OnlineTenantActivity.class);
                    // This is the only branch that adds FLAG_ACTIVITY_NEW_TASK to its intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
                else if(sID.get(i).equals("10")){
                    //Audit asset
                    intent = new Intent(mContext, AuditAsset.class);
                    mContext.startActivity(intent);
                }
                else{
                    // Fallback for any unknown ID: the URL is opened as text/html, and if no app
                    // can handle it, startActivity throws ActivityNotFoundException.
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(sUrl.get(i)), "text/html");
                    mContext.startActivity(intent);
                }

            }
        });
    }
    /**
     * Static helper that loads a URL into the given ImageView through the supplied Glide request
     * manager.
     */
    static void loadImage(RequestManager glide, String url, ImageView image){
        glide.load(url).into(image);
    }

    @Override
    public int getItemCount() {
        // The count comes from the image list, so the name and ID lists must be at least as long
        // or binding throws IndexOutOfBoundsException.
        return sampleImages.size();
    }


    /**
     * Caches the image, caption and badge views so that binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView nm;
        TextView indicator;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image=itemView.findViewById(R.id.img_bn);
            this.nm=itemView.findViewById(R.id.namakaryawan);
            this.indicator=itemView.findViewById(R.id.indicator);
        }
    }

}
