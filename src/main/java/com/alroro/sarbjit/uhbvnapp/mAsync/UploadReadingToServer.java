/*
 * Posts one queued meter reading and settles its local queue entry according to the server's
 * answer. Url holds JSON text with InputID and ConsumerID, not an address. doInBackground posts
 * Constants.postReadingData of that text with a blocking OkHttp call and saves the reply, and
 * onPostExecute acts on the reply on the UI thread. An accepted entry updates the reading and
 * removes the queued entry, a duplicate rejection only removes it, and any other rejection keeps
 * it.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadReadingToServer extends AsyncTask<String,String,String> {

    private String Url;
    private Context context;
    private String response;
    private DatabaseHandler handler;
    private OkHttpClient client;

    public UploadReadingToServer(Context context, String Url){
        this.context = context;
        this.Url = Url;
        handler=new DatabaseHandler(context);
        client = new OkHttpClient();
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // If this throws, response stays null and onPostExecute does nothing.
            response=Constants.POST(client,"https://readings.example/mobilelistener.aspx", Constants.postReadingData(Url));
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
                // The posted JSON text is parsed again to get the two keys that identify the
                // queued reading.
                JSONObject object=new JSONObject(Url);

                String inputId=object.getString("InputID");
                String consumerId=object.getString("ConsumerID");

                for (int i=0;i<array.length();i++){
                    JSONObject object1=array.getJSONObject(i);
                    if (object1.getString("Status").equalsIgnoreCase("1")){

                        // The update and removal need at least one stored consumer. With none, the
                        // accepted reading stays queued.
                        if (handler.getAllConsumerCount()>0) {
                            handler.updateReading(inputId,consumerId);
                            handler.deleteReadingUrl(inputId,consumerId);
                        }

                    }else {

                        // This is a case-sensitive substring test. A Response of "Duplicate entry"
                        // removes the queued reading without calling updateReading, while
                        // "duplicate entry" keeps it.
                        if (object1.getString("Response").contains("Reading already taken") || object1.getString("Response").contains("Duplicate")) {
                            handler.deleteReadingUrl(inputId,consumerId);
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
