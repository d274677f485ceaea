/*
 * Shows one image for each map in dataReport, loaded with Glide from the map's "img" URL. Tapping
 * an image starts PreviewImage and passes that same URL as the "link_img" extra.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.Activity.PreviewImage;
import obbedex.data.sency.obbedex.R;

public class ChartReportAdapter extends RecyclerView.Adapter<ChartReportAdapter.ChartViewHolder> {
    Context context;
    /**
     * Holds only the most recently inflated item view, because each onCreateViewHolder call
     * overwrites it.
     */
    View sView;
    ArrayList<HashMap<String, String>> dataReport;
    public ChartReportAdapter(ArrayList<HashMap<String, String>> dataReport, Context context){
        this.dataReport = dataReport;
        this.context = context;
    }
    @Override
    public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner,parent,false);
        return new ChartViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(ChartViewHolder holder, final int position) {
        // A map without an "img" key yields null, which is passed on to Glide as the load source.
        holder.setGambar(context,dataReport.get(position).get("img"));
        // At click time the URL is read again from dataReport using the position captured when
        // this holder was bound.
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context,PreviewImage.class);
                it.putExtra("link_img",dataReport.get(position).get("img"));
                context.startActivity(it);
            }
        });
    }

    public class ChartViewHolder extends RecyclerView.ViewHolder {
        ImageView banner;
        public ChartViewHolder(View view){
            super(view);
            // itemView is the view passed to super, so this is the same as view.findViewById.
            banner = (ImageView) itemView.findViewById(R.id.banner);
        }

        public void setGambar(Context context,String urlGambar) {
            // 450000 ms gives each load a timeout of 450 seconds, which is 7.5 minutes.
            RequestOptions myOptions = RequestOptions
                    .timeoutOf(450000);
            Glide.with(context).load(urlGambar).apply(myOptions).into(banner);
        }

    }
    @Override
    public int getItemCount() {
        return dataReport.size();
    }
}
