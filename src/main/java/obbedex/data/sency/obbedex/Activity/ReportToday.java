package obbedex.data.sency.obbedex.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.LoadDetailReport;
import obbedex.data.sency.obbedex.Model.ReportModel;
import obbedex.data.sency.obbedex.R;

/**
 * Every stored report of one location (CHECKING rows), oldest first. A row opens its full report
 * through LoadDetailReport.
 */
public class ReportToday extends BaseApp {
    Context context = this;
    ListView listReport;
    TextView tvEmpty;
    String sLokasi;
    List<ReportModel> dataReport = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_today);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sLokasi = extras.getString("lokasi");
        }
        if (sLokasi == null) sLokasi = "";

        getSupportActionBar().setTitle(sLokasi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvEmpty = (TextView) findViewById(R.id.tv_today_empty);
        listReport = (ListView) findViewById(R.id.lv_report_today);
        listReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReportModel report = dataReport.get(position);
                Intent i = new Intent(context, LoadDetailReport.class);
                i.putExtra("idchecked", report.getIdCheck());
                i.putExtra("waktu", report.getWaktu());
                i.putExtra("kdLokasi", report.getLokasi());
                startActivity(i);
            }
        });

        dataReport = db.ListReportTodayByLoc(sLokasi);
        listReport.setAdapter(new ReportListlByDate.AdapterReport(context, dataReport));
        tvEmpty.setVisibility(dataReport.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
