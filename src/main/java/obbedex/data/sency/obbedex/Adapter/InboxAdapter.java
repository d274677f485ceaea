/*
 * Binds each stored inbox message to a card. A tap records the read state in the database and in
 * the row, then opens a screen chosen from the message's action. CheckDetail's fields are reused
 * for message parts: the note is the title, the status is the body, the upload value is the read
 * marker and the loc value is an image. openMessage maps three known actions to fixed screens and
 * tries any other value as an intent action, falling back to LoadDetailReport.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import obbedex.data.sency.obbedex.Activity.DetailEvent;
import obbedex.data.sency.obbedex.Activity.NotificationDetail;
import obbedex.data.sency.obbedex.Activity.PortalApproval;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.LoadDetailReport;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.R;

/**
 * Lists the messages stored in CHECKING_tmp (SecureOpenHelper.ListInbox). TO_DEPT holds the
 * message's click_action, which picks the screen a tap opens; the tap also marks it read.
 */
public class InboxAdapter extends RecyclerView.Adapter<InboxAdapter.InboxViewHolder> {
    ArrayList<CheckDetail> dataMessage;
    Context context;
    String userDept;

    public InboxAdapter(ArrayList<CheckDetail> dataMessage, Context context, String userDept) {
        this.dataMessage = dataMessage;
        this.context = context;
        this.userDept = userDept;
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inbox, parent, false);
        return new InboxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final InboxViewHolder holder, int position) {
        final CheckDetail message = dataMessage.get(position);
        holder.judul.setText(message.getCheckingNote());
        holder.pesan.setText(message.getCheckingStatus());
        holder.time.setText(message.getCheckingTime());
        // A CheckingUpload of exactly "-" marks an unread message. Any other value, including
        // null, hides the badge.
        if ("-".equals(message.getCheckingUpload())) {
            holder.st_read.setText("Baru");
            holder.st_read.setVisibility(View.VISIBLE);
        } else {
            holder.st_read.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row is updated first. The in-memory copy is then set to "(R)", so
                // the rebind shows the row as read without reloading the list.
                new SecureOpenHelper(context).UpdateReadInbox(message.getCheckingiD());
                message.setCheckingUpload("(R)");
                // The position is read at click time because the row may have moved since it was
                // bound.
                notifyItemChanged(holder.getAdapterPosition());
                context.startActivity(openMessage(message));
            }
        });
    }

    Intent openMessage(CheckDetail message) {
        // A null action is treated as empty, so the string comparisons below cannot throw.
        String action = message.getToDept() == null ? "" : message.getToDept();
        Intent intent;
        if (action.equals("notif_blast")) {
            intent = new Intent(context, NotificationDetail.class);
            intent.putExtra("judul", message.getCheckingNote());
            intent.putExtra("konten", message.getCheckingStatus());
            intent.putExtra("imgkonten", message.getCheckingloc());
            intent.putExtra("idtrans", message.getCheckingiD());
            intent.putExtra("id_msgNotif", "N");
        } else if (action.equals("notif_event")) {
            intent = new Intent(context, DetailEvent.class);
            intent.putExtra("konten", message.getCheckingStatus());
            intent.putExtra("gambar", message.getCheckingloc());
            intent.putExtra("keyid", message.getCheckingiD());
        } else if (action.equals("notif_approval")) {
            intent = new Intent(context, PortalApproval.class);
        } else {
            // Any other action is tried as an implicit intent limited to this app's package. If
            // the action is empty or nothing in the package resolves it, LoadDetailReport opens
            // instead. Both targets get the same extras.
            intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            if (action.equals("") || context.getPackageManager().resolveActivity(intent, 0) == null) {
                intent = new Intent(context, LoadDetailReport.class);
            }
            // idchecked and idtrans both carry the message id, and kdLokasi is sent empty.
            intent.putExtra("idchecked", message.getCheckingiD());
            intent.putExtra("idtrans", message.getCheckingiD());
            intent.putExtra("waktu", message.getCheckingTime());
            intent.putExtra("kdLokasi", "");
            intent.putExtra("judul", message.getCheckingNote());
            intent.putExtra("konten", message.getCheckingStatus());
        }
        // NEW_TASK is added because startActivity needs it when the stored context is not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public int getItemCount() {
        return dataMessage.size();
    }

    public class InboxViewHolder extends RecyclerView.ViewHolder {
        protected TextView judul, pesan, time, st_read;

        public InboxViewHolder(View itemView) {
            super(itemView);
            judul = (TextView) itemView.findViewById(R.id.stat_judul);
            pesan = (TextView) itemView.findViewById(R.id.stat_pesan);
            st_read = (TextView) itemView.findViewById(R.id.stat_baca_tv);
            time = (TextView) itemView.findViewById(R.id.inbox_time_tv);
        }
    }
}
