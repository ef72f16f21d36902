/*
 * Posts one generated bill to the reading listener and deletes its local copy, keyed by the meter
 * blank id, once the server accepts it. Constants.getGenerateBillParam first turns the bill text
 * into request parameters. If that conversion throws a JSONException, nothing is posted. The reply
 * is handled in the callback, where a Status of "1" in the first Data entry leads to
 * DatabaseHandler.deleteGenerateBill.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadGenerateBill extends AsyncTask<Object,Object,Object> {

    private String data;
    private Context context;
    private String response;
    private DatabaseHandler handler;
    private String meterBlankId;



    /**
     * data is the bill content handed to getGenerateBillParam, and meterBlankId is used only as
     * the key for deletion.
     */
    public UploadGenerateBill(String data, String meterBlankId, Context context) {
        this.data = data;
        this.context = context;
        this.meterBlankId = meterBlankId;
        handler=new DatabaseHandler(this.context);
    }

    @Override
    protected Object doInBackground(Object[] objects) {

        try {
            RequestParams generateBillJson = Constants.getGenerateBillParam(data);


            Constants.getSyncClient().post(context, "https://readings.example/mobilelistener.aspx", generateBillJson, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    try {
                        response = new String(bytes, "UTF-8");

                        JSONObject jsonObject=new JSONObject(response);
                        JSONArray jsonArray=jsonObject.getJSONArray("Data");
                        // Only the first entry is checked. An empty array throws and is caught
                        // below, so the bill stays stored.
                        JSONObject object=jsonArray.getJSONObject(0);

                        // The check ignores case, and any other Status keeps the generated bill in
                        // the database.
                        if (object.getString("Status").equalsIgnoreCase("1")){
                            handler.deleteGenerateBill(meterBlankId);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // Failures are ignored, so the stored bill is kept.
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
