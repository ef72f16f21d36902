/*
 * Lets the reader pick a meter status from a grid, builds a fresh ReadingModel for the consumer
 * passed in the intent, and routes on the status code and the consumer's advance and download
 * flags. PL, MNF and ANT open the camera with request code 101, unless they are blocked for
 * advance consumers. onActivityResult then compresses the photo, stores it as Base64 on the model
 * and opens GMeterReadingActivity. Other statuses swap a meter type or make fragment into the
 * linear_blank container and change the header. A tap on the status label, a tap on the tick and
 * the back key all run the same reset back to the grid. surveyModel and photoUri carry state from
 * the tap handler to the camera result, so both are saved across recreation.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.Custom_gridadapter2;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class GMeterStatusActivity extends AppCompatActivity {

    /**
     * meter_getsts shows the chosen status name and is tapped to go back; meter_sts is the header
     * title, switched between the status prompt and the meter type prompt.
     */
    TextView meter_getsts, meter_sts;
    GridView gridView1;
    LinearLayout select_mtrsts, linear;
    ImageView get_tick;
    Context context;
    /**
     * These are parallel arrays indexed by grid position: prgmNameList holds the labels shown and
     * meterExceptionCode the code stored on the reading, so both resource arrays must list their
     * entries in the same order.
     */
    String[] prgmNameList, meterExceptionCode;

    /**
     * Holds one icon per grid cell, all the same drawable, eleven entries in all, handed to the
     * adapter along with prgmNameList.
     */
    public static int[] prgmImages2 = {R.mipmap.electricity_meter, R.mipmap.electricity_meter, R.mipmap.electricity_meter,
            R.mipmap.electricity_meter, R.mipmap.electricity_meter, R.mipmap.electricity_meter,
            R.mipmap.electricity_meter, R.mipmap.electricity_meter,
            R.mipmap.electricity_meter, R.mipmap.electricity_meter, R.mipmap.electricity_meter

    };
    /**
     * Holds the display name of the last status that opened a type or make fragment; the camera
     * branches leave it unchanged.
     */
    public static String meter_status;


    /**
     * The reading being built; it is replaced on every grid tap, then either completed by the
     * camera result or passed in the fragment arguments.
     */
    ReadingModel surveyModel;
    MeterBlankModel consumerModel;
    FileCompressor mCompressor;
    /**
     * The file the camera writes to for request 101; it is replaced by the compressed file once
     * the photo comes back.
     */
    File photoUri;
    /**
     * This is the saved-state key for surveyModel; the same string is the key used when the model
     * is passed to fragments and activities.
     */
    String DATA = "surveyData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_status);

        gridView1 = (GridView) findViewById(R.id.gridView1);
        meter_getsts = (TextView) findViewById(R.id.meterStatus);
        meter_sts = (TextView) findViewById(R.id.meter_sts);
        select_mtrsts = (LinearLayout) findViewById(R.id.select_mtrsts);
        linear = (LinearLayout) findViewById(R.id.linear_blank);
        get_tick = (ImageView) findViewById(R.id.get_tick);


        prgmNameList = getResources().getStringArray(R.array.meterStatus1);
        meterExceptionCode=getResources().getStringArray(R.array.statusCode1);

        context = this;

        mCompressor = new FileCompressor(this);

        surveyModel = new ReadingModel();

        // This consumer record from the caller is read on every tap; isAdvance must be present
        // because equalsIgnoreCase is called on it directly, while isDownload is checked for null.
        consumerModel = (MeterBlankModel) getIntent().getSerializableExtra("consumerdata");

        // After recreation, such as while the camera is open, restore the reading and the target
        // file so that onActivityResult, which runs after onCreate, still has them.
        if (savedInstanceState != null) {
            surveyModel = (ReadingModel) savedInstanceState.getSerializable(DATA);
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }

        // Start in status-picking mode, with the grid shown and the fragment container hidden.
        linear.setVisibility(View.GONE);
        gridView1.setVisibility(View.VISIBLE);
        gridView1.setAdapter(new Custom_gridadapter2(GMeterStatusActivity.this, prgmNameList, prgmImages2));
        // A tap on the selected status label returns to the status grid; it runs the same reset as
        // the tick and onBackPressed.
        meter_getsts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // popBackStack only schedules the pop, so the fragment in linear_blank is still
                // found below and is removed explicitly.
                getSupportFragmentManager().popBackStack();

                select_mtrsts.setVisibility(View.GONE);

                meter_sts.setText(getString(R.string.meter_sts));

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.linear_blank);
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                gridView1.setVisibility(View.VISIBLE);
                gridView1.setAdapter(new Custom_gridadapter2(context, prgmNameList, prgmImages2));
                linear.setVisibility(View.GONE);
                meter_getsts.setVisibility(View.GONE);
            }
        });

        // The tick icon performs the same reset as the status label.
        get_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSupportFragmentManager().popBackStack();

                select_mtrsts.setVisibility(View.GONE);

                meter_sts.setText(getString(R.string.meter_sts));

                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.linear_blank);
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                gridView1.setVisibility(View.VISIBLE);
                gridView1.setAdapter(new Custom_gridadapter2(context, prgmNameList, prgmImages2));
                linear.setVisibility(View.GONE);
                meter_getsts.setVisibility(View.GONE);
            }
        });


        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Each tap starts a new model, so values from an earlier choice, such as a meter
                // make or photo, do not carry over.
                surveyModel = new ReadingModel();

                surveyModel.setAccountID(consumerModel.getAccountID());

                surveyModel.setIsAdvance(consumerModel.getIsAdvance());

                // The position indexes meterExceptionCode, so the model stores the status code
                // while the grid shows the label from prgmNameList.
                surveyModel.setMeterStatus(meterExceptionCode[position]);

                surveyModel.setMeterImage("");

                // Advance consumers (isAdvance "1") cannot take PL, MNF or ANT: only an alert is
                // shown and the grid stays up.
                if (consumerModel.getIsAdvance().equalsIgnoreCase("1") && surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {
                    DialogUtil.showDialogOK("Alert!", "PL Status is not allowed in Advance SBM.", context);
                } else if (consumerModel.getIsAdvance().equalsIgnoreCase("1") && (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || surveyModel.getMeterStatus().equalsIgnoreCase("ANT"))) {
                    DialogUtil.showDialogOK("Alert!", "MNF/ANT Status is not allowed in Advance SBM.", context);
                } else if (consumerModel.getIsDownload() != null && consumerModel.getIsDownload().equalsIgnoreCase("1")) {

                    // For downloaded consumers, PL, MNF and ANT need a photo; any other status
                    // opens GSelectFragment to pick the meter make.
                    if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {

                        // With no meter to describe, the type is "0" and the make is blank before
                        // the photo is taken.
                        surveyModel.setMeterType("0");

                        surveyModel.setMeterMake("");

                        try {
                            // onActivityResult matches request code 101; the returned File is
                            // where the camera writes.
                            photoUri = ImageUtil.captureImage(GMeterStatusActivity.this, 101);
                        } catch (Exception e) {
                            // Any exception while starting the capture only shows an alert; the
                            // new model keeps its status and has no photo.
                            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", context);
                            e.printStackTrace();
                        }
                    } else {
                        if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || surveyModel.getMeterStatus().equalsIgnoreCase("ANT")) {

                            surveyModel.setMeterType("0");

                            surveyModel.setMeterMake("");

                            try {
                                photoUri = ImageUtil.captureImage(GMeterStatusActivity.this, 101);
                            } catch (Exception e) {
                                DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", context);
                                e.printStackTrace();
                            }
                        } else {

                            // For other statuses, switch the header to meter-type mode and put
                            // GSelectFragment into the container.
                            meter_status = prgmNameList[position];

                            meter_getsts.setVisibility(View.VISIBLE);
                            meter_getsts.setText(meter_status);
                            meter_getsts.setGravity(Gravity.RIGHT);
                            meter_sts.setText(getString(R.string.mtr_type));
                            gridView1.setVisibility(View.GONE);
                            linear.setVisibility(View.VISIBLE);
                            select_mtrsts.setVisibility(View.VISIBLE);

                            Fragment selectFragment = new GSelectFragment();

                            Bundle b = new Bundle();

                            // The keys surveyData and consumerModel are the ones GSelectFragment
                            // reads from its arguments.
                            b.putSerializable("surveyData", surveyModel);

                            b.putSerializable("consumerModel", consumerModel);

                            selectFragment.setArguments(b);

                            FragmentManager fragmentManager = getSupportFragmentManager();

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.linear_blank, selectFragment);

                            // The transaction goes on the back stack so that onBackPressed sees a
                            // count above zero and resets the screen instead of finishing.
                            fragmentTransaction.addToBackStack(null);

                            // commitAllowingStateLoss lets the swap go through even after state
                            // has been saved, though it is then lost if the activity is recreated.
                            fragmentTransaction.commitAllowingStateLoss();

                        }

                    }

                } else {
                    // Consumers that are not downloaded (isDownload null or not "1") follow the
                    // same photo rule for MNF, ANT and PL, but other statuses get
                    // GMeterMakeFragment instead of GSelectFragment.
                    if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || surveyModel.getMeterStatus().equalsIgnoreCase("ANT")) {

                        surveyModel.setMeterType("0");

                        surveyModel.setMeterMake("");

                        try {
                            photoUri = ImageUtil.captureImage(GMeterStatusActivity.this, 101);
                        } catch (Exception e) {
                            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", context);
                            e.printStackTrace();
                        }

                    } else {

                        if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {

                            surveyModel.setMeterType("0");

                            surveyModel.setMeterMake("");

                            try {
                                photoUri = ImageUtil.captureImage(GMeterStatusActivity.this, 101);
                            } catch (Exception e) {
                                DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software and then retry.", context);
                                e.printStackTrace();
                            }
                        } else {
                            meter_status = prgmNameList[position];

                            meter_getsts.setVisibility(View.VISIBLE);
                            meter_getsts.setText(meter_status);
                            meter_getsts.setGravity(Gravity.RIGHT);
                            meter_sts.setText(getString(R.string.mtr_type));
                            gridView1.setVisibility(View.GONE);
                            linear.setVisibility(View.VISIBLE);
                            select_mtrsts.setVisibility(View.VISIBLE);

                            // This fragment gets the same two arguments as GSelectFragment in the
                            // downloaded branch.
                            Fragment selectFragment = new GMeterMakeFragment();

                            Bundle b = new Bundle();

                            b.putSerializable("surveyData", surveyModel);

                            b.putSerializable("consumerModel", consumerModel);

                            selectFragment.setArguments(b);

                            FragmentManager fragmentManager = getSupportFragmentManager();

                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                            fragmentTransaction.replace(R.id.linear_blank, selectFragment);

                            fragmentTransaction.addToBackStack(null);

                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                }


            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keep the current reading across activity recreation

        if (surveyModel != null) {
            // It is saved under DATA, the key onCreate reads back.
            outState.putSerializable(DATA, surveyModel);
        }

        if (photoUri != null) {
            outState.putSerializable("photoUri", photoUri);
        }

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);


    }

    @Override
    public void onBackPressed() {

        // While a type or make fragment is showing, back returns to the status grid; with none,
        // the activity closes.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

            select_mtrsts.setVisibility(View.GONE);

            meter_sts.setText(getString(R.string.meter_sts));

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.linear_blank);
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            gridView1.setVisibility(View.VISIBLE);
            gridView1.setAdapter(new Custom_gridadapter2(context, prgmNameList, prgmImages2));
            linear.setVisibility(View.GONE);
            meter_getsts.setVisibility(View.GONE);

        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        String selectedImagePath;

        Bitmap bm = null;

        FileInputStream fileStream = null;

        // Code 101 is the status photo started from the grid; code 100 is passed on to the
        // fragments.
        if (requestCode == 101) {

            if (resultCode == RESULT_OK) {

                try {
                    // The raw file is replaced with a compressed copy; if compression throws,
                    // photoUri keeps the original file and the steps below use that.
                    photoUri = mCompressor.compressToFile(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                selectedImagePath = photoUri.getPath();

                try {
                    fileStream = new FileInputStream(selectedImagePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                bm = BitmapFactory.decodeStream(fileStream);

                if (fileStream != null) {
                    try {
                        fileStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // The photo is decoded and re-encoded as JPEG at quality 80, then Base64-encoded
                // with DEFAULT flags, which adds line breaks, so it can be stored as text on the
                // model.
                bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                byte[] b = baos.toByteArray();

                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

                surveyModel.setPhoto(encodedImage);

                // MNF, ANT and RNT go straight to reading entry; PL also sets isMeterOutside to
                // "0"; any other status stores the photo but opens nothing.
                if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || surveyModel.getMeterStatus().equalsIgnoreCase("ANT") || surveyModel.getMeterStatus().equalsIgnoreCase("RNT")) {
                    startActivity(new Intent(context, GMeterReadingActivity.class).putExtra("surveyData",surveyModel).putExtra("consumerModel",consumerModel));
                } else if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {
                    surveyModel.setIsMeterOutside("0");
                    startActivity(new Intent(context, GMeterReadingActivity.class).putExtra("surveyData",surveyModel).putExtra("consumerModel",consumerModel));
                }

            } else if (resultCode == RESULT_CANCELED) {

                // On cancel the target file is dropped; the model keeps the chosen status and has
                // no photo.
                photoUri = null;

                DialogUtil.showToast("Image Capture Cancelled", context);
            }

        } else if (requestCode == 100) {

            if (resultCode == RESULT_OK) {
                // Results for request 100 are passed to every fragment attached to this manager,
                // but only when the result is RESULT_OK.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment mFragment : fragments) {
                    mFragment.onActivityResult(requestCode, resultCode, intent);
                }

            } else if (resultCode == RESULT_CANCELED) {

                photoUri = null;

                DialogUtil.showToast("Image Capture Cancelled", context);
            }

        }

    }
}
