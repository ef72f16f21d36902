/*
 * Uploads one stored location point to the reading listener and deletes that point locally once
 * the server confirms it. The TrackModel supplies the user id, latitude, longitude and the
 * creation stamp recorded on the device, each sent as text in a GET request. Every Data entry with
 * Status "1" leads to DatabaseHandler.deleteTrack for the same model. A failed request or any
 * other Status leaves the point stored.
 */
package com.alroro.sarbjit.uhbvnapp.mAsync;

import android.content.Context;
import android.os.AsyncTask;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.TrackModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTrackUser extends AsyncTask<String, String, String> {

    Context context;
    DatabaseHandler handler;
    TrackModel trackModel;

    public UploadTrackUser(Context context, TrackModel trackModel) {
        this.context = context;
        this.trackModel = trackModel;
        // The handler is created for each task and used in the callback to remove the sent point.
        this.handler = new DatabaseHandler(context);
    }

    @Override
    protected String doInBackground(String... strings) {
        String Url = "https://readings.example/mobilelistener.aspx";
        RequestParams params = new RequestParams();
        params.put("method", "12");
        // The user id comes from the track model's own ID, not from the saved preferences that the
        // exception uploads read.
        params.put("userid", String.valueOf(trackModel.getID()));
        params.put("lat", String.valueOf(trackModel.getLat()));
        params.put("lng", String.valueOf(trackModel.getLng()));
        // String.valueOf sends the stamp as TrackModel returns it, so the server receives whatever
        // format the model holds.
        params.put("mobilestamp", String.valueOf(trackModel.getCreateStamp()));


        Constants.getSyncClient().get(context, Url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {

                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("Data");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);

                        // If several entries are accepted, deleteTrack runs once for each of them,
                        // always with the same model.
                        if (object.getString("Status").equalsIgnoreCase("1")) {

                            handler.deleteTrack(trackModel);

                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {

                    e.printStackTrace();

                }
            }

            // A failed request is ignored, so the point remains in the database.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {

            }
        });
        return null;
    }
}
