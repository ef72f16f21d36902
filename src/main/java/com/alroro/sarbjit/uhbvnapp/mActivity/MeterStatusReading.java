/*
 * Lets a reader pick a meter status from a grid and then either asks for a photo or opens a
 * make-selection fragment, depending on that status and on the consumer record passed in. Tapping
 * a cell builds a fresh ReadingModel holding the status code at the same position. With input ID
 * "0", PL is always refused, and MNF/ANT are refused too when the record is downloaded. MNF/ANT
 * and PL otherwise start the camera with request code 101; any other status places
 * SelectMakeFragment or MeterMakeFragment in the container over the grid. The photo comes back in
 * onActivityResult, is stored in the model as Base64 and goes on to MeterReadingActivity.
 * surveyModel and photoUri are kept in the instance state, so they survive the activity being
 * rebuilt while the camera is open.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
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
import com.alroro.sarbjit.uhbvnapp.mFragment.MeterMakeFragment;
import com.alroro.sarbjit.uhbvnapp.mFragment.SelectMakeFragment;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MeterStatusReading extends AppCompatActivity {
    /**
     * Bundle key under which surveyModel is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    String DATA = "surveyData";
    /**
     * Cell icons passed to the grid adapter together with prgmNameList; every cell uses the same
     * meter image.
     */
    public static int[] prgmImages2 = {R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter,
            R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter,R.mipmap.electricity_meter};
    /**
     * prgmNameList gives the labels shown in the grid, and meterExceptionCode gives the codes at
     * the same indices. The click handler reads meterExceptionCode[position], so both resource
     * arrays must stay in the same order and the code array must have an entry for every cell.
     */
    String[] prgmNameList, meterExceptionCode;
    GridView gridView1;
    Context context;
    ReadingModel surveyModel;
    ImageView get_tick;
    LinearLayout linear, select_mtrsts;
    TextView meter_getsts,meter_sts;
    /**
     * The file the camera writes into; set before the camera starts and read again in
     * onActivityResult, which is why it is also saved in the instance state.
     */
    File photoUri;
    FileCompressor mCompressor;
    ReadingConsumerModel consumerModel;
    public static String meter_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_status);
        gridView1 = findViewById(R.id.gridView1);
        meter_getsts = findViewById(R.id.meterStatus);
        meter_sts = findViewById(R.id.meter_sts);
        select_mtrsts = findViewById(R.id.select_mtrsts);
        linear = findViewById(R.id.linear_blank);
        get_tick = findViewById(R.id.get_tick);
        prgmNameList = getResources().getStringArray(R.array.meterStatus);
        meterExceptionCode = getResources().getStringArray(R.array.statusCode);
        context = MeterStatusReading.this;
        surveyModel = new ReadingModel();
        // The caller must supply this extra, because the click handler calls getIsDownload and
        // getInputID on it before doing anything else.
        consumerModel = (ReadingConsumerModel) getIntent().getSerializableExtra("consumerdata");
        mCompressor = new FileCompressor(this);
        // On recreation the saved model and photo file replace the fresh ones, so a photo taken
        // before the rebuild is still processed.
        if (savedInstanceState != null) {
            surveyModel = (ReadingModel) savedInstanceState.getSerializable(DATA);
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }
        // Start on the grid, with the fragment container hidden.
        linear.setVisibility(View.GONE);
        gridView1.setVisibility(View.VISIBLE);
        Custom_gridadapter2 adapter = new Custom_gridadapter2(MeterStatusReading.this, prgmNameList, prgmImages2);
        gridView1.setAdapter(adapter);
        gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // A new model on every tap, so the photo, type or make from an earlier tap never
                // carries over to the new status.
                surveyModel = new ReadingModel();
                surveyModel.setMeterStatus(meterExceptionCode[position]);
                surveyModel.setMeterImage("");

                // A downloaded record ("1") leads to SelectMakeFragment; any other value falls
                // through to the branch that uses MeterMakeFragment.
                if (consumerModel.getIsDownload().equals("1")) {

                    // Input ID "0" is treated as advance reading here. PL, MNF and ANT only show a
                    // dialog and nothing else happens, so no camera and no fragment.
                    if (consumerModel.getInputID().equalsIgnoreCase("0") && surveyModel.getMeterStatus().equalsIgnoreCase("PL"))
                        DialogUtil.showDialogOK("Alert!", "PL Status is not allowed in Advance reading.", context);
                    else if (consumerModel.getInputID().equalsIgnoreCase("0") && (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || surveyModel.getMeterStatus().equalsIgnoreCase("ANT"))) {
                        DialogUtil.showDialogOK("Alert!", "MNF/ANT Status is not allowed in Advance reading.", context);
                    } else if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {
                        if (!consumerModel.getInputID().equalsIgnoreCase("0")) {
                            // These statuses skip the make step, so type is fixed to "0" and make
                            // is left empty before the photo is taken.
                            surveyModel.setMeterType("0");
                            surveyModel.setMeterMake("");
                            try {
                                // captureImage returns the file the camera will fill and starts
                                // the camera with request code 101, which onActivityResult
                                // matches.
                                photoUri = ImageUtil.captureImage(MeterStatusReading.this, 101);

                            } catch (Exception e) {
                                // If the camera cannot be started, only the dialog is shown, and
                                // photoUri keeps whatever value it had before.
                                DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software" +
                                        " and then retry.", context);
                                e.printStackTrace();
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", "PL Status is not allowed in Advance reading.", context);
                        }
                    } else if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || (surveyModel.getMeterStatus().equalsIgnoreCase("ANT"))) {
                        surveyModel.setMeterType("0");
                        surveyModel.setMeterMake("");
                        try {
                            photoUri = ImageUtil.captureImage(MeterStatusReading.this, 101);

                        } catch (Exception e) {
                            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software" +
                                    " and then retry.", context);
                            e.printStackTrace();
                        }
                    } else {
                        // Every other status swaps the grid for the container and hands the model
                        // and consumer to the fragment under "surveyData" and "consumerModel".
                        linear.setVisibility(View.VISIBLE);
                        gridView1.setVisibility(View.GONE);
                        Fragment fragment = new SelectMakeFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("surveyData", surveyModel);
                        args.putSerializable("consumerModel", consumerModel);
                        fragment.setArguments(args);
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.linear_blank, fragment);
                        // Putting the fragment on the back stack is what lets onBackPressed see a
                        // count above zero and return to the grid instead of finishing.
                        transaction.addToBackStack(null);
                        // Allowing state loss keeps the commit from throwing if the activity state
                        // has already been saved.
                        transaction.commitAllowingStateLoss();
                    }

                } else {


                    // For a record that is not downloaded, MNF/ANT go to the camera whatever the
                    // input ID is, while PL still needs an input ID other than "0".
                    if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || (surveyModel.getMeterStatus().equalsIgnoreCase("ANT"))) {
                        surveyModel.setMeterType("0");
                        surveyModel.setMeterMake("");
                        try {
                            photoUri = ImageUtil.captureImage(MeterStatusReading.this, 101);
                        } catch (Exception e) {
                            DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software" +
                                    " and then retry.", context);
                            e.printStackTrace();
                        }
                    } else if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {
                        if (!consumerModel.getInputID().equalsIgnoreCase("0")) {
                            surveyModel.setMeterType("0");
                            surveyModel.setMeterMake("");
                            try {
                                photoUri = ImageUtil.captureImage(MeterStatusReading.this, 101);


                            } catch (Exception e) {
                                DialogUtil.showDialogOK("Alert!", "Please turn ON Permissions to access Phone Camera and stop Security/Antivirues Software" +
                                        " and then retry.", context);
                                e.printStackTrace();
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", "PL Status is not allowed in Advance reading.", context);
                        }
                    } else {

                        linear.setVisibility(View.VISIBLE);
                        gridView1.setVisibility(View.GONE);
                        // The same container and back-stack flow as above, but with
                        // MeterMakeFragment.
                        Fragment fragment = new MeterMakeFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("surveyData", surveyModel);
                        args.putSerializable("consumerModel", consumerModel);
                        fragment.setArguments(args);
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction transaction = manager.beginTransaction();
                        transaction.replace(R.id.linear_blank, fragment);
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });

        // Tapping the status header resets the screen. It pops the fragment, removes whatever
        // remains in the container, restores the heading text and rebuilds the grid adapter.
        meter_getsts.setOnClickListener((View v) -> {
            getSupportFragmentManager().popBackStack();
            select_mtrsts.setVisibility(View.GONE);
            meter_sts.setText(getString(R.string.meter_sts));
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.linear_blank)).commit();

            gridView1.setVisibility(View.VISIBLE);
            Custom_gridadapter2 adapter1 = new Custom_gridadapter2(context, prgmNameList, prgmImages2);
            gridView1.setAdapter(adapter1);

            linear.setVisibility(View.GONE);
            meter_getsts.setVisibility(View.GONE);

        });

        // The tick button performs the same reset as the status header.
        get_tick.setOnClickListener((View v) -> {
            getSupportFragmentManager().popBackStack();
            select_mtrsts.setVisibility(View.GONE);
            meter_sts.setText(getString(R.string.meter_sts));
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.linear_blank)).commit();

            gridView1.setVisibility(View.VISIBLE);
            Custom_gridadapter2 adapter12 = new Custom_gridadapter2(context, prgmNameList, prgmImages2);
            gridView1.setAdapter(adapter12);
            linear.setVisibility(View.GONE);
            meter_getsts.setVisibility(View.GONE);

        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are saved only when set; onCreate casts whatever it finds under these keys.
        if (surveyModel != null)
            outState.putSerializable(DATA, surveyModel);
        if (photoUri != null)
            outState.putSerializable("photoUri", photoUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // While a fragment sits on the back stack, Back repeats the header reset and stays on this
        // screen. Only an empty back stack finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            select_mtrsts.setVisibility(View.GONE);
            meter_sts.setText(getString(R.string.meter_sts));
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.linear_blank)).commit();

            gridView1.setVisibility(View.VISIBLE);
            Custom_gridadapter2 adapter11 = new Custom_gridadapter2(context, prgmNameList, prgmImages2);
            gridView1.setAdapter(adapter11);

            linear.setVisibility(View.GONE);
            meter_getsts.setVisibility(View.GONE);

        } else
            finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the photo taken for a status without a make step. Request 100 is used by
        // the fragments.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // The compressed file replaces photoUri, so the original capture is no longer
                    // referenced.
                    photoUri = mCompressor.compressToFile(photoUri);
                    String filePath = photoUri.getPath();
                    Bitmap bitmap = null;
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(filePath);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The file is decoded to a bitmap and re-encoded as JPEG at quality 80.
                    // Base64.DEFAULT inserts line breaks into the text stored as the photo.
                    bitmap = BitmapFactory.decodeStream(fis);
                    if (fis != null)
                        fis.close();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] byte_arr = stream.toByteArray();
                    String image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
                    surveyModel.setPhoto(image_str);


                    // MNF, ANT and RNT go straight to MeterReadingActivity. PL also sets the
                    // outside flag to "0" first, and any other status launches nothing.
                    if (surveyModel.getMeterStatus().equalsIgnoreCase("MNF") || (surveyModel.getMeterStatus().equalsIgnoreCase("ANT")) || surveyModel.getMeterStatus().equalsIgnoreCase("RNT")) {

                        startActivity(new Intent(context, MeterReadingActivity.class).putExtra("surveyData", surveyModel).putExtra("consumerModel", consumerModel));


                    } else if (surveyModel.getMeterStatus().equalsIgnoreCase("PL")) {
                        surveyModel.setIsMeterOutside("0");
                        startActivity(new Intent(context, MeterReadingActivity.class).putExtra("surveyData", surveyModel).putExtra("consumerModel", consumerModel));
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture drops the file reference, so a later result cannot reuse it.
                photoUri = null;
                DialogUtil.showToast("Image Capture Cancelled", context);
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful request 100 is forwarded to every fragment in the manager, since a
                // fragment started it and handles the result itself.
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                photoUri = null;
                DialogUtil.showToast("Image Capture Cancelled", context);
            }
        }
    }
}
