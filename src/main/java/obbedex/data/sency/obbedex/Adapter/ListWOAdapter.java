/*
 * Binds ArrayListWO headers into rows showing number, date, subject, PIC and creator. The status
 * string chooses the wording. A non-empty status is appended to the PIC and the type to the
 * creator, while an empty status switches the labels to "No :" and "Sign By :". Rows with status
 * "PENDING" are drawn in red and all others in black.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbedex.data.sency.obbedex.R;

public class ListWOAdapter extends RecyclerView.Adapter<ListWOAdapter.MyViewHolder> {

    Context mContext;

    List<ArrayListWO> WOList;

    String searchText;
    public ListWOAdapter(Context mContext, List<ArrayListWO> WOList, String searchText) {
        this.mContext = mContext;
        this.WOList = WOList;
        this.searchText = searchText;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.woadapterheader,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ArrayListWO wo = WOList.get(position);
        holder.tglwo.setText("Date : "+wo.getTgl());
        holder.subject.setText("Descs : "+wo.getSubject());
        // For example, status "PENDING" with PIC "X" gives "No WO : …" and "PIC : X (PENDING)",
        // while an empty status gives "No : …" and "Sign By : X".
        if (!wo.getStatus().equals("")){
            holder.nowo.setText("No WO : "+wo.getNowo());
            holder.pic.setText("PIC : "+wo.getPic() + " ("+wo.getStatus()+")");
            holder.createby.setText("Create By : "+wo.getCreateby() + " ("+wo.getTipe()+")");
        }else{
            holder.nowo.setText("No : "+wo.getNowo());
            holder.pic.setText("Sign By : "+wo.getPic());
            holder.createby.setText("Create By : "+wo.getCreateby());
        }

        // INVISIBLE keeps the separator's space in the layout, unlike GONE, so the row's layout
        // does not shift.
        holder.separator2.setVisibility(View.INVISIBLE);

        // Colours are set in both branches because holders are reused; without the black branch, a
        // recycled row would keep the red of an earlier PENDING row.
        if (wo.getStatus().equals("PENDING")){
            holder.nowo.setTextColor(Color.RED);
            holder.tglwo.setTextColor(Color.RED);
            holder.subject.setTextColor(Color.RED);
            holder.createby.setTextColor(Color.RED);
            holder.pic.setTextColor(Color.RED);
        }
        else{
            holder.nowo.setTextColor(Color.BLACK);
            holder.tglwo.setTextColor(Color.BLACK);
            holder.subject.setTextColor(Color.BLACK);
            holder.createby.setTextColor(Color.BLACK);
            holder.pic.setTextColor(Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        // Counts every item, empty-status ones included, since this adapter does no filtering of
        // its own.
        return WOList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nowo, tglwo, subject, pic, createby;
        public ImageView image;
        public View separator2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nowo = (TextView) itemView.findViewById(R.id.nowo);
            tglwo = (TextView) itemView.findViewById(R.id.tglwo);
            subject = (TextView) itemView.findViewById(R.id.subject);
            createby = (TextView) itemView.findViewById(R.id.createby);
            pic = (TextView) itemView.findViewById(R.id.pic);
            separator2 = itemView.findViewById(R.id.separatordir_id);
        }
    }
}
