/*
 * Loads the signed-in user's pending-bill summary from the billing service and lists it in a
 * vertical RecyclerView with divider lines between rows. onCreate sets up the views and sends the
 * request only when the connectivity check passes; otherwise it shows an alert and the list stays
 * empty. The response handler parses the "Data" array, keeps rows whose Status is "1", and builds
 * a new adapter from them.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.PendListAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingListActivity extends AppCompatActivity {
    TextView totalConsumerPendingTxtVw;
    RecyclerView pending_recyclerVw;
    /**
     * Rows currently shown; each successful response replaces this with a new list rather than
     * clearing the old one.
     */
    ArrayList<PendingModel> models;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_consumer);

        pending_recyclerVw = findViewById(R.id.pending_recyclerVw);
        totalConsumerPendingTxtVw = findViewById(R.id.totalConsumerPendingTxtVw);

        models = new ArrayList<>();
        totalConsumerPendingTxtVw.setVisibility(View.GONE);

        pending_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        pending_recyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // No request is sent and no retry is scheduled when offline, so the screen stays blank
        // behind the alert.
        if(CheckInternetUtil.isConnected(this))
        {
            getPendingBill();
        }else {
            DialogUtil.showDialogOK("Alert!","No Internet Connection",this);
        }


    }

    private void getPendingBill() {
        // Not cancelable, so the user waits for the request to finish; both callbacks dismiss it
        // first, so a parse error still clears it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String userId = PreferenceUtil.getInstance(this).getUserId();
        String url = "https://billing.example/mobilelistener.aspx?method=30&userid="+userId;
        AsyncHttpClient client = Constants.getClient();
        client.get(this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {

                    String json_data = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(json_data);

                    // getJSONArray throws if "Data" is missing or is not an array; the catch below
                    // then shows the load-failure alert.
                    JSONArray jsonArray = object.getJSONArray("Data");

                     models = new ArrayList<>();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                         // Only rows whose Status is "1" (case-insensitive) become list items. For
                         // example, Data [{Status:"1",...},{Status:"0"}] gives one row. Each kept
                         // row must carry all four fields, or getString throws and the whole list
                         // is dropped.
                         if (object1.getString("Status").equalsIgnoreCase("1")) {
                            PendingModel model = new PendingModel();
                            model.setSdCode(object1.getString("SdCode"));
                            model.setBillCycle(object1.getString("BillCycle"));
                            model.setTotalConsumer(object1.getString("TotalConsumer"));
                            model.setPending(object1.getString("Pending"));

                            models.add(model);
                        }
                    }

                    // A new adapter is attached because models was reassigned above, and an
                    // existing adapter would still point at the old list.
                    PendListAdapter adapter = new PendListAdapter(PendingListActivity.this, models);
                    pending_recyclerVw.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!","Unable to load pending list",PendingListActivity.this);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // A network error or non-success status ends here; the status code and body are
                // not inspected.
                DialogUtil.showDialogOK("Alert!","Unable to load pending list",PendingListActivity.this);
            }
        });
    }
}
