/*
 * Shows the inbox messages stored in the local database for one audience and keeps the unread
 * count in the title current. onCreate builds the list and fixes the audience once from the
 * launching intent. onResume reads the database again each time the screen returns, so rows
 * changed elsewhere show up without a restart.
 */
package obbedex.data.sency.obbedex.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Adapter.InboxAdapter;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.R;

/**
 * The messages kept on this phone. st_inbox "inbox_boss" lists the report messages, any other value
 * the employee messages (blast, event, approval). The title carries the unread count.
 */
public class Inbox extends BaseApp {

    RecyclerView inboxList;
    TextView tvInboxEmpty;
    String stInbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        inboxList = (RecyclerView) findViewById(R.id.inbox_list);
        tvInboxEmpty = (TextView) findViewById(R.id.tv_inbox_empty);
        inboxList.setHasFixedSize(true);
        inboxList.setLayoutManager(new LinearLayoutManager(this));

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing key falls back to the employee inbox, so stInbox is
        // never null in onResume.
        stInbox = extras != null && extras.getString("st_inbox") != null ? extras.getString("st_inbox") : "inbox_karyawan";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the exact value "inbox_boss" selects "BOSS". The same key goes to the adapter
        // below, so the query and the rows agree.
        ArrayList<CheckDetail> dataMessage = db.ListInbox(stInbox.equals("inbox_boss") ? "BOSS" : "KARYAWAN");
        inboxList.setAdapter(new InboxAdapter(dataMessage, c, stInbox.equals("inbox_boss") ? "BOSS" : "KARYAWAN"));
        tvInboxEmpty.setVisibility(dataMessage.isEmpty() ? View.VISIBLE : View.GONE);
        int unread = 0;
        for (CheckDetail message : dataMessage) {
            // A message counts as unread while its upload field is "-". For example, three rows
            // holding "-", another value and "-" give the title "Inbox (2)".
            if ("-".equals(message.getCheckingUpload())) unread++;
        }
        setTitle("Inbox (" + unread + ")");
    }
}
