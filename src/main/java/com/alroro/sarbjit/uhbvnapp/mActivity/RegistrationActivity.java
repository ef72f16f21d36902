/*
 * Collects an employee registration form, two camera photos and device identifiers, and posts them
 * to a server as one form request. onCreate binds the views, fills the designation and division
 * spinners, and wires the photo, date and submit listeners. Both photo taps use request code 101,
 * so the isUser flag set just before each capture tells onActivityResult which file to compress,
 * Base64-encode and preview. The submit button runs validate(), then a connectivity check, then a
 * SIM check, and only then calls registerUser(). registerUser() reads the spinner values, text
 * fields, encoded photos and device ids as they are at that moment.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;
import com.alroro.sarbjit.uhbvnapp.util.ShowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends AppCompatActivity {

    EditText mobile_edtVw;
    private Context con;
    TextView validateBtn;
    /**
     * Set in onCreate and read by getSimSerialNo and getImeiNo on older API levels, so those
     * methods must not run before onCreate.
     */
    private static TelephonyManager tm;
    /**
     * Files the camera writes into, assigned when a photo is tapped and replaced by the compressed
     * copy in onActivityResult; validate requires both to be non-null.
     */
    File userUri, aadharUri;
    FileCompressor mCompressor;
    EditText name_edtVw, father_edtVw, dobEdtVw, bankEdtVw, ifscEdtVw, uNoEdtVw, aadharEdtVw,
            addressEdtTxt ;

    ImageView userImgVw, aadharImgVw;
    /**
     * Tells onActivityResult which photo a request-code-101 result belongs to: true for the user
     * photo, false for the Aadhar photo.
     */
    boolean isUser = false;
    /**
     * Base64 JPEG text of each photo; stays empty until a capture is processed, and validate
     * treats empty as not captured.
     */
    String userString = "", aadharString = "";
    Spinner division_Spinner, designationSpinner;
    /**
     * Sent as divisioncode and designation; division holds the code from divisionCode at the
     * chosen position, not the label shown in the spinner.
     */
    String division = "", designation = "";
    /**
     * Loaded from resources in onCreate and indexed by spinner position, so its codes must be in
     * the same order as the labels in showDivision.
     */
    String[] divisionCode;
    Context context;

    /**
     * Gets its result by API level. On P and above it returns the ICCID of the last non-null
     * active subscription, or null when READ_PHONE_STATE is not granted. Below P it returns the
     * TelephonyManager SIM serial. With two active SIMs the loop overwrites simNo, so the later
     * entry wins. With no active subscription the result is the empty string, not null.
     */
    public String getSimSerialNo() {


        String simNo = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SubscriptionManager localSubscriptionManager = (SubscriptionManager) con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the phone state permission no SIM can be read
                return null;
            }
            // The list may be null or empty when no SIM is active; simNo then keeps its empty
            // value.
            List localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if ((localList != null) && (!localList.isEmpty())) {
                Iterator localIterator = localList.iterator();

                while (localIterator.hasNext()) {
                    SubscriptionInfo localSubscriptionInfo = (SubscriptionInfo) localIterator.next();
                    if (localSubscriptionInfo != null) {
                        simNo = localSubscriptionInfo.getIccId();
                    }
                }
            }
        } else {
            simNo = tm.getSimSerialNumber();
        }


        return simNo;
    }

    /**
     * Above P it returns the Settings.Secure ANDROID_ID whether or not the phone-state permission
     * is granted. On P and below it asks TelephonyManager for an IMEI. The threshold here is
     * strictly above P, while getSimSerialNo uses P and above, so on P itself this method takes
     * the TelephonyManager path.
     */
    public String getImeiNo() {


        String Imei_no = "";

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            SubscriptionManager localSubscriptionManager = (SubscriptionManager) con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            List localList = localSubscriptionManager.getActiveSubscriptionInfoList();


            Imei_no = Settings.Secure.getString(con.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {



            // getImei(int) exists only from API 26, the level just above N_MR1, so older devices
            // use getDeviceId.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                Imei_no = tm.getImei(0);
            }
            else {
                Imei_no = tm.getDeviceId();
            }
        }


        return Imei_no;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // con is used by the SIM and IMEI helpers and by several dialogs, so it must be set before
        // any listener can fire.
        con = this;

        mobile_edtVw = findViewById(R.id.mobile_edtVw);
        division_Spinner = findViewById(R.id.division_Spinner);
        validateBtn = findViewById(R.id.validate_btnSubmit);
        tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
        divisionCode = getResources().getStringArray(R.array.divisionCode);
        designationSpinner = findViewById(R.id.designation_Spinner);
        mCompressor = new FileCompressor(this);

        userImgVw = findViewById(R.id.userImgVw);
        aadharImgVw = findViewById(R.id.aadharImgVw);
        name_edtVw = findViewById(R.id.name_edtVw);
        father_edtVw = findViewById(R.id.father_edtVw);
        dobEdtVw = findViewById(R.id.dobEdtVw);
        bankEdtVw = findViewById(R.id.bankEdtVw);
        ifscEdtVw = findViewById(R.id.ifscEdtVw);
        uNoEdtVw = findViewById(R.id.uNoEdtVw);
        aadharEdtVw = findViewById(R.id.aadharEdtVw);
        addressEdtTxt = findViewById(R.id.addressEdtTxt);




        context = this;

        // A spinner with items normally reports its first item as selected after layout, which
        // fills division and designation before the first submit.
        showDesignation();
        showDivision();

        userImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the camera starts, because onActivityResult sees the same code 101
                // for both photos and relies on this flag to pick the target.
                isUser = true;
                // The returned file is kept so onActivityResult can compress it once the camera
                // reports success.
                userUri = ImageUtil.captureImage(RegistrationActivity.this, 101);

            }
        });
        aadharImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUser = false;
                aadharUri = ImageUtil.captureImage(RegistrationActivity.this, 101);

            }
        });

        validateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Validation runs first, then the connectivity check, then the SIM check, so no
                // request is sent for an incomplete form or from an offline device.
                if (validate()) {

                    if (CheckInternetUtil.isConnected(context)) {


                        // Only a null serial blocks submission, which happens on P and above
                        // without the phone-state permission; an empty serial still reaches
                        // registerUser.
                        if (getSimSerialNo() == null) {
                            ShowDialog.showAlert("Info", "No SIM Card Found.Please Insert SIM Card And Try Again !", con);


                        } else {


                            registerUser();

                        }

                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);

                    }


                }


            }
        });

        dobEdtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                datePickerDialog(dobEdtVw);

            }
        });


    }
    // Creating array for divisons..



    private void showDivision() {

        // Labels shown to the user. The selected position picks the code from divisionCode, so
        // that array must have at least these nine entries in the same order.
        String[] divisionArray = {"OP Division, Kaithal", "OP Division, Pundri", "OP Division, Gulha",
                "OP Division, Jhajjar", "OP Division, Beri", "OP Division, Bahadurgarh", "OP Division, Jind",
                "OP Division, Narwana", "OP Division, Safidon" };

        division_Spinner.setAdapter(new ArrayAdapter(RegistrationActivity.this,R.layout.custom_adapter,R.id.spin_txtVw, divisionArray));

        division_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike designation, division keeps its last value when nothing is selected.
                division = divisionCode[position];



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    private void showDesignation() {

        // The label itself is sent as designation, not a code.
        final String items[] = {"Meter Reader", "Team Leader", "Supervisor"};

        //create an adapter to describe how the items are displayed
        designationSpinner.setAdapter(new ArrayAdapter(RegistrationActivity.this,R.layout.custom_adapter,R.id.spin_txtVw, items));


        designationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                designation = items[position];


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                designation = "";

            }
        });
    }

    /**
     * Opens the picker on the date sixteen years before today and blocks any later date. For
     * example, on a given day it opens on that same month and day sixteen years back, and later
     * days cannot be picked.
     */
    void datePickerDialog(final EditText editText) {

        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.YEAR, -16);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationActivity.this, new
                DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added; monthOfYear 0 and
                        // dayOfMonth 5 give 1/5/ followed by the year, in month/day/year order.
                        editText.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year);

                    }
                },
                year, month, day);

        // calendar still holds the date sixteen years back, so this caps the selectable date
        // there.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    /**
     * Shows a progress dialog that cannot be cancelled, and both response callbacks dismiss it.
     * The SIM and IMEI values are read again here rather than reused from the submit check.
     */
    private void registerUser() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final RequestParams params = new RequestParams();
        // The method value and the key names are what the server receives; changing any of them
        // changes the request.
        params.put("method", "48");
        params.put("divisioncode", division);
        params.put("designation", designation);
        params.put("name", name_edtVw.getText().toString());
        params.put("mobileno", mobile_edtVw.getText().toString());
        params.put("fathername", father_edtVw.getText().toString());
        params.put("dob", dobEdtVw.getText().toString());
        params.put("AdhaarNo", aadharEdtVw.getText().toString());
        params.put("Bankacno", bankEdtVw.getText().toString());
        params.put("ifsccode", ifscEdtVw.getText().toString());
        params.put("uanno", uNoEdtVw.getText().toString());
        params.put("simno", getSimSerialNo());
        params.put("imeino", getImeiNo());
        params.put("address", addressEdtTxt.getText().toString());
        // Base64 strings filled in by onActivityResult; validate has already rejected empty ones.
        params.put("photo", userString);
        params.put("aadharphoto", aadharString);


        AsyncHttpClient client = Constants.getClient();

        String path = "https://app-server.example/mobilelistener.aspx";

        client.post(context, path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                try {
                    // Expects a body shaped like {"Data":[{"Status":...,"Response":...}]}, and
                    // only the first array entry is read.
                    String s = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(s);
                    JSONArray Ja = obj.getJSONArray("Data");
                    JSONObject jObj = Ja.getJSONObject(0);
                    // A Status of "1" shows the Response text in the single-argument dialog; any
                    // other Status shows it under an Alert title.
                    if (jObj.getString("Status").equalsIgnoreCase("1")) {

                        DialogUtil.showDialogOK(jObj.getString("Response"), RegistrationActivity.this);
                    } else {
                        DialogUtil.showDialogOK("Alert", jObj.getString("Response"), con);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A body that is not in this JSON shape ends up here, and a generic message is
                    // shown because the progress dialog is already closed.
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert", "Unable to process server response. Please try again.", con);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] res, Throwable error) {
                progressDialog.dismiss();
                DialogUtil.showDialogOK("Alert", "Registration failed. Please try again.", con);
            }
        });
    }


    /**
     * Checks fields from top to bottom and stops at the first failure. Text fields get setError
     * and focus, while the spinners and photos get a toast. Name, address and mobile are tested
     * untrimmed, so a name of only spaces passes. Father name, DOB, Aadhar, bank and IFSC are
     * trimmed for the empty test. All checks after the user photo sit in its else branch, so they
     * run only once that photo exists.
     */
    private boolean validate() {

        if (name_edtVw.getText().toString().equalsIgnoreCase("")) {
            name_edtVw.setError("Please Enter Your Name.");
            name_edtVw.requestFocus();
            return false;
        }

        if (addressEdtTxt.getText().toString().equalsIgnoreCase("")) {
            addressEdtTxt.setError("Please Enter valid address");
            addressEdtTxt.requestFocus();
            return false;
        }


        if (mobile_edtVw.getText().toString().equalsIgnoreCase("")) {
            mobile_edtVw.setError("Please Enter Mobile No.");
            mobile_edtVw.requestFocus();
            return false;
        }

        // Checks length only: exactly 10 characters, with content limited only by what the input
        // field allows.
        if (mobile_edtVw.getText().toString().length() != 10) {
            mobile_edtVw.setError("Enter Valid Mobile No.");
            mobile_edtVw.requestFocus();
            return false;
        }


        if (division.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Select Division", RegistrationActivity.this);
            return false;
        }
        if (designation.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Select designation", RegistrationActivity.this);
            return false;
        }


        if (userUri == null || userString.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Capture User Image", context);
            return false;
        } else {
            if (father_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                father_edtVw.setError("Please Enter Your Father Name");
                father_edtVw.requestFocus();
                return false;
            }
            if (dobEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                dobEdtVw.setError("Please Enter Your DOB");
                dobEdtVw.requestFocus();
                return false;
            }
            if (aadharEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                aadharEdtVw.setError("Please Enter Your Aadhar No");
                aadharEdtVw.requestFocus();
                return false;
            }
            // The length test is untrimmed, so 12 digits with a trailing space fail here.
            if (aadharEdtVw.getText().toString().length() != 12) {
                aadharEdtVw.setError("Please Enter Valid Aadhar No");
                aadharEdtVw.requestFocus();
                return false;
            }
            if (bankEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                bankEdtVw.setError("Please Enter Your Bank Account No");
                bankEdtVw.requestFocus();
                return false;
            }
            // Accepts 8 to 16 characters inclusive; for example, 7 fails and 16 passes.
            if (bankEdtVw.getText().toString().length() < 8 || bankEdtVw.getText().length() > 16) {
                bankEdtVw.setError("Please Enter Valid Bank Account No");
                bankEdtVw.requestFocus();
                return false;
            }
            if (ifscEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                ifscEdtVw.setError("Please Enter Bank IFSC Code");
                ifscEdtVw.requestFocus();
                return false;
            }
            // An IFSC must be exactly 11 characters.
            if (ifscEdtVw.getText().length() != 11) {
                ifscEdtVw.setError("Please Enter Valid Bank IFSC Code");
                ifscEdtVw.requestFocus();
                return false;
            }
            // UAN is optional, but when given it must have 12 digits
            if (uNoEdtVw.getText().toString().length() != 0 && uNoEdtVw.getText().toString().length() != 12) {
                uNoEdtVw.setError("Please Enter Valid UAN No");
                uNoEdtVw.requestFocus();
                return false;
            }
            // The Aadhar photo is checked last, after all text fields.
            if (aadharUri == null || aadharString.equalsIgnoreCase("")) {
                DialogUtil.showToast("Please Capture Aadhar Imaage", context);
                return false;
            }

        }
        return true;
    }

    /**
     * Handles the camera result for both photos under request code 101. Each branch compresses the
     * captured file, decodes it, re-encodes it as JPEG, stores the Base64 text and shows a
     * preview. Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        System.out.println("Entered onActivityResult");
        switch (requestCode) {
            case 101:

                if (resultCode == RESULT_OK) {


                    // When isUser is true but userUri is null, control falls to the else branch,
                    // which tests aadharUri.
                    if (isUser && userUri != null) {


                        try {
                            // The compressed file replaces userUri, so later reads use the
                            // compressed copy.
                            userUri = mCompressor.compressToFile(userUri);
                            String imagePath = userUri.getPath();
                            FileInputStream fs = null;
                            try {
                                fs = new FileInputStream(imagePath);

                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            // The whole compressed file is decoded into a bitmap, and the stream
                            // is closed right after.
                            Bitmap bm = BitmapFactory.decodeStream(fs);
                            if (fs != null) fs.close();
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // Re-encodes at JPEG quality 80 before Base64, so the bytes sent
                            // differ from the file on disk.
                            bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap


                            byte[] byteArrayImage = baos.toByteArray();

                            // Base64.DEFAULT wraps the output with line breaks, and the string is
                            // sent to the server in that form.
                            userString = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


                            userImgVw.setImageBitmap(bm);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (aadharUri != null) {
                            try {
                                // Same steps as the user branch, but writing aadharUri,
                                // aadharString and the Aadhar preview.
                                aadharUri = mCompressor.compressToFile(aadharUri);
                                String imagePath = aadharUri.getPath();
                                FileInputStream fs = null;
                                try {
                                    fs = new FileInputStream(imagePath);

                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                Bitmap bm = BitmapFactory.decodeStream(fs);
                                if (fs != null) fs.close();
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                bm.compress(Bitmap.CompressFormat.JPEG, 80, baos); //bm is the bitmap


                                byte[] byteArrayImage = baos.toByteArray();

                                aadharString = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);


                                aadharImgVw.setImageBitmap(bm);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when the Aadhar target file is null, so nothing is encoded.
                            DialogUtil.showToast("Please Capture Image Again.", context);
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // A cancelled capture leaves the previously encoded string unchanged, though
                    // the file field already points to the new capture target.
                    DialogUtil.showToast("Image Capture Cancelled", context);
                }
                break;
        }

    }
}
