/*
 * Lists the signed-in user's attendance records for a chosen date range. onCreate fills the range
 * with yesterday and today in dd/MM/yyyy and attaches a date picker to each field. It then fetches
 * records at once. The view button is debounced, and validate checks that both dates are set, not
 * in the future and in order. submitForm then locks the inputs and up navigation while
 * getDataFromServer runs. That method converts both dates to MM/dd/yyyy and sends method "58"
 * through Retrofit. The response callback unlocks the controls and either fills the RecyclerView
 * or shows the server's message in a dialog.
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
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mAdapter.AttendanceAdapter;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper.ApiClient;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper.ApiInterface;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ListItemViewAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ModelAttendanceList;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.ShowDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class ViewAttendance extends AppCompatActivity {
    ActionBar ab;
    private long mLastClickTime = 0;
    private RecyclerView.Adapter adapter;
    private List<ModelAttendanceList> listNumber;
    private RecyclerView recyclerView;
    ImageView viewBtn;
    TextInputEditText fromDate, toDate;
    private ProgressBar pbProcessing;
    /**
     * date_selected and date_selected2 mirror the two fields and change only through setFromDate
     * and setToDate. validate parses these copies, while getDataFromServer reads the field text
     * directly.
     */
    String yestr, today, date_selected, from_date, date_selected2, to_date;
    /**
     * The single day-first pattern used to prefill, validate and parse the fields; parsing yields
     * midnight of the given day.
     */
    private SimpleDateFormat ddmmyyyyformat = new SimpleDateFormat("dd/MM/yyyy");
    String datef2, datet2;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_attendance);

        viewBtn = findViewById(R.id.viewBtn);
        pbProcessing = findViewById(R.id.pbProcessing);
        viewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 1000 ms of the last accepted tap are ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                if (!validate()) {
                    return;
                }
                submitForm();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        listNumber = new ArrayList<>();

        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        // Covers the initial fetch started at the end of onCreate; onResponse hides it.
        pbProcessing.setVisibility(View.VISIBLE);



        // Set the toolbar to replace the action bar.
        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);

        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int, so this is exactly 24 hours
        // before now, i.e. yesterday's date.
        Date dt = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);

        yestr = ddmmyyyyformat.format(dt);
        setFromDate(yestr);

        Date today = Calendar.getInstance().getTime();
        this.today = ddmmyyyyformat.format(today);
        setToDate(this.today);

        context = ViewAttendance.this;

        // One calendar is shared by both pickers. Each picker opens on the last date chosen in
        // either field, or today at first.
        final Calendar myCalendar = Calendar.getInstance();
        final DecimalFormat mDecimalFormat = new DecimalFormat("00");

        fromDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final DatePickerDialog mDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Calendar months are zero-based, hence +1. The "00" format pads day and
                        // month, so dayOfMonth 5 and monthOfYear 2 give "05/03/" followed by the
                        // year, matching ddmmyyyyformat.
                        String selectedDate = mDecimalFormat.format(myCalendar.get(Calendar.DATE)) + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1) + "/"
                                + myCalendar.get(Calendar.YEAR);

                        setFromDate(selectedDate);

                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.show();

            }
        });
        toDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final DatePickerDialog mDatePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        String selectedDate = mDecimalFormat.format(myCalendar.get(Calendar.DATE)) + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1) + "/"
                                + myCalendar.get(Calendar.YEAR);
                        setToDate(selectedDate);

                    }
                }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                mDatePickerDialog.show();

            }
        });

        // This first fetch skips the connectivity check and input locking that submitForm adds for
        // later requests.
        getDataFromServer();
    }

    private void setFromDate(String date) {

        this.date_selected = date;
        this.fromDate.setText(date_selected);

    }

    private void setToDate(String date2) {

        this.date_selected2 = date2;
        this.toDate.setText(date_selected2);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns false after showing an alert for the first failed check: empty from field, empty to
     * field, a date not before now, or from after to. Equal dates pass.
     */
    private boolean validate() {

        if (fromDate.length() > 0) {

            if (toDate.length() > 0) {

                try {
                    Date startDate = ddmmyyyyformat.parse(date_selected);

                    Date endDate = ddmmyyyyformat.parse(date_selected2);

                    // Parsed dates are midnight of their day, so today passes because midnight is
                    // before the current time, while tomorrow fails.
                    if (startDate.before(Calendar.getInstance().getTime())) {

                        if (endDate.before(Calendar.getInstance().getTime())) {
                            if (startDate.after(endDate)) {
                                ShowDialog.showAlert("Info !", "To Date should be greater than or equal to From Date !", context);
                                return false;
                            }
                        }else{
                            ShowDialog.showAlert("Info !", "To Date should be less than or equal to Current Date !", context);
                            return false;
                        }


                    } else {

                        ShowDialog.showAlert("Info !", "From Date should be less than or equal to Current Date !", context);

                        return false;

                    }

                } catch (ParseException e) {
                    // A parse failure shows no alert and falls through to return true.
                    e.printStackTrace();
                }

            } else {

                ShowDialog.showAlert("Info !", "Please Select To Date !", context);
                return false;

            }
        } else {

            ShowDialog.showAlert("Info !", "Please Select From Date !", context);
            return false;

        }

        return true;
    }

    /**
     * Locking the buttons, fields and up navigation keeps a second request from starting until a
     * callback unlocks them.
     */
    private void submitForm() {
        if (CheckInternetUtil.isConnected(context)) {
            pbProcessing.setVisibility(View.VISIBLE);
            viewBtn.setEnabled(false);
            fromDate.setEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            toDate.setEnabled(false);
            getDataFromServer();

        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage("Internet is Not Available");

            builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();

        }
    }

    private void getDataFromServer() {
        final String method = "58";
        String userid = PreferenceUtil.getInstance(context).getUSERID();

        from_date = fromDate.getText().toString();
        to_date = toDate.getText().toString();

        Date date1 = null;
        Date date2 = null;
        try {
            // If parsing fails, datef2 and datet2 keep their previous values, which are null
            // before the first successful parse.
            date1 = ddmmyyyyformat.parse(from_date);
            date2 = ddmmyyyyformat.parse(to_date);
            // Converts to month-first for the request, so "05/03/yyyy" is sent as "03/05/yyyy".
            SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy");
            datef2=inputFormat.format(date1);
            datet2=inputFormat.format(date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ListItemViewAttendance> call = apiInterface.getViewAttendance(method, userid, datef2, datet2);

        call.enqueue(new Callback<ListItemViewAttendance>() {
            @Override
            public void onResponse(Call<ListItemViewAttendance> call, Response<ListItemViewAttendance> response) {

                // Controls are unlocked before the success check, so a non-success HTTP status
                // also leaves the screen usable.
                pbProcessing.setVisibility(View.GONE);
                viewBtn.setEnabled(true);
                fromDate.setEnabled(true);
                toDate.setEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                if (response.isSuccessful()) {

                    List<ModelAttendanceList> listItems = response.body().getData();
                    // The old list is removed first, so a response without any "1" items leaves
                    // the list empty.
                    recyclerView.setAdapter(null);



                    // Status is checked per item. Each "1" item rebuilds the adapter with the
                    // whole response list, including non-"1" items. Each other item opens its own
                    // dialog, so several failing items stack several dialogs.
                    for (int i = 0; i < listItems.size(); i++) {

                        if (listItems.get(i).getStatus().trim().equals("1")) {
                            listNumber = new ArrayList<>();
                            listNumber.addAll(listItems);
                            adapter = new AttendanceAdapter(listNumber, ViewAttendance.this);
                            recyclerView.setAdapter(adapter);
                        } else if (!ViewAttendance.this.isFinishing()) {

                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.custom_dilog_mes);
                            dialog.setCancelable(false);
                            TextView mtext = dialog.findViewById(R.id.mtext);
                            // The dialog shows that item's Response text from the server.
                            mtext.setText(listItems.get(i).getResponse());

                            Button okBtn = dialog.findViewById(R.id.btnOk);
                            okBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<ListItemViewAttendance> call, Throwable t) {
                Log.e("Error", t.toString());
                // On failure, the progress bar and locked controls stay as they are until the
                // alert's OK is tapped. If the activity is finishing, no alert is shown and they
                // are never unlocked.
                if (!ViewAttendance.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewAttendance.this.context);
                    // The alert text is the throwable's own toString, not a fixed message.
                    builder.setMessage(t.toString());
                    builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            dialog.cancel();
                            pbProcessing.setVisibility(View.GONE);
                            viewBtn.setEnabled(true);
                            fromDate.setEnabled(true);
                            toDate.setEnabled(true);
                            ab.setDisplayHomeAsUpEnabled(true);
                        }
                    });
                    AlertDialog alert11 = builder.create();
                    alert11.show();

                }

            }
        });
    }
}
