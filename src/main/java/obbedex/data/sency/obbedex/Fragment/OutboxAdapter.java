/*
 * Shows stored check records in a list and lets the user open or delete them. updateList always
 * reloads the rows from SecureOpenHelper.ListChecking_errorUpload, so the list handed to the
 * constructor is replaced by the query result. Tapping a row starts Post with that row's id. A
 * long press opens a dialog that deletes either that row or, after a second confirmation, every
 * row, and then reloads through updateList. Binding and deletion share dataMessage, which
 * updateList replaces.
 */
package obbedex.data.sency.obbedex.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import obbedex.data.sency.obbedex.Activity.Post;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Helper.SessionManager;
import obbedex.data.sency.obbedex.Model.CheckDetail;
import obbedex.data.sency.obbedex.R;

public class OutboxAdapter extends RecyclerView.Adapter<OutboxAdapter.OutboxViewHolder> {
    /**
     * Holds the view most recently inflated or long-pressed.
     */
    View sView;
    List<CheckDetail> dataMessage;
    Context context;
    private static final String downloadURL_login = "/ws_secure/secure2.asmx/get_login_obbedex?";

    public OutboxAdapter(List<CheckDetail> dataKembali, Context context) {
        this.dataMessage = dataKembali;
        this.context = context;
        // The constructor finishes by loading from the database, so the rows shown come from the
        // query and not from dataKembali.
        updateList(dataKembali);
    }


    @Override
    public OutboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_inbox, parent, false);
        sView = view;
        return new OutboxViewHolder(view);

    }

    public void updateList(List<CheckDetail> data) {
        // This assignment is overwritten two lines later by the query result, so the argument has
        // no effect on what is shown.
        dataMessage = data;
        SecureOpenHelper secureOpenHelper = new SecureOpenHelper(context.getApplicationContext());
        dataMessage = secureOpenHelper.ListChecking_errorUpload();
        // Needed so the RecyclerView reads getItemCount again and rebinds against the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final OutboxViewHolder holder, final int position) {
        holder.judul.setText(dataMessage.get(position).getCheckingloc());
        holder.pesan.setText(dataMessage.get(position).getCheckingNote());
        holder.time.setText(dataMessage.get(position).getCheckingTime());

        // The marker shows only for the exact value "(R)". Both branches set visibility because
        // recycled holders keep the state of the row they showed before.
        if (dataMessage.get(position).getCheckingUpload().equals("(R)")) {
            holder.st_read.setVisibility(View.VISIBLE);
        } else
            holder.st_read.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), Post.class);
                // Post receives the row's id under the key "idchecked".
                intent.putExtra("idchecked", dataMessage.get(position).getCheckingiD());
                v.getContext().startActivity(intent);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                final SecureOpenHelper db = new SecureOpenHelper(v.getContext());
                sView = v;
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setMessage("Delete ?");
                builder.setPositiveButton("Selected Outbox", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the position captured when the row was bound, then reloads the list
                        // so the adapter matches the database.
                        db.deleteCheckedList(dataMessage.get(position).getCheckingiD());
                        updateList(dataMessage);
                        SessionManager sesi = new SessionManager(v.getContext());
                        // The stored captured image is cleared only on the single-row path, not
                        // when all rows are deleted.
                        sesi.deleteImgCapture();

                    }
                });
                builder.setNegativeButton("All Outbox", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A second dialog asks for confirmation before every row is removed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        builder.setMessage("Delete All Outbox ?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                db.deleteCheckedListAll();
                                // Reloads from the database, which leaves the list empty after
                                // deleting everything.
                                updateList(dataMessage);
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                });

                builder.show();

                // Returning true consumes the long click.
                return true;
            }
        });


    }


    @Override
    public int getItemCount() {
        // Counts the rows from the last database load.
        return dataMessage.size();
    }


    /**
     * Caches the four TextViews of the card_inbox layout so binding does not look them up again.
     */
    public class OutboxViewHolder extends RecyclerView.ViewHolder {
        protected TextView judul, pesan, time, st_read;

        public OutboxViewHolder(View itemView) {
            super(itemView);
            judul = (TextView) itemView.findViewById(R.id.stat_judul);
            pesan = (TextView) itemView.findViewById(R.id.stat_pesan);
            st_read = (TextView) itemView.findViewById(R.id.stat_baca_tv);

            time = (TextView) itemView.findViewById(R.id.inbox_time_tv);

        }
    }


}
