/*
 * Signs a user in by checking the mobile number and password fields and the network, then sending
 * a GET request to a listener endpoint. The request carries device identifiers, the app version
 * and the stored device token. Each entry in the JSON "Data" array picks what happens next: status
 * 1 saves user fields in PreferenceUtil and opens the main screen or profile update, status 9
 * offers an app-store download, and any other status shows the server's message. getSimSerialNo
 * and getImeiNo choose an API by Android version and depend on con and the static tm, which
 * onCreate sets before anything else uses them. Setup also schedules a periodic NotificationWorker
 * and wires the handset-change and registration links.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mNotification.NotificationWorker;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.ShowDialog;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

  private EditText txtMobileNo, txtPassword;
  private TextView btnSubmit, lblNewUser;
  DatabaseHandler handler;
  private Context con;
  TextView change_handset;
  /**
   * Static, so it is shared by every instance; it stays null until onCreate assigns it, and the
   * identifier getters read it on older Android versions.
   */
  private static TelephonyManager tm;


  /**
   * Shows an info dialog whose OK button opens this app's store listing. It tries the market:
   * scheme first and falls back to the web store page when no app can handle that scheme.
   */
  public static void showAlertDownload(String message, Context con) {
    final Context finalCon = con;
    final AlertDialog alertDialog = new AlertDialog.Builder(con).create();
    alertDialog.setIcon(android.R.drawable.ic_dialog_info);
    alertDialog.setTitle("Info");
    alertDialog.setMessage(message);
    alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        final String appPackageName = finalCon.getPackageName(); // getPackageName() from Context or Activity object
        try {
          finalCon.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
          finalCon.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }

      }
    });
    alertDialog.show();
  }

  /**
   * Returns the SIM's ICCID, or null when READ_PHONE_STATE is missing on Android 9 (API 28) and
   * above. On older versions it returns whatever getSimSerialNumber gives, which may also be null.
   * An empty string means permission was granted but no active subscription was listed.
   */
  public String getSimSerialNo() {
     String sid=""; 
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      SubscriptionManager subscriptionManager = (SubscriptionManager) con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      if (ActivityCompat.checkSelfPermission(
          con, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        return null;
      }
      List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
      if (subscriptionInfoList!=null){
        // With several active subscriptions, each pass overwrites sid, so the ICCID of the last
        // non-null entry is returned.
        for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
          if (subscriptionInfo!=null) {
            sid = subscriptionInfo.getIccId();
          }
        }
      }

    } else {
       sid = tm.getSimSerialNumber();
    }
    return sid;
  }

  /**
   * Picks the identifier by API level. Above 28 (API 29+) it is the Android ID. On 26 to 28 it is
   * getImei for slot 0. On 25 and below it is getDeviceId. The result is sent as imeino in the
   * login URL and gates registration.
   */
  public String getImeiNo() {
      String imeiNumber = "";

      if (Build.VERSION.SDK_INT>Build.VERSION_CODES.P) {
        SubscriptionManager subscriptionManager=(SubscriptionManager)con.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
       subscriptionManager.getActiveSubscriptionInfoList();
        // The hardware IMEI is not readable here, so the Android ID is used instead
        imeiNumber=Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
      else if (Build.VERSION.SDK_INT >Build.VERSION_CODES.N_MR1) {
        imeiNumber = tm.getImei(0);
      } else {
        imeiNumber = tm.getDeviceId();
      }
      return imeiNumber;

  }



    /**
     * The permission lint is suppressed here because the telephony getters it calls check, or
     * assume, READ_PHONE_STATE.
     */
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        con = this;
        // tm must be assigned before getSimSerialNo runs, since the pre-Android 9 branch
        // dereferences it.
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // A null here means no ICCID could be read. The user is warned, but setup still continues.
        if (getSimSerialNo()==null)
        {
          ShowDialog.showAlert("Info","No SIM Card Found.Please Insert SIM Card And Try Again!",con);
        }
        handler = new DatabaseHandler(con);
        init();
        bindListener();
    }


    /**
     * Wraps the base context through LocaleHelper before any resources are loaded, so the layout
     * uses the locale that helper returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public void init() {
        txtMobileNo = (EditText) findViewById(R.id.login_txtUserName);
        txtPassword = (EditText) findViewById(R.id.login_txtPassword);
        lblNewUser = (TextView) findViewById(R.id.login_lblNewUser);
        btnSubmit = (TextView) findViewById(R.id.login_btnSubmit);
        change_handset = (TextView) findViewById(R.id.change_handset);
        lblNewUser.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Each time init runs, it enqueues a new periodic notification request.
        requestWork();
    }



    /**
     * Finishes the activity and then sends the user to the launcher home screen, so Back never
     * returns to an earlier screen in this task.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void bindListener() {

        change_handset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChangeHandsetActivity.class);
                startActivity(intent);
            }
        });
        // Validation runs first, then a connectivity check; the request is sent only when both
        // pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate()) {
                    if (CheckInternetUtil.isConnected(LoginActivity.this)) {
                        logiApi();
                    } else {
                        DialogUtil.showDialogOK("Alert!", "Please turn on Internet Connection", LoginActivity.this);
                    }
                }
            }
        });
        lblNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration opens only when getImeiNo returns non-null. On API 29+ that value
                // comes from the Android ID rather than from the SIM.
                if (getImeiNo() != null)
                {
                    Intent intent = new Intent(con, RegistrationActivity.class);
                    startActivity(intent);
                } else {
                        ShowDialog.showAlert("Info", "No SIM Card Found.Please Insert SIM Card And Try Again !", con);
                }
            }
        });

    }

    /**
     * Shows a non-cancelable progress dialog, then issues the login request asynchronously. Both
     * callbacks dismiss the dialog before doing anything else, so it never stays on screen.
     */
    private void logiApi() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        String devicetoken = PreferenceUtil.getInstance(LoginActivity.this).getDeviceToken();
        // The mobile number and password are trimmed and URL-encoded. The identifier, version and
        // device token are appended as they are.
        String URL = "https://portal.example/mobilelistener.aspx?method=0&mobileno=" + Uri.encode(txtMobileNo.getText().toString().trim()) + "&password=" + Uri.encode(txtPassword.getText().toString().trim()) + "&imeino=" + getImeiNo() + "&version=" + getVersion()+"&deviceId="+devicetoken;
        Constants.getClient().get(LoginActivity.this, URL, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dialog.dismiss();
                try {
                    String strRes = new String(response, "UTF-8");
                    JSONObject obj = new JSONObject(strRes);
                    // The response must be an object with a "Data" array. A missing key or
                    // malformed JSON is caught below and only printed, so the user sees no
                    // message.
                    JSONArray jsonArray = obj.getJSONArray("Data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Status compares case-insensitively as strings. "1" means success and "9"
                        // means an app update is required.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            PreferenceUtil.getInstance(con).setUserId(jsonObject.getString("UserID"));
                            PreferenceUtil.getInstance(con).setDivisionCode(jsonObject.getString("DivisionCode"));
                            PreferenceUtil.getInstance(con).setQrScan("0");
                            PreferenceUtil.getInstance(con).setDate(jsonObject.getString("Date"));
                            PreferenceUtil.getInstance(con).setUserType(jsonObject.getString("UserType"));
                            // The login screen closes before the next activity starts, so Back
                            // from there skips it.
                            finish();
                            // The logged-in flag is set only when ISUpdated is "1". Users who
                            // still need to update their profile go to UpdateProfile without it.
                            if (jsonObject.getString("ISUpdated").equalsIgnoreCase("1")) {
                                PreferenceUtil.getInstance(con).setLoggedIn(true);
                                Intent intent = new Intent(con, MainActivity.class);
                                startActivity(intent);

                            } else {
                                 startActivity(new Intent((con), UpdateProfile.class));

                            }
                        } else if (jsonObject.getString("Status").equalsIgnoreCase("9")) {
                            showAlertDownload(jsonObject.getString("Response"), con);
                        } else {
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Response"), con);
                        }
                    }
                } catch (Exception e) {
                    // Parse or encoding failures end here, and the progress dialog has already
                    // been dismissed.
                    e.printStackTrace();
                }
            }

            // Any non-2xx status or network error is shown as a connection problem, whatever the
            // actual cause.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Please Check Internet Connection", con);
            }
        });
    }

    private void requestWork() {
        WorkManager manager = WorkManager.getInstance();
        // The work is tagged "my_fire_base" so it can be found or cancelled by that tag.
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NotificationWorker.class, 10, TimeUnit.SECONDS).addTag("my_fire_base").build();
        manager.enqueue(request);
        request.getId();

    }
    /**
     * Checks run in order, and the first failure sets an error, focuses its field and returns
     * false. For example, "987654321" (9 characters) fails the length check, and "9876543210"
     * passes.
     */
    private boolean validate() {
        if (txtMobileNo.getText().toString().equalsIgnoreCase("")) {
            txtMobileNo.setError("Please Provide Mobile No.");
            txtMobileNo.requestFocus();
            return false;
        }
        // Length is measured before trimming, while the URL sends the trimmed value, so
        // surrounding spaces count toward the required 10.
        if (txtMobileNo.getText().toString().length()!= 10) {
            txtMobileNo.setError("Please Provide Valid Mobile No.");
            txtMobileNo.requestFocus();
            return false;
        }
        if (txtPassword.getText().toString().equalsIgnoreCase("")) {
            txtPassword.setError("Please Enter Password.");
            txtPassword.requestFocus();
            return false;
        }
        // Passwords of 4 to 15 characters inclusive pass: "abc" is rejected, "abcd" and a
        // 15-character value are accepted.
        if (txtPassword.getText().toString().length()<4||txtPassword.getText().toString().length()>15) {
            txtPassword.setError("Please Enter Valid Password Length(4-15 Characters).");
            txtPassword.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Returns this package's versionName, which the login URL sends as version.
     */
    private String getVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return packageInfo.versionName;
    }





}
