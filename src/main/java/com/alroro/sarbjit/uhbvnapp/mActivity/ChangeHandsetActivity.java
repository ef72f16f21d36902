/*
 * Runs a two-step handset change for an employee. The first submit sends the employee code and
 * registered mobile number to the listener as a GET. On a status of "1" it swaps the verification
 * block for the details form, fills in name and address, and stores the returned ContactID in
 * preferences. The second submit POSTs the new mobile, Aadhar number, chosen division code, SIM
 * serial, a device identifier and two camera photos as Base64 JPEG text, reusing that stored
 * ContactID. Both photos return through onActivityResult under request code 101, and the
 * visibility of the two layouts decides which step a submit click runs.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class ChangeHandsetActivity extends AppCompatActivity {

    LinearLayout linear;
    EditText mobileEdtTxt, employeeCodeEdtTxt;
    TextView validate_btnSubmit;
    NestedScrollView scrollView;
    Spinner division_Spinner;
    EditText name_edtVw, new_mobile_edtVw, aadharEdtVw, address;
    ImageView userImgVw, aadharImgVw;
    Context context;

    /**
     * Division codes loaded in onCreate. A spinner position is used directly as an index into this
     * array, so it must hold at least as many entries, in the same order, as the nine labels in
     * showDivision.
     */
    String divisionCode[];
    /**
     * Camera output files returned by ImageUtil.captureImage, later replaced by their compressed
     * copies in onActivityResult. validateSecond requires both to be non-null.
     */
    File userUri, aadharUri;
    FileCompressor mCompressor;

    /**
     * Base64 JPEG text of the two photos, sent as photo and aadharphoto. An empty string means
     * that photo has not been processed yet, and validateSecond checks for that.
     */
    String userString = "", aadharString = "";

    /**
     * Division code sent with step two. It stays empty until the spinner reports a selection.
     */
    String division = "";
    /**
     * Set by whichever image view launched the camera. Both captures share request code 101, so
     * onActivityResult relies on this flag to pick the photo to process.
     */
    boolean isUser = false;

    /**
     * Assigned in onCreate and read by getSimSerialNo and getImeiNo on older API levels, so those
     * methods must not run before onCreate.
     */
    private static TelephonyManager tm;

    /**
     * Returns the SIM's ICCID, or null when READ_PHONE_STATE is not granted. From Android P it
     * walks the active subscriptions and the last non-null entry wins, so with two active SIMs the
     * second listed ICCID is returned. With no active subscriptions it returns an empty string.
     * Below P it asks TelephonyManager directly.
     */
    public String getSimSerialNo() {

        String simNumber = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SubscriptionManager m = (SubscriptionManager) context.getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);

            simNumber = "";

            // This check comes after the empty-string default, so a missing permission yields null
            // rather than an empty string.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            List subsInfoList = m.getActiveSubscriptionInfoList();

            if (subsInfoList != null) {
                for (Object subInfo : subsInfoList) {

                    SubscriptionInfo s = (SubscriptionInfo) subInfo;
                    if (s != null) {
                        simNumber = s.getIccId();
                    }

                }
            }
        } else {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            simNumber = tm.getSimSerialNumber();

        }

        return simNumber;
    }

    /**
     * Returns the value sent as imeino, chosen by API level. Above P it is the Android ID whether
     * or not READ_PHONE_STATE is granted. On P and below, a missing permission gives an empty
     * string, API 26 to 28 read the IMEI of slot 0, and older versions use getDeviceId. For
     * example, API 28 with the permission takes getImei(0), while API 29 takes the Android ID.
     */
    public String getImeiNo() {

        String deviceIdNo = "";
        // The threshold here is strictly above P, while getSimSerialNo switches at P itself. On P,
        // the SIM value comes from the subscription list but this identifier still comes from
        // TelephonyManager.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            SubscriptionManager m = (SubscriptionManager) context.getSystemService(TELEPHONY_SUBSCRIPTION_SERVICE);

            if (ActivityCompat
                    .checkSelfPermission(
                            this,
                            Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            List subsInfoList = m.getActiveSubscriptionInfoList();

            // The Android ID stands in for the IMEI on these versions
            deviceIdNo = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return deviceIdNo;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            deviceIdNo = tm.getImei(0);
        } else {
            deviceIdNo = tm.getDeviceId();
        }
        return deviceIdNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_handset);
        context = this;

        // context and tm must be set before any click handler or network callback runs, since the
        // identifier getters and the dialogs use them.
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        linear = findViewById(R.id.linear);
        linear.setVisibility(View.VISIBLE);
        employeeCodeEdtTxt = findViewById(R.id.employeeCodeEdtTxt);
        mobileEdtTxt = findViewById(R.id.mobileEdtTxt);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);

        scrollView = findViewById(R.id.scroll);
        // Only the verification block is visible at start, and that starting state is what routes
        // the first submit click to step one.
        scrollView.setVisibility(View.GONE);

        division_Spinner = findViewById(R.id.division_Spinner);
        userImgVw = findViewById(R.id.userImgVw);
        name_edtVw = findViewById(R.id.name_edtVw);
        address = findViewById(R.id.address);
        new_mobile_edtVw = findViewById(R.id.new_mobile_edtVw);
        aadharEdtVw = findViewById(R.id.aadharEdtVw);
        aadharImgVw = findViewById(R.id.aadharImgVw);

        divisionCode = getResources().getStringArray(R.array.divisionCode);

        mCompressor = new FileCompressor(this);

        showDivision();

        userImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUser = true;
                // Both image views launch the camera with request code 101. The isUser flag set
                // just before tells onActivityResult which photo the result belongs to.
                userUri = ImageUtil.captureImage(ChangeHandsetActivity.this, 101);
            }
        });

        aadharImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUser = false;
                aadharUri = ImageUtil.captureImage(ChangeHandsetActivity.this, 101);
            }
        });


        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While the verification block is visible and the details form is hidden, a click
                // runs step one. After submitFirstData swaps the two, every later click runs step
                // two, and nothing in this class swaps them back.
                if (linear.getVisibility() == View.VISIBLE && scrollView.getVisibility() == View.GONE) {
                    if (validateFirst()) {
                        if (CheckInternetUtil.isConnected(context)) {
                            submitFirstData();
                        } else {
                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                        }
                    }
                } else {
                    if (validateSecond()) {
                        if (CheckInternetUtil.isConnected(context)) {
                            submitSecondData();
                        } else {
                            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the spinner with nine fixed division labels and maps the chosen position to the code
     * at the same index of divisionCode. For example, selecting the third label stores
     * divisionCode[2].
     */
    private void showDivision() {
        String divisionString[] = {"OP Division, Kaithal", "OP Division, Pundri", "OP Division, Gulha",
                "OP Division, Jhajjar", "OP Division, Beri", "OP Division, Bahadurgarh", "OP Division, Jind",
                "OP Division, Narwana", "OP Division, Safidon"};

        division_Spinner.setAdapter(new ArrayAdapter(this, R.layout.custom_adapter, R.id.spin_txtVw, divisionString));

        division_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                division = divisionCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sends the employee code and mobile number, both trimmed and URL-encoded, as query parameters
     * of a GET with method 49. A non-cancelable progress dialog covers the request, and both
     * callbacks dismiss it before handling the result.
     */
    private void submitFirstData() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        String apiUrl = "https://listener.example/mobilelistener.aspx?method=49&mobileno="+Uri.encode(mobileEdtTxt.getText().toString().trim())
                +"&empnum="+Uri.encode(employeeCodeEdtTxt.getText().toString().trim());

        Constants.getClient().get(context, apiUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the first object of the Data array is read. A missing array, an empty
                    // array or a non-JSON body throws, and the generic catch below reports it.
                    JSONObject dataObject = jsonObject.getJSONArray("Data").getJSONObject(0);

                    if (dataObject.getString("Status").equalsIgnoreCase("1")) {
                        // Swapping the layouts here is what sends later submit clicks to step two.
                        linear.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);

                        name_edtVw.setText(dataObject.getString("Name"));
                        address.setText(dataObject.getString("Address1"));

                        // The ContactID is kept in preferences rather than in a field.
                        // submitSecondData reads it back as contactid.
                        PreferenceUtil.getInstance(context).setChangeHandsetId(dataObject.getString("ContactID"));
                        Toast.makeText(context, "Details verified successfully. Please update information.", Toast.LENGTH_SHORT).show();
                    } else {
                        // On any other status the server's Response text is shown, and the screen
                        // stays on step one.
                        DialogUtil.showDialogOK("Alert!", dataObject.getString("Response"), context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Something went wrong. Please try again.", context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to connect. Please try again.", context);
            }
        });
    }

    /**
     * Checks the employee code (trimmed), then the mobile number, and stops at the first problem
     * with an error and focus on that field. The mobile checks use the text as typed, so it must
     * be exactly 10 characters: 9876543210 passes and 987654321 fails.
     */
    private boolean validateFirst() {
        if (employeeCodeEdtTxt.getText().toString().trim().equalsIgnoreCase("")) {
            employeeCodeEdtTxt.setError("Please Enter employee Code");
            employeeCodeEdtTxt.requestFocus();
            return false;
        } else if (mobileEdtTxt.getText().toString().equalsIgnoreCase("")) {
            mobileEdtTxt.setError("Please Provide Mobile No.");
            mobileEdtTxt.requestFocus();
            return false;
        } else if (mobileEdtTxt.getText().toString().length() != 10) {
            mobileEdtTxt.setError("Please Provide Valid Mobile No.");
            mobileEdtTxt.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks, in order, the user photo, the new mobile number (exactly 10 characters), the Aadhar
     * number (not blank after trimming, then exactly 12 characters as typed) and the Aadhar photo,
     * reporting only the first failure. A photo counts as present only when both its file and its
     * Base64 text are set, which happens once onActivityResult has processed it.
     */
    private boolean validateSecond() {

        if (userUri == null || userString.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Capture User Image", context);
            return false;
        } else if (new_mobile_edtVw.getText().toString().equalsIgnoreCase("")) {
            new_mobile_edtVw.setError("Please Provide Mobile No.");
            new_mobile_edtVw.requestFocus();
            return false;
        } else if (new_mobile_edtVw.getText().toString().length() != 10) {
            new_mobile_edtVw.setError("Please Provide Valid Mobile No.");
            new_mobile_edtVw.requestFocus();
            return false;
        } else if (aadharEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
            aadharEdtVw.setError("Please Enter Your Aadhar No");
            aadharEdtVw.requestFocus();
            return false;
        } else if (aadharEdtVw.getText().toString().length() != 12) {
            aadharEdtVw.setError("Please Enter Valid Aadhar No");
            aadharEdtVw.requestFocus();
            return false;
        } else {
            if (aadharUri == null || aadharString.equalsIgnoreCase("")) {
                DialogUtil.showToast("Please Capture Aadhar Imaage", context);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Applies only the new-mobile rules also found in validateSecond: non-empty and exactly 10
     * characters as typed.
     */
    private boolean validateMobforImei() {
        if (new_mobile_edtVw.getText().toString().equalsIgnoreCase("")) {
            new_mobile_edtVw.setError("Please Provide Mobile No.");
            new_mobile_edtVw.requestFocus();
            return false;
        } else if (new_mobile_edtVw.getText().toString().length() != 10) {
            new_mobile_edtVw.setError("Please Provide Valid Mobile No.");
            new_mobile_edtVw.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts step two as form parameters with method 50. The SIM and device identifiers are read at
     * call time through getSimSerialNo and getImeiNo. The response is parsed like step one's, and
     * a status of "1" shows the server's Response text.
     */
    private void submitSecondData() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        RequestParams requestParams = new RequestParams();

        requestParams.put("method", "50");
        requestParams.put("name", name_edtVw.getText().toString());
        requestParams.put("simno", getSimSerialNo());
        requestParams.put("divisioncode", division);
        requestParams.put("mobileno", new_mobile_edtVw.getText().toString());
        requestParams.put("imeino", getImeiNo());
        requestParams.put("address", address.getText().toString());
        requestParams.put("aadharno", aadharEdtVw.getText().toString());
        // Reads the ContactID that submitFirstData saved on a successful step one.
        requestParams.put("contactid", PreferenceUtil.getInstance(getApplicationContext()).getChangeHandsetId());
        requestParams.put("photo", userString);
        requestParams.put("empcode", employeeCodeEdtTxt.getText().toString());
        requestParams.put("aadharphoto", aadharString);

        Constants.getClient().post(context, "https://listener.example/mobilelistener.aspx", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();

                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject dataObject = jsonObject.getJSONArray("Data").getJSONObject(0);

                    if (dataObject.getString("Status").equalsIgnoreCase("1")) {
                        DialogUtil.showDialogOK(dataObject.getString("Response"), ChangeHandsetActivity.this);
                    } else {
                        DialogUtil.showDialogOK("Alert!", dataObject.getString("Response"), context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Something went wrong. Please try again.", context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to connect. Please try again.", context);
            }
        });
    }

    /**
     * Handles camera results for request code 101. The selected photo file is compressed by
     * FileCompressor, decoded to a bitmap, re-encoded as JPEG at quality 80, stored as Base64 text
     * and shown in its image view. A cancelled capture only shows a toast, so previously captured
     * data stays in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Entered onActivityResult");

        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {

                    try {
                        // The user branch needs both the flag and its file. When isUser is set but
                        // userUri is null, control falls to the Aadhar branch if aadharUri is set.
                        if (isUser && userUri != null) {
                            // The compressed file replaces the field, so both the path read next
                            // and the file checked in validateSecond are the compressed copy.
                            userUri = mCompressor.compressToFile(userUri);
                            String filepath = userUri.getPath();
                            FileInputStream fis = null;
                            try {
                                // If opening the file fails, the stream stays null and the
                                // exception is only logged.
                                fis = new FileInputStream(filepath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            if (fis != null) fis.close();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Base64.DEFAULT inserts line breaks into the output, and that text is
                            // sent unchanged as the photo parameter.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            byte[] byteArray = stream.toByteArray();
                            userString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            userImgVw.setImageBitmap(bitmap);
                        } else if (aadharUri != null) {
                            // Same steps as the user branch, storing the result in aadharString
                            // and aadharImgVw instead.
                            aadharUri = mCompressor.compressToFile(aadharUri);

                            String filepath = aadharUri.getPath();
                            FileInputStream fis = null;
                            try {
                                fis = new FileInputStream(filepath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            if (fis != null) fis.close();

                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            byte[] byteArray = stream.toByteArray();
                            aadharString = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            aadharImgVw.setImageBitmap(bitmap);
                        } else {
                            // Reached when neither photo file is set, for example when
                            // captureImage returned null for the view that was tapped.
                            DialogUtil.showDialogOK("Alert!", "Please Capture Image Again", context);
                        }
                    } catch (IOException e) {
                        // An IOException raised in the block, such as one from closing the stream,
                        // is only logged. The Base64 text for that photo keeps its earlier value.
                        e.printStackTrace();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    DialogUtil.showToast("Image Capture Cancelled", context);
                }
                break;
        }
    }
}
