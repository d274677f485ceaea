/*
 * Adapter that shows one banner image per row, taking each row's image source from the FileName
 * value of its map and loading it into the banner layout's ImageView with Glide.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.R;

class CustomRecylerBanner extends RecyclerView.Adapter<CustomRecylerBanner.Myholder> {
    Activity c;
    ArrayList<HashMap<String,String>> dataPromo;

    /**
     * The list is kept by reference as dataPromo, so changes the caller makes show after a notify
     * call; only the activity and the list are stored.
     */
    public CustomRecylerBanner(FragmentActivity c, ArrayList<HashMap<String, String>> dataWhatsOn, String kdHis, RecyclerView recyclerView) {
        this.dataPromo = dataWhatsOn;
        this.c = c;
    }

    @Override
    public CustomRecylerBanner.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.banner,parent,false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(CustomRecylerBanner.Myholder holder, int position) {
        holder.setGambar(c,dataPromo.get(position).get("FileName"));
    }

    @Override
    public int getItemCount() {
        return dataPromo.size();
    }

    public class Myholder extends RecyclerView.ViewHolder{

        ImageView banner;

        public Myholder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }

        public void setGambar(Context ctx, String uri){

            // Glide binds the request to ctx and replaces any earlier load into the same
            // ImageView, so a recycled row does not keep showing the old image;
            // DiskCacheStrategy.ALL keeps fetched and resized data on disk for later binds.
            Glide.with(ctx)
                    .load(uri)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(banner);
        }
    }
}
