/*
 * Supplies DistributionModel entries to a list view, showing name, address and meter number with
 * label prefixes in adaptar_distribute rows. Rows are recycled through a ViewHolder stored in each
 * view's tag, and unlike the consumer list no animation is applied.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.DistributionModel;

import java.util.ArrayList;

public class DistributedSearchAdaptar extends BaseAdapter {
    private Context context;
    /**
     * The list passed in; getCount, getItem and getView all read it directly.
     */
    private ArrayList<DistributionModel> consumerModels;
    private LayoutInflater inflater;

    public DistributedSearchAdaptar(Context context, ArrayList<DistributionModel> consumerModels) {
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
        // The position is used as the id, so ids track list slots rather than particular entries.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and tagged with its holder; a recycled row returns the
        // holder stored when it was first made.
        if (view == null) {
            view = inflater.inflate(R.layout.adaptar_distribute, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameTxtVw.setText("Name : " + consumerModels.get(position).getConsumerName());
        holder.addressTxtVw.setText("Address : " + consumerModels.get(position).getAddress());
        holder.meterNoTxtVw.setText("Meter No : " + consumerModels.get(position).getMeterNo());
        return view;
    }

    public class ViewHolder {
        /**
         * Held on the holder, though binding only touches the three text views.
         */
        View itemView;
        TextView nameTxtVw, addressTxtVw, meterNoTxtVw;

        ViewHolder(View itemView) {
            this.itemView = itemView;
            nameTxtVw = (TextView) itemView.findViewById(R.id.nameTxtVw);
            addressTxtVw = (TextView) itemView.findViewById(R.id.addressTxtVw);
            meterNoTxtVw = (TextView) itemView.findViewById(R.id.meterNoTxtVw);
        }
    }
}
