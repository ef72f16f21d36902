/*
 * Calls a prepared bill address with a GET and, when the server reports success, deletes the
 * queued bill entry identified by inputId. The address is used exactly as given, with no extra
 * parameters. The outcome is only seen in the response callbacks, and a failed request or a Status
 * other than "1" leaves the entry stored.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadBillToServer extends AsyncTask<String,String,String> {
    private String Url;
    private DatabaseHandler handler;
    private Context context;
    private String response;
    private String inputId;

    public UploadBillToServer(Context context, String url,String inputId) {
        this.context = context;
        Url = url;
        this.inputId = inputId;
        handler=new DatabaseHandler(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        Constants.getSyncClient().get(context, Url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {


                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array= jsonObject.getJSONArray("Data");
                    // Every Data entry is checked. If more than one has Status "1", deleteBillUrl
                    // is called once per match with the same inputId.
                    for (int j=0;j<array.length();j++){
                        JSONObject object=array.getJSONObject(j);

                        if (object.getString("Status").equalsIgnoreCase("1")){
                            handler.deleteBillUrl(inputId);
                        }


                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }



            }

            // A failed request is ignored, so the stored bill entry remains.
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });

        return null;
    }
}
