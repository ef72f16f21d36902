/*
 * Fetches the stored user's list from the server when the screen opens and shows it through
 * MeterAdapter, one row per entry whose Status is "1". onCreate checks connectivity before
 * getDataServer sends the request. The asynchronous callbacks dismiss the progress dialog and then
 * either set the adapter or show an alert with the server's Response text, the parse-error message
 * or the request-failure message.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.MeterAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the meters recorded under this user, each with the photo of its meter number, so they can
 * be checked.
 */
public class CheckMeterActivity extends AppCompatActivity {

    // Server method that lists the meters recorded, with the address of each meter-number photo.
    private static final String METHOD_CHECK_METER = "35";

    ListView checkMeter_listVw;
    /**
     * Reassigned on each successful reply, and the adapter is built from that new list.
     */
    ArrayList<MeterModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_meter);

        checkMeter_listVw = findViewById(R.id.checkMeter_listVw);
        models = new ArrayList<>();
        context = CheckMeterActivity.this;

        // Offline, the screen shows only the alert and sends no request.
        if (CheckInternetUtil.isConnected(context)) {
            getDataServer();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getDataServer() {
        final ProgressDialog dialog = DialogUtil.progressDialog(context);

        String requestUrl = "https://meter-reading.example/mobilelistener.aspx?method=" + METHOD_CHECK_METER
                + "&userid=" + PreferenceUtil.getInstance(context).getUserId();

        Constants.getClient().get(context, requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");

                    JSONObject obj = new JSONObject(response);
                    JSONArray array = obj.getJSONArray("Data");
                    models = new ArrayList<>();
                    // Ends as the Response of the last entry with another Status; for example, two
                    // non-"1" entries show the second one's text, and an empty Data shows an empty
                    // alert.
                    String res = "";
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            MeterModel model = new MeterModel();
                            // Each entry with Status "1" must carry ID, MeterNo, MeterNoImage and
                            // IsOnBilling; one missing key sends the whole reply to the
                            // parse-error alert.
                            model.setID(jsonObject.getString("ID"));
                            model.setMeterNo(jsonObject.getString("MeterNo"));
                            model.setMeterNoImage(jsonObject.getString("MeterNoImage"));
                            model.setIsOnBilling(jsonObject.getString("IsOnBilling"));
                            models.add(model);
                        } else {
                            res = jsonObject.getString("Response");
                        }
                    }

                    if (models.size() > 0) {
                        checkMeter_listVw.setAdapter(new MeterAdapter(context, models));
                    } else {
                        DialogUtil.showDialogOK("Alert!", res, context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", Constants.PARSE_ERROR_MESSAGE, context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // Any non-2xx reply or network error lands here, after the dialog is closed.
                DialogUtil.showDialogOK("Alert!", Constants.FAIL_REQ_MESSAGE, context);
            }
        });
    }
}
