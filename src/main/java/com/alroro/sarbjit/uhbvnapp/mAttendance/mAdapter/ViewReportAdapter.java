/*
 * RecyclerView adapter that shows a report of days, one row per ViewReportModel.ViewReportData,
 * with the date, the in time and the out time. The ViewHolder looks up its three text views once
 * when a row is inflated, and onBindViewHolder fills them on each bind, passing each value as the
 * argument of its own string resource. The adapter keeps the list it is given, so the caller must
 * notify it after changing that list.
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
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ViewReportModel;

import java.util.List;

public class ViewReportAdapter extends RecyclerView.Adapter<ViewReportAdapter.ViewHolder> {
    private List<ViewReportModel.ViewReportData> models;
    private Context context;

    public ViewReportAdapter(List<ViewReportModel.ViewReportData> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_view_report, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ViewReportModel.ViewReportData model = models.get(i);
        // Each value is passed as the single argument of its own string resource, which supplies
        // the label around it.
        viewHolder.dateTxtVw.setText(context.getString(R.string.adapter_view_report_date, model.getDate()));
        viewHolder.inTimeTxtVw.setText(context.getString(R.string.adapter_view_report_in_time, model.getInTime()));
        // The out time is shown exactly as the server sent it, with no check against the in time.
        viewHolder.outTimeTxtVw.setText(context.getString(R.string.adapter_view_report_out_time, model.getOutTime()));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so it follows changes as soon as the
        // adapter is notified.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxtVw, inTimeTxtVw, outTimeTxtVw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTxtVw = itemView.findViewById(R.id.dateTxtVw);
            inTimeTxtVw = itemView.findViewById(R.id.inTimeTxtVw);
            outTimeTxtVw = itemView.findViewById(R.id.outTimeTxtVw);
        }
    }
}
