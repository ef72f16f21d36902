/*
 * Posts one queued survey record to the reading listener and, when the server accepts it, marks it
 * done locally on the UI thread. The Url field holds JSON text rather than an address.
 * doInBackground passes it to Constants.postSurveyData, posts the result with a blocking OkHttp
 * call and stores the reply in the response field. onPostExecute then reads that field and parses
 * the record's ID. For each accepted Data entry it updates the record and removes the queued
 * survey, and for a rejected entry it shows the Response text in a dialog.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ConsumerModel;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadDataToServer extends AsyncTask<String,String,String> {

    private String Url;
    private Context context;
    private String response;
    private DatabaseHandler handler;
    private OkHttpClient client;

    public UploadDataToServer(Context context, String Url){
        this.context = context;
        this.Url = Url;
        handler=new DatabaseHandler(context);
        client = new OkHttpClient();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Any exception here leaves response null, and onPostExecute then skips every local
            // change.
            response=Constants.POST(client,"https://readings.example/mobilelistener.aspx", Constants.postSurveyData(Url));
            Log.d("Response",response);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null ;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if(response!=null){

            try {
                JSONObject jsonObject=new JSONObject(response);
                JSONArray array=jsonObject.getJSONArray("Data");
                // The same JSON text that was posted is parsed again here to recover its ID key.
                JSONObject object=new JSONObject(Url);

                String id=object.getString("ID");

                ArrayList<ConsumerModel> list=handler.getAllConsumer();

                for (int i=0;i<array.length();i++){
                    JSONObject object1=array.getJSONObject(i);
                    if (object1.getString("Status").equalsIgnoreCase("1")){

                        // The update and delete run only while at least one consumer is stored
                        // locally. With an empty consumer table, an accepted record stays queued.
                        if (list.size()>0) {
                            handler.update(id);
                            handler.deleteSurveyUrl(id);
                        }

                    }else {

                        // Showing the dialog here works because onPostExecute runs on the UI
                        // thread, unlike doInBackground.
                        DialogUtil.showDialogOK("Alert!",object1.getString("Response"),context);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
