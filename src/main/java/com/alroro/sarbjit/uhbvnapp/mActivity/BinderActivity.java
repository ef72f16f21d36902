/*
 * Fetches a per-user list of binder reading summaries from a web service and shows them in a
 * vertical list. onCreate sets up the list and calls getDataServer only when a connection is
 * present. getDataServer shows a blocking progress dialog and starts an asynchronous GET. Its
 * success callback parses the JSON "Data" array, turns each entry with Status "1" into a
 * BinderModel row and hands the rows to a BinderAdapter. Both callbacks dismiss the dialog first,
 * so it never outlives the request.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public class BinderActivity extends AppCompatActivity {

    RecyclerView mrList;
    Context context;
    ArrayList<BinderModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mr_read);

        mrList = findViewById(R.id.mrList);
        models = new ArrayList<>();
        // The anonymous response handler uses this context for the adapter and the alert dialogs.
        context = this;

        mrList.setLayoutManager(new LinearLayoutManager(this));
        mrList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // With no connection the request is skipped, so the list stays empty and only the alert
        // appears.
        if (CheckInternetUtil.isConnected(this)) {
            getDataServer();
        } else
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
    }

    private void getDataServer() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        // Not cancelable, so only the two callbacks below can close it and unblock the screen.
        dialog.setCancelable(false);
        dialog.show();

        // The user id is read from stored preferences each time the request is built.
        String url = "https://rms.example/mobilelistener.aspx?method=25&userid=" + PreferenceUtil.getInstance(context).getUserId();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    // Any failure from here on, such as a missing "Data" key or a missing field in
                    // one entry, lands in the catch below and discards the whole list, not just
                    // that entry.
                    String output = new String(responseBody, "UTF-8");
                    JSONObject mainObject = new JSONObject(output);
                    JSONArray entries = mainObject.getJSONArray("Data");
                    models = new ArrayList<>();
                    // Last non-success "Response" text, shown when no entry succeeded
                    String message = "";
                    for (int i = 0; i < entries.length(); i++) {
                        JSONObject object = entries.getJSONObject(i);
                        // getString returns numbers as text, so a numeric 1 in the JSON also
                        // matches "1" here.
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            BinderModel binderModel = new BinderModel();
                            binderModel.setOfficeCode(object.getString("OfficeCode"));
                            binderModel.setBillCycle(object.getString("BillCycle"));
                            binderModel.setTotalConsumer(object.getString("TotalConsumer"));
                            binderModel.setOK(object.getString("OK"));
                            binderModel.setPlandANT(object.getString("PlandANT"));
                            binderModel.setDefective(object.getString("Defective"));
                            binderModel.setRNT(object.getString("RNT"));
                            models.add(binderModel);
                        } else {
                            message = object.getString("Response");
                        }
                    }
                    // For example, entries with Status "0" and "1" give one row and the message is
                    // ignored. If Data is empty, the alert shows the empty initial message.
                    if (models.size() > 0)
                        mrList.setAdapter(new BinderAdapter(context, models, false));
                    else
                        DialogUtil.showDialogOK("Alert!", message, context);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Unable to read data from server", context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Covers both non-success status codes and network errors; neither statusCode nor
                // error is examined.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to load data. Please try again.", context);
            }
        });
    }
}
