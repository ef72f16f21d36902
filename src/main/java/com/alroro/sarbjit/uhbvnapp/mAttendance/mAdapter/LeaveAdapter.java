/*
 * RecyclerView adapter that shows leave entries, one row per ModelViewLeave.MyViewLeave, with from
 * date, to date and reason. The ViewHolder looks up its three text views once when a row is
 * inflated, and onBindViewHolder fills them on each bind, passing each value as the argument of
 * its own string resource. The adapter keeps the list it is given, so the caller must notify it
 * after changing that list.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ModelViewLeave;

import java.util.List;

public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> {
    private List<ModelViewLeave.MyViewLeave> models;
    private Context context;

    public LeaveAdapter(List<ModelViewLeave.MyViewLeave> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_leave, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ModelViewLeave.MyViewLeave model = models.get(i);
        // Each value is passed as the single argument of its own string resource, which supplies
        // the label around it.
        viewHolder.fromDateTxtVw.setText(context.getString(R.string.adapter_leave_from_date, model.getFromDate()));
        viewHolder.toDateTxtVw.setText(context.getString(R.string.adapter_leave_to_date, model.getToDate()));
        // The reason is shown as the server sent it; no trimming or length limit is applied here.
        viewHolder.reasonTxtVw.setText(context.getString(R.string.adapter_leave_reason, model.getReason()));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so it follows changes as soon as the
        // adapter is notified.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView fromDateTxtVw, toDateTxtVw, reasonTxtVw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            fromDateTxtVw = itemView.findViewById(R.id.fromDateTxtVw);
            toDateTxtVw = itemView.findViewById(R.id.toDateTxtVw);
            reasonTxtVw = itemView.findViewById(R.id.reasonTxtVw);
        }
    }
}
