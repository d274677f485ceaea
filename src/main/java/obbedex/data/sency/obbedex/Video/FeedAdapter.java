/*
 * Drives a RecyclerView feed whose rows are read from parallel static lists in SessionManager, all
 * indexed by adapter position. sampleImages sets the row count and supplies each media URL,
 * typeImage picks the view type and tap behaviour, jnstrans holds a row code, and namakar holds a
 * name or a URL. getItemViewType returns the typeImage entry, onCreateViewHolder turns 1 into a
 * video holder and anything else into an image holder, and onBindViewHolder fills the holder and
 * wires its clicks. Every lookup uses the same position, so typeImage, and for image rows also
 * jnstrans and namakar, need at least as many entries as sampleImages.
 */
package obbedex.data.sency.obbedex.Video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.player.autoplayer.AutoPlayer;

import java.util.List;

import obbedex.data.sency.obbedex.Activity.BirthdayCard;
import obbedex.data.sency.obbedex.Activity.DetailEvent;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> feedBeanList;
    /**
     * Used for Glide requests, the AlertDialog builder and every startActivity call, so it must be
     * a context that can show dialogs and start activities.
     */
    private  final  Context mContext;

    /**
     * Holder for non-video rows: the feed image, the name label, and a Lottie animation that is
     * shown only when the row's code is "A".
     */
    static class FeedHolderImage extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nm;
        LottieAnimationView bd;

        public FeedHolderImage(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_bn);
            nm = itemView.findViewById(R.id.namakaryawan);
            bd = itemView.findViewById(R.id.animation_view2);
        }
    }

    /**
     * Holder for type-1 rows: the AutoPlayer, a thumbnail that is also set as the player's
     * placeholder, a volume toggle and a play button overlay.
     */
    static class FeedHolderVideo extends RecyclerView.ViewHolder {
        AutoPlayer autoPlayer;
        ImageView image, ivVolume, playBtn;

        public FeedHolderVideo(@NonNull View itemView) {
            super(itemView);
            autoPlayer = itemView.findViewById(R.id.autoPlayer);
            image = itemView.findViewById(R.id.image);
            ivVolume = itemView.findViewById(R.id.ivVolume);
            playBtn = itemView.findViewById(R.id.player_view);

        }
    }

    public FeedAdapter(Context context, List<String> list) {
        mContext        = context;
        feedBeanList = list;
    }

    /**
     * viewType is the raw typeImage value. Only 1 inflates the video layout, so 0, 2 or any other
     * value gets the image layout.
     */
    @androidx.annotation.NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType != 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem_horibn, parent, false);
            holder = new FeedHolderImage(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_video, parent, false);
            holder = new FeedHolderVideo(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Branches on the holder class rather than reading typeImage again, so each row is bound
        // the way onCreateViewHolder built it.
        if (holder instanceof FeedHolderVideo) {
            // Replaces the params inflated from the layout.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FeedHolderVideo feedHolder = (FeedHolderVideo) holder;
            feedHolder.itemView.setLayoutParams(layoutParams);

            // The same sampleImages entry serves as both the center-cropped thumbnail and the URL
            // handed to the player.
            Glide.with(mContext)
                    .load(SessionManager.sampleImages.get(position))
                    .centerCrop()
                    .into(feedHolder.image);

            feedHolder.autoPlayer.setUrl(SessionManager.sampleImages.get(position));
            feedHolder.autoPlayer.setAnimationTime(500);
            feedHolder.autoPlayer.setPlaceholderView(feedHolder.image);

            // Flips the mute state, then sets the icon from the player's new state: muted shows
            // ic_volume_off and unmuted shows ic_volume_on.
            feedHolder.ivVolume.setOnClickListener(view -> {
                feedHolder.autoPlayer.setMute(!feedHolder.autoPlayer.isMute());

                if (feedHolder.autoPlayer.isMute()) {
                    feedHolder.ivVolume.setImageResource(R.drawable.ic_volume_off);
                }else {
                    feedHolder.ivVolume.setImageResource(R.drawable.ic_volume_on);
                }
            });

            // Each bind sets the row to paused, and the check below then sets the play button's
            // visibility from the state the player reports. Tapping the button unpauses the player
            // and hides the button.
            feedHolder.autoPlayer.setPause(true);

            if (feedHolder.autoPlayer.isPause()) {
                feedHolder.playBtn.setVisibility(View.VISIBLE);

            } else {
                feedHolder.playBtn.setVisibility(View.GONE);
            }
            feedHolder.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedHolder.autoPlayer.setPause(false);
                    feedHolder.playBtn.setVisibility(View.GONE);
                }
            });


        } else {

            // Image rows go through loadImage, which does a plain Glide load without the center
            // crop that video thumbnails get.
            if (SessionManager.sampleImages.size() > position) {
                loadImage(Glide.with(mContext), SessionManager.sampleImages.get(position), ((FeedHolderImage) holder).image);
            }

            // Code "A" shows the animation and the name. Any other code hides the animation and
            // blanks the name when the code is all digits, so "123" shows no text while "X5" shows
            // the name.
            if(SessionManager.jnstrans.get(position).equals("A")){
                ((FeedHolderImage) holder).bd.setVisibility(View.VISIBLE);
                ((FeedHolderImage) holder).nm.setText(SessionManager.namakar.get(position));

            }else {
                ((FeedHolderImage) holder).bd.setVisibility(View.GONE);
                if (TextUtils.isDigitsOnly(SessionManager.jnstrans.get(position))){
                    ((FeedHolderImage) holder).nm.setText("");

                }else {
                    ((FeedHolderImage) holder).nm.setText(SessionManager.namakar.get(position));

                }
            }

            ((FeedHolderImage) holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // typeImage 0 routes by code. All-digit codes and codes starting with "X" open
                    // DetailEvent with the name, image and code as the konten, gambar and keyid
                    // extras. "A" asks for confirmation first, and any other code does nothing.
                    if (SessionManager.typeImage.get(position) == 0){
                        if (TextUtils.isDigitsOnly(SessionManager.jnstrans.get(position))){
                            Intent intent = new Intent(mContext,DetailEvent.class);
                            intent.putExtra("konten", SessionManager.namakar.get(position));
                            intent.putExtra("gambar", SessionManager.sampleImages.get(position));
                            intent.putExtra("keyid", SessionManager.jnstrans.get(position));
                            mContext.startActivity(intent);
                        }else if (SessionManager.jnstrans.get(position).equals("A")){
                            // The confirmation dialog names the row's namakar entry, and only Yes
                            // goes on to BirthdayCard.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Apakah anda akan mengirimkan ucapan selamat kepada "+SessionManager.namakar.get(position)+" ?");
                            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(mContext,BirthdayCard.class);
                                    // BirthdayCard gets the name through the static
                                    // SessionManager.bdayname field rather than an intent extra,
                                    // so the field is set before the activity starts.
                                    SessionManager.bdayname = SessionManager.namakar.get(position);
                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        }else if (SessionManager.jnstrans.get(position).startsWith("X")){
                            Intent intent = new Intent(mContext,DetailEvent.class);
                            intent.putExtra("konten", SessionManager.namakar.get(position));
                            intent.putExtra("gambar", SessionManager.sampleImages.get(position));
                            intent.putExtra("keyid", SessionManager.jnstrans.get(position));
                            mContext.startActivity(intent);
                        }
                    }else {

                        // Any other non-video type, such as 2, treats namakar as a URL and opens
                        // it with ACTION_VIEW typed as text/html.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        String url = SessionManager.namakar.get(position);
                        i.setDataAndType(Uri.parse(url), "text/html");
                        mContext.startActivity(i);
                    }
                }
            });
        }
    }

    /**
     * Shared by image rows: loads the string into the view with Glide's default options.
     */
    static void loadImage(RequestManager with, String sampleImage, ImageView image) {
        with.load(sampleImage).into(image);
    }

    @Override
    public int getItemViewType(int position) {
        // The value is used unchanged, so each typeImage entry chooses the layout here and the tap
        // route in onBindViewHolder.
        return  SessionManager.typeImage.get(position);
    }

    @Override
    public int getItemCount() {
        // sampleImages alone sets the row count.
        return SessionManager.sampleImages.size();
    }
}
