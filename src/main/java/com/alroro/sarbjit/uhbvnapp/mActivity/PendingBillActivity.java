/*
 * Downloads the logged-in user's pending bills from the server and lists them under a header that
 * shows their count. onCreate sets up the RecyclerView's layout manager and dividers, then calls
 * getPendingBill only when a connection exists. The response handler builds a fresh model list. It
 * attaches a new adapter when that list has rows, and otherwise hides the list and shows "No Data
 * Found.". Every failure path ends in an OK dialog.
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

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.PendingBillAdaptar;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingBillModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingBillActivity extends AppCompatActivity {

    DatabaseHandler handler;
    ArrayList<PendingBillModel> models;
    RecyclerView pending_recyclerVw;
    TextView totalConsumerPendingTxtVw;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_consumer);

        pending_recyclerVw = (RecyclerView) findViewById(R.id.pending_recyclerVw);
        totalConsumerPendingTxtVw = (TextView) findViewById(R.id.totalConsumerPendingTxtVw);
        // Starts empty; each successful response replaces it with a new list.
        models = new ArrayList<>();

        pending_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        // Adds a vertical divider between rows.
        pending_recyclerVw.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // When offline no request is made and the header keeps the text from the layout.
        if (CheckInternetUtil.isConnected(PendingBillActivity.this)) {
            getPendingBill();
        } else {
            DialogUtil.showDialogOK("Alert!", "No Internet Connection", PendingBillActivity.this);

        }

    }

    /**
     * The non-cancelable progress dialog keeps the user on this screen until a response or failure
     * arrives; the query needs only the stored user id.
     */
    private void getPendingBill() {
        final ProgressDialog dialog = new ProgressDialog(PendingBillActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = "https://rms-portal.example/mobilelistener.aspx?method=20&userid=" +PreferenceUtil.getInstance(PendingBillActivity.this).getUserId();
        Constants.getClient().get(PendingBillActivity.this, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                // Dismissed before parsing so the dialog closes even when parsing throws.
                dialog.dismiss();
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    // A new list for each response, so rows from an earlier call are never mixed
                    // in.
                    models = new ArrayList<>();
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        JSONObject object = jsonArray.getJSONObject(i1);
                        // Rows with Status "1" become models. Every other row opens its own dialog
                        // with its Response. For example, statuses "1","0","1" give two list rows
                        // and one dialog.
                        if (object.getString("Status").equalsIgnoreCase("1")) {

                            PendingBillModel model = new PendingBillModel();
                            model.setMeterNo(object.getString("MeterNo"));
                            model.setAccountNo(object.getString("AccountNo"));
                            model.setAddress(object.getString("Address"));
                            model.setConsumerName(object.getString("ConsumerName"));
                            model.setContractNo(object.getString("ContractNo"));
                            model.setInputID(object.getString("InputID"));
                            models.add(model);
                        } else {
                            DialogUtil.showDialogOK("Alert!", object.getString("Response"), PendingBillActivity.this);
                        }
                    }

                    if (models.size()>0){
                        // The count comes from the rows kept, e.g. three usable rows give "Pending
                        // Bill to be Distributed : 3".
                        totalConsumerPendingTxtVw.setText("Pending Bill to be Distributed : " + models.size());
                        pending_recyclerVw.setVisibility(View.VISIBLE);
                        // The adapter is created only here, from the fresh list; with no rows the
                        // RecyclerView is hidden rather than given an empty adapter.
                        pending_recyclerVw.setAdapter(new PendingBillAdaptar(PendingBillActivity.this, models));
                    }else {
                        totalConsumerPendingTxtVw.setText("No Data Found.");
                        pending_recyclerVw.setVisibility(View.GONE);
                    }

                } catch (UnsupportedEncodingException | JSONException e) {
                    // Malformed JSON, or a missing key such as Data or Status, throws
                    // JSONException and lands here.
                    e.printStackTrace();
                    totalConsumerPendingTxtVw.setText("No Data Found.");
                    DialogUtil.showDialogOK("Alert!", "Unable to read server response", PendingBillActivity.this);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // The header and list keep whatever state they had before the request.
                DialogUtil.showDialogOK("Alert!", "Unable to load pending bills. Please try again.", PendingBillActivity.this);

            }
        });
    }

}
