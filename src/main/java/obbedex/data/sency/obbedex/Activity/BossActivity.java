/*
 * Shows a tabbed list of posts built by MainAdapter from session data, filtered by tab, a status
 * chosen from the options menu and typed search text, and starts other screens from three tabs,
 * the drawer and the floating button. onCreate adds nine tabs and wires refresh, the button and
 * the drawer, then calls StatusCheck. StatusCheck posts the session credentials to a login-check
 * service in the background, parses the XML reply and either returns to Login, finishes, or fills
 * the first list, then may show an upgrade dialog. SetDisplay rebuilds the list from the shared
 * fields tabPosisi, Ket_Display, Ket_MOD, textSeatch, CounterLoad and FirstLoad, which the tab
 * listener, menu handlers, search and refresh all change before calling it.
 */
package obbedex.data.sency.obbedex.Activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.OutputStream;
import java.net.URL;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import obbedex.data.sency.obbedex.Adapter.InboxAdapter;
import obbedex.data.sency.obbedex.Adapter.MainAdapter;
import obbedex.data.sency.obbedex.Adapter.ReadMOD;
import obbedex.data.sency.obbedex.Adapter.ReadXML;
import obbedex.data.sency.obbedex.Config;
import obbedex.data.sency.obbedex.Helper.HeroHelper;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.R;

