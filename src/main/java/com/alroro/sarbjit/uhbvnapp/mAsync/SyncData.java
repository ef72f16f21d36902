/*
 * Downloads holidays, tariffs, tariff details, class codes, charge codes, bill basis and meter
 * blank records into the local database while a progress dialog is shown, then reports success or
 * failure in an OK dialog. doInBackground just calls the first step. Each step sends a GET request
 * whose handler reads the "Data" array of the JSON reply and inserts one row per entry through the
 * shared DatabaseHandler. The step's onFinish then starts the next step only if the shared success
 * flag is still true. Every step sets success to true before its request, and onPostExecute reads
 * the same flag to choose its message.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.BIllBasisModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ChargeModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ClassModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffDetailModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The progress type is Boolean, carrying an outcome flag, and the result type is Void. The outcome
 * is kept in the success field, so onPostExecute ignores its argument.
 */
public class SyncData extends AsyncTask<Void, Boolean, Void> {

    /**
     * Used to build the progress and result dialogs, the database handler, the preference lookup
     * for the user id and every HTTP request. It must therefore be able to host a Dialog.
     */
    private Context context;
    /**
     * One handler is shared by all seven download steps. Each parsed record is inserted as soon as
     * it is read, so rows stored before a later error stay in the database.
     */
    private DatabaseHandler handler;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. It is null before onPreExecute runs.
     */
    private Dialog dialog;
    /**
     * Outcome flag shared by every step's callbacks, onProgressUpdate and onPostExecute. Each step
     * resets it to true, its error handling may clear it, and its onFinish reads it to decide
     * whether to continue. Its final value comes from the step where the chain stopped, or from
     * the meter blank step if every step ran.
     */
    private boolean success = false;

    /**
     * Only stores the context and opens the database handler. Nothing is fetched until the task is
     * executed.
     */
    public SyncData(Context context) {
        this.context = context;
        handler = new DatabaseHandler(this.context);
    }

