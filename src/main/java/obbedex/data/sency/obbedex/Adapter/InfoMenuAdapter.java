/*
 * Renders a list of menu maps, read by the keys "menu", "icon" and "link", as cards with a title
 * and a Glide-loaded icon, and turns a tap into an activity launch. The size of the list decides
 * what a tap does: six entries route to an HR info screen, and fourteen route to a form history
 * screen with a computed "menunya" code. The "HR Scan" card is shown only when the session's
 * scan-event flag is "Y". Each click listener captures the position it was bound with.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.Activity.ParkingHistory;
import obbedex.data.sency.obbedex.Activity.PortalFormulirHistory;
import obbedex.data.sency.obbedex.Activity.PortalHRInfo;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class InfoMenuAdapter extends RecyclerView.Adapter<InfoMenuAdapter.InfoMenuHolder>{

    /**
     * Backing list read by position on every bind and click; the adapter does not copy or change
     * it, so edits made elsewhere show only after the adapter is notified.
     */
    ArrayList<HashMap<String, String>> dataInfoMenu;
    Context context;

    public InfoMenuAdapter(ArrayList<HashMap<String, String>> dataInfoMenu, FragmentActivity context) {
        this.dataInfoMenu = dataInfoMenu;
        this.context = context;
    }

    @Override
    public InfoMenuAdapter.InfoMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_info_menu, parent, false);
        // Replaces the activity passed to the constructor with the parent's context. From then on,
        // the Glide load, the SessionManager and the startActivity calls in onBindViewHolder all
        // use this value.
        context = parent.getContext();
        return new InfoMenuHolder(v);
    }

    @Override
    public void onBindViewHolder(InfoMenuAdapter.InfoMenuHolder holder, final int position) {
        HashMap<String, String> menu = dataInfoMenu.get(position);

        holder.JudulMenu.setText(dataInfoMenu.get(position).get("menu"));
        holder.setGambar(context, dataInfoMenu.get(position).get("icon"));
        SessionManager sessionManager = new SessionManager(context);
        // Reset on each bind because holders are recycled; without it, a card hidden for "HR Scan"
        // would stay hidden when reused for another row.
        holder.cardView.setVisibility(View.VISIBLE);
        // Only the "HR Scan" row depends on the session flag; any value other than "Y" removes its
        // card from the layout with GONE.
        if (menu.get("menu").equals("HR Scan") ){
            if (!sessionManager.getScanEvent().equals("Y")) {
                holder.cardView.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Six items open PortalHRInfo with the row's link and position. Fourteen items
                // open PortalFormulirHistory ("Registrasi Parkir": ParkingHistory). Any other
                // size makes a click do nothing.
                if(dataInfoMenu.size()==6){
                    Intent i = new Intent(context, PortalHRInfo.class);
                    i.putExtra("link", dataInfoMenu.get(position).get("link"));
                    // The code is the raw zero-based position as text, so the third row sends "2".
                    i.putExtra("menunya", String.valueOf(position));
                    context.startActivity(i);
                }else if(dataInfoMenu.size()==14){
                    Intent i = new Intent(context, PortalFormulirHistory.class);
                    i.putExtra("namamenu", dataInfoMenu.get(position).get("menu"));
                    // The code is position+1 unless a name below matches. For example, a
                    // "Pelatihan" row at position 5 sends "8", an "Unduh Dokumen" row at position
                    // 4 sends "6", and an unnamed row at position 3 sends "4". The last two named
                    // items send the fixed codes 15 and 7 whatever their position.
                    if (dataInfoMenu.get(position).get("menu").equals("Peminjaman Asset Langsung (Satuan)")){
                        i.putExtra("menunya", String.valueOf(position+2));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Unduh Dokumen")){
                        i.putExtra("menunya", String.valueOf(position+2));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Daftar Kehadiran")){
                        i.putExtra("menunya", String.valueOf(position+2));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Registrasi Parkir")){
                        i.putExtra("menunya", String.valueOf(position+2));
                        // setClass swaps the target to ParkingHistory and keeps the extras already
                        // put on the intent.
                        i.setClass(context, ParkingHistory.class);
                    }else if (dataInfoMenu.get(position).get("menu").equals("Permintaan Terkait IT")){
                        i.putExtra("menunya", String.valueOf(position+2));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Pelatihan")){
                        i.putExtra("menunya", String.valueOf(position+3));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Pelunasan Cepat Pinjaman")){
                        i.putExtra("menunya", String.valueOf(15));
                    }else if (dataInfoMenu.get(position).get("menu").equals("Pemesanan Ruangan, Kendaraan & Asset Dept")){
                        i.putExtra("menunya", String.valueOf(7));
                    }
                    else{
                        i.putExtra("menunya", String.valueOf(position+1));
                    }
                    context.startActivity(i);
                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return dataInfoMenu.size();
    }

    public class InfoMenuHolder extends RecyclerView.ViewHolder {
        TextView JudulMenu;
        ImageView Iconmenu;
        CardView cardView;

        public InfoMenuHolder(View itemView) {
            super(itemView);
            JudulMenu = (TextView) itemView.findViewById(R.id.info_menu_text);
            Iconmenu = (ImageView) itemView.findViewById(R.id.info_menu_icon);
            cardView = itemView.findViewById(R.id.card_view);
        }

        /**
         * Loads the icon source string into the row's icon view, with Glide keeping both the
         * fetched data and the decoded image in its disk cache.
         */
        public void setGambar(Context ctx, String gambar){
            Glide.with(ctx).load(gambar)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(Iconmenu);
        }
    }
}
