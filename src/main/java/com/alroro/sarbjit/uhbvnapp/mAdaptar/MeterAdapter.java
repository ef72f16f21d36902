/*
 * Feeds a list widget with one row per MeterModel, showing the meter number and a photo loaded by
 * Glide. getView inflates a row only when it is given no recycled view, and keeps the row's child
 * views in a ViewHolder stored as the view's tag. On every call it binds the text, the image and
 * both click handlers for the given position again. One button turns the photo by 90 degrees per
 * tap; the other opens ImageActivity with the whole model.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.ImageActivity;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterModel;

import java.util.ArrayList;

public class MeterAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MeterModel> models;

    public MeterAdapter(Context context, ArrayList<MeterModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions, so they change when items are inserted or removed.
        return position;
    }

    public class ViewHolder {

        TextView meterNoTxtVw;
        public FrameLayout background;
        ImageView cardImage, rotateImageVw, viewImageVw;

        public ViewHolder(View itemView) {
            meterNoTxtVw = itemView.findViewById(R.id.meterNoTxtVw);
            background = itemView.findViewById(R.id.background);
            cardImage = itemView.findViewById(R.id.cardImage);
            rotateImageVw = itemView.findViewById(R.id.rotateImageVw);
            viewImageVw = itemView.findViewById(R.id.viewImageVw);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meter_adapter, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is stored as the tag so a recycled view can skip the findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            // A rotation set by the rotate button stays on the ImageView, so a reused row is set
            // back to 0 before it shows another meter's photo.
            viewHolder.cardImage.setRotation(0f);
        }
        viewHolder.meterNoTxtVw.setText(models.get(position).getMeterNo());
        // Glide loads the image asynchronously. Loading into the same ImageView replaces any load
        // still pending from the row's earlier position.
        Glide.with(context).load(models.get(position).getMeterNoImage()).into(viewHolder.cardImage);

        // The listeners are replaced on each call so they use this call's holder and position, not
        // those from the view's first use.
        viewHolder.rotateImageVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float rotationValue = viewHolder.cardImage.getRotation();
                // Each tap adds 90 degrees without wrapping: 0, 90, 180, 270, then 360, which
                // looks the same as 0.
                viewHolder.cardImage.setRotation(rotationValue + 90f);
            }
        });
        viewHolder.viewImageVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MeterModel model = models.get(position);
                context.startActivity(new Intent(context, ImageActivity.class).putExtra("data", model).putExtra("meterImg", true));
            }
        });
        return convertView;
    }
}
