/*
 * RecyclerView adapter that lists consumers from a list of NavigateMeterModel rows and starts
 * turn-by-turn navigation to the tapped consumer's coordinates. onCreateViewHolder inflates a row,
 * and the ViewHolder finds its four text views and sets its click listener once. onBindViewHolder
 * refills the text each time a row is reused. A tap looks up the holder's current adapter position
 * in the same list and hands that row's Lat/Lng strings to navigate. navigate builds a
 * google.navigation URI, reuses the Maps launch intent when there is one, and shows a toast when
 * no app can open it.
 */
package com.alroro.sarbjit.uhbvnapp.mAdaptar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.NavigateMeterModel;

import java.util.ArrayList;

/**
 * One row a consumer of the chosen book; tapping a row starts Google Maps navigation to the
 * consumer's Lat/Lng.
 */
public class NavigateMeterReaderAdapter extends RecyclerView.Adapter<NavigateMeterReaderAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor stores the caller's list itself, not a copy, so the caller must notify this
     * adapter after changing it, or clicks and binds can read stale or missing positions.
     */
    private ArrayList<NavigateMeterModel> arrayList;

    public NavigateMeterReaderAdapter(Context context, ArrayList<NavigateMeterModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookTxtVw, nameTxtVw, accountTxtVw, addressTxtVw;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            bookTxtVw = itemView.findViewById(R.id.navigate_bookTxtVw);
            nameTxtVw = itemView.findViewById(R.id.navigate_nameTxtVw);
            accountTxtVw = itemView.findViewById(R.id.navigate_accountTxtVw);
            addressTxtVw = itemView.findViewById(R.id.navigate_addressTxtVw);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while a row is being removed or a layout
                    // is pending; the guard keeps get(-1) from being called.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        NavigateMeterModel model = arrayList.get(position);
                        // The coordinates go into the URI as the strings stored in the model, e.g.
                        // "28.6" and "77.2" give "google.navigation:q=28.6,77.2".
                        navigate(model.getLat(), model.getLng());
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_navigate_meter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NavigateMeterModel model = arrayList.get(position);
        holder.bookTxtVw.setText(model.getBookNo());
        holder.nameTxtVw.setText(model.getName());
        holder.accountTxtVw.setText(model.getAccountNo());
        holder.addressTxtVw.setText(model.getAddress());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    // Same intent as NavigateSearchActivity: the Maps app opened on a google.navigation URI.
    private void navigate(String lat, String lng) {
        String geoLoc = "google.navigation:q=" + lat + "," + lng;
        PackageManager packageManager = context.getPackageManager();
        // Null when that package is not installed or has no launcher activity.
        Intent i = packageManager.getLaunchIntentForPackage("com.google.android.apps.maps");
        if (i == null) {
            // Maps has no launcher entry on this phone: let any app that handles the URI take it.
            i = new Intent();
        }
        // Replacing action and data turns the launch intent into a view of the navigation URI
        // while keeping its package, so Maps is the app asked to handle it.
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(geoLoc));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws instead of opening the screen.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Thrown when no installed app can handle the URI; the user gets a short toast and the
        // list stays open.
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.adapter_navigate_meter_no_maps, Toast.LENGTH_SHORT).show();
        }
    }
}
