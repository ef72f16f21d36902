/*
 * RecyclerView adapter that shows attendance records, one row per ModelAttendanceList, with date,
 * time and location. The ViewHolder looks up its three text views once when a row is inflated, and
 * onBindViewHolder fills them on each bind, passing the model's values as arguments to formatted
 * string resources. The adapter keeps the list it is given, so the caller must notify it after
 * changing that list.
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
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ModelAttendanceList;

import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {
    private List<ModelAttendanceList> models;
    private Context context;

    public AttendanceAdapter(List<ModelAttendanceList> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_attendance, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        ModelAttendanceList model = models.get(i);
        // The date is passed as a format argument, so the label text around it comes from the
        // string resource, not from the server.
        viewHolder.dateTxtVw.setText(context.getString(R.string.adapter_attendance_date, model.getDate()));
        viewHolder.timeTxtVw.setText(context.getString(R.string.adapter_attendance_time, model.getTime()));
        // Lat and Lng are passed as two arguments in that order, so this resource needs two
        // placeholders, latitude first.
        viewHolder.locationTxtVw.setText(context.getString(R.string.adapter_attendance_location,
                model.getLat(), model.getLng()));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list on every call, so it follows changes as soon as the
        // adapter is notified.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTxtVw, timeTxtVw, locationTxtVw;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTxtVw = itemView.findViewById(R.id.dateTxtVw);
            timeTxtVw = itemView.findViewById(R.id.timeTxtVw);
            locationTxtVw = itemView.findViewById(R.id.locationTxtVw);
        }
    }
}