public class BossActivity extends BaseApp implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Appended to the base link from sesi.getLink() in StatusCheck; the trailing '?' leaves an
     * empty query because the parameters are written to the request body.
     */
    private static final String downloadURL_login = "/ws_secure/secure2.asmx/get_login_check?" ;
    RecyclerView mNotifList;
    ActionBar action;
    /**
     * sApps starts as "1" but onCreate replaces it with the session value.
     */
    String sNik,sNama,sProj,sApps="1",sStatus,sDept;
    /**
     * Ket_Display is the status filter passed to MainAdapter ("Waiting", "On Progress", "Done",
     * "Cancel" or "*"); Ket_MOD is set per tab by SetDisplay and by doSearch; textSeatch holds the
     * current search text and is "" when no search is active.
     */
    String Ket_Display="",Ket_MOD="F",textSeatch="";
    Context context=this;
    private EditText edtSeach;  //to take user input in search bar
    private Toolbar mToolbar;   // toolbar object
    private boolean isSearchOpened = false; //boolean variable to check if the search is open or not
    private MenuItem mSearchAction,mGruopStatusAllProg,mGruopStatusWaiting;
    @BindView(R.id.tabpost) TabLayout tab_post;
    SwipeRefreshLayout swipeView;
    /**
     * MODisSelect is true only while tab 0, 1 or 3 is shown and picks the refresh title and
     * doSearch's Ket_MOD; FirstLoad stays true until a status menu item is chosen, and while it is
     * true every tab selection resets Ket_Display to "Waiting".
     */
    Boolean MODisSelect=false,FirstLoad=true;
    /**
     * Indexed in the same order as the tabs added in onCreate, so setupTabIcons needs exactly nine
     * entries here.
     */
    private int[] tabIcons = {
            R.drawable.ic_sms_failed_black_24dp,
            R.drawable.chat,
            R.drawable.home,
            R.drawable.ic_collections_bookmark_black_24dp,
            R.drawable.ic_menu_send,
            R.drawable.dept,
            R.drawable.ic_autorenew_black_24dp,
            R.drawable.ic_inbox_,
            R.drawable.outbox_
    };
    /**
     * tabPosisi is the selected tab; setTabPosisi remembers the last list tab (below 6) so
     * onResume can return to it after a tab that launches another screen.
     */
    int tabPosisi =0,setTabPosisi=0;
    /**
     * Counts status menu choices; while it is 0, tabs 1 and 3 default to all statuses and
     * onPrepareOptionsMenu adjusts check marks.
     */
    int CounterLoad=0;
    ArrayList<CheckDetail> dataMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boss_no_slide);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("MOD");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);   // attaching the layout to the toolbar object
        setSupportActionBar(mToolbar);                     // setting toolbar as the ActionBar with setSupportActionBar() call
        swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Must run before the first use of tab_post, which is injected by this bind call; before
        // it the field is null.
        ButterKnife.bind(this);
        // Tab order fixes the positions that SetDisplay and onResume switch on: 0 to 5 show lists,
        // 6 to 8 start other activities.
        tab_post.addTab(tab_post.newTab().setText("MOD Finding"));
        tab_post.addTab(tab_post.newTab().setText("MOD"));
        tab_post.addTab(tab_post.newTab().setText("Task"));
        tab_post.addTab(tab_post.newTab().setText("My MOD"));
        tab_post.addTab(tab_post.newTab().setText("My Post"));
        tab_post.addTab(tab_post.newTab().setText("My Dept Posted"));
        tab_post.addTab(tab_post.newTab().setText("Send & Register MOD"));
        tab_post.addTab(tab_post.newTab().setText("Inbox"));
        tab_post.addTab(tab_post.newTab().setText("Outbox"));
        // Runs after all nine tabs exist, because getTabAt returns null for a position that has no
        // tab.
        setupTabIcons();
        // Registered after the tabs are added, so the automatic selection of the first tab during
        // addTab does not call SetDisplay; the first list comes from StatusCheck instead.
        tab_post.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabPosisi= tab.getPosition();
                // Before any status menu choice, switching tabs shows "Waiting" items; SetDisplay
                // may still override this with "*" for tabs 1 and 3.
                if(FirstLoad){
                    Ket_Display="Waiting";
                }
                // Leaving a tab closes the search bar and clears textSeatch so the new tab is not
                // filtered by the old text; isSearchOpened only becomes true inside
                // handleMenuSearch, which sets action first.
                if (isSearchOpened) {
                    //test if the search is open
                    action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
                    action.setDisplayShowTitleEnabled(true); //show the title in the action bar

                    //add the search icon in the action bar
                    mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_open_search));

                    isSearchOpened = false;
                    textSeatch="";
                }
                // Both branches reload, but only list tabs are remembered: on tab 3, choosing
                // Inbox (7) leaves setTabPosisi at 3, and onResume later reselects tab 3.
                if(tabPosisi>=6){
                    SetDisplay(tabPosisi);
                }else{
                    SetDisplay(tabPosisi);
                    setTabPosisi=tabPosisi;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Session values are read here and reused by SetDisplay and the floating button for the
        // life of the activity.
        sNik=sesi.getNik();
        sNama=sesi.getNama();
        sProj=sesi.getProj();;
        sStatus=sesi.getStatusUser();;
        sApps=sesi.getAppVersi();;
        sDept=sesi.getDept();;
        // With an empty user id while online, the user is sent to Login and this screen is closed.
        if((sNik.equals("") && helper.isOnline(c)) || (sNik==null && helper.isOnline(c))){
            Intent intent = new Intent(context, Login.class);//finish
            context.startActivity(intent);
            finish();
        }
        swipeView.setColorSchemeResources(R.color.colorAccent,
                android.R.color.holo_green_light,
                android.R.color.holo_red_dark);
        // Pull to refresh restores the title for the current list kind and rebuilds the current
        // tab when online, otherwise only shows a message.
        swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeView.setRefreshing(true);
                if(MODisSelect){
                    getSupportActionBar().setTitle("MOD");
                }else{
                    getSupportActionBar().setTitle("Home");
                }
                if (helper.isOnline(context)) {
                    SetDisplay(tabPosisi);
                } else {
                    HeroHelper.pesan(context,"Cannot Load Data");
                }
                // An open search bar is collapsed and the keyboard hidden, but textSeatch and
                // isSearchOpened are left as they are.
                if (isSearchOpened) {
                    //test if the search is open
                    action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
                    action.setDisplayShowTitleEnabled(true); //show the title in the action bar

                    //add the search icon in the action bar
                    mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_open_search));
                    //hides the keyboard
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);
                }

                // The spinner is cleared after a fixed 2000 ms, independent of when the adapter
                // finishes loading.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only on API level 29 and below are read, write and camera permissions checked;
                // the first one missing shows a toast and the click does nothing more.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
                    //----cek permisi----//
                    int resultRead = ContextCompat.checkSelfPermission(c, Manifest.permission.READ_EXTERNAL_STORAGE);
                    int resultWrite= ContextCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    int resultCamera = ContextCompat.checkSelfPermission(c, Manifest.permission.CAMERA);
                    //-- jika izin belum diberikan--//
                    if (resultRead != PackageManager.PERMISSION_GRANTED){
                        //---tampilkan notifikasi---//
                        Toast.makeText(c, "Perizinan membaca gambar belum diberikan", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (resultWrite != PackageManager.PERMISSION_GRANTED){
                        //---tampilkan notifikasi---//
                        Toast.makeText(c, "Perizinan menyimpan gambar belum diberikan", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (resultCamera != PackageManager.PERMISSION_GRANTED){
                        //---tampilkan notifikasi---//
                        Toast.makeText(c, "Perizinan menggunakan kamera belum diberikan", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // The post id is the user id followed by the current time with dashes, colons and
                // spaces removed, e.g. a time text "AB-CD EF:GH" becomes "ABCDEFGH" after the id.
                String kode_unik=sNik+Config.getTimeRightNow().replaceAll("-","").replaceAll(":","").replaceAll(" ","");
                sesi.deleteImgCapture();
                // Post is opened with a fresh id, TypePost "1", bitImg "1" and empty note and
                // location extras.
                Intent i = new Intent(BossActivity.this, Post.class);
                i.putExtra("idchecked", kode_unik);
                i.putExtra("bitImg", "1");
                i.putExtra("TypePost", "1");
                i.putExtra("isiNote", "");
                i.putExtra("LokasiPost", "");
                startActivity(i);
            }
        });
        cekpermission();
        ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(this);
        // Called last so the views, listeners and session fields are ready when its onPostExecute
        // fills the list.
        StatusCheck();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a tab that launched another activity, the remembered list tab is
        // selected again, which fires onTabSelected and reloads it; tab 0 is the fallback.
        if(tabPosisi==7||tabPosisi==6||tabPosisi==8){
            if(setTabPosisi<6){
                tab_post.getTabAt(setTabPosisi).select();
            }else{
                tab_post.getTabAt(0).select();
            }
        }
    }

    /**
     * Each list position builds a new MainAdapter over sesi.getArrayHome(); cases differ in the
     * dept and project passed, in whether the user id gets an "X" prefix (tabs 3 and 4 pass it
     * bare), and in Ket_MOD; positions 6 to 8 only start activities.
     */
    private void SetDisplay(Integer position){
        // Tab 0 passes the user's dept and the session project with Ket_MOD "F".
        if(position==0){
            MODisSelect=true;
            Ket_MOD="F";
            getSupportActionBar().setTitle("MOD");
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), sDept, sesi.getProj(), Ket_Display, "", "X"+sNik, textSeatch, Ket_MOD,"","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
        }else if(position==1){
            MODisSelect=true;
            Ket_MOD="Y";
            getSupportActionBar().setTitle("MOD");
            // Until a status is picked from the menu, this tab shows every status: on first use
            // the listener sets "Waiting" and this line replaces it with "*"; after, e.g., "Done"
            // is picked, CounterLoad is 1 and "Done" is kept.
            if(CounterLoad==0){
                Ket_Display = "*";
            }
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), "", "", Ket_Display, "", "X"+sesi.getNik(), textSeatch, Ket_MOD,"","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
        }else if(position==2){
            // Tab 2 uses dept and project from the fields read in onCreate and no MOD marker, and
            // also shows the spinner for 3000 ms.
            MODisSelect=false;
            Ket_MOD="";
            getSupportActionBar().setTitle("Home");
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), sDept, sProj, Ket_Display, "", "X"+sNik, textSeatch, Ket_MOD,"","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
            swipeView.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeView.setRefreshing(false);
                }
            }, 3000);
        }else if(position==3){
            MODisSelect=true;
            Ket_MOD="Y";
            getSupportActionBar().setTitle("MOD");
            if(CounterLoad==0){
                Ket_Display = "*";
            }
            // Same as tab 1 but with the user id without the "X" prefix.
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), "", "", Ket_Display, "", sesi.getNik(), textSeatch, Ket_MOD,"","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
        }else if(position==4){
            // Tab 4 passes "" for the MOD argument directly and leaves the Ket_MOD field
            // unchanged.
            MODisSelect=false;
            getSupportActionBar().setTitle("Home");
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), "", "", Ket_Display, "", sesi.getNik(), textSeatch, "","","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
        }else if(position==5){
            MODisSelect=false;
            Ket_MOD="";
            getSupportActionBar().setTitle("Home");
            // Tab 5 passes the dept as the sixth argument instead of the third.
            MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), "", sesi.getProj(), Ket_Display, sesi.getDept(), "X"+sNik, textSeatch, Ket_MOD,"","","");
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            mNotifList.setLayoutManager(new LinearLayoutManager(c));
            mNotifList.setAdapter(adapter);
        }else if(position==6){
            Intent ToPost = new Intent(this, RegReportInputMOD.class);
            startActivity(ToPost);
        }else if(position==7){
            Intent messageIntent = new Intent(BossActivity.this,Inbox.class);
            messageIntent.putExtra("st_inbox","inbox_boss");
            startActivity(messageIntent);
        }else if(position==8){
            Intent outbox = new Intent(this,OutboxPost .class);
            startActivity(outbox);
        }
    }

    /**
     * Hands the filters and the list view to a ReadXML task and starts it; offline, only a toast
     * is shown.
     */
    public void SetCardViewNotifDept(String dept, String proj,  String on,
                                     String nama, String nik, String mod, String jenis, String tahap, String ket)
    {
        if (helper.isOnline(c)) {
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            new ReadXML(this, mNotifList,  dept, proj, on,
                    nama, nik, mod, jenis, tahap, ket).execute();

        } else {
            Toast.makeText(getApplicationContext(),"Silahkan Cek Internet Anda",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Same pattern with a ReadMOD task; StatusCheck uses it when the session array is present but
     * empty.
     */
    public void SetCardViewMOD(String cardview, String tipe,String status, String dep, String nrk, String mod)
    {
        if (helper.isOnline(c)) {
            mNotifList = (RecyclerView) findViewById(R.id.blog_list);
            new ReadMOD(this, mNotifList,  cardview, tipe, status,dep,nrk, mod).execute();

        } else {
            Toast.makeText(getApplicationContext(),"Silahkan Cek Internet Anda",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu items are looked up again on every prepare; handleMenuSearch relies on
        // mSearchAction being set here before the search item can be tapped.
        mSearchAction = menu.findItem(R.id.search);
        mGruopStatusAllProg = menu.findItem(R.id.all_status);
        mGruopStatusWaiting = menu.findItem(R.id.wait);
        // Only while no status was chosen: on tabs 1 and 3 "all status" is unchecked, on other
        // tabs "wait" is checked; once CounterLoad is above 0 the check marks are left alone.
        if(CounterLoad==0&&tabPosisi==1 || CounterLoad==0&&tabPosisi==3){
            mGruopStatusAllProg.setChecked(false);

        }else{
            if(CounterLoad==0){
                if(tabPosisi!=1 && CounterLoad==0 && tabPosisi!=3){
                    mGruopStatusWaiting.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish() does not return here, so the home id still reaches the switch and is handled by
        // the default branch.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        switch (item.getItemId()) {
            case R.id.search:
                handleMenuSearch();
                return true;
            // Each status item stops tab switches from resetting to "Waiting" (FirstLoad false),
            // ends the tab 1 and 3 default (CounterLoad up), flips its check mark, sets the filter
            // and rebuilds the current tab.
            case R.id.done:
                FirstLoad=false;
                CounterLoad++;
                if (item.isChecked()){
                    item.setChecked(false);
                }else{
                    item.setChecked(true);
                }
                Ket_Display="Done";
                SetDisplay(tabPosisi);
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 1000);

                return true;
            case R.id.prog:
                FirstLoad=false;
                CounterLoad++;
                if (item.isChecked()){
                    item.setChecked(false);
                }else{
                    item.setChecked(true);
                }
                Ket_Display="On Progress";
                SetDisplay(tabPosisi);
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 1000);
                return true;
            case R.id.wait:
                FirstLoad=false;
                CounterLoad++;
                if (item.isChecked()){
                    item.setChecked(false);
                }else{
                    item.setChecked(true);
                }
                Ket_Display="Waiting";
                SetDisplay(tabPosisi);
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 1000);

                return true;
            case R.id.all_status:
                FirstLoad=false;

                CounterLoad++;
                if (item.isChecked()){
                    item.setChecked(false);
                }else{
                    item.setChecked(true);
                }
                // "*" means all statuses; this case keeps the spinner for 3000 ms instead of 1000.
                Ket_Display="*";
                SetDisplay(tabPosisi);
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 3000);

                return true;
            case R.id.cancel_post:
                FirstLoad=false;
                CounterLoad++;
                if (item.isChecked()){
                    item.setChecked(false);
                }else{
                    item.setChecked(true);
                }
                // Shows cancelled posts using the same steps as the other status items.
                Ket_Display="Cancel";
                SetDisplay(tabPosisi);
                swipeView.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeView.setRefreshing(false);
                    }
                }, 1000);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The list view is switched to an InboxAdapter over dataMessage; MODisSelect is cleared so
        // a later refresh titles the screen "Home".
        if (id == R.id.nav_inbox) {
            dataMessage = db.ListInbox("BOSS");
            MODisSelect=false;
            getSupportActionBar().setTitle("Inbox");
            RecyclerView rv = (RecyclerView)findViewById(R.id.blog_list);
            rv.setHasFixedSize(true);
            rv.setLayoutManager(new LinearLayoutManager(this));
            dataMessage = db.ListInbox("BOSS");
            InboxAdapter adapter = new InboxAdapter(dataMessage, c.getApplicationContext(),"BOSS");
            rv.setAdapter(adapter);
            rv.invalidate();
            adapter.notifyDataSetChanged();

        } else if (id == R.id.nav_reg_mod) {
            Intent ToPost = new Intent(this, RegReportInputMOD.class);
            startActivity(ToPost);
        } else if (id == R.id.nav_chart_mod) {
            Intent messageIntent = new Intent(BossActivity.this,ChartReport.class);
            startActivity(messageIntent);
        }
        // The drawer is closed for every item, including ids not handled above.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Toggles the search bar in the action bar; action is assigned here, which is why other code
     * only touches it when isSearchOpened is true.
     */
    protected void handleMenuSearch(){
        action = getSupportActionBar(); //get the actionbar

        if(isSearchOpened){ //test if the search is open

            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar

            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);

            //add the search icon in the action bar
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_open_search));

            isSearchOpened = false;
            textSeatch="";
            // Closing the search also resets the status filter to all statuses before reloading,
            // so a status picked earlier is not kept.
            Ket_Display = "*";
            SetDisplay(tabPosisi);
        } else { //open the search entry
            action.setDisplayShowCustomEnabled(true); //enable it to display a custom view
            // A new custom view is inflated on each opening, so the EditText and its listener are
            // set up again every time.
            action.setCustomView(R.layout.search_bar);//add the custom view
            action.setDisplayShowTitleEnabled(false); //hide the title

            edtSeach = (EditText)action.getCustomView().findViewById(R.id.edtSearch); //the text editor
            //this is a listener to do a search when the user clicks on search button
            edtSeach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action runs a search; returning false lets other
                    // actions take their default handling.
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        doSearch(edtSeach.getText().toString());

                        return true;
                    }
                    return false;
                }
            });


            edtSeach.requestFocus();

            //open the keyboard focused in the edtSearch
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSeach, InputMethodManager.SHOW_IMPLICIT);


            //add the close icon
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));

            isSearchOpened = true;
        }
    }
    /**
     * Each of the nine tabs takes the icon at the same index in tabIcons.
     */
    private void setupTabIcons() {
        tab_post.getTabAt(0).setIcon(tabIcons[0]);
        tab_post.getTabAt(1).setIcon(tabIcons[1]);
        tab_post.getTabAt(2).setIcon(tabIcons[2]);
        tab_post.getTabAt(3).setIcon(tabIcons[3]);
        tab_post.getTabAt(4).setIcon(tabIcons[4]);
        tab_post.getTabAt(5).setIcon(tabIcons[5]);
        tab_post.getTabAt(6).setIcon(tabIcons[6]);
        tab_post.getTabAt(7).setIcon(tabIcons[7]);
        tab_post.getTabAt(8).setIcon(tabIcons[8]);
    }

    /**
     * Stores the text and reloads the current tab with it: typing "abc" on tab 2 sets textSeatch
     * to "abc" and SetDisplay(2) passes it to MainAdapter; SetDisplay reassigns Ket_MOD for tabs
     * 0, 1, 2, 3 and 5.
     */
    private void doSearch(String Text) {
        if(MODisSelect){
            Ket_MOD="*";
        }else{
            Ket_MOD="";
        }
        textSeatch=Text;
        SetDisplay(tabPosisi);
        //hides the keyboard
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edtSeach.getWindowToken(), 0);
        swipeView.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeView.setRefreshing(false);
            }
        }, 1000);
        // This tab is normally already selected, so TabLayout reports a reselection, which the
        // listener ignores; the search state set above therefore survives.
        tab_post.getTabAt(tabPosisi).select();
    }

    /**
     * Verifies the stored login against the server on a background thread and decides in
     * onPostExecute whether the screen stays open.
     */
    public void StatusCheck() {
        class DownloadXML extends AsyncTask<String, Void, Void> {
            NodeList nodelist;
            ProgressDialog pDialog;
            /**
             * status and versi start as "" so the checks in onPostExecute work when the request
             * fails or returns no parameter_data element.
             */
            String nrk,nama,prj,dept,status="",email,versi="";
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }

            @Override
            protected Void doInBackground(String... args) {
                // Any failure (network, timeout, bad XML) is only logged; nodelist then stays null
                // and onPostExecute sees status "".
                try {
                    //---send username&password to search---//
                    List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair("nik", sesi.getNik()));
                    params.add(new BasicNameValuePair("pass",sesi.getPass()));
                    params.add(new BasicNameValuePair("token",sesi.getTokenUser()));
                    params.add(new BasicNameValuePair("device", Build.MODEL));
                    String paramString = URLEncodedUtils.format(params, "utf-8");

                    URL url = new URL(sesi.getLink() + downloadURL_login);
                    //print the endpoint without the credential parameters
                    System.out.println(">>>" + sesi.getLink() + downloadURL_login);
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = factory.newDocumentBuilder();
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 3000 ms; a timeout ends in the
                    // "Connection Unstable" path below when a name is stored.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    // the password and token go in the form body, not in the address
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream os = conn.getOutputStream();
                    os.write(paramString.getBytes("UTF-8"));
                    os.close();
                    Document doc = builder.parse(new InputSource(conn.getInputStream()));


                    doc.getDocumentElement().normalize();
                    nodelist = doc.getElementsByTagName("parameter_data");

                } catch (Exception e) {
                    Log.e("Error", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {
                // Every parameter_data element overwrites the same fields, so with several
                // elements the last one wins.
                if (nodelist != null) {
                    for (int i = 0; i < nodelist.getLength(); i++) {
                        Node rowNode = nodelist.item(i);

                        if(rowNode.getNodeType()==Node.ELEMENT_NODE){
                            Element rowElement  = (Element)rowNode;

                            nrk = getNode("NRK",rowElement);
                            nama = getNode("nama",rowElement);
                            prj = getNode("project",rowElement);
                            status = getNode("aktif",rowElement);
                            dept = getNode("KdDepar",rowElement);
                            email = getNode("email",rowElement);
                            versi= getNode("versi_android",rowElement);
                        }
                    }
                }
                // Outcomes: no stored name finishes at once; an empty status shows "Connection
                // Unstable" and finishes; a status other than "YES" in any case sends the user to
                // Login; "YES" fills the list.
                if(sNama!=null && !sNama.equals("") && !sNama.equals("null")){
                    if (!status.equals("")){
                        if(!status.toUpperCase().equals("YES")){
                            HeroHelper.pesan(c,"User not activated");
                            Intent intent = new Intent(context, Login.class);
                            context.startActivity(intent);
                            finish();
                        }else{
                            // Session array null loads through ReadXML; non-null and online loads
                            // a "Waiting" list, or ReadMOD when the array is empty; offline builds
                            // the adapter with "Y" as its tenth argument.
                            if(sesi.getArrayHome()!=null ){
                                if(helper.isOnline(c)){
                                    if(sesi.getArrayHome()!=null&&!sesi.getArrayHome().equals("")){
                                        MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), sDept, sProj, "Waiting", "", "X"+sNik, "",Ket_MOD,"","","");
                                        mNotifList = (RecyclerView) findViewById(R.id.blog_list);
                                        mNotifList.setLayoutManager(new LinearLayoutManager(c));
                                        mNotifList.setAdapter(adapter);
                                        // Posted so the spinner is switched on after the view is
                                        // laid out; the handler below switches it off after 2000
                                        // ms.
                                        swipeView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipeView.setRefreshing(true);

                                            }
                                        });
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                swipeView.setRefreshing(false);
                                            }
                                        }, 2000);
                                    }else{
                                        SetCardViewMOD("", "", "", sesi.getDept(),"X"+sNik,"");
                                    }
                                }else{
                                    MainAdapter adapter = new MainAdapter(c, sesi.getArrayHome(), sDept, sProj, Ket_Display, "", "", "",Ket_MOD,"Y","","");
                                    mNotifList = (RecyclerView) findViewById(R.id.blog_list);
                                    mNotifList.setLayoutManager(new LinearLayoutManager(c));
                                    mNotifList.setAdapter(adapter);
                                }
                            }else{
                                SetCardViewNotifDept(sDept, sProj, Ket_Display, "", "X"+sNik, "", Ket_MOD, "", "");
                            }
                        }
                    }else{
                        HeroHelper.pesan(c,"Connection Unstable");
                        finish();
                    }
                }else{
                    finish();
                }

                // The version check runs after every outcome above, including the ones that called
                // finish().
                PackageInfo pinfo = null;
                try {
                    pinfo = c.getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String versionName = pinfo.versionName;
                try{
                    // A dialog appears only when the server sent a version that is non-empty and
                    // differs from the installed versionName, e.g. "2.1" against "2.0"; any
                    // exception here is only logged.
                    if(!versi.equals(versionName)&&!versi.equals("")){
                        String text = "<p>Silahkan Upgrade Versi Terbaru, Klik : <a href=\"http://google.nl\">https://play.google.com/store/apps/details?id=obbedex.data.sency.obbedex&hl=in</a></p>";
                        Html.fromHtml(text);
                        // The HTML is turned into spans, Linkify adds link spans, and the message
                        // view gets LinkMovementMethod after show(), since the dialog's message
                        // view exists only once it is shown.
                        SpannableString s = new SpannableString(Html.fromHtml(text));
                        Linkify.addLinks(s, Linkify.ALL);
                        AlertDialog dialog = new AlertDialog.Builder(c).setMessage(s).create();
                        dialog.show();
                        dialog.setCancelable(true);
                        ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }catch (Exception e){
                    Log.d("cek versi>>>", e.toString());
                }
            }
        }
        new DownloadXML().execute();
    }

    /**
     * Returns the text of the first child of the first element named sTag: "<aktif>YES</aktif>"
     * gives "YES"; a missing tag or an empty element makes item(0) null, and the resulting
     * exception returns "".
     */
    private static String getNode(String sTag, Element eElement) {
        try{
            NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
            return nlList.item(0).getNodeValue();
        }catch (Exception e){
            return "";
        }
    }

}
