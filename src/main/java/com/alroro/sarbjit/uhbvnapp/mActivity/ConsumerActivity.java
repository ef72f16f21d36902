/*
 * Shows a header built from the PendingModel passed in (its sub-division code, bill cycle and
 * pending count), then asks the server for that cycle's pending consumers and lists them in a
 * RecyclerView through PendConsAdapter. onCreate must read the intent extra before building the
 * header and the request, since both use it. The reply callback dismisses the progress dialog and
 * always sets a fresh adapter, adding an alert when no entry had Status "1".
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.PendConsAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.PenConsModel;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Opened from a row of PendingListActivity with its PendingModel under "data": lists the consumers
 * of that sub-division and bill cycle whose reading is still pending.
 */
public class ConsumerActivity extends AppCompatActivity {

    // Server method that lists the pending consumers of one sub-division's bill cycle.
    private static final String METHOD_PENDING_CONSUMER = "36";

    TextView totalConsumerPendingTxtVw;
    RecyclerView pending_recyclerVw;
    ArrayList<PenConsModel> models;
    PendingModel pendingModel;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_consumer);
        context = ConsumerActivity.this;

        pending_recyclerVw = findViewById(R.id.pending_recyclerVw);
        totalConsumerPendingTxtVw = findViewById(R.id.totalConsumerPendingTxtVw);

        // The extra under "data" is required: without it pendingModel is null and building the
        // header below throws.
        pendingModel = (PendingModel) getIntent().getSerializableExtra("data");
        models = new ArrayList<>();

        // The RecyclerView shows no rows until a layout manager is set; this one stacks rows
        // vertically with divider lines between them.
        pending_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        pending_recyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The three values fill the format arguments of activity_consumer_header, in this order.
        totalConsumerPendingTxtVw.setText(getString(R.string.activity_consumer_header,
                pendingModel.getSdCode(), pendingModel.getBillCycle(), pendingModel.getPending()));

        // Without a connection the header still shows, but no consumers are requested.
        if (CheckInternetUtil.isConnected(context)) {
            getPendingConsumer();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
        }
    }

    private void getPendingConsumer() {
        final ProgressDialog dialog = DialogUtil.progressDialog(context);

        // sdcode and billcycle are percent-encoded so a value holding spaces or '&' cannot split
        // the query; for example, "A&B" is sent as "A%26B".
        String url = "https://billing.example/mobilelistener.aspx?method=" + METHOD_PENDING_CONSUMER
                + "&userid=" + PreferenceUtil.getInstance(context).getUserId()
                + "&sdcode=" + Uri.encode(pendingModel.getSdCode())
                + "&billcycle=" + Uri.encode(pendingModel.getBillCycle());

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    String json_data = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(json_data);
                    JSONArray jsonArray = object.getJSONArray("Data");

                    models = new ArrayList<>();
                    // The Response text of the last entry whose Status is not "1", shown only when
                    // no row was built.
                    String res = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        if (object1.getString("Status").equalsIgnoreCase("1")) {
                            PenConsModel model = new PenConsModel();
                            model.setAccountNo(object1.getString("AccountNo"));
                            model.setContractNo(object1.getString("ContractNo"));
                            model.setConsumerName(object1.getString("ConsumerName"));
                            model.setAddress(object1.getString("Address"));
                            models.add(model);
                        } else {
                            res = object1.getString("Response");
                        }
                    }

                    // The adapter is set even for an empty list, so rows from an earlier reply are
                    // cleared before the alert explains why.
                    pending_recyclerVw.setAdapter(new PendConsAdapter(context, models));
                    if (models.size() == 0) {
                        DialogUtil.showDialogOK("Alert!", res, context);
                    }
                } catch (Exception e) {
                    // Reached for a body that is not JSON, a missing "Data" array, or an accepted
                    // entry lacking any of its four keys.
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", Constants.PARSE_ERROR_MESSAGE, context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Non-2xx replies and network errors share this single message.
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", Constants.FAIL_REQ_MESSAGE, context);
            }
        });
    }
}
