/*
 * Shows a list of banner images loaded from URLs, using a placeholder while each image loads.
 * Tapping an image puts its URL in the static SessionManager.tempdigitalimage field and then opens
 * ImagePopup. The URL travels through that shared static field rather than an intent extra, so the
 * last tap decides what the field holds.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Activity.ImagePopup;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class RecyclerViewAdaptersnapbanner extends RecyclerView.Adapter<RecyclerViewAdaptersnapbanner.ViewHolder>{

    private static final String TAG = "RecyclerViewAdapter";

    /**
     * The empty list is replaced by the constructor argument, so the count and the bindings follow
     * the caller's list.
     */
    private ArrayList<String> sampleImages = new ArrayList<String>();

    private Context mContext;
    /**
     * Assigned each time a holder is created, so the field is null until the first call to
     * onCreateViewHolder.
     */
    public SessionManager sesi;


    public RecyclerViewAdaptersnapbanner(Context context, ArrayList<String> images) {
        sampleImages = images;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_snapbanner, viewGroup, false);
        sesi = new SessionManager(mContext);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        Log.d(TAG, "onBindViewHolder: called.");

        // asBitmap decodes a still bitmap (an animated image shows one frame), no_image shows
        // while loading, and fitCenter scales the image to fit inside the view without cropping.
        Glide.with(mContext)
                .asBitmap()
                .load(sampleImages.get(i))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.no_image)
                        .fitCenter())
                .into(viewHolder.image);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hand the selected image to the popup through the session holder
                SessionManager.tempdigitalimage = sampleImages.get(i);
                // The URL is set before the activity starts, so it is already in the static field
                // when the popup opens.
                Intent in = new Intent(mContext, ImagePopup.class);
                mContext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One banner per URL; an empty list shows nothing.
        return sampleImages.size();
    }

    /**
     * Holds the single banner ImageView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image=itemView.findViewById(R.id.img_bn);
        }
    }

}
