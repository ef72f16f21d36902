/*
 * Loads a per-user summary list once, when the screen opens, and shows it in a RecyclerView. A
 * method=24 request carries the stored user ID, and each entry in the response's "Data" array
 * whose Status is "1" becomes an MrWiseModel. Entries with any other Status only supply a Response
 * text, which is shown in a dialog when no entry qualifies.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.MrWiseAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.MrWiseModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MrReadActivity extends AppCompatActivity {

    RecyclerView mrList;
    ArrayList<MrWiseModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_read);

        mrList = findViewById(R.id.mrList);
        models = new ArrayList<>();
        context = MrReadActivity.this;
        mrList.setLayoutManager(new LinearLayoutManager(MrReadActivity.this));


        // The fetch happens only when a connection exists. Otherwise a dialog is shown, the list
        // stays empty and nothing retries.
        if (CheckInternetUtil.isConnected(MrReadActivity.this)) {

            getDataServer();

        } else {

            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);

        }

    }


    private void getDataServer() {

        // The dialog cannot be cancelled and is dismissed as the first step of both callbacks.
        final ProgressDialog dialog = new ProgressDialog(MrReadActivity.this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        String requestUrl = "https://meter-reading.example/mobilelistener.aspx?method=24&userid=" + PreferenceUtil.getInstance(this).getUserId();

        Constants.getClient().get(context, requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");

                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("Data");
                    // The list is rebuilt from scratch for each response.
                    models = new ArrayList<>();
                    // Holds the Response of the last entry whose Status is not "1". For example,
                    // [{Status "0", Response "X"}, {Status "1", ...}] fills one row and ignores
                    // "X". An empty "Data" array leaves it "" and shows an empty alert.
                    String res = "";
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jsonObject = array.getJSONObject(i);

                        // org.json's getString throws when a key is missing, so a single
                        // incomplete entry sends the whole response to the catch below.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                            MrWiseModel mrWiseModel = new MrWiseModel();
                            mrWiseModel.setName(jsonObject.getString("Name"));
                            mrWiseModel.setMobileNo(jsonObject.getString("MobileNo"));
                            mrWiseModel.setFirstReading(jsonObject.getString("FirstReading"));
                            mrWiseModel.setTarget(jsonObject.getString("Target"));
                            mrWiseModel.setReadingTaken(jsonObject.getString("ReadingTaken"));
                            mrWiseModel.setTargetDiff(jsonObject.getString("TargetDiff"));
                            mrWiseModel.setTotalDownloadable(jsonObject.getString("TotalDownloadable"));
                            mrWiseModel.setTotalDownloaded(jsonObject.getString("TotalDownloaded"));
                            mrWiseModel.setDownloadDiff(jsonObject.getString("DownloadDiff"));

                            models.add(mrWiseModel);
                        } else {

                            res = jsonObject.getString("Response");

                        }
                    }

                    if (models.size() > 0) {

                        // The adapter is attached only after parsing ends, so a failed parse shows
                        // no rows at all.
                        mrList.setAdapter(new MrWiseAdapter(MrReadActivity.this, models));

                    } else {
                        DialogUtil.showDialogOK("Alert!", res, context);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decoding, JSON or missing-key error ends up here with one generic
                    // message.
                    DialogUtil.showDialogOK("Alert!", "Unable to read server response", context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to reach server, please try again", context);
            }
        });

    }

}