    @Override
    protected void onPreExecute() {
        // Built on the UI thread before doInBackground runs, with progress_layout as its content.
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.progress_layout);
        // With cancel turned off, the back key cannot close the dialog. It stays up until
        // onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        super.onPreExecute();
    }

    /**
     * Runs on a worker thread and only calls getHoliday. Every later step is started from the
     * previous step's onFinish, not from here. It returns null because the result type is Void.
     */
    @Override
    protected Void doInBackground(Void... params) {
        getHoliday();
        return null;
    }

    /**
     * Runs on the UI thread after publishProgress. In the shown code it is reached only through
     * publishProgress(false) in the meter blank failure handler.
     */
    @Override
    protected void onProgressUpdate(Boolean... values) {
        // Only the first value is read. A publishProgress call with no arguments would make this
        // index throw.
        success = values[0];
    }

    /**
     * Dismisses the progress dialog and shows one of two OK dialogs, chosen by success as it
     * stands when this runs. For example, if the holiday request fails, success is false and the
     * chain stops, which selects the failure alert.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        dialog.dismiss();
        super.onPostExecute(aVoid);
        if (success) {
            DialogUtil.showDialogOK(null, "Data Downloaded Successfully.", context);
        } else {
            DialogUtil.showDialogOK("Alert!", "Data Downloaded Failed.", context);
        }
    }

    // Each download step starts the next one from onFinish while success is still set.
    private void getHoliday() {

        // The field starts false, so without this reset the onFinish check below would never start
        // getTariff. A parse error or a failure response clears it again.
        success = true;
        // This is the only request without a userid parameter. Every other step appends the id
        // read from PreferenceUtil.
        String url = "https://sync.example/mobilelistener.aspx?method=51";
        // The handler's onSuccess or onFailure runs before onFinish, so the flag they set is
        // settled by the time onFinish checks it.
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    // Decodes the body as UTF-8 before parsing. A null body or malformed JSON
                    // throws here and lands in the catch below.
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    // Records sit under the "Data" key of the top-level object. getJSONArray
                    // throws if that key is missing or is not an array.
                    JSONArray holidayArray = root.getJSONArray("Data");

                    for (int j = 0; j < holidayArray.length(); j++) {
                        JSONObject jsonObjectHoliday = holidayArray.getJSONObject(j);
                        // Only each entry's Date is stored, as a string. Take three entries where
                        // the second lacks Date: getString throws on the second, so one date is
                        // inserted, the third is skipped and success becomes false.
                        handler.insertHoliday(jsonObjectHoliday.getString("Date"));
                    }
                } catch (Exception e) {
                    // Clearing the flag stops the chain, because onFinish starts the tariff step
                    // only while success is true.
                    success = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request also keeps getTariff from starting.
                success = false;
            }

            @Override
            public void onFinish() {
                // The next step is started from inside this callback, so each request is sent only
                // after the previous one has completed.
                if (success)
                    getTariff();
            }
        });
    }

    /**
     * Downloads tariff records for the current user and copies each one, field by field, into a
     * TariffModel before inserting it.
     */
    private void getTariff() {
        success = true;
        // The user id is read from preferences each time a request is built and is appended to the
        // query string.
        String url = "https://sync.example/mobilelistener.aspx?method=39&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    // The tariffs are read from the same "Data" key as the holidays.
                    JSONArray tariffArray = root.getJSONArray("Data");

                    for (int j = 0; j < tariffArray.length(); j++) {
                        JSONObject jsonObjectTariff = tariffArray.getJSONObject(j);

                        // A new model is built for each entry. Every field is read with getString,
                        // which turns numeric JSON values into text and throws when a key is
                        // absent. One missing key therefore ends the loop.
                        TariffModel tariffModel = new TariffModel();
                        tariffModel.setTariffID(jsonObjectTariff.getString("TariffID"));
                        tariffModel.setTariffCode(jsonObjectTariff.getString("TariffCode"));
                        tariffModel.setSubTariffCode(jsonObjectTariff.getString("SubTariffCode"));
                        tariffModel.setChargeCode(jsonObjectTariff.getString("ChargeCode"));
                        tariffModel.setEffectiveDate(jsonObjectTariff.getString("EffectiveDate"));
                        tariffModel.setCessationDate(jsonObjectTariff.getString("CessationDate"));
                        tariffModel.setMinConsumption(jsonObjectTariff.getString("MinConsumption"));
                        tariffModel.setMaxConsumption(jsonObjectTariff.getString("MaxConsumption"));
                        tariffModel.setMinLoad(jsonObjectTariff.getString("MinLoad"));
                        tariffModel.setMaxLoad(jsonObjectTariff.getString("MaxLoad"));
                        tariffModel.setMinVoltage(jsonObjectTariff.getString("MinVoltage"));
                        tariffModel.setMaxVoltage(jsonObjectTariff.getString("MaxVoltage"));
                        tariffModel.setTariffPeriod(jsonObjectTariff.getString("TariffPeriod"));
                        tariffModel.setLoadFactor(jsonObjectTariff.getString("LoadFactor"));
                        tariffModel.setSwingCode(jsonObjectTariff.getString("SwingCode"));
                        tariffModel.setSwingUnits(jsonObjectTariff.getString("SwingUnits"));
                        tariffModel.setLoadUnit(jsonObjectTariff.getString("LoadUnit"));
                        tariffModel.setTariffUnit(jsonObjectTariff.getString("TariffUnit"));
                        tariffModel.setNormativeUnits(jsonObjectTariff.getString("NormativeUnits"));
                        tariffModel.setGracePeriod(jsonObjectTariff.getString("GracePeriod"));
                        tariffModel.setIsDefault(jsonObjectTariff.getString("IsDefault"));
                        tariffModel.setBaseSubTariffCode(jsonObjectTariff.getString("BaseSubTariffCode"));
                        tariffModel.setStatus(jsonObjectTariff.getString("Status"));
                        // Each tariff is inserted as soon as it is built. If an error occurs, the
                        // tariffs before the bad entry stay stored.
                        handler.insertTariff(tariffModel);
                    }
                } catch (Exception e) {
                    // Any exception thrown while decoding, parsing or inserting clears success, so
                    // tariff details are not downloaded.
                    success = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                success = false;
            }

            @Override
            public void onFinish() {
                // Tariff details are fetched only if this step had neither a failure response nor
                // an exception.
                if (success)
                    getTariffDetail();
            }
        });
    }

    /**
     * Downloads detail rows carrying a tariff id, unit range, period and rate per unit, stored as
     * TariffDetailModel objects.
     */
    private void getTariffDetail() {
        success = true;
        String url = "https://sync.example/mobilelistener.aspx?method=40&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    // An absent or non-array "Data" key throws into the catch below, like a bad
                    // field.
                    JSONArray tariffDetailArray = root.getJSONArray("Data");

                    for (int j = 0; j < tariffDetailArray.length(); j++) {
                        JSONObject jsonObjectTariffDetail = tariffDetailArray.getJSONObject(j);

                        TariffDetailModel tariffDetailModel = new TariffDetailModel();
                        tariffDetailModel.setTariffID(jsonObjectTariffDetail.getString("TariffID"));
                        tariffDetailModel.setTariffDetailID(jsonObjectTariffDetail.getString("TariffDetailID"));
                        tariffDetailModel.setMinUnits(jsonObjectTariffDetail.getString("MinUnits"));
                        tariffDetailModel.setMaxUnits(jsonObjectTariffDetail.getString("MaxUnits"));
                        tariffDetailModel.setPeriod(jsonObjectTariffDetail.getString("Period"));
                        tariffDetailModel.setRateperUnit(jsonObjectTariffDetail.getString("RateperUnit"));
                        tariffDetailModel.setStatus(jsonObjectTariffDetail.getString("Status"));
                        // Rows are inserted one by one, so a failure partway through keeps the
                        // earlier details.
                        handler.insertTariffDetail(tariffDetailModel);
                    }
                } catch (Exception e) {

                    // This catch only prints the trace and leaves success true. A malformed reply
                    // therefore still lets onFinish start getClassCode.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // At this step, only a failure response stops the chain.
                success = false;
            }

            @Override
            public void onFinish() {
                // Class codes are fetched whenever this request did not fail.
                if (success)
                    getClassCode();
            }
        });
    }

    /**
     * Downloads class records with their id, code, name and normative units into ClassModel
     * objects.
     */
    private void getClassCode() {
        success = true;
        String url = "https://sync.example/mobilelistener.aspx?method=41&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray classArray = root.getJSONArray("Data");

                    for (int j = 0; j < classArray.length(); j++) {
                        JSONObject jsonObjectClass = classArray.getJSONObject(j);

                        ClassModel model = new ClassModel();
                        model.setClassID(jsonObjectClass.getString("ClassID"));
                        model.setClassCode(jsonObjectClass.getString("ClassCode"));
                        // The name is read from the key "Class" while the setter is setClassName,
                        // so the JSON key and the model field are named differently.
                        model.setClassName(jsonObjectClass.getString("Class"));
                        model.setNormativeUnits(jsonObjectClass.getString("NormativeUnits"));
                        // One insert per entry, made as soon as the model is filled.
                        handler.insertClass(model);
                    }
                } catch (Exception e) {
                    // Parse errors are only printed and success stays true, so onFinish still
                    // moves on to the charge step.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failure response clears the flag and ends the chain before charge codes.
                success = false;
            }

            @Override
            public void onFinish() {
                if (success)
                    getChargeCode();
            }
        });
    }

    /**
     * Downloads charge records into ChargeModel objects, keeping the group id and sort order as
     * text.
     */
    private void getChargeCode() {
        success = true;
        String url = "https://sync.example/mobilelistener.aspx?method=42&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray chargeArray = root.getJSONArray("Data");

                    for (int j = 0; j < chargeArray.length(); j++) {
                        JSONObject jsonObjectCharge = chargeArray.getJSONObject(j);
                        ChargeModel model = new ChargeModel();
                        model.setChargeID(jsonObjectCharge.getString("ChargeID"));
                        model.setChargeCode(jsonObjectCharge.getString("ChargeCode"));
                        model.setChargeName(jsonObjectCharge.getString("ChargeName"));
                        model.setGroupID(jsonObjectCharge.getString("GroupID"));
                        // getString accepts a numeric SortOrder and stores its text form.
                        model.setSortOrder(jsonObjectCharge.getString("SortOrder"));
                        model.setStatus(jsonObjectCharge.getString("Status"));
                        handler.insertCharge(model);
                    }
                } catch (Exception e) {
                    // As in the class step, an exception here is only printed, and getBillBasis
                    // still follows.
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only a failure response keeps the bill basis step from running.
                success = false;
            }

            @Override
            public void onFinish() {
                if (success)
                    getBillBasis();
            }
        });
    }

    /**
     * Downloads bill basis records, each with previous and current meter status, current read
     * remarks, a bill basis value and a status, into BIllBasisModel objects.
     */
    private void getBillBasis() {

        success = true;
        String url = "https://sync.example/mobilelistener.aspx?method=44&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    JSONArray billBasisArray = root.getJSONArray("Data");

                    for (int j = 0; j < billBasisArray.length(); j++) {

                        JSONObject jsonObjectBillBasis = billBasisArray.getJSONObject(j);
                        BIllBasisModel model = new BIllBasisModel();
                        model.setBillBasisID(jsonObjectBillBasis.getString("BillBasisID"));
                        model.setPreviousMeterStatus(jsonObjectBillBasis.getString("PreviousMeterStatus"));
                        model.setCurrentMeterStatus(jsonObjectBillBasis.getString("CurrentMeterStatus"));
                        model.setCurrentReadRemarks(jsonObjectBillBasis.getString("CurrentReadRemarks"));
                        model.setBillBasis(jsonObjectBillBasis.getString("BillBasis"));
                        model.setStatus(jsonObjectBillBasis.getString("Status"));
                        // Each record is inserted as it is read, so a later bad entry does not
                        // undo earlier ones.
                        handler.insertBillBasis(model);
                    }
                } catch (Exception e) {
                    // Errors are printed only and success is left true, so the meter blank step
                    // still runs.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                success = false;
            }

            @Override
            public void onFinish() {
                // The meter blank download is the last step. It starts only if this request did
                // not fail.
                if (success)
                    getMeterBlank();
            }
        });
    }

    /**
     * Downloads per-account records and stores those whose Status is "1" as MeterBlankModel rows.
     * It is the only step whose failure handler calls publishProgress and whose onFinish starts
     * nothing.
     */
    private void getMeterBlank() {
        success = true;
        // As in the earlier steps, the user id from preferences is appended to the query string.
        String url = "https://sync.example/mobilelistener.aspx?method=38&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getSyncClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                try {
                    String result = new String(bytes, "UTF-8");
                    JSONObject root = new JSONObject(result);
                    // The same "Data" array layout is expected as in every other step.
                    JSONArray meterBlankArray = root.getJSONArray("Data");

                    for (int j = 0; j < meterBlankArray.length(); j++) {
                        JSONObject jsonObjectMeterBlank = meterBlankArray.getJSONObject(j);
                        // Only records with status "1" are stored; any other marks the sync as failed
                        if (jsonObjectMeterBlank.getString("Status").equalsIgnoreCase("1")) {
                            // Every field of the record is copied as text. A missing key throws,
                            // ends the loop and clears success in the catch below.
                            MeterBlankModel meterBlankModel = new MeterBlankModel();
                            meterBlankModel.setMeterBlankID(jsonObjectMeterBlank.getString("MeterBlankID"));
                            meterBlankModel.setOfficeCode(jsonObjectMeterBlank.getString("OfficeCode"));
                            meterBlankModel.setAccountID(jsonObjectMeterBlank.getString("AccountID"));
                            meterBlankModel.setBillCycle(jsonObjectMeterBlank.getString("BillCycle"));
                            meterBlankModel.setSDCode(jsonObjectMeterBlank.getString("SDCode"));
                            meterBlankModel.setLedgerCode(jsonObjectMeterBlank.getString("LedgerCode"));
                            meterBlankModel.setSubTariffCode(jsonObjectMeterBlank.getString("SubTariffCode"));
                            meterBlankModel.setAccountNo(jsonObjectMeterBlank.getString("AccountNo"));
                            meterBlankModel.setContractNo(jsonObjectMeterBlank.getString("ContractNo"));
                            meterBlankModel.setOAccountNo(jsonObjectMeterBlank.getString("OAccountNo"));

                            meterBlankModel.setConsumerName(jsonObjectMeterBlank.getString("ConsumerName"));

                            // The first address line comes from the key "Address", while the other
                            // lines use numbered keys from "Address2" to "Address5".
                            meterBlankModel.setAddress1(jsonObjectMeterBlank.getString("Address"));
                            meterBlankModel.setAddress2(jsonObjectMeterBlank.getString("Address2"));
                            meterBlankModel.setAddress3(jsonObjectMeterBlank.getString("Address3"));
                            meterBlankModel.setAddress4(jsonObjectMeterBlank.getString("Address4"));
                            meterBlankModel.setAddress5(jsonObjectMeterBlank.getString("Address5"));
                            meterBlankModel.setPincode(jsonObjectMeterBlank.getString("Pincode"));

                            meterBlankModel.setMobileNo(jsonObjectMeterBlank.getString("MobileNo"));
                            meterBlankModel.setEmailID(jsonObjectMeterBlank.getString("EmailID"));
                            meterBlankModel.setSPID(jsonObjectMeterBlank.getString("SPID"));
                            meterBlankModel.setDTNo(jsonObjectMeterBlank.getString("DTNo"));
                            meterBlankModel.setPoleNo(jsonObjectMeterBlank.getString("PoleNo"));
                            meterBlankModel.setRouteCode(jsonObjectMeterBlank.getString("RouteCode"));
                            meterBlankModel.setRouteSequence(jsonObjectMeterBlank.getString("RouteSequence"));
                            meterBlankModel.setSequenceNo(jsonObjectMeterBlank.getString("SequenceNo"));
                            meterBlankModel.setUsageType(jsonObjectMeterBlank.getString("UsageType"));

                            meterBlankModel.setLocationType(jsonObjectMeterBlank.getString("LocationType"));
                            meterBlankModel.setSCDate(jsonObjectMeterBlank.getString("SCDate"));
                            meterBlankModel.setConnectionType(jsonObjectMeterBlank.getString("ConnectionType"));
                            meterBlankModel.setTariffCode(jsonObjectMeterBlank.getString("TariffCode"));
                            meterBlankModel.setIsGovernment(jsonObjectMeterBlank.getString("IsGovernment"));
                            meterBlankModel.setLoadUnit(jsonObjectMeterBlank.getString("LoadUnit"));
                            meterBlankModel.setTariffUnit(jsonObjectMeterBlank.getString("TariffUnit"));
                            meterBlankModel.setSanctionedLoad(jsonObjectMeterBlank.getString("SanctionedLoad"));

                            meterBlankModel.setPreviousLoad(jsonObjectMeterBlank.getString("PreviousLoad"));
                            meterBlankModel.setPreviousLoadPeriod(jsonObjectMeterBlank.getString("PreviousLoadPeriod"));
                            meterBlankModel.setMeterID(jsonObjectMeterBlank.getString("MeterID"));
                            meterBlankModel.setMeterType(jsonObjectMeterBlank.getString("MeterType"));
                            meterBlankModel.setMultiplyingFactor(jsonObjectMeterBlank.getString("MultiplyingFactor"));
                            // The JSON key is the short form "PrevMeterStatus", unlike the setter
                            // name.
                            meterBlankModel.setPreviousMeterStatus(jsonObjectMeterBlank.getString("PrevMeterStatus"));

                            meterBlankModel.setIsKVARegister(jsonObjectMeterBlank.getString("IsKVARegister"));
                            meterBlankModel.setIsKWHRegister(jsonObjectMeterBlank.getString("IsKWHRegister"));
                            meterBlankModel.setIsKWRegister(jsonObjectMeterBlank.getString("IsKWRegister"));
                            meterBlankModel.setIsKVAHRegister(jsonObjectMeterBlank.getString("IsKVAHRegister"));
                            meterBlankModel.setMeterDigitsKW(jsonObjectMeterBlank.getString("MeterDigitsKW"));
                            meterBlankModel.setMeterDigitsKVA(jsonObjectMeterBlank.getString("MeterDigitsKVA"));
                            meterBlankModel.setMeterDigitsKWH(jsonObjectMeterBlank.getString("MeterDigitsKWH"));
                            meterBlankModel.setMeterDigitsKVAH(jsonObjectMeterBlank.getString("MeterDigitsKVAH"));

                            meterBlankModel.setPreviousReadingDate(jsonObjectMeterBlank.getString("PreviousReadingDate"));
                            meterBlankModel.setPreviousReadType(jsonObjectMeterBlank.getString("PreviousReadType"));
                            meterBlankModel.setPreviousReadRemarks(jsonObjectMeterBlank.getString("PreviousReadRemarks"));
                            meterBlankModel.setPreviousReadingKW(jsonObjectMeterBlank.getString("PreviousReadingKW"));
                            meterBlankModel.setPreviousReadingKVA(jsonObjectMeterBlank.getString("PreviousReadingKVA"));
                            // These two OK-reading keys are read again further down for the plain
                            // previous readings.
                            meterBlankModel.setPreviousOKReadingKWH(jsonObjectMeterBlank.getString("PreviousOKReadingKWH"));
                            meterBlankModel.setPreviousOKReadingKVAH(jsonObjectMeterBlank.getString("PreviousOKReadingKVAH"));

                            meterBlankModel.setIsMeterChanged(jsonObjectMeterBlank.getString("IsMeterChanged"));
                            meterBlankModel.setOldMeterStatus(jsonObjectMeterBlank.getString("OldMeterStatus"));
                            meterBlankModel.setOldMeterUnitsKWH(jsonObjectMeterBlank.getString("OldMeterUnitsKWH"));
                            meterBlankModel.setOldMeterUnitsKVAH(jsonObjectMeterBlank.getString("OldMeterUnitsKVAH"));
                            meterBlankModel.setOldMeterMDIKVA(jsonObjectMeterBlank.getString("OldMeterMDIKVA"));
                            meterBlankModel.setOldMeterMDIKW(jsonObjectMeterBlank.getString("OldMeterMDIKW"));
                            meterBlankModel.setMeterChangeDate(jsonObjectMeterBlank.getString("MeterChangeDate"));
                            meterBlankModel.setNewMeterReadingKWH(jsonObjectMeterBlank.getString("NewMeterReadingKWH"));
                            meterBlankModel.setNewMeterReadingKVAH(jsonObjectMeterBlank.getString("NewMeterReadingKVAH"));

                            meterBlankModel.setIsMeterChangedonPR(jsonObjectMeterBlank.getString("IsMeterChangedonPR"));
                            meterBlankModel.setOldMeterPRUnitsKWH(jsonObjectMeterBlank.getString("OldMeterPRUnitsKWH"));
                            meterBlankModel.setOldMeterPRUnitsKVAH(jsonObjectMeterBlank.getString("OldMeterPRUnitsKVAH"));
                            meterBlankModel.setPreviousOKReadingDate(jsonObjectMeterBlank.getString("PreviousOKReadingDate"));
                            meterBlankModel.setPreviousOKReadType(jsonObjectMeterBlank.getString("PreviousOKReadType"));

                            meterBlankModel.setAvgUnitsKWH(jsonObjectMeterBlank.getString("AvgUnitsKWH"));
                            meterBlankModel.setAvgUnitsKVAH(jsonObjectMeterBlank.getString("AvgUnitsKVAH"));
                            meterBlankModel.setHighUnitsKWH(jsonObjectMeterBlank.getString("HighUnitsKWH"));
                            meterBlankModel.setLowUnitsKWH(jsonObjectMeterBlank.getString("LowUnitsKWH"));
                            meterBlankModel.setHighUnitsKVAH(jsonObjectMeterBlank.getString("HighUnitsKVAH"));
                            meterBlankModel.setLowUnitsKVAH(jsonObjectMeterBlank.getString("LowUnitsKVAH"));
                            meterBlankModel.setExcessCredit(jsonObjectMeterBlank.getString("ExcessCredit"));
                            meterBlankModel.setPreviousBillID(jsonObjectMeterBlank.getString("PreviousBillID"));
                            meterBlankModel.setPreviousBillBasis(jsonObjectMeterBlank.getString("PreviousBillBasis"));
                            meterBlankModel.setArrearEC(jsonObjectMeterBlank.getString("ArrearEC"));
                            meterBlankModel.setArrearFSA(jsonObjectMeterBlank.getString("ArrearFSA"));
                            meterBlankModel.setArrearLPS(jsonObjectMeterBlank.getString("ArrearLPS"));
                            meterBlankModel.setArrearFC(jsonObjectMeterBlank.getString("ArrearFC"));
                            meterBlankModel.setArrearED(jsonObjectMeterBlank.getString("ArrearED"));
                            meterBlankModel.setArrearMTax(jsonObjectMeterBlank.getString("ArrearMTax"));
                            meterBlankModel.setSundryEC(jsonObjectMeterBlank.getString("SundryEC"));
                            meterBlankModel.setSundryFSA(jsonObjectMeterBlank.getString("SundryFSA"));
                            meterBlankModel.setSundryLPS(jsonObjectMeterBlank.getString("SundryLPS"));
                            meterBlankModel.setSundryFC(jsonObjectMeterBlank.getString("SundryFC"));
                            meterBlankModel.setSundryED(jsonObjectMeterBlank.getString("SundryED"));
                            meterBlankModel.setSundryMTax(jsonObjectMeterBlank.getString("SundryMTax"));
                            meterBlankModel.setSundryACD(jsonObjectMeterBlank.getString("SundryACD"));
                            meterBlankModel.setSundryEST(jsonObjectMeterBlank.getString("SundryEST"));
                            meterBlankModel.setSundryMSD(jsonObjectMeterBlank.getString("SundryMSD"));
                            meterBlankModel.setProvisionalAmount(jsonObjectMeterBlank.getString("ProvisionalAmount"));
                            meterBlankModel.setProvisionalLPS(jsonObjectMeterBlank.getString("ProvisionalLPS"));
                            meterBlankModel.setProvisionalCurrentLPS(jsonObjectMeterBlank.getString("ProvisionalCurrentLPS"));
                            meterBlankModel.setLPSRate(jsonObjectMeterBlank.getString("LPSRate"));
                            meterBlankModel.setACDAmount(jsonObjectMeterBlank.getString("ACDAmount"));
                            meterBlankModel.setMSDAmount(jsonObjectMeterBlank.getString("MSDAmount"));
                            meterBlankModel.setDisputedAmount(jsonObjectMeterBlank.getString("DisputedAmount"));
                            meterBlankModel.setReceiptDate(jsonObjectMeterBlank.getString("ReceiptDate"));
                            meterBlankModel.setReceiptAmount(jsonObjectMeterBlank.getString("ReceiptAmount"));
                            meterBlankModel.setReceiptID(jsonObjectMeterBlank.getString("ReceiptID"));
                            meterBlankModel.setIsChequeAllowed(jsonObjectMeterBlank.getString("IsChequeAllowed"));
                            meterBlankModel.setInstallmentAmount(jsonObjectMeterBlank.getString("InstallmentAmount"));
                            meterBlankModel.setIsFirstBill(jsonObjectMeterBlank.getString("IsFirstBill"));
                            meterBlankModel.setNoofPlugs(jsonObjectMeterBlank.getString("NoofPlugs"));
                            meterBlankModel.setMeterRent(jsonObjectMeterBlank.getString("MeterRent"));
                            meterBlankModel.setPreviousMeterRent(jsonObjectMeterBlank.getString("PreviousMeterRent"));
                            meterBlankModel.setPreviousMeterRentPeriod(jsonObjectMeterBlank.getString("PreviousMeterRentPeriod"));
                            meterBlankModel.setMeterVoltage(jsonObjectMeterBlank.getString("MeterVoltage"));
                            meterBlankModel.setSupplyVoltage(jsonObjectMeterBlank.getString("SupplyVoltage"));
                            meterBlankModel.setIsCapacitorInstalled(jsonObjectMeterBlank.getString("IsCapacitorInstalled"));
                            meterBlankModel.setCity(jsonObjectMeterBlank.getString("City"));
                            meterBlankModel.setMeterNo(jsonObjectMeterBlank.getString("MeterNo"));

                            // The plain previous readings come from the same keys as
                            // setPreviousOKReadingKWH and setPreviousOKReadingKVAH above. After a
                            // download, each pair holds the same value.
                            meterBlankModel.setPreviousReadingKWH(jsonObjectMeterBlank.getString("PreviousOKReadingKWH"));
                            meterBlankModel.setPreviousReadingKVAH(jsonObjectMeterBlank.getString("PreviousOKReadingKVAH"));

                            meterBlankModel.setIsSolarRebateAllowed(jsonObjectMeterBlank.getString("IsSolarRebateAllowed"));
                            meterBlankModel.setSolarCapacity(jsonObjectMeterBlank.getString("SolarCapacity"));
                            meterBlankModel.setPreviousSolarCapacity(jsonObjectMeterBlank.getString("PreviousSolarCapacity"));
                            meterBlankModel.setPreviousSolarPeriod(jsonObjectMeterBlank.getString("PreviousSolarPeriod"));
                            meterBlankModel.setSolarRebateStartDate(jsonObjectMeterBlank.getString("SolarRebateStartDate"));
                            meterBlankModel.setSolarRebateEndDate(jsonObjectMeterBlank.getString("SolarRebateEndDate"));
                            meterBlankModel.setIsConsumerOwnedCapacitor(jsonObjectMeterBlank.getString("IsConsumerOwnedCapacitor"));
                            meterBlankModel.setIsConsumerOwnedMeter(jsonObjectMeterBlank.getString("IsConsumerOwnedMeter"));
                            meterBlankModel.setDisconnectedPeriod(jsonObjectMeterBlank.getString("DisconnectedPeriod"));
                            meterBlankModel.setIsReconnected(jsonObjectMeterBlank.getString("IsReconnected"));
                            meterBlankModel.setIsServiceRentApplicable(jsonObjectMeterBlank.getString("IsServiceRentApplicable"));
                            meterBlankModel.setServiceRent(jsonObjectMeterBlank.getString("ServiceRent"));
                            meterBlankModel.setPreviousServiceRent(jsonObjectMeterBlank.getString("PreviousServiceRent"));
                            meterBlankModel.setPreviousServicePeriod(jsonObjectMeterBlank.getString("PreviousServicePeriod"));
                            meterBlankModel.setIsWomenRebateAllowed(jsonObjectMeterBlank.getString("IsWomenRebateAllowed"));
                            meterBlankModel.setNoofFlats(jsonObjectMeterBlank.getString("NoofFlats"));
                            meterBlankModel.setIsSeasonal(jsonObjectMeterBlank.getString("IsSeasonal"));
                            meterBlankModel.setSeasonalBillMonths(jsonObjectMeterBlank.getString("SeasonalBillMonths"));
                            meterBlankModel.setSeasonalAvgUnits(jsonObjectMeterBlank.getString("SeasonalAvgUnits"));
                            meterBlankModel.setSeasonalBillCount(jsonObjectMeterBlank.getString("SeasonalBillCount"));
                            meterBlankModel.setIsFinalBill(jsonObjectMeterBlank.getString("IsFinalBill"));
                            meterBlankModel.setFinalReadingDate(jsonObjectMeterBlank.getString("FinalReadingDate"));
                            meterBlankModel.setFinalReadType(jsonObjectMeterBlank.getString("FinalReadType"));
                            meterBlankModel.setFinalReadRemarks(jsonObjectMeterBlank.getString("FinalReadRemarks"));
                            meterBlankModel.setFinalReadingKVA(jsonObjectMeterBlank.getString("FinalReadingKVA"));
                            meterBlankModel.setFinalReadingKVAH(jsonObjectMeterBlank.getString("FinalReadingKVAH"));
                            meterBlankModel.setFinalReadingKWH(jsonObjectMeterBlank.getString("FinalReadingKWH"));
                            meterBlankModel.setFinalReadingKW(jsonObjectMeterBlank.getString("FinalReadingKW"));
                            meterBlankModel.setTollFreeNo(jsonObjectMeterBlank.getString("TollFreeNo"));
                            meterBlankModel.setChqDDFavrOf(jsonObjectMeterBlank.getString("ChqDDFavrOf"));
                            meterBlankModel.setCY(jsonObjectMeterBlank.getString("CY"));
                            meterBlankModel.setGracePeriod(jsonObjectMeterBlank.getString("GracePeriod"));
                            meterBlankModel.setMeterPhase(jsonObjectMeterBlank.getString("MeterPhase"));
                            // The JSON key is "IsDownloadable" while the setter is setIsDownload.
                            meterBlankModel.setIsDownload(jsonObjectMeterBlank.getString("IsDownloadable"));
                            meterBlankModel.setMeterMake(jsonObjectMeterBlank.getString("MeterMake"));
                            meterBlankModel.setIsProbeInstalled(jsonObjectMeterBlank.getString("IsProbeInstalled"));
                            // setGlassCode receives the "IsGlassBroken" value. Changing the key
                            // changes which field is read.
                            meterBlankModel.setGlassCode(jsonObjectMeterBlank.getString("IsGlassBroken"));
                            meterBlankModel.setIsSealBroken(jsonObjectMeterBlank.getString("IsSealBroken"));
                            // The key is spelled "IsMeteratHeight", with a lower-case a, unlike
                            // the setter.
                            meterBlankModel.setIsMeterAtHeight(jsonObjectMeterBlank.getString("IsMeteratHeight"));
                            meterBlankModel.setIsMeterOutside(jsonObjectMeterBlank.getString("IsMeterOutside"));
                            // setMeterStandard is filled from the "IsDLMS" key.
                            meterBlankModel.setMeterStandard(jsonObjectMeterBlank.getString("IsDLMS"));
                            meterBlankModel.setBillMonth(jsonObjectMeterBlank.getString("BillMonth"));
                            meterBlankModel.setBillYear(jsonObjectMeterBlank.getString("BillYear"));
                            meterBlankModel.setIsSubsidyApplicable(jsonObjectMeterBlank.getString("IsSubsidyApplicable"));
                            meterBlankModel.setSubsidyEffectiveDate(jsonObjectMeterBlank.getString("SubsidyEffectiveDate"));
                            meterBlankModel.setSubsidyCessationDate(jsonObjectMeterBlank.getString("SubsidyCessationDate"));

                            // Only records whose status passed the check above reach this insert.
                            handler.insertMeterBlank(meterBlankModel);
                        } else {
                            // The loop keeps going after this. With statuses "1", "0", "1", the
                            // first and third records are inserted and success ends false.
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while decoding, parsing or inserting clears success. Records
                    // already inserted stay stored.
                    success = false;
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The failure is sent through publishProgress instead of being set directly, so
                // success becomes false on the UI thread in onProgressUpdate.
                publishProgress(false);
            }

            // Left empty because this is the last step. The outcome in success is left for
            // onPostExecute to read.
            @Override
            public void onFinish() {
            }
        });
    }
}
