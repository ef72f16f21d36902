/*
 * Sends one locally stored meter exception to the reading listener and removes it from the local
 * database once the server accepts it. The task takes a MyExceptionModel whose data field is JSON
 * text. It merges that text's phase, meter make, standard and contract fields with the model's
 * account, flag and reason and the saved user id, then sends them in a GET request. The reply is
 * read later in the handler callback. Only a Status of "1" in the first Data entry leads to
 * DatabaseHandler.deleteException for the account number.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.MyExceptionModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineExpection extends AsyncTask<Void,Void,Void> {

    Context context;
    private DatabaseHandler handler;
    private MyExceptionModel exception;

    public OfflineExpection(Context context, MyExceptionModel exception) {
        this.context = context;
        this.exception = exception;
        // Each task opens its own DatabaseHandler from the given context, and the success callback
        // uses it to drop the exception row.
        handler = new DatabaseHandler(context);
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            // If the stored data is not valid JSON or lacks any of the four keys read below, a
            // JSONException jumps to the catch before any request is sent, so the row stays in the
            // database.
            JSONObject objData=new JSONObject(exception.getData());
            String Url="https://readings.example/mobilelistener.aspx";
            RequestParams params = new RequestParams();
            params.put("method", "23");
            params.put("userid", String.valueOf(PreferenceUtil.getInstance(context).getUserId()));
            params.put("phase", objData.getString("phase"));
            params.put("metermake", objData.getString("metermake"));
            params.put("accountno", String.valueOf(exception.getAccountNo()));
            params.put("standard", objData.getString("standard"));
            params.put("flag", String.valueOf(exception.getFlag()));
            params.put("reason", String.valueOf(exception.getReason()));
            params.put("ContractNo", objData.getString("ContractNo"));


            // doInBackground returns null as soon as the request is handed over, and the reply
            // arrives afterwards in onSuccess or onFailure.
            Constants.getSyncClient().get(context, Url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {


                    try {
                        String response = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray array= jsonObject.getJSONArray("Data");
                        // Only the first Data entry is read; an empty or missing array throws here
                        // and is caught below, which leaves the row in place.
                        JSONObject object=array.getJSONObject(0);
                        Log.e("Response",object.getString("Response"));
                        // The comparison ignores case, and any other Status keeps the row stored.
                        if (object.getString("Status").equalsIgnoreCase("1")){
                            handler.deleteException(exception.getAccountNo());
                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

                // Nothing is done on failure, so the exception row is kept.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
