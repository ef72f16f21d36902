/*
 * Registers the device with the server: it collects a name, a 10-digit mobile number, a division
 * and a designation, sends an HTTP GET with method=1, and stores the returned user id in
 * preferences. onCreate binds the views, fills the two spinners, whose listeners keep the division
 * and designation fields current, and wires up the submit button. Submit runs validate, then
 * checks connectivity, then calls registerUser, which includes a device identifier from getImeiNo.
 * That identifier comes from ANDROID_ID above API P, and from TelephonyManager on older releases.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.Logger;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {

    EditText name_edtVw, mobile_edtVw;
    Spinner designation_Spinner, division_Spinner;
    TextView validate_btnSubmit;
    public static ProgressDialog progressDialog;
    private Context con;
    /**
     * Set in onCreate. The older-API paths of getSimSerialNo and getImeiNo read it, so both
     * methods need onCreate to have run first.
     */
    private static TelephonyManager tm;
    /**
     * An empty string means nothing has been chosen yet; validate rejects it.
     */
    String designation = "";
    String division = "";
    /**
     * Codes from resources, indexed by the division spinner's position.
     */
    String[] divisionCode;

    /**
     * On API P and later, returns null when READ_PHONE_STATE is not granted. Otherwise it returns
     * the ICCID of the last non-null active subscription, or "" when the list is null or empty.
     * Below P it reads the serial from TelephonyManager.
     */
    public String getSimSerialNo() {
        String simId = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ActivityCompat.checkSelfPermission(con, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            List<SubscriptionInfo> simInfo = subscriptionManager.getActiveSubscriptionInfoList();
            if (simInfo != null) {
                for (SubscriptionInfo subscriptionInfo : simInfo) {
                    if (subscriptionInfo != null) {
                        simId = subscriptionInfo.getIccId();
                    }
                }
            }
        }
        else {
            simId = tm.getSimSerialNumber();
        }
        return simId;
    }

    /**
     * Above API P it always returns ANDROID_ID, whether or not the permission is granted. From API
     * 26 to 28 it reads the IMEI of slot 0, and on older versions it calls getDeviceId.
     */
    public String getImeiNo() {
        String imei = "";
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            SubscriptionManager subscriptionManager = (SubscriptionManager) con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            List<SubscriptionInfo> simInfo = subscriptionManager.getActiveSubscriptionInfoList();
            imei = Settings.Secure.getString(con.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1
                ) {
            imei = tm.getImei(0);

        } else{
            imei = tm.getDeviceId();
        }
        return imei;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        con = RegisterActivity.this;
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // init must run first, because the spinner setup and the click wiring use the views and
        // divisionCode that it loads.
        init();
        showDivision();
        showDesignation();
        clickListener();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void clickListener() {
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is validated before connectivity is checked. When offline, a dialog
                // appears and no request is sent.
                if(validate()) {
                    if (CheckInternetUtil.isConnected(RegisterActivity.this)) {
                        registerUser();
                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", RegisterActivity.this);
                    }
                }
            }
        });
    }

    private void registerUser() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // Only the name and the mobile number are URL-encoded. Division is the code taken from the
        // resource array, and designation is the spinner's label text, both appended as they are.
        String Url = "https://records.example/mobilelistener.aspx?method=1&divisioncode="+division+"&name="+encodeParam(name_edtVw.getText().toString())+"&mobileno="+
                encodeParam(mobile_edtVw.getText().toString())+"&designation="+designation+"&imeino="+getImeiNo();
        Logger.d(Url);
        Constants.getClient().get(RegisterActivity.this, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.d("Success");
                dialog.dismiss();
                try {
                    String response = new String(responseBody,"UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each entry with Status "1" stores its UserID, overwriting any earlier
                        // value, and shows its Response. Other entries show their Response in an
                        // alert.
                        if(jsonObject1.getString("Status").equalsIgnoreCase("1")){
                            PreferenceUtil.getInstance(con).setUserId(jsonObject1.getString("UserID"));
                            DialogUtil.showDialogOK(jsonObject1.getString("Response"), RegisterActivity.this);
                        }else{
                            DialogUtil.showDialogOK("Alert!",jsonObject1.getString("Response"), RegisterActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a missing key ends up here, and a generic alert is shown.
                    DialogUtil.showDialogOK("Alert!", "Unexpected response from server.", RegisterActivity.this);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Logger.d("Error");
                dialog.dismiss();
                // The failure dialog shows the message of the error passed to onFailure.
                DialogUtil.showDialogOK("Alert!",error.getMessage(), RegisterActivity.this);
            }
        });

    }

    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Nine labels are shown, and each selected position indexes divisionCode. The resource array
     * must list the codes in the same order, with at least nine entries. Example: choosing "OP
     * Division, Jind" (position 6) sets division to divisionCode[6].
     */
    private void showDivision() {
        String[] divisions = {"OP Division, Kaithal","OP Division, Pundri","OP Division, Gulha","OP Division, Jhajjar","OP Division, Beri",
                "OP Division, Bahadurgarh","OP Division, Jind","OP Division, Narwana","OP Division, Safidon"};
        ArrayAdapter arrayAdapter=new ArrayAdapter(this,R.layout.custom_adapter,R.id.spin_txtVw,divisions);
        division_Spinner.setAdapter(arrayAdapter);
        division_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its initial selection, so division usually holds the
                // first code before the user touches the spinner.
                division=divisionCode[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void showDesignation() {
        final String[] items = {"Meter Reader", "Team Leader", "Supervisor", "Manager"};
        ArrayAdapter arrayAdapter=new ArrayAdapter(this,R.layout.custom_adapter,R.id.spin_txtVw,items);
        designation_Spinner.setAdapter(arrayAdapter);
        designation_Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label text itself is what gets sent as the designation.
                designation=items[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing the field makes validate reject the form.
                designation="";
            }
        });

    }

    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time. Only
     * the length of the mobile number is checked here: "98765" fails, but any 10 characters pass.
     */
    private boolean validate(){
        boolean status = true;
        if(name_edtVw.getText().toString().equalsIgnoreCase("")){
            name_edtVw.setError("Please Enter Your Name.");
            name_edtVw.requestFocus();
            status=false;
        }
        else if(mobile_edtVw.getText().toString().equalsIgnoreCase("")){
            mobile_edtVw.setError("Please Enter Mobile No.");
            mobile_edtVw.requestFocus();
            status=false;
        }
        else if(mobile_edtVw.getText().toString().length()!=10){
            mobile_edtVw.setError("Enter Valid Mobile No.");
            mobile_edtVw.requestFocus();
            status=false;
        }
        else if(division.equalsIgnoreCase("")){
            DialogUtil.showToast("Please Select Division",this);
            status = false;
        }
        else if(designation.equalsIgnoreCase("")){
            DialogUtil.showToast("Please Select Designation",this);
            status = false;
        }

        return status;
    }
    /**
     * Binds the views and loads the division codes; both are needed before the spinners are set
     * up.
     */
    public void init(){
        name_edtVw=findViewById(R.id.name_edtVw);
        mobile_edtVw=findViewById(R.id.mobile_edtVw);
        division_Spinner=findViewById(R.id.division_Spinner);
        designation_Spinner=findViewById(R.id.designation_Spinner);
        validate_btnSubmit=findViewById(R.id.validate_btnSubmit);
        divisionCode=getResources().getStringArray(R.array.divisionCode);
    }

}
