/*
 * Shows report records for a date range, fetched from the server and listed in a RecyclerView.
 * onCreate fills the date fields with yesterday and today and wires date pickers and a debounced
 * search button, but makes no request on its own. Each search goes validate, then submitForm, then
 * getDataFromServer. submitForm locks the inputs and Up arrow, and the Retrofit callbacks unlock
 * them. setFromDate and setToDate keep date_selected and date_selected2 equal to the field text,
 * and validate parses those two values.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.alroro.sarbjit.uhbvnapp.mAttendance.mAdapter.ViewReportAdapter;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper.ApiClient;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper.ApiInterface;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ViewReportModel;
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

public class ViewReport extends AppCompatActivity {

    /**
     * Taps on the search button closer together than this many milliseconds are ignored.
     */
    private static final long MIN_CLICK_INTERVAL = 1000;
    ImageView searchBtn;
    TextInputEditText fromDate, toDate;
    //app bar
    ActionBar ab;
    Context context;
    String yestr, today;
    private List<ViewReportModel.ViewReportData> listNumber;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    /**
     * Copies of the field text that validate parses. Keep them in sync by setting dates only
     * through setFromDate and setToDate.
     */
    String date_selected, date_selected2;
    private long mLastClickTime = 0;
    private SimpleDateFormat ddmmyyyyformat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Dates sent to the server in MM/dd/yyyy; a parse failure keeps the previous values, or null
     * on the first request.
     */
    String datef2, datet2;
    private ProgressBar pbProcessing;
    String from_date, to_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);

        pbProcessing = (ProgressBar) findViewById(R.id.pbProcessing);

        fromDate = (TextInputEditText) findViewById(R.id.fromDate);
        toDate = (TextInputEditText) findViewById(R.id.toDate);
        searchBtn = (ImageView) findViewById(R.id.viewBtn);

        //app bar
        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);


        // 24*60*60*1000 is 86,400,000 ms, one day back from now.
        Date dt = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        yestr = ddmmyyyyformat.format(dt);
        setFromDate(yestr);

        Date dts = Calendar.getInstance().getTime();
        today = ddmmyyyyformat.format(dts);
        setToDate(today);

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < MIN_CLICK_INTERVAL) {
                    return;
                }
                // Only accepted taps update the time: taps at 5000 ms and 5600 ms let only the
                // first through, and a tap at 6100 ms is accepted.
                mLastClickTime = SystemClock.elapsedRealtime();

                if (validate()) {
                    submitForm();
                }
            }
        });

        context = this;

        // One calendar backs both pickers, so a picker opens on whichever date was last chosen in
        // either field.
        final Calendar myCalendar = Calendar.getInstance();
        final DecimalFormat mDecimalFormat = new DecimalFormat("00");
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(ViewReport.this.context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Builds dd/MM/yyyy by hand: day 5 and monthOfYear 2 give "05/03/" plus
                        // the year, because the month is 0-based and gets +1.
                        String dt = mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH))
                                + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1)
                                + "/" + myCalendar.get(Calendar.YEAR);
                        setFromDate(dt);
                    }

                }, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new DatePickerDialog(ViewReport.this.context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String dt = mDecimalFormat.format(myCalendar.get(Calendar.DAY_OF_MONTH))
                                + "/" + mDecimalFormat.format(myCalendar.get(Calendar.MONTH) + 1)
                                + "/" + myCalendar.get(Calendar.YEAR);
                        setToDate(dt);
                    }

                }, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        //recyclerview
        recyclerView = findViewById(R.id.rvViewLeave);
        // The list stays empty until the user taps search.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    private void setFromDate(String date) {
        this.date_selected = date;
        fromDate.setText(date_selected);
    }

    private void setToDate(String date) {
        this.date_selected2 = date;
        toDate.setText(date_selected2);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows an alert and returns false for an empty field, a date not before the current moment,
     * or a from date after the to date. If parsing throws, the exception is printed and true is
     * returned.
     */
    private boolean validate() {

        if (fromDate.length() <= 0) {
            ShowDialog.showAlert("Info !", "Please Select From Date !", context);
            return false;
        }
        if (toDate.length() <= 0) {
            ShowDialog.showAlert("Info !", "Please Select To Date !", context);
            return false;
        }
        try {

            Date startDate = ddmmyyyyformat.parse(date_selected);
            Date endDate = ddmmyyyyformat.parse(date_selected2);

            // A parsed day means its midnight, so today counts as before now and passes, while
            // tomorrow fails.
            if (!startDate.before(Calendar.getInstance().getTime())) {
                ShowDialog.showAlert("Info !", "From Date should be less than or equal to Current Date !", context);
                return false;
            } else if (!endDate.before(Calendar.getInstance().getTime())) {
                ShowDialog.showAlert("Info !", "To Date should be less than or equal to Current Date !", context);
                return false;
            } else if (startDate.after(endDate)) {
                ShowDialog.showAlert("Info !", "To Date should be greater than or equal to From Date !", context);
                return false;
            }
        } catch (ParseException e) {

            // A parse failure does not stop the search.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Only sends the request when connected, and locks the inputs first. Without a connection it
     * just shows an alert.
     */
    private void submitForm() {
        if (CheckInternetUtil.isConnected(context)) {

            pbProcessing.setVisibility(View.VISIBLE);
            searchBtn.setEnabled(false);
            fromDate.setEnabled(false);
            toDate.setEnabled(false);
            ab.setDisplayHomeAsUpEnabled(false);
            getDataFromServer();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Internet is Not Available");
            builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Turns the field text from dd/MM/yyyy into MM/dd/yyyy, then sends the fixed value "11", the
     * stored user id and both dates without blocking. The callbacks unlock the UI and fill the
     * list.
     */
    private void getDataFromServer() {

        String userId = PreferenceUtil.getInstance(context).getUSERID();
        from_date = fromDate.getText().toString();
        to_date = toDate.getText().toString();

        //data passing formate
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            Date first = inputFormat.parse(from_date);
            Date second = inputFormat.parse(to_date);
            // The day and month swap places, so "05/03/yyyy" is sent as "03/05/yyyy".
            @SuppressLint("SimpleDateFormat") SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy");
            datef2 = outputFormat.format(first);
            datet2 = outputFormat.format(second);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ViewReportModel> call = apiInterface.getViewReport("11", userId, datef2, datet2);
        call.enqueue(new Callback<ViewReportModel>() {
            @Override
            public void onResponse(Call<ViewReportModel> call, final Response<ViewReportModel> response) {
                ViewReportModel viewReportModel;
                // The controls are unlocked for every reply, including a non-2xx one, which shows
                // nothing else.
                pbProcessing.setVisibility(View.GONE);
                searchBtn.setEnabled(true);
                fromDate.setEnabled(true);
                toDate.setEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);
                if (response.isSuccessful()) {

                    viewReportModel = response.body();
                    List<ViewReportModel.ViewReportData> ll = viewReportModel.getViewReportData();
                    // Clearing first leaves the list empty when no record has status "1".
                    recyclerView.setAdapter(null);
                    for (int i = 0; i < ll.size(); i++) {

                        // Each record with trimmed status "1" rebuilds the adapter over a fresh
                        // copy of the whole list, so all records are shown, whatever their status.
                        if (ll.get(i).getStatus().trim().equals("1")) {

                            listNumber = new ArrayList<>();
                            listNumber.addAll(ll);
                            adapter = new ViewReportAdapter(listNumber, context);
                            recyclerView.setAdapter(adapter);

                        } else if (!ViewReport.this.isFinishing()) {

                            final Dialog dialog = new Dialog(context);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            dialog.setContentView(R.layout.custom_dilog_mes);
                            dialog.setCancelable(false);
                            TextView myMsg = dialog.findViewById(R.id.mtext);
                            myMsg.setText(ll.get(i).getResponse());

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

                }
            }

            @Override
            public void onFailure(Call<ViewReportModel> call, Throwable t) {
                // On failure the controls are unlocked and the throwable's message is shown in an
                // alert, without checking whether the activity is finishing.
                Log.e("Error", t.toString());
                pbProcessing.setVisibility(View.GONE);
                searchBtn.setEnabled(true);
                fromDate.setEnabled(true);
                toDate.setEnabled(true);
                ab.setDisplayHomeAsUpEnabled(true);

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(t.getMessage());
                builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();

            }
        });

    }
}
