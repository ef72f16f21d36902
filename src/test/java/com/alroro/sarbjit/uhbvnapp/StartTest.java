/*
 * Checks LoginActivity's local validation in the order it reports errors: an empty mobile, a
 * mobile that is too short, then a password outside 4 to 15 characters, tried at 3 and 16, the
 * lengths just outside the range. The last check, that no screen was started, shows that none of
 * the refused attempts got past validation.
 */
package com.alroro.sarbjit.uhbvnapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.alroro.sarbjit.uhbvnapp.mActivity.LoginActivity;

import org.junit.Test;

/** The launcher opens the login screen, whose checks run before anything is sent. */
public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginWhichRefusesBadInput() throws Exception {
        Activity login = launch();
        assertEquals(LoginActivity.class, login.getClass());
        EditText mobile = login.findViewById(R.id.login_txtUserName);
        EditText password = login.findViewById(R.id.login_txtPassword);

        login.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Provide Mobile No.", String.valueOf(mobile.getError()));

        // Five digits fail the mobile check; the next case uses ten digits, which pass, so the
        // error moves to the password.
        mobile.setText("98765");
        login.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Provide Valid Mobile No.", String.valueOf(mobile.getError()));

        mobile.setText("9876543210");
        password.setText("abc");
        login.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Enter Valid Password Length(4-15 Characters).", String.valueOf(password.getError()));
        // Sixteen letters, one past the 15-character limit, give the same message as three.
        password.setText("abcdefghijklmnop");
        login.findViewById(R.id.login_btnSubmit).performClick();
        assertEquals("Please Enter Valid Password Length(4-15 Characters).", String.valueOf(password.getError()));
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }
}
