/*
 * Binds PendingBillModel entries into adaptar_consumer rows of a RecyclerView. Each row shows the
 * name, account number, address, meter number and contract number as labelled text, and
 * DialogUtil.setScaleAnimation runs on the row view at every bind. The views are looked up once
 * per ViewHolder, and the rows have no click handling.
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
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingBillModel;

import java.util.ArrayList;

public class PendingBillAdaptar extends RecyclerView.Adapter<PendingBillAdaptar.ViewHolder> {
    private Context context;
    private ArrayList<PendingBillModel> models;

    public PendingBillAdaptar(Context context, ArrayList<PendingBillModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is shared with the reading-consumer adapters, so the five view ids below must
        // stay present in adaptar_consumer.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_consumer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The label is joined to the raw value, so a null getter result shows as the label
        // followed by "null".
        holder.nameTxtVw.setText("Name : " + models.get(position).getConsumerName());
        holder.fatherNameTxtVw.setText("Account No : " + models.get(position).getAccountNo());
        holder.addressTxtVw.setText("Address : " + models.get(position).getAddress());
        holder.villageTxtVw.setText("Meter No : " + models.get(position).getMeterNo());
        // The fifth view shows "Contract No : " here, where PendingAdaptar shows the location
        // code.
        holder.locationCodeTxtVw.setText("Contract No : " + models.get(position).getContractNo());
        // This runs on each bind, so recycled rows that scroll back into view go through it again.
        DialogUtil.setScaleAnimation(holder.itemView);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxtVw, fatherNameTxtVw, addressTxtVw, villageTxtVw, locationCodeTxtVw;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTxtVw = itemView.findViewById(R.id.nameTxtVw);
            fatherNameTxtVw = itemView.findViewById(R.id.fatherNameTxtVw);
            addressTxtVw = itemView.findViewById(R.id.addressTxtVw);
            villageTxtVw = itemView.findViewById(R.id.villageTxtVw);
            locationCodeTxtVw = itemView.findViewById(R.id.locationCodeTxtVw);
        }
    }
}
