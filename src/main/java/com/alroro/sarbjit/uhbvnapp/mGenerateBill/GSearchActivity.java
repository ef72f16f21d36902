/*
 * Lets a user look up one metered consumer by account, contract, meter or mobile number, or by a
 * location code or binder number together with a name, and opens GMeterStatusActivity with the
 * record found. On submit, validate checks whichever input has focus. With a connection,
 * getOnlineConsumer sends the values as query parameters and turns the JSON "Data" array into
 * MeterBlankModel objects; without one, the local DatabaseHandler is asked for a matching record.
 * Both paths end in SendDataToNextActivity, which offline refuses consumers the database reports
 * as already billed. Which input is used depends on view focus and layout visibility, so validate,
 * the click handler and getOnlineConsumer must follow the same rule.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds all search state in its view and data fields. Nothing is kept across configuration
 * changes, so a rotation repeats onCreate and rebinds everything from scratch.
 */
public class GSearchActivity extends AppCompatActivity {
    /**
     * Only account_layout and location_layout are read after lookup. The visibility of these two
     * picks the search mode in getOnlineConsumer, while the offline click path looks only at
     * account_layout.
     */
    LinearLayout account_layout, contact_layout, location_layout, or_layout, second_or_layout, meter_layout, third_layout, mobile_layout;
    TextView validate_btnSubmit;
    /**
     * Each search reads only the field that currently has focus, or the location or binder group.
     * A value typed into a field that has since lost focus is neither validated nor sent.
     */
    EditText meterNumber, mobileNumber, validate_txtAccountNumber, contractNumber, locationCode, binderEdtVw, consumerName;
    Context context;
    /**
     * Replaced with a fresh list on every successful online response. Only element 0 is ever
     * forwarded to the next screen.
     */
    ArrayList<MeterBlankModel> models;
    /**
     * Local database used by the offline path, both to find a consumer record and to ask whether
     * that account is already billed.
     */
    DatabaseHandler handler;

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
        // Kept as a field so the anonymous listener and HTTP callbacks can reach the activity,
        // since inside them `this` is the anonymous class.
        context = this;
        // Starts empty so the field is not null before the first online response arrives.
        models = new ArrayList<>();

        // Must be created before bindListners, because the offline click path and
        // SendDataToNextActivity both call it.
        handler = new DatabaseHandler(this);
        // Pre-fills the account field with the account number an earlier search saved, which is at
        // most its first seven characters.
        if (!PreferenceUtil.getInstance(this).getAccountno().equalsIgnoreCase("") ||
                PreferenceUtil.getInstance(this).getAccountno() != null) {
            validate_txtAccountNumber.setText(PreferenceUtil.getInstance(this).getAccountno());
        }

