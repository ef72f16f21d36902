/*
 * Looks up one consumer by account, contract, meter or mobile number and then starts turn-by-turn
 * navigation in Google Maps to the coordinates the server returns. A click on submit runs
 * validate, checks connectivity and then calls getOnlineConsumer. Its response handler passes the
 * first row's Lat and Lng to SendDataToNextActivity when that row's Status is "1". validate and
 * getOnlineConsumer both choose a field by which EditText has focus when the user clicks. So the
 * field whose length is checked is the same one whose value is sent, and a matching focus rule in
 * both is needed to keep them in step. Of the layouts, only account_layout's visibility is ever
 * read.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class    NavigateSearchActivity extends AppCompatActivity {

    TextView validate_btnSubmit;
    TextView validate_search_type;
    LinearLayout location_linear,account_layout;
    EditText meterNumber;
    EditText mobileNumber;
    EditText validate_txtAccountNumber;
    EditText contractNumber;
    LinearLayout contact_layout;
    LinearLayout binder_linear;
    LinearLayout or_layout;
    LinearLayout second_or_layout;
    LinearLayout meter_layout;
    LinearLayout third_layout;
    LinearLayout mobile_layout;

    DatabaseHandler handler;
    Context context;
    ArrayList<ReadingConsumerModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_search);
        validate_search_type = (TextView) findViewById(R.id.validate_search_type);

        location_linear =  findViewById(R.id.location_linear);
        account_layout =  findViewById(R.id.account_layout);
        contact_layout =  findViewById(R.id.contact_layout);
        binder_linear =  findViewById(R.id.binder_linear);
        or_layout =  findViewById(R.id.or_layout);
        second_or_layout = (LinearLayout) findViewById(R.id.second_or_layout);
        meter_layout =  findViewById(R.id.meter_layout);
        third_layout =  findViewById(R.id.third_layout);
        mobile_layout = (LinearLayout) findViewById(R.id.mobile_layout);
        validate_btnSubmit = (TextView) findViewById(R.id.validate_btnSubmit);

        meterNumber =  findViewById(R.id.meterNumber);
        mobileNumber =findViewById(R.id.mobileNumber);
        validate_txtAccountNumber =  findViewById(R.id.validate_txtAccountNumber);
        contractNumber =  findViewById(R.id.contractNumber);

        context=NavigateSearchActivity.this;
        models=new ArrayList<>();
        // The shared header text view is relabelled for this screen.
        validate_search_type.setText("Search");

        handler = new DatabaseHandler(this);

        // Called after every view is found, because the click handler reads those fields.
        bindListners();

    }

    private void bindListners() {
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate may set an error and move focus, and no request is sent unless it
                // returns true.
                if (validate()){
                    if (CheckInternetUtil.isConnected(context)){
                        getOnlineConsumer();
                    }
                    else{
                        DialogUtil.showDialogOK("Alert!", "No Internet Connaction", context);
                    }
                }
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, fills exactly one of the four number variables from
     * the inputs and sends the query; the response decides between navigation and an alert.
     */
    private void getOnlineConsumer() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        // name, location and binder stay empty in every path. If account_layout is not visible,
        // all four numbers stay empty too, and the request goes out with empty values.
        String accountno="",meterNo="",contractNo="",mobileno="",name="",location="",binder="";

        // Search by whichever input field currently has focus, else the first filled field
        if (account_layout.getVisibility() == View.VISIBLE) {
            // A focused field wins even if another field also has text, e.g. with the meter field
            // focused only meterno is filled. validate has already checked that field's length.
            if (validate_txtAccountNumber.hasFocus()) {
                accountno = validate_txtAccountNumber.getText().toString().trim();
            } else if (contractNumber.hasFocus()) {
                contractNo = contractNumber.getText().toString().trim();
            } else if (meterNumber.hasFocus()) {
                meterNo = meterNumber.getText().toString().trim();
            } else if (mobileNumber.hasFocus()) {
                mobileno = mobileNumber.getText().toString().trim();
            } else if (!validate_txtAccountNumber.getText().toString().trim().isEmpty()) {
                accountno = validate_txtAccountNumber.getText().toString().trim();
            } else if (!contractNumber.getText().toString().trim().isEmpty()) {
                contractNo = contractNumber.getText().toString().trim();
            } else if (!meterNumber.getText().toString().trim().isEmpty()) {
                meterNo = meterNumber.getText().toString().trim();
            } else {
                // validate has already rejected the case where all four fields are empty, so this
                // branch is reached when only the mobile field is left.
                mobileno = mobileNumber.getText().toString().trim();
            }
        }

        // An account number longer than six characters has its first seven saved to preferences,
        // e.g. "12345678901" saves "1234567"; the length test keeps substring(0,7) in range.
        if (!accountno.equalsIgnoreCase("") && accountno.length()>6){
            PreferenceUtil.getInstance(context).setAccountno(accountno.substring(0,7));
        }
        // The four numbers are passed through Uri.encode; name, location and binder are appended
        // as they are, and they are always empty here.
        String url="https://rms-portal.example/mobilelistener.aspx?method=19&userid="+ PreferenceUtil.getInstance(context).getUserId()+"&accountno="+Uri.encode(accountno)+"&contractno="+Uri.encode(contractNo)+"&meterno="+Uri.encode(meterNo)+"&mobileno="+Uri.encode(mobileno)+"&name="+name+"&locationcode="+location+"&binderno="+binder;
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    models = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Only the first row is looked at, because both branches break: Status "1"
                    // starts navigation and any other status shows that row's Response. An empty
                    // Data array shows nothing at all.
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject object = jsonArray.getJSONObject(i1);
                        if (object.getString("Status").equalsIgnoreCase("1")) {

                            String lat = object.getString("Lat");
                            String lng = object.getString("Lng");

                            SendDataToNextActivity(lat,lng);
                            break;
                        } else {
                            DialogUtil.showDialogOK("Alert!",object.getString("Response"),context);
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors, missing keys and any exception thrown from
                    // SendDataToNextActivity all end here with the same generic message.
                    DialogUtil.showDialogOK("Alert!","Something went wrong, please try again",context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // The failure message is in English only when LocaleHelper.getLanguage returns
                // "en" (case-insensitive); every other value gets the Hindi text.
                if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                    DialogUtil.showDialogOK("Alert!","Please Check Internet Connection",context);
                }
                else {
                    DialogUtil.showDialogOK("चेतावनी!","कृपया इंटरनेट कनेक्शन की जांच करें",context);
                }
            }
        });
    }

    /**
     * Clears all four inputs first, so the next search starts empty. It then builds a
     * google.navigation URI, e.g. lat "28.6" and lng "77.2" give google.navigation:q=28.6,77.2. It
     * takes the Maps app's launch intent, switches it to ACTION_VIEW with that URI and starts it.
     */
    private void SendDataToNextActivity(String lat, String lng) {
        validate_txtAccountNumber.setText("");
        contractNumber.setText("");
        meterNumber.setText("");
        mobileNumber.setText("");
        String geoLoc = "google.navigation:q="+lat+ "," +lng;
        PackageManager packageManager = this.getPackageManager();
        Intent i = packageManager.getLaunchIntentForPackage("com.google.android.apps.maps");
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(geoLoc));
        startActivity(i);
    }

    /**
     * Returns false after marking the field at fault with an error and focusing it. The checks run
     * only while account_layout is visible; otherwise the result is always true.
     */
    private boolean validate() {
        if (account_layout.getVisibility() == View.VISIBLE) {

            // The all-empty test compares the raw text, and its error always goes on the account
            // field whatever the user meant to search by.
            if (validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") && contractNumber.getText().toString().equalsIgnoreCase("") && meterNumber.getText().toString().equalsIgnoreCase("") && mobileNumber.getText().toString().equalsIgnoreCase("")) {
                validate_txtAccountNumber.setError("Please Enter Account no");
                validate_txtAccountNumber.requestFocus();
                return false;
            }

            // Minimum lengths apply to the focused field only: account 11, contract 10, meter 5,
            // mobile 10, counted on untrimmed text. For example, a focused meter field with "1234"
            // fails and "12345" passes. With no field focused, only the all-empty check applies.
            if (validate_txtAccountNumber.hasFocus()) {
                if (validate_txtAccountNumber.getText().toString().length() < 11) {
                    validate_txtAccountNumber.setError("Please Enter Valid Account no");
                    validate_txtAccountNumber.requestFocus();
                    return false;
                }
            } else if (contractNumber.hasFocus()) {
                if (contractNumber.getText().toString().length() < 10) {
                    contractNumber.setError("Please Enter Valid Contract Number");
                    contractNumber.requestFocus();
                    return false;
                }
            } else if (meterNumber.hasFocus()) {
                if (meterNumber.getText().toString().length() < 5) {
                    meterNumber.setError("Please Enter Valid Meter Number");
                    meterNumber.requestFocus();
                    return false;
                }
            } else if (mobileNumber.hasFocus()) {
                if (mobileNumber.getText().toString().length() < 10) {
                    mobileNumber.setError("Please Enter Valid Mobile no");
                    mobileNumber.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

}
