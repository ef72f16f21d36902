/*
 * Downloads the current user's meter records, stores them locally, and can then bill and upload
 * each one. On creation, and only when a connection is available, a GET request fetches the
 * records. Each row with Status "1" becomes a MeterBlankModel, which is written to the database,
 * and a ReadingModel holding that row's current-reading fields. Both models are kept in two lists
 * that stay aligned by index. The View-taking click handler later walks those lists, runs
 * TabulateBill on each pair, and posts the computed bill fields back to the server. If the handler
 * runs before the download finishes, or when offline, the lists are empty and nothing is sent.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.TabulateBill;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestActivity extends AppCompatActivity {

    /**
     * Shown while the download runs and hidden by either response callback of the GET request.
     */
    private ProgressBar progress;
    /**
     * Local store for the downloaded records; created in onCreate with this activity as its
     * context.
     */
    private DatabaseHandler handler;

    /**
     * Records kept from the last download, in the order they passed the status filter; index i
     * matches index i of list.
     */
    ArrayList<MeterBlankModel> models;
    /**
     * Current-reading data taken from the same response row as models.get(i); testEventStart pairs
     * the two lists by position.
     */
    ArrayList<ReadingModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // Must be bound before getData runs, because getData makes it visible straight away.
        progress = findViewById(R.id.progress);
        // Both lists start empty so testEventStart can run safely before any data arrives; the
        // loop then does nothing.
        models = new ArrayList<>();
        list = new ArrayList<>();
        // Created before the download starts because the success callback both clears and inserts
        // through it.
        handler = new DatabaseHandler(this);

        // With no connection nothing is requested, so the lists stay empty and the stored records
        // are left untouched.
        if (CheckInternetUtil.isConnected(this)) {
            getData();
        }
    }

    private void getData() {
        // Shows progress before the request is queued; both the success path and onFailure hide it
        // again.
        progress.setVisibility(View.VISIBLE);
        // The listener is selected by method=45 and the user ID from preferences is appended as
        // the userid query parameter, so each user gets only their own records.
        String url = "https://billing.example/mobilelistener.aspx?method=45"
                + "&userid="
                + PreferenceUtil.getInstance(this).getUserId();

        // The request is asynchronous, so getData returns at once and the lists are filled later
        // inside onSuccess.
        Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    // Decodes the raw body as UTF-8 before parsing; the top-level object must
                    // contain a "Data" array, or JSONException sends control to the catch below.
                    String resp = new String(bytes, "UTF-8");
                    JSONArray array = new JSONObject(resp).getJSONArray("Data");
                    // Fresh lists replace the old ones, so a repeat download never appends to
                    // earlier results and both lists restart at the same size.
                    models = new ArrayList<>();
                    list = new ArrayList<>();

                    // Stored records are cleared before any rows are inserted, so after a complete
                    // loop the table holds only this response's rows.
                    handler.deleteMeterBlank();

                    // Walks every array entry, but only those passing the status check reach the
                    // lists and the database, so list indices need not match array indices.
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        // Only a Status of "1" is kept; the match ignores case, and any other
                        // value, such as "0", skips the row entirely.
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            // Every key read below must be present in the row: org.json's
                            // getString throws JSONException on a missing key, which ends the loop
                            // in the catch.
                            MeterBlankModel model = new MeterBlankModel();
                            model.setMeterBlankID(object.getString("MeterBlankID"));
                            model.setOfficeCode(object.getString("OfficeCode"));
                            model.setAccountID(object.getString("AccountID"));
                            model.setBillCycle(object.getString("BillCycle"));
                            model.setSDCode(object.getString("SDCode"));
                            model.setLedgerCode(object.getString("LedgerCode"));
                            model.setSubTariffCode(object.getString("SubTariffCode"));
                            model.setAccountNo(object.getString("AccountNo"));
                            model.setContractNo(object.getString("ContractNo"));
                            model.setOAccountNo(object.getString("OAccountNo"));
                            model.setConsumerName(object.getString("ConsumerName"));
                            model.setAddress1(object.getString("Address"));
                            model.setAddress2(object.getString("Address2"));
                            model.setAddress3(object.getString("Address3"));
                            model.setAddress4(object.getString("Address4"));
                            model.setAddress5(object.getString("Address5"));
                            model.setPincode(object.getString("Pincode"));
                            model.setMobileNo(object.getString("MobileNo"));
                            model.setEmailID(object.getString("EmailID"));
                            model.setSPID(object.getString("SPID"));
                            model.setDTNo(object.getString("DTNo"));
                            model.setPoleNo(object.getString("PoleNo"));
                            model.setRouteCode(object.getString("RouteCode"));
                            model.setRouteSequence(object.getString("RouteSequence"));
                            model.setSequenceNo(object.getString("SequenceNo"));
                            model.setUsageType(object.getString("UsageType"));
                            model.setLocationType(object.getString("LocationType"));
                            model.setSCDate(object.getString("SCDate"));
                            model.setConnectionType(object.getString("ConnectionType"));
                            model.setTariffCode(object.getString("TariffCode"));
                            model.setIsGovernment(object.getString("IsGovernment"));
                            model.setLoadUnit(object.getString("LoadUnit"));
                            model.setTariffUnit(object.getString("TariffUnit"));
                            model.setSanctionedLoad(object.getString("SanctionedLoad"));
                            model.setPreviousLoad(object.getString("PreviousLoad"));
                            model.setPreviousLoadPeriod(object.getString("PreviousLoadPeriod"));
                            model.setMeterID(object.getString("MeterID"));
                            model.setMeterType(object.getString("MeterType"));
                            model.setMultiplyingFactor(object.getString("MultiplyingFactor"));
                            model.setPreviousMeterStatus(object.getString("PrevMeterStatus"));
                            model.setIsKVARegister(object.getString("IsKVARegister"));
                            model.setIsKWHRegister(object.getString("IsKWHRegister"));
                            model.setIsKWRegister(object.getString("IsKWRegister"));
                            model.setIsKVAHRegister(object.getString("IsKVAHRegister"));
                            model.setMeterDigitsKW(object.getString("MeterDigitsKW"));
                            model.setMeterDigitsKVA(object.getString("MeterDigitsKVA"));
                            model.setMeterDigitsKWH(object.getString("MeterDigitsKWH"));
                            model.setMeterDigitsKVAH(object.getString("MeterDigitsKVAH"));
                            model.setPreviousReadingDate(object.getString("PreviousReadingDate"));
                            model.setPreviousReadType(object.getString("PreviousReadType"));
                            model.setPreviousReadRemarks(object.getString("PreviousReadRemarks"));
                            model.setPreviousReadingKW(object.getString("PreviousReadingKW"));
                            model.setPreviousReadingKVA(object.getString("PreviousReadingKVA"));
                            model.setPreviousOKReadingKWH(object.getString("PreviousOKReadingKWH"));
                            model.setPreviousOKReadingKVAH(object.getString("PreviousOKReadingKVAH"));
                            model.setIsMeterChanged(object.getString("IsMeterChanged"));
                            model.setOldMeterStatus(object.getString("OldMeterStatus"));
                            model.setOldMeterUnitsKWH(object.getString("OldMeterUnitsKWH"));
                            model.setOldMeterUnitsKVAH(object.getString("OldMeterUnitsKVAH"));
                            model.setOldMeterMDIKVA(object.getString("OldMeterMDIKVA"));
                            model.setOldMeterMDIKW(object.getString("OldMeterMDIKW"));
                            model.setMeterChangeDate(object.getString("MeterChangeDate"));
                            model.setNewMeterReadingKWH(object.getString("NewMeterReadingKWH"));
                            model.setNewMeterReadingKVAH(object.getString("NewMeterReadingKVAH"));
                            model.setIsMeterChangedonPR(object.getString("IsMeterChangedonPR"));
                            model.setOldMeterPRUnitsKWH(object.getString("OldMeterPRUnitsKWH"));
                            model.setOldMeterPRUnitsKVAH(object.getString("OldMeterPRUnitsKVAH"));
                            model.setPreviousOKReadingDate(object.getString("PreviousOKReadingDate"));
                            model.setPreviousOKReadType(object.getString("PreviousOKReadType"));
                            model.setAvgUnitsKWH(object.getString("AvgUnitsKWH"));
                            model.setAvgUnitsKVAH(object.getString("AvgUnitsKVAH"));
                            model.setHighUnitsKWH(object.getString("HighUnitsKWH"));
                            model.setLowUnitsKWH(object.getString("LowUnitsKWH"));
                            model.setHighUnitsKVAH(object.getString("HighUnitsKVAH"));
                            model.setLowUnitsKVAH(object.getString("LowUnitsKVAH"));
                            model.setExcessCredit(object.getString("ExcessCredit"));
                            model.setPreviousBillID(object.getString("PreviousBillID"));
                            model.setPreviousBillBasis(object.getString("PreviousBillBasis"));
                            model.setArrearEC(object.getString("ArrearEC"));
                            model.setArrearFSA(object.getString("ArrearFSA"));
                            model.setArrearLPS(object.getString("ArrearLPS"));
                            model.setArrearFC(object.getString("ArrearFC"));
                            model.setArrearED(object.getString("ArrearED"));
                            model.setArrearMTax(object.getString("ArrearMTax"));
                            model.setSundryEC(object.getString("SundryEC"));
                            model.setSundryFSA(object.getString("SundryFSA"));
                            model.setSundryLPS(object.getString("SundryLPS"));
                            model.setSundryFC(object.getString("SundryFC"));
                            model.setSundryED(object.getString("SundryED"));
                            model.setSundryMTax(object.getString("SundryMTax"));
                            model.setSundryACD(object.getString("SundryACD"));
                            model.setSundryEST(object.getString("SundryEST"));
                            model.setSundryMSD(object.getString("SundryMSD"));
                            model.setProvisionalAmount(object.getString("ProvisionalAmount"));
                            model.setProvisionalLPS(object.getString("ProvisionalLPS"));
                            model.setProvisionalCurrentLPS(object.getString("ProvisionalCurrentLPS"));
                            model.setLPSRate(object.getString("LPSRate"));
                            model.setACDAmount(object.getString("ACDAmount"));
                            model.setMSDAmount(object.getString("MSDAmount"));
                            model.setDisputedAmount(object.getString("DisputedAmount"));
                            model.setReceiptDate(object.getString("ReceiptDate"));
                            model.setReceiptAmount(object.getString("ReceiptAmount"));
                            model.setReceiptID(object.getString("ReceiptID"));
                            model.setIsChequeAllowed(object.getString("IsChequeAllowed"));
                            model.setInstallmentAmount(object.getString("InstallmentAmount"));
                            model.setIsFirstBill(object.getString("IsFirstBill"));
                            model.setNoofPlugs(object.getString("NoofPlugs"));
                            model.setMeterRent(object.getString("MeterRent"));
                            model.setPreviousMeterRent(object.getString("PreviousMeterRent"));
                            model.setPreviousMeterRentPeriod(object.getString("PreviousMeterRentPeriod"));
                            model.setMeterVoltage(object.getString("MeterVoltage"));
                            model.setSupplyVoltage(object.getString("SupplyVoltage"));
                            model.setIsCapacitorInstalled(object.getString("IsCapacitorInstalled"));
                            model.setMeterNo(object.getString("MeterNo"));
                            // These two setters take the PreviousOK keys, the same values already
                            // given to setPreviousOKReadingKWH and setPreviousOKReadingKVAH above.
                            model.setPreviousReadingKWH(object.getString("PreviousOKReadingKWH"));
                            model.setPreviousReadingKVAH(object.getString("PreviousOKReadingKVAH"));
                            model.setIsSolarRebateAllowed(object.getString("IsSolarRebateAllowed"));
                            model.setSolarCapacity(object.getString("SolarCapacity"));
                            model.setPreviousSolarCapacity(object.getString("PreviousSolarCapacity"));
                            model.setPreviousSolarPeriod(object.getString("PreviousSolarPeriod"));
                            model.setSolarRebateStartDate(object.getString("SolarRebateStartDate"));
                            model.setSolarRebateEndDate(object.getString("SolarRebateEndDate"));
                            model.setIsConsumerOwnedCapacitor(object.getString("IsConsumerOwnedCapacitor"));
                            model.setIsConsumerOwnedMeter(object.getString("IsConsumerOwnedMeter"));
                            model.setDisconnectedPeriod(object.getString("DisconnectedPeriod"));
                            model.setIsReconnected(object.getString("IsReconnected"));
                            model.setIsServiceRentApplicable(object.getString("IsServiceRentApplicable"));
                            model.setServiceRent(object.getString("ServiceRent"));
                            model.setPreviousServiceRent(object.getString("PreviousServiceRent"));
                            model.setPreviousServicePeriod(object.getString("PreviousServicePeriod"));
                            model.setIsWomenRebateAllowed(object.getString("IsWomenRebateAllowed"));
                            model.setNoofFlats(object.getString("NoofFlats"));
                            model.setIsSeasonal(object.getString("IsSeasonal"));
                            model.setSeasonalBillMonths(object.getString("SeasonalBillMonths"));
                            model.setSeasonalAvgUnits(object.getString("SeasonalAvgUnits"));
                            model.setSeasonalBillCount(object.getString("SeasonalBillCount"));
                            model.setIsFinalBill(object.getString("IsFinalBill"));
                            model.setFinalReadingDate(object.getString("FinalReadingDate"));
                            model.setFinalReadType(object.getString("FinalReadType"));
                            model.setFinalReadRemarks(object.getString("FinalReadRemarks"));
                            model.setFinalReadingKVA(object.getString("FinalReadingKVA"));
                            model.setFinalReadingKVAH(object.getString("FinalReadingKVAH"));
                            model.setFinalReadingKWH(object.getString("FinalReadingKWH"));
                            model.setFinalReadingKW(object.getString("FinalReadingKW"));
                            model.setTollFreeNo(object.getString("TollFreeNo"));
                            model.setChqDDFavrOf(object.getString("ChqDDFavrOf"));
                            model.setCY(object.getString("CY"));
                            model.setGracePeriod(object.getString("GracePeriod"));
                            model.setMeterPhase(object.getString("MeterPhase"));
                            // Several keys differ from their setter names here: IsDownloadable,
                            // IsGlassBroken, IsMeteratHeight and IsDLMS feed setIsDownload,
                            // setGlassCode, setIsMeterAtHeight and setMeterStandard.
                            model.setIsDownload(object.getString("IsDownloadable"));
                            model.setMeterMake(object.getString("MeterMake"));
                            model.setIsProbeInstalled(object.getString("IsProbeInstalled"));
                            model.setGlassCode(object.getString("IsGlassBroken"));
                            model.setIsSealBroken(object.getString("IsSealBroken"));
                            model.setIsMeterAtHeight(object.getString("IsMeteratHeight"));
                            model.setIsMeterOutside(object.getString("IsMeterOutside"));
                            model.setMeterStandard(object.getString("IsDLMS"));
                            model.setIsSubsidyApplicable(object.getString("IsSubsidyApplicable"));
                            model.setSubsidyCessationDate(object.getString("SubsidyCessationDate"));
                            model.setSubsidyEffectiveDate(object.getString("SubsidyEffectiveDate"));
                            model.setBillMonth(object.getString("BillMonth"));
                            model.setBillYear(object.getString("BillYear"));

                            // Added before the matching ReadingModel, so both lists grow by one
                            // together per accepted row.
                            models.add(model);

                            // Holds the current-reading side of the same row; testEventStart
                            // passes it to TabulateBill together with its MeterBlankModel.
                            ReadingModel m = new ReadingModel();
                            m.setMeterStatus(object.getString("CurrentReadRemarks"));
                            m.setReadingKWH(object.getString("CurrentReadingKWH"));
                            m.setReadingKVAH(object.getString("CurrentReadingKVAH"));
                            m.setMDI(object.getString("MaximumDemand"));
                            m.setCurrentReadingDate(object.getString("CurrentReadingDate"));

                            list.add(m);

                            // Each row is inserted as soon as it is built, so rows stored before a
                            // parse error stay in the table.
                            handler.insertMeterBlank(model);
                        }
                    }

                    // Logged at error level even though it reports success, so it shows under the
                    // same filter as the failures.
                    Log.e("Data", "Saved Successfully");
                    // Reached only after every row has been processed.
                    progress.setVisibility(View.GONE);

                } catch (Exception e) {
                    // Catches decoding, JSON and database errors alike; the error is printed and
                    // no further rows are read.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only the spinner is reset; the lists and the stored records keep whatever they
                // held before this request.
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Takes a View, the signature Android uses for layout click handlers, and relies on models and
     * list having equal size, since list.get(i) is indexed by the models loop.
     */
    public void testEventStart(View view) {
        for (int i = 0; i < models.size(); i++) {
            MeterBlankModel model = models.get(i);
            ReadingModel m = list.get(i);
            // Builds a bill for one record from its reading data, passing the account ID plus the
            // literal arguments "12" and "2018"; the result is a JSON string read just below.
            String billResp = new TabulateBill(m, TestActivity.this, true, model).generateBill(model.getAccountID(), "12", "2018");
            // The try sits inside the loop, so a malformed bill for one record skips only that
            // record and the next one is still processed.
            try {
                // The bill response must have a "Data" object; every computed field posted below
                // is read from it with getString, so any missing key abandons this record.
                JSONObject object = new JSONObject(billResp).getJSONObject("Data");

                RequestParams params = new RequestParams();
                // Unlike the GET, which names its method in the query string, this POST sends its
                // method number, 46, as a form field.
                params.put("Method", "46");
                // Identifies which downloaded record the bill belongs to, together with the user
                // ID from preferences.
                params.put("MeterBlankID", model.getMeterBlankID());
                params.put("UserID", PreferenceUtil.getInstance(TestActivity.this).getUserId());
                params.put("ReadingKWH", m.getReadingKWH());
                params.put("ReadingKVAH", m.getReadingKVAH());
                params.put("MDI", m.getMDI());
                // The meter status comes from the computed bill, not from the ReadingModel's own
                // meter status field.
                params.put("MeterStatus", object.getString("CurrentMeterStatus"));
                // Several fields from here on are sent as fixed literals instead of being taken
                // from the record: empty strings, "0.00" coordinates and "2" for the yes/no style
                // flags.
                params.put("MeterMake", "");
                params.put("MeterNo", model.getMeterNo());
                params.put("MeterType", model.getMeterType());
                params.put("Lat", "0.00");
                params.put("LNG", "0.00");
                params.put("Photo", "");
                params.put("PremisesStatus", "");
                // LocationCode is filled from the record's location type.
                params.put("LocationCode", model.getLocationType());
                params.put("IsMeterOutside", "2");
                params.put("IsMeteratHeight", "2");
                params.put("IsCableInstalled", "2");
                // Stamps the request with the device's current time, formatted by DateUtils.
                params.put("MobileStamp", DateUtils.convertLongDateTimeToString(System.currentTimeMillis()));
                params.put("GlassCode", "2");
                params.put("Phase", model.getMeterPhase());
                params.put("IsDownload", "2");
                params.put("MeterStandard", "");
                params.put("IsSealBroken", "2");
                // Sent as the literal "offline" whatever the connection state when the post is
                // made.
                params.put("Flag", "offline");
                params.put("IsReadingDownloaded", "2");
                params.put("AccountNo", model.getAccountNo());
                // Dates in the bill response are reformatted through DateUtils.changeDateFromat3
                // before posting; the same conversion is used for DueDate and BillDate below.
                params.put("CurrentReadingDate", DateUtils.changeDateFromat3(object.getString("CurrentReadingDate")));
                params.put("BillPeriod", object.getString("BillPeriod"));
                params.put("TotalConsumptionKWH", object.getString("TotalConsumptionKWH"));
                params.put("TotalConsumptionKVAH", object.getString("TotalConsumptionKVAH"));
                params.put("TotalConsumption", object.getString("TotalConsumption"));
                params.put("ReadRemarks", object.getString("CurrentReadRemarks"));
                params.put("BillBasis", object.getString("CurrentBillBasis"));
                params.put("CurrentFC", object.getString("CurrentFC"));
                params.put("CurrentEC", object.getString("CurrentEC"));
                params.put("CurrentFSA", object.getString("CurrentFSA"));
                params.put("CurrentMMC", object.getString("CurrentMMC"));
                // The form field ExcessDP is filled from the bill's CurrentDP key.
                params.put("ExcessDP", object.getString("CurrentDP"));
                params.put("CurrentED", object.getString("CurrentED"));
                params.put("CurrentMTax", object.getString("CurrentMTax"));
                params.put("CurrentSR", object.getString("CurrentSR"));
                params.put("ReconnectedMMC", object.getString("ReconnectedMMC"));
                params.put("CurrentMeterRent", object.getString("CurrentMeterRent"));
                params.put("CurrentServiceRent", object.getString("CurrentServiceRent"));
                params.put("CurrentBill", object.getString("CurrentBill"));
                params.put("ArrearAmount", object.getString("ArrearAmount"));
                params.put("SundryAmount", object.getString("SundryAmount"));
                params.put("ProvisionalAmount", object.getString("ProvisionalAmount"));
                params.put("OtherCharges", object.getString("OtherCharges"));
                params.put("NetAmount", object.getString("NetAmount"));
                params.put("CurrentLPS", object.getString("CurrentLPS"));
                params.put("GrossAmount", object.getString("GrossAmount"));
                params.put("DueDate", DateUtils.changeDateFromat3(object.getString("DueDate")));
                params.put("RoundCF", object.getString("RoundCF"));
                params.put("BillDate", DateUtils.changeDateFromat3(object.getString("BillDate")));
                params.put("CurrentSubsidy", object.getString("CurrentSubsidy"));

                // Each post is queued asynchronously, so the loop does not wait; with N records, N
                // requests may be in flight at once and their callbacks can arrive in any order.
                Constants.getClient()
                        .post(TestActivity.this, "https://billing.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                try {
                                    // The reply is only logged; nothing is stored and no record is
                                    // marked as uploaded.
                                    Log.e("Success", "Resp : " + new String(bytes, "UTF-8"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A failed request may carry no response body
                                if (bytes == null) {
                                    return;
                                }
                                // The failure body is decoded as UTF-8 and logged so the server's
                                // error text can be read.
                                try {
                                    Log.e("Failed", "Resp : " + new String(bytes, "UTF-8"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } catch (JSONException e) {
                // Thrown by the bill parsing or getString calls above; this record is skipped
                // without a post and the loop goes on to the next index.
                e.printStackTrace();
            }
        }
    }
}
