/*
 * Lists PendingModel summaries (SD code, bill cycle, total consumers and pending count) in a
 * RecyclerView and opens ConsumerActivity for the row the user taps. The click listener is
 * attached once, when the ViewHolder is created, and looks up its model only at tap time. A holder
 * recycled to another position therefore opens that position's model without any rebinding of the
 * listener.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.ConsumerActivity;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingModel;

import java.util.ArrayList;

public class PendListAdapter extends RecyclerView.Adapter<PendListAdapter.ViewHolder> {
    Context context;
    private ArrayList<PendingModel> models;

    public PendListAdapter(Context context, ArrayList<PendingModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated with the parent's context and attachToRoot false, because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pending, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        PendingModel model = models.get(i);
        viewHolder.sdTxtVw.setText(model.getSdCode());
        viewHolder.billTxtVw.setText(model.getBillCycle());
        viewHolder.totalTxtVw.setText(model.getTotalConsumer());
        viewHolder.pendTxtVw.setText(model.getPending());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * The class is inner, not static, so its click handler can read the adapter's context and
     * models fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView sdTxtVw, billTxtVw, totalTxtVw, pendTxtVw;

        public ViewHolder(@NonNull final View itemView) {
            super(itemView);
            sdTxtVw = itemView.findViewById(R.id.sdTxtVw);
            billTxtVw = itemView.findViewById(R.id.billTxtVw);
            totalTxtVw = itemView.findViewById(R.id.totalTxtVw);
            pendTxtVw = itemView.findViewById(R.id.pendTxtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns the row's position at tap time. For example, a
                    // holder first bound at 3 and later bound at 7 sends models.get(7).
                    // PendingModel must be Parcelable or Serializable for this putExtra to
                    // compile.
                    context.startActivity(new Intent(context, ConsumerActivity.class).putExtra("data", models.get(getAdapterPosition())));
                }
            });
        }
    }
}
