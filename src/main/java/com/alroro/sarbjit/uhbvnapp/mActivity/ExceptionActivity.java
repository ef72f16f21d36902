/*
 * Loads a list of per-user records from the server's method 26 and shows them in a RecyclerView
 * through BinderAdapter. The request is made once in onCreate, and only when the device is
 * connected; otherwise an alert is shown. Each "Data" element whose Status is "1" becomes a
 * BinderModel row. Any other element supplies the message shown when no rows were built.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.BinderAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.BinderModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExceptionActivity extends AppCompatActivity {
    RecyclerView mrList;
    ArrayList<BinderModel> models;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_read);
        mrList = (RecyclerView) findViewById(R.id.mrList);
        // Starts empty so the field is never null before the response arrives; onSuccess replaces
        // it.
        models = new ArrayList<>();

        context = this;
        mrList.setLayoutManager(new LinearLayoutManager(this));
        if (CheckInternetUtil.isConnected(this)) {
            getDataServer();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getDataServer() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        String url = "https://service.example/mobilelistener.aspx?method=26&userid=" + PreferenceUtil.getInstance(context).getUserId();
        AsyncHttpClient client = Constants.getClient();
        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                dialog.dismiss();
                try {
                    String response = new String(bytes, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // Rebuilt on every response, so rows from an earlier call do not carry over.
                    models = new ArrayList<>();
                    // If several elements have a non-"1" status, each overwrites this, so the last
                    // one's Response is kept.
                    String msg = "";

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        if (jsonObject1.getString("Status").equalsIgnoreCase("1")) {

                            // JSON keys map onto setters with other names: "Name" to office code,
                            // "MobileNo" to bill cycle and "TotalBilled" to total consumer. The
                            // other four keys match their setters.
                            BinderModel model = new BinderModel();
                            model.setOfficeCode(jsonObject1.getString("Name"));
                            model.setBillCycle(jsonObject1.getString("MobileNo"));
                            model.setTotalConsumer(jsonObject1.getString("TotalBilled"));

                            model.setOK(jsonObject1.getString("OK"));
                            model.setPlandANT(jsonObject1.getString("PlandANT"));
                            model.setDefective(jsonObject1.getString("Defective"));
                            model.setRNT(jsonObject1.getString("RNT"));
                            models.add(model);
                        } else
                            msg = jsonObject1.getString("Response");
                    }
                    // The adapter is set only when at least one row was built. Otherwise the list
                    // stays without an adapter and the alert shows.
                    if (models.size() > 0)
                        mrList.setAdapter(new BinderAdapter(context, models, true));
                    else
                        DialogUtil.showDialogOK("Alert!", msg, context);


                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Unable to read data from server", context);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to load data. Please try again.", context);
            }
        });
    }
}
