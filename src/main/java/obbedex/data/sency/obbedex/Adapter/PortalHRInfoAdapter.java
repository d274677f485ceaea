/*
 * Renders several kinds of HR information lists with one row layout. The mMenu code ("0" to "5")
 * decides which keys of each row's map are shown, in which of the four text views, and how the row
 * is styled. In menus 1 to 4, position 0 is drawn as a header with the cancel colour and white
 * text. Menus 2 and 4 also highlight rows whose "tanggal" equals today's day number. Column widths
 * are set in raw pixels on every bind, and some depend on the screen height reported by
 * HeroHelper.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.R;

/**
 * One adapter instance serves one menu, so holders are only recycled within the same mMenu branch.
 */
public class PortalHRInfoAdapter extends RecyclerView.Adapter<PortalHRInfoAdapter.PortalHRinfoHolder>{

    /**
     * Each map is one row. Which keys it needs depends on mMenu, for example
     * "nm_transaksi"/"tabungan" for menu 0 or "tahun"/"sisa" for menu 3.
     */
    ArrayList<HashMap<String, String>> dataLoad;
    Context context;
    /**
     * Menu code compared with equals(). Any value other than "0" to "5" binds nothing, so rows
     * keep their inflated content. A null value throws on the first bind.
     */
    String mMenu;


    public PortalHRInfoAdapter(ArrayList<HashMap<String, String>> dataLoad, Context context, String mMenu)
    {
        this.dataLoad = dataLoad;
        this.context = context;
        this.mMenu = mMenu;
    }

    public class PortalHRinfoHolder extends RecyclerView.ViewHolder
    {

        /**
         * Not every menu uses all four views. Menus 0 and 3 set only itemJudul and itemIsi, and
         * menu 1 is the only one that writes itemIsi1.
         */
        TextView itemJudul, itemIsi, itemIsi1, itemIsi2;
        RelativeLayout lnr;
        public PortalHRinfoHolder(View itemView) {
            super(itemView);

            itemJudul = (TextView) itemView.findViewById(R.id.info_menu_list_judul);
            itemIsi = (TextView) itemView.findViewById(R.id.info_menu_list_isi);
            itemIsi1 = (TextView) itemView.findViewById(R.id.info_menu_list_isi1);
            itemIsi2 = (TextView) itemView.findViewById(R.id.info_menu_list_isi2);

            lnr = (RelativeLayout) itemView.findViewById(R.id.lnr_list);

        }
    }

