/*
 * Builds a fixed six-row employee menu and shows it in a vertical list. onCreate reads the title
 * from the arguments, and onViewCreated looks up the views, fills the list and hides the
 * placeholder layout when the device is online. setUpRecyclerView joins three parallel arrays by
 * index into one map per row, under the keys "icon", "menu" and "link", and hands the rows to
 * InfoMenuAdapter.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import obbedex.data.sency.obbedex.Adapter.InfoMenuAdapter;
import obbedex.data.sency.obbedex.Adapter.RecyclerViewType;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.SectionModel;
import obbedex.data.sency.obbedex.R;

/**
 * Fragment showing the employee info menu in a Recycler View.
 */
public class KaryawanInfoFragment extends Fragment {

    /**
     * Argument key under which the caller stores the title; onCreate reads it back.
     */
    public static final String FRAGMENT_TITLE = "fragment_title";

    private static final String URL_loadhome_hr = "/ws_karyawan/ws_karyawan.asmx/load_home?";

    private String fragmentTitle;
    private RecyclerView recyclerView;
    private RecyclerViewType recyclerViewType;
    private SectionModel dataHome;
    ArrayList<HashMap<String, String>> dataInfoMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetch arguments from bundle and set title
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle, because getArguments returns null
        // without one and this dereference would then throw.
        fragmentTitle = bundle.getString(FRAGMENT_TITLE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dummy_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView tvTitle = (AppCompatTextView) view.findViewById(R.id.dummy_fragment_title);
        LinearLayout ln_dummy = (LinearLayout) view.findViewById(R.id.ln_dummy);
        recyclerView = (RecyclerView) view.findViewById(R.id.sectioned_recycler_view);
        // recyclerView must be assigned on the line above before this call, since
        // setUpRecyclerView uses it directly.
        setUpRecyclerView();
        // The list is filled either way; the ln_dummy placeholder is hidden only when HeroHelper
        // reports a connection, so offline it stays on screen.
        if (HeroHelper.isOnline(getContext())) {
            ln_dummy.setVisibility(View.GONE);
        }

    }

    private void setUpRecyclerView() {

        // Supplies the base link that is put in front of every icon path below.
        SessionManager sesi = new SessionManager(getActivity());

        // The row count is fixed at six, so item changes never resize the list.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager linearLayoutManage = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManage);

        ArrayList<HashMap<String, String>> infoMenu = new ArrayList<>();
        // icon, menu and urlLink are parallel arrays where index i of each describes the same row;
        // the loop is bounded by icon.length, so the other two arrays need at least as many
        // entries.
        String[] icon = new String[]{
                sesi.getLink()+"/ws_secure/img_icon/ic_saldo.png",
                sesi.getLink()+"/ws_secure/img_icon/ic_pinjaman.png",
                sesi.getLink()+"/ws_secure/img_icon/ic_absen.png",
                sesi.getLink()+"/ws_secure/img_icon/ic_cuti.png",
                sesi.getLink()+"/ws_secure/img_icon/ic_mod.png",
                sesi.getLink()+"/ws_secure/img_icon/ic_qr.png",
        };
        String[] menu = new String[]{
                "Saldo simpanan koperasi",
                "Angsuran pinjaman koperasi",
                "Absensi",
                "Sisa cuti",
                "Jadwal MOD",
                "HR Scan",
        };
        // The last row, "HR Scan", gets an empty link string rather than a service path.
        String[] urlLink = new String[]{
                "/ws_karyawan/ws_karyawan.asmx/load_simpanan?",
                "/ws_karyawan/ws_karyawan.asmx/load_angsuran?",
                "/ws_karyawan/ws_karyawan.asmx/load_absen?",
                "/ws_karyawan/ws_karyawan.asmx/load_sisacuti?",
                "/ws_karyawan/ws_karyawan.asmx/load_history?",
                "",
        };

        // Example: i = 2 gives icon base+"/ws_secure/img_icon/ic_absen.png", menu "Absensi" and
        // link "/ws_karyawan/ws_karyawan.asmx/load_absen?".
        for (int i = 0; i<icon.length; i++){
            HashMap<String, String> infomenu = new HashMap<String, String>();
            infomenu.put("icon", icon[i]);
            infomenu.put("menu", menu[i]);
            infomenu.put("link", urlLink[i]);
            infoMenu.add(infomenu);
            // dataInfoMenu points at the same list that is being filled, so after the loop it
            // holds all six rows; with no icons it would stay null.
            dataInfoMenu = infoMenu;
        }

        // The adapter receives the list of maps together with the activity.
        InfoMenuAdapter infoMenuAdapter = new InfoMenuAdapter(dataInfoMenu, getActivity());
        recyclerView.setAdapter(infoMenuAdapter);
        recyclerView.invalidate();
        infoMenuAdapter.notifyDataSetChanged();
    }

}
