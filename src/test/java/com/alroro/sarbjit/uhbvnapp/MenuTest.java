/*
 * Taps each row of the main menu in turn and checks where it leads, against the ROWS table, whose
 * index is the row position. menu() writes the preferences a good login would leave and then opens
 * MainActivity directly, so no login request is made. The loop reopens the menu for every row, so
 * each tap starts from an untouched screen. A row with a class must start that class and show a
 * layout; a null row must start nothing and show a dialog instead.
 */
package com.alroro.sarbjit.uhbvnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.mActivity.BillActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.BinderActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.CheckImageActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.CheckMeterActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.ExceptionActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.MrReadActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.NavigateSearchActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingBillActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PendingListActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SearchConsumerActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SettingsActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SummaryActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.TestActivity;
import com.alroro.sarbjit.uhbvnapp.mAttendance.DashBoard;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.DuplicateBill;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.GSearchActivity;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Each row of a full menu (user type 3, and user 2781's test row) opens its screen. */
public class MenuTest extends AppTest {

    /** What each row opens; null where the row asks first in a dialog instead of opening a screen. */
    private static final Class<?>[] ROWS = {SearchConsumerActivity.class, GSearchActivity.class,
            DuplicateBill.class, null, BillActivity.class, NavigateSearchActivity.class, null,
            PendingBillActivity.class, SummaryActivity.class, DashBoard.class, CheckImageActivity.class,
            CheckMeterActivity.class, MrReadActivity.class, BinderActivity.class, ExceptionActivity.class,
            PendingListActivity.class, null, SettingsActivity.class, TestActivity.class};

    /** The menu as LoginActivity leaves it after a good login of that user. */
    private Activity menu() throws Exception {
        // AppTest cleared PreferenceUtil's static before the test, so these are the only stored
        // values the menu reads.
        PreferenceUtil prefs = PreferenceUtil.getInstance(app);
        prefs.setUserId("2781");
        prefs.setUserType("3");
        // The stored date is set to today in the app's day-month-year form; AccountTest shows that
        // a stored date ahead of the phone's sends the menu back to login.
        prefs.setDate(DateUtils.convertLongDateToStringDDMMYYYY(System.currentTimeMillis()));
        prefs.setLoggedIn(true);
        return open(new Intent(app, MainActivity.class));
    }

    @Test
    public void everyRowOpensItsScreen() throws Exception {
        // ROWS.length is also the expected adapter size, so adding a menu row means adding its
        // entry here, in row order.
        for (int row = 0; row < ROWS.length; row++) {
            Activity main = menu();
            RecyclerView list = main.findViewById(R.id.recycler_view);
            assertEquals(ROWS.length, list.getAdapter().getItemCount());
            tapRow(list, row);
            // Taking the next started intent also removes it from the phone's shared list of
            // started screens, so a later row does not see it.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (ROWS[row] == null) {
                assertNull("row " + row, started);
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertNotNull("row " + row + " asks in a dialog", dialog);
                // The dialog is dismissed so it is no longer showing when the next row's menu
                // opens.
                dialog.dismiss();
                continue;
            }
            assertNotNull("row " + row + " opens a screen", started);
            assertEquals("row " + row, ROWS[row].getName(), started.getComponent().getClassName());
            // Opening the started intent checks that the screen can be built and sets a layout,
            // not only that the right class was named.
            assertTrue("row " + row + " shows its views", showsViews(open(started)));
        }
    }
}
