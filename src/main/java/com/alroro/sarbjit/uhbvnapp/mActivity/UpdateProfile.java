/*
 * Collects a user's profile details and two camera photos, checks them, and posts everything to a
 * server endpoint. Tapping either image view sets the isUser flag and starts a capture with
 * request code 101. onActivityResult reads that flag to decide which file to compress, scale and
 * JPEG-encode, then stores the Base64 text in userString or aadharString and shows a preview. The
 * submit button checks connectivity first, then validate, and only then submitData sends all
 * fields and both strings as form parameters. The server reply is read from a "Data" array whose
 * first object carries Status and Response.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;
import com.alroro.sarbjit.uhbvnapp.util.FileCompressor;
import com.alroro.sarbjit.uhbvnapp.util.ImageUtil;
import com.alroro.sarbjit.uhbvnapp.util.ScalingUtilities;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity {

    TextView doneImgVw;
    ImageView userImgVw, aadharImgVw;
    EditText name_edtVw, father_edtVw, dobEdtVw, bankEdtVw, ifscEdtVw, uNoEdtVw, aadharEdtVw;
    Context context;
    FileCompressor mCompressor;
    /**
     * Files returned by ImageUtil.captureImage, later replaced by the compressed file in
     * onActivityResult; validate counts a photo as captured only when its file is non-null and its
     * encoded string is non-empty.
     */
    File userUri, aadharUri;
    /**
     * Both captures share request code 101, so this flag is the only thing onActivityResult uses
     * to tell them apart. It is read when the result arrives, so the view tapped last decides
     * where the photo goes.
     */
    boolean isUser = false;
    /**
     * Base64 JPEG text of each photo, empty until a capture is encoded, and sent as is by
     * submitData.
     */
    String userString = "", aadharString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        doneImgVw = (TextView) findViewById(R.id.validate_btnSubmit);
        userImgVw = (ImageView) findViewById(R.id.userImgVw);
        aadharImgVw = (ImageView) findViewById(R.id.aadharImgVw);
        name_edtVw = (EditText) findViewById(R.id.name_edtVw);
        father_edtVw = (EditText) findViewById(R.id.father_edtVw);
        dobEdtVw = (EditText) findViewById(R.id.dobEdtVw);
        bankEdtVw = (EditText) findViewById(R.id.bankEdtVw);
        ifscEdtVw = (EditText) findViewById(R.id.ifscEdtVw);
        uNoEdtVw = (EditText) findViewById(R.id.uNoEdtVw);
        aadharEdtVw = (EditText) findViewById(R.id.aadharEdtVw);

        context = this;
        mCompressor = new FileCompressor(this);
        dobEdtVw.setFocusable(false);
        dobEdtVw.setFocusableInTouchMode(true);
        // With no key listener the field takes no typed input, so its text comes only from the
        // date picker set up below.
        dobEdtVw.setKeyListener(null);
        dobEdtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog(dobEdtVw);
            }
        });
        userImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUser = true;
                // captureImage returns the file the camera will write into; the photo itself is
                // handled later in onActivityResult under code 101.
                userUri = ImageUtil.captureImage(UpdateProfile.this, 101);
            }
        });
        aadharImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUser = false;
                aadharUri = ImageUtil.captureImage(UpdateProfile.this, 101);
            }
        });
        doneImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before validation, so with no network the form's field
                // errors are not shown at all.
                if (CheckInternetUtil.isConnected(context)) {
                    if (validate())
                        submitData();
                } else DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
            }
        });
    }

    /**
     * Sends every field with method "29" and the stored user id; photo and adhaarphoto carry the
     * Base64 strings. The progress dialog cannot be cancelled, so both callbacks must dismiss it.
     */
    private void submitData() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        final RequestParams params = new RequestParams();
        params.put("method", "29");
        params.put("userid", PreferenceUtil.getInstance(context).getUserId());
        params.put("name", name_edtVw.getText().toString());
        params.put("fathername", father_edtVw.getText().toString());
        params.put("dob", dobEdtVw.getText().toString());
        params.put("adhaarno", aadharEdtVw.getText().toString());
        params.put("bankacno", bankEdtVw.getText().toString());
        params.put("ifsccode", ifscEdtVw.getText().toString());
        params.put("uanno", uNoEdtVw.getText().toString());
        params.put("photo", userString);
        params.put("adhaarphoto", aadharString);
        Constants.getClient().post(context, "https://rms.example/mobilelistener.aspx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dialog.dismiss();
                try {
                    // The body is expected to be JSON like
                    // {"Data":[{"Status":"1","Response":"..."}]}. Only the first array entry is
                    // read. Any parse failure, including an empty Data array, lands in the catch
                    // and shows the generic message.
                    String str = new String(responseBody, "UTF-8");
                    JSONArray array = new JSONObject(str).getJSONArray("Data");
                    JSONObject object = array.getJSONObject(0);
                    if (object.getString("Status").equalsIgnoreCase("1")) {
                        // On Status "1" the logged-in flag is saved and the server's Response text
                        // is shown. The Activity cast holds because context was set to this
                        // activity in onCreate.
                        PreferenceUtil.getInstance(context).setLoggedIn(true);
                        DialogUtil.showDialog(object.getString("Response"), (Activity) context);
                    } else
                        DialogUtil.showDialogOK("Alert!", object.getString("Response"), context);
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtil.showDialogOK("Alert!", "Unable to update profile. Please try again.", context);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                DialogUtil.showDialogOK("Alert!", "Unable to update profile. Please try again.", context);
            }
        });
    }

    /**
     * Returns true only when both photos exist and every field check passes. The first failing
     * field gets an error and focus and the method returns, so at most one error shows at a time.
     * The user photo is checked before any field, and the Aadhar photo only after all fields pass,
     * each with a toast.
     */
    private boolean validate() {
        if ((userUri != null && !userString.equalsIgnoreCase(""))) {
            if (name_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                name_edtVw.setError("Please Enter Your Name");
                name_edtVw.requestFocus();
                return false;
            }
            if (father_edtVw.getText().toString().trim().equalsIgnoreCase("")) {
                father_edtVw.setError("Please Enter Your Father Name");
                father_edtVw.requestFocus();
                return false;
            }
            if (dobEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                dobEdtVw.setError("Please Enter Your DOB");
                dobEdtVw.requestFocus();
                return false;
            }
            if (aadharEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                aadharEdtVw.setError("Please Enter Your Aadhar No");
                aadharEdtVw.requestFocus();
                return false;
            }
            // Length is taken on the untrimmed text: "123456789012" passes, while 11 or 13
            // characters fail.
            if (aadharEdtVw.getText().toString().length() != 12) {
                aadharEdtVw.setError("Please Enter Valid Aadhar No");
                aadharEdtVw.requestFocus();
                return false;
            }
            if (bankEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                bankEdtVw.setError("Please Enter Your Bank Account No");
                bankEdtVw.requestFocus();
                return false;
            }
            // Accepts 8 to 16 characters inclusive: "12345678" passes, "1234567" and a
            // 17-character entry fail.
            if (bankEdtVw.getText().toString().length() < 8 || bankEdtVw.getText().length() > 16) {
                bankEdtVw.setError("Please Enter Valid Account No");
                bankEdtVw.requestFocus();
                return false;
            }
            if (ifscEdtVw.getText().toString().trim().equalsIgnoreCase("")) {
                ifscEdtVw.setError("Please Enter Bank IFSC Code");
                ifscEdtVw.requestFocus();
                return false;
            }
            // Only the character count is tested here: any 11 characters pass.
            if (ifscEdtVw.getText().length() != 11) {
                ifscEdtVw.setError("Please Enter Valid Bank IFSC Code");
                ifscEdtVw.requestFocus();
                return false;
            }
            // UAN is optional: an empty field skips the check, otherwise it must be exactly 12
            // characters.
            if (uNoEdtVw.getText().toString().length() != 0) {
                if (uNoEdtVw.getText().toString().length() != 12) {
                    uNoEdtVw.setError("Please Enter Valid UAN No");
                    uNoEdtVw.requestFocus();
                    return false;
                }
            }
            // The string is set only after a successful encode, so a capture whose encode threw
            // leaves the earlier value, empty or not, in place.
            if (aadharUri != null && !aadharString.equalsIgnoreCase("")) {
                return true;
            } else {
                DialogUtil.showToast("Please Capture Aadhar Imaage", context);
                return false;
            }
        } else {
            DialogUtil.showToast("Please Capture User Image", context);
            return false;
        }
    }

    /**
     * Matches exactly four ASCII letters followed by seven digits: "ABCD1234567" matches,
     * "ABC12345678" does not.
     */
    public boolean isFirstnameValid(String str) {
        Pattern p = Pattern.compile("^[A-Za-z]{4}\\d{7}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * Opens on today's date and writes the chosen date as month/day/year with no zero padding. The
     * picker's month is zero-based, hence the +1, so 5 March 2001 becomes "3/5/2001".
     */
    void datePickerDialog(final EditText editText) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                editText.setText((month + 1) + "/" + dayOfMonth + "/" + year);
            }
        }, year, month, day);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    if (isUser) {
                        try {
                            // The compressed file replaces the field so validate and later reads
                            // see the new file.
                            userUri = mCompressor.compressToFile(userUri);
                            String filePath = userUri.getPath();
                            FileInputStream fisph = null;
                            try {
                                fisph = new FileInputStream(filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fisph);
                            if (fisph != null) fisph.close();
                            bitmap = ScalingUtilities.createScaledBitmap(bitmap, 100, 100, ScalingUtilities.ScalingLogic.FIT);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            byte[] bytes = bos.toByteArray();
                            // Base64.DEFAULT wraps lines with newlines; this text is sent
                            // unchanged as the photo parameter.
                            userString = Base64.encodeToString(bytes, Base64.DEFAULT);
                            userImgVw.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            aadharUri = mCompressor.compressToFile(aadharUri);
                            String filePath = aadharUri.getPath();
                            FileInputStream fisph = null;
                            try {
                                fisph = new FileInputStream(filePath);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            Bitmap bitmap = BitmapFactory.decodeStream(fisph);
                            if (fisph != null) fisph.close();
                            // The Aadhar image is kept at twice the user photo's bound, 200
                            // against 100 pixels per side.
                            bitmap = ScalingUtilities.createScaledBitmap(bitmap, 200, 200, ScalingUtilities.ScalingLogic.FIT);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            byte[] bytes = bos.toByteArray();
                            aadharString = Base64.encodeToString(bytes, Base64.DEFAULT);
                            aadharImgVw.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    DialogUtil.showToast("Image Capture Cancelled", context);
                }
                break;
        }
    }
}
