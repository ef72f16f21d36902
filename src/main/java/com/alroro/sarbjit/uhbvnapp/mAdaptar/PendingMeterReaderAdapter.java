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
import com.alroro.sarbjit.uhbvnapp.mActivity.NavigateMeterReaderActivity;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingMeterModel;

import java.util.ArrayList;

/**
 * Works like PendingMeterBillAdapter: it shows book numbers and pending counts from
 * PendingMeterModel entries, but inflates adapter_pending_meter_reader and opens
 * NavigateMeterReaderActivity. The click listener is attached once per ViewHolder and reads the
 * book number from the bookNo TextView when tapped. That means the "book" extra always matches the
 * text onBindViewHolder last put in the row.
 */
public class PendingMeterReaderAdapter extends RecyclerView.Adapter<PendingMeterReaderAdapter.ViewHolder> {
    private Context context;
    private ArrayList<PendingMeterModel> arrayList;

    /**
     * The class is inner so the click handler can reach the adapter's context field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookNo;
        TextView pendingCount;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            bookNo = itemView.findViewById(R.id.book_no);
            pendingCount = itemView.findViewById(R.id.pending_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, NavigateMeterReaderActivity.class);
                    // The string is taken from the TextView at tap time, so it follows the
                    // holder's current binding rather than the position it was created for.
                    intent.putExtra("book", bookNo.getText().toString());
                    context.startActivity(intent);
                }
            });

        }
    }

    public PendingMeterReaderAdapter(Context context, ArrayList<PendingMeterModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pending_meter_reader, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PendingMeterModel pendingModel = arrayList.get(position);
        // Binding here changes both what the row shows and what its listener will send.
        holder.bookNo.setText(pendingModel.getBookNo());
        holder.pendingCount.setText(pendingModel.getPending());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
