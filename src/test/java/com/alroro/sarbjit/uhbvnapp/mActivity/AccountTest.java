/*
 * Runs the account flows end to end against StubServer's store: login and its refusals, the menu's
 * date check and logout, registration, change of handset and the first-login profile update. Each
 * flow starts from the launcher or a login helper, fills fields through type and pickDate, and
 * answers the camera with AppTest.answerCamera. It then waits for the dialog that reports the
 * server's answer before pressing its button. The registration, handset and profile tests also
 * check what the store kept or now accepts.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.Store;

/** The account jobs against the server stand-in, from the launcher. */
public class AccountTest extends AppTest {

    @Test
    public void loginOpensTheMenuOfTheUsersType() throws Exception {
        Activity main = login("9876543210", "pass1234");
        assertEquals(MainActivity.class, main.getClass());
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        // This user's menu holds 18 rows, against 19 in MenuTest's table for user 2781.
        assertEquals(18, menu.getAdapter().getItemCount());
    }

    @Test
    public void loginShowsTheServersRefusalAndTheUpdatePrompt() throws Exception {
        Activity login = launch();
        submitLogin(login, "9876543210", "wrong123");
        // The refusal reaches the user only as a dialog; pressing OK leaves the login screen in
        // place with no screen started.
        assertEquals("Invalid Mobile No. or Password.", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);
        assertNull(shadowOf(login).getNextStartedActivity());

        // Editing the first row of the store's settings table changes the version the next login
        // reports, and the update prompt shows that version in brackets.
        server.store.table("settings").get(0).put("CurrentVersion", "4.5.0");
        submitLogin(login, "9876543210", "pass1234");
        assertTrue(awaitDialogMessage().contains("(4.5.0)"));
        pressDialogButton(BUTTON_POSITIVE);
        Intent market = shadowOf(login).getNextStartedActivity();
        // Positive on the update prompt starts a market intent for the app's own package instead
        // of opening the menu.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void menuSendsBackToLoginWhenThePhoneDateIsBehindTheServers() throws Exception {
        login("9876543210", "pass1234");
        assertNull(shownDialog());
        // Robolectric's clock can't be turned back, so the server's date of the login moves a day ahead instead;
        // the menu is then opened again, as other screens open it on Back
        PreferenceUtil prefs = PreferenceUtil.getInstance(app);
        prefs.setDate(DateUtils.addDaysToDate(prefs.getDate(), 1));
        Activity main = open(new Intent(app, MainActivity.class));
        // The mismatch dialog's message starts with fixed text; accepting it must finish the menu,
        // start LoginActivity and clear the logged-in flag.
        assertTrue(awaitDialogMessage().startsWith("Date Mismatches."));
        pressDialogButton(BUTTON_POSITIVE);
        assertOpened(LoginActivity.class, main);
        assertFalse(prefs.isLoggedIn());
    }

    @Test
    public void logoutAsksFromTheIconAndFromBack() throws Exception {
        Activity main = login("9876543210", "pass1234");
        main.findViewById(R.id.logout_imgVw).performClick();
        assertEquals("Do you want to Logout?", awaitDialogMessage());
        pressDialogButton(BUTTON_NEGATIVE);
        assertNull(shownDialog());
        assertFalse(main.isFinishing());

        // Back asks the same question as the icon; only the positive answer finishes the menu and
        // clears the logged-in flag.
        main.onBackPressed();
        assertEquals("Do you want to Logout?", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);
        assertOpened(LoginActivity.class, main);
        assertFalse(PreferenceUtil.getInstance(app).isLoggedIn());
    }