        // Bound last, after every view and the handler exist, because the click handler reads all
        // of them.
        bindListners();
    }

    /**
     * Installs the single submit handler. validate gates every search, then connectivity at click
     * time decides between the remote lookup and the local database.
     */
    private void bindListners() {
        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    // The online branch hands everything to getOnlineConsumer, which reads the
                    // inputs again itself instead of reusing anything computed here.
                    if (CheckInternetUtil.isConnected(context)) {
                        getOnlineConsumer();
                    } else {
                        // Offline lookup uses only account, contract and meter. If the mobile
                        // field has focus or account_layout is hidden, all three stay empty and
                        // getMeterBlank receives three empty strings.
                        String accountNo = "";
                        String contractNo = "";
                        String meterno = "";
                        if (account_layout.getVisibility() == View.VISIBLE) {
                            if (validate_txtAccountNumber.hasFocus()) {
                                accountNo = validate_txtAccountNumber.getText().toString().trim();
                            } else if (contractNumber.hasFocus()) {
                                contractNo = contractNumber.getText().toString().trim();
                            } else if (meterNumber.hasFocus()) {
                                meterno = meterNumber.getText().toString().trim();
                            }
                        }
                        // The length guard keeps substring(0, 7) from throwing on shorter input.
                        // Example: "12345678901" (11 characters) is saved as "1234567", while
                        // "12345" saves nothing.
                        if (!accountNo.equalsIgnoreCase("") && accountNo.length() > 6) {
                            PreferenceUtil.getInstance(context).setAccountno(accountNo.substring(0, 7));
                        }
                        // getAccountID() is called without a null check on the model, so this path
                        // relies on getMeterBlank returning an object, with a null AccountID
                        // meaning no row matched.
                        final MeterBlankModel model = handler.getMeterBlank(accountNo, contractNo, meterno);
                        if (model.getAccountID() == null) {
                            DialogUtil.showToast("No Record Found", context);
                        } else {
                            // Local records are marked "0", the same value the online path gives
                            // Status "1" entries, so the next screen receives the flag in the same
                            // form either way.
                            model.setIsAdvance("0");
                            SendDataToNextActivity(model);
                        }
                    }
                }
            }
        });
    }

    /**
     * Validation runs in two stages. First, all four number fields empty fails with the error on
     * the account field. Otherwise only the focused field's minimum length is checked: account 11,
     * contract 10, meter 5, mobile 10. If none of the four has focus, for example when a location
     * or binder field is focused, it returns true.
     */
    private boolean validate() {
        if (validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") && contractNumber.getText().toString().equalsIgnoreCase("") && meterNumber.getText().toString().equalsIgnoreCase("") && mobileNumber.getText().toString().equalsIgnoreCase("")) {
            // Moving focus here also means the next submit checks the account field, because the
            // second stage picks the field by focus.
            validate_txtAccountNumber.setError("Please Enter Account no");
            validate_txtAccountNumber.requestFocus();
            return false;
        } else {
            // Lengths are measured on the raw text, before the trim that is applied when the value
            // is sent. Example: contract "123456789" with focus has length 9 < 10, so this returns
            // false.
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

    /**
     * Shows a blocking dialog, collects one group of search keys by the same focus and visibility
     * rules, sends them as a GET query, and opens the next screen for the first usable record in
     * the reply.
     */
    private void getOnlineConsumer() {
        // Not cancelable, so the user cannot act until a callback runs. onSuccess and onFailure
        // each dismiss it as their first step.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Every parameter defaults to "" so that the ones not chosen are still sent, as empty
        // query values.
        String accountNo = "";
        String contractNo = "";
        String meterno = "";
        String mno1 = "";
        String locationCode1 = "";
        String binderNo1 = "";
        String consumerName1 = "";

        // account_layout wins over location_layout when both are visible. Within it, focus picks
        // exactly one of the four number fields. With none focused, all four values stay empty.
        if (account_layout.getVisibility() == View.VISIBLE) {
            if (validate_txtAccountNumber.hasFocus()) {
                accountNo = validate_txtAccountNumber.getText().toString().trim();
            } else if (contractNumber.hasFocus()) {
                contractNo = contractNumber.getText().toString().trim();
            } else if (meterNumber.hasFocus()) {
                meterno = meterNumber.getText().toString().trim();
            } else if (mobileNumber.hasFocus()) {
                mno1 = mobileNumber.getText().toString().trim();
            }
        } else if (location_layout.getVisibility() == View.VISIBLE) {
            // Location search sends the location code and consumer name. The else branch, with
            // both layouts hidden, sends the binder number and name instead.
            locationCode1 = locationCode.getText().toString().trim();
            consumerName1 = consumerName.getText().toString().trim();
        } else {
            binderNo1 = binderEdtVw.getText().toString().trim();
            consumerName1 = consumerName.getText().toString().trim();
        }

        // Same seven-character save as the offline path, so the next onCreate pre-fills the
        // account field whichever path ran.
        if (!accountNo.equalsIgnoreCase("") && accountNo.length() > 6) {
            PreferenceUtil.getInstance(context).setAccountno(accountNo.substring(0, 7));
        }
        // Every value goes through encodeParam, so a space or "&" in a consumer name cannot split
        // the query. Example: "A & B" is sent as "A+%26+B". All eight parameters always appear,
        // most of them empty.
        final String url = "https://billing.example/mobilelistener.aspx?method=33&userid=" + encodeParam(PreferenceUtil.getInstance(context).getUserId()) + "&accountno=" + encodeParam(accountNo) + "&contractno=" + encodeParam(contractNo) + "&meterno=" + encodeParam(meterno) + "&mobileno=" + encodeParam(mno1) + "&name=" +
                encodeParam(consumerName1) + "&locationcode=" + encodeParam(locationCode1) + "&binderno=" + encodeParam(binderNo1);
        // Sent through the shared client from Constants. The handler below receives the response
        // bytes on success or the error on failure.
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing, so the dialog closes even when parsing throws.
                progressDialog.dismiss();
                try {
                    // The body is decoded as UTF-8. The checked encoding exception falls into the
                    // general catch below.
                    String jsonResponse = new String(responseBody, "UTF-8");
                    JSONObject jsonRootObject = new JSONObject(jsonResponse);
                    // Reset so records from an earlier response can never be forwarded for this
                    // search.
                    models = new ArrayList<>();
                    // The reply must be an object holding a "Data" array. If it is missing,
                    // getJSONArray throws and control jumps to the catch, opening nothing.
                    JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Status "1" entries become full records flagged IsAdvance "0". Status is
                        // compared case-insensitively as text.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            MeterBlankModel model = new MeterBlankModel();
                            // getString throws for any absent key, so one missing field aborts the
                            // whole parse into the catch and no screen opens.
                            model.setMeterBlankID(jsonObject.getString("MeterBlankID"));
                            model.setOfficeCode(jsonObject.getString("OfficeCode"));
                            model.setAccountID(jsonObject.getString("AccountID"));
                            model.setBillCycle(jsonObject.getString("BillCycle"));
                            model.setSDCode(jsonObject.getString("SDCode"));
                            model.setLedgerCode(jsonObject.getString("LedgerCode"));
                            model.setAccountNo(jsonObject.getString("AccountNo"));
                            model.setContractNo(jsonObject.getString("ContractNo"));
                            model.setOAccountNo(jsonObject.getString("OAccountNo"));
                            model.setConsumerName(jsonObject.getString("ConsumerName"));
                            // The JSON key "Address" fills Address1, while Address2 to Address5
                            // keep matching names.
                            model.setAddress1(jsonObject.getString("Address"));
                            model.setAddress2(jsonObject.getString("Address2"));
                            model.setAddress3(jsonObject.getString("Address3"));
                            model.setAddress4(jsonObject.getString("Address4"));
                            model.setAddress5(jsonObject.getString("Address5"));
                            model.setPincode(jsonObject.getString("Pincode"));
                            model.setMobileNo(jsonObject.getString("MobileNo"));
                            model.setEmailID(jsonObject.getString("EmailID"));
                            model.setSPID(jsonObject.getString("SPID"));
                            model.setDTNo(jsonObject.getString("DTNo"));
                            model.setPoleNo(jsonObject.getString("PoleNo"));
                            model.setRouteCode(jsonObject.getString("RouteCode"));
                            model.setRouteSequence(jsonObject.getString("RouteSequence"));
                            model.setSequenceNo(jsonObject.getString("SequenceNo"));
                            model.setUsageType(jsonObject.getString("UsageType"));
                            model.setLocationType(jsonObject.getString("LocationType"));

                            model.setSCDate(jsonObject.getString("SCDate"));
                            model.setConnectionType(jsonObject.getString("ConnectionType"));
                            model.setTariffCode(jsonObject.getString("TariffCode"));
                            model.setIsGovernment(jsonObject.getString("IsGovernment"));
                            model.setLoadUnit(jsonObject.getString("LoadUnit"));
                            model.setTariffUnit(jsonObject.getString("TariffUnit"));
                            model.setSanctionedLoad(jsonObject.getString("SanctionedLoad"));
                            model.setPreviousLoad(jsonObject.getString("PreviousLoad"));
                            model.setPreviousLoadPeriod(jsonObject.getString("PreviousLoadPeriod"));
                            model.setMeterID(jsonObject.getString("MeterID"));
                            model.setMeterType(jsonObject.getString("MeterType"));
                            model.setMultiplyingFactor(jsonObject.getString("MultiplyingFactor"));
                            // JSON "PrevMeterStatus" maps to PreviousMeterStatus. Key and setter
                            // names differ here.
                            model.setPreviousMeterStatus(jsonObject.getString("PrevMeterStatus"));
                            model.setIsKVARegister(jsonObject.getString("IsKVARegister"));
                            model.setIsKWHRegister(jsonObject.getString("IsKWHRegister"));
                            model.setIsKWRegister(jsonObject.getString("IsKWRegister"));
                            model.setIsKVAHRegister(jsonObject.getString("IsKVAHRegister"));
                            model.setMeterDigitsKW(jsonObject.getString("MeterDigitsKW"));
                            model.setMeterDigitsKVA(jsonObject.getString("MeterDigitsKVA"));
                            model.setMeterDigitsKWH(jsonObject.getString("MeterDigitsKWH"));
                            model.setMeterDigitsKVAH(jsonObject.getString("MeterDigitsKVAH"));
                            model.setPreviousReadingDate(jsonObject.getString("PreviousReadingDate"));
                            model.setPreviousReadType(jsonObject.getString("PreviousReadType"));
                            model.setPreviousReadRemarks(jsonObject.getString("PreviousReadRemarks"));
                            model.setPreviousReadingKW(jsonObject.getString("PreviousReadingKW"));
                            model.setPreviousReadingKVA(jsonObject.getString("PreviousReadingKVA"));
                            model.setPreviousOKReadingKWH(jsonObject.getString("PreviousOKReadingKWH"));
                            model.setPreviousOKReadingKVAH(jsonObject.getString("PreviousOKReadingKVAH"));
                            model.setIsMeterChanged(jsonObject.getString("IsMeterChanged"));
                            model.setOldMeterStatus(jsonObject.getString("OldMeterStatus"));
                            model.setOldMeterUnitsKWH(jsonObject.getString("OldMeterUnitsKWH"));
                            model.setOldMeterUnitsKVAH(jsonObject.getString("OldMeterUnitsKVAH"));
                            model.setOldMeterMDIKVA(jsonObject.getString("OldMeterMDIKVA"));
                            model.setOldMeterMDIKW(jsonObject.getString("OldMeterMDIKW"));
                            model.setMeterChangeDate(jsonObject.getString("MeterChangeDate"));
                            model.setNewMeterReadingKWH(jsonObject.getString("NewMeterReadingKWH"));
                            model.setNewMeterReadingKVAH(jsonObject.getString("NewMeterReadingKVAH"));
                            model.setIsMeterChangedonPR(jsonObject.getString("IsMeterChangedonPR"));
                            model.setOldMeterPRUnitsKWH(jsonObject.getString("OldMeterPRUnitsKWH"));
                            model.setOldMeterPRUnitsKVAH(jsonObject.getString("OldMeterPRUnitsKVAH"));
                            model.setPreviousOKReadingDate(jsonObject.getString("PreviousOKReadingDate"));
                            model.setPreviousOKReadType(jsonObject.getString("PreviousOKReadType"));
                            model.setAvgUnitsKWH(jsonObject.getString("AvgUnitsKWH"));
                            model.setAvgUnitsKVAH(jsonObject.getString("AvgUnitsKVAH"));
                            model.setHighUnitsKWH(jsonObject.getString("HighUnitsKWH"));
                            model.setLowUnitsKWH(jsonObject.getString("LowUnitsKWH"));
                            model.setHighUnitsKVAH(jsonObject.getString("HighUnitsKVAH"));
                            model.setLowUnitsKVAH(jsonObject.getString("LowUnitsKVAH"));
                            model.setExcessCredit(jsonObject.getString("ExcessCredit"));
                            model.setPreviousBillID(jsonObject.getString("PreviousBillID"));
                            model.setPreviousBillBasis(jsonObject.getString("PreviousBillBasis"));
                            model.setArrearEC(jsonObject.getString("ArrearEC"));
                            model.setArrearFSA(jsonObject.getString("ArrearFSA"));
                            model.setArrearLPS(jsonObject.getString("ArrearLPS"));
                            model.setArrearFC(jsonObject.getString("ArrearFC"));
                            model.setArrearED(jsonObject.getString("ArrearED"));
                            model.setArrearMTax(jsonObject.getString("ArrearMTax"));
                            model.setSundryEC(jsonObject.getString("SundryEC"));
                            model.setSundryFSA(jsonObject.getString("SundryFSA"));
                            model.setSundryLPS(jsonObject.getString("SundryLPS"));
                            model.setSundryFC(jsonObject.getString("SundryFC"));
                            model.setSundryED(jsonObject.getString("SundryED"));
                            model.setSundryMTax(jsonObject.getString("SundryMTax"));
                            model.setSundryACD(jsonObject.getString("SundryACD"));
                            model.setSundryEST(jsonObject.getString("SundryEST"));
                            model.setSundryMSD(jsonObject.getString("SundryMSD"));
                            model.setProvisionalAmount(jsonObject.getString("ProvisionalAmount"));
                            model.setProvisionalLPS(jsonObject.getString("ProvisionalLPS"));
                            model.setProvisionalCurrentLPS(jsonObject.getString("ProvisionalCurrentLPS"));
                            model.setLPSRate(jsonObject.getString("LPSRate"));
                            model.setACDAmount(jsonObject.getString("ACDAmount"));
                            model.setMSDAmount(jsonObject.getString("MSDAmount"));
                            model.setDisputedAmount(jsonObject.getString("DisputedAmount"));
                            model.setReceiptDate(jsonObject.getString("ReceiptDate"));
                            model.setReceiptAmount(jsonObject.getString("ReceiptAmount"));
                            model.setReceiptID(jsonObject.getString("ReceiptID"));
                            model.setIsChequeAllowed(jsonObject.getString("IsChequeAllowed"));
                            model.setInstallmentAmount(jsonObject.getString("InstallmentAmount"));
                            model.setIsFirstBill(jsonObject.getString("IsFirstBill"));
                            model.setNoofPlugs(jsonObject.getString("NoofPlugs"));
                            model.setMeterRent(jsonObject.getString("MeterRent"));
                            model.setPreviousMeterRent(jsonObject.getString("PreviousMeterRent"));
                            model.setPreviousMeterRentPeriod(jsonObject.getString("PreviousMeterRentPeriod"));
                            model.setMeterVoltage(jsonObject.getString("MeterVoltage"));
                            model.setSupplyVoltage(jsonObject.getString("SupplyVoltage"));
                            model.setIsCapacitorInstalled(jsonObject.getString("IsCapacitorInstalled"));
                            model.setMeterNo(jsonObject.getString("MeterNo"));
                            model.setPreviousReadingKWH(jsonObject.getString("PreviousReadingKWH"));
                            model.setPreviousReadingKVAH(jsonObject.getString("PreviousReadingKVAH"));
                            model.setIsSolarRebateAllowed(jsonObject.getString("IsSolarRebateAllowed"));
                            model.setSolarCapacity(jsonObject.getString("SolarCapacity"));
                            model.setPreviousSolarCapacity(jsonObject.getString("PreviousSolarCapacity"));
                            model.setPreviousSolarPeriod(jsonObject.getString("PreviousSolarPeriod"));
                            model.setSolarRebateStartDate(jsonObject.getString("SolarRebateStartDate"));
                            model.setSolarRebateEndDate(jsonObject.getString("SolarRebateEndDate"));
                            model.setIsConsumerOwnedCapacitor(jsonObject.getString("IsConsumerOwnedCapacitor"));
                            model.setIsConsumerOwnedMeter(jsonObject.getString("IsConsumerOwnedMeter"));
                            model.setDisconnectedPeriod(jsonObject.getString("DisconnectedPeriod"));
                            model.setIsReconnected(jsonObject.getString("IsReconnected"));
                            model.setIsServiceRentApplicable(jsonObject.getString("IsServiceRentApplicable"));
                            model.setServiceRent(jsonObject.getString("ServiceRent"));
                            model.setPreviousServiceRent(jsonObject.getString("PreviousServiceRent"));
                            model.setPreviousServicePeriod(jsonObject.getString("PreviousServicePeriod"));
                            model.setIsWomenRebateAllowed(jsonObject.getString("IsWomenRebateAllowed"));
                            model.setNoofFlats(jsonObject.getString("NoofFlats"));
                            model.setIsSeasonal(jsonObject.getString("IsSeasonal"));
                            model.setSeasonalBillMonths(jsonObject.getString("SeasonalBillMonths"));
                            model.setSeasonalAvgUnits(jsonObject.getString("SeasonalAvgUnits"));
                            model.setSeasonalBillCount(jsonObject.getString("SeasonalBillCount"));
                            model.setIsFinalBill(jsonObject.getString("IsFinalBill"));
                            model.setFinalReadingDate(jsonObject.getString("FinalReadingDate"));
                            model.setFinalReadType(jsonObject.getString("FinalReadType"));
                            model.setFinalReadRemarks(jsonObject.getString("FinalReadRemarks"));
                            model.setFinalReadingKVA(jsonObject.getString("FinalReadingKVA"));
                            model.setFinalReadingKVAH(jsonObject.getString("FinalReadingKVAH"));
                            model.setFinalReadingKWH(jsonObject.getString("FinalReadingKWH"));
                            model.setFinalReadingKW(jsonObject.getString("FinalReadingKW"));
                            model.setTollFreeNo(jsonObject.getString("TollFreeNo"));
                            model.setChqDDFavrOf(jsonObject.getString("ChqDDFavrOf"));
                            model.setCY(jsonObject.getString("CY"));
                            model.setGracePeriod(jsonObject.getString("GracePeriod"));
                            model.setMeterPhase(jsonObject.getString("MeterPhase"));
                            // JSON "IsDownloadable" is stored through setIsDownload.
                            model.setIsDownload(jsonObject.getString("IsDownloadable"));
                            model.setMeterMake(jsonObject.getString("MeterMake"));
                            model.setIsProbeInstalled(jsonObject.getString("IsProbeInstalled"));
                            // JSON "IsGlassBroken" is stored through setGlassCode.
                            model.setGlassCode(jsonObject.getString("IsGlassBroken"));
                            model.setIsSealBroken(jsonObject.getString("IsSealBroken"));
                            // The JSON key is spelled "IsMeteratHeight" with a lowercase "a";
                            // getString is case-sensitive, so the spelling must match the server.
                            model.setIsMeterAtHeight(jsonObject.getString("IsMeteratHeight"));
                            model.setIsMeterOutside(jsonObject.getString("IsMeterOutside"));
                            // JSON "IsDLMS" is stored through setMeterStandard.
                            model.setMeterStandard(jsonObject.getString("IsDLMS"));
                            // "0" marks a Status "1" record; Status "4" records get "1" below,
                            // which is the only field that differs between the two branches.
                            model.setIsAdvance("0");
                            models.add(model);
                        } else if (jsonObject.getString("Status").equalsIgnoreCase("4")) {
                            MeterBlankModel model = new MeterBlankModel();
                            model.setMeterBlankID(jsonObject.getString("MeterBlankID"));
                            model.setOfficeCode(jsonObject.getString("OfficeCode"));
                            model.setAccountID(jsonObject.getString("AccountID"));
                            model.setBillCycle(jsonObject.getString("BillCycle"));
                            model.setSDCode(jsonObject.getString("SDCode"));
                            model.setLedgerCode(jsonObject.getString("LedgerCode"));
                            model.setAccountNo(jsonObject.getString("AccountNo"));
                            model.setContractNo(jsonObject.getString("ContractNo"));
                            model.setOAccountNo(jsonObject.getString("OAccountNo"));
                            model.setConsumerName(jsonObject.getString("ConsumerName"));
                            model.setAddress1(jsonObject.getString("Address"));
                            model.setAddress2(jsonObject.getString("Address2"));
                            model.setAddress3(jsonObject.getString("Address3"));
                            model.setAddress4(jsonObject.getString("Address4"));
                            model.setAddress5(jsonObject.getString("Address5"));
                            model.setPincode(jsonObject.getString("Pincode"));
                            model.setMobileNo(jsonObject.getString("MobileNo"));
                            model.setEmailID(jsonObject.getString("EmailID"));
                            model.setSPID(jsonObject.getString("SPID"));
                            model.setDTNo(jsonObject.getString("DTNo"));
                            model.setPoleNo(jsonObject.getString("PoleNo"));
                            model.setRouteCode(jsonObject.getString("RouteCode"));
                            model.setRouteSequence(jsonObject.getString("RouteSequence"));
                            model.setSequenceNo(jsonObject.getString("SequenceNo"));
                            model.setUsageType(jsonObject.getString("UsageType"));
                            model.setLocationType(jsonObject.getString("LocationType"));
                            model.setSCDate(jsonObject.getString("SCDate"));
                            model.setConnectionType(jsonObject.getString("ConnectionType"));
                            model.setTariffCode(jsonObject.getString("TariffCode"));
                            model.setIsGovernment(jsonObject.getString("IsGovernment"));
                            model.setLoadUnit(jsonObject.getString("LoadUnit"));
                            model.setTariffUnit(jsonObject.getString("TariffUnit"));
                            model.setSanctionedLoad(jsonObject.getString("SanctionedLoad"));
                            model.setPreviousLoad(jsonObject.getString("PreviousLoad"));
                            model.setPreviousLoadPeriod(jsonObject.getString("PreviousLoadPeriod"));
                            model.setMeterID(jsonObject.getString("MeterID"));
                            model.setMeterType(jsonObject.getString("MeterType"));
                            model.setMultiplyingFactor(jsonObject.getString("MultiplyingFactor"));
                            model.setPreviousMeterStatus(jsonObject.getString("PrevMeterStatus"));
                            model.setIsKVARegister(jsonObject.getString("IsKVARegister"));
                            model.setIsKWHRegister(jsonObject.getString("IsKWHRegister"));
                            model.setIsKWRegister(jsonObject.getString("IsKWRegister"));
                            model.setIsKVAHRegister(jsonObject.getString("IsKVAHRegister"));
                            model.setMeterDigitsKW(jsonObject.getString("MeterDigitsKW"));
                            model.setMeterDigitsKVA(jsonObject.getString("MeterDigitsKVA"));
                            model.setMeterDigitsKWH(jsonObject.getString("MeterDigitsKWH"));
                            model.setMeterDigitsKVAH(jsonObject.getString("MeterDigitsKVAH"));
                            model.setPreviousReadingDate(jsonObject.getString("PreviousReadingDate"));
                            model.setPreviousReadType(jsonObject.getString("PreviousReadType"));
                            model.setPreviousReadRemarks(jsonObject.getString("PreviousReadRemarks"));
                            model.setPreviousReadingKW(jsonObject.getString("PreviousReadingKW"));
                            model.setPreviousReadingKVA(jsonObject.getString("PreviousReadingKVA"));
                            model.setPreviousOKReadingKWH(jsonObject.getString("PreviousOKReadingKWH"));
                            model.setPreviousOKReadingKVAH(jsonObject.getString("PreviousOKReadingKVAH"));
                            model.setIsMeterChanged(jsonObject.getString("IsMeterChanged"));
                            model.setOldMeterStatus(jsonObject.getString("OldMeterStatus"));
                            model.setOldMeterUnitsKWH(jsonObject.getString("OldMeterUnitsKWH"));
                            model.setOldMeterUnitsKVAH(jsonObject.getString("OldMeterUnitsKVAH"));
                            model.setOldMeterMDIKVA(jsonObject.getString("OldMeterMDIKVA"));
                            model.setOldMeterMDIKW(jsonObject.getString("OldMeterMDIKW"));
                            model.setMeterChangeDate(jsonObject.getString("MeterChangeDate"));
                            model.setNewMeterReadingKWH(jsonObject.getString("NewMeterReadingKWH"));
                            model.setNewMeterReadingKVAH(jsonObject.getString("NewMeterReadingKVAH"));
                            model.setIsMeterChangedonPR(jsonObject.getString("IsMeterChangedonPR"));
                            model.setOldMeterPRUnitsKWH(jsonObject.getString("OldMeterPRUnitsKWH"));
                            model.setOldMeterPRUnitsKVAH(jsonObject.getString("OldMeterPRUnitsKVAH"));
                            model.setPreviousOKReadingDate(jsonObject.getString("PreviousOKReadingDate"));
                            model.setPreviousOKReadType(jsonObject.getString("PreviousOKReadType"));
                            model.setAvgUnitsKWH(jsonObject.getString("AvgUnitsKWH"));
                            model.setAvgUnitsKVAH(jsonObject.getString("AvgUnitsKVAH"));
                            model.setHighUnitsKWH(jsonObject.getString("HighUnitsKWH"));
                            model.setLowUnitsKWH(jsonObject.getString("LowUnitsKWH"));
                            model.setHighUnitsKVAH(jsonObject.getString("HighUnitsKVAH"));
                            model.setLowUnitsKVAH(jsonObject.getString("LowUnitsKVAH"));
                            model.setExcessCredit(jsonObject.getString("ExcessCredit"));
                            model.setPreviousBillID(jsonObject.getString("PreviousBillID"));
                            model.setPreviousBillBasis(jsonObject.getString("PreviousBillBasis"));
                            model.setArrearEC(jsonObject.getString("ArrearEC"));
                            model.setArrearFSA(jsonObject.getString("ArrearFSA"));
                            model.setArrearLPS(jsonObject.getString("ArrearLPS"));
                            model.setArrearFC(jsonObject.getString("ArrearFC"));
                            model.setArrearED(jsonObject.getString("ArrearED"));
                            model.setArrearMTax(jsonObject.getString("ArrearMTax"));
                            model.setSundryEC(jsonObject.getString("SundryEC"));
                            model.setSundryFSA(jsonObject.getString("SundryFSA"));
                            model.setSundryLPS(jsonObject.getString("SundryLPS"));
                            model.setSundryFC(jsonObject.getString("SundryFC"));
                            model.setSundryED(jsonObject.getString("SundryED"));
                            model.setSundryMTax(jsonObject.getString("SundryMTax"));
                            model.setSundryACD(jsonObject.getString("SundryACD"));
                            model.setSundryEST(jsonObject.getString("SundryEST"));
                            model.setSundryMSD(jsonObject.getString("SundryMSD"));
                            model.setProvisionalAmount(jsonObject.getString("ProvisionalAmount"));
                            model.setProvisionalLPS(jsonObject.getString("ProvisionalLPS"));
                            model.setProvisionalCurrentLPS(jsonObject.getString("ProvisionalCurrentLPS"));
                            model.setLPSRate(jsonObject.getString("LPSRate"));
                            model.setACDAmount(jsonObject.getString("ACDAmount"));
                            model.setMSDAmount(jsonObject.getString("MSDAmount"));
                            model.setDisputedAmount(jsonObject.getString("DisputedAmount"));
                            model.setReceiptDate(jsonObject.getString("ReceiptDate"));
                            model.setReceiptAmount(jsonObject.getString("ReceiptAmount"));
                            model.setReceiptID(jsonObject.getString("ReceiptID"));
                            model.setIsChequeAllowed(jsonObject.getString("IsChequeAllowed"));
                            model.setInstallmentAmount(jsonObject.getString("InstallmentAmount"));
                            model.setIsFirstBill(jsonObject.getString("IsFirstBill"));
                            model.setNoofPlugs(jsonObject.getString("NoofPlugs"));
                            model.setMeterRent(jsonObject.getString("MeterRent"));
                            model.setPreviousMeterRent(jsonObject.getString("PreviousMeterRent"));
                            model.setPreviousMeterRentPeriod(jsonObject.getString("PreviousMeterRentPeriod"));
                            model.setMeterVoltage(jsonObject.getString("MeterVoltage"));
                            model.setSupplyVoltage(jsonObject.getString("SupplyVoltage"));
                            model.setIsCapacitorInstalled(jsonObject.getString("IsCapacitorInstalled"));
                            model.setMeterNo(jsonObject.getString("MeterNo"));
                            model.setPreviousReadingKWH(jsonObject.getString("PreviousReadingKWH"));
                            model.setPreviousReadingKVAH(jsonObject.getString("PreviousReadingKVAH"));
                            model.setIsSolarRebateAllowed(jsonObject.getString("IsSolarRebateAllowed"));
                            model.setSolarCapacity(jsonObject.getString("SolarCapacity"));
                            model.setPreviousSolarCapacity(jsonObject.getString("PreviousSolarCapacity"));
                            model.setPreviousSolarPeriod(jsonObject.getString("PreviousSolarPeriod"));
                            model.setSolarRebateStartDate(jsonObject.getString("SolarRebateStartDate"));
                            model.setSolarRebateEndDate(jsonObject.getString("SolarRebateEndDate"));
                            model.setIsConsumerOwnedCapacitor(jsonObject.getString("IsConsumerOwnedCapacitor"));
                            model.setIsConsumerOwnedMeter(jsonObject.getString("IsConsumerOwnedMeter"));
                            model.setDisconnectedPeriod(jsonObject.getString("DisconnectedPeriod"));
                            model.setIsReconnected(jsonObject.getString("IsReconnected"));
                            model.setIsServiceRentApplicable(jsonObject.getString("IsServiceRentApplicable"));
                            model.setServiceRent(jsonObject.getString("ServiceRent"));
                            model.setPreviousServiceRent(jsonObject.getString("PreviousServiceRent"));
                            model.setPreviousServicePeriod(jsonObject.getString("PreviousServicePeriod"));
                            model.setIsWomenRebateAllowed(jsonObject.getString("IsWomenRebateAllowed"));
                            model.setNoofFlats(jsonObject.getString("NoofFlats"));
                            model.setIsSeasonal(jsonObject.getString("IsSeasonal"));
                            model.setSeasonalBillMonths(jsonObject.getString("SeasonalBillMonths"));
                            model.setSeasonalAvgUnits(jsonObject.getString("SeasonalAvgUnits"));
                            model.setSeasonalBillCount(jsonObject.getString("SeasonalBillCount"));
                            model.setIsFinalBill(jsonObject.getString("IsFinalBill"));
                            model.setFinalReadingDate(jsonObject.getString("FinalReadingDate"));
                            model.setFinalReadType(jsonObject.getString("FinalReadType"));
                            model.setFinalReadRemarks(jsonObject.getString("FinalReadRemarks"));
                            model.setFinalReadingKVA(jsonObject.getString("FinalReadingKVA"));
                            model.setFinalReadingKVAH(jsonObject.getString("FinalReadingKVAH"));
                            model.setFinalReadingKWH(jsonObject.getString("FinalReadingKWH"));
                            model.setFinalReadingKW(jsonObject.getString("FinalReadingKW"));
                            model.setTollFreeNo(jsonObject.getString("TollFreeNo"));
                            model.setChqDDFavrOf(jsonObject.getString("ChqDDFavrOf"));
                            model.setCY(jsonObject.getString("CY"));
                            model.setGracePeriod(jsonObject.getString("GracePeriod"));
                            model.setMeterPhase(jsonObject.getString("MeterPhase"));
                            model.setIsDownload(jsonObject.getString("IsDownloadable"));
                            model.setMeterMake(jsonObject.getString("MeterMake"));
                            model.setIsProbeInstalled(jsonObject.getString("IsProbeInstalled"));
                            model.setGlassCode(jsonObject.getString("IsGlassBroken"));
                            model.setIsSealBroken(jsonObject.getString("IsSealBroken"));
                            model.setIsMeterAtHeight(jsonObject.getString("IsMeteratHeight"));
                            model.setIsMeterOutside(jsonObject.getString("IsMeterOutside"));
                            model.setMeterStandard(jsonObject.getString("IsDLMS"));
                            // The only difference from the Status "1" branch is this flag value.
                            model.setIsAdvance("1");
                            models.add(model);
                        } else {
                            // Any other status shows the server's "Response" text and stops the
                            // loop. Records already collected stay in the list. Example: with Data
                            // [Status "1", Status "2"], the dialog appears and the first record is
                            // still forwarded.
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), context);
                            break;
                        }
                    }
                    // Only the first record is used. An empty "Data" array, or a first entry with
                    // another status, leaves the list empty and nothing opens.
                    if (models.size() != 0) {
                        SendDataToNextActivity(models.get(0));
                    }
                } catch (Exception e) {
                    // Parse failures are only printed. The progress dialog is already gone, so the
                    // screen simply returns to its input state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Every failed request gets the same connection message, whatever the status code
                // or error.
                progressDialog.dismiss();
                // The message language follows LocaleHelper: "en" shows English, and any other
                // setting shows the Hindi version of the same alert.
                if (LocaleHelper.getLanguage(GSearchActivity.this).equalsIgnoreCase("en")) {
                    DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection",
                            GSearchActivity.this);
                } else {
                    DialogUtil.showDialogOK("चेतावनी!", "कृपया इंटरनेट कनेक्शन की जांच करें",
                            GSearchActivity.this);
                }
            }
        });
    }

    /**
     * Formats a single query value. String.valueOf turns null into the text "null", which is then
     * encoded and sent. UTF-8 is always available on the platform, so the unencoded fallback in
     * the catch is not reached in practice.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Connectivity is checked again here rather than reused from the click. Online, the record is
     * always forwarded. Offline, checkGenerateBill on the AccountID decides: false forwards the
     * record, true shows "Consumer Already Billed" instead.
     */
    private void SendDataToNextActivity(MeterBlankModel item) {
        if (CheckInternetUtil.isConnected(context)) {
            Intent intent = new Intent(this, GMeterStatusActivity.class);
            // Passed under the key "consumerdata", which GMeterStatusActivity must read back under
            // the same key. This putExtra overload requires MeterBlankModel to be Serializable or
            // Parcelable.
            intent.putExtra("consumerdata", item);
            startActivity(intent);
        } else {
            // The already-billed check runs only offline. An online search forwards the server's
            // record without consulting the local database.
            if (!handler.checkGenerateBill(item.getAccountID())) {
                Intent intent = new Intent(this, GMeterStatusActivity.class);
                intent.putExtra("consumerdata", item);
                startActivity(intent);
            } else {
                DialogUtil.showDialogOK("Alert!", "Consumer Already Billed",
                        context);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of the previous stack entry. finish removes
        // this screen, so it is not returned to from there.
        startActivity(new Intent(GSearchActivity.this, MainActivity.class));
        finish();
    }
}
