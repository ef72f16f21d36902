/*
 * Feeds a grid from two parallel arrays, with names[i] as the text and images[i] as the drawable
 * resource of cell i. getView reuses recycled cells through a ViewHolder kept in each view's tag.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.sarbjit.uhbvnapp.R;

/**
 * Grid of choices (meter statuses, meter makes): each cell shows its image above its name.
 */
public class Custom_gridadapter2 extends BaseAdapter {
    private Context context;
    private String[] names;
    private int[] images;
    private LayoutInflater inflater;

    public Custom_gridadapter2(Context context, String[] names, int[] images) {
        this.context = context;
        this.names = names;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The names array alone sets the cell count; images may be shorter.
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when no recycled one is given, and its holder is stored in the
        // tag so later reuse skips the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_single, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameTxtVw.setText(names[position]);
        // A cell beyond the end of images has its image cleared, so a recycled cell never keeps
        // its old picture; for example, 5 names and 3 images leave cells 3 and 4 without an image.
        if (position < images.length) {
            holder.gridImgVw.setImageResource(images[position]);
        } else {
            holder.gridImgVw.setImageDrawable(null);
        }
        return view;
    }

    public class ViewHolder {
        ImageView gridImgVw;
        TextView nameTxtVw;

        ViewHolder(View itemView) {
            gridImgVw = (ImageView) itemView.findViewById(R.id.gridImgVw);
            nameTxtVw = (TextView) itemView.findViewById(R.id.nameTxtVw);
        }
    }
}
