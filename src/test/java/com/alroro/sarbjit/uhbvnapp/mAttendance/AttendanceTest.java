/*
 * Checks attendance and leave flows that open from the attendance dashboard. Each test logs in as
 * user 103, whose login goes through the menu screen to the dashboard, then taps views spaced a
 * second apart, picks dates through the date dialogs, and reads list rows after forcing a layout.
 * Results are compared with what the server store keeps for that user, or with dialogs and screen
 * state when the device refuses.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.LoginActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ApplyLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.MarkAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewReport;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Attendance and leave from the dashboard, against the server stand-in. */
public class AttendanceTest extends AppTest {

    @Test
    public void markAttendanceSendsTheStampedPhotoAndListsIt() throws Exception {
        DashBoard board = dashboard();
        // The fix is set before the tap, and its latitude comes back as the stored Lat.
        gpsFix(29.6042, 76.1162);
        tap(board, R.id.markAttendance);
        // Marking starts the camera for a result, and the test waits until it has been started.
        await(() -> shadowOf(board).peekNextStartedActivityForResult() != null);
        answerCamera(board);
        // After the photo, the next screen is MarkAttendance.
        MarkAttendance mark = (MarkAttendance) next(board);
        // the camera app, started before and answered above
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(board).getNextStartedActivity().getAction());
        // encodeImg is set once the photo is ready, and only then does the submit carry it.
        await(() -> mark.encodeImg != null);
        shadowOf(mark).clickMenuItem(R.id.btnSubmit);
        // A successful submit opens the attendance list.
        ViewAttendance view = (ViewAttendance) open(awaitStarted(mark));
        await(() -> !rows(view, R.id.recyclerView, R.id.dateTxtVw).isEmpty());
        // The last of user 103's rows is the one just marked.
        List<Map<String, Object>> kept = server.store.where("attendance", r -> "103".equals(r.get("UserID")));
        Map<String, Object> marked = kept.get(kept.size() - 1);
        assertEquals(today(), marked.get("Date"));
        assertEquals("29.6042", marked.get("Lat"));
        assertFalse(marked.get("Photo").toString().isEmpty());
        // Exactly one row shows in the list, dated today.
        assertEquals("[Date: " + today() + "]", rows(view, R.id.recyclerView, R.id.dateTxtVw).toString());
    }

    @Test
    public void anOldAppIsToldToUpdate() throws Exception {
        // A server version code of 64 makes the dashboard ask for an update.
        server.store.table("settings").get(0).put("CurrentVersionCode", "64");
        DashBoard board = dashboard();
        gpsFix(29.6042, 76.1162);
        tap(board, R.id.markAttendance);
        assertEquals("A new version of the app is available. Please update.", awaitDialogMessage());
        // No camera is started once the update is asked for.
        assertNull(shadowOf(board).getNextStartedActivityForResult());
    }

    @Test
    public void markingWithLocationOffAsksForItAndLeavesTheDashboardUsable() throws Exception {
        DashBoard board = dashboard();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers are off, so no location can be had.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(board, R.id.markAttendance);
        assertTrue(awaitDialogMessage().startsWith("Unable to get your location."));
        // After the refusal, the dashboard buttons are still enabled.
        assertTrue(board.findViewById(R.id.markAttendance).isEnabled());
        assertTrue(board.findViewById(R.id.viewLeave).isEnabled());
    }

    @Test
    public void viewAttendanceShowsTheUsersMarksBetweenTheDates() throws Exception {
        DashBoard board = dashboard();
        tap(board, R.id.viewAttendance);
        Activity view = next(board);
        // yesterday to today: nothing marked yet
        await(() -> shownDialog() != null);
        assertEquals("No Attendance Found.", ((TextView) shownDialog().findViewById(R.id.mtext)).getText().toString());
        // Dismisses the dialog so the next pick can show its own.
        shownDialog().findViewById(R.id.btnOk).performClick();

        // Months are zero-based, so 0 is January: days 1 to 5.
        pickDate(view, R.id.fromDate, 2025, 0, 1);
        pickDate(view, R.id.toDate, 2025, 0, 5);
        tap(view, R.id.viewBtn);
        // The store holds three marks in that range.
        await(() -> rows(view, R.id.recyclerView, R.id.timeTxtVw).size() == 3);
        assertEquals("[Time: 09:05:00, Time: 17:40:00, Time: 09:12:00]",
                rows(view, R.id.recyclerView, R.id.timeTxtVw).toString());

        // a range with nothing marked leaves none of the last range's rows
        pickDate(view, R.id.fromDate, 2024, 0, 1);
        // A range with no marks shows the dialog again.
        pickDate(view, R.id.toDate, 2024, 0, 5);
        tap(view, R.id.viewBtn);
        await(() -> shownDialog() != null);
        assertEquals("No Attendance Found.", ((TextView) shownDialog().findViewById(R.id.mtext)).getText().toString());
        // The list shows no rows, so the old ones were cleared.
        assertEquals(0, rows(view, R.id.recyclerView, R.id.timeTxtVw).size());

        // a range that ends before it starts is refused on the phone
        shownDialog().findViewById(R.id.btnOk).performClick();
        // From now starts after the To date of the 5th, so the screen refuses before asking the
        // server.
        pickDate(view, R.id.fromDate, 2025, 0, 6);
        tap(view, R.id.viewBtn);
        assertEquals("To Date should be greater than or equal to From Date !", awaitDialogMessage());
    }

    @Test
    public void appliedLeaveShowsInViewLeave() throws Exception {
        DashBoard board = dashboard();
        tap(board, R.id.applyLeave);
        ApplyLeave apply = (ApplyLeave) next(board);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Leave runs from today to tomorrow.
        pickDate(apply, R.id.fromDate, Calendar.getInstance());
        pickDate(apply, R.id.toDate, tomorrow);
        ((EditText) apply.findViewById(R.id.reasonEdtTxt)).setText("Sister's wedding");
        tap(apply, R.id.applyBtn);
        // The apply screen finishes once the leave is saved.
        await(apply::isFinishing);

        tap(board, R.id.viewLeave);
        ViewLeave view = (ViewLeave) next(board);
        await(() -> !rows(view, R.id.rvViewLeave, R.id.reasonTxtVw).isEmpty());
        assertEquals("[Reason: Sister's wedding]", rows(view, R.id.rvViewLeave, R.id.reasonTxtVw).toString());
        // The To date is shown as dd/MM/yyyy.
        assertEquals("To: " + new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime()),
                rows(view, R.id.rvViewLeave, R.id.toDateTxtVw).get(0));
    }

    @Test
    public void viewReportOpensFromTheDashboardMenu() throws Exception {
        DashBoard board = dashboard();
        // clickMenuItem returns true when the menu has this item.
        assertTrue(shadowOf(board).clickMenuItem(R.id.view_report));
        Activity report = next(board);
        assertTrue(report instanceof ViewReport);
        pickDate(report, R.id.fromDate, 2025, 0, 1);
        pickDate(report, R.id.toDate, 2025, 0, 10);
        tap(report, R.id.viewBtn);
        // Three days in the range are listed, each with its in time.
        await(() -> rows(report, R.id.rvViewLeave, R.id.dateTxtVw).size() == 3);
        assertEquals("[In Time: 09:05:00, In Time: 09:12:00, In Time: 09:30:00]",
                rows(report, R.id.rvViewLeave, R.id.inTimeTxtVw).toString());
        // Only the first day has an out time to check here.
        assertEquals("Out Time: 17:40:00", rows(report, R.id.rvViewLeave, R.id.outTimeTxtVw).get(0));
    }

    @Test
    public void backOnTheDashboardGoesToTheMenuOrLogsOut() throws Exception {
        MainActivity main = (MainActivity) login("9876543210", "pass1234");
        // Row 9 opens the dashboard from the menu, so back just closes it.
        tapRow(main.findViewById(R.id.recycler_view), 9);
        DashBoard fromMenu = (DashBoard) next(main);
        fromMenu.onBackPressed();
        assertTrue(fromMenu.isFinishing());

        // As home for user 103, the dashboard asks about logout on back instead.
        DashBoard home = dashboard();
        home.onBackPressed();
        assertEquals("Do you want to Logout?", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Yes starts the login screen and clears the logged-in flag.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceUtil.getInstance(app).isLoggedIn());
    }

    /** User 103 (type 7): login opens the menu screen, which opens the dashboard as home. */
    private DashBoard dashboard() throws Exception {
        // User 103's login lands on the menu screen, which starts the dashboard.
        Activity main = login("9876500003", "attend33");
        DashBoard board = (DashBoard) next(main);
        // the screens started so far are kept with those started for a result: the camera comes next
        while (shadowOf(board).getNextStartedActivityForResult() != null) {
            continue;
        }
        return board;
    }

    /** Taps a view a second after the last tap (the screens ignore quicker taps). */
    private static void tap(Activity activity, int id) {
        // Moves the main looper's clock forward a second, so the tap is not ignored as too quick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Lets the tap's work and any dialog run.
        idle();
    }

    private static void pickDate(Activity activity, int field, int year, int month, int day) {
        activity.findViewById(field).performClick();
        idle();
        ((DatePickerDialog) shownDialog()).updateDate(year, month, day);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    private static void pickDate(Activity activity, int field, Calendar date) {
        // Calendar.MONTH is already zero-based, so it is passed on as it is.
        pickDate(activity, field, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    /** The texts of one view of every row the list shows. */
    private static List<String> rows(Activity activity, int list, int text) {
        RecyclerView recycler = activity.findViewById(list);
        // A 1080 by 1920 layout is forced, so rows exist and can be read; only rows that fit on it
        // are counted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        List<String> texts = new java.util.ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(text)).getText().toString());
        }
        return texts;
    }

    private static String today() {
        // The same dd/MM/yyyy form the server stores and the list shows.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }
}
