/*
 * Lists the consumers of one book and shows them in a RecyclerView. A method=55 request carries
 * the stored user ID and the book number from the "book" extra. The adapter is bound to arrList up
 * front, and the response callback appends one NavigateMeterModel per "Data" entry with Status
 * "1", then calls notifyDataSetChanged once. When nothing is added, a dialog shows either the last
 * entry's Response or a fixed "No records found".
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.NavigateMeterBillAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.NavigateMeterModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigateMeterBillActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private NavigateMeterBillAdapter adapter;
    private ArrayList<NavigateMeterModel> arrList;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_navigate_meter_bill);

        TextView validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        // The submit button in the shared layout is hidden, because this screen only lists
        // entries.
        validate_btnSubmit.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        context = NavigateMeterBillActivity.this;
        arrList = new ArrayList<>();
        adapter = new NavigateMeterBillAdapter(this, arrList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // An empty list is bound now, and the request callback fills the same arrList in place.
        recyclerView.setAdapter(adapter);

        // The request is sent only when a connection exists; otherwise a dialog is shown and the
        // list stays empty.
        if (CheckInternetUtil.isConnected(context)){
            getPendingDetailsFromServer();}
        else{
            DialogUtil.showDialogOK("Alert!", "Please turn on Internet Connection",context);
        }

    }
    private void getPendingDetailsFromServer() {
        final Dialog dialog = DialogUtil.progressDialog(context);
        // If the "book" extra is absent, string concatenation puts the text "null" into the query.
        String bookNo = getIntent().getStringExtra("book");
        String requestUrl = "https://meter-reading.example/mobilelistener.aspx?method=55&" + "userid=" + PreferenceUtil.getInstance(context).getUserId() + "&"+ "bookno=" + bookNo;

        Constants.getClient().get(context, requestUrl, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                dialog.dismiss();
                // Declared outside the loop, so after the loop it still holds the last entry. The
                // empty-list message below relies on this.
                JSONObject jsonObject = null;
                try {
                    String response = new String(responseBody, "UTF-8");

                    JSONObject mainOb = new JSONObject(response);
                    JSONArray dataArray = mainOb.getJSONArray("Data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        jsonObject = dataArray.getJSONObject(i);

                        String status = jsonObject.getString("Status");

                        if (status.equalsIgnoreCase("1")) {

                            String accountNo = jsonObject.getString("AccountID");
                            String name = jsonObject.getString("Name");
                            // The model's book number comes from the BillCycle field; this local
                            // shadows the outer bookNo.
                            String bookNo = jsonObject.getString("BillCycle");
                            String address = jsonObject.getString("Address1");
                            String lattitude = jsonObject.getString("Lat");
                            String longitude = jsonObject.getString("Lng");

                            NavigateMeterModel model = new NavigateMeterModel();
                            model.setBookNo(bookNo);
                            model.setName(name);
                            model.setAccountNo(accountNo);
                            model.setAddress(address);
                            model.setLat(lattitude);
                            model.setLng(longitude);

                            arrList.add(model);
                        }
                    }
                    // The adapter is notified only once, after every entry has been appended.
                    adapter.notifyDataSetChanged();

                    // For example, Data [{Status "0", Response "No pending"}] shows "No pending".
                    // Data [] leaves jsonObject null and shows "No records found".
                    if (arrList.size() <= 0) {

                        DialogUtil.showDialogOK("Alert!", jsonObject != null ? jsonObject.getString("Response") : "No records found", context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The raw exception message is shown to the user, for example when a key is
                    // missing from an entry.
                    DialogUtil.showDialogOK("Alert!",e.getMessage(), context);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                dialog.dismiss();
                // Network or HTTP failure: the progress dialog is closed and a retry prompt is
                // shown, and the list is left as it was.
                DialogUtil.showDialogOK("Alert!", "Unable to connect to server. Please try again.", context);

            }
        });
    }

}
