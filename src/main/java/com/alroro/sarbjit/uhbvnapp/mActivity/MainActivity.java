/*
 * Shows the main menu after login and starts uploads of offline work. onCreate first handles an
 * exit request, then compares a stored day with the phone's day, then fills two parallel lists of
 * labels and icons chosen by the stored user type and hands them to MainScreenAdapter in a
 * vertical RecyclerView. Back presses and the logout icon both open one confirmation dialog. Its
 * Ok path, like the exit and date-mismatch paths, goes through clearStack, which marks the user
 * logged out and restarts LoginActivity in a fresh task. Whenever the screen resumes with a
 * network connection, onResume reads five offline queues from DatabaseHandler and starts one
 * upload task per queued item.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAdaptar.MainScreenAdapter;
import com.alroro.sarbjit.uhbvnapp.mAsync.OfflineExpection;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadBillToServer;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadDataToServer;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadGenerateBill;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadReadingToServer;
import com.alroro.sarbjit.uhbvnapp.mAttendance.DashBoard;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.KeyboardUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.BillModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MyExceptionModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    RecyclerView recycler_view;
    Context con;
    MainScreenAdapter mainScreenAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    ImageView logout_imgVw;
    /**
     * Menu labels, filled in onCreate in lockstep with imageList so both lists always have the
     * same length for the adapter.
     */
    ArrayList<String> strings;
    /**
     * Icon resource ids, one per label in strings and in the same order; both R.drawable and
     * R.mipmap ids are mixed here.
     */
    List<Integer> imageList;
    /**
     * Created in onCreate only after the exit and date checks, and read again in onResume to fetch
     * the offline upload queues.
     */
    DatabaseHandler handler;
    /**
     * Shared by the date-mismatch dialog and the logout dialog; each new dialog replaces the
     * previous builder and dialog here, so ad always refers to the most recently created dialog.
     */
    AlertDialog.Builder builder;
    AlertDialog ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // declaring context instance
        con = this;

        strings = new ArrayList<>();
        imageList = new ArrayList<>();

        // When the caller sets this extra to true, clearStack runs and onCreate returns before any
        // widget, adapter or DatabaseHandler is set up. Because finish() is called from inside
        // onCreate, Android goes straight to onDestroy and onResume is not reached.
        boolean isExitApp = getIntent().getBooleanExtra("Exit me", false);
        if (isExitApp) {
            clearStack();
            return;
        }

        // a stored date later than today means the phone date is wrong
        String date = PreferenceUtil.getInstance(con).getDate();
        // Both values are parsed with the same dd/MM/yyyy pattern, so each Date holds only day,
        // month and year at midnight, and the time of day cannot affect the result. Example:
        // stored day is the 12th and phone day is the 11th of the same month and year, so
        // phoneDate.before(storedDate) is true and the dialog appears; equal days give false and
        // no dialog. A string that does not fit the pattern throws ParseException, which is only
        // printed, so startup continues without this check.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date storedDate = sdf.parse(date);
            Date phoneDate = sdf.parse(DateUtils.convertLongDateToStringDDMMYYYY(System.currentTimeMillis()));
            if (phoneDate.before(storedDate)) {
                KeyboardUtil.hideKeyboard(this);
                builder = new AlertDialog.Builder(this);
                builder.setMessage("Date Mismatches. Please check your phone Date and retry.");
                builder.setPositiveButton("Ok", (dialog, which) -> {
                    clearStack();
                });
                // With cancelable set to false, neither back nor a tap outside closes the dialog;
                // only Ok, which logs out. onCreate does not return after showing it, so the menu
                // below is still built behind the dialog.
                builder.setCancelable(false);
                ad = builder.create();
                ad.show();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // initializing widgets
        recycler_view = findViewById(R.id.recycler_view);
        logout_imgVw = findViewById(R.id.logout_imgVw);

        recylerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(recylerViewLayoutManager);

        handler = new DatabaseHandler(this);

        // menu entries depend on the user type
        switch (PreferenceUtil.getInstance(con).getUserType()) {
            case "4":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.mark_attend));
                strings.add(getString(R.string.check_image));
                strings.add(getString(R.string.mtr_read_status));
                strings.add(getString(R.string.binder_report));
                strings.add(getString(R.string.exception_report));
                strings.add(getString(R.string.pending_list));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));

                // Icons are added in the same order as the labels above. For example, index 11
                // here is mtr_read_status paired with medical_history. Adding or removing a label
                // needs an icon at the same index, or the two lists drift apart.
                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.ic_attend);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.settings);
                break;

            case "5":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.mark_attend));
                strings.add(getString(R.string.check_image));
                strings.add(getString(R.string.mtr_read_status));
                strings.add(getString(R.string.binder_report));
                strings.add(getString(R.string.exception_report));
                strings.add(getString(R.string.pending_list));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));

                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.ic_attend);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.settings);
                break;

            // Same as the type 4 menu except for meter_img at index 11, which is paired with a
            // second ic_image_accepted icon, so every later entry moves down by one.
            case "9":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.mark_attend));
                strings.add(getString(R.string.check_image));
                strings.add(getString(R.string.meter_img));
                strings.add(getString(R.string.mtr_read_status));
                strings.add(getString(R.string.binder_report));
                strings.add(getString(R.string.exception_report));
                strings.add(getString(R.string.pending_list));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));

                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.ic_attend);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.cloud_storage);//Bill Data
                imageList.add(R.mipmap.settings);
                break;

            case "10":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.mark_attend));
                strings.add(getString(R.string.check_image));
                strings.add(getString(R.string.mtr_read_status));
                strings.add(getString(R.string.binder_report));
                strings.add(getString(R.string.exception_report));
                strings.add(getString(R.string.pending_list));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));

                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.ic_attend);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.cloud_storage);//Bill Data
                imageList.add(R.mipmap.settings);
                break;

            case "3":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.mark_attend));
                strings.add(getString(R.string.check_image));
                strings.add(getString(R.string.meter_img));
                strings.add(getString(R.string.mtr_read_status));
                strings.add(getString(R.string.binder_report));
                strings.add(getString(R.string.exception_report));
                strings.add(getString(R.string.pending_list));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));

                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.ic_attend);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.ic_image_accepted);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.cloud_storage);//Bill Data
                imageList.add(R.mipmap.settings);
                break;

            // Any other user type, including an empty one, starts DashBoard on top of this
            // activity without finishing it. Both lists stay empty here, so the adapter gets no
            // entries unless the user-id check below adds one.
            default:
                startActivity(new Intent(con, DashBoard.class));
                break;

            // The last two labels are literal English strings, not resources, so unlike the
            // getString labels they read the same whatever locale attachBaseContext applied.
            case "2":
                strings.add(getString(R.string.reading));
                strings.add(getString(R.string.data));
                strings.add(getString(R.string.duplicate_bill));
                strings.add(getString(R.string.reading_data));
                strings.add(getString(R.string.bill));
                strings.add(getString(R.string.navigate));
                strings.add(getString(R.string.pend_reading));
                strings.add(getString(R.string.pend_bill));
                strings.add(getString(R.string.summary));
                strings.add(getString(R.string.bill_data));
                strings.add(getString(R.string.setting));
                strings.add("View Pending Consumers for Reading");
                strings.add("View Pending Consumers for Billing");

                imageList.add(R.drawable.meter);
                imageList.add(R.drawable.ic_power);
                imageList.add(R.mipmap.issuebill);
                imageList.add(R.drawable.cloud_storage);
                imageList.add(R.mipmap.printdupbill);
                imageList.add(R.drawable.location);
                imageList.add(R.mipmap.pending_bills);
                imageList.add(R.drawable.payment_method);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.cloud_storage);//Bill Data
                imageList.add(R.mipmap.settings);
                imageList.add(R.drawable.medical_history);
                imageList.add(R.drawable.medical_history);
                break;
        }

        // This runs after the switch, so for this one user id the test entry always lands last in
        // both lists, whatever the user type, including the default branch with its otherwise
        // empty menu.
        if (PreferenceUtil.getInstance(this).getUserId().equalsIgnoreCase("2781")) {
            strings.add(getString(R.string.test));
            imageList.add(R.drawable.ic_retake);

        }

        // adapter creation
        mainScreenAdapter = new MainScreenAdapter(this, strings, imageList);
        recycler_view.setAdapter(mainScreenAdapter);

        // The logout icon and the back button share one confirmation flow through logout().
        logout_imgVw.setOnClickListener(v -> {
            logout();
        });

    }

    /**
     * Called from the exit-extra path, the date-mismatch Ok button and the logout Ok button. It
     * finishes this screen, clears the logged-in flag, then starts LoginActivity with NEW_TASK and
     * CLEAR_TASK. That removes the whole existing task, including screens opened from this menu,
     * and makes LoginActivity the new root.
     */
    private void clearStack() {
        finish();
        PreferenceUtil.getInstance(con).setLoggedIn(false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by what LocaleHelper.onAttach returns before onCreate runs,
        // so every getString call for the menu labels resolves against that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called, so back never closes the menu directly; it
        // always asks through the logout dialog.
        logout();
    }

    public void logout() {
        // A new builder and dialog are made on each call, and ad is reassigned at the end. The
        // Cancel handler reads ad when clicked, which is this dialog because it was the last one
        // created. The message is English when the stored language is "en" and Hindi otherwise,
        // while both button labels stay English.
        builder = new AlertDialog.Builder(this);
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
            builder.setMessage("Do you want to Logout?");
        } else {
            builder.setMessage("क्या आप लॉगआउट करना चाहते हैं?");
        }

        builder.setPositiveButton("Ok", (dialog, which) -> {
            // The logged-in flag is cleared here and again inside clearStack, so it is false
            // before LoginActivity starts.
            PreferenceUtil.getInstance(con).setLoggedIn(false);
            clearStack();
        });
        builder.setNegativeButton("Cancel", (dialogInterface, i) -> {
            ad.dismiss();
        });

        ad = builder.create();
        ad.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate and each return from a
        // screen opened from the menu. With no connection nothing is sent, and the queued rows
        // stay in the database for a later resume.
        if (CheckInternetUtil.isConnected(this)) {
            // Uploading surveyed data
            ArrayList<String> serviceUrlList = handler.getSurveyedUrl();
            // The count query only decides whether the loop runs; the number of tasks comes from
            // the list size, with one UploadDataToServer per stored URL.
            if (handler.getSurveyCount() > 0) {
                for (int i = 0; i < serviceUrlList.size(); i++) {
                    new UploadDataToServer(this, serviceUrlList.get(i)).execute();
                }
            }

            // Uploading Reading
            ArrayList<String> readingServiceUrlList = handler.getReadingUrl();
            // Same pattern for readings: a separate count query gates the loop, and each stored
            // reading URL gets its own UploadReadingToServer task.
            if (handler.getReadingUrlCount() > 0) {
                for (int i = 0; i < readingServiceUrlList.size(); i++) {
                    new UploadReadingToServer(this, readingServiceUrlList.get(i)).execute();
                }
            }

            // Uploading Bill
            ArrayList<BillModel> billList = handler.getBillList();
            // Each queued bill becomes one UploadBillToServer task, built from the URL and input
            // id its BillModel carries.
            if (handler.getBillListCount() > 0) {
                for (BillModel model : billList) {
                    new UploadBillToServer(this, model.getUrl(), model.getInputId()).execute();
                }
            }

            // Uploading exception
            ArrayList<MyExceptionModel> exceptionList = handler.getAllException();
            // Unlike the three queues above, exceptions and generated bills are gated by the list
            // size alone, with no separate count query. An empty list starts no tasks.
            if (exceptionList.size() > 0) {
                for (MyExceptionModel model : exceptionList) {
                    new OfflineExpection(this, model).execute();
                }
            }

            // Uploading generated bills, stored as two parts joined by "@"
            ArrayList<String> billDetailsList = handler.getGenerateBill();
            if (billDetailsList.size() > 0) {
                for (String s : billDetailsList) {
                    // Each stored entry must contain at least one "@". For example "A@B" gives
                    // split[0] = "A" and split[1] = "B". With "A@B@C" the split has three parts
                    // and only the first two are passed on.
                    String[] split = s.split("@");
                    // The context is passed last here, unlike the other upload tasks, which take
                    // it first.
                    new UploadGenerateBill(split[0], split[1], con).execute();
                }
            }
        }
    }
}
