/*
 * Collects a meter number, a meter photo and the meter location for a reading, then hands the
 * reading on to a follow-up fragment. The ReadingModel and ReadingConsumerModel arrive as the
 * "surveyData" and "consumerModel" extras and are written to directly. The typed number is checked
 * against the consumer's previous meter number, and a mismatch needs confirmation in a dialog. The
 * photo comes back through onActivityResult and is compressed, re-encoded as Base64 JPEG and
 * stored in the reading. On submit, the form is hidden and a fragment fills linear_blank, and back
 * navigation pops it to show the form again.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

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
import androidx.fragment.app.FragmentTransaction;

import com.alroro.sarbjit.uhbvnapp.R;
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

public class MeterImageActivity extends AppCompatActivity {
    EditText meterEdtVw;
    ImageView meter_imgVw;
    TextView validate_btnSubmit;
    ReadingModel readingModel;
    /**
     * Base64 text of the latest captured photo, also stored in readingModel.
     */
    String encodedImage;
    Context context;
    ReadingConsumerModel consumerModel;
    LinearLayout meterImageLayout, linear;
    /**
     * File from the camera request; it is kept across recreation through onSaveInstanceState so
     * the result can still find the image.
     */
    File photoUri;
    FileCompressor mCompressor;
    RadioGroup meter_location_radio_grp;
    /**
     * Becomes true once the user confirms a differing meter number, so later mismatches are
     * accepted without another dialog; "No" sets it back to false.
     */
    boolean meterNoBoolean = false;
    /**
     * "1" for outside, "0" for inside, "" when nothing is selected; validate rejects "".
     */
    String meterOutside = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_image);
        meterEdtVw = findViewById(R.id.meterEdtVw);
        meter_imgVw = findViewById(R.id.meter_imgVw);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        meterImageLayout = findViewById(R.id.meterImageLayout);
        context = this;
        readingModel = (ReadingModel) getIntent().getSerializableExtra("surveyData");
        consumerModel = (ReadingConsumerModel) getIntent().getSerializableExtra("consumerModel");
        linear = findViewById(R.id.linear_blank);
        mCompressor = new FileCompressor(this);
        // Restores the photo file saved before recreation, for example when the activity is
        // rebuilt while the camera is open.
        if (savedInstanceState != null) {
            photoUri = (File) savedInstanceState.getSerializable("photoUri");
        }
        meter_location_radio_grp = findViewById(R.id.meter_location_radio_grp);
        meter_location_radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.outside_radio == checkedId) {
                    meterOutside = "1";
                } else if (R.id.inside_radio == checkedId) {
                    meterOutside = "0";
                } else {
                    meterOutside = "";
                }
            }
        });

        meterEdtVw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The check runs only when focus leaves the field and the trimmed text is not
                // empty.
                if (!hasFocus) {
                    if (!meterEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                        String meterNo = meterEdtVw.getText().toString().trim();
                        // Accepted when it matches the previous number after trimming and ignoring
                        // case, when there is no previous number, or when a mismatch was already
                        // confirmed; for example, previous "AB123" and typed "ab123" pass without
                        // a dialog.
                        if (consumerModel.getMeterNo().trim().equalsIgnoreCase(meterNo) || consumerModel.getMeterNo().equalsIgnoreCase("") || meterNoBoolean) {
                            readingModel.setMeterNo(meterNo);
                        } else {
                            meterChangeDialog();
                        }
                    }
                }
            }
        });

        meter_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the one onActivityResult compresses and encodes.
                photoUri = ImageUtil.captureImage(MeterImageActivity.this, 101);
            }
        });

        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // Stores the trimmed number and the location just before the models are
                    // bundled.
                    readingModel.setMeterNo(meterEdtVw.getText().toString().trim());
                    readingModel.setIsMeterOutside(meterOutside);
                    // Swaps the form for the fragment container; onBackPressed swaps them back.
                    meterImageLayout.setVisibility(View.GONE);
                    linear.setVisibility(View.VISIBLE);
                    // An isDownload of "1" opens SelectMakeFragment and any other value opens
                    // MeterMakeFragment; both receive the same two bundle keys.
                    if (consumerModel.getIsDownload().equals("1")) {
                        Fragment fragment = new SelectMakeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("surveyData", readingModel);
                        bundle.putSerializable("consumerModel", consumerModel);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.linear_blank, fragment);
                        // The back-stack entry is what onBackPressed counts and pops.
                        fragmentTransaction.addToBackStack(null);
                        // Allows the commit even after the state has been saved, at the cost of
                        // possibly losing this transaction if the activity is recreated.
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        Fragment fragment = new MeterMakeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("surveyData", readingModel);
                        bundle.putSerializable("consumerModel", consumerModel);
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.linear_blank, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when a capture was started; otherwise the key is absent and onCreate leaves
        // photoUri null.
        if (photoUri != null)
            outState.putSerializable("photoUri", photoUri);
        super.onSaveInstanceState(outState);
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. "Yes" keeps the typed number and
     * sets the confirmation flag. "No" restores the previous number and puts focus back.
     */
    private void meterChangeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MeterImageActivity.this);
        builder.setTitle("Info")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setMessage("Previous Meter No : " + consumerModel.getMeterNo() + "\nCurrent Meter no : " + meterEdtVw.getText()
                        .toString() + "\nPlease confirm that Meter No you entered is Correct?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        readingModel.setMeterNo(meterEdtVw.getText().toString());
                        meterNoBoolean = true;
                        // Clearing focus runs the focus listener again, and with the flag now set
                        // it stores the number without a new prompt.
                        meterEdtVw.clearFocus();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        meterEdtVw.setText("");
                        meterNoBoolean = false;
                        // Restores the previous number so the field and readingModel agree again.
                        meterEdtVw.setText(consumerModel.getMeterNo());
                        readingModel.setMeterNo(consumerModel.getMeterNo());
                        // Puts focus back so that the next focus loss checks the number again.
                        meterEdtVw.requestFocus();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Runs the checks in this order: number present, photo present, location chosen, number
     * matches or is confirmed. The first check that fails shows its message and returns false.
     */
    private boolean validate() {
        if (meterEdtVw.getText().toString().trim().length() == 0) {
            meterEdtVw.setError("Please provide Meter No.");
            meterEdtVw.requestFocus();
            return false;
        }
        // An image already present in readingModel is enough even without a new capture in this
        // session.
        if (photoUri == null && readingModel.getMeterImage() == null) {
            DialogUtil.showDialogOK("Alert!", "Please Capture Image of Meter", context);
            return false;
        }
        if (meterOutside.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please select Meter Location", this);
            return false;
        }
        if (!meterEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
            String meterNo = meterEdtVw.getText().toString().trim();
            if (consumerModel.getMeterNo().trim().equalsIgnoreCase(meterNo) || consumerModel.getMeterNo().equalsIgnoreCase("") || meterNoBoolean) {
                readingModel.setMeterNo(meterNo);
            } else {
                // A mismatch opens the dialog and blocks the submit, so the user has to press
                // submit again after choosing "Yes".
                meterChangeDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While a fragment is shown, back removes it and restores the form instead of closing the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            linear.setVisibility(View.GONE);
            meterImageLayout.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                try {
                    // photoUri now points at the compressed file, and that file is what gets
                    // decoded and saved on recreation.
                    photoUri = mCompressor.compressToFile(photoUri);
                    String imageFilePath = photoUri.getPath();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(imageFilePath);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    if (fis != null) {
                        fis.close();
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The image is re-encoded at JPEG quality 80 before encoding, so the stored
                    // bytes differ from the file on disk.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    byte[] imageBytes = baos.toByteArray();

                    // Base64.DEFAULT inserts line breaks into the output.
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    readingModel.setMeterImage(encodedImage);
                    meter_imgVw.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 100) {
                if (resultCode == RESULT_OK) {
                    // Results for request code 100 are passed to every attached fragment so that
                    // the one that started that request can handle it.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    photoUri = null;
                    DialogUtil.showToast("Image Capture Cancelled", context);
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            photoUri = null;
            DialogUtil.showToast("Image Capture Cancelled", context);
        }
    }
}
