/*
 * Builds a two-level list. Each outer row shows one SectionModel's label and gives its inner
 * RecyclerView a new layout manager and a new ItemRecyclerViewAdapter over that section's items.
 * The layout comes from the single RecyclerViewType passed to the constructor, so every section
 * uses the same one.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Model.SectionModel;
import obbedex.data.sency.obbedex.R;

/**
 * One row per section of the HR home list: the section title over its own list of people
 * (ItemRecyclerViewAdapter). The type picks the inner layout; null or any other value lists them
 * vertically.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {

    private Context context;
    /**
     * Set once in the constructor and applied to every section's inner list.
     */
    private RecyclerViewType recyclerViewType;
    private ArrayList<SectionModel> sectionModelArrayList;

    public SectionRecyclerViewAdapter(Context context, RecyclerViewType recyclerViewType, ArrayList<SectionModel> sectionModelArrayList) {
        this.context = context;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
    }

    class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_custom_row_layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        final SectionModel sectionModel = sectionModelArrayList.get(position);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());

        // Disabling nested scrolling lets the outer list handle drags, so the inner lists do not
        // scroll separately inside it.
        holder.itemRecyclerView.setHasFixedSize(true);
        holder.itemRecyclerView.setNestedScrollingEnabled(false);
        // A recycled holder may still show another section, so a new layout manager and a new
        // adapter are made on every bind. For example, GRID places items three to a row, so a
        // section of seven people takes three rows.
        if (recyclerViewType == RecyclerViewType.LINEAR_HORIZONTAL) {
            holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else if (recyclerViewType == RecyclerViewType.GRID) {
            holder.itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        } else {
            holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        holder.itemRecyclerView.setAdapter(new ItemRecyclerViewAdapter(context, sectionModel.getItemArrayList()));
    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }
}
