/*
 * Binds a RecyclerView of MrWiseModel rows. Each row shows a name, a mobile number, a date string
 * and two groups of three figures: target, taken and difference, then downloadable, downloaded and
 * difference. onCreateViewHolder inflates adapter_mr_wise, and the ViewHolder looks up its nine
 * TextViews once. After that, onBindViewHolder only copies the model's values into them.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.MrWiseModel;

import java.util.ArrayList;

public class MrWiseAdapter extends RecyclerView.Adapter<MrWiseAdapter.ViewHolder> {
    private Context context;
    private ArrayList<MrWiseModel> models;

    public MrWiseAdapter(Context context, ArrayList<MrWiseModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed with attachToRoot false so the row gets layout params from the
        // parent, while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_mr_wise, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        MrWiseModel model = models.get(i);
        String date = model.getFirstReading();
        // replaceAll treats "T" as a regular expression that matches every capital T. A value
        // shaped like a date, then T, then a time becomes the date, a space and the time. Any
        // other T in the string is replaced as well.
        String splitDate = date.replaceAll("T", " ");
        viewHolder.dateTxtVw.setText(splitDate);
        viewHolder.nameTxtVw.setText(model.getName());
        viewHolder.mobileTxtVw.setText(model.getMobileNo());
        viewHolder.readTgt.setText(model.getTarget());
        viewHolder.readTkn.setText(model.getReadingTaken());
        viewHolder.readDiff.setText(model.getTargetDiff());
        viewHolder.isMtrDownload.setText(model.getTotalDownloadable());
        viewHolder.mrtDownload.setText(model.getTotalDownloaded());
        viewHolder.mtrDownloadDiff.setText(model.getDownloadDiff());
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is stored without copying,
        // so changes to that list show after the adapter is notified.
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxtVw, mobileTxtVw, dateTxtVw, readTgt, readTkn, readDiff, isMtrDownload,
                mrtDownload, mtrDownloadDiff;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTxtVw = itemView.findViewById(R.id.nameTxtVw);
            mobileTxtVw = itemView.findViewById(R.id.mobileTxtVw);
            dateTxtVw = itemView.findViewById(R.id.dateTxtVw);
            readTgt = itemView.findViewById(R.id.readTgt);
            readTkn = itemView.findViewById(R.id.readTkn);
            readDiff = itemView.findViewById(R.id.readDiff);
            isMtrDownload = itemView.findViewById(R.id.isMtrDownload);
            mrtDownload = itemView.findViewById(R.id.mrtDownload);
            mtrDownloadDiff = itemView.findViewById(R.id.mtrDownloadDiff);
        }
    }
}
