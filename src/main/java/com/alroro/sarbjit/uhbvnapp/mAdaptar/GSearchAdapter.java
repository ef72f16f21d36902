/*
 * Shows MeterBlankModel entries in the consumer row layout, adaptar_consumer, reusing its five
 * text views with different labels. fatherNameTxtVw carries the bill cycle as "Binder Code",
 * villageTxtVw the mobile number, and locationCodeTxtVw the location type under a "Location Code"
 * label. Rows are recycled through a ViewHolder in the view's tag, and every bound row gets
 * DialogUtil.setScaleAnimation.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;

import java.util.ArrayList;

public class GSearchAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MeterBlankModel> consumerModels;
    private LayoutInflater inflater;

    public GSearchAdapter(Context context, ArrayList<MeterBlankModel> consumerModels) {
        this.context = context;
        this.consumerModels = consumerModels;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return consumerModels.size();
    }

    @Override
    public Object getItem(int position) {
        return consumerModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id, so ids follow slots rather than entries.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Shares the consumer layout, so this holder must look up the same view ids as
            // ConsumerAdaptar's.
            view = inflater.inflate(R.layout.adaptar_consumer, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameTxtVw.setText("Name : " + consumerModels.get(position).getConsumerName());
        // The text view named for a father's name here shows the bill cycle under a "Binder Code"
        // label.
        holder.fatherNameTxtVw.setText("Binder Code : " + consumerModels.get(position).getBillCycle());
        holder.addressTxtVw.setText("Address : " + consumerModels.get(position).getAddress1());
        holder.villageTxtVw.setText("MobileNo : " + consumerModels.get(position).getMobileNo());
        // The "Location Code" label is filled from getLocationType, not a location code field.
        holder.locationCodeTxtVw.setText("Location Code : " + consumerModels.get(position).getLocationType());
        // Applied on each bind, so recycled rows animate again when they reappear.
        DialogUtil.setScaleAnimation(holder.itemView);
        return view;
    }

    /**
     * Mirrors the consumer holder's five lookups; itemView is kept for the row animation.
     */
    public class ViewHolder {
        View itemView;
        TextView nameTxtVw, fatherNameTxtVw, addressTxtVw, villageTxtVw, locationCodeTxtVw;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            nameTxtVw = (TextView) itemView.findViewById(R.id.nameTxtVw);
            fatherNameTxtVw = (TextView) itemView.findViewById(R.id.fatherNameTxtVw);
            addressTxtVw = (TextView) itemView.findViewById(R.id.addressTxtVw);
            villageTxtVw = (TextView) itemView.findViewById(R.id.villageTxtVw);
            locationCodeTxtVw = (TextView) itemView.findViewById(R.id.locationCodeTxtVw);
        }
    }
}
