/*
 * Fills a list of parking rows from four parallel string lists: the area name and the oc, av and
 * total values. Each row shows the strings at one index directly, with no parsing or formatting.
 * The area list sets the row count.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.R;

public class RecyclerViewAdapterParking extends RecyclerView.Adapter<RecyclerViewAdapterParking.ViewHolder>{

    private static final String TAG = "RecyclerViewAdapterRR";

    /**
     * The four lists are read at the same index for one row; the references are kept without
     * copying.
     */
    final private ArrayList<String> mArea;
    final private ArrayList<String> moc;
    final private ArrayList<String> mav;
    final private ArrayList<String> mtotal;

    public RecyclerViewAdapterParking(ArrayList<String> area, ArrayList<String> oc, ArrayList<String> av, ArrayList<String> total) {
        this.mArea = area;
        this.moc = oc;
        this.mav = av;
        this.mtotal = total;
    }

    @Override
    public RecyclerViewAdapterParking.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemgparking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewAdapterParking.ViewHolder viewHolder, final int i) {
        Log.d(TAG, "onBindViewHolder: called.");

        viewHolder.name.setText(mArea.get(i));
        viewHolder.oc.setText(moc.get(i));
        viewHolder.av.setText(mav.get(i));
        // The values are shown exactly as given; a missing entry at this index in any list throws
        // IndexOutOfBoundsException.
        viewHolder.total.setText(mtotal.get(i));

    }

    @Override
    public int getItemCount() {
        // The row count follows mArea, so oc, av and total must hold at least as many entries.
        return mArea.size();
    }

    /**
     * Holds the four TextViews of one parking row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView name;
        TextView oc;
        TextView av;
        TextView total;

        public ViewHolder(View itemView) {
            super(itemView);
            this.name=itemView.findViewById(R.id.p_name);
            this.oc=itemView.findViewById(R.id.txt_oc);
            this.av=itemView.findViewById(R.id.txt_Av);
            this.total=itemView.findViewById(R.id.txt_total);
        }
    }

}
