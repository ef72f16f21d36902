/*
 * Fills each adapter_task row from one TaskModel in the given list, setting six text views with
 * its task, assignee, session, taken count, target and type.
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
import com.alroro.sarbjit.uhbvnapp.mModel.TaskModel;

import java.util.ArrayList;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {
  /**
   * The caller's list is stored by reference, so changes the caller makes to it show only after
   * the adapter is notified.
   */
  private ArrayList<TaskModel> taskModels;

  public TaskAdapter(Context context, ArrayList<TaskModel> taskModels) {
    this.context = context;
    this.taskModels = taskModels;
  }

  Context context;

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // position is below taskModels.size(), because getItemCount reports that size.
    TaskModel model = taskModels.get(position);
    holder.taskTxtVw.setText(model.getTask());
    holder.assignTxtVw.setText(model.getAssignedWith());
    holder.sessionTxtVw.setText(model.getTaskSession());
    holder.takenTxtVw.setText(model.getTaken());
    holder.targetTxtVw.setText(model.getToBeTaken());
    holder.typeTxtVw.setText(model.getTaskType());
  }

  @Override
  public int getItemCount() {
    return taskModels.size();
  }

  /**
   * Looks up the six text views once per inflated row, so onBindViewHolder only sets their text
   * when a row is reused.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    TextView taskTxtVw, sessionTxtVw, typeTxtVw, assignTxtVw, targetTxtVw, takenTxtVw;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      taskTxtVw = itemView.findViewById(R.id.taskTxtVw);
      sessionTxtVw = itemView.findViewById(R.id.sessionTxtVw);
      typeTxtVw = itemView.findViewById(R.id.typeTxtVw);
      assignTxtVw = itemView.findViewById(R.id.assignTxtVw);
      targetTxtVw = itemView.findViewById(R.id.targetTxtVw);
      takenTxtVw = itemView.findViewById(R.id.takenTxtVw);
    }
  }
}
