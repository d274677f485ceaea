/*
 * Shows the mall tenant directory as a list grouped under category headers, with a search box that
 * filters it and a tap that opens a tenant's details. On start, tenants already in the local
 * database are shown at once; otherwise a blocking progress dialog waits for the first download.
 * Either way GetKategori fetches categories and, when it finishes, starts GetDirectory, so
 * categories are handled before tenants. Each download rewrites its table only when the response
 * differs from the copy kept in SessionManager. loadTenantsByName then rebuilds mSectionList,
 * which the adapter shows and the click handler indexes by position.
 */
package obbedex.data.sency.obbedex.Mall;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Activity.BaseApp;
import obbedex.data.sency.obbedex.Adapter.RecyclerTouchListener;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HttpHandler;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class OnlineTenantActivity extends BaseApp {
    private final AppCompatActivity activity = OnlineTenantActivity.this;
    private SecureOpenHelper databaseHelper;
    private RecyclerView recyclerView;
    private SearchView searchView;
    /**
     * Created only when the local tenant table is empty at start, so only the first-load path has
     * a dialog for GetDirectory to dismiss.
     */
    private ProgressDialog dialogg = null;
    TextView jdl;

    private MenuItem item;
    /**
     * Rows handed to the adapter, headers included, so an adapter position indexes this list
     * directly; each reload replaces it with a new list instead of clearing it.
     */
    private ArrayList<SectionTenant> mSectionList;
    /**
     * Shared tenant buffer, cleared and refilled by the loaders and by GetDirectory's parse loop.
     */
    private final List<ArrayListTenant> TenantList = new ArrayList<>();
    public SessionManager sesi;
    Context context = this;
    /**
     * Built once when the class loads, from whatever SessionManager.global_url holds at that
     * moment.
     */
    public static String url_directory =  SessionManager.global_url+"/api/v5/directory.php";
    public static String url_categ =  SessionManager.global_url+"/api/v5/category.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_tenant);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        jdl = (TextView) findViewById(R.id.jdl_dir);
        recyclerView.setHasFixedSize(true);
        jdl.setText("DIRECTORY");
        databaseHelper = new SecureOpenHelper(activity);
        this.setSupportActionBar((Toolbar)this.findViewById(R.id.toolbarpp));
        sesi = new SessionManager(context);

        checkTenant();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                TextView nmbrand = (TextView) view.findViewById(R.id.nmtenant_id);
                // Only rows whose layout contains nmtenant_id open details. The tenant code
                // travels through the static SessionManager.kdtenat rather than an Intent extra.
                if(nmbrand != null){
                    SessionManager.kdtenat = mSectionList.get(position).kode;
                    Intent intent = new Intent(getApplicationContext(), DetailTenant.class);
                    // Required because the activity is started from the application context, which
                    // has no task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }

        }));
    }

    /**
     * Chooses between showing stored tenants at once or blocking until the first download ends;
     * both paths start the category-then-directory download chain.
     */
    void checkTenant() {
        TenantList.clear();
        // The size only picks the path; the visible list is always built by loadTenantsByName.
        TenantList.addAll(databaseHelper.getTenant("","",""));
        if (TenantList.size() >0 ) {
            loadTenantsByName("");
            GetKategori task = new GetKategori();
            task.execute();
        }
        else
        {
            dialogg = new ProgressDialog(context);
            dialogg.setMessage("Loading...");
            dialogg.show();
            // Not cancellable, so the empty screen stays covered until GetDirectory finishes.
            dialogg.setCancelable(false);
            dialogg.setCanceledOnTouchOutside(false);

            GetKategori task = new GetKategori();
            task.execute();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }




    /**
     * Unlike loadTenantsByName, this passes the query as getTenant's first argument and fills the
     * shared TenantList from the background thread.
     */
    private void getDataFromSQLite(final String finalQ) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                TenantList.clear();
                TenantList.addAll(databaseHelper.getTenant(finalQ,"",""));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ArrayList<SectionTenant> latterList = new ArrayList<>();
                for (int i = 0; i < TenantList.size(); i++) {
                    ArrayListTenant merchantt = TenantList.get(i);
                    SectionTenant mylatters = new SectionTenant(merchantt.getNama(), false,merchantt.getKdkategori(), merchantt.getKdtenant());
                    latterList.add(mylatters);
                }


                mSectionList = new ArrayList<>();
                addSectionHeaders(latterList);

                ListOnlinetenantAdapter newinAdapter = new ListOnlinetenantAdapter(mSectionList, getApplicationContext());
                recyclerView.setAdapter(newinAdapter);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }.execute();
    }

    /**
     * Reads matching tenants off the UI thread, then on the UI thread swaps them into TenantList
     * and rebuilds the sectioned adapter. Called at startup, after a directory refresh and on
     * every search keystroke; each call sets a new adapter and layout manager.
     */
    private void loadTenantsByName(final String finalQ) {
        new AsyncTask<Void, Void, Void>() {
            // Each task gathers into its own list; TenantList is changed only later, in
            // onPostExecute on the UI thread.
            private final List<ArrayListTenant> rows = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                rows.addAll(databaseHelper.getTenant("","",finalQ));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                TenantList.clear();
                TenantList.addAll(rows);
                ArrayList<SectionTenant> latterList = new ArrayList<>();
                for (int i = 0; i < rows.size(); i++) {
                    ArrayListTenant merchantt = rows.get(i);
                    SectionTenant mylatters = new SectionTenant(merchantt.getNama(), false,merchantt.getKdkategori(), merchantt.getKdtenant());
                    latterList.add(mylatters);
                }


                mSectionList = new ArrayList<>();
                addSectionHeaders(latterList);

                ListOnlinetenantAdapter newinAdapter = new ListOnlinetenantAdapter(mSectionList, getApplicationContext());
                recyclerView.setAdapter(newinAdapter);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                // Without this check every keystroke would stack one more divider decoration,
                // thickening the lines between rows.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                }
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }.execute();
    }

    /**
     * Sorts tenant rows by the upper-cased first character of their category code, then inserts a
     * header row wherever the looked-up category name changes. Collections.sort is stable, so rows
     * sharing a first character keep their database order. Every category must be non-empty, since
     * charAt(0) is read from it.
     */
    private void addSectionHeaders(ArrayList<SectionTenant> mylatterList) {
        Collections.sort(mylatterList, new Comparator<SectionTenant>() {
            @Override
            public int compare(SectionTenant o1, SectionTenant o2) {
                return String.valueOf(o1.category.charAt(0)).toUpperCase().compareTo(String.valueOf(o2.category.charAt(0)).toUpperCase());
            }
        });

        int listSize = mylatterList.size();
        String currentHeader = "";

        // Insert a category header row before each new category
        for (int i = 0; i < listSize; i++) {
            SectionTenant mLatter = mylatterList.get(i);
            // A header is added whenever this name differs from the previous row's, so grouping
            // depends on adjacency after sorting. Example: codes "K1","K2","K1" all compare equal
            // on 'K', keep that order, and get three headers because the name changes at each row.
            String header = String.valueOf(databaseHelper.getcateg(mLatter.category));
            String kd = String.valueOf(mLatter.kode);
            String ktg = String.valueOf(mLatter.category);

            if (!TextUtils.equals(currentHeader, header)) {
                // A header row takes the category and code of the first tenant under it, so even a
                // header position has a kode.
                SectionTenant  mSection = new SectionTenant(header, true,ktg, kd);
                mSectionList.add(mSection);
                currentHeader = header;
            }
            mSectionList.add(mLatter);
        }

        databaseHelper.close();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_directory, menu);
        item = menu.findItem(R.id.action_settings);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The search box is the action view of the action_settings menu item.
        searchView = (SearchView) item.getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setIconifiedByDefault(true);
        // Together with onActionViewExpanded this opens the search field as soon as the menu is
        // created, instead of showing only the icon.
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        searchView.setFocusable(true);
        searchView.requestFocusFromTouch();

        // Every TextView inside the SearchView, at any depth, gets white text and white hint text.
        Collection<TextView> listOfTextViews = findChildrenByClass(searchView, TextView.class);

        for (TextView textView : listOfTextViews) {
            textView.setTextColor(Color.WHITE);
            textView.setHintTextColor(Color.WHITE);
        }


        // Both callbacks reload through loadTenantsByName, so each keystroke starts another
        // database task. AsyncTask.execute runs tasks one at a time in order, so the last
        // keystroke's result is applied last. Returning false leaves SearchView's default handling
        // in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                loadTenantsByName(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                loadTenantsByName(s);
                return false;
            }

        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the search field back to its icon.
                if (!hasFocus) {
                    searchView.setIconified(true);
                }
            }
        });
        return true;
    }

    /**
     * Starts the recursive walk with a fresh list and returns every match.
     */
    public static <V extends View> Collection<V> findChildrenByClass(@NonNull final ViewGroup viewGroup, @NonNull final Class<V> clazz) {
        return gatherChildrenByClass(viewGroup, clazz, new ArrayList<>());
    }


    /**
     * Walks depth-first in child order: each child is tested against clazz, with subclasses
     * matching, and if it is a ViewGroup it is searched in turn. The root viewGroup itself is
     * never tested. The unchecked cast rests on the isAssignableFrom test above it.
     */
    private static <V extends View> Collection<V> gatherChildrenByClass(@NonNull final ViewGroup viewGroup, @NonNull final Class<V> clazz, @NonNull final Collection<V> childrenFound) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);

            if (clazz.isAssignableFrom(child.getClass())) {
                childrenFound.add((V) child);
            }

            if (child instanceof ViewGroup) {
                gatherChildrenByClass((ViewGroup) child, clazz, childrenFound);
            }
        }

        return childrenFound;
    }

    /**
     * Downloads the tenant directory, replaces LISTTENANT and TenantList when the response differs
     * from the session copy, then refreshes the list. It is started only from
     * GetKategori.onPostExecute.
     */
    private class GetDirectory extends AsyncTask<Void, Void, Void> {
        public GetDirectory asyncObject;
        String jsonStr = "";
        /**
         * Keeps the session copy unchanged after a JSON error, so the same response is parsed
         * again on the next open.
         */
        boolean parseFailed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler syncHandler = new HttpHandler();
            jsonStr = syncHandler.makeServiceCall(url_directory);

            // The comparison uses trimmed text, so an identical response skips parsing and leaves
            // the table as it is.
            if (jsonStr != "" && !sesi.getJsonDirectory().trim().equals(jsonStr.trim())) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Getting JSON Array node
                    JSONArray tenants = jsonObj.getJSONArray("directory");
                    // An empty array leaves both the table and the list untouched; the table is
                    // wiped only when there is a row to write. A parse error partway keeps the
                    // rows already inserted: failing at index 4 of 10 leaves 4 rows and sets
                    // parseFailed.
                    if (tenants.length() > 0) {
                        TenantList.clear();
                        databaseHelper.deleteTable("LISTTENANT");
                    }
                    // looping through all tenants
                    for (int i = 0; i < tenants.length(); i++) {

                        JSONObject s = tenants.getJSONObject(i);
                        String key = s.getString("keyid");
                        String ktgori= s.getString("category");
                        String floor = s.getString("floor");
                        String noTenat = s.getString("store_number");
                        String telp = s.getString("phone");
                        String banner = s.getString("banner");
                        String descripsi = s.getString("description");
                        String nama = s.getString("name");
                        String whatsapp = s.getString("whatsapp");
                        String ecatalogue = s.getString("ecatalogue");

                        ArrayListTenant TenantSc = new ArrayListTenant(key ,ktgori,floor,noTenat,telp,banner,descripsi,nama,whatsapp,ecatalogue);
                        TenantList.add(TenantSc);
                        databaseHelper.addTenant(key,ktgori,floor,nama,noTenat,telp,banner,descripsi,whatsapp,ecatalogue);
                    }

                } catch (final JSONException e) {
                    parseFailed = true;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Dismissal is skipped once the activity is finishing, when its window may already be
            // gone.
            if (OnlineTenantActivity.this.activity != null && ! OnlineTenantActivity.this.activity.isFinishing() && dialogg != null) {
                dialogg.dismiss();
            }
            if (dialogg != null && !isFinishing()) {
                dialogg.dismiss();
            }
            /**
             * Refresh the list when the directory data changed
             * */
            if(!sesi.getJsonDirectory().trim().equals(jsonStr.trim())){
                // The session copy is updated here on the UI thread, after the table was
                // rewritten without a parse error. The next open can then skip an unchanged
                // response.
                if (!parseFailed) {
                    sesi.setJsonDirectory(jsonStr);
                }
                // Runs after a parse error too, so a partly rewritten table is still shown.
                loadTenantsByName("");
            }

        }

    }


    /**
     * Downloads categories and rewrites the KATEGORI table when the response differs from the
     * session copy. Its onPostExecute starts GetDirectory whether or not the download or parse
     * worked, so directory loading never depends on categories succeeding.
     */
    private class GetKategori extends AsyncTask<Void, Void, Void> {
        String jsonStr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpHandler syncHandler = new HttpHandler();
            jsonStr = syncHandler.makeServiceCall(url_categ);

            if (jsonStr != "") {
                if(!sesi.getJsonCategory().trim().equals(jsonStr.trim())){
                    try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        // Getting JSON Array node
                        JSONArray categories = jsonObj.getJSONArray("category");
                        // An empty array keeps the old categories, and the session copy is not
                        // updated either.
                        if (categories.length() > 0) {
                            if (databaseHelper != null) {
                                databaseHelper.deleteTable("KATEGORI");
                            }
                        }
                        // looping through all categories
                        for (int i = 0; i < categories.length(); i++) {

                            JSONObject s = categories.getJSONObject(i);
                            String nama = s.getString("category");
                            String key = s.getString("keyid");
                            String thumbnail = s.getString("thumbnail");
                            if (databaseHelper != null) {
                                databaseHelper.addkategori(key, nama, thumbnail);
                            }
                        }
                        // The JSON is saved only after every row was inserted. A parse error in
                        // the loop leaves the old string stored, so the response is read again
                        // next time.
                        if (categories.length() > 0) {
                            sesi.setJsonCategory(jsonStr);
                        }

                    } catch (final JSONException e) {

                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            GetDirectory task = new GetDirectory();
            task.execute();


        }

    }

}
