/*
 * Fetches the user's pending meter-reader counts per bill cycle and shows them in a list below a
 * total-pending header. The adapter is bound to an empty list in onCreate, and the request goes
 * out only when the connectivity check passes. On success, rows with Status "1" are appended to
 * that list, the header is revealed and set from TotalPending, and the adapter is notified. If
 * none qualify, the last entry's Response text is shown in an alert.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.PendingMeterReaderAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.PendingMeterModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PendingMeterReaderActivity extends AppCompatActivity {

    /**
     * Kept so the anonymous handler can reach this activity for dialogs.
     */
    Context context;
    LinearLayout pendingLayout;
    TextView totalPendingCount;

    private RecyclerView recyclerView;
    private PendingMeterReaderAdapter adapter;
    /**
     * The same list instance the adapter was built with; rows are only appended, so
     * notifyDataSetChanged must follow each update.
     */
    private ArrayList<PendingMeterModel> arrList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_pending_meter_reader);
        ((TextView)findViewById(R.id.validate_btnSubmit)).setVisibility(View.GONE);
        pendingLayout = (LinearLayout) findViewById(R.id.pendingLayout);
        // Revealed only once a row with Status "1" is parsed.
        pendingLayout.setVisibility(View.GONE);

        context = this;

        // initialize views
        recyclerView = findViewById(R.id.recycler_view);
        totalPendingCount = findViewById(R.id.total_pending_count);

        arrList = new ArrayList<>();

        adapter = new PendingMeterReaderAdapter(this, arrList);
        LinearLayoutManager lLayout = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setAdapter(adapter);

        if(CheckInternetUtil.isConnected(context))
        {
            getPendingDetailsFromServer();

        }else {
            DialogUtil.showDialogOK("Alert!","Please turn on Internet Connection",context);
        }

    }

    private void getPendingDetailsFromServer() {
        // The helper's progress dialog; it is closed at the start of both callbacks.
        final Dialog dialog = DialogUtil.progressDialog(context);

        String userId = PreferenceUtil.getInstance(context).getUserId();

        String url = "https://billing.example/mobilelistener.aspx?method=52&userid="+userId;
        AsyncHttpClient client = Constants.getClient();


        client.get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                // Kept outside the loop so it holds the last parsed entry afterwards, which
                // supplies the message when no row qualified.
                JSONObject object1 = null;
                try {

                    String json_data = new String(responseBody, "UTF-8");
                    JSONObject object = new JSONObject(json_data);

                    JSONArray jsonArray = object.getJSONArray("Data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        object1 = jsonArray.getJSONObject(i);
                        // Rows with any other Status are skipped. Each kept row resets the header,
                        // so with two qualifying rows the second row's TotalPending is what
                        // remains. BillCycle goes into the model's book-number field.
                        if (object1.getString("Status").equalsIgnoreCase("1")) {

                            String totalPending = object1.getString("TotalPending");
                            String billCycle = object1.getString("BillCycle");
                            String pending = object1.getString("Pending");

                            pendingLayout.setVisibility(View.VISIBLE);
                            totalPendingCount.setText(totalPending);

                            PendingMeterModel model = new PendingMeterModel();
                            model.setBookNo(billCycle);
                            model.setPending(pending);
                            arrList.add(model);
                        }
                    }

                    adapter.notifyDataSetChanged();

                    // An empty Data array leaves object1 null, so "No record found" is shown.
                    // Otherwise the last entry's Response is shown, and a missing Response key
                    // falls through to the catch.
                    if(arrList.size() <=0)
                    {
                        DialogUtil.showDialogOK("Alert!",object1 != null ? object1.getString("Response") : "No record found",context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Whatever failed during parsing, its message becomes the alert text.
                    DialogUtil.showDialogOK("Alert!",e.getMessage(),context);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!","Unable to load pending details. Please try again.",context);
            }
        });
    }
}
