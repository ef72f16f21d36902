/*
 * Lets a logged-in user change their password. validate copies the three fields into trimmed
 * strings, and only if they pass does the click handler POST method 61 with the stored user id and
 * the old and new passwords, then show the server's Response text. The base context is wrapped by
 * LocaleHelper before any resources load.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    private EditText txtCurrentPassword, txtNewPassword, txtRetypePassword;
    private TextView btnSubmit;
    private String strCurrentPassword, strNewPassword, strRetypeNewPassword;
    private Context con;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        con = this;

        setContentView(R.layout.activity_change_password);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping the context here applies the
        // LocaleHelper setting before setContentView loads any resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void init() {
        txtCurrentPassword = (EditText) findViewById(R.id.cp_txtOldPassword);
        txtNewPassword = (EditText) findViewById(R.id.cp_txtNewPassword);
        txtRetypePassword = (EditText) findViewById(R.id.cp_txtRetypeNewPassword);
        btnSubmit = (TextView) findViewById(R.id.cp_btnSubmit);

        bindListeners();

    }

    private void bindListeners() {
        btnSubmit.setOnClickListener(new ClickListener());
    }

    /**
     * Builds the request only after validate has filled strCurrentPassword and strNewPassword,
     * because those fields are the values sent as oldpassword and newpassword.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (validate()){

                RequestParams requestParams = new RequestParams();
                requestParams.put("method", "61");
                requestParams.put("userid", PreferenceUtil.getInstance(con).getUserId());
                requestParams.put("oldpassword", strCurrentPassword);
                requestParams.put("newpassword", strNewPassword);

                AsyncHttpClient client = Constants.getClient();

                client.post(con, "https://rms.example/mobilelistener.aspx", requestParams, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Only the first object of the Data array is read. Any parse error,
                            // including an empty array, lands in the catch and shows the generic
                            // message.
                            JSONObject object = new JSONObject(new String(responseBody, "UTF-8")).getJSONArray("Data").getJSONObject(0);
                            // A status of "1" shows the Response text through the one-argument
                            // showDialogOK with the activity. Any other status shows it under an
                            // Alert title.
                            if (object.getString("Status").equalsIgnoreCase("1"))
                                DialogUtil.showDialogOK(object.getString("Response"), ChangePassword.this);
                            else
                                DialogUtil.showDialogOK("Alert!", object.getString("Response"), con);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showDialogOK("Alert!", "Unable to confirm password change. Please try again.", con);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Every failure callback, including a non-success HTTP status from the
                        // server, is reported as a connection problem.
                        DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection", con);
                    }
                });
            }

        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure: old password present, new and
     * retype equal, new present, new at least 5 characters, then the retype checks. Because the
     * match check comes early, old "abc", new "" and retype "x" reports a mismatch. New "" and
     * retype "" passes the match check and reports the missing new password.
     */
    private boolean validate() {
        // Trimmed values are stored in fields because the click handler sends these fields after
        // validation, so leading or trailing spaces never become part of a password.
        strCurrentPassword = txtCurrentPassword.getText().toString().trim();
        strNewPassword = txtNewPassword.getText().toString().trim();
        strRetypeNewPassword = txtRetypePassword.getText().toString().trim();

        if (strCurrentPassword.length() == 0) {
            txtCurrentPassword.requestFocus();
            txtCurrentPassword.setError("Please Provide Old Password !");

            return false;
        } else if (!strNewPassword.equals(strRetypeNewPassword)) {
            txtNewPassword.requestFocus();
            txtNewPassword.setError(
                    "Invalid New Password,New Password and Confirm Password DOES NOT MATCH. Please Cross Check !");

            return false;
        } else if (strNewPassword.length() == 0) {
            txtNewPassword.requestFocus();
            txtNewPassword.setError("Please Provide New Password !");
            return false;
        } else if (strNewPassword.length() < 5) {
            txtNewPassword.requestFocus();
            txtNewPassword.setError("Password Shall Not Be Less Than 5 Characters !");

            return false;
        } else if (strRetypeNewPassword.length() == 0) {
            txtRetypePassword.requestFocus();
            txtRetypePassword.setError("Please Provide Confirm Password !");

            return false;
        } else if (strRetypeNewPassword.length() < 5) {
            txtRetypePassword.requestFocus();
            txtRetypePassword.setError("Password Shall Not Be Less Than 5 Characters !");

            return false;
        }
        return true;
    }



}
