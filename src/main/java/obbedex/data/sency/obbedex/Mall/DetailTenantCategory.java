/*
 * Shows the tenants of one mall category as an alphabetical list with a letter header before each
 * group, and opens a tenant's detail screen when one of its rows is tapped. onCreate wires the
 * views, then checkTenant reads the category from static SessionManager fields and
 * getDataFromSQLite loads matching tenants on a background thread. Both loaders share TenantList
 * and fill it off the UI thread, then read it on the UI thread to build mSectionList through
 * addSectionHeaders. GetDirectory fetches the directory JSON, refreshes the LISTTENANT table when
 * the response changed, and then reloads the list through loadTenantsByName.
 */
package obbedex.data.sency.obbedex.Mall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obbedex.data.sency.obbedex.Adapter.RecyclerTouchListener;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.HttpHandler;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.R;

public class DetailTenantCategory extends AppCompatActivity {
    private RecyclerView recyclerView;

    public SessionManager sesi;
    TextView jdl;
    Button back1;

    /**
     * Holds header rows and tenant rows in display order. It is replaced on every load, and the
     * click handler indexes it directly with the adapter position.
     */
    private ArrayList<SectionTenant> mSectionList;
    /**
     * Shared by the background and UI halves of each AsyncTask. It is only read in onPostExecute,
     * after doInBackground has finished filling it.
     */
    private final List<ArrayListTenant> TenantList = new ArrayList<>();
    /**
     * Both this field and context refer to this activity instance.
     */
    private final AppCompatActivity activity = DetailTenantCategory.this;
    Context context = this;
    private SecureOpenHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_tenant_category);

        recyclerView = findViewById(R.id.recyclerView2);
        recyclerView.setHasFixedSize(true);

        jdl = findViewById(R.id.jdl_dir);

        back1 = (Button) findViewById(R.id.backprof);
        databaseHelper = new SecureOpenHelper(activity);
        sesi = new SessionManager(context);

        back1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the list before the touch listener is attached. Before a load finishes there are
        // no rows to tap, so mSectionList is never indexed while it is null.
        checkTenant();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {

            @Override
            public void onClick(View view, int position) {
                // Only rows whose view contains nmtenant_id start navigation. Because position
                // counts header rows too, it maps one to one onto mSectionList.
                TextView textView = view.findViewById(R.id.nmtenant_id);
                if (textView != null) {
                    // The selected tenant code is handed to DetailTenant through this static field
                    // rather than an intent extra.
                    SessionManager.kdtenat = mSectionList.get(position).kode;
                    Intent intent = new Intent(getApplicationContext(), DetailTenant.class);
                    // NEW_TASK is required because the activity is started from the application
                    // context, which is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(intent);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
    void checkTenant(){
        // The title comes from SessionManager.nmkategori, and the query uses
        // SessionManager.kdkategori, so both must be set before this screen opens.
        jdl.setText(SessionManager.nmkategori);

        getDataFromSQLite();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void getDataFromSQLite() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Clearing first keeps a reload from appending to rows from an earlier load.
                TenantList.clear();
                TenantList.addAll(databaseHelper.getTenant(SessionManager.kdkategori,"",""));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ArrayList<SectionTenant> tenantRows = new ArrayList<>();
                // Copies each tenant into an unsorted non-header row (isHeader false) that keeps
                // its name, category code and tenant code.
                for (int b = 0; b < TenantList.size(); b++) {
                    ArrayListTenant tenant = TenantList.get(b);
                    tenantRows.add(new SectionTenant(tenant.getNama(),false,tenant.getKdkategori(),tenant.getKdtenant()));
                }

                mSectionList = new ArrayList<>();
                addSectionHeaders(tenantRows);

                ListDetailtenantAdapter adapter = new ListDetailtenantAdapter(mSectionList, getApplicationContext());
                recyclerView.setAdapter(adapter);

                // A fresh adapter and layout manager are set on each load, not an update to the
                // existing adapter.
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }.execute();
    }
    private class GetDirectory extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialogg = null;
        String jsonStr = "";
        public GetDirectory asyncObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialogg = new ProgressDialog(context);
            dialogg.setMessage("Loading...");
            dialogg.show();
            dialogg.setCancelable(false);
            dialogg.setCanceledOnTouchOutside(false);
            asyncObject = this;

            // With the tick interval equal to the total, the timer does nothing until onFinish
            // fires after 10 seconds.
            new CountDownTimer(10000,10000){
                @Override
                public void onTick(long argMilis) {

                }

                @Override
                public void onFinish() {
                    if (asyncObject.getStatus() == AsyncTask.Status.RUNNING){
                        // cancel(false) does not interrupt the request. Once cancelled, AsyncTask
                        // calls onCancelled instead of onPostExecute, so loadTenantsByName does not
                        // run after a timeout.
                        asyncObject.cancel(false);
                        if (dialogg != null && dialogg.isShowing()){
                            dialogg.dismiss();
                        }
                    }
                }
            }.start();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            jsonStr = sh.makeServiceCall(sesi.getUrl_dir());
            if(jsonStr==""){

            }else{
                // Compares the trimmed response with the cached JSON string, so an unchanged
                // response leaves the table and cache alone.
                if (!sesi.getJsonDirectory().trim().equals(jsonStr.trim())){
                    try{

                        JSONObject jsonObject=new JSONObject(jsonStr);

                        JSONArray jsonArray = jsonObject.getJSONArray("directory");

                        // Only a non-empty directory array replaces the cache and the table. An
                        // empty array keeps the old rows and inserts nothing.
                        if(jsonArray.length()>0){
                            sesi.setJsonDirectory(jsonStr);
                            TenantList.clear();
                            databaseHelper.deleteTable("LISTTENANT");

                        }

                        // Each entry is added to both TenantList and the database. A missing key
                        // throws JSONException, which the empty catch swallows, so entries stored
                        // before it stay and the rest are skipped.
                        for(int a=0;a<jsonArray.length();a++){
                            JSONObject jsonObjectdata=jsonArray.getJSONObject(a);

                            TenantList.add(new ArrayListTenant(jsonObjectdata.getString("keyid"),jsonObjectdata.getString("category"),
                                    jsonObjectdata.getString("floor"),jsonObjectdata.getString("store_number"),
                                    jsonObjectdata.getString("phone"),jsonObjectdata.getString("banner"),jsonObjectdata.getString("description")
                                    ,jsonObjectdata.getString("name"),jsonObjectdata.getString("whatsapp"),jsonObjectdata.getString("ecatalogue")));

                            // The constructor above takes the name as its eighth argument, while
                            // addTenant takes it fourth, so keep each call in the order of its own
                            // signature.
                            databaseHelper.addTenant(jsonObjectdata.getString("keyid"),jsonObjectdata.getString("category"),
                                    jsonObjectdata.getString("floor"),jsonObjectdata.getString("name")
                                    ,jsonObjectdata.getString("store_number"),
                                    jsonObjectdata.getString("phone"),jsonObjectdata.getString("banner"),jsonObjectdata.getString("description")
                                    ,jsonObjectdata.getString("whatsapp"),jsonObjectdata.getString("ecatalogue"));

                        }
                    }catch (final JSONException e){
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The dialog is dismissed only while the activity is not finishing.
            if (activity != null){
                if (!activity.isFinishing()){
                    if (dialogg != null && dialogg.isShowing()){
                        dialogg.dismiss();
                    }
                }
            }

            // Reloads from the database whether or not the fetch changed anything, so the list
            // reflects the current table.
            loadTenantsByName();
        }
    }
    private void loadTenantsByName() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                TenantList.clear();
                // Unlike getDataFromSQLite, this query passes an empty category code with "0" as
                // the third argument.
                TenantList.addAll(databaseHelper.getTenant("","","0"));
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ArrayList<SectionTenant> tenantRows = new ArrayList<>();
                for (int b = 0; b < TenantList.size(); b++) {
                    ArrayListTenant tenant = TenantList.get(b);
                    tenantRows.add(new SectionTenant(tenant.getNama(),false,tenant.getKdkategori(),tenant.getKdtenant()));
                }

                mSectionList = new ArrayList<>();
                addSectionHeaders(tenantRows);

                ListDetailtenantAdapter adapter = new ListDetailtenantAdapter(mSectionList, getApplicationContext());
                recyclerView.setAdapter(adapter);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }.execute();
    }
    // Sorts by first letter and inserts a header row before each new letter.
    private void addSectionHeaders(ArrayList<SectionTenant> arrayList) {
        // Compares only the upper-cased first character. Collections.sort is stable, so tenants
        // sharing a letter keep the order the database returned them in. Every name must be
        // non-empty, because charAt(0) is read.
        Collections.sort(arrayList, new Comparator<SectionTenant>() {
            @Override
            public int compare(SectionTenant listSectionModel, SectionTenant listSectionModel1) {
                String firstChar = String.valueOf(listSectionModel.name.charAt(0)).toUpperCase();
                String secondChar = String.valueOf(listSectionModel1.name.charAt(0)).toUpperCase();

                return firstChar.compareTo(secondChar);
            }
        });

        // Starts empty so that the first tenant always gets a header.
        String tempBeginLetter = "";
        for (int i = 0; i < arrayList.size(); i++) {
            SectionTenant model = arrayList.get(i);
            String nextLetter = String.valueOf(model.name.charAt(0)).toUpperCase();
            // Header rows carry only the first character of the tenant code and of the category,
            // so kode and category must also be non-empty.
            String headerKode = String.valueOf(model.kode.charAt(0));
            String headerCategory = String.valueOf(model.category.charAt(0));
            // Example: with names "apel", "Bata" and "avia", the sort gives apel, avia, Bata. The
            // loop then emits a header "A", apel, avia, a header "B", then Bata, with a header
            // only where the letter changes.
            if (!TextUtils.equals(tempBeginLetter, nextLetter)) {
                mSectionList.add(new SectionTenant(nextLetter, true,headerCategory,headerKode));
            }

            // Each tenant row is appended after any header, so mSectionList ends up with every
            // tenant plus one header for each distinct first letter.
            mSectionList.add(model);
            tempBeginLetter = nextLetter;
        }
    }
}
