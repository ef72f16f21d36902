/*
 * Runs one offline download as an AsyncTask. onPreExecute shows a wait dialog on the main thread.
 * doInBackground requests the URL, walks the Data array and writes each accepted consumer through
 * DatabaseHandler. onPostExecute closes the dialog and reports the result. The response field
 * carries the message for the no-rows case from the background thread to onPostExecute.
 */
package com.alroro.sarbjit.uhbvnapp.mService;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.SearchConsumerActivity;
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
        /**
         * Holds the Response of the last rejected row, or a failure message. Each rejected row
         * overwrites it, and it stays empty when nothing sets it.
         */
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
            // Rows inserted before an exception stay in the database and stay counted. For
            // example, two rows stored and then a parse failure at the third returns 2, and the
            // success message is shown for 2.
            int count = 0;
            try {
                String result = Constants.GET(url);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray dataArray = jsonObject.getJSONArray("Data");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject object = dataArray.getJSONObject(i);
                    // getString throws when Status is missing. That ends the loop through the
                    // JSONException handler, keeping the rows already stored.
                    if (!object.getString("Status").equalsIgnoreCase("1")) {
                        response = object.getString("Response");
                        continue;
                    }
                    // The row is turned into a model by the same static parser that
                    // SearchConsumerActivity uses.
                    ReadingConsumerModel model = SearchConsumerActivity.readingConsumer(object);

                    handler.insertReadingConsumer(model);
                    count++;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A network failure puts the generic request-failure message into the alert.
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
            // With at least one row stored, the message carries the number. Otherwise the alert
            // shows response; for example, when every row has Status 0, it shows the last row's
            // Response.
            if (count > 0) {
                DialogUtil.showDialogOK(null, activity.getString(R.string.download_service_done, count), activity);
            } else {
                DialogUtil.showDialogOK("Alert!", response, activity);
            }
        }
    }
}
