/*
 * Lists the reports for one location and day from local storage and opens one when tapped.
 * onCreate reads lokasi, waktu and status from the intent, sets the title and header, and then
 * ShowData fetches rows through ListReportDetailByLocDate and binds them with AdapterReport.
 * ShowData is the one step a subclass replaces: ReportToday overrides it with its own query and
 * keeps the layout, the click handling and the adapter. The click handler reads dataReport by
 * position, so dataReport and the adapter must always be replaced together.
 */
package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.LoadDetailReport;
import obbedex.data.sency.obbedex.Model.ReportModel;
import obbedex.data.sency.obbedex.R;

/**
 * The reports of one location on one day (rows the Report screen stored in CHECKING), filtered by
 * the status chosen there. A row opens its full report through LoadDetailReport.
 */
public class ReportListlByDate extends BaseApp {
    /**
     * Held as a field so the anonymous click listener and subclasses can use the activity as a
     * Context.
     */
    Context context = this;
    ListView listReport;
    TextView tvHeader, tvEmpty;
    /**
     * sStatus reaches the query exactly as it arrived, null included, while sLokasi and sWaktu
     * fall back to "".
     */
    String sLokasi, sWaktu, sStatus;
    List<ReportModel> dataReport = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_listl_by_date);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sLokasi = extras.getString("lokasi");
            sWaktu = extras.getString("waktu");
            sStatus = extras.getString("status");
        }
        if (sLokasi == null) sLokasi = "";
        if (sWaktu == null) sWaktu = "";

        getSupportActionBar().setTitle(sLokasi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvHeader = (TextView) findViewById(R.id.tv_report_header);
        tvEmpty = (TextView) findViewById(R.id.tv_report_empty);
        listReport = (ListView) findViewById(R.id.lv_report_bydate);
        // With waktu "Senin" and status "Baru" the header reads "Senin  (Baru)"; a null or empty
        // status shows only the waktu.
        tvHeader.setText(sWaktu + (sStatus == null || sStatus.equals("") ? "" : "  (" + sStatus + ")"));

        listReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list bound by the most recent ShowData call.
                ReportModel report = dataReport.get(position);
                Intent i = new Intent(context, LoadDetailReport.class);
                i.putExtra("idchecked", report.getIdCheck());
                i.putExtra("waktu", report.getWaktu());
                i.putExtra("kdLokasi", report.getLokasi());
                startActivity(i);
            }
        });
        // When this runs as ReportToday, this call dispatches to that class's query instead.
        ShowData();
    }

    public void ShowData() {
        dataReport = db.ListReportDetailByLocDate(sLokasi, sWaktu, sStatus);
        listReport.setAdapter(new AdapterReport(context, dataReport));
        tvEmpty.setVisibility(dataReport.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow simply closes this screen and returns to whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rows of row_report_bydate: time, reporter and note of one report. ReportToday shows its
     * rows with it too.
     */
    public static class AdapterReport extends BaseAdapter {
        LayoutInflater mInflater;
        List<ReportModel> rows;

        public AdapterReport(Context context, List<ReportModel> rows) {
            mInflater = LayoutInflater.from(context);
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just the positions.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row is reused when one is given; inflating against the parent without
            // attaching gives the row the list's layout params.
            if (view == null) {
                view = mInflater.inflate(R.layout.row_report_bydate, viewGroup, false);
            }
            ReportModel report = rows.get(i);
            ((TextView) view.findViewById(R.id.tv_rep_waktu)).setText(report.getWaktu());
            ((TextView) view.findViewById(R.id.tv_rep_user)).setText(report.getUser());
            ((TextView) view.findViewById(R.id.tv_rep_note)).setText(report.getNote());
            return view;
        }
    }
}
