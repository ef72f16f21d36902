/*
 * Home screen of the attendance module with four tiles: apply leave, view leave, view attendance
 * and mark attendance, each checked for an internet connection first. Marking attendance disables
 * the tiles, fetches the server date and time, reads the current GPS location and then opens the
 * camera. The camera result, under request code 101, sends the photo path and coordinates to
 * MarkAttendance. The fields lat, longi and imageToUploadUri carry this state from the server
 * callback to onActivityResult and are saved and restored if the activity is recreated. The screen
 * also emails the local log file and, for other user types, turns the back button into a logout
 * prompt.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.LoginActivity;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ApplyLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.MarkAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity.ViewReport;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mLayout.AppMCGeoActivity;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashBoard extends AppMCGeoActivity {
    /**
     * Stays "0.0" until a location fix is taken. It is passed as text to MarkAttendance and saved
     * in the instance state.
     */
    String lat = "0.0";
    String longi = "0.0";
    public static final int CAMERA_PHOTO = 105;
    private ViewPager mViewPager;
    /**
     * Photo file returned by ImageUtil.captureImage. Its path is what MarkAttendance receives
     * under "photouri".
     */
    private File imageToUploadUri;
    private Location mLocation;
    private LocationManager manager;
    /**
     * Text describing the last location outcome, prefixed with the server date and time.
     */
    private String locationLog;
    /**
     * Server date and time, read back from preferences after a successful fetch and used as the
     * prefix of log lines.
     */
    private String date, time;
    private LinearLayout markAttendance, applyLeave, viewLeave, viewAttendance;
    private Context context;
    private ProgressBar pbProcessing;
    private TextView employeeName;
    private String mCurrentPhotoPath;
    private Dialog dialog1;
    private Button yesButton, noButton;
    private FileCompressor mCompressor;

    EditText firstNo, secondNo;
    private String strFisrtNo, strSecondNo;
    AlertDialog ad;
    private String helpline1 = "", helpline2 = "";
    private boolean isUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // Kept so the anonymous listeners and HTTP callbacks can use the activity as their
        // Context.
        this.context = this;
        markAttendance = (LinearLayout) findViewById(R.id.markAttendance);
        pbProcessing = (ProgressBar) findViewById(R.id.pbProcessing);
        viewAttendance = (LinearLayout) findViewById(R.id.viewAttendance);
        applyLeave = (LinearLayout) findViewById(R.id.applyLeave);
        viewLeave = (LinearLayout) findViewById(R.id.viewLeave);
        setSupportActionBar((Toolbar) findViewById(R.id.action_bar));
        mCompressor = new FileCompressor(this);


        // Fetches the Firebase instance id token only to write it to logcat. Because the listener
        // is registered against this activity, it is tied to the activity's lifecycle.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                Log.e("newToken", newToken);

            }
        });

        // The leave and attendance screens need the network, so each tile checks connectivity
        // first and shows the internet alert otherwise.
        applyLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInternetUtil.isConnected(context)) {
                    Intent intent = new Intent(DashBoard.this.context, ApplyLeave.class);
                    DashBoard.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    Intererror();
                }
            }
        });


        viewLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInternetUtil.isConnected(context)) {
                    Intent intent = new Intent(DashBoard.this.context, ViewLeave.class);
                    DashBoard.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    Intererror();
                }
            }
        });


        viewAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckInternetUtil.isConnected(context)) {
                    Intent intent = new Intent(DashBoard.this.context, ViewAttendance.class);
                    DashBoard.this.startActivity(intent);
                    overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
                } else {
                    Intererror();
                }
            }
        });


        markAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.logText(getApplicationContext(), "Mark Attendance Clicked.");
                if (CheckInternetUtil.isConnected(context)) {
                    // All four tiles are disabled while a mark request is running, so a second tap
                    // cannot start another fetch. Every later exit path, here and in
                    // getDateTimeServer, enables them again.
                    pbProcessing.setVisibility(View.VISIBLE);
                    markAttendance.setEnabled(false);
                    viewAttendance.setEnabled(false);
                    applyLeave.setEnabled(false);
                    viewLeave.setEnabled(false);

                    // isLocationEnabled comes from AppMCGeoActivity. Without location the flow
                    // stops here: the UI is restored and the event is only logged, with no message
                    // to the user.
                    if (isLocationEnabled()) {
                        getDateTimeServer();
                    } else {
                        LogUtil.logText(getApplicationContext(), "GPS Locaiont not enabled.");
                        markAttendance.setEnabled(true);
                        viewAttendance.setEnabled(true);
                        applyLeave.setEnabled(true);
                        viewLeave.setEnabled(true);
                        pbProcessing.setVisibility(View.GONE);
                    }

                } else {
                    Intererror();
                }
            }
        });

        try {
            // Asks for fine location at start-up if it is not yet granted. The request is not
            // awaited, so marking attendance relies on the later location checks.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        101);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The view_report item opens ViewReport, and every other item goes to the superclass.
        if (item.getItemId() == R.id.view_report) {
            startActivity(new Intent(context, ViewReport.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Asks the server for its current date and time and sends the installed versionCode in the
     * query. Data[0].Status in the reply chooses the path. Status "1" stores Date and Time and
     * continues to the location and camera steps. Status "9" shows the download prompt with
     * Response. Any other status shows Response in an alert.
     */
    private void getDateTimeServer() {
        //URL
        String url = "https://attendance-server.example/mobilelistener.aspx?method=56&versionCode="+getVersionCode();
        Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response_success = new String(responseBody, "UTF-8");
                    JSONObject json = new JSONObject(response_success);
                    JSONArray data = json.getJSONArray("Data");
                    // The tiles are enabled again before the status is examined, so every status
                    // branch leaves the screen usable.
                    markAttendance.setEnabled(true);
                    viewAttendance.setEnabled(true);
                    applyLeave.setEnabled(true);
                    viewLeave.setEnabled(true);
                    pbProcessing.setVisibility(View.GONE);
                    if (data.getJSONObject(0).getString("Status").equalsIgnoreCase("1")) {
                        // Date and time are stored in preferences and then read back, so this
                        // screen and its log lines use the same server timestamp.
                        PreferenceUtil.getInstance(getApplicationContext()).setDATE(data.getJSONObject(0).getString("Date"));
                        PreferenceUtil.getInstance(getApplicationContext()).setTIME(data.getJSONObject(0).getString("Time"));
                        date = PreferenceUtil.getInstance(context).getDATE();
                        time = PreferenceUtil.getInstance(context).getTIME();
                            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            // getCurrentLocation is inherited from AppMCGeoActivity. A null
                            // result, or a latitude or longitude of exactly 0, counts as no fix:
                            // the flow ends with a toast and the camera is not opened.
                            mLocation = getCurrentLocation(null);
                            if (mLocation == null || mLocation.getLatitude() == 0.00 || mLocation.getLongitude() == 0.00) {
                                LogUtil.logText(getApplicationContext(), date + " " + time + ", : Location not fetch");
                                locationLog = date + " " + time + ", : Location not fetch";
                                Toast.makeText(context, "Unable to fetch location, Please try after sometime.", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                lat = String.valueOf(mLocation.getLatitude());
                                longi = String.valueOf(mLocation.getLongitude());
                                LogUtil.logText(getApplicationContext(), date + " " + time + ", , " + lat + ", " + longi + " : Location fetched");
                                locationLog = date + " " + time + ", : Location fetched";
                                // Request code 101 routes the camera result to onActivityResult.
                                // lat and longi must be set before this call because the result
                                // handler reads them.
                                imageToUploadUri = ImageUtil.captureImage(DashBoard.this, 101);
                            }
                    } else if (data.getJSONObject(0).getString("Status").equalsIgnoreCase("9")) {
                        LoginActivity.showAlertDownload(data.getJSONObject(0).getString("Response"), DashBoard.this.context);
                    } else {
                        LogUtil.logText(getApplicationContext(), "Fetch Date Time From Server Not Success");
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this.context);
                        builder.setTitle("Alert!");
                        builder.setMessage(data.getJSONObject(0).getString("Response"));
                        builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logText(getApplicationContext(), "Fetch Date Time Parse Error: " + e.getMessage());
                    markAttendance.setEnabled(true);
                    viewAttendance.setEnabled(true);
                    applyLeave.setEnabled(true);
                    viewLeave.setEnabled(true);
                    pbProcessing.setVisibility(View.GONE);
                    Toast.makeText(context, "Unable to fetch date and time, Please try after sometime.", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.e("Error", error.toString());
                LogUtil.logText(getApplicationContext(), error.toString());
                markAttendance.setEnabled(true);
                viewAttendance.setEnabled(true);
                applyLeave.setEnabled(true);
                viewLeave.setEnabled(true);
                pbProcessing.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(DashBoard.this.context);
                builder.setTitle("Alert!");
                builder.setMessage(error.toString());
                builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
    }



    /**
     * Saves the pending flow state, because the activity can be recreated while the camera is open
     * and before onActivityResult runs. The photo file is stored as text through String.valueOf.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("latitude", lat);
        outState.putString("longitude", longi);
        outState.putString("photouri", String.valueOf(imageToUploadUri));
    }

    /**
     * Reads the whole log file named by LogUtil from the app's external files directory and joins
     * its lines with newlines. It Base64-encodes the UTF-8 bytes and hands the result to
     * sendEmail. Any error, including a missing file, is logged and reported with a toast.
     */
    public void submitErrorLog(View view) {
        try {
            DialogUtil.showToast("Preparing Log.", context);
            File log = new File(context.getExternalFilesDir(null), LogUtil.getFileName());
            StringBuilder text = new StringBuilder();
            BufferedReader br = new BufferedReader(new FileReader(log));
            String line;
            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
            sendEmail(Base64.encodeToString(text.toString().getBytes("UTF-8"),
                    Base64.DEFAULT));

        } catch (Throwable error) {
            LogUtil.logText(this, "EM: "+error.getMessage());
            DialogUtil.showToast("Unable to sent log.", context);
        }
    }

    /**
     * Builds an ACTION_SEND intent with the user name in the subject and the encoded log followed
     * by the user id in the body, then shows a chooser. If no app can handle it, a toast says so.
     */
    private void sendEmail(String content) {


        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                PreferenceUtil.getInstance(context).getUSERNAME() + " MRBD Hrms Log");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                content + "\n" + PreferenceUtil.getInstance(context).getUSERID());
        emailIntent.setType("text/*");
        emailIntent.putExtra(
                android.content.Intent.EXTRA_EMAIL,
                new String[]{"support1@mail.example","support2@mail.example"});
        try {
            startActivity(Intent.createChooser(emailIntent,
                    "Send email using..."));
        } catch (ActivityNotFoundException ex) {
            LogUtil.logText(this, "EM:"+ex.getMessage());
            DialogUtil
                    .showToast("No email application installed.", context);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        lat = savedInstanceState.getString("latitude");
        longi = savedInstanceState.getString("longitude");
        // Uses the same keys as onSaveInstanceState, rebuilding the File from the saved path
        // string.
        imageToUploadUri = new File(savedInstanceState.getString("photouri"));
    }

    /**
     * Checks the two number fields in order, and for the first failure sets an error on its
     * EditText and focuses it. Each value must be non-blank and at least 3 characters long. For
     * example, "12" fails the length check and "123" passes.
     */
    private boolean isValid() {
        if (StringUtil.isEmpty(strFisrtNo)) {
            firstNo.setError("Please Enter First Number");
            firstNo.requestFocus();
            return false;
        } else if (strFisrtNo.length() < 3) {
            firstNo.setError("Please Enter valid Number");
            firstNo.requestFocus();
            return false;
        } else if (StringUtil.isEmpty(strSecondNo)) {
            secondNo.setError("Please Enter Second Number");
            secondNo.requestFocus();
            return false;
        } else if (strSecondNo.length() < 3) {
            secondNo.setError("Please Enter valid Number");
            secondNo.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Shared by every tile when CheckInternetUtil reports no connection. It logs the event and
     * shows an alert that closes only through its button.
     */
    private void Intererror() {

        LogUtil.logText(getApplicationContext(), "Please Turn On Internet");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Alert!");
        builder.setMessage("Please Turn On Internet");
        builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();

    }

    /**
     * Handles the camera opened from the server callback. On RESULT_OK it starts MarkAttendance
     * with the photo path and the coordinates taken before the camera opened. On cancel it only
     * logs and shows a toast. Other result codes for 101, and other request codes, are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                switch (resultCode) {
                    case RESULT_OK:

                        LogUtil.logText(getApplicationContext(), "Image Captured");
                        Intent submitIntent = new Intent(context, MarkAttendance.class);
                        submitIntent.putExtra("photouri", imageToUploadUri.toString());
                        submitIntent.putExtra("latitude", lat);
                        submitIntent.putExtra("longitude", longi);
                        startActivity(submitIntent);
                        break;
                    case RESULT_CANCELED:
                        LogUtil.logText(getApplicationContext(), date + " " + time + "Image Cancelled, Not Captured");
                        Toast.makeText(context, "Image not Captured", Toast.LENGTH_SHORT).show();
                        break;
                }
                break;

        }
    }

    /**
     * Reads versionCode from the installed package info; the value is appended to the date-time
     * request URL.
     */
    private int getVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;
    }

    @Override
    public void onBackPressed() {
        // Only user types 3, 9, 4 and 10 go back normally; all others are asked to log out
        if (!PreferenceUtil.getInstance(this).getUserType().equalsIgnoreCase("3")
                && !PreferenceUtil.getInstance(this).getUserType().equalsIgnoreCase("9")
                && !PreferenceUtil.getInstance(this).getUserType().equalsIgnoreCase("4")
                && !PreferenceUtil.getInstance(this).getUserType().equalsIgnoreCase("10")) {
            logout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the confirmation in English when the locale is "en" and in the localized text
     * otherwise. Ok clears the logged-in flag and restarts at LoginActivity; Cancel dismisses the
     * dialog held in ad.
     */
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (LocaleHelper.getLanguage(this).equalsIgnoreCase("en")) {
            builder.setMessage("Do you want to Logout?");
        } else {
            builder.setMessage("\u0915\u094d\u092f\u093e \u0906\u092a \u0932\u0949\u0917\u0906\u0909\u091f \u0915\u0930\u0928\u093e \u091a\u093e\u0939\u0924\u0947 \u0939\u0948\u0902?");
        }
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                PreferenceUtil.getInstance(context).setLoggedIn(false);
                clearStack();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ad.dismiss();
            }
        });
        // ad is assigned before the dialog is shown so that the Cancel listener can dismiss it.
        ad = builder.create();
        ad.show();
    }

    /**
     * Finishes this screen and starts LoginActivity with NEW_TASK and CLEAR_TASK. The back stack
     * is emptied, so the back button cannot return to the dashboard.
     */
    private void clearStack() {
        finish();
        PreferenceUtil.getInstance(context).setLoggedIn(false);
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
