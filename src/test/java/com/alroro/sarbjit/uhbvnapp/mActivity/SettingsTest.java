/*
 * Checks what the settings and summary screens change elsewhere in the app. Each test logs in and
 * opens a menu row, then follows the effect: the language used by the menu, the bill row starting
 * the QR scanner, which password the server accepts at login, and the counts and lists built from
 * consumers and readings written straight into DatabaseHandler. The helpers fill the
 * change-password form, perform a refused login, and store consumers and reading JSON in the
 * shapes the download produces.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import org.junit.Test;

/** The settings and summary jobs, from the launcher: login, then the menu's "setting" or "summary" row. */
public class SettingsTest extends AppTest {

    /**
     * Positions of rows in the main menu's RecyclerView.
     */
    private static final int BILL = 4, SUMMARY = 8, SETTING = 17;

    /** Logs in user 101 (type 3) and taps a row of the menu; returns the screen it opens. */
    private Activity fromMenu(int row) throws Exception {
        Activity main = login("9876543210", "pass1234");
        tapRow(main.findViewById(R.id.recycler_view), row);
        return next(main);
    }

    @Test
    public void hindiMakesTheMenuAskToLogoutInHindi() throws Exception {
        Activity settings = fromMenu(SETTING);
        // Choosing Hindi stores the language "hi" and reopens the menu, which then shows its
        // logout question in Hindi.
        settings.findViewById(R.id.settings_radioHindi).performClick();
        assertEquals("hi", LocaleHelper.getLanguage(app));
        Activity main = next(settings);
        assertEquals(MainActivity.class, main.getClass());
        main.findViewById(R.id.logout_imgVw).performClick();
        assertEquals("क्या आप लॉगआउट करना चाहते हैं?", awaitDialogMessage());
    }

