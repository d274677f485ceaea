/*
 * Adapter that fills rows of the whatson layout from a list of string maps, one map per row. Each
 * bind reads the keys ProductItem, startpromo, endpromo, trade, floor, category and descpromo and
 * writes them, some with fixed text around them, into five text views. A missing key reads as
 * null, and where it is joined into a string it appears as the text null.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.R;

class CustomRecyler extends RecyclerView.Adapter<CustomRecyler.Myholder> {
    Activity c;
    ArrayList<HashMap<String,String>> dataWhatsOn;
    RecyclerView recyclerView;
    String KdHis;

    public CustomRecyler(FragmentActivity c, ArrayList<HashMap<String, String>> dataWhatsOn, String kdHis, RecyclerView recyclerView) {
        this.dataWhatsOn = dataWhatsOn;
        this.c = c;
        this.KdHis = kdHis;
        this.recyclerView = recyclerView;
    }

    @Override
    public CustomRecyler.Myholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the activity passed to the constructor; inflating with the
        // parent and false gives the row the RecyclerView's layout params without adding it to the
        // parent twice.
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.whatson,parent,false);
        return new Myholder(view);
    }

    @Override
    public void onBindViewHolder(CustomRecyler.Myholder holder, int position) {
        holder.itemProdct.setText(dataWhatsOn.get(position).get("ProductItem"));
        // With startpromo "A" and endpromo "B" this shows "Promo : A - B".
        holder.itemPromoTime.setText("Promo : "+dataWhatsOn.get(position).get("startpromo")+ " - "+dataWhatsOn.get(position).get("endpromo") );
        holder.itemNamaTenant.setText(dataWhatsOn.get(position).get("trade"));
        // With floor "2" and category "Food" this shows "Lantai 2 | Food".
        holder.itemCateg.setText("Lantai "+dataWhatsOn.get(position).get("floor")+" | "+dataWhatsOn.get(position).get("category"));
        holder.itemPromoDesc.setText(dataWhatsOn.get(position).get("descpromo"));
    }

    @Override
    public int getItemCount() {
        return dataWhatsOn.size();
    }

    public class Myholder extends RecyclerView.ViewHolder{

        TextView itemPromoTime;
        TextView itemProdct;
        TextView itemNamaTenant;
        TextView itemPromoDesc,itemCateg;

        public Myholder(View itemView) {
            super(itemView);
            // The view ids don't match their use: txtItemAlamat holds the promo time, txtItemTgl
            // the product and ttxtItemJudul the tenant name.
            itemPromoTime = (TextView) itemView.findViewById(R.id.txtItemAlamat);
            itemProdct = (TextView) itemView.findViewById(R.id.txtItemTgl);
            itemNamaTenant = (TextView) itemView.findViewById(R.id.ttxtItemJudul);
            itemPromoDesc = (TextView) itemView.findViewById(R.id.txtPromoDesc);
            itemCateg = (TextView) itemView.findViewById(R.id.txtCateg);
        }
    }
}
