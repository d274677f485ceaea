/*
 * Draws category rows in the home_directory layout from a list the caller owns. It keeps the
 * reference it is given, so later changes to that list appear once the adapter is notified. The
 * search text fixed at construction picks the row style: empty shows only the thumbnail image, and
 * anything else shows only the name text.
 */
package obbedex.data.sency.obbedex.Mall;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import obbedex.data.sency.obbedex.R;

public class ListKategoriAdapter extends RecyclerView.Adapter<ListKategoriAdapter.MyViewHolder> {
    List<ArraylistCategory> categoryList;
    String searchText;
    Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public ListKategoriAdapter(Context context , List<ArraylistCategory> list, String searchText) {
        this.mContext = context;
        this.categoryList = list;
        this.searchText = searchText;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the context passed to the constructor, not the parent's.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.home_directory, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ArraylistCategory category = categoryList.get(position);

        // Only one branch ever runs for a given adapter, since searchText is never changed. The
        // value from getImage is handed to Glide as the load source.
        if (searchText.equals("")) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(category.getImage())
                    .into(holder.image);
        } else {
            holder.nmtenant.setText(category.getKategory());

        }
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nmtenant;
        public ImageView image;
        public View separator2;

        public MyViewHolder(View view) {
            super(view);
            nmtenant =  view.findViewById(R.id.nmtenant_id);
            image = view.findViewById(R.id.image_id);
        }
    }
}
