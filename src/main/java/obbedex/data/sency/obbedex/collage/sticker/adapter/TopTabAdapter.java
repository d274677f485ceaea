/*
 * Supplies the icon tabs of a RecyclerTabLayout that is bound to a ViewPager. The tab count
 * follows the pager's adapter, and each position from 0 to 12 gets a fixed drawable. Tapping a tab
 * moves the pager to that page. A tab's selected state is set from the layout's current indicator
 * position each time it is bound.
 */
package obbedex.data.sency.obbedex.collage.sticker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;

import obbedex.data.sency.obbedex.R;

public class TopTabAdapter extends RecyclerTabLayout.Adapter<TopTabAdapter.ViewHolder> {

    /**
     * Instance initializers run after super(pager) returns, so mViewPager is read only after the
     * superclass constructor has finished. The pager's adapter is captured once here, at
     * construction, and getItemCount reads it from this field.
     */
    private PagerAdapter mAdapater = mViewPager.getAdapter();
    private Context context;

    public TopTabAdapter(ViewPager pager, Context context) {
        super(pager);
        this.context = context;
    }


    @NonNull
    @Override
    public TopTabAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.top_tab_view, parent, false));
    }

    /**
     * Suppresses the lint warning for Context.getDrawable(int), which needs API 21.
     */
    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull TopTabAdapter.ViewHolder holder, int position) {
        // The switch maps a tab position straight to its icon. For example, position 2 shows
        // R.drawable.text. A position outside 0–12 sets no drawable in this method.
        switch (position) {
            case 0:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.heard));
                break;
            case 1:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.emoij));
                break;
            case 2:
                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.text));

                break;
            case 3:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.other));
                break;
            case 4:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.giddy));
                break;
            case 5:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.glasses));
                break;
            case 6:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tie));

                break;
            case 7:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cat));

                break;
            case 8:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.cheek));

                break;
            case 9:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.eye));

                break;
            case 10:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.diadem));

                break;
            case 11:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.muscle));

                break;
            case 12:

                holder.imageView.setImageDrawable(context.getDrawable(R.drawable.tatoo));
                break;
        }
        // This line runs on every bind, so a rebound tab always shows the current selection. For
        // example, with the indicator at 3, only the tab bound at position 3 is marked selected.
        holder.imageView.setSelected(position == getCurrentIndicatorPosition());
    }


    @Override
    public int getItemCount() {
        // The tab count is the page count of the adapter captured at construction, so the tabs and
        // pages stay one to one.
        return mAdapater.getCount();
    }


    /**
     * ViewHolder is a non-static inner class, which lets its click listener call the enclosing
     * adapter's getViewPager().
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read when the click happens, not when the holder is
                    // created, so a recycled holder moves the pager to the page for its current
                    // position.
                    getViewPager().setCurrentItem(getAdapterPosition());
                }
            });
        }
    }
}
