/*
 * Lets a meter reader find a consumer and opens MeterStatusReading with the chosen
 * ReadingConsumerModel. A single consumer can be looked up by account, contract, meter or mobile
 * number, and a list of consumers by location code or binder plus consumer name. Three tab labels
 * switch which input group is visible, and that group, together with whichever account-group field
 * holds focus, decides what validate, getOfflineConsumer and getOnlineConsumer search for. On
 * submit the input is validated, then searched on the server when CheckInternetUtil reports a
 * connection, or in the local DatabaseHandler otherwise. Results go into the shared models field
 * and either fill the list view or open the next screen directly.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.SearchConsumerAdaptar;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.KeyboardUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No separate mode field exists: the visibility of account_layout and location_layout is the mode,
 * and any state where neither is visible is treated as binder search by the three methods that
 * branch on it.
 */
public class SearchConsumerActivity extends AppCompatActivity {

    /**
     * The three tab labels; tapping one switches the search mode, clears every input and recolours
     * the tab strips.
     */
    TextView txtacc_no, txtVwLocation, txtVwBinder;
    /**
     * The *_linear strips only show which tab is selected. The *_layout groups are shown or hidden
     * per mode, and their visibility is what the search and validation code reads back.
     */
    LinearLayout account_linear, location_linear, account_layout, contact_layout, location_layout,binder_layout,consumer_layout;

