/*
 * Binds schedule checklist entries to cards that show the status, name, category with code and
 * index, note, date, location and checker description. For each card it asks the SecureOpenHelper
 * database, via checkListKosong, about the schedule's index. A nonzero result gives the card a
 * highlight colour and lets the st_schy label show, while zero clears both. Tapping a card opens
 * ScheduleCheck with that schedule's index, name and checker description as extras.
 */
package obbedex.data.sency.obbedex.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import obbedex.data.sency.obbedex.Activity.ScheduleCheck;
import obbedex.data.sency.obbedex.Database.SecureOpenHelper;
import obbedex.data.sency.obbedex.Model.Checklist_sch;
import obbedex.data.sency.obbedex.R;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ChecklistHolder> {

    /**
     * getItemCount treats a null list as empty.
     */
    List<Checklist_sch> dataSchedule;
    SecureOpenHelper db;
    Context context;

    public ScheduleAdapter(ArrayList<Checklist_sch> schedule, Context context) {
        this.dataSchedule = schedule;
        this.context = context;
        // One helper per adapter, but checkListKosong runs on every bind, so each card bound on
        // the UI thread makes a database call.
        db = new SecureOpenHelper(context);
    }

    @NonNull
    @Override
    public ChecklistHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_schedule, parent, false);
        return new ChecklistHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChecklistHolder holder, final int position) {
        holder.status.setText("Status : " + dataSchedule.get(position).getNmstat());
        holder.descName.setText(dataSchedule.get(position).getNmsch());
        // For example, category "Electrical", code "A1" and index 12 give "Electrical - (A1 -
        // 12)".
        holder.categ.setText(dataSchedule.get(position).getNmcat() + " - (" + dataSchedule.get(position).getCdsch() + " - " + dataSchedule.get(position).getIndexsch() + ")");
        holder.note.setText("Note : " + dataSchedule.get(position).getNotesch());
        holder.create.setText(dataSchedule.get(position).getDatesch());
        holder.loc.setText("Lokasi : " + dataSchedule.get(position).getNmloc());
        holder.cmd_checker.setText(dataSchedule.get(position).getCheckdesc());

        if (dataSchedule != null && dataSchedule.size() > 0) {
            // The query result is narrowed to int and used only for its zero or nonzero test
            // below.
            int jmlItem = (int) db.checkListKosong(dataSchedule.get(position).getIndexsch());

            // A checker name that is neither null nor empty shows the st_schy label; without one
            // it is hidden, also on a recycled card that showed it.
            if (dataSchedule.get(position).getCheckby() != null && !dataSchedule.get(position).getCheckby().equals("")) {
                holder.st_schy.setVisibility(View.VISIBLE);
            } else {
                holder.st_schy.setVisibility(View.GONE);
            }
            // With a nonzero count the label keeps the visibility set by the checker test. A zero
            // count hides it even when a checker is set, and clears a recycled card's highlight.
            if (jmlItem != 0) {
                // Fixed highlight colour; the else branch resets it to transparent so recycled
                // cards do not keep the highlight.
                holder.rlcheck.setBackgroundColor(Color.parseColor("#FCF79D"));
            } else {
                holder.rlcheck.setBackgroundColor(Color.TRANSPARENT);
                holder.st_schy.setVisibility(View.GONE);
            }
        }

        // The click listener captures the position from this bind and is replaced on each rebind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScheduleCheck.class);
                intent.putExtra("index", dataSchedule.get(position).getIndexsch());
                intent.putExtra("title", dataSchedule.get(position).getNmsch());
                // "comments" carries the same checker description that the card shows in
                // cmd_checker.
                intent.putExtra("comments", dataSchedule.get(position).getCheckdesc());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSchedule != null ? dataSchedule.size() : 0;
    }

    /**
     * Looks up the card's layout and its eight text views once, for reuse across binds.
     */
    public class ChecklistHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlcheck;
        TextView status, descName, create, note, loc, categ, cmd_checker, st_schy;

        public ChecklistHolder(View itemView) {
            super(itemView);

            status = itemView.findViewById(R.id.sch_status);
            descName = itemView.findViewById(R.id.sch_desc_name);
            categ = itemView.findViewById(R.id.sch_categ);
            create = itemView.findViewById(R.id.sch_create);
            note = itemView.findViewById(R.id.sch_note);
            loc = itemView.findViewById(R.id.sch_loc);
            st_schy = itemView.findViewById(R.id.sch_st_schy);
            cmd_checker = itemView.findViewById(R.id.sch_cmd_checker);
            rlcheck = itemView.findViewById(R.id.rlcheckList);
        }

    }
}
