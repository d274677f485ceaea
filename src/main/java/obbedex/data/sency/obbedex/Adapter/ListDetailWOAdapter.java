/*
 * Lists ArrayListDetailWO items with their id, description and PIC, plus edit and "ba" buttons
 * that open follow-up screens. Data moves through static SessionManager fields, not intent extras.
 * The bind reads stswo and hides both buttons when it is "PENDING". Each click writes woid and
 * woAllowEdit, plus either the filtered WOList or descdetail, before starting its activity.
 * Because these fields are shared, each click overwrites what an earlier click stored.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbedex.data.sency.obbedex.Activity.WOBeritaAcaraList;
import obbedex.data.sency.obbedex.Activity.WODetailItem;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class ListDetailWOAdapter extends RecyclerView.Adapter<ListDetailWOAdapter.MyViewHolder> {

    Context mContext;

    List<ArrayListDetailWO> WOList;

    public ListDetailWOAdapter(Context mContext, List<ArrayListDetailWO> WOList) {
        this.mContext = mContext;
        this.WOList = WOList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.woadapterdetail,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Final so the click listeners below can capture the item bound at this position.
        final ArrayListDetailWO wo = WOList.get(position);
        holder.nowo.setText("No : "+wo.getId());
        holder.subject.setText("Descriptions : "+wo.getDescs());
        holder.pic.setText("PIC : "+wo.getPic());

        // stswo is read only at bind time, so a change to it shows up once the rows are rebound;
        // "PENDING" hides both buttons and any other value shows them.
        if (SessionManager.stswo.equals("PENDING")){
            holder.edit.setVisibility(View.GONE);
            holder.ba.setVisibility(View.GONE);
        }else{
            holder.edit.setVisibility(View.VISIBLE);
            holder.ba.setVisibility(View.VISIBLE);
        }

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager.woid = wo.getId();
                SessionManager.woAllowEdit = wo.getAllowedit();
                // Cleared first so the shared list holds only this click's items; every item whose
                // id equals the clicked one is copied, so a repeated id yields several entries.
                SessionManager.WOList.clear();
                for (int i = 0; i < WOList.size(); i++) {
                    if (WOList.get(i).getId().equals(SessionManager.woid)){
                        SessionManager.WOList.add(WOList.get(i));
                    }
                }

                // The intent carries no extras; the id, edit flag and filtered list set just above
                // are the only data handed over.
                Intent intent = new Intent(mContext, WODetailItem.class);
                mContext.startActivity(intent);


            }
        });

        holder.ba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the description, edit flag and id, but leaves SessionManager.WOList as the
                // last edit click filled it.
                SessionManager.descdetail = wo.getDescs();
                SessionManager.woAllowEdit = wo.getAllowedit();
                SessionManager.woid = wo.getId();
                Intent intent = new Intent(mContext, WOBeritaAcaraList.class);
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return WOList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nowo, subject, pic;
        public ImageView image;
        public Button edit, ba;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            nowo = (TextView) itemView.findViewById(R.id.noid);
            subject = (TextView) itemView.findViewById(R.id.descs);
            pic = (TextView) itemView.findViewById(R.id.pic);
            edit = (Button) itemView.findViewById(R.id.btneditWO);
            ba = (Button) itemView.findViewById(R.id.btnbaWO);
        }
    }
}