    /**
     * The "or" separators and the meter and mobile groups are shown only in account mode, beside
     * the account and contract fields.
     */
    LinearLayout binder_linear,or_layout,second_or_layout,meter_layout,third_layout,mobile_layout;
    TextView validate_btnSubmit;
    /**
     * In account mode only the focused one of the first four fields is searched. consumerName is
     * shared by the location and binder modes.
     */
    EditText meterNumber,mobileNumber,validate_txtAccountNumber,contractNumber,locationCode,binderEdtVw,consumerName;
    Context context;
    DatabaseHandler handler;
    /**
     * Latest search result; each search and each switch to location or binder replaces it with a
     * new list rather than clearing it.
     */
    ArrayList<ReadingConsumerModel> models;
    ListView consumerListVw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consumer);

        txtacc_no = findViewById(R.id.txtacc_no);
        txtVwLocation = findViewById(R.id.txtVwLocation);
        txtVwBinder = findViewById(R.id.txtVwBinder);
        account_linear = findViewById(R.id.account_linear);
        location_linear = findViewById(R.id.location_linear);
        account_layout = findViewById(R.id.account_layout);
        contact_layout = findViewById(R.id.contact_layout);
        location_layout = findViewById(R.id.location_layout);
        binder_layout = findViewById(R.id.binder_layout);
        consumer_layout = findViewById(R.id.consumer_layout);
        binder_linear = findViewById(R.id.binder_linear);
        or_layout = findViewById(R.id.or_layout);
        consumerListVw = findViewById(R.id.consumerListVw);
        second_or_layout = findViewById(R.id.second_or_layout);
        meter_layout = findViewById(R.id.meter_layout);
        third_layout = findViewById(R.id.third_layout);
        mobile_layout = findViewById(R.id.mobile_layout);
        validate_btnSubmit = findViewById(R.id.validate_btnSubmit);
        meterNumber = findViewById(R.id.meterNumber);
        mobileNumber = findViewById(R.id.mobileNumber);
        validate_txtAccountNumber = findViewById(R.id.validate_txtAccountNumber);
        contractNumber = findViewById(R.id.contractNumber);
        locationCode = findViewById(R.id.locationCode);
        binderEdtVw = findViewById(R.id.binderEdtVw);
        consumerName = findViewById(R.id.consumerName);

        // Kept so the anonymous listeners below can reach the activity, since "this" inside them
        // is the listener.
        context = this;
        models = new ArrayList<>();
        handler = new DatabaseHandler(this);
        // Asks the enclosing view not to intercept touches that start on the list, so the list can
        // scroll by itself; returning false still lets the list handle the touch normally.
        consumerListVw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // The stored value is written further down in this class as the first seven characters of
        // a searched account number. A prefilled seven-character value still fails validate's
        // eleven-character minimum until the user completes it.
        if(PreferenceUtil.getInstance(SearchConsumerActivity.this).getAccountno() != null &&
                    !PreferenceUtil.getInstance(SearchConsumerActivity.this).getAccountno().equalsIgnoreCase("")){
            validate_txtAccountNumber.setText(PreferenceUtil.getInstance(SearchConsumerActivity.this).getAccountno());

        }

        // Only the tab colour is set here; which input groups are visible at start comes from the
        // layout resource.
        account_linear.setBackgroundColor(Color.parseColor("#FF6347"));
        bindListners();
    }

    /**
     * Wires the three tab labels and the submit button; each tab handler sets the full visibility,
     * input and colour state on its own, without relying on the previous tab.
     */
    private void bindListners() {
        // Account mode hides the list but, unlike the other two tabs, leaves models and the
        // adapter as they were.
        txtacc_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_layout.setVisibility(View.VISIBLE);
                contact_layout.setVisibility(View.VISIBLE);
                or_layout.setVisibility(View.VISIBLE);
                second_or_layout.setVisibility(View.VISIBLE);
                meter_layout.setVisibility(View.VISIBLE);
                third_layout.setVisibility(View.VISIBLE);
                mobile_layout.setVisibility(View.VISIBLE);
                location_layout.setVisibility(View.GONE);
                binder_layout.setVisibility(View.GONE);
                consumer_layout.setVisibility(View.GONE);
                consumerListVw.setVisibility(View.GONE);

                // Every input is cleared so a value typed in one mode, such as consumerName shared
                // by location and binder, cannot feed the next search.
                validate_txtAccountNumber.setText("");
                contractNumber.setText("");
                locationCode.setText("");
                binderEdtVw.setText("");
                consumerName.setText("");
                meterNumber.setText("");
                mobileNumber.setText("");

                // The selected tab gets the first colour and the other two get the second; the
                // three tab handlers use the same pair.
                account_linear.setBackgroundColor(Color.parseColor("#FF6347"));
                binder_linear.setBackgroundColor(Color.parseColor("#06509A"));
                location_linear.setBackgroundColor(Color.parseColor("#06509A"));

            }
        });

        txtVwLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_layout.setVisibility(View.GONE);
                contact_layout.setVisibility(View.GONE);
                location_layout.setVisibility(View.VISIBLE);
                or_layout.setVisibility(View.GONE);
                second_or_layout.setVisibility(View.GONE);
                meter_layout.setVisibility(View.GONE);
                third_layout.setVisibility(View.GONE);
                mobile_layout.setVisibility(View.GONE);
                binder_layout.setVisibility(View.GONE);
                consumer_layout.setVisibility(View.VISIBLE);
                consumerListVw.setVisibility(View.VISIBLE);

                // A new empty list and adapter make any earlier results vanish as soon as the tab
                // changes.
                models = new ArrayList<>();
                consumerListVw.setAdapter(new SearchConsumerAdaptar(context,models));

                validate_txtAccountNumber.setText("");
                contractNumber.setText("");
                locationCode.setText("");
                binderEdtVw.setText("");
                consumerName.setText("");
                meterNumber.setText("");
                mobileNumber.setText("");

                account_linear.setBackgroundColor(Color.parseColor("#06509A"));
                location_linear.setBackgroundColor(Color.parseColor("#FF6347"));
                binder_linear.setBackgroundColor(Color.parseColor("#06509A"));

            }
        });

        // Binder mode is also what the else branches of validate and both search methods assume.
        txtVwBinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                account_layout.setVisibility(View.GONE);
                contact_layout.setVisibility(View.GONE);
                location_layout.setVisibility(View.GONE);
                or_layout.setVisibility(View.GONE);
                second_or_layout.setVisibility(View.GONE);
                meter_layout.setVisibility(View.GONE);
                third_layout.setVisibility(View.GONE);
                mobile_layout.setVisibility(View.GONE);
                binder_layout.setVisibility(View.VISIBLE);
                consumer_layout.setVisibility(View.VISIBLE);
                consumerListVw.setVisibility(View.VISIBLE);

                models = new ArrayList<>();
                consumerListVw.setAdapter(new SearchConsumerAdaptar(context,models));

                validate_txtAccountNumber.setText("");
                contractNumber.setText("");
                locationCode.setText("");
                binderEdtVw.setText("");
                consumerName.setText("");
                meterNumber.setText("");
                mobileNumber.setText("");

                account_linear.setBackgroundColor(Color.parseColor("#06509A"));
                location_linear.setBackgroundColor(Color.parseColor("#06509A"));
                binder_linear.setBackgroundColor(Color.parseColor("#FF6347"));

            }
        });


        validate_btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate may set an error on a field and move focus there, returning false, in
                // which case no search runs.
                if(validate()){
                    if (CheckInternetUtil.isConnected(context)) {
                        getOnlineConsumer();
                    } else {
                        getOfflineConsumer();
                    }
                }
            }
        });
    }

    /**
     * Searches the local database with the same mode and focus rules as getOnlineConsumer. The
     * three single-number lookups open the next screen for one record, while the mobile, location
     * and binder lookups fill the list.
     */
    private void getOfflineConsumer(){
        if (account_layout.getVisibility() == View.VISIBLE){
            // If none of the four account fields has focus, no lookup runs here, although the
            // account-number preference step below still runs.
            if(validate_txtAccountNumber.hasFocus()){
                if(!validate_txtAccountNumber.getText().toString().trim().equalsIgnoreCase("")){
                    // A returned model whose account number is null is treated as not found; an
                    // unbilled match goes straight to MeterStatusReading.
                    ReadingConsumerModel model = handler.getConsumerData(validate_txtAccountNumber.getText().toString());
                    if(model.getAccountNo() != null){
                        if (model.getStatus().equalsIgnoreCase("1")) { // status "1": not yet billed
                            SendDataToNextActivity(model);
                        } else {
                            if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                                DialogUtil.showDialogOK("Alert!", "This Account is Already Billed.", SearchConsumerActivity.this);
                            }else{
                                DialogUtil.showDialogOK("चेतावनी!", "यह खाता पहले से ही बिल भेजा गया है|", SearchConsumerActivity.this);
                            }
                        }
                    }else{
                        if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                            DialogUtil.showDialogOK("Alert!", "Account No not Found. Please cross check it.",
                                    SearchConsumerActivity.this);
                        }else{
                            DialogUtil.showDialogOK("चेतावनी!", "खाता नहीं मिला कृपया इसे चेक करें।", SearchConsumerActivity.this);
                        }
                    }

                }
            }else if (contractNumber.hasFocus()){
                if(!contractNumber.getText().toString().trim().equalsIgnoreCase("")){
                    // Same flow as the account lookup, but a missing contract number on the
                    // returned model marks not found.
                    ReadingConsumerModel model = handler.getConsumerDataContractNo(contractNumber.getText().toString());
                    if(model.getContractNo() != null){
                        if (model.getStatus().equalsIgnoreCase("1")) { // status "1": not yet billed
                            SendDataToNextActivity(model);
                        } else {
                            if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                                DialogUtil.showDialogOK("Alert!", "This Account is Already Billed.", SearchConsumerActivity.this);
                            }else{
                                DialogUtil.showDialogOK("चेतावनी!", "यह खाता पहले से ही बिल भेजा गया है|", SearchConsumerActivity.this);
                            }
                        }
                    }else{
                        if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                            DialogUtil.showDialogOK("Alert!", "Contract No not Found. Please cross check it.",
                                    SearchConsumerActivity.this);
                        }else{
                            DialogUtil.showDialogOK("चेतावनी!", "अनुबंध नहीं मिला कृपया इसे चेक करें।", SearchConsumerActivity.this);
                        }

                    }
                }
            }else if (meterNumber.hasFocus()){
                if(!meterNumber.getText().toString().trim().equalsIgnoreCase("")){
                    // Same flow again, keyed on the returned model's meter number.
                    ReadingConsumerModel model = handler.getConsumerByMeterNo(meterNumber.getText().toString());
                    if(model.getMeterNo() != null){
                        if (model.getStatus().equalsIgnoreCase("1")) { // status "1": not yet billed
                            SendDataToNextActivity(model);
                        } else {
                            if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                                DialogUtil.showDialogOK("Alert!", "This Account is Already Billed.", SearchConsumerActivity.this);
                            }else{
                                DialogUtil.showDialogOK("चेतावनी!", "यह खाता पहले से ही बिल भेजा गया है|", SearchConsumerActivity.this);
                            }
                        }
                    }else{
                        if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                            DialogUtil.showDialogOK("Alert!", "Meter No not Found. Please cross check it.",
                                    SearchConsumerActivity.this);
                        }else{
                            DialogUtil.showDialogOK("चेतावनी!", "मीटर नहीं मिला कृपया इसे चेक करें।", SearchConsumerActivity.this);
                        }

                    }
                }
            }else if (mobileNumber.hasFocus()){
                if(!mobileNumber.getText().toString().trim().equalsIgnoreCase("")){
                    // A mobile number can match several consumers, so results always go to the
                    // list, even a single match.
                    models = handler.getConsumerByMobileNo(mobileNumber.getText().toString());
                    if(models.size() != 0){
                        populateListVw(models);
                    }else{
                        if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                            DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", this);}
                        else{
                            DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", this);
                        }
                    }
                }
            }

            // Keeps a seven-character prefix when the field holds at least seven characters after
            // trimming. For example, "12345678901" stores "1234567", which onCreate puts back into
            // the field on the next visit.
            if(!validate_txtAccountNumber.getText().toString().trim().equalsIgnoreCase("") &&
                    validate_txtAccountNumber.getText().toString().trim().length() > 6){
                PreferenceUtil.getInstance(context).setAccountno(validate_txtAccountNumber.getText().toString()
                        .substring(0,7));
            }

        }else if (location_layout.getVisibility() == View.VISIBLE){
            // Both values are trimmed here. validate has already checked them for emptiness
            // untrimmed, so input made only of spaces reaches this query as empty strings.
            models = handler.getConsumerDataByLocationCode(locationCode.getText().toString().trim(),
                    consumerName.getText().toString().trim());

            if(models.size() != 0){
                populateListVw(models);
            }else{
                if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                    DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", this);}
                else{
                    DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", this);
                }
            }



        }else{
            // Binder search, reached whenever neither the account nor the location group is
            // visible.
            models = handler.getConsumerDataByBinder(binderEdtVw.getText().toString().trim(),
                    consumerName.getText().toString().trim());

            if(models.size() != 0){
                populateListVw(models);
            }else{
                if(LocaleHelper.getLanguage(this).equalsIgnoreCase("en")){
                    DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", this);}
                else{
                    DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", this);
                }
            }
        }
    }

    /**
     * Shows the given results and makes each row open the next screen. The click listener uses
     * this parameter, not the models field, so it keeps answering for the list it was built with
     * even after a later search replaces the field.
     */
    private void populateListVw(final ArrayList<ReadingConsumerModel> models) {
        KeyboardUtil.hideKeyboard( this);
        consumerListVw.setAdapter(new SearchConsumerAdaptar(this,models));
        consumerListVw.setVisibility(View.VISIBLE);
        consumerListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A row without an account number is refused with the "already surveyed" message.
                // A row with an account number opens only when its status is "1"; otherwise the
                // "already billed" alert is shown.
                if (models.get(position).getAccountNo()!= null){
                    if (models.get(position).getStatus().equalsIgnoreCase("1")) { // status "1": not yet billed
                        SendDataToNextActivity(models.get(position));
                    } else {
                        if(LocaleHelper.getLanguage(context).equalsIgnoreCase("en")){
                            DialogUtil.showDialogOK("Alert!", "This Account is Already Billed.", context);}
                        else{
                            DialogUtil.showDialogOK("चेतावनी!", "यह खाता पहले से ही बिल भेजा गया है|", context);
                        }
                    }
                }else{
                    if(LocaleHelper.getLanguage(context).equalsIgnoreCase("en")){
                        DialogUtil.showDialogOK("Alert!", "Account No already Surveyed.", context); }
                    else{
                        DialogUtil.showDialogOK("चेतावनी!", "खाता पहले से ही सर्वेक्षण नहीं किया गया", context); }
                }
            }
        });
    }

    /**
     * The model travels as the "consumerdata" extra, so MeterStatusReading must read the same key,
     * and putExtra here only compiles if ReadingConsumerModel is Serializable or Parcelable.
     */
    private void SendDataToNextActivity(ReadingConsumerModel model) {
        Intent intent= new Intent(this, MeterStatusReading.class);
        intent.putExtra("consumerdata",model);
        startActivity(intent);
    }

    /**
     * Back always opens MainActivity and finishes this screen, instead of returning to whatever
     * screen was below it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * Sends one server request built from the current mode and focused field, then lets the row
     * count of the answer decide between the list and the next screen.
     */
    private void getOnlineConsumer(){

        // The dialog cannot be cancelled by the user; both callbacks dismiss it before doing
        // anything else.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // Every request sends all seven parameters. Those not used by the current mode or focused
        // field stay empty, and if no account-group field has focus, all of them are empty.
        String accountno = "";
        String contractno = "";
        String meterno = "";
        String mobileno = "";
        String locationcode = "";
        String name = "";
        String binderno = "";


        if (account_layout.getVisibility() == View.VISIBLE){

            // Only the first focused field, in this order, contributes a value, matching the order
            // used by validate and getOfflineConsumer.
            if(validate_txtAccountNumber.hasFocus()){
                accountno = validate_txtAccountNumber.getText().toString().trim();
            }else if (contractNumber.hasFocus()){
                contractno = contractNumber.getText().toString().trim();
            }else if (meterNumber.hasFocus()){
                meterno = meterNumber.getText().toString().trim();
            }else if (mobileNumber.hasFocus()){
                mobileno = mobileNumber.getText().toString().trim();
            }

        }else if (location_layout.getVisibility() == View.VISIBLE){

            locationcode = locationCode.getText().toString().trim();
            name = consumerName.getText().toString().trim();
        }else{
            binderno = binderEdtVw.getText().toString().trim();
            name = consumerName.getText().toString().trim();
        }

        // Same seven-character prefix rule as the offline path, applied before the request is
        // sent, so it is stored whatever the server answers.
        if(!accountno.equalsIgnoreCase("") &&
                accountno.length() > 6){
            PreferenceUtil.getInstance(context).setAccountno(accountno.substring(0,7));
        }

        // Uri.encode escapes each user value, so a name such as "Ram Lal" is sent as "Ram%20Lal"
        // and characters like '&' cannot split the query.
        String url = "https://meter-reading.example/mobilelistener.aspx?method=13"
                + "&userid=" + PreferenceUtil.getInstance(context).getUserId()
                + "&accountno=" + Uri.encode(accountno)
                + "&contractno=" + Uri.encode(contractno)
                + "&meterno=" + Uri.encode(meterno)
                + "&mobileno=" + Uri.encode(mobileno)
                + "&name=" + Uri.encode(name)
                + "&locationcode=" + Uri.encode(locationcode)
                + "&binderno=" + Uri.encode(binderno);

        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                dialog.dismiss();
                try {
                    String response = new String(responseBytes, "UTF-8");

                    JSONObject jsonObject = new JSONObject(response);
                    // A fresh list is used so an earlier search's rows never mix with this answer.
                    models = new ArrayList<>();
                    JSONArray dataArray = jsonObject.getJSONArray("Data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject object = dataArray.getJSONObject(i);
                        // The first row whose Status is not "1" stops the loop and shows that
                        // row's Response text. Rows read before it are kept and handled below, and
                        // this alert's title is in English whatever the locale.
                        if (!object.getString("Status").equalsIgnoreCase("1"))
                        {
                            DialogUtil.showDialogOK("Alert!", object.getString("Response"), context);
                            break;
                        }
                        // readingConsumer forces the model's status to "1", so the list click
                        // check on status passes for every row that came from the server.
                        ReadingConsumerModel model = readingConsumer(object);

                        models.add(model);
                    }
                    // Two or more rows go to the list and exactly one opens MeterStatusReading at
                    // once. With zero rows, such as an empty Data array or a first row that
                    // failed, nothing further happens.
                    if(models.size() > 1){
                        populateListVw(models);
                    }else{
                        if(models.size() != 0){
                            SendDataToNextActivity(models.get(0));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if(LocaleHelper.getLanguage(context).equalsIgnoreCase("en")){
                        DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);}
                    else{
                        DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
                dialog.dismiss();
                if(LocaleHelper.getLanguage(context).equalsIgnoreCase("en")){
                    DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection", context);}
                else{
                    DialogUtil.showDialogOK("चेतावनी!", "कृपया इंटरनेट कनेक्शन की जांच करें", context);
                }
            }
        });

    }

    /**
     * Checks the inputs of the visible mode and returns true only when a search may run. On
     * failure it sets an error on one field and requests focus for it, which also changes which
     * field the account-mode search will use.
     */
    private boolean validate(){
        if (account_layout.getVisibility() == View.VISIBLE){
            // Only when all four account-mode fields are empty is the error put on the account
            // field; these emptiness checks use the untrimmed text.
            if(validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") && contractNumber.getText().toString().equalsIgnoreCase("")
                    && meterNumber.getText().toString().equalsIgnoreCase("") && mobileNumber.getText().toString().equalsIgnoreCase("")){
                validate_txtAccountNumber.setError("Please Enter Account no");
                validate_txtAccountNumber.requestFocus();

                return false;
            }else{
                // Only the focused field is length-checked: at least 11 characters for an account
                // number, 10 for a contract or mobile number, and 5 for a meter number. For
                // example, a 10-character account number is rejected. If none has focus, the
                // method falls through to true.
                if(validate_txtAccountNumber.hasFocus()){
                    if(validate_txtAccountNumber.getText().toString().length()<11){
                        validate_txtAccountNumber.setError("Please Enter Valid Account no");
                        validate_txtAccountNumber.requestFocus();

                        return false;
                    }
                }else if (contractNumber.hasFocus()){
                    if (contractNumber.getText().toString().length() < 10){
                        contractNumber.setError("Please Enter Valid Contract Number");
                        contractNumber.requestFocus();

                        return false;
                    }
                }else if(meterNumber.hasFocus()){
                    if(meterNumber.getText().toString().length() <5){
                        meterNumber.setError("Please Enter Valid Meter Number");
                        meterNumber.requestFocus();

                        return false;
                    }
                } else if(mobileNumber.hasFocus()){
                    if(mobileNumber.getText().toString().length() < 10){
                        mobileNumber.setError("Please Enter Valid Mobile no");
                        mobileNumber.requestFocus();

                        return false;
                    }
                }
            }
        }else if (location_layout.getVisibility() == View.VISIBLE){
            // Location search needs both a location code and a consumer name, checked in that
            // order, so only the first missing one gets the error.
            if(locationCode.getText().toString().equalsIgnoreCase("")){
                locationCode.setError("Please Provide Location Code.");
                locationCode.requestFocus();

                return false;
            }

            else if(consumerName.getText().toString().equalsIgnoreCase("")){
                consumerName.setError("Please Enter Consumer Name.");
                consumerName.requestFocus();

                return false;
            }
        }else{
            // Binder search has the same two-field rule, with the binder field checked before the
            // name.
            if(binderEdtVw.getText().toString().equalsIgnoreCase("")){
                binderEdtVw.setError("Please Enter Binder Fields.");
                binderEdtVw.requestFocus();

                return false;
            }

            else if(consumerName.getText().toString().equalsIgnoreCase("")){
                consumerName.setError("Please Enter Consumer Name.");
                consumerName.requestFocus();

                return false;
            }
        }
        return true;
    }

    /** A consumer to read, from a row of the server's answer (method 13, and method 14's download). */
    public static ReadingConsumerModel readingConsumer(JSONObject object) throws JSONException {
        // Every field is read with getString, which throws JSONException when a key is absent, so
        // one missing field makes the whole row fail rather than leaving that field unset.
        ReadingConsumerModel model = new ReadingConsumerModel();
        model.setRequestID(object.getString("RequestID"));
        model.setOfficeCode(object.getString("OfficeCode"));
        model.setBillCycle(object.getString("BillCycle"));
        model.setBinderCode(object.getString("BinderCode"));
        model.setPreCheckID(object.getString("PreCheckID"));

        model.setAccountNo(object.getString("AccountNo"));
        model.setContractNo(object.getString("ContractNo"));
        model.setConsumerName(object.getString("ConsumerName"));
        model.setAddress(object.getString("Address"));
        model.setMobileNo(object.getString("MobileNo"));
        model.setTariffCode(object.getString("TariffCode"));
        model.setSanctionedLoad(object.getString("SanctionedLoad"));
        model.setMeterType(object.getString("MeterType"));
        model.setMeterPhase(object.getString("MeterPhase"));
        model.setServicePointID(object.getString("ServicePointID"));
        model.setMeterID(object.getString("MeterID"));
        model.setBadgeNo(object.getString("BadgeNo"));
        model.setMaterMake(object.getString("MeterMake"));
        model.setMeterNo(object.getString("MeterNo"));
        model.setCreateStamp(object.getString("CreateStamp"));
        model.setMeterConfigID(object.getString("MeterConfigID"));
        model.setPrevOkReadingDate(object.getString("PrevOkReadingDate"));
        model.setIsAMR(object.getString("IsAMR"));
        model.setPrevReadingDate(object.getString("PrevReadingDate"));
        model.setPrevMeterStatus(object.getString("PrevMeterStatus"));
        model.setPrevMrSource(object.getString("PrevMrSource"));
        model.setPreviousReadingKWH(object.getString("PreviousReadingKWH"));
        model.setPreviousReadingKWHTod1(object.getString("PreviousReadingKWHTod1"));
        model.setPreviousReadingKWHTod2(object.getString("PreviousReadingKWHTod2"));
        model.setPreviousReadingKWHTod3(object.getString("PreviousReadingKWHTod3"));
        model.setPreviousReadingKWHTod4(object.getString("PreviousReadingKWHTod4"));
        model.setPreviousReadingKWHTod5(object.getString("PreviousReadingKWHTod5"));
        model.setPreviousReadingKWHTod6(object.getString("PreviousReadingKWHTod6"));
        model.setPreviousReadingKWHTod7(object.getString("PreviousReadingKWHTod7"));
        model.setPreviousReadingKWHTod8(object.getString("PreviousReadingKWHTod8"));
        model.setPreviousReadingKVAH(object.getString("PreviousReadingKVAH"));
        model.setPreviousReadingKVAHTod1(object.getString("PreviousReadingKVAHTod1"));
        model.setPreviousReadingKVAHTod2(object.getString("PreviousReadingKVAHTod2"));
        model.setPreviousReadingKVAHTod3(object.getString("PreviousReadingKVAHTod3"));
        model.setPreviousReadingKVAHTod4(object.getString("PreviousReadingKVAHTod4"));
        model.setPreviousReadingKVAHTod5(object.getString("PreviousReadingKVAHTod5"));
        model.setPreviousReadingKVAHTod6(object.getString("PreviousReadingKVAHTod6"));
        model.setPreviousReadingKVAHTod7(object.getString("PreviousReadingKVAHTod7"));
        model.setPreviousReadingKVAHTod8(object.getString("PreviousReadingKVAHTod8"));
        model.setPreviousReadingKVATod1(object.getString("PreviousReadingKVATod1"));
        model.setPreviousReadingKVATod2(object.getString("PreviousReadingKVATod2"));
        model.setPreviousReadingKVATod3(object.getString("PreviousReadingKVATod3"));
        model.setPreviousReadingKVATod4(object.getString("PreviousReadingKVATod4"));
        model.setPreviousReadingKVATod5(object.getString("PreviousReadingKVATod5"));
        model.setPreviousReadingKVATod6(object.getString("PreviousReadingKVATod6"));
        model.setPreviousReadingKVATod7(object.getString("PreviousReadingKVATod7"));
        model.setPreviousReadingKVATod8(object.getString("PreviousReadingKVATod8"));
        model.setPrevReadingKW(object.getString("PrevReadingKW"));
        model.setDTNo(object.getString("DTNo"));
        model.setPoleNo(object.getString("PoleNo"));
        model.setPrecisionKWH(object.getString("PrecisionKWH"));
        model.setPrecisionKVAH(object.getString("PrecisionKVAH"));
        model.setPrecisionKVA(object.getString("PrecisionKVA"));
        model.setPrecisionKW(object.getString("PrecisionKW"));
        model.setLocationCode(object.getString("LocationCode"));

        model.setIsMeterOutside(object.getString("IsMeterOutside"));
        model.setIsMeteratHeight(object.getString("IsMeteratHeight"));
        model.setIsProbeInstalled(object.getString("IsProbeInstalled"));
        model.setGlassCode(object.getString("glassCode"));
        model.setIsDownload(object.getString("IsDownload"));
        model.setIsSealBroken(object.getString("IsSealBroken"));
        model.setMeterStandard(object.getString("meterStandard"));
        model.setInputID(object.getString("InputID"));
        model.setAvgUnit(object.getString("AvgUnit"));
        model.setConsumerID(object.getString("ConsumerID"));
        // The server's own Status value is not copied; every model built here is marked "1", the
        // value the click and lookup checks above accept.
        model.setStatus("1");
        return model;
    }
}