    @Override
    public PortalHRinfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate your layout and pass it to view holder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list, parent, false);
        return new PortalHRinfoHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PortalHRinfoHolder holder, int position)
    {
        if (mMenu.equals("0"))
        {
            holder.itemJudul.setText(dataLoad.get(position).get("nm_transaksi"));
            holder.itemIsi.setText(dataLoad.get(position).get("tabungan"));

        }
        else if (mMenu.equals("1"))
        {
            // The else branch restores the transparent background and black text. This is needed
            // because a holder drawn as the header can be reused for a later position.
            if (position == 0)
            {
                holder.lnr.setBackgroundResource(R.color.cancel);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
                holder.itemIsi2.setTextColor(Color.WHITE);
                holder.itemIsi1.setTextColor(Color.WHITE);
            }
            else
            {
                holder.lnr.setBackgroundResource(R.color.transparent);
                holder.itemJudul.setTextColor(Color.BLACK);
                holder.itemIsi.setTextColor(Color.BLACK);
                holder.itemIsi2.setTextColor(Color.BLACK);
                holder.itemIsi1.setTextColor(Color.BLACK);
            }

            // Builds a left-to-right chain. itemJudul wraps its content, itemIsi2 (250 px) sits
            // right of it, itemIsi1 (300 px) right of itemIsi2, and itemIsi right of itemIsi1 with
            // a 20 px left margin.
            RelativeLayout.LayoutParams parampinjaman = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            holder.itemJudul.setLayoutParams(parampinjaman);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.info_menu_list_judul);
            params.width = 250;
            holder.itemIsi2.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.RIGHT_OF, R.id.info_menu_list_isi2);
            params1.width = 300;
            holder.itemIsi1.setLayoutParams(params1);

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.RIGHT_OF, R.id.info_menu_list_isi1);
            params2.setMargins(20,0,0,0);
            holder.itemIsi.setLayoutParams(params2);

            // Maps loan fields into the chain: amount, date, payment, then instalment on the far
            // right.
            holder.itemJudul.setText(dataLoad.get(position).get("jmlpinjam"));
            holder.itemIsi.setText(dataLoad.get(position).get("angsuran"));
            holder.itemIsi1.setText(dataLoad.get(position).get("bayar"));
            holder.itemIsi2.setText(dataLoad.get(position).get("tanggal"));

        }
        else if (mMenu.equals("2"))
        {
            holder.itemJudul.setText(dataLoad.get(position).get("tanggal"));
            holder.itemIsi2.setText(dataLoad.get(position).get("jadwal"));
            holder.itemIsi.setText(dataLoad.get(position).get("actual"));

            // Takes the first two characters of Config.getThisTime() as an int. For example,
            // "05..." gives 5, so only a "tanggal" of exactly "5" matches; "05" does not.
            int date = Integer.parseInt(Config.getThisTime().substring(0, 2));
            String tgl = dataLoad.get(position).get("tanggal");

            // Screens reporting a height below 961 get a 120-pixel date column. Every other height
            // ends in the 250-pixel branch.
            if(HeroHelper.getScreenResolutionHeight(context) < 961)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = 120;
                holder.itemJudul.setLayoutParams(params);

            }
            else if(HeroHelper.getScreenResolutionHeight(context) == 960)
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = 150;
                holder.itemJudul.setLayoutParams(params);

            }
            else
            {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = 250;
                holder.itemJudul.setLayoutParams(params);

            }

            // The header wins over the date match. Other rows dated today get colorAccent with
            // white text, and the rest are reset to transparent and black so recycled holders lose
            // earlier highlights.
            if (position == 0) {
                holder.lnr.setBackgroundResource(R.color.cancel);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
                holder.itemIsi2.setTextColor(Color.WHITE);
            } else if (position != 0 && tgl.equals(String.valueOf(date))) {
                holder.lnr.setBackgroundResource(R.color.colorAccent);
                holder.itemIsi2.setTextColor(Color.WHITE);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
            } else {
                holder.lnr.setBackgroundResource(R.color.transparent);
                holder.itemIsi2.setTextColor(Color.BLACK);
                holder.itemJudul.setTextColor(Color.BLACK);
                holder.itemIsi.setTextColor(Color.BLACK);
            }

        }
        else if (mMenu.equals("3"))
        {
            if (position == 0)
            {
                holder.lnr.setBackgroundResource(R.color.cancel);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
                holder.itemIsi2.setTextColor(Color.WHITE);
            }

            // Menu 3 shows year and remaining balance. Only position 0 gets explicit styling here.
            holder.itemJudul.setText(dataLoad.get(position).get("tahun"));
            holder.itemIsi.setText(dataLoad.get(position).get("sisa"));

        }
        else if (mMenu.equals("4"))
        {
            // Uses the same day-number match as menu 2. This menu also needs a "tanggal" key on
            // every row, because equals() is called on it.
            int date = Integer.parseInt(Config.getThisTime().substring(0, 2));
            String tgl = dataLoad.get(position).get("tanggal");

            if (position == 0)
            {
                holder.lnr.setBackgroundResource(R.color.cancel);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
                holder.itemIsi2.setTextColor(Color.WHITE);
            }
            else if (position != 0 && tgl.equals(String.valueOf(date)))
            {
                holder.lnr.setBackgroundResource(R.color.colorAccent);
                holder.itemIsi2.setTextColor(Color.WHITE);
                holder.itemJudul.setTextColor(Color.WHITE);
                holder.itemIsi.setTextColor(Color.WHITE);
            }
            else
            {
                holder.lnr.setBackgroundResource(R.color.transparent);
                holder.itemIsi2.setTextColor(Color.BLACK);
                holder.itemJudul.setTextColor(Color.BLACK);
                holder.itemIsi.setTextColor(Color.BLACK);
            }

            // The date column is fixed at 170 px. itemIsi2 is placed right of it at 180 px on
            // screens below 961 pixels high and at 600 px otherwise.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.width = 170;
            holder.itemJudul.setLayoutParams(params);

            if (HeroHelper.getScreenResolutionHeight(context) < 961)
            {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.info_menu_list_judul);
                params1.width = 180;
                holder.itemIsi2.setLayoutParams(params1);

            }
            else
            {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.RIGHT_OF, R.id.info_menu_list_judul);
                params1.width = 600;
                holder.itemIsi2.setLayoutParams(params1);

            }
            holder.itemJudul.setText(dataLoad.get(position).get("tanggal"));
            holder.itemIsi2.setText(dataLoad.get(position).get("ket2"));
            holder.itemIsi.setText(dataLoad.get(position).get("keterangan"));

        }
        else if(mMenu.equals("5"))
        {
            // Menu 5 shows the KDPARAM, TIME and TMP keys as plain text, with no header styling or
            // layout changes.
            holder.itemJudul.setText(dataLoad.get(position).get("KDPARAM"));
            holder.itemIsi.setText(dataLoad.get(position).get("TIME"));
            holder.itemIsi2.setText(dataLoad.get(position).get("TMP"));
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows dataLoad, so every index bound above exists in the list.
        return dataLoad.size();
    }



}
