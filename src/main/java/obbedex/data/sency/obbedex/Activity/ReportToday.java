package obbedex.data.sency.obbedex.Activity;

import android.view.View;

/**
 * Every stored report of one location (CHECKING rows), oldest first: the by-date list without
 * its date and status. A row opens its full report through LoadDetailReport.
 */
public class ReportToday extends ReportListlByDate {

    @Override
    public void ShowData() {
        tvHeader.setVisibility(View.GONE);
        dataReport = db.ListReportTodayByLoc(sLokasi);
        listReport.setAdapter(new AdapterReport(context, dataReport));
        tvEmpty.setVisibility(dataReport.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
