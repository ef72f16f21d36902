/*
 * An adapter for list widgets over ReadingConsumerModel entries, using adaptar_consumer rows that
 * show name, binder code, address, mobile number and location code. getView inflates a row only
 * when it is given no recycled view, and keeps a ViewHolder as the view's tag. It then rewrites
 * all five texts for the requested position and runs DialogUtil.setScaleAnimation on the row.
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
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;

import java.util.ArrayList;

public class SearchConsumerAdaptar extends BaseAdapter {
    private Context context;
    private ArrayList<ReadingConsumerModel> consumerModels;
    private LayoutInflater inflater;

    public SearchConsumerAdaptar(Context context, ArrayList<ReadingConsumerModel> consumerModels) {
        this.context = context;
        this.consumerModels = consumerModels;
        // The inflater is fetched once so getView does not look it up on each row. The system
        // service for LAYOUT_INFLATER_SERVICE is a LayoutInflater, which is why the cast holds.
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

    public class ViewHolder {
        /**
         * A plain holder has no itemView of its own, unlike RecyclerView.ViewHolder, so the row
         * view is kept here for the animation call in getView.
         */
        View itemView;
        TextView nameTxtVw, fatherNameTxtVw, addressTxtVw, villageTxtVw, locationCodeTxtVw;


        ViewHolder(View itemView) {
            this.itemView = itemView;
            nameTxtVw = itemView.findViewById(R.id.nameTxtVw);
            fatherNameTxtVw = itemView.findViewById(R.id.fatherNameTxtVw);
            addressTxtVw = itemView.findViewById(R.id.addressTxtVw);
            villageTxtVw = itemView.findViewById(R.id.villageTxtVw);
            locationCodeTxtVw = itemView.findViewById(R.id.locationCodeTxtVw);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adaptar_consumer, parent,
                    false);
            holder = new ViewHolder(convertView);
            // With the holder stored as the tag, later calls skip the five findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTxtVw.setText("Name : " + consumerModels.get(position).getConsumerName());
        // fatherNameTxtVw shows the binder code and villageTxtVw shows the mobile number; the
        // labels, not the view ids, say what is shown.
        holder.fatherNameTxtVw.setText("Binder Code : " + consumerModels.get(position).getBinderCode());
        holder.addressTxtVw.setText("Address : " + consumerModels.get(position).getAddress());
        holder.villageTxtVw.setText("MobileNo : " + consumerModels.get(position).getMobileNo());
        holder.locationCodeTxtVw.setText("Location Code : " + consumerModels.get(position).getLocationCode());
        // This runs each time getView binds a row, whether the view is new or recycled.
        DialogUtil.setScaleAnimation(holder.itemView);
        return convertView;
    }
}
