/*
 * Looks up a bill online by account, contract, meter or mobile number, or by location code or
 * binder number together with a name, and opens PrintActivity with the result flagged as a
 * duplicate. The submit button runs validate(), checks connectivity, and then getOnlineConsumer()
 * sends a GET query and turns each item of the JSON "Data" array into a ViewBill. Whichever
 * EditText has focus decides both the length rule validate() applies and the single number
 * parameter that is sent, so the two methods have to agree. A stored account number prefills the
 * form, and an account number that is searched is saved back.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PrintActivity;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ViewBill;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class DuplicateBill extends AppCompatActivity {

    /**
     * Only the visibility of account_layout and location_layout is read, and it decides which
     * inputs getOnlineConsumer() sends.
     */
    LinearLayout account_layout, contact_layout, meter_layout, location_layout, or_layout, mobile_layout
            , second_or_layout, third_layout;
    EditText validate_txtAccountNumber, consumerName, contractNumber, locationCode, meterNumber, mobileNumber, binderEdtVw;
    Context context;
    DatabaseHandler handler;
    TextView validate_btnSubmit;
    /**
     * Holds the bill from the most recent item with Status "1"; each such item replaces it.
     */
    ViewBill bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_g_search);

        account_layout = findViewById(R.id.account_layout);
        contact_layout = findViewById(R.id.contact_layout);
        location_layout = findViewById(R.id.location_layout);
        or_layout = findViewById(R.id.or_layout);
        second_or_layout = findViewById(R.id.second_or_layout);
        meter_layout = findViewById(R.id.meter_layout);
        third_layout = findViewById(R.id.third_layout);
        mobile_layout = findViewById(R.id.mobile_layout);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        meterNumber = findViewById(R.id.meterNumber);
        mobileNumber = findViewById(R.id.mobileNumber);
        validate_txtAccountNumber = findViewById(R.id.validate_txtAccountNumber);
        contractNumber = findViewById(R.id.contractNumber);
        locationCode = findViewById(R.id.locationCode);
        binderEdtVw = findViewById(R.id.binderEdtVw);
        consumerName = findViewById(R.id.consumerName);

        context = DuplicateBill.this;
        handler = new DatabaseHandler(DuplicateBill.this);
        // Placeholder only; onSuccess assigns a new ViewBill for every successful item.
        bill = new ViewBill();

        // Prefills the account field with the account number stored in preferences.
        if (!PreferenceUtil.getInstance(DuplicateBill.this).getAccountno().equalsIgnoreCase("") ||
                PreferenceUtil.getInstance(DuplicateBill.this).getAccountno() != null) {
            validate_txtAccountNumber.setText(PreferenceUtil.getInstance(DuplicateBill.this).getAccountno());
        }

        bindListners();

    }

    private void bindListners() {
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // The request is sent only when the device is online; otherwise an alert is
                    // shown and nothing is sent.
                    if (CheckInternetUtil.isConnected(context)) {
                        getOnlineConsumer();
                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);

                    }
                }
            }
        });
    }

    private void getOnlineConsumer() {

        // The dialog cannot be cancelled, so the screen stays blocked until one of the response
        // callbacks dismisses it.
        final ProgressDialog dialog = new ProgressDialog(DuplicateBill.this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        // Every parameter starts empty, and any that is not filled below is still sent as an empty
        // value.
        String accountno = "", contractno = "", meterno = "", mobileno = "", locationcode = "",
                binderno = "", name = "";


        // Inside the account layout, only the focused field is read; if none of the four has
        // focus, all four number parameters stay empty.
        if (account_layout.getVisibility() == View.VISIBLE) {
            if (validate_txtAccountNumber.hasFocus()) {
                accountno = validate_txtAccountNumber.getText().toString().trim();
            } else if (contractNumber.hasFocus()) {
                contractno = contractNumber.getText().toString().trim();

            } else if (meterNumber.hasFocus()) {
                meterno = meterNumber.getText().toString().trim();

            } else if (mobileNumber.hasFocus()) {
                mobileno = mobileNumber.getText().toString().trim();

            }
        } else if (location_layout.getVisibility() == View.VISIBLE) {
            locationcode = locationCode.getText().toString().trim();
            name = consumerName.getText().toString().trim();

        } else {
            // Reached when neither the account nor the location layout is visible; the binder
            // number and name are sent.
            binderno = binderEdtVw.getText().toString().trim();
            name = consumerName.getText().toString().trim();

        }

        // Saves the first seven characters of the account number; for example, "12345678901" is
        // stored as "1234567". The length > 6 guard keeps substring(0, 7) in range, so account
        // numbers of six characters or fewer are not saved.
        if (!accountno.equalsIgnoreCase("")) {
            if (accountno.length() > 6) {
                PreferenceUtil.getInstance(context).setAccountno(accountno.substring(0, 7));
            }
        }
        // Each user value is Uri.encode'd so spaces or '&' cannot split the query, while the user
        // id is appended without encoding.
        String url = "https://portal.example/mobilelistener.aspx?method=47&userid=" +
                PreferenceUtil.getInstance(context).getUserId() + "&accountno=" + Uri.encode(accountno) +
                "&contractno=" + Uri.encode(contractno) + "&meterno=" + Uri.encode(meterno) + "&mobileno=" + Uri.encode(mobileno)
                + "&name=" + Uri.encode(name) + "&locationcode=" + Uri.encode(locationcode) + "&binderno=" + Uri.encode(binderno);

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed before parsing, so it closes even when parsing throws.
                dialog.dismiss();
                try {

                    // The body must be a JSON object with a "Data" array; a missing array or
                    // malformed JSON throws and is handled by the catch below.
                    String str = new String(responseBody, "UTF-8");
                    JSONObject obj = new JSONObject(str);

                    JSONArray jsonArrayData = obj.getJSONArray("Data"); //Getting children array into Jsonarray
                    // loop will run as per the size of JsonArray
                    for (int i = 0; i < jsonArrayData.length(); i++) {

                        final JSONObject jsonobject = jsonArrayData.getJSONObject(i); // creating json object for every single item of arry.
                        // Each item is handled separately: Status "1" (in any case) opens
                        // PrintActivity, and any other status shows that item's Response text.
                        // Several successful items start several PrintActivity screens, and an
                        // empty array shows nothing.
                        if (jsonobject.getString("Status").equalsIgnoreCase("1")) {
                            bill = new ViewBill();
                            // Every field is read with getString, which throws when a key is
                            // absent, so one missing key abandons that item and all later ones and
                            // shows the exception message.
                            bill.setAccountNo(jsonobject.getString("AccountNo"));
                            bill.setAddress1(jsonobject.getString("Address1"));
                            bill.setAddress2(jsonobject.getString("Address2"));
                            bill.setAddress3(jsonobject.getString("Address3"));
                            bill.setAddress4(jsonobject.getString("Address4"));
                            bill.setAddress5(jsonobject.getString("Address5"));
                            bill.setArrearAmount(jsonobject.getString("ArrearAmount"));
                            bill.setBillDate(jsonobject.getString("BillDate"));
                            bill.setBillMonth(jsonobject.getString("BillMonth"));
                            bill.setBillNo(jsonobject.getString("BillNo"));
                            bill.setBillPeriod(jsonobject.getString("BillPeriod"));
                            bill.setBillYear(jsonobject.getString("BillYear"));
                            bill.setCapacitorSurcharge(jsonobject.getString("CapacitorSurcharge"));
                            bill.setCity(jsonobject.getString("City"));
                            bill.setConsumerName(jsonobject.getString("ConsumerName"));
                            bill.setConsumptionSecurity(jsonobject.getString("ConsumptionSecurity"));
                            bill.setContractNo(jsonobject.getString("ContractNo"));
                            bill.setCurrentBill(jsonobject.getString("CurrentBill"));
                            bill.setCurrentBillBasis(jsonobject.getString("CurrentBillBasis"));
                            bill.setCurrentEC(jsonobject.getString("CurrentEC"));
                            bill.setCurrentED(jsonobject.getString("CurrentED"));
                            bill.setCurrentFSA(jsonobject.getString("CurrentFSA"));
                            bill.setCurrentLPS(jsonobject.getString("CurrentLPS"));
                            bill.setCurrentFC(jsonobject.getString("CurrentFC"));
                            bill.setCurrentMeterStatus(jsonobject.getString("CurrentMeterStatus"));
                            bill.setCurrentMMC(jsonobject.getString("CurrentMMC"));
                            bill.setCurrentMTax(jsonobject.getString("CurrentMTax"));
                            bill.setCurrentReadingDate(jsonobject.getString("CurrentReadingDate"));
                            bill.setCurrentReadingKVAH(jsonobject.getString("CurrentReadingKVAH"));
                            bill.setCurrentReadingKWH(jsonobject.getString("CurrentReadingKWH"));
                            bill.setCurrentReadRemarks(jsonobject.getString("CurrentReadRemarks"));
                            bill.setCurrentServiceRent(jsonobject.getString("CurrentServiceRent"));
                            bill.setCurrentSR(jsonobject.getString("CurrentSR"));
                            bill.setDivisionCode(jsonobject.getString("DivisionCode"));
                            bill.setDivisionName(jsonobject.getString("DivisionName"));
                            bill.setEmailID(jsonobject.getString("EmailID"));
                            bill.setExcessLoadSurcharge(jsonobject.getString("ExcessLoadSurcharge"));
                            bill.setGrossAmount(jsonobject.getString("GrossAmount"));
                            bill.setLocationType(jsonobject.getString("LocationType"));
                            bill.setMaximumDemand(jsonobject.getString("MaximumDemand"));
                            bill.setMeterMake(jsonobject.getString("MeterMake"));
                            bill.setMeterNo(jsonobject.getString("MeterNo"));
                            bill.setMeterSecurity(jsonobject.getString("MeterSecurity"));
                            bill.setMeterServiceCharge(jsonobject.getString("MeterServiceCharge"));
                            bill.setMeterType(jsonobject.getString("MeterType"));
                            bill.setMobileNo(jsonobject.getString("MobileNo"));
                            bill.setMultiplyingFactor(jsonobject.getString("MultiplyingFactor"));
                            bill.setNetAmount(jsonobject.getString("NetAmount"));
                            bill.setOldAccountNo(jsonobject.getString("OldAccountNo"));
                            bill.setOtherCharges(jsonobject.getString("OtherCharges"));
                            bill.setPincode(jsonobject.getString("Pincode"));
                            bill.setPreviousMeterStatus(jsonobject.getString("PreviousMeterStatus"));
                            bill.setPreviousOKReadingDate(jsonobject.getString("PreviousOKReadingDate"));
                            bill.setPreviousReadingDate(jsonobject.getString("PreviousReadingDate"));
                            bill.setPreviousReadingKVAH(jsonobject.getString("PreviousReadingKVAH"));
                            bill.setPreviousReadingKWH(jsonobject.getString("PreviousReadingKWH"));
                            bill.setProvisionalAmount(jsonobject.getString("ProvisionalAmount"));
                            bill.setReconnectedMMC(jsonobject.getString("ReconnectedMMC"));
                            bill.setSanctionedLoad(jsonobject.getString("SanctionedLoad"));
                            bill.setSubTariffCode(jsonobject.getString("SubTariffCode"));
                            bill.setSundryAmount(jsonobject.getString("SundryAmount"));
                            bill.setSupplyVoltage(jsonobject.getString("SupplyVoltage"));
                            bill.setTariffCode(jsonobject.getString("TariffCode"));
                            bill.setTotalConsumptionKVAH(jsonobject.getString("TotalConsumptionKVAH"));
                            bill.setTotalConsumptionKWH(jsonobject.getString("TotalConsumptionKWH"));
                            bill.setWomenRebate(jsonobject.getString("WomenRebate"));
                            bill.setCurrentSubsidy(jsonobject.getString("CurrentSubsidy"));
                            bill.setOldMeterUnitsKWH(jsonobject.getString("OldMeterUnitsKWH"));
                            bill.setTotalConsumption(jsonobject.getString("TotalConsumption"));
                            bill.setDueDate(jsonobject.getString("DueDate"));
                            bill.setPreviousOkReadingKWH(jsonobject.getString("PreviousOKReadingKWH"));
                            bill.setPreviousOkReadingKVAH(jsonobject.getString("PreviousOKReadingKVAH"));
                            bill.setExcessCredit(jsonobject.getString("ExcessCredit"));
                            bill.setProvisionalCurrentLPS(jsonobject.getString("ProvisionalCurrentLPS"));
                            bill.setIsMeterChanged(jsonobject.getString("IsMeterChanged"));
                            bill.setIsMeterChangedonPR(jsonobject.getString("IsMeterChangedonPR"));
                            bill.setOldMeterPRUnitsKWH(jsonobject.getString("OldMeterPRUnitsKWH"));
                            bill.setIsHighConsumption(jsonobject.getString("IsHighConsumption"));

                            // The bill goes in the "data" extra and the flow marker "duplicate" in
                            // the "flow" extra.
                            startActivity(new Intent(context, PrintActivity.class).putExtra("data",
                                    bill).putExtra("flow", "duplicate"));
                        } else {
                            DialogUtil.showDialogOK("Alert!", jsonobject.getString("Response")
                                    , context);
                        }
                    }


                } catch (Exception e) {
                    // Any decoding, JSON or key error ends here and its message is shown as the
                    // alert text.
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", e.getMessage()
                            , context);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Any failure, whatever the status code, shows the same connection message.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection"
                        , context);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity; super.onBackPressed() is not called, so this activity is
        // not finished here.
        startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Returns false and puts an error on the field at fault when input is missing or too short,
     * and returns true otherwise. Only the four number fields are checked, never the location,
     * binder or name fields.
     */
    private boolean validate() {

        // At least one of the four number fields must be non-empty; when all are empty, the error
        // and focus go to the account field.
        if (validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") &&
                contractNumber.getText().toString().equalsIgnoreCase("") &&
                meterNumber.getText().toString().equalsIgnoreCase("") &&
                mobileNumber.getText().toString().equalsIgnoreCase("")) {
            validate_txtAccountNumber.setError("Please Enter Account no");
            validate_txtAccountNumber.requestFocus();
            return false;
        } else {

            // Only the focused field is length-checked, with these minimums: account 11, contract
            // 10, meter 5, mobile 10. For example, a focused meter number "1234" fails and "12345"
            // passes. If none of the four has focus, the method returns true without a length
            // check.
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

            return true;

        }
    }

}
