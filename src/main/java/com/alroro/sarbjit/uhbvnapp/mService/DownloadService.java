package com.alroro.sarbjit.uhbvnapp.mService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads for offline reading.
 */
public class DownloadService {

    /**
     * Fetches the consumers to be read from the given URL and stores each usable row (Status "1")
     * in the phone's database as a pending reading (status 1), then reports how many were stored
     * or, when none were, what the server answered.
     */
    public static class DownloadConumerData extends AsyncTask<Void, Void, Integer> {
        private Activity activity;
        private String url;
        private DatabaseHandler handler;
        private ProgressDialog dialog;
        private String response = "";

        public DownloadConumerData(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
            handler = new DatabaseHandler(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage(activity.getString(R.string.download_service_progress));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int count = 0;
            try {
                String result = Constants.GET(url);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray dataArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    if (!object.getString("Status").equalsIgnoreCase("1")) {
                        response = object.getString("Response");
                        continue;
                    }
                    ReadingConsumerModel model = new ReadingConsumerModel();
                    model.setRequestID(object.getString("RequestID"));
                    model.setOfficeCode(object.getString("OfficeCode"));
                    model.setBillCycle(object.getString("BillCycle"));
                    model.setBinderCode(object.getString("BinderCode"));
                    model.setPreCheckID(object.getString("PreCheckID"));

                    model.setAccountNo(object.getString("AccountNo"));
                    model.setContractNo(object.getString("ContractNo"));
                    model.setConsumerName(object.getString("ConsumerName"));
                    model.setAddress(object.getString("Address"));
                    model.setMobileNo(object.getString("MobileNo"));
                    model.setTariffCode(object.getString("TariffCode"));
                    model.setSanctionedLoad(object.getString("SanctionedLoad"));
                    model.setMeterType(object.getString("MeterType"));
                    model.setMeterPhase(object.getString("MeterPhase"));
                    model.setServicePointID(object.getString("ServicePointID"));
                    model.setMeterID(object.getString("MeterID"));
                    model.setBadgeNo(object.getString("BadgeNo"));
                    model.setMaterMake(object.getString("MeterMake"));
                    model.setMeterNo(object.getString("MeterNo"));
                    model.setCreateStamp(object.getString("CreateStamp"));
                    model.setMeterConfigID(object.getString("MeterConfigID"));
                    model.setPrevOkReadingDate(object.getString("PrevOkReadingDate"));
                    model.setIsAMR(object.getString("IsAMR"));
                    model.setPrevReadingDate(object.getString("PrevReadingDate"));
                    model.setPrevMeterStatus(object.getString("PrevMeterStatus"));
                    model.setPrevMrSource(object.getString("PrevMrSource"));
                    model.setPreviousReadingKWH(object.getString("PreviousReadingKWH"));
                    model.setPreviousReadingKWHTod1(object.getString("PreviousReadingKWHTod1"));
                    model.setPreviousReadingKWHTod2(object.getString("PreviousReadingKWHTod2"));
                    model.setPreviousReadingKWHTod3(object.getString("PreviousReadingKWHTod3"));
                    model.setPreviousReadingKWHTod4(object.getString("PreviousReadingKWHTod4"));
                    model.setPreviousReadingKWHTod5(object.getString("PreviousReadingKWHTod5"));
                    model.setPreviousReadingKWHTod6(object.getString("PreviousReadingKWHTod6"));
                    model.setPreviousReadingKWHTod7(object.getString("PreviousReadingKWHTod7"));
                    model.setPreviousReadingKWHTod8(object.getString("PreviousReadingKWHTod8"));
                    model.setPreviousReadingKVAH(object.getString("PreviousReadingKVAH"));
                    model.setPreviousReadingKVAHTod1(object.getString("PreviousReadingKVAHTod1"));
                    model.setPreviousReadingKVAHTod2(object.getString("PreviousReadingKVAHTod2"));
                    model.setPreviousReadingKVAHTod3(object.getString("PreviousReadingKVAHTod3"));
                    model.setPreviousReadingKVAHTod4(object.getString("PreviousReadingKVAHTod4"));
                    model.setPreviousReadingKVAHTod5(object.getString("PreviousReadingKVAHTod5"));
                    model.setPreviousReadingKVAHTod6(object.getString("PreviousReadingKVAHTod6"));
                    model.setPreviousReadingKVAHTod7(object.getString("PreviousReadingKVAHTod7"));
                    model.setPreviousReadingKVAHTod8(object.getString("PreviousReadingKVAHTod8"));
                    model.setPreviousReadingKVATod1(object.getString("PreviousReadingKVATod1"));
                    model.setPreviousReadingKVATod2(object.getString("PreviousReadingKVATod2"));
                    model.setPreviousReadingKVATod3(object.getString("PreviousReadingKVATod3"));
                    model.setPreviousReadingKVATod4(object.getString("PreviousReadingKVATod4"));
                    model.setPreviousReadingKVATod5(object.getString("PreviousReadingKVATod5"));
                    model.setPreviousReadingKVATod6(object.getString("PreviousReadingKVATod6"));
                    model.setPreviousReadingKVATod7(object.getString("PreviousReadingKVATod7"));
                    model.setPreviousReadingKVATod8(object.getString("PreviousReadingKVATod8"));
                    model.setPrevReadingKW(object.getString("PrevReadingKW"));
                    model.setDTNo(object.getString("DTNo"));
                    model.setPoleNo(object.getString("PoleNo"));
                    model.setPrecisionKWH(object.getString("PrecisionKWH"));
                    model.setPrecisionKVAH(object.getString("PrecisionKVAH"));
                    model.setPrecisionKVA(object.getString("PrecisionKVA"));
                    model.setPrecisionKW(object.getString("PrecisionKW"));
                    model.setLocationCode(object.getString("LocationCode"));

                    model.setIsMeterOutside(object.getString("IsMeterOutside"));
                    model.setIsMeteratHeight(object.getString("IsMeteratHeight"));
                    model.setIsProbeInstalled(object.getString("IsProbeInstalled"));
                    model.setGlassCode(object.getString("glassCode"));
                    model.setIsDownload(object.getString("IsDownload"));
                    model.setIsSealBroken(object.getString("IsSealBroken"));
                    model.setMeterStandard(object.getString("meterStandard"));
                    model.setInputID(object.getString("InputID"));
                    model.setAvgUnit(object.getString("AvgUnit"));
                    model.setConsumerID(object.getString("ConsumerID"));
                    model.setStatus("1");

                    handler.insertReadingConsumer(model);
                    count++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                response = Constants.FAIL_REQ_MESSAGE;
            } catch (JSONException e) {
                e.printStackTrace();
                response = Constants.PARSE_ERROR_MESSAGE;
            }
            return count;
        }

        @Override
        protected void onPostExecute(Integer count) {
            super.onPostExecute(count);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The screen may have been closed while downloading; there is nothing left to show on.
            if (activity.isFinishing()) {
                return;
            }
            if (count > 0) {
                DialogUtil.showDialogOK(null, activity.getString(R.string.download_service_done, count), activity);
            } else {
                DialogUtil.showDialogOK("Alert!", response, activity);
            }
        }
    }
}
