/*
 * Reports a meter exception straight from a ReadingModel and caller-supplied values, without
 * reading or changing the local database. It sends the same method and parameter names as the
 * offline exception upload. Phase, meter make and standard come from the reading model, and
 * account, flag, reason and contract number come from the constructor. The server's reply is only
 * logged, so neither success nor failure changes any local state.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadException extends AsyncTask<Void,Void,Void> {

    private Context context;
    private ReadingModel readingModel;
    private String reason;
    private String flag;
    private String account;
    private String contractNo;

    /**
     * Every argument is stored as given. readingModel must not be null, because doInBackground
     * calls its getters without a check.
     */
    public UploadException(Context context, ReadingModel readingModel, String reason, String flag,String account,String contractNo) {
        this.context = context;
        this.readingModel = readingModel;
        this.reason = reason;
        this.flag = flag;
        this.account = account;
        this.contractNo = contractNo;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String Url="https://readings.example/mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method", "23");
        params.put("userid", String.valueOf(PreferenceUtil.getInstance(context).getUserId()));
        params.put("phase", String.valueOf(readingModel.getPhase()));
        params.put("metermake", String.valueOf(readingModel.getMeterMake()));
        // String.valueOf turns a null account, flag, reason or contract number into the text
        // "null", and that text is sent as the parameter value rather than the parameter being
        // left out.
        params.put("accountno", String.valueOf(account));
        params.put("standard", String.valueOf(readingModel.getMeterStandard()));
        params.put("flag", String.valueOf(flag));
        params.put("reason", String.valueOf(reason));
        params.put("ContractNo", String.valueOf(contractNo));


        Constants.getSyncClient().get(context, Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {


                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("Data");
                    // Only the first Data entry is read; a missing or empty array throws and is
                    // caught below.
                    JSONObject object=array.getJSONObject(0);
                    Log.e("Response",object.getString("Response"));
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }

            // A failed request is ignored, with nothing logged.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

        return null;
    }
}
