/*
 * Shows a grid of meter makes and, when one is tapped, records that make in the reading model
 * passed to this fragment and opens UserDetailActivity with the consumer and reading models. The
 * fragment's arguments must carry "consumerModel" and "surveyData". GPS tracking starts when the
 * view is created and stops when the fragment is destroyed.
 */
package com.alroro.sarbjit.uhbvnapp.mFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.Custom_gridadapter2;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mLocation.GPSTracker;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mMriFlow.UserDetailActivity;

public class SelectMakeFragment extends Fragment {
    /**
     * Grid images, handed to the adapter together with the meterList names; a tapped position is
     * looked up only in the name array.
     */
    public static int[] prgmImages2 = {
            R.mipmap.avon_meter,
            R.mipmap.genius_meter,
            R.mipmap.hpl,
            R.mipmap.landis_gyr,
            R.mipmap.lt,
            R.mipmap.secure

    };
    public GridView gridView2;
    GPSTracker gpsTracker;
    DatabaseHandler handler;
    ReadingConsumerModel consumerModel;
    LinearLayout grid1;
    String[] prgmNameList;
    ReadingModel surveyModel;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_meter_type, viewGroup, false);
        // The tapped grid position indexes this array directly, so the resource's order must match
        // the order of the grid items.
        this.prgmNameList = getResources().getStringArray(R.array.meterList);
        this.grid1 = (LinearLayout) rootView.findViewById(R.id.grid1);
        this.gridView2 = (GridView) rootView.findViewById(R.id.gridView2);
        this.gridView2.setAdapter(new Custom_gridadapter2(getActivity(), this.prgmNameList, this.prgmImages2));
        // The null check keeps a tracker that already exists when the view is created again, so
        // GPS is started once per fragment instance.
        if (this.gpsTracker == null) {
            this.gpsTracker = new GPSTracker(getActivity());
            this.gpsTracker.startUsingGPS();
        }
        this.handler = new DatabaseHandler(getActivity());
        // getArguments() must not be null here, or this line throws a NullPointerException.
        this.consumerModel = (ReadingConsumerModel) getArguments().getSerializable("consumerModel");
        this.surveyModel = (ReadingModel) getArguments().getSerializable("surveyData");
        this.gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String meterMake = SelectMakeFragment.this.prgmNameList[i];
                // The make's display name is written into the same ReadingModel taken from the
                // arguments, which is then passed on.
                SelectMakeFragment.this.surveyModel.setMeterMake(meterMake);
                SelectMakeFragment.this.startActivity(new Intent(SelectMakeFragment.this.getActivity(), UserDetailActivity.class)
                        .putExtra("consumerModel", SelectMakeFragment.this.consumerModel)
                        .putExtra("surveyData", SelectMakeFragment.this.surveyModel));
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with startUsingGPS in onCreateView; the null check covers a fragment destroyed
        // before any view was created.
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
