/*
 * Binds BinderModel rows into a RecyclerView, one adapter_binder row per model, copying seven
 * model values into text views. The isExceptionReport flag is fixed at construction and, when
 * true, replaces three label texts in every row with "Total Billed", "Mobile No" and "Name" for
 * the exception report variant.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.BinderModel;

import java.util.ArrayList;

public class BinderAdapter extends RecyclerView.Adapter<BinderAdapter.ViewHolder> {
    Context context;
    private ArrayList<BinderModel> models;
    /**
     * Set once in the constructor; when false the labels keep whatever text the layout defines.
     */
    private boolean isExceptionReport=false;

    public BinderAdapter(Context context, ArrayList<BinderModel> models,boolean isExceptionReport) {
        this.context = context;
        this.models = models;
        this.isExceptionReport=isExceptionReport;
    }


    @Override
    public BinderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.adapter_binder, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(BinderAdapter.ViewHolder holder, final int position) {
        // Position indexes straight into the list passed to the constructor, so the list must not
        // shrink without the adapter being notified.
        BinderModel model = models.get(position);
        holder.ofcTxtVw.setText(model.getOfficeCode());
        holder.billTxtVw.setText(model.getBillCycle());
        holder.conTxtVw.setText(model.getTotalConsumer());
        holder.okTxtVw.setText(model.getOK());
        holder.plTxtVw.setText(model.getPlandANT());
        holder.defTxtVw.setText(model.getDefective());
        holder.rntTxtVw.setText(model.getRNT());
        // Labels are changed only when the flag is true and are never reset. Because the flag is
        // the same for every row, recycled rows stay consistent.
        if (isExceptionReport){
            holder.total.setText("Total Billed");
            holder.bill.setText("Mobile No");
            holder.office.setText("Name");
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the constructor's list directly, so later changes to that list show
        // here.
        return models.size();
    }

    /**
     * Looks up all ten text views once per inflated row, so binding never searches the view tree
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView ofcTxtVw, billTxtVw, conTxtVw, okTxtVw, plTxtVw, defTxtVw, rntTxtVw,total,bill,office;

        ViewHolder(View itemView) {
            super(itemView);
            ofcTxtVw = (TextView) itemView.findViewById(R.id.ofcTxtVw);
            billTxtVw = (TextView) itemView.findViewById(R.id.billTxtVw);
            conTxtVw = (TextView) itemView.findViewById(R.id.conTxtVw);
            okTxtVw = (TextView) itemView.findViewById(R.id.okTxtVw);
            plTxtVw = (TextView) itemView.findViewById(R.id.plTxtVw);
            defTxtVw = (TextView) itemView.findViewById(R.id.defTxtVw);
            rntTxtVw = (TextView) itemView.findViewById(R.id.rntTxtVw);
            total = (TextView) itemView.findViewById(R.id.total);
            bill = (TextView) itemView.findViewById(R.id.bill);
            office = (TextView) itemView.findViewById(R.id.office);
        }
    }
}
