/*
 * Shows a captured attendance photo stamped with the date, time and coordinates, and posts it to
 * the server once the user confirms. onCreate reads a photo file path and the coordinates from the
 * launching intent and compresses the file. It draws the stored date and time plus the coordinates
 * in red onto a mutable copy of the photo and displays it. A background thread then turns that
 * copy into Base64 JPEG text in encodeImg. The submit menu item waits until encodeImg is set and
 * checks connectivity before uploadAttendance sends the request. On status "1" the response opens
 * ViewAttendance and closes this screen; back and up navigation go through a confirm dialog
 * instead.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAttendance.LogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class MarkAttendance extends AppCompatActivity {

    public String date2;
    private String realPath;
    /**
     * Shared by the submit item and cancelDialog, so a tap on either within 1000 ms of the last
     * accepted tap on either is ignored.
     */
    private long mLastClickTime = 0;
    private ImageView markedPhoto;
    private Bitmap mutableBitmap;
    /**
     * Written by the encoding thread started in onCreate and read on the UI thread when submit is
     * tapped, hence volatile; null means the photo is not ready to send.
     */
    public volatile String encodeImg;
    private Bitmap bitmap;
    private Bitmap dbBitmap;
    private String dbPicPath;
    private String photopath;
    public String date;
    public String time;
    public String userId;
    private Dialog dialog1;
    private Button yesButton;
    private Button noButton;
    private String encoded = "";
    private ProgressBar pbProcessing;
    /**
     * Both defaults are replaced in onCreate by the intent extras, which are drawn on the photo
     * and sent as Lat and Lng.
     */
    private String latitude = "0.0";
    private String longitude = "0.0";
    private String aid;
    public String fullTime;
    public String strDate;
    public String strTime;
    private TextView textName;
    private FileCompressor mCompressor;
    private File imageToUploadUri;
    private Uri trfrURI;
    public final static String KEY_TASK_DESC = "key_task_desc";
    private Context context;
    private static final String IMAGE_DIRECTORY = "/CustomImage";

    private ActionBar ab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mark_attendance);
        markedPhoto = findViewById(R.id.markedPhoto);
        pbProcessing = findViewById(R.id.pbProcessing);
        textName = findViewById(R.id.textName);
        context = this;
        // Set the toolbar to replace the action bar.
        Toolbar toolbar = findViewById(R.id.action_bar);
        setSupportActionBar(toolbar);
        ab = getSupportActionBar();
        mCompressor = new FileCompressor(this);
        // All up navigation
        ab.setDisplayHomeAsUpEnabled(true);

       // The "photouri" extra holds a plain file path. DeletePicTaken reads the same extra again,
       // so it compares against this original path rather than the compressed file.
       imageToUploadUri=new File(getIntent().getStringExtra("photouri"));
        latitude =getIntent().getStringExtra("latitude");
        longitude= getIntent().getStringExtra("longitude");

        try {
            // Replaces the field with the compressed file; if compression throws, the original
            // uncompressed file is decoded instead.
            imageToUploadUri = mCompressor.compressToFile(imageToUploadUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = imageToUploadUri.getPath();
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // If the stream is null, we can't decode it, so it's all over!
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // A second, mutable ARGB_8888 copy is needed because Canvas can only draw onto a
            // mutable bitmap.
            mutableBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutableBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.RED); // Text Color
            paint.setTextSize(20); // Text Size
            paint.getTextAlign();
            // Both values come from preferences. The time is expected as HH:mm, so appending ":00"
            // yields HH:mm:ss, e.g. "09:15" becomes "09:15:00". That matches the parse pattern in
            // uploadAttendance.
            date = PreferenceUtil.getInstance(this).getDATE();
            time = PreferenceUtil.getInstance(this).getTIME();

            String name = "Hello ";

            textName.setText(name);
            fullTime = time+":00";
            // The three text lines sit at x = 20 with baselines at y = 50, 70 and 90, so they are
            // 20 px apart, matching the 20 px text size.
            canvas.drawText(date + ", " + fullTime, 20, 50, paint);
            canvas.drawText(latitude, 20, 70, paint);
            canvas.drawText(longitude, 20, 90, paint);

            markedPhoto.setImageBitmap(mutableBitmap);
            // Reads back the stamped bitmap set just above, compresses it as JPEG at quality 80
            // and Base64-encodes it off the UI thread. Until this finishes, encodeImg stays null
            // and submit only shows a wait toast.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmapss = ((BitmapDrawable) markedPhoto.getDrawable()).getBitmap();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapss.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                    byte[] imageBytes = stream.toByteArray();
                    encodeImg = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                }
            }).start();

        } else {

            // encodeImg is never set on this path, so every later submit tap keeps showing the
            // wait toast.
            LogUtil.logText(getApplicationContext(),"Unable To Create Bitmap.");
            DialogUtil.showToast("Unable to click image, please try again.",this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tick, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // strDate and strTime are assigned only inside uploadAttendance, so they are null here
        // unless an upload has already been attempted.
        outstate.putString("date", strDate);
        outstate.putString("time", strTime);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        strDate = savedInstanceState.getString("date");
        strTime = savedInstanceState.getString("time");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                cancelDialog();
                return true;

            case R.id.btnSubmit:
                // Returning false here, instead of true, only reports the menu item as unhandled;
                // the tap is still dropped.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return false;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                if (encodeImg == null) {
                    DialogUtil.showToast("Please wait, photo is being processed.", this);
                    return true;
                }
                // Only the connectivity check gates the upload; without a connection, an alert is
                // shown and nothing is sent.
                if (CheckInternetUtil.isConnected(context)) {
                    pbProcessing.setVisibility(View.VISIBLE);
                    uploadAttendance();
                } else {
                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                    builder.setTitle("Alert!");
                    builder.setMessage("Please Turn On Internet");
                    builder.setCancelable(false).setNegativeButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

                    androidx.appcompat.app.AlertDialog alert11 = builder.create();
                    alert11.show();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        cancelDialog();
    }

    /**
     * Uses the same one-second guard as submit, so a back press right after a submit tap does
     * nothing.
     */
    private void cancelDialog() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        dialog1 = new Dialog(MarkAttendance.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so touches outside do not close it; the back key is handled by the key
        // listener below.
        dialog1.setCancelable(false);
        dialog1.setContentView(R.layout.custom_logout);

        TextView textinput = dialog1.findViewById(R.id.textinput);
        textinput.setText("Do You Really Want To Cancel Mark Attendance ?");

        yesButton = dialog1.findViewById(R.id.yesButton);
        noButton = dialog1.findViewById(R.id.noButton);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
                LogUtil.logText(getApplicationContext(), "Cancel Attendance from mark attendance");
                // Finishing here closes the screen without uploading.
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        dialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Dismisses on the back key but returns false, so the event is not marked as
                // consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog1.dismiss();
                }
                return false;
            }
        });
        dialog1.show();
    }

    // Deletes the newest image file listed in the external media store if it is the attendance photo.
    private void DeletePicTaken() {
        String[] proj = {MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA};
        // Rows are sorted by _ID descending, so moveToFirst lands on the most recently added
        // image. managedQuery ties the cursor's lifetime to this activity.
        Cursor imageCursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, null, null,
                MediaStore.Images.ImageColumns._ID + " DESC");

        if (imageCursor.moveToFirst())
        {
            String fullPath = imageCursor.getString(imageCursor
                    .getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            File file = new File(fullPath);
            // The file is deleted only when the newest media entry is exactly the photo path
            // passed in the intent; otherwise nothing is removed.
            if (file.getAbsolutePath().equals(new File(getIntent().getStringExtra("photouri")).getAbsolutePath())) {
                boolean deleted = file.delete();
            }

        }
    }

    private void uploadAttendance() {

        userId = PreferenceUtil.getInstance(this).getUSERID();

        // The stored date is day-first. It is joined with fullTime and parsed here, then formatted
        // with the month-first pattern below. For example, day 05 and month 03 with "09:15:00"
        // become "03/05/yyyy 09:15:00".
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.getDefault());

        Date date2 = null;
        try {
            date2 = inputFormat.parse(date+" "+fullTime);
            inputFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure hides the progress bar and stops before any request is built.
            pbProcessing.setVisibility(View.GONE);
            DialogUtil.showDialogOK("Alert", " Unable to Mark Attendance, please try again", MarkAttendance.this);
            return;
        }
        String data = inputFormat.format(date2);

        // The formatted pattern has exactly one space, so splitting gives the date part at index 0
        // and the time part at index 1.
        strDate = data.split(" ")[0];
        strTime = data.split(" ")[1];

        RequestParams params = new RequestParams();
        // Fixed method code 57 for this request; ViewAttendance sends 58 for its listing request.
        params.put("method", "57");
        params.put("Userid", userId);

        params.put("Date", strDate);
        params.put("Time", strTime);
        params.put("Lat", latitude);
        params.put("Lng", longitude);


        // encodeImg is non-null here because the submit handler returns early while it is null.
        params.put("photo", encodeImg);

        AsyncHttpClient client = new AsyncHttpClient();
        // Allows 50 s each for connecting and for the response, and at most one retry with a 5000
        // ms pause before it.
        client.setConnectTimeout(50000);
        client.setTimeout(50000);
        client.setMaxRetriesAndTimeout(1,5000);
        client.addHeader("Accept-Encoding","gzip");
        pbProcessing.setVisibility(View.VISIBLE);
        client.post(this, "https://attendance.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                pbProcessing.setVisibility(View.GONE);
                try {
                    String str = new String(responseBody, "UTF-8");
                    LogUtil.logText(context, str);

                    // The body must be an object whose "Data" array has a first object with
                    // "Status" and "Response" (plus "AID" on success). A missing key or empty
                    // array throws and falls into the catch below.
                    JSONObject jsonObject = new JSONObject(str);
                    JSONArray jsonArray = jsonObject.getJSONArray("Data");
                    JSONObject finalObject = (JSONObject) jsonArray.get(0);

                    String successStatus = finalObject.getString("Status");

                    // Status "1", compared ignoring case, is the only value treated as success;
                    // any other value shows the server's Response text in an alert.
                    if (successStatus.equalsIgnoreCase("1")) {

                        DeletePicTaken();

                        aid = finalObject.getString("AID");
                        try {
                            File fdelete = new File(realPath);
                            if (fdelete.exists()) {
                                fdelete.delete();
                            }
                        }catch (Throwable exception){
                            exception.printStackTrace();
                        }
                        try {
                            DialogUtil.showToast(finalObject.getString("Response"), MarkAttendance.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The activity finishes after starting ViewAttendance, so back from that
                        // screen does not return to this photo.
                        Intent intent = new Intent(context, ViewAttendance.class);
                        startActivity(intent);
                        finish();
                    } else {
                        DialogUtil.showDialogOK("Alert!", finalObject.getString("Response"), MarkAttendance.this);
                    }
                    // Runs for both branches, so the server's Response text is logged whether or
                    // not the status was "1".
                    LogUtil.logText(MarkAttendance.this, finalObject.getString("Response"));
                } catch (Exception e) {
                    LogUtil.logText(MarkAttendance.this, e.getMessage() );
                    e.printStackTrace();
                    // Skips the alert once finish() has run, for example when an exception is
                    // thrown after the success branch.
                    if (!MarkAttendance.this.isFinishing()) {
                        DialogUtil.showDialogOK("Alert", " Unable to Mark Attendance, please try again", MarkAttendance.this);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtil.logText(MarkAttendance.this, error.getMessage() );
                // The progress bar is hidden on every failure; the alert is skipped only when the
                // activity is already finishing.
                pbProcessing.setVisibility(View.GONE);
                if (!MarkAttendance.this.isFinishing()) {
                    DialogUtil.showDialogOK("Alert", " Unable to Mark Attendance, please try again", MarkAttendance.this);
                }
            }
        });
    }
}
