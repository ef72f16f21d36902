/*
 * Screen for applying for leave: the user picks a from date and a to date in date pickers, types a
 * reason and taps Apply. The tap is debounced, then validate checks that both dates are set, parse
 * as dd/MM/yyyy and are in order, and that a reason is given. submitForm checks the connection,
 * and setBusy(true) locks the form before applyLeave posts the request. applyLeave sends the dates
 * as MM/dd/yyyy. Its response handler unlocks the form and reads the first row of "Data": Status
 * "1" shows a toast and closes the screen; anything else goes to showMessage. showMessage uses the
 * inherited isUIActive flag and shows a toast instead of a dialog while the screen is not in
 * front.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAttendance.LogUtil;
import com.alroro.sarbjit.uhbvnapp.mAttendance.StringUtil;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mLayout.AppMCActivity;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.ShowDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyLeave extends AppMCActivity {

    /**
     * Sent as the "method" parameter; the listener URL serves several actions, and this value
     * selects leave application.
     */
    private static final String METHOD_APPLY_LEAVE = "60";
    private static final String APPLY_LEAVE_URL = "https://attendance.example/mobilelistener.aspx";
    /**
     * Taps on Apply that come within this many milliseconds of the last accepted tap are ignored.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;

    private TextInputEditText fromDate, toDate, reasonEdtTxt;
    private Button applyBtn;
    private ProgressBar pbProcessing;
    private ActionBar ab;
    private Context context;
    /**
     * elapsedRealtime of the last accepted Apply tap; it starts at 0, so the first tap is compared
     * against boot time.
     */
    private long mLastClickTime = 0;
    /**
     * Same pattern the pickers write into the date fields, so validate and applyLeave can parse
     * their text back into dates.
     */
    private SimpleDateFormat ddmmyyyyformat = new SimpleDateFormat("dd/MM/yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);
        context = this;

        pbProcessing = findViewById(R.id.pbProcessing);
        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        reasonEdtTxt = findViewById(R.id.reasonEdtTxt);
        applyBtn = findViewById(R.id.applyBtn);

        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // One Calendar serves both pickers, so each picker opens on the date last chosen in either
        // field, e.g. picking the from date first makes the to picker start there.
        final Calendar myCalendar = Calendar.getInstance();
        // Pads day and month to two digits so the text matches dd/MM/yyyy; day 5 in the zero-based
        // month 2 is written as "05/03/" followed by the year.
        final DecimalFormat mDecimalFormat = new DecimalFormat("00");
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        // The picker gives a zero-based month, which is why one is added when the
                        // month is written out.
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        fromDate.setText(mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH))
                                + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1)
                                + "/" + myCalendar.get(Calendar.YEAR));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        toDate.setText(mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH))
                                + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1)
                                + "/" + myCalendar.get(Calendar.YEAR));
                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                // The stamp is set before validation, so a second tap within a second is dropped
                // even when the first tap only raised a validation alert.
                mLastClickTime = SystemClock.elapsedRealtime();

                if (validate()) {
                    submitForm();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean validate() {
        // The date fields are filled only by the pickers, so empty text means that picker was
        // never used.
        if (fromDate.length() <= 0) {
            ShowDialog.showAlert("Info !", "Please Select From Date !", context);
            return false;
        }
        if (toDate.length() <= 0) {
            ShowDialog.showAlert("Info !", "Please Select To Date !", context);
            return false;
        }
        try {
            Date first = ddmmyyyyformat.parse(fromDate.getText().toString());
            Date second = ddmmyyyyformat.parse(toDate.getText().toString());
            // Only a from date after the to date is refused; equal dates pass, allowing a one-day
            // leave.
            if (first.after(second)) {
                ShowDialog.showAlert("Info !", "To Date should be greater than or equal to From Date !", context);
                return false;
            }
        } catch (ParseException e) {
            ShowDialog.showAlert("Info !", "Please Select Valid Dates !", context);
            return false;
        }
        // The reason is checked last, so date problems are reported before a missing reason.
        if (StringUtil.isEmpty(reasonEdtTxt.getText().toString())) {
            reasonEdtTxt.setError("Please Enter Reason");
            reasonEdtTxt.requestFocus();
            return false;
        }
        return true;
    }

    private void submitForm() {
        // Without a connection nothing is sent and the form is never locked; the dialog has only
        // an ok button that closes it.
        if (CheckInternetUtil.isConnected(context)) {
            setBusy(true);
            applyLeave();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Internet is Not Available");
            builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Locks the inputs and the Up arrow while a request is pending; every way out of applyLeave
     * must call setBusy(false) again, or the form stays disabled.
     */
    private void setBusy(boolean busy) {
        pbProcessing.setVisibility(busy ? View.VISIBLE : View.GONE);
        applyBtn.setEnabled(!busy);
        fromDate.setEnabled(!busy);
        toDate.setEnabled(!busy);
        reasonEdtTxt.setEnabled(!busy);
        ab.setDisplayHomeAsUpEnabled(!busy);
    }

    private void applyLeave() {
        String datef2, datet2;
        try {
            // The server takes dates month first: a field reading "07/11/yyyy" is sent as
            // "11/07/yyyy".
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            datef2 = outputFormat.format(ddmmyyyyformat.parse(fromDate.getText().toString()));
            datet2 = outputFormat.format(ddmmyyyyformat.parse(toDate.getText().toString()));
        } catch (ParseException e) {
            setBusy(false);
            ShowDialog.showAlert("Info !", "Please Select Valid Dates !", context);
            return;
        }

        RequestParams params = new RequestParams();
        params.put("method", METHOD_APPLY_LEAVE);
        // The user id comes from the app's saved preferences.
        params.put("userid", PreferenceUtil.getInstance(context).getUSERID());
        params.put("fromdate", datef2);
        params.put("todate", datet2);
        params.put("reason", reasonEdtTxt.getText().toString().trim());

        // Posts the form fields as request parameters; the answer arrives in one of the two
        // callbacks below.
        Constants.getClient().post(context, APPLY_LEAVE_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Unlocking first means the form becomes usable again whatever the body holds,
                // including when parsing throws.
                setBusy(false);
                try {
                    // The raw body is written to the day's log before parsing, so an answer that
                    // can't be read is still recorded.
                    String str = new String(responseBody, "UTF-8");
                    LogUtil.logText(context, str);
                    // Expects an object whose "Data" array has at least one row with "Response"
                    // and "Status"; a missing key, an empty array or text that is not JSON throws
                    // and lands in the catch.
                    JSONArray data = new JSONObject(str).getJSONArray("Data");
                    JSONObject row = data.getJSONObject(0);
                    String response = row.getString("Response");
                    // Status is trimmed before the comparison, so "1 " also counts as success; any
                    // other value shows the server's Response text and keeps the screen open.
                    if (row.getString("Status").trim().equals("1")) {
                        DialogUtil.showToast(response, ApplyLeave.this);
                        // The toast is shown before finish and stays visible after the screen
                        // closes.
                        finish();
                    } else {
                        showMessage(response);
                    }
                } catch (Exception e) {
                    LogUtil.logText(context, "Apply Leave Parse Error: " + e.getMessage());
                    Log.e("UHBVN", "Apply Leave Parse Error", e);
                    showMessage(Constants.PARSE_ERROR_MESSAGE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // getMessage can be null, in which case the log line ends in "null".
                LogUtil.logText(context, "Apply Leave Failed: " + error.getMessage());
                setBusy(false);
                showMessage(Constants.FAIL_REQ_MESSAGE);
            }
        });
    }

    private void showMessage(String message) {
        // While the screen is paused a toast is used, since a dialog needs a window that is in
        // front.
        if (!isUIActive) {
            DialogUtil.showToast(message, ApplyLeave.this);
            return;
        }
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_dilog_mes);
        // Not cancelable, so the dialog closes only through its OK button.
        dialog.setCancelable(false);
        TextView myMsg = dialog.findViewById(R.id.mtext);
        myMsg.setText(message);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
