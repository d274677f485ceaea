/*
 * Shows one item per entry in the image list given to the constructor, loading each image with
 * Glide. The label, animation view and click action of each item come from the static lists
 * SessionManager.jnstrans and namakar, read at the same position. Those lists must therefore hold
 * at least as many entries as the constructor's list. A click opens DetailEvent for codes that are
 * all digits or start with X, and for code A asks for confirmation before opening BirthdayCard.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.player.autoplayer.AutoPlayer;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Activity.BirthdayCard;
import obbedex.data.sency.obbedex.Activity.DetailEvent;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;
import obbedex.data.sency.obbedex.Video.FeedPostType;

// untuk carousel Home//
public class RecyclerViewAdapterBN extends RecyclerView.Adapter<RecyclerViewAdapterBN.ViewHolder> {
    private static final String TAG = "RecyclerViewAdapter";
    /**
     * Image URLs, one per item; getItemCount returns its size.
     */
    private ArrayList<String> sampleImages = new ArrayList<>();
    private final Context mContext;
    public RecyclerViewAdapterBN(Context mContext, ArrayList<String> mImages) {
        this.sampleImages = mImages;
        this.mContext = mContext;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {View view;
        // viewType comes from getItemViewType, which this adapter does not override, so every item
        // gets the default 0; the layout chosen depends on whether FeedPostType.VIDEO has that
        // value. Both layouts are wrapped in the same ViewHolder.
        if(viewType == FeedPostType.VIDEO.getValue()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_video, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_horibn, parent, false);
        }

        return new ViewHolder(view);
    }
    @Override
    // This method returns the number of items we have added
// so far the recyclerView to show.
    public int getItemCount() {
        return sampleImages.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nm;
        LottieAnimationView bd;
        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_bn);
            nm = itemView.findViewById(R.id.namakaryawan);
            bd = itemView.findViewById(R.id.animation_view2);
        }
    }
    static class FeedHolderImage extends RecyclerView.ViewHolder {
        public FeedHolderImage(View itemView) {
            super(itemView);
        }
    }

    static class FeedHolderVideo extends RecyclerView.ViewHolder {
        AutoPlayer autoPlayer;
        ImageView image, ivVolume;

        public FeedHolderVideo(View itemView) {
            super(itemView);
            autoPlayer = itemView.findViewById(R.id.autoPlayer);
            image = itemView.findViewById(R.id.image);
            ivVolume = itemView.findViewById(R.id.ivVolume);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder: called.");
        // Always true for positions within getItemCount, since that count is this list's size.
        if (sampleImages.size()>position) {
            loadImage(Glide.with(mContext), sampleImages.get(position), holder.image);
        }
        // Code A shows the animation view and the name. Otherwise the animation is hidden,
        // all-digit codes get a blank name, and other codes show the name. Example: "A" shows the
        // name and animation, "42" shows only the image, and "X7" shows the name.
        if (SessionManager.jnstrans.get(position).equals("A")){
            holder.bd.setVisibility(View.VISIBLE);
            holder.nm.setText(SessionManager.namakar.get(position));
        } else {
            holder.bd.setVisibility(View.GONE);
            if (TextUtils.isDigitsOnly(SessionManager.jnstrans.get(position))) {
                holder.nm.setText("");
            } else {
                holder.nm.setText(SessionManager.namakar.get(position));
            }
        }

        // The listener keeps the position from this bind. The action is chosen by testing for all
        // digits first, then A, then a leading X; any other code does nothing on click.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isDigitsOnly(SessionManager.jnstrans.get(position))){
                    Intent intent = new Intent(mContext, DetailEvent.class);
                    intent.putExtra("konten", SessionManager.namakar.get(position));
                    // The image extra comes from the static SessionManager.sampleImages, a
                    // separate list from this adapter's sampleImages field.
                    intent.putExtra("gambar", SessionManager.sampleImages.get(position));
                    intent.putExtra("keyid", SessionManager.jnstrans.get(position));

                    mContext.startActivity(intent);
                } else if (SessionManager.jnstrans.get(position).equals("A")) {
                    AlertDialog.Builder b = new AlertDialog.Builder(mContext);
                    b.setMessage("Apakah anda akan mengirimkan ucapan selamat kepada "+SessionManager.namakar.get(position)+ " ?");
                    b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent inten = new Intent(mContext, BirthdayCard.class);
                            // The name reaches BirthdayCard through the static
                            // SessionManager.bdayname rather than an intent extra, so it is set
                            // before the activity starts.
                            SessionManager.bdayname = SessionManager.namakar.get(position);
                            mContext.startActivity(inten);
                        }
                    });
                    b.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog bir = b.create();
                    bir.show();

                } else if (SessionManager.jnstrans.get(position).startsWith("X")) {
                    Intent intent = new Intent(mContext, DetailEvent.class);
                    intent.putExtra("konten", SessionManager.namakar.get(position));
                    intent.putExtra("gambar", SessionManager.sampleImages.get(position));
                    intent.putExtra("keyid", SessionManager.jnstrans.get(position));

                    mContext.startActivity(intent);
                }
            }
        });
    }
    /**
     * Glide loads the URL asynchronously and sets the result into the given view.
     */
    static void loadImage(RequestManager glide, String imageUrl, ImageView view) {
        glide
                .load(imageUrl)
                .into(view);
    }
}
