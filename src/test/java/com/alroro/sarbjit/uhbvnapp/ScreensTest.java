/*
 * Opens screens that are reached other than through a menu row, each as its caller opens it: the
 * attendance dashboard from MainActivity for user type 7, the three pages behind Settings, a push
 * alert built from intent extras, and the printer picker. Each loop iteration builds a fresh
 * caller, so the screen one click opened never becomes the start of the next click. The checks
 * compare the opened class and that the screen set a layout.
 */
package com.alroro.sarbjit.uhbvnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alroro.sarbjit.uhbvnapp.mActivity.AboutUs;
import com.alroro.sarbjit.uhbvnapp.mActivity.ChangePassword;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.ReadingDiagnoseActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.SettingsActivity;
import com.alroro.sarbjit.uhbvnapp.mAttendance.DashBoard;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ApplyLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewLeave;
import com.alroro.sarbjit.uhbvnapp.mNotification.CustomAlarm;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.mPrinter.DevicesActivity;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import org.junit.Test;

/** The screens outside the menu rows open as their callers open them. */
public class ScreensTest extends AppTest {

    /**
     * Like MenuTest's menu(), but the user type is a parameter and the logged-in flag is not set;
     * with type 7, MainActivity moves straight on to DashBoard.
     */
    private Activity mainAs(String userType) throws Exception {
        PreferenceUtil prefs = PreferenceUtil.getInstance(app);
        prefs.setUserId("15");
        prefs.setUserType(userType);
        prefs.setDate(DateUtils.convertLongDateToStringDDMMYYYY(System.currentTimeMillis()));
        return open(new Intent(app, MainActivity.class));
    }

    @Test
    public void dashboardIsHomeOfOtherUsersAndOpensItsScreens() throws Exception {
        // tiles and screens are parallel arrays: the tile at index i must open the screen at the
        // same index.
        int[] tiles = {R.id.applyLeave, R.id.viewLeave, R.id.viewAttendance};
        Class<?>[] screens = {ApplyLeave.class, ViewLeave.class, ViewAttendance.class};
        for (int i = 0; i < tiles.length; i++) {
            // next() asserts that MainActivity started a screen and then opens it; here that
            // screen must be DashBoard.
            Activity dashboard = next(mainAs("7"));
            assertEquals(DashBoard.class, dashboard.getClass());
            dashboard.findViewById(tiles[i]).performClick();
            Activity screen = next(dashboard);
            assertEquals(screens[i], screen.getClass());
            assertTrue(showsViews(screen));
        }
    }

    @Test
    public void settingsOpensPasswordAboutAndOfflineReadings() throws Exception {
        int[] buttons = {R.id.settings_btnChangePassword, R.id.settings_btnAboutUs, R.id.settings_btnDiagnose};
        Class<?>[] screens = {ChangePassword.class, AboutUs.class, ReadingDiagnoseActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            Activity settings = open(new Intent(app, SettingsActivity.class));
            settings.findViewById(buttons[i]).performClick();
            Activity screen = next(settings);
            assertEquals(screens[i], screen.getClass());
            assertTrue(showsViews(screen));
        }
    }

    @Test
    public void pushAlertShowsTitleAndMessage() throws Exception {
        // The extra keys are the names CustomAlarm reads; title and messageBody must come back
        // unchanged in its two text views.
        Intent intent = new Intent(app, CustomAlarm.class)
                .putExtra("title", "Meeting").putExtra("messageBody", "Office at 10").putExtra("TrueOrFalse", "false");
        Activity alarm = open(intent);
        assertEquals("Meeting", ((TextView) alarm.findViewById(R.id.customAlarm_titleTxtVw)).getText().toString());
        assertEquals("Office at 10", ((TextView) alarm.findViewById(R.id.customAlarm_messageTxtVw)).getText().toString());
        // Dismiss only has to finish the alert, and isFinishing is true once finish() has been
        // called.
        alarm.findViewById(R.id.customAlarm_btnDismiss).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void printerPickerOpens() throws Exception {
        // DevicesActivity is opened without extras and must still set a layout.
        assertTrue(showsViews(open(new Intent(app, DevicesActivity.class))));
    }
}
