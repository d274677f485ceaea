/*
 * Binds a list of WOPicArray items to rows of the row_item_picwo layout, showing each item's
 * valuesC text next to a checkbox that mirrors its selected flag. The adapter keeps the caller's
 * list reference, and taps write the new checked state straight into the items, so the caller
 * reads the user's choices from its own list. Rows whose itemName is empty get no checkbox.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbedex.data.sency.obbedex.R;

public class WOPicAdapter extends RecyclerView.Adapter<WOPicAdapter.MyViewHolder> {
    Context mContext;
    List<WOPicArray> PICList;
    public WOPicAdapter(Context mContext, List<WOPicArray> PICList) {
        this.mContext = mContext;
        this.PICList = PICList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.row_item_picwo, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.item_name.setText(PICList.get(position).getValuesC());

        // The checked state is set from the item on every bind because rows are recycled; without
        // this a reused row would keep the previous item's tick.
        holder.chkSelected.setChecked(PICList.get(position).isSelected());
        holder.chkSelected.setTag(PICList.get(position));
        // itemName must not be null here; an empty name hides the checkbox and leaves only the
        // text.
        if (PICList.get(position).getItemName().equals("")){
            holder.chkSelected.setVisibility(View.GONE);
        }else{
            holder.chkSelected.setVisibility(View.VISIBLE);
        }

        holder.chkSelected.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                WOPicArray picItem = (WOPicArray) cb.getTag();

                // The flag is written through the tagged item and again through the position
                // captured when this row was bound.
                picItem.setSelected(cb.isChecked());
                PICList.get(position).setSelected(cb.isChecked());
            }
        });
    }



    @Override
    public int getItemCount() {
        return PICList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_vls,item_name;
        public CheckBox chkSelected;
        public MyViewHolder(View view) {
            super(view);

            // get the reference of TextView's
            item_vls = view.findViewById(R.id.txt_values);
            item_name = view.findViewById(R.id.txt_Name);
            // get the reference of CheckBox
            chkSelected =  view.findViewById(R.id.chk_selected);
        }
    }

}
