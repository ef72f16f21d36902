/*
 * Collects a meter number, a photo of the meter and whether the meter is inside or outside, writes
 * them onto a ReadingModel taken from the intent or saved state, then swaps its form for a
 * follow-up fragment. Tapping the image starts a capture with request code 101. onActivityResult
 * compresses that file, re-encodes it as Base64 JPEG into the model and shows the preview. Submit
 * runs validate, then hosts GSelectFragment or GMeterMakeFragment in linear_blank, and back
 * navigation reverses that swap. Results for request code 100 are passed on to the hosted
 * fragments.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alroro.sarbjit.uhbvnapp.R;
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

public class GMeterImageActivity extends AppCompatActivity {
    EditText meterEdtVw;
    MeterBlankModel consumerModel;
    ImageView meter_imgVw;
    TextView validate_btnSubmit;
    /**
     * File the camera writes to; null means no photo yet, and validate rejects that.
     */
    File photoUri;
    Context context;
    ReadingModel readingModel;
    LinearLayout linear, meterImageLayout;
    boolean  meterNoBoolean=false;
    /**
     * "1" for outside, "0" for inside, "" when nothing is selected; validate rejects "".
     */
    String meterOutside = "";
    String ba1;
    FileCompressor mCompressor;
    RadioGroup meter_location_radio_grp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_image);

        meterImageLayout = findViewById(R.id.meterImageLayout);
        linear = (LinearLayout) findViewById(R.id.linear_blank);

        mCompressor = new FileCompressor(this);
        // Restores the capture path after the activity is recreated, for example while the camera
        // app is in front, so onActivityResult and validate still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("photoUri") != null) {
            photoUri = new File(savedInstanceState.getString("photoUri"));
        }
        meter_location_radio_grp =findViewById(R.id.meter_location_radio_grp);
        meter_location_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the two radios leaves the location empty, which blocks
                // submit.
                if (checkedId == R.id.outside_radio) {
                    meterOutside = "1";
                } else if (checkedId == R.id.inside_radio) {
                    meterOutside = "0";
                } else {
                    meterOutside = "";
                }
            }
        });


        meterEdtVw = (EditText) findViewById(R.id.meterEdtVw);
        meter_imgVw = (ImageView) findViewById(R.id.meter_imgVw);
        validate_btnSubmit = (TextView) findViewById(R.id.validate_btnSubmit);
        context = this;
        Intent intent = getIntent();
        readingModel = (ReadingModel) intent.getSerializableExtra("surveyData");
        // The saved copy wins over the intent's, so values already written, such as the encoded
        // meter image, survive recreation.
        if (savedInstanceState != null && savedInstanceState.getSerializable("surveyData") != null) {
            readingModel = (ReadingModel) savedInstanceState.getSerializable("surveyData");
        }

        consumerModel = (MeterBlankModel) getIntent().getSerializableExtra("consumerModel");
        meter_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is assigned before any result arrives; a cancelled capture clears it
                // again in onActivityResult.
                photoUri = ImageUtil.captureImage(GMeterImageActivity.this, 101);

            }
        });

        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // Only the trimmed number is stored, so "  123 " is saved as "123".
                    readingModel.setMeterNo(meterEdtVw.getText().toString().trim());
                    meterEdtVw.clearFocus();
                    readingModel.setIsMeterOutside(meterOutside);
                        // Hides the form and shows the fragment container; onBackPressed restores
                        // this pair when it pops the fragment.
                        meterImageLayout.setVisibility(View.GONE);
                        linear.setVisibility(View.VISIBLE);

                        // A consumer marked "1" goes to GSelectFragment, any other value to
                        // GMeterMakeFragment, and each gets the same two models as arguments.
                        if (consumerModel.getIsDownload().equals("1")) {
                            GSelectFragment fragment = new GSelectFragment();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("surveyData", readingModel);
                            bundle.putSerializable("consumerModel", consumerModel);
                            fragment.setArguments(bundle);

                            FragmentManager fragmentManager= getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.linear_blank, fragment);
                            // The back stack entry is what onBackPressed counts to tell whether a
                            // fragment is showing.
                            ft.addToBackStack(null);
                            // Allows the commit even after onSaveInstanceState has run, accepting
                            // that the transaction may be lost if the activity is restored.
                            ft.commitAllowingStateLoss();
                        } else {
                            GMeterMakeFragment fragment = new GMeterMakeFragment();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("surveyData", readingModel);
                            bundle.putSerializable("consumerModel", consumerModel);
                            fragment.setArguments(bundle);

                            FragmentManager fragmentManager= getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.replace(R.id.linear_blank, fragment);
                            ft.addToBackStack(null);
                            ft.commitAllowingStateLoss();
                        }


                }

            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the reading and the photo path are saved; consumerModel is read again from the
        // intent on recreation.
        outState.putSerializable("surveyData", readingModel);
        if (photoUri != null) {
            outState.putString("photoUri", photoUri.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        // A count above zero means a fragment covers the form, so back pops it and shows the form
        // again instead of closing the activity.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        if (count > 0) {
            getSupportFragmentManager().popBackStack();
            linear.setVisibility(View.GONE);
            meterImageLayout.setVisibility(View.VISIBLE);

        } else {
            finish();
        }

    }
    /**
     * Asks the user to confirm a meter number against the consumer's previous one. Yes keeps the
     * typed number on the model and sets meterNoBoolean. No puts the previous number back into
     * both the field and the model and refocuses the field.
     */
    private void meterChangeDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GMeterImageActivity.this);

        alertDialogBuilder.setTitle("Info");
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);

        alertDialogBuilder.setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\n" + "Current Meter no : " + meterEdtVw.getText().toString() + "\n" + "Please confirm that Meter No you entered is Correct?");
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        readingModel.setMeterNo(meterEdtVw.getText().toString());
                        meterNoBoolean = true;
                        meterEdtVw.clearFocus();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        meterEdtVw.setText("");
                        meterNoBoolean = false;
                        meterEdtVw.setText(consumerModel.getMeterNo());
                        readingModel.setMeterNo(consumerModel.getMeterNo());
                        meterEdtVw.requestFocus();
                    }
                });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Checks run in order (meter number, then photo, then location) and only the first failure is
     * reported. An empty number with no photo shows just the field error.
     */
    private boolean validate() {
        if (meterEdtVw.getText().toString().trim().length() == 0) {
            meterEdtVw.setError("Please provide Meter No.");
            meterEdtVw.requestFocus();
            return false;
        } else if (photoUri == null) {
            DialogUtil.showDialogOK("Alert!", "Please Capture Image of Meter", context);
            return false;
        }else if(meterOutside.equalsIgnoreCase("")){
            DialogUtil.showToast("Please select Meter Location",GMeterImageActivity.this);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is checked only after RESULT_OK, so the inner cancelled branch under
        // code 100 is reached only through the outer else.
        if (resultCode == RESULT_OK ) {
            if (requestCode == 101 ) {

                try {
                    // On an IOException photoUri keeps the uncompressed original, which is then
                    // decoded below.
                    photoUri = mCompressor.compressToFile(photoUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // If the file cannot be opened, stream stays null and is passed to decodeStream as
                // is.
                String filePath = photoUri.getPath();
                FileInputStream stream = null;
                try {
                    stream = new FileInputStream(filePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                Bitmap bmp = BitmapFactory.decodeStream(stream);
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 80 whatever the source format was; Base64.DEFAULT
                // inserts line breaks into the encoded text.
                bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                byte[] imageBytes = baos.toByteArray();
                String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                // The model holds the image as text, so the bitmap itself is used only for the
                // preview.
                readingModel.setMeterImage(encodedImage);

                meter_imgVw.setImageBitmap(bmp);
            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    // pass the result on to the hosted fragments
                    List<Fragment> fragments = getSupportFragmentManager().getFragments();
                    // Code 100 belongs to captures started by the hosted fragments, so each
                    // fragment gets the result to handle itself.
                    for (Fragment fragment : fragments) {
                        fragment.onActivityResult(requestCode, resultCode, data);

                    }
                } else if (resultCode == RESULT_CANCELED) {
                    photoUri = null;
                    DialogUtil.showToast("Image Capture Cancelled", context);
                }

            }

        } else if ((resultCode == RESULT_CANCELED)) {
            // A cancelled code 100 capture is forwarded and returns early, so the activity's own
            // meter photo is left untouched.
            if (requestCode == 100) {
                // pass the result on to the hosted fragments
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                return;
            }
            // Any other cancellation, such as a code 101 capture, clears the photo so validate
            // requires a new one.
            photoUri = null;

            DialogUtil.showToast("Image Capture Cancelled", context);


        }
    }
}