    @Test
    public void registrationWithBothPhotosIsKeptByTheServer() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.login_lblNewUser).performClick();
        Activity reg = next(login);
        type(reg, R.id.name_edtVw, "Kamal Verma");
        type(reg, R.id.addressEdtTxt, "Ward 3, Jind");
        type(reg, R.id.mobile_edtVw, "9876543210");
        ((Spinner) reg.findViewById(R.id.division_Spinner)).setSelection(6);
        ((Spinner) reg.findViewById(R.id.designation_Spinner)).setSelection(1);
        // Tapping the photo starts the camera; answerCamera writes a JPEG into the file the app
        // asked for and returns RESULT_OK.
        reg.findViewById(R.id.userImgVw).performClick();
        answerCamera(reg);
        type(reg, R.id.father_edtVw, "Ram Verma");
        // Month 4 counted from zero is May, which the server row keeps as 5/14/1990.
        pickDate(reg, R.id.dobEdtVw, 1990, 4, 14);
        type(reg, R.id.aadharEdtVw, "123456789012");
        type(reg, R.id.bankEdtVw, "3456789012");
        type(reg, R.id.ifscEdtVw, "SBIN0001234");
        reg.findViewById(R.id.aadharImgVw).performClick();
        answerCamera(reg);

        // The first submission reuses the mobile number the login tests use, which the store
        // already holds, so the duplicate message comes back and the form stays filled for the
        // retry.
        reg.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Mobile No. 9876543210 is already registered.", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);

        type(reg, R.id.mobile_edtVw, "9876511111");
        reg.findViewById(R.id.validate_btnSubmit).performClick();
        String answer = awaitDialogMessage();
        // The stored row is found by its mobileno, so the registration number in the dialog can be
        // compared with the one the store assigned.
        Map<String, Object> kept = server.store.find("registrations", "mobileno", "9876511111");
        assertEquals("Registration submitted. Your Registration No. is " + Store.text(kept, "RegistrationID") + ".",
                answer);
        // Spinner positions 6 and 1 must reach the server as JND and Team Leader, and imeino must
        // equal the Android ID that AppTest.freshPhone puts in Settings.Secure.
        assertEquals("JND|Team Leader|5/14/1990|3f9a61c2d07b84e5", kept.get("divisioncode") + "|" + kept.get("designation")
                + "|" + kept.get("dob") + "|" + kept.get("imeino"));
        // Both photos must arrive as non-empty text in the stored row.
        assertFalse(Store.text(kept, "photo").isEmpty() || Store.text(kept, "aadharphoto").isEmpty());
        pressDialogButton(BUTTON_POSITIVE);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void changeOfHandsetMovesTheLoginToTheNewMobile() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.change_handset).performClick();
        Activity change = next(login);
        type(change, R.id.mobileEdtTxt, "9876500004");
        type(change, R.id.employeeCodeEdtTxt, "E9999");
        change.findViewById(R.id.validate_btnSubmit).performClick();
        // E9999 matches no employee with that mobile, so the lookup is refused before the rest of
        // the form appears.
        assertEquals("No employee found with this Mobile No. and Employee Code.", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);

        type(change, R.id.employeeCodeEdtTxt, "E1004");
        change.findViewById(R.id.validate_btnSubmit).performClick();
        // A good lookup makes the scroll view visible and fills the name field from the store;
        // await lets the request finish first.
        await(() -> change.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        assertEquals("Amit Singh", ((EditText) change.findViewById(R.id.name_edtVw)).getText().toString());
        change.findViewById(R.id.userImgVw).performClick();
        answerCamera(change);
        type(change, R.id.new_mobile_edtVw, "9876500044");
        type(change, R.id.aadharEdtVw, "234567890123");
        change.findViewById(R.id.aadharImgVw).performClick();
        answerCamera(change);
        // the phone-state permission was refused on this phone
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Both the app's permission list and SubscriptionManager's shadow refuse phone-state
        // reads, so the submission is tested on a phone where that permission was denied.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setReadPhoneStatePermission(false);
        change.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Handset changed successfully. Please login with Mobile No. 9876500044.", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);
        assertTrue(change.isFinishing());

        // The permission is granted again before the next login, so only the handset change runs
        // under the refusal.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setReadPhoneStatePermission(true);
        // After the change, the new mobile logs in with the same password, and the old mobile is
        // refused.
        assertEquals(MainActivity.class, login("9876500044", "book44").getClass());
        Activity again = launch();
        submitLogin(again, "9876500004", "book44");
        assertEquals("Invalid Mobile No. or Password.", awaitDialogMessage());
    }

    @Test
    public void profileUpdateOpensTheMenuAndIsNotAskedAgain() throws Exception {
        Activity profile = login("9876500002", "meter22");
        // For this user, login opens UpdateProfile instead of the menu.
        assertEquals(UpdateProfile.class, profile.getClass());
        profile.findViewById(R.id.userImgVw).performClick();
        answerCamera(profile);
        type(profile, R.id.name_edtVw, "Sunil Kumar Sharma");
        type(profile, R.id.father_edtVw, "Om Prakash Sharma");
        // Month 0, counted from zero, is January.
        pickDate(profile, R.id.dobEdtVw, 1985, 0, 20);
        type(profile, R.id.aadharEdtVw, "345678901234");
        type(profile, R.id.bankEdtVw, "45678901234");
        type(profile, R.id.ifscEdtVw, "PUNB0123400");
        profile.findViewById(R.id.aadharImgVw).performClick();
        answerCamera(profile);
        profile.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Profile Updated Successfully.", awaitDialogMessage());
        pressDialogButton(BUTTON_POSITIVE);
        assertEquals(MainActivity.class, next(profile).getClass());
        // The store's row for user 102 carries the new name, which shows the update reached the
        // server and not only the screen.
        assertEquals("Sunil Kumar Sharma", server.store.find("users", "UserID", "102").get("Name"));

        // A second login of the same user now opens the menu, so the profile is not asked for
        // again.
        assertEquals(MainActivity.class, login("9876500002", "meter22").getClass());
    }

    /**
     * Unlike AppTest.login, this keeps the same login screen and does not clear earlier started
     * screens; callers read the server's answer from a dialog.
     */
    private static void submitLogin(Activity login, String mobile, String password) {
        type(login, R.id.login_txtUserName, mobile);
        type(login, R.id.login_txtPassword, password);
        login.findViewById(R.id.login_btnSubmit).performClick();
    }

    /**
     * Sets the text directly, without focus or idle, unlike AppTest.search; the form is read only
     * when its submit button is clicked.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Opens the field's date picker and sets the date (month from 0), as the user would. */
    private static void pickDate(Activity screen, int id, int year, int month, int day) {
        // Clicking the field shows the picker, which must be the newest dialog for the cast to
        // hold.
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The positive button writes the picked date into the field, and idle runs any work it
        // posted.
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Checks that the screen finished and that the next started screen is the given class; reading
     * that intent also removes it from the shared list.
     */
    private static void assertOpened(Class<? extends Activity> screen, Activity from) {
        assertTrue(from.isFinishing());
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
