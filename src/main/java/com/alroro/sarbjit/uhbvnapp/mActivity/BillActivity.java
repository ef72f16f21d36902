/*
 * Lets the user look up an electricity consumer in one of three search modes and then opens the
 * bill distribution screen for the chosen record. The three modes are account-type fields,
 * location code plus name, and binder plus name. Tab clicks switch which input groups are visible
 * and clear every field. Submit runs validate(), then getOnlineConsumer() when connected or
 * getOfflineConsumer() against the local DatabaseHandler otherwise. Both paths fill the shared
 * models list and either hand a single record to SendDataToNextActivity() or show rows through
 * populateListVw(). The active mode is read back from layout visibility, and in account mode from
 * which EditText holds focus at submit time.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.DistributedSearchAdaptar;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.KeyboardUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.DistributionModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The search mode is kept in no field of its own: it exists only as the visibility of
 * account_layout and location_layout, which every search and validation method tests in that
 * order.
 */
public class BillActivity extends AppCompatActivity {

    /**
     * Row groups toggled by the tabs. Account mode shows account_layout through mobile_layout,
     * location mode shows location_layout and consumer_layout, and binder mode shows binder_layout
     * and consumer_layout. The *_linear views are tab strips whose background marks the active
     * tab.
     */
    LinearLayout account_linear, location_linear, account_layout, contact_layout, or_layout, second_or_layout, meter_layout, third_layout,
            mobile_layout, location_layout, binder_layout, binder_linear, consumer_layout;
    /**
     * Search inputs; consumerName is shared by the location and binder modes, so clearing or
     * reading it affects both.
     */
    EditText meterNumber, mobileNumber, validate_txtAccountNumber, contractNumber, locationCode, binderEdtVw, consumerName;
    /**
     * The first three act as tab buttons and validate_btnSubmit starts a search;
     * validate_search_type is looked up but given no behaviour here.
     */
    TextView txtacc_no, txtVwLocation, txtVwBinder, validate_search_type, validate_btnSubmit;
    ListView consumerListVw;
    Context context;
    /**
     * Rows from the latest search; each search replaces it with a new list, and the list-click
     * listener reads whichever list it was handed.
     */
    ArrayList<DistributionModel> models;
    /**
     * Local database used only by the offline search path.
     */
    DatabaseHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_consumer);

        txtacc_no = findViewById(R.id.txtacc_no);
        txtVwLocation = findViewById(R.id.txtVwLocation);
        txtVwBinder = findViewById(R.id.txtVwBinder);
        validate_search_type = findViewById(R.id.validate_search_type);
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
        context = BillActivity.this;
        models = new ArrayList<>();
        handler = new DatabaseHandler(BillActivity.this);

        // Only the account tab's colour is set at start; group visibility is left as the layout
        // inflates it.
        account_linear.setBackgroundColor(Color.parseColor("#FF6347"));
        // Must run after every findViewById above, because the listeners dereference these fields
        // when clicked.
        bindListners();

    }

    /**
     * Wires the three tab buttons and the submit button; each tab handler sets visibility, clears
     * all seven inputs and recolours the three strips.
     */
    private void bindListners() {

        txtacc_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account tab shows the account, contract, meter and mobile groups with their
                // separators, and hides the location, binder and name groups and the result list.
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
                // All seven inputs are cleared on every tab switch so text from another mode is
                // never sent, since the online request always posts every parameter.
                validate_txtAccountNumber.setText("");
                contractNumber.setText("");
                locationCode.setText("");
                binderEdtVw.setText("");
                consumerName.setText("");
                meterNumber.setText("");
                mobileNumber.setText("");
                account_linear.setBackgroundColor(Color.parseColor("#FF6347"));
                binder_linear.setBackgroundColor(Color.parseColor("#06509A"));
                location_linear.setBackgroundColor(Color.parseColor("#06509A"));
            }
        });
        txtVwLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Location tab shows the location code and name inputs and the result list, hiding
                // the account-type groups and the binder row.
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

        txtVwBinder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binder tab mirrors the location tab but shows binder_layout instead of
                // location_layout.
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

                // Nothing is searched unless validate() passes; connectivity at click time then
                // picks the online or offline path.
                if (validate()) {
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
     * Queries DatabaseHandler for the current mode and maps each ReadingConsumerModel to a
     * DistributionModel with the same six fields. A single-record hit navigates directly, while
     * multi-row results go to the list.
     */
    private void getOfflineConsumer() {
        // Starts from an empty list so results of a previous search never mix with this one.
        models = new ArrayList<>();
        ReadingConsumerModel consumerModel;
        if (account_layout.getVisibility() == View.VISIBLE) {
            // Only the focused field is queried; if none of the four has focus, no lookup happens
            // in account mode.
            if (validate_txtAccountNumber.hasFocus()) {
                if (!validate_txtAccountNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    consumerModel = handler.getConsumerData(validate_txtAccountNumber.getText().toString());
                    // A missing record is taken to be a returned model whose account number is
                    // null; the code dereferences the result, so it relies on the handler never
                    // returning null.
                    if (consumerModel.getAccountNo() != null) {
                        DistributionModel model = new DistributionModel();
                        model.setAccountNo(consumerModel.getAccountNo());
                        model.setContractNo(consumerModel.getContractNo());
                        model.setAddress(consumerModel.getAddress());
                        model.setConsumerName(consumerModel.getConsumerName());
                        model.setInputID(consumerModel.getInputID());
                        model.setMeterNo(consumerModel.getMeterNo());
                        SendDataToNextActivity(model);
                    } else {
                        // Any language code other than "en" gets the Hindi message.
                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                            DialogUtil.showDialogOK("Alert!", "Account No not Found. Please cross check it.", BillActivity.this);
                        } else {
                            DialogUtil.showDialogOK("चेतावनी!", "खाता नहीं मिला कृपया इसे चेक करें।", context);
                        }
                    }
                }
            } else if (contractNumber.hasFocus()) {
                if (!contractNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    consumerModel = handler.getConsumerDataContractNo(contractNumber.getText().toString());
                    if (consumerModel.getContractNo() != null) {
                        DistributionModel model = new DistributionModel();
                        model.setAccountNo(consumerModel.getAccountNo());
                        model.setContractNo(consumerModel.getContractNo());
                        model.setAddress(consumerModel.getAddress());
                        model.setConsumerName(consumerModel.getConsumerName());
                        model.setInputID(consumerModel.getInputID());
                        model.setMeterNo(consumerModel.getMeterNo());
                        SendDataToNextActivity(model);
                    } else {

                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                            DialogUtil.showDialogOK("Alert!", "Contract No not Found. Please cross check it.", BillActivity.this);
                        } else {
                            DialogUtil.showDialogOK("चेतावनी!", "अनुबंध नहीं मिला कृपया इसे चेक करें।", context);
                        }
                    }
                }
            } else if (meterNumber.hasFocus()) {
                if (!meterNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    consumerModel = handler.getConsumerByMeterNo(meterNumber.getText().toString());
                    if (consumerModel.getMeterNo() != null) {
                        DistributionModel model = new DistributionModel();
                        model.setAccountNo(consumerModel.getAccountNo());
                        model.setContractNo(consumerModel.getContractNo());
                        model.setAddress(consumerModel.getAddress());
                        model.setConsumerName(consumerModel.getConsumerName());
                        model.setInputID(consumerModel.getInputID());
                        model.setMeterNo(consumerModel.getMeterNo());
                        SendDataToNextActivity(model);
                    } else {

                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                            DialogUtil.showDialogOK("Alert!", "Meter No not Found. Please cross check it.", BillActivity.this);
                        } else {
                            DialogUtil.showDialogOK("चेतावनी!", "मीटर नहीं मिला कृपया इसे चेक करें।", context);
                        }
                    }
                }
            } else if (mobileNumber.hasFocus()) {
                if (!mobileNumber.getText().toString().trim().equalsIgnoreCase("")) {
                    // A mobile number can match several consumers, so this branch builds a list
                    // instead of navigating straight away.
                    List<ReadingConsumerModel> consumerModelSearch = handler.getConsumerByMobileNo(mobileNumber.getText().toString());
                    for (ReadingConsumerModel model : consumerModelSearch) {

                        DistributionModel models1 = new DistributionModel();
                        models1.setAccountNo(model.getAccountNo());
                        models1.setContractNo(model.getContractNo());
                        models1.setAddress(model.getAddress());
                        models1.setConsumerName(model.getConsumerName());
                        models1.setInputID(model.getInputID());
                        models1.setMeterNo(model.getMeterNo());
                        models.add(models1);
                    }

                    if (models.size() != 0) {
                        populateListVw(models);

                    } else {

                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                            DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);
                        } else {
                            DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                        }

                    }
                }
            }
            // Saves the first seven characters of the account field, for example "12345678901"
            // gives "1234567". It reads the field after the lookup above, so when
            // SendDataToNextActivity has already cleared it the test fails and nothing is stored.
            if (!validate_txtAccountNumber.getText().toString().trim().equalsIgnoreCase("") && validate_txtAccountNumber.getText().toString().trim().length() > 6) {
                PreferenceUtil.getInstance(context).setAccountno(validate_txtAccountNumber.getText().toString().substring(0, 7));
            }

        } else if (location_layout.getVisibility() == View.VISIBLE) {

            // Location search matches on the trimmed location code and consumer name together.
            List<ReadingConsumerModel> consumerModels1 = handler.getConsumerDataByLocationCode(locationCode.getText().toString().trim(), consumerName.getText().toString().trim());
            for (ReadingConsumerModel model : consumerModels1) {

                DistributionModel models1 = new DistributionModel();
                models1.setAccountNo(model.getAccountNo());
                models1.setContractNo(model.getContractNo());
                models1.setAddress(model.getAddress());
                models1.setConsumerName(model.getConsumerName());
                models1.setInputID(model.getInputID());
                models1.setMeterNo(model.getMeterNo());
                models.add(models1);
            }

            if (models.size() != 0) {
                populateListVw(models);

            } else {

                if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                    DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);
                } else {
                    DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                }

            }
        } else {

            // Reached whenever neither the account nor the location group is visible, which the
            // binder tab produces.
            List<ReadingConsumerModel> consumerModels2 = handler.getConsumerDataByBinder(binderEdtVw.getText().toString().trim(), consumerName.getText().toString().trim());
            for (ReadingConsumerModel model : consumerModels2) {

                DistributionModel models1 = new DistributionModel();
                models1.setAccountNo(model.getAccountNo());
                models1.setContractNo(model.getContractNo());
                models1.setAddress(model.getAddress());
                models1.setConsumerName(model.getConsumerName());
                models1.setInputID(model.getInputID());
                models1.setMeterNo(model.getMeterNo());
                models.add(models1);
            }

            if (models.size() != 0) {
                populateListVw(models);
            } else {
                if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                    DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);
                } else {
                    DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                }

            }
        }

    }

    /**
     * Hides the keyboard, shows the list and binds a new adapter on every call; the click listener
     * uses the list passed in, not later changes to the field.
     */
    private void populateListVw(ArrayList<DistributionModel> models) {

        KeyboardUtil.hideKeyboard(this);
        consumerListVw.setVisibility(View.VISIBLE);
        consumerListVw.setAdapter(new DistributedSearchAdaptar(context, models));
        consumerListVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows without an account number are refused with the surveyed message instead of
                // being opened.
                if (models.get(position).getAccountNo() != null) {
                    SendDataToNextActivity(models.get(position));
                } else {
                    if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                        DialogUtil.showDialogOK("Alert!", "Account No already Surveyed.", BillActivity.this.context);
                    } else {
                        DialogUtil.showDialogOK("चेतावनी!", "खाता पहले से ही सर्वेक्षण नहीं किया गया", context);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the launching intent carries IsNavigate as true; a missing extra defaults
     * to false, so navigation is the normal case.
     */
    private void SendDataToNextActivity(DistributionModel model) {

        if (!getIntent().getBooleanExtra("IsNavigate", false)) {
            // Inputs are cleared before leaving so the form is empty when the user returns to this
            // screen.
            validate_txtAccountNumber.setText("");
            contractNumber.setText("");
            locationCode.setText("");
            binderEdtVw.setText("");
            consumerName.setText("");
            meterNumber.setText("");
            mobileNumber.setText("");
            Intent intent = new Intent(BillActivity.this, DistributeBillActivity.class);
            // The model travels as the "consumerdata" extra, which requires DistributionModel to
            // be Parcelable or Serializable for this overload to compile.
            intent.putExtra("consumerdata", model);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen instead of popping the back
        // stack.
        startActivity(new Intent(BillActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Sends the search to the server as a GET request and turns the "Data" array into models. It
     * then shows a list or opens one record, using the same mode and focus rules as the offline
     * path.
     */
    private void getOnlineConsumer() {

        // The dialog is not cancelable, so input is blocked until onSuccess or onFailure dismisses
        // it.
        final ProgressDialog dialog = new ProgressDialog(BillActivity.this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // Unused criteria stay empty strings, so all eight parameters are sent on every request
        // and the server tells modes apart by which are filled.
        String AccountNo = "", ContractNo = "", MeterNo = "", MobileNo = "", name = "", locationcode = "", binderNo = "";

        if (account_layout.getVisibility() == View.VISIBLE) {

            // As offline, only the focused account-mode field is sent; the others are left empty
            // even if they contain text.
            if (validate_txtAccountNumber.hasFocus()) {
                AccountNo = validate_txtAccountNumber.getText().toString().trim();
            } else if (contractNumber.hasFocus()) {
                ContractNo = contractNumber.getText().toString().trim();
            } else if (meterNumber.hasFocus()) {

                MeterNo = meterNumber.getText().toString().trim();
            } else if (mobileNumber.hasFocus()) {

                MobileNo = mobileNumber.getText().toString().trim();
            }

        } else if (location_layout.getVisibility() == View.VISIBLE) {

            locationcode = locationCode.getText().toString().trim();
            name = consumerName.getText().toString().trim();
        } else {

            name = consumerName.getText().toString().trim();
            binderNo = binderEdtVw.getText().toString().trim();
        }

        // Same seven-character prefix rule as the offline path, applied before the request so it
        // is stored whatever the response.
        if (!AccountNo.equalsIgnoreCase("") && AccountNo.length() > 6) {
            PreferenceUtil.getInstance(context).setAccountno(AccountNo.substring(0, 7));
        }

        // The query string picks the server method; all search criteria go in the request
        // parameters.
        String Url = "https://billing.portal.example/mobilelistener.aspx?method=7";

        RequestParams params = new RequestParams();
        // The user id read from preferences is sent with every request.
        params.put("userid", String.valueOf(PreferenceUtil.getInstance(context).getUserId()));
        params.put("accountno", AccountNo);
        params.put("contractno", ContractNo);
        params.put("meterno", MeterNo);
        params.put("mobileno", MobileNo);
        params.put("name", name);
        params.put("locationcode", locationcode);
        params.put("binderno", binderNo);

        Constants.getClient().get(context, Url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                dialog.dismiss();
                try {
                    // The body must be a JSON object with a "Data" array; bad encoding, bad JSON
                    // or a missing key throws into the catch below.
                    String json = new String(response, "UTF-8");
                    JSONObject rootJson = new JSONObject(json);
                    // Reset here rather than at request time, so the previous results stay in
                    // models until a response arrives.
                    models = new ArrayList<>();
                    JSONArray jsonArray = rootJson.getJSONArray("Data");


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Status "1" marks a usable row. The first other status shows that row's
                        // Response text and stops, keeping earlier rows; statuses 1, 1, 0, 1 give
                        // two models and one dialog.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            DistributionModel model = new DistributionModel();
                            model.setAccountNo(jsonObject.getString("AccountNo"));
                            model.setContractNo(jsonObject.getString("ContractNo"));
                            model.setConsumerName(jsonObject.getString("ConsumerName"));
                            model.setAddress(jsonObject.getString("Address"));
                            model.setInputID(jsonObject.getString("InputID"));
                            model.setMeterNo(jsonObject.getString("MeterNo"));
                            models.add(model);
                        } else {
                            // This server message always uses an English title, regardless of the
                            // chosen language.
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), context);
                            break;
                        }

                    }

                    // Only an empty array counts as not found; an array whose first row has a
                    // non-"1" status leaves models empty without this message.
                    if (jsonArray.length() == 0) {
                        if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                            DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);
                        } else {
                            DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                        }
                    }
                    // The list is used when it is already visible, as in the location and binder
                    // modes, or when more than one row came back. One row in account mode, where
                    // the list is hidden, opens directly.
                    if (consumerListVw.getVisibility() == View.VISIBLE || models.size() > 1) {
                        populateListVw(models);
                    } else if (models.size() != 0) {
                        // Zero rows with a hidden list ends here with no navigation and no list.
                        SendDataToNextActivity(models.get(0));
                    }


                } catch (Exception e) {
                    // Any exception during decoding or parsing is reported to the user as data not
                    // found.
                    e.printStackTrace();
                    if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                        DialogUtil.showDialogOK("Alert!", "Data not Found. Kindly cross check.", context);
                    } else {
                        DialogUtil.showDialogOK("चेतावनी!", "डेटा नहीं मिला। कृपया चेक क्रॉस करें", context);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Any failure, including an HTTP error status, is reported as a connection
                // problem.
                dialog.dismiss();

                if (LocaleHelper.getLanguage(context).equalsIgnoreCase("en")) {
                    DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection", context);
                } else {
                    DialogUtil.showDialogOK("चेतावनी!", "कृपया इंटरनेट कनेक्शन की जांच करें", context);
                }


            }
        });

    }

    /**
     * Checks the inputs of the visible mode, sets an error on the first bad field and moves focus
     * to it; returns true only when the mode's checks pass.
     */
    private boolean validate() {

        if (account_layout.getVisibility() == View.VISIBLE) {

            // Fails only when all four account-mode inputs are empty; the text is not trimmed, so
            // a single space counts as filled.
            if (validate_txtAccountNumber.getText().toString().equalsIgnoreCase("") && contractNumber.getText().toString().equalsIgnoreCase("") && meterNumber.getText().toString().equalsIgnoreCase("") && mobileNumber.getText().toString().equalsIgnoreCase("")) {

                validate_txtAccountNumber.setError("Please Enter Account no");
                validate_txtAccountNumber.requestFocus();
                return false;
            } else if (validate_txtAccountNumber.hasFocus()) {

                // Minimum untrimmed lengths apply only to the focused field: account 11, contract
                // 10, meter 5, mobile 10. For example a focused mobile entry "98765" fails, and if
                // no field has focus the check passes.
                if (validate_txtAccountNumber.getText().toString().length() < 11) {
                    validate_txtAccountNumber.setError("Please Enter Valid Account no");
                    validate_txtAccountNumber.requestFocus();
                    return false;
                }
            } else if (contractNumber.hasFocus()) {

                if (contractNumber.getText().toString().length() < 10) {
                    contractNumber.setError("Please Enter Valid Contract Number");
                    contractNumber.requestFocus();
                    return false;
                }

            } else if (meterNumber.hasFocus()) {

                if (meterNumber.getText().toString().length() < 5) {
                    meterNumber.setError("Please Enter Valid Meter Number");
                    meterNumber.requestFocus();
                    return false;
                }

            } else if (mobileNumber.hasFocus()) {

                if (mobileNumber.getText().toString().length() < 10) {
                    mobileNumber.setError("Please Enter Valid Mobile no");
                    mobileNumber.requestFocus();
                    return false;
                }

            }
        } else if (location_layout.getVisibility() == View.VISIBLE) {

            // Location mode needs both a location code and a consumer name; the code is checked
            // first.
            if (locationCode.getText().toString().equalsIgnoreCase("")) {
                locationCode.setError("Please Provide Location Code.");
                locationCode.requestFocus();
                return false;
            } else if (consumerName.getText().toString().equalsIgnoreCase("")) {
                consumerName.setError("Please Enter Consumer Name.");
                consumerName.requestFocus();
                return false;
            }

        } else {
            // Binder mode likewise needs both the binder value and a consumer name.
            if (binderEdtVw.getText().toString().equalsIgnoreCase("")) {
                binderEdtVw.setError("Please Enter Binder Fields.");
                binderEdtVw.requestFocus();
                return false;
            } else if (consumerName.getText().toString().equalsIgnoreCase("")) {
                consumerName.setError("Please Enter Consumer Name.");
                consumerName.requestFocus();
                return false;
            }
        }

        // Reached when the visible mode's checks pass, including account mode when text is present
        // but none of the four fields has focus.
        return true;
    }
}
