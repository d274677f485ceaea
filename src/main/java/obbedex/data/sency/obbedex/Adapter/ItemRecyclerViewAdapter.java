/*
 * Binds a list of person maps into rows showing a name, a date prefixed with "Tanggal : ", a
 * department and a Glide-loaded photo. A Lottie animation on each row appears only when the map's
 * "ultah" value is exactly "A". Glide uses the context given to the constructor for every photo.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.R;

public class ItemRecyclerViewAdapter extends RecyclerView.Adapter<ItemRecyclerViewAdapter.ItemViewHolder> {

    private Context context;
    private ArrayList<HashMap<String, String>> arrayList;

    public ItemRecyclerViewAdapter(Context context, ArrayList<HashMap<String, String>> itemArrayList) {
        this.context = context;
        this.arrayList = itemArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_custom_row_layout, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Each map is read by the keys "nama", "tanggal", "NmDepar", "photo" and "ultah"; a
        // tanggal of "12-05" shows as "Tanggal : 12-05".
        holder.itemLabel.setText(arrayList.get(position).get("nama"));

        holder.itemTgl.setText("Tanggal : "+ arrayList.get(position).get("tanggal"));
        holder.itemDept.setText(arrayList.get(position).get("NmDepar"));
        holder.setGambar(context, arrayList.get(position).get("photo"));
        // Both branches set visibility because rows are recycled; dropping the else would leave
        // the animation showing on a reused row whose value is not "A".
        if (arrayList.get(position).get("ultah").equals("A")){
            holder.animationView.setVisibility(View.VISIBLE);
        }else{
            holder.animationView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created and attached before any
        // data is set.
        return (arrayList!=null)?arrayList.size():0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemLabel;
        private ImageView itemPhoto;
        private TextView itemTgl,itemDept;
        LottieAnimationView animationView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLabel = (TextView) itemView.findViewById(R.id.item_label);
            itemPhoto = (ImageView) itemView.findViewById(R.id.img_karyawan);
            itemTgl = (TextView) itemView.findViewById(R.id.label_tgl);
            itemDept = (TextView) itemView.findViewById(R.id.label_dept);
            animationView = (LottieAnimationView) itemView.findViewById(R.id.animation_view);
        }

        /**
         * Glide caches both the fetched photo data and the decoded result on disk, so binding the
         * same source again does not refetch it.
         */
        public void setGambar(Context ctx, String gambar){
            Glide.with(ctx).load(gambar)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(itemPhoto);
        }
    }
}