    @Test
    public void qrScanMakesTheBillRowOpenTheScanner() throws Exception {
        Activity settings = fromMenu(SETTING);
        // With QR scan on, going back to the menu makes the bill row start the scanner.
        settings.findViewById(R.id.settings_switchQrScan).performClick();
        settings.onBackPressed();
        Activity main = next(settings);
        tapRow(main.findViewById(R.id.recycler_view), BILL);
        // Compares class names, because the scanner is only started and never opened.
        assertEquals(QRCodeScanner.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedPasswordIsTheOnlyOneLoginTakes() throws Exception {
        Activity settings = fromMenu(SETTING);
        settings.findViewById(R.id.settings_btnChangePassword).performClick();
        Activity change = next(settings);
        // The form takes the old password, the new one, and the new one typed again.
        submit(change, "pass1234", "newpass9", "newpass9");
        assertEquals("Password Changed Successfully.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());

        // After the change the server refuses the old password and accepts only the new one.
        assertEquals("Invalid Mobile No. or Password.", failedLogin("9876543210", "pass1234"));
        assertEquals(MainActivity.class, login("9876543210", "newpass9").getClass());
    }

    @Test
    public void wrongOldPasswordChangesNothing() throws Exception {
        Activity settings = fromMenu(SETTING);
        settings.findViewById(R.id.settings_btnChangePassword).performClick();
        Activity change = next(settings);
        // The wrong old password is refused by the server, so login still works with pass1234.
        submit(change, "pass9999", "newpass9", "newpass9");
        assertEquals("Old Password is not correct.", awaitDialogMessage());
        assertEquals(MainActivity.class, login("9876543210", "pass1234").getClass());
    }

    @Test
    public void mismatchedNewPasswordsAreNotSent() throws Exception {
        Activity settings = fromMenu(SETTING);
        settings.findViewById(R.id.settings_btnChangePassword).performClick();
        Activity change = next(settings);
        // Mismatched new passwords are caught on the screen: the new-password field is marked, and
        // the server keeps pass1234.
        submit(change, "pass1234", "newpass9", "newpass8");
        EditText newPassword = change.findViewById(R.id.cp_txtNewPassword);
        assertTrue(newPassword.getError().toString().contains("DOES NOT MATCH"));
        assertEquals("pass1234", server.store.find("users", "UserID", "101").get("Password"));
    }

    @Test
    public void summaryCountsWhatThePhoneHolds() throws Exception {
        Activity main = login("9876543210", "pass1234");
        // Writes straight to the device database, with no server involved.
        DatabaseHandler handler = new DatabaseHandler(app);
        storeConsumer(handler, "7001", "C1");
        storeConsumer(handler, "7002", "C2");
        storeConsumer(handler, "7003", "C3");
        // Of three consumers, 7001 is marked as read, so 2 stay pending.
        handler.updateReading("7001", "C1");
        // Readings are stored for 7001 today and for 7002 on a fixed past date. Both count as
        // readings, and only the first counts for today.
        handler.insertReadingData("7001", "C1", reading("7001", "C1"),
                DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis()));
        handler.insertReadingData("7002", "C2", reading("7002", "C2"), "01/01/2020");
        tapRow(main.findViewById(R.id.recycler_view), SUMMARY);
        Activity summary = next(main);
        assertEquals(SummaryActivity.class, summary.getClass());
        assertEquals("1", text(summary, R.id.summary_todayReadingTxtVw));
        assertEquals("2", text(summary, R.id.summary_pendingConsumerTxtVw));
        assertEquals("2", text(summary, R.id.summary_readingTxtVw));
        // Nothing was billed, so both bill counts stay 0.
        assertEquals("0", text(summary, R.id.summary_billTxtVw));
        assertEquals("0", text(summary, R.id.summary_generateBillTxtVw));
    }

    @Test
    public void offlineReadingsAreListedByAccount() throws Exception {
        Activity settings = fromMenu(SETTING);
        DatabaseHandler handler = new DatabaseHandler(app);
        storeConsumer(handler, "7001", "C1");
        // One offline reading is stored, so Diagnose lists one row.
        handler.insertReadingData("7001", "C1", reading("7001", "C1"),
                DateUtils.convertLongDateToStringMMddYYYY(System.currentTimeMillis()));
        settings.findViewById(R.id.settings_btnDiagnose).performClick();
        Activity diagnose = next(settings);
        RecyclerView list = diagnose.findViewById(R.id.dataRecyclerVw);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out the list creates the row's view holder so its text can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView row = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.string);
        // The row shows the account and contract numbers that storeConsumer built from input id
        // 7001.
        assertEquals("AC7001/CN7001", row.getText().toString());
    }

    private static void submit(Activity change, String old, String password, String retyped) {
        ((EditText) change.findViewById(R.id.cp_txtOldPassword)).setText(old);
        ((EditText) change.findViewById(R.id.cp_txtNewPassword)).setText(password);
        ((EditText) change.findViewById(R.id.cp_txtRetypeNewPassword)).setText(retyped);
        change.findViewById(R.id.cp_btnSubmit).performClick();
    }

    /** A login the server refuses: the message the login screen shows. */
    private String failedLogin(String mobile, String password) throws Exception {
        // Starts the launcher again, which shows the login form.
        Activity login = launch();
        ((EditText) login.findViewById(R.id.login_txtUserName)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_txtPassword)).setText(password);
        login.findViewById(R.id.login_btnSubmit).performClick();
        return awaitDialogMessage();
    }

    /** A downloaded consumer to read, as the consumer download stores it. */
    private static void storeConsumer(DatabaseHandler handler, String inputId, String consumerId) {
        ReadingConsumerModel model = new ReadingConsumerModel();
        model.setInputID(inputId);
        model.setConsumerID(consumerId);
        // Account and contract numbers are built from the input id, so rows can be told apart by
        // text.
        model.setAccountNo("AC" + inputId);
        model.setContractNo("CN" + inputId);
        model.setStatus("1");
        handler.insertReadingConsumer(model);
    }

    private static String reading(String inputId, String consumerId) {
        // The stored reading JSON carries user 101 and the consumer's two ids.
        return "{\"UserID\":\"101\",\"InputID\":\"" + inputId + "\",\"ConsumerID\":\"" + consumerId + "\"}";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
