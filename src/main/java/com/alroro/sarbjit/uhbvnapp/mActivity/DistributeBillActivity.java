/*
 * Records the delivery of a bill to one consumer. The consumer record comes from the launching
 * intent and fills the form. The submit button first checks that a bill number was typed and that
 * location can be read. submitData then builds one GET URL with the user id, the consumer input
 * id, the coordinates and the bill number. When the device is connected it sends that URL and
 * shows the server's reply. Without a connection, or when the request fails, saveOfflineData
 * stores the same URL in the local database. The GPS tracker started in init is stopped in
 * onDestroy.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mLocation.GPSTracker;
import com.alroro.sarbjit.uhbvnapp.mModel.DistributionModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistributeBillActivity extends AppCompatActivity {
    EditText validate_txtAccountNumber, validate_txtContractNumber;
    TextView validate_btnSubmit;
    Context context;
    DatabaseHandler handler;
    GPSTracker gpsTracker;
    /**
     * Read from the "consumerdata" intent extra in init and dereferenced right away, so the
     * activity cannot start without it.
     */
    DistributionModel distributionModel;
    EditText consumername_edtVw, address_edtVw, meterNo_edtVw, bill_no_edtVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribute_bill);
        init();
        binListener();
    }

    /**
     * Checks run in order: validation first, then location. If location is unavailable, an alert
     * is shown and nothing is sent or stored.
     */
    private void binListener() {
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (gpsTracker.canGetLocation()) {
                        submitData();
                    } else {
                        DialogUtil.showGPSDisabledAlertToUser(context);
                    }
                }
            }
        });
    }

    private void submitData() {
        // The dialog is shown before the connectivity check, so every branch below must dismiss
        // it.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // Only the bill number is URL-encoded. The user id, input id and coordinates are appended
        // as they are, and the coordinates are read at the moment of submitting.
        final String url = "https://service.example/mobilelistener.aspx?method=18&userid=" +
                PreferenceUtil.getInstance(context).getUserId() +
                "&inputid=" +
                distributionModel.getInputID() +
                "&lat=" +
                gpsTracker.getLatitude() +
                "&lng=" +
                gpsTracker.getLongitude() +
                "&billno=" +
                Uri.encode(bill_no_edtVw.getText().toString().trim());
        if (CheckInternetUtil.isConnected(context)) {
            AsyncHttpClient client = Constants.getClient();
            client.get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                    dialog.dismiss();
                    try {
                        // Expects an object whose "Data" array holds elements with "Status" and
                        // "Response". One dialog is shown per element: Status "1" uses the
                        // single-message variant with context cast to Activity, and any other
                        // status shows an "Alert!" dialog.
                        String response = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            if (jsonObject1.getString("Status").equalsIgnoreCase("1")) {
                                DialogUtil.showDialogOK(jsonObject1.getString("Response"), (Activity) context);
                            } else {
                                DialogUtil.showDialogOK("Alert!", jsonObject1.getString("Response"), context);

                            }

                        }
                    } catch (UnsupportedEncodingException e) {
                        // A decoding failure only logs the trace. The progress dialog was already
                        // dismissed above, so the user sees no message.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing "Data", "Status" or "Response" key ends up
                        // here.
                        DialogUtil.showDialogOK("Alert!", "Invalid response from server. Please try again.", context);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Any failed request, including an error status from the server, is handled
                    // like having no connection and stores the URL offline.
                    saveOfflineData(url, dialog);
                }
            });
        } else {
            saveOfflineData(url, dialog);
        }

    }

    /**
     * A true result from getBillCheck for this input id lets the bill be saved. False is reported
     * as an already issued bill and stores nothing. The stored date is today's date, formatted
     * from the current time.
     */
    private void saveOfflineData(String url, ProgressDialog dialog) {
        if (handler.getBillCheck(distributionModel.getInputID())) {
            String date = DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis());
            handler.insetBill(distributionModel.getInputID(), date, url);
            dialog.dismiss();
            // Shows the English message only when the language is "en"; any other language gets
            // the localized text.
            if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                DialogUtil.showReadingDialog("Bill Distributed Successfully.", (Activity) context);
            } else {
                DialogUtil.showReadingDialog("बिल वितरित", (Activity) context);
            }
        } else {
            dialog.dismiss();
            DialogUtil.showDialogOK("Alert!", "Bill is Issued Already.", this);

        }
    }

    /**
     * Only the bill number is required. Because of trim, input of only spaces, such as "  ",
     * becomes "" and is rejected with an error on the field.
     */
    private boolean validate() {
        if (bill_no_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
            bill_no_edtVw.setError("Please Enter Bill No");
            bill_no_edtVw.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * context must be set before DatabaseHandler and GPSTracker are built, because both receive
     * it. The form fields are filled from distributionModel after it is read from the intent.
     */
    private void init() {
        validate_txtAccountNumber = (EditText) findViewById(R.id.validate_txtAccountNumber);
        validate_txtContractNumber = (EditText) findViewById(R.id.validate_txtContractNumber);
        consumername_edtVw = (EditText) findViewById(R.id.consumername_edtVw);
        address_edtVw = (EditText) findViewById(R.id.address_edtVw);
        meterNo_edtVw = (EditText) findViewById(R.id.meterNo_edtVw);
        bill_no_edtVw = (EditText) findViewById(R.id.bill_no_edtVw);
        validate_btnSubmit = (TextView) findViewById(R.id.validate_btnSubmit);
        distributionModel = (DistributionModel) getIntent().getSerializableExtra("consumerdata");
        context = this;
        handler = new DatabaseHandler(context);
        gpsTracker = new GPSTracker(context);
        gpsTracker.startUsingGPS();
        validate_txtAccountNumber.setText(distributionModel.getAccountNo());
        validate_txtContractNumber.setText(distributionModel.getContractNo());
        consumername_edtVw.setText(distributionModel.getConsumerName());
        address_edtVw.setText(distributionModel.getAddress());
        meterNo_edtVw.setText(distributionModel.getMeterNo());
    }


    /**
     * Finishes this screen and opens either the QR scanner, when the QrScan preference is "1", or
     * BillActivity. The default back handling is never called.
     */
    @Override
    public void onBackPressed() {
        finish();
        if (PreferenceUtil.getInstance(this).getQrScan().equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, QRCodeScanner.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BillActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        if (gpsTracker != null) {
            gpsTracker.stopUsingGPS();
        }
        super.onDestroy();
    }
}
