/*
 * Binds a flat list of SectionTenant entries to a RecyclerView, where each entry's isSection flag
 * decides whether it is drawn as a header row or a tenant row. getItemViewType maps the flag to
 * SECTION_VIEW or CONTENT_VIEW, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder by the same type and writes the entry's name into its
 * TextView. The list is held by reference, so its size and order at bind time decide what is
 * shown.
 */
package obbedex.data.sency.obbedex.Mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.R;

/**
 * Tenants of one category under letter headers. Header rows (isSection) show the letter; tenant
 * rows show the name in nmtenant_id, which the screen's click handler looks for.
 */
public class ListDetailtenantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the values getItemViewType returns; onCreateViewHolder treats any value other than
     * SECTION_VIEW as a content row.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    ArrayList<SectionTenant> mSectionList;
    Context mContext;

    public ListDetailtenantAdapter(ArrayList<SectionTenant> mSectionList, Context mContext) {
        this.mSectionList = mSectionList;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_detail, parent, false);
            return new SectionHeaderViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_directory, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return mSectionList.get(position).isSection ? SECTION_VIEW : CONTENT_VIEW;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionTenant model = mSectionList.get(position);
        // Casting by the same view type that chose the holder in onCreateViewHolder keeps the cast
        // matching; both row kinds show model.name.
        if (getItemViewType(position) == SECTION_VIEW) {
            ((SectionHeaderViewHolder) holder).headerTitleTextview.setText(model.name);
        } else {
            ((ItemViewHolder) holder).nameTextview.setText(model.name);
        }
    }

    @Override
    public int getItemCount() {
        return mSectionList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextview;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameTextview = (TextView) itemView.findViewById(R.id.nmtenant_id);
        }
    }

    public static class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTitleTextview;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerTitleTextview = (TextView) itemView.findViewById(R.id.headerTitleTextview);
        }
    }
}
