/*
 * Shows a grid of meter makes; a tap writes the chosen make onto the ReadingModel from the
 * arguments and opens GUserDetailActivity with that model and the consumer. A GPS tracker starts
 * when the view is first built and stops when the fragment is destroyed.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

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
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;

public class GSelectFragment extends Fragment {

    String[] prgmNameList;

    public GridView gridView2;

    LinearLayout grid1;

    /**
     * These six icons go to the adapter together with the meterList names.
     */
    public static int[] prgmImages2 = {R.mipmap.avon_meter, R.mipmap.genius_meter, R.mipmap.hpl, R.mipmap.landis_gyr, R.mipmap.lt, R.mipmap.secure};

    GPSTracker gpsTracker;

    ReadingModel surveyModel;

    MeterBlankModel consumerModel;

    DatabaseHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_meter_type, container, false);

        prgmNameList = getResources().getStringArray(R.array.meterList);

        grid1 = (LinearLayout) view.findViewById(R.id.grid1);

        gridView2 = (GridView) view.findViewById(R.id.gridView2);

        gridView2.setAdapter(new Custom_gridadapter2(getActivity(), prgmNameList, prgmImages2));

        // onCreateView can run again when the view is rebuilt from the back stack; the null check
        // keeps one tracker per fragment instance, and it is released in onDestroy, not when the
        // view goes.
        if (gpsTracker == null) {

            gpsTracker = new GPSTracker(getActivity());
            gpsTracker.startUsingGPS();
        }

        handler = new DatabaseHandler(getActivity());

        // The arguments must hold consumerModel and surveyData, as GMeterStatusActivity puts them.
        consumerModel = (MeterBlankModel) getArguments().getSerializable("consumerModel");

        surveyModel = (ReadingModel) getArguments().getSerializable("surveyData");

        gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The stored make is the display label at that position, not a code.
                String meterMake = prgmNameList[position];

                surveyModel.setMeterMake(meterMake);

                startActivity(new Intent(getActivity(), GUserDetailActivity.class).putExtra("consumerModel", consumerModel).putExtra("surveyData", surveyModel));

            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
