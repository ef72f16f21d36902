/*
 * Loads the records for one book number, given in the "book" intent extra, for the logged-in user
 * from the server and lists those marked usable in a RecyclerView. onCreate hands an empty list to
 * the adapter and then, only when a connection exists, calls getPendingDetailsFromServer. Its
 * async response handler appends rows to that same list and then calls notifyDataSetChanged.
 * Failures of any kind end in an OK dialog.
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
import com.alroro.sarbjit.uhbvnapp.mAdaptar.NavigateMeterReaderAdapter;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.NavigateMeterModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigateMeterReaderActivity extends AppCompatActivity {
    
    private RecyclerView recyclerView;
    private NavigateMeterReaderAdapter adapter;
    /**
     * The list handed to the adapter in onCreate; the response handler appends to it and never
     * replaces it.
     */
    private ArrayList<NavigateMeterModel> arrList;
    Context context;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_navigate_meter_reader);
        
        TextView submit=(TextView)findViewById(R.id.validate_btnSubmit);
        // The layout has a submit button, and this screen hides it because it only shows the list.
        submit.setVisibility(View.GONE);
        
        recyclerView= (RecyclerView)findViewById(R.id.recycler_view);
        context=NavigateMeterReaderActivity.this;
        
        arrList=new ArrayList<>();
        // The adapter gets the list while it is still empty, so the screen shows no rows until a
        // response arrives.
        adapter=new NavigateMeterReaderAdapter(NavigateMeterReaderActivity.this,arrList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        
        // When offline no request is made, so the list stays empty behind the alert.
        if (CheckInternetUtil.isConnected(context)) {
            getPendingDetailsFromServer();
        }
        else
        {
            DialogUtil.showDialogOK("Alert!","Please turn on Internet Connection",context);
        }
    }
    
    private void getPendingDetailsFromServer() {
        final Dialog dialog=DialogUtil.progressDialog(context);
        // The query takes the stored user id and the "book" intent extra; if that extra is absent,
        // getStringExtra returns null and string concatenation inserts the text null.
        String url="https://rms-portal.example/mobilelistener.aspx?method=53&userid="+ PreferenceUtil.getInstance(context).getUserId()+"&bookno="+getIntent().getStringExtra("book");
		Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] responseBody) {
				// The dialog is dismissed before parsing so it closes even when parsing throws.
				dialog.dismiss();
                // Declared outside the loop so that after the loop it holds the last row read,
                // whose Response is shown when no row qualified.
                JSONObject object = null;
                try {
                    String response = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray=jsonObject.getJSONArray("Data");
                    for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                        object=jsonArray.getJSONObject(i1);
                        // Only rows whose Status equals "1" become list entries; other rows are
                        // skipped silently, e.g. statuses "0","1","1" give two entries.
                        if (object.getString("Status").equalsIgnoreCase("1")){
                            String accountNo=object.getString("AccountID");
                            String name=object.getString("Name");
                            String bookCycle=object.getString("BillCycle");
                            String address=object.getString("Address1");
                            String lat=object.getString("Lat");
                            String lng=object.getString("Lng");
                            NavigateMeterModel meterModel=new NavigateMeterModel();
                            meterModel.setBookNo(bookCycle);
                            meterModel.setName(name);
                            meterModel.setAccountNo(accountNo);
                            meterModel.setAddress(address);
                            meterModel.setLat(lat);
                            meterModel.setLng(lng);
                            arrList.add(meterModel);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // With an empty Data array object is still null, so the fixed "No records
                    // found" text is shown instead.
                    if (arrList.size()<=0)
                    {
                        // Show the server's response message of the last row when nothing was usable
                        DialogUtil.showDialogOK("Alert!",object != null ? object.getString("Response") : "No records found",context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON, or a missing key that makes getString throw, lands here;
                    // rows added before the failure stay in the list, but the adapter was not
                    // notified on this path.
                    DialogUtil.showDialogOK("Alert!",e.getMessage(),context);
                }
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dialog.dismiss();
				// Nothing was added, so the list stays empty.
				DialogUtil.showDialogOK("Alert!","Unable to fetch data from server",context);
			}
		});
    }
}
