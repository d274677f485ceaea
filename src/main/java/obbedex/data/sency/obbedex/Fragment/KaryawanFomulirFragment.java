/*
 * Fragment that shows a fixed menu of employee forms as a vertical list. It builds 14 rows, each a
 * map with an icon URL under the session's base link and a label, and hands them to
 * InfoMenuAdapter. The menu is set up whether or not the device is online; being online only hides
 * the ln_dummy layout.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.Adapter.InfoMenuAdapter;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class KaryawanFomulirFragment extends Fragment {

    public static final String FRAGMENT_TITLE = "fragment_title";
    private String fragmentTitle;

    AppCompatTextView titleView;
    private RecyclerView recyclerView;
    ArrayList<HashMap<String, String>> dataInfoMenu;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set when the fragment was created; with none, getArguments()
        // returns null and this line throws.
        fragmentTitle = getArguments().getString(FRAGMENT_TITLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dummy_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.dummy_fragment_title);
        LinearLayout lnDummy = view.findViewById(R.id.ln_dummy);
        recyclerView = view.findViewById(R.id.sectioned_recycler_view);
        setUpRecyclerView();
        if(HeroHelper.isOnline(getContext())){
            lnDummy.setVisibility(View.GONE);
        }
    }
    private void setUpRecyclerView() {
        SessionManager sesi = new SessionManager(getActivity());
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<HashMap<String,String>> menuRows = new ArrayList<>();
        // foto_menu and nama_menu are parallel arrays of 14 entries each, index i of one belonging
        // with index i of the other. If the session link is "L", the first icon is
        // "L/ws_secure/img_icon/ic_cuti.png". Several icons repeat for different menu entries.
        String[] foto_menu = {
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_cuti.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_izin.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_chedule.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_saldo.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_pengambilan.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_pinjaman.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_pinjaman.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_room_car.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_asset.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_asset.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_chedule.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_room_car.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_izin.png",
                sesi.getLink()+"/ws_secure"+"/img_icon/ic_chedule.png"
        };
        String[] nama_menu = {"Cuti","Izin","Change Schedule","Pendaftaran Simpanan Sukarela","Pengambilan Simpanan Sukarela","Pengajuan Pinjaman", "Pelunasan Cepat Pinjaman", "Pemesanan Ruangan, Kendaraan & Asset Dept","Peminjaman Asset Langsung (Satuan)","Unduh Dokumen","Daftar Kehadiran","Registrasi Parkir","Permintaan Terkait IT","Pelatihan"};

        // The loop runs over foto_menu's length, so an icon added without a matching label makes
        // nama_menu[i] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < foto_menu.length; i++) {
            HashMap<String, String> dtData = new HashMap();
            dtData.put("icon", foto_menu[i]);
            dtData.put("menu", nama_menu[i]);

            //Adding HashList to ArrayList
            menuRows.add(dtData);
            // dataInfoMenu points at the same menuRows list on every pass, so after the loop it
            // holds all 14 rows.
            dataInfoMenu = menuRows;
        }

        InfoMenuAdapter infoMenuAdapter = new InfoMenuAdapter(dataInfoMenu, getActivity());
        recyclerView.setAdapter(infoMenuAdapter);
        recyclerView.invalidate();
        // The adapter is new and already holds the rows, so the notify call only asks for a full
        // redraw.
        infoMenuAdapter.notifyDataSetChanged();
    }
}
