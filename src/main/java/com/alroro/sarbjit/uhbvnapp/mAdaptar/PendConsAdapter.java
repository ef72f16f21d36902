/*
 * Shows PenConsModel entries in a RecyclerView, one adapter_pend row each, with account number,
 * contract number, consumer name and address. Each ViewHolder looks up its views once, and only
 * their text is reset when the holder is bound to another position. The rows have no click
 * handling.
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
import com.alroro.sarbjit.uhbvnapp.mModel.PenConsModel;

import java.util.ArrayList;

public class PendConsAdapter extends RecyclerView.Adapter<PendConsAdapter.Viewholder> {
    Context context;
    private ArrayList<PenConsModel> models;

    public PendConsAdapter(Context context, ArrayList<PenConsModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_pend, viewGroup, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int i) {
        // The model is fetched once per bind and its four values are copied into the views;
        // nothing else in the row depends on position.
        PenConsModel model = models.get(i);
        viewholder.accTxtVw.setText(model.getAccountNo());
        viewholder.conTxtVw.setText(model.getContractNo());
        viewholder.consumerTxtVw.setText(model.getConsumerName());
        viewholder.addTxtVw.setText(model.getAddress());
    }

    @Override
    public int getItemCount() {
        // The count comes from the list stored by the constructor, so changes to that list show
        // only after the adapter is notified.
        return models.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView accTxtVw, conTxtVw, consumerTxtVw, addTxtVw;

        Viewholder(@NonNull View itemView) {
            super(itemView);
            accTxtVw = itemView.findViewById(R.id.accTxtVw);
            conTxtVw = itemView.findViewById(R.id.conTxtVw);
            consumerTxtVw = itemView.findViewById(R.id.consumerTxtVw);
            addTxtVw = itemView.findViewById(R.id.addTxtVw);
        }
    }
}
