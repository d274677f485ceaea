/*
 * Shows a flat list of SectionTenant entries, where each entry's isSection flag makes it either a
 * header row or an item row. getItemViewType maps the flag to SECTION_VIEW or CONTENT_VIEW.
 * onCreateViewHolder inflates item_header_online or detail_directory to match, and
 * onBindViewHolder casts the holder back using the same test. Headers load an image from the
 * entry's name with Glide, and items show the name as text. Binding uses the context held through
 * a weak reference and stops when that context has been collected.
 */
package obbedex.data.sency.obbedex.Mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import obbedex.data.sency.obbedex.R;

public class ListOnlinetenantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes. The create and bind steps rely on getItemViewType returning only these two
     * values.
     */
    public static final int SECTION_VIEW = 0;
    public static final int CONTENT_VIEW = 1;
    ArrayList<SectionTenant> mSectionList;
    WeakReference<Context> mContextWeakReference;
    Context mContext;

    public ListOnlinetenantAdapter(ArrayList<SectionTenant> mSectionList, Context mContext) {
        this.mSectionList = mSectionList;
        this.mContextWeakReference = new WeakReference<>(mContext);
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context mContext = mContextWeakReference.get();
        RecyclerView.ViewHolder mViewHolder = null;
        if (viewType == SECTION_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_online, parent, false);
            mViewHolder = new SectionHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_directory, parent, false);
            mViewHolder = new ItemViewHolder(view, mContext);
        }
        return mViewHolder;
    }


    @Override
    public int getItemViewType(int position) {
        // For entries [header, item, item], positions map to 0, 1, 1, so position 0 gets a header
        // holder and the rest get item holders.
        if (mSectionList.get(position).isSection) {
            return SECTION_VIEW;
        } else {
            return CONTENT_VIEW;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context mContext = mContextWeakReference.get();
        if (mContext == null) {
            // With no context left, the holder is not bound and keeps whatever it showed before.
            return;
        }
        if (getItemViewType(position) == SECTION_VIEW) {
            SectionHeaderViewHolder viewHolder = (SectionHeaderViewHolder) holder;
            SectionTenant mSectionListModel = mSectionList.get(position);
            // For headers, the name field is used as the image source rather than as display text.
            Glide.with(mContext)
                    .asBitmap()
                    .load(mSectionListModel.name)
                    .into(viewHolder.headerImageView);
        } else {
            ItemViewHolder mItemViewHolder = (ItemViewHolder) holder;
            SectionTenant section = mSectionList.get(position);
            mItemViewHolder.nameTextview.setText(section.name);
        }
    }

    @Override
    public int getItemCount() {
        return mSectionList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextview;

        public ItemViewHolder(View itemView, Context mContext) {
            super(itemView);
            nameTextview = (TextView) itemView.findViewById(R.id.nmtenant_id);
        }
    }

    public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView headerImageView;

        public SectionHeaderViewHolder(View itemView) {
            super(itemView);
            headerImageView = (ImageView) itemView.findViewById(R.id.ImageTitleTextview);
        }
    }
}
