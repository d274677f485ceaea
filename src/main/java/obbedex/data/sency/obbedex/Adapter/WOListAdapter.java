/*
 * Shows one card per work-order request with its number, creator and date, sender with item
 * details, and location, and opens WOSignature for the tapped row. The upload icon appears only
 * when the row's picsign is non-empty. A tap copies eleven fields of the row into Intent extras
 * under fixed keys such as no_req and picsign, which is how WOSignature receives the request.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.Activity.WOSignature;
import obbedex.data.sency.obbedex.Model.WOlist;
import obbedex.data.sency.obbedex.R;

public class WOListAdapter extends RecyclerView.Adapter<WOListAdapter.WOViewHolder>{
    List<WOlist> dataWO;
    Context context;
    /**
     * The caller's list is stored as is, not copied, so later changes to it show after the adapter
     * is notified.
     */
    public WOListAdapter(ArrayList<WOlist> dataWO, Context context) {
        this.dataWO = dataWO;
        this.context = context;
    }

    public class WOViewHolder extends RecyclerView.ViewHolder {

        TextView noreq,datereq,fromname,unit,st_sync;

        public WOViewHolder(View itemView) {
            super(itemView);

            noreq = (TextView) itemView.findViewById(R.id.wo_noreq);
            datereq = (TextView) itemView.findViewById(R.id.wo_datereq);
            fromname = (TextView) itemView.findViewById(R.id.wo_fromname);
            unit = (TextView) itemView.findViewById(R.id.wo_unit);
            st_sync = (TextView) itemView.findViewById(R.id.icon_upload);
        }
    }

    @Override
    public WOViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // coneksi layout ke adapter
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_wolist, viewGroup, false);
        return new WOViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WOViewHolder woViewHolder, final int i) {

        woViewHolder.noreq.setText("Request Number : "+dataWO.get(i).getWOno_req());
        woViewHolder.datereq.setText("Created by : "+dataWO.get(i).getWOnm_user()+" ("+dataWO.get(i).getWOdate_req()+")");
        woViewHolder.fromname.setText(dataWO.get(i).getWOfrom_name()+"\n\n"+dataWO.get(i).getWOdetail_item());
        woViewHolder.unit.setText("Location : "+dataWO.get(i).getWOunit());
        // getWOpicsign() must not be null, since equals is called on it; an empty string hides the
        // icon and any other value shows it.
        if (dataWO.get(i).getWOpicsign().equals(""))
        {
            woViewHolder.st_sync.setVisibility(View.GONE);
        }else{
            woViewHolder.st_sync.setVisibility(View.VISIBLE);
        }

        // The listener reads dataWO at index i when clicked, so it shows whatever row sits there
        // at that time.
        woViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WOSignature.class);
                intent.putExtra("no_req",dataWO.get(i).getWOno_req());
                intent.putExtra("date_req",dataWO.get(i).getWOdate_req());
                intent.putExtra("from_name",dataWO.get(i).getWOfrom_name());
                intent.putExtra("nmtype",dataWO.get(i).getWOnmtype());
                intent.putExtra("unit",dataWO.get(i).getWOunit());
                intent.putExtra("project",dataWO.get(i).getWOproject());
                intent.putExtra("nm_user",dataWO.get(i).getWOnm_user());
                intent.putExtra("closedate",dataWO.get(i).getWOclosedate());
                intent.putExtra("st_head",dataWO.get(i).getWOst_head());
                intent.putExtra("detail_item",dataWO.get(i).getWOdetail_item());
                intent.putExtra("picsign",dataWO.get(i).getWOpicsign());
                // Starting from the clicked view's context means the adapter's own context is not
                // needed for this launch.
                v.getContext().startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return (dataWO != null)?dataWO.size():0;
    }

}
