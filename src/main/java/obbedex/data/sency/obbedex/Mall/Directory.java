/*
 * Shows a mall directory as a list of categories that can be searched, keeping a local copy in
 * SQLite and refreshing it from a server. onCreate first shows what the database already holds.
 * loadHome then fetches the category JSON with Volley, rewrites the KATEGORI table and
 * CategoryList, reloads the list and starts GetDirectory, which fetches the tenant JSON and
 * rewrites LISTTENANT when the response differs from the JSON kept in the session. Each list
 * refresh and search goes through getDataFromSQLite, which also sets textsearch, the mode that
 * decides both how rows are drawn and which screen a tap opens. The progress dialog and the
 * pull-to-refresh spinner are shared state, closed by stopLoading, by GetDirectory's onPostExecute
 * or by its timeout timer.
 */
package obbedex.data.sency.obbedex.Mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Activity.BaseApp;
import obbedex.data.sency.obbedex.Adapter.CustomTab;
import obbedex.data.sency.obbedex.Adapter.RecyclerTouchListener;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HttpHandler;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class Directory extends BaseApp {
    private static final String TAG = "Directory";
    /**
     * Static defaults built from the global base URL. onCreate replaces both with the session's
     * stored endpoints, and because the fields are static the replacement stays in place for later
     * instances in the same process.
     */
    public static String url_categ = SessionManager.global_url + "/api/v5/category.php";
    public static String url_directory = SessionManager.global_url + "/api/v5/directory.php";
    private final AppCompatActivity activity = Directory.this;
    /**
     * The same list instance is handed to each ListKategoriAdapter, so clearing and refilling it
     * here changes what the bound adapter shows. It is changed in Volley's response listener and
     * in onPostExecute, both of which run on the UI thread.
     */
    private final List<ArraylistCategory> CategoryList = new ArrayList<>();
    /**
     * Filled only by GetDirectory in the background, alongside the LISTTENANT rows it writes.
     */
    private final List<ArrayListTenant> TenantList = new ArrayList<>();
    View badge;
    TextView notificationCount;
    private RecyclerView recyclerView;
    private ListKategoriAdapter mAdapter;
    private SwipeRefreshLayout swipe;
    private ProgressDialog dialogg;
    private SecureOpenHelper databaseHelper;
    public SessionManager sesi;
    private SearchView searchView;
    private MenuItem item;
    private SharedPreferences sharedPreferences;
    /**
     * The query most recently passed to getDataFromSQLite. Empty means category browsing; anything
     * else means search mode, where rows show names and a tap opens a tenant.
     */
    String textsearch = "";
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory);
        // Lets the layout draw under the status bar. The translucent flag is cleared next because
        // the window ignores setStatusBarColor while FLAG_TRANSLUCENT_STATUS is set; the bar is
        // then transparent over the content.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        Directory.setWindowFlag(Directory.this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        sesi = new SessionManager(c);
        if (sesi.getUrl_categ()!="") {
            // Session-stored endpoints override the static defaults, and the two URLs are always
            // taken together.
            url_categ = sesi.getUrl_categ();
            url_directory = sesi.getUrl_dir();
        }
        getWindow().setSoftInputMode(
             WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        databaseHelper = new SecureOpenHelper(c);
        // Cached rows are shown before the network load starts, so the list is not blank while
        // loading. swipe is assigned only after these two calls. This works because the AsyncTask
        // posts onPostExecute to the main thread, where it runs after onCreate returns, and
        // stopLoading checks swipe for null.
        getDataFromSQLite("");
        loadHome();
        swipe = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reruns the whole load, categories and then tenants, and opens a new
                // progress dialog each time.
                loadHome();
            }
        });
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The pager and the tabs are linked in both directions: swiping a page selects its tab,
        // and selecting a tab moves the pager. CustomTab is given the tab count from the layout.
        pager.setAdapter(new CustomTab(getSupportFragmentManager(), tabs.getTabCount()));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, final int position) {

                try {
                    // position indexes CategoryList, which getDataFromSQLite clears and refills
                    // once a background load ends. A tap landing before the list is laid out again
                    // can be out of range and is only logged.
                    ArraylistCategory category = CategoryList.get(position);
                    if(textsearch.equals("")) {
                        // The chosen category's key and name are stored on the session object
                        // before DetailTenantCategory is started; no intent extras are set.
                        sesi.kdkategori = category.getKdkategory();
                        sesi.nmkategori = category.getKategory();
                        Intent k = new Intent(getApplicationContext(), DetailTenantCategory.class);
                        // NEW_TASK is needed because the activity is started from the application
                        // context, which is not an Activity.
                        k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(k);
                    } else {
                        // In search mode the row's key, read through getKdkategory, is stored as
                        // the tenant key before DetailTenant is started.
                        sesi.kdtenat = category.getKdkategory();
                        Intent k = new Intent(getApplicationContext(), DetailTenant.class);
                        k.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(k);
                    }
                } catch (IndexOutOfBoundsException ex) {
                    System.out.println("Wrong index number, please enter correct number. " + ex);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    /**
     * Sets or clears the given flag bits in the window's layout attributes and writes them back,
     * keeping all other bits. For example, flags 0b1010 with bits 0b0010 gives 0b1000 when on is
     * false, and stays 0b1010 when on is true.
     */
    public static void setWindowFlag(final Activity activity, final int bits, final boolean on) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (on) {
            layoutParams.flags |= bits;
        } else {
            layoutParams.flags &= ~bits;
        }
        window.setAttributes(layoutParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_directory, menu);
        // The action_settings item's action view is used as the SearchView, and its searchable
        // configuration comes from this activity's component.
        item = menu.findItem(R.id.action_settings);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // The field starts expanded and focused as soon as the menu is built, while
        // iconified-by-default still lets it collapse back to an icon.
        searchView.setIconifiedByDefault(true);
        searchView.setIconified(false);
        searchView.onActionViewExpanded();
        searchView.setFocusable(true);
        searchView.requestFocusFromTouch();

        // get textview in the searchview and make the color white
        Collection<TextView> textViews = findChildrenByClass(searchView, TextView.class);
        // The walk reaches nested layouts, so the query field and any other text views inside the
        // widget are all recolored.
        for (TextView textView : textViews) {
            textView.setTextColor(Color.WHITE);
            textView.setHintTextColor(Color.WHITE);
        }

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                getDataFromSQLite(query);
                // Returning false also leaves the submit to SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Each keystroke starts a new background query. When several overlap, whichever
                // finishes last decides the list contents.
                getDataFromSQLite(query);

                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus collapses the field back to its icon.
                if (!hasFocus) {
                    searchView.setIconified(true);
                }
            }
        });

        return true;
    }

    /**
     * Collects every descendant of viewGroup whose class is clazz or a subclass of it, in
     * depth-first order. viewGroup itself is not tested, and a group with no children gives an
     * empty collection.
     */
    public static <V extends View> Collection<V> findChildrenByClass(ViewGroup viewGroup,
                                                                     Class<V> clazz) {
        return gatherChildrenByClass(viewGroup, clazz, new ArrayList<V>());
    }

    private static <V extends View> Collection<V> gatherChildrenByClass(ViewGroup viewGroup,
                                                                        Class<V> clazz, Collection<V> childrenFound) {
        // This is a pre-order walk: a child is added before its own children are searched. For a
        // layout holding B and C, where B holds D, matches come out as B, D, C.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            if (clazz.isAssignableFrom(child.getClass())) {
                // The unchecked cast holds because isAssignableFrom has just confirmed the child's
                // type.
                childrenFound.add((V) child);
            }
            if (child instanceof ViewGroup) {
                gatherChildrenByClass((ViewGroup) child, clazz, childrenFound);
            }
        }

        return childrenFound;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // Tapping the search item reopens the field in the same expanded, focused state set in
            // onCreateOptionsMenu.
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(false);
            searchView.onActionViewExpanded();
            searchView.setFocusable(true);
            searchView.requestFocusFromTouch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A first back press only collapses an open search field and hides the keyboard. The
        // screen closes on a press made while the field is already an icon.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
            searchView.clearFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the shared queue means its queued requests are no longer dispatched once
            // the activity is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @SuppressLint("StaticFieldLeak")
    private void getDataFromSQLite(final String searchtext) {

        // This is set before the query runs, so the click handler and the next adapter built both
        // use the new mode.
        textsearch = searchtext;
        // Loaded in the background and swapped into the list on the UI thread. An empty result
        // keeps the current adapter bound and shows it empty.
        new AsyncTask<Void, Void, Void>() {
            // Each task has its own buffer, filled off the UI thread and copied into CategoryList
            // only in onPostExecute.
            private final List<ArraylistCategory> rows = new ArrayList<>();

            @Override
            protected Void doInBackground(Void... params) {
                rows.addAll(databaseHelper.getCategory(searchtext));

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                CategoryList.clear();
                CategoryList.addAll(rows);
                // This ends the pull-to-refresh spinner even though the network load may still be
                // running.
                swipe.setRefreshing(false);
                if (CategoryList.size() > 0) {
                    try {
                        Log.e("Directory", "onPostExecute: error directory");
                        // A new adapter is built for every non-empty result because the search
                        // text is fixed when an adapter is constructed. The layout manager is also
                        // set again, and item animations are turned off.
                        mAdapter = new ListKategoriAdapter(getApplicationContext(), CategoryList, textsearch);
                        recyclerView.setAdapter(mAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(c, LinearLayoutManager.VERTICAL, false));
                        recyclerView.setItemAnimator(null);
                    } catch (Throwable ignored) {
                    }
                } else if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();

    }

    /** Stops the pull-to-refresh spinner and closes the loading dialog. */
    private void stopLoading() {
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        // The dialog is dismissed only while the activity is not finishing. The nested checks
        // cover a dialog that was never created or is already closed.
        if (!activity.isFinishing()) {
            if (dialogg != null)
                if (dialogg.isShowing()) {
                    dialogg.dismiss();
                }
        }
    }

    private void loadHome() {
        // Each call creates a new dialog. It can be cancelled by back or by a tap outside, which
        // does not cancel the request.
        dialogg = new ProgressDialog(c);
        dialogg.setMessage("Loading...");
        dialogg.show();
        dialogg.setCancelable(true);
        dialogg.setCanceledOnTouchOutside(true);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url_categ,
             new Response.Listener<String>() {
                 @Override
                 public void onResponse(String response) {
                     try {
                            // The response must be an object holding a "category" array whose
                            // entries each carry thumbnail, category and keyid strings. Anything
                            // else lands in the JSONException handler.
                            JSONObject obj = new JSONObject(response);
                            JSONArray categories = obj.getJSONArray("category");
                            // Every entry is read once before the list and the KATEGORI table are
                            // emptied, so a malformed entry leaves the stored rows untouched.
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject categoryObj = categories.getJSONObject(i);
                                categoryObj.getString("thumbnail");
                                categoryObj.getString("category");
                                categoryObj.getString("keyid");
                            }
                            // The in-memory list and the table are emptied together and refilled
                            // in the same order, one row per entry, so both end up holding the
                            // server's list.
                            CategoryList.clear();
                            databaseHelper.deleteTable("KATEGORI");
                            for (int i = 0; i < categories.length(); i++) {
                                JSONObject categoryObj = categories.getJSONObject(i);
                                ArraylistCategory category = new ArraylistCategory(
                                        categoryObj.getString("thumbnail"),
                                        categoryObj.getString("category"),
                                        categoryObj.getString("keyid"));
                                CategoryList.add(category);
                                // addkategori takes the key first, then the name, then the
                                // thumbnail. The ArraylistCategory constructor above takes them as
                                // thumbnail, name, key.
                                databaseHelper.addkategori(categoryObj.getString("keyid"), categoryObj.getString("category"),
                                        categoryObj.getString("thumbnail"));

                            }
                            if (CategoryList != null) {
                                // A non-empty list reloads the view from the database and goes on
                                // to the tenant fetch, leaving the dialog open for GetDirectory to
                                // close. An empty array just ends the loading.
                                if (CategoryList.size() > 0) {
                                    getDataFromSQLite("");
                                    new GetDirectory().execute();
                                } else {
                                    stopLoading();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            stopLoading();
                        }
                    }
             }, new Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               // Network and server errors show Volley's message and close the loading UI. The
               // list keeps the rows already shown.
               Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
               stopLoading();
           }
       });

        // retry() rethrows, so a failed request goes to the error listener. The attempt waits
        // 50000 ms.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 50000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 50000;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });
        // All calls share one request queue, created on first use.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }
    /**
     * Fetches the tenant JSON on a background thread with HttpHandler and mirrors it into
     * TenantList and LISTTENANT, skipping that work when the body matches the JSON stored in the
     * session. onPostExecute then saves the new JSON, reloads the category list and closes the
     * dialog.
     */
    private class GetDirectory extends AsyncTask<Void, Void, Void> {
        String jsonStr = "";
        boolean parseFailed = false;
        /**
         * Holds this task so that the timer started in onPreExecute can check its status and
         * cancel it.
         */
        public GetDirectory asyncObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            asyncObject = this;
            // give up on the request after 10 seconds
            new CountDownTimer(10000, 10000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // If the task has already finished when the timer fires, nothing happens.
                    if (asyncObject.getStatus() == AsyncTask.Status.RUNNING) {
                        asyncObject.cancel(false);
                        if (!activity.isFinishing()) {
                            if (dialogg != null)
                                if (dialogg.isShowing()) {
                                    dialogg.dismiss();
                                }
                        }
                        swipe.setRefreshing(false);
                    }

                }
            }.start();

        }

        @SuppressLint("StaticFieldLeak")
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            jsonStr = sh.makeServiceCall(url_directory);

            if (jsonStr != "") {
                // An unchanged body skips parsing and leaves the table as it is. The comparison
                // ignores leading and trailing whitespace, so a body ending in an extra newline
                // still matches.
                if (!sesi.getJsonDirectory().trim().equals(jsonStr.trim())) {
                    try {
                        JSONObject obj = new JSONObject(jsonStr);
                        JSONArray tenants = obj.getJSONArray("directory");
                        // An empty "directory" array keeps the stored tenants, because the table
                        // is cleared only when there is at least one entry.
                        if (tenants.length() > 0) {
                            TenantList.clear();
                            databaseHelper.deleteTable("LISTTENANT");
                        }
                        for (int i = 0; i < tenants.length(); i++) {
                            JSONObject tenantObj = tenants.getJSONObject(i);
                            ArrayListTenant tenant = new ArrayListTenant(
                                    tenantObj.getString("keyid"),
                                    tenantObj.getString("category"),
                                    tenantObj.getString("floor"),
                                    tenantObj.getString("store_number"),
                                    tenantObj.getString("phone"),
                                    tenantObj.getString("banner"),
                                    tenantObj.getString("description"),
                                    tenantObj.getString("name"),
                                    tenantObj.getString("whatsapp"),
                                    tenantObj.getString("ecatalogue"));

                            TenantList.add(tenant);
                            // addTenant takes name fourth, right after floor, while the
                            // ArrayListTenant constructor takes it eighth. The two calls read the
                            // same ten keys in different orders.
                            databaseHelper.addTenant(tenantObj.getString("keyid"),
                                    tenantObj.getString("category"),
                                    tenantObj.getString("floor"),
                                    tenantObj.getString("name"),
                                    tenantObj.getString("store_number"),
                                    tenantObj.getString("phone"),
                                    tenantObj.getString("banner"),
                                    tenantObj.getString("description"),
                                    tenantObj.getString("whatsapp"),
                                    tenantObj.getString("ecatalogue"));
                        }
                    } catch (JSONException e) {
                        // A parse error keeps the rows already written. onPostExecute then leaves
                        // the stored JSON as it was, so the response is parsed again on the next
                        // refresh.
                        parseFailed = true;
                        return null;
                    }
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (swipe != null) {
                swipe.setRefreshing(false);
            }
            // This is the same comparison made in doInBackground, still against the old stored
            // JSON because nothing has saved the new one yet. A differing response is saved,
            // unless parsing failed, and the list is reloaded; an identical response does neither.
            if (!sesi.getJsonDirectory().trim().equals(jsonStr.trim())) {
                if (!parseFailed) {
                    sesi.setJsonDirectory(jsonStr);
                }
                // The reload also runs after a parse failure, showing whatever rows were written
                // before the error.
                getDataFromSQLite("");
            }
            // Closes the dialog opened by loadHome, which the category step left open.
            if (!activity.isFinishing()) {
                if (dialogg != null)
                    if (dialogg.isShowing()) {
                        dialogg.dismiss();
                    }
            }
        }

    }

}
