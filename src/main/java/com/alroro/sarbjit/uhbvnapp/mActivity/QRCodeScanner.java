/*
 * Scans a code with the camera, asks the user to confirm the decoded text, then looks up the
 * consumer and opens DistributeBillActivity with the matched details. When the device is online
 * the lookup is an HTTP listener call; when offline it reads the local database. QrScanner builds
 * the scanner view during onCreate, and that view becomes the whole content view. onPause and
 * onResume stop and restart its camera, using the cameraPaused flag. Scanning does not continue by
 * itself after a result: a dialog button, a failed lookup or the offline not-found path restarts
 * the camera or preview. Back navigation returns to MainActivity and closes this screen.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mHelper.LocaleHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.DistributionModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.alroro.sarbjit.uhbvnapp.util.CheckInternetUtil;

import cz.msebera.android.httpclient.Header;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QRCodeScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler{

    /**
     * Created in QrScanner. Every lifecycle and dialog callback below dereferences it, so it must
     * exist before onPause can run.
     */
    private ZXingScannerView mScannerView;
    /**
     * Local database that searchOffline uses to map a scanned code to a consumer record.
     */
    DatabaseHandler handler;
    /**
     * Set in onPause so that onResume restarts the camera only after a real pause. It stays false
     * on the first resume after onCreate, because QrScanner has already started the camera then.
     */
    private boolean cameraPaused;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // This layout is replaced at once, because QrScanner sets the scanner view as the content
        // view.
        setContentView(R.layout.activity_qrcode_scanner);
        QrScanner(mScannerView);
    }

    /**
     * The view argument is not read. The method creates a fresh scanner, makes it the content view
     * and opens the database handler. It registers this activity as the result handler before the
     * camera starts.
     */
    public void QrScanner(View view) {
        mScannerView = new ZXingScannerView(this);     // Programmatically initialize the scanner view
            setContentView(mScannerView);                // Set the scanner view as the content view
            handler = new DatabaseHandler(QRCodeScanner.this);
            mScannerView.setResultHandler(this);         // Register ourselves as a handler for scan results.
            mScannerView.startCamera();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through LocaleHelper.onAttach before the activity uses it, so
        // this screen's resources come from whatever context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onPause() {
        super.onPause();

        mScannerView.stopCamera();           // Stop camera on pause
        cameraPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPaused) {
            cameraPaused = false;
            mScannerView.startCamera();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Logs the decoded text and the barcode format at error level under the tag "handler".
        Log.e("handler", rawResult.getText());
        Log.e("handler", rawResult.getBarcodeFormat().toString());
        // The dialog cannot be cancelled, so the user must choose a button. OK looks up the
        // scanned text, and Cancel restarts the camera so another code can be read.
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setTitle("Scan Result");
        builder.setMessage(rawResult.getText());
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Connectivity picks the lookup source: the network when connected, the local
                // database otherwise. Both receive the raw decoded text, not the encoded form.
                if(CheckInternetUtil.isConnected(QRCodeScanner.this)){
                    searchOnAccountNo(rawResult.getText());
                }else{
                    searchOffline(rawResult.getText());
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mScannerView.startCamera();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * A record whose account number is non-null counts as found, and six of its fields are copied
     * into a DistributionModel for the next screen. This relies on getConsumerData returning an
     * object even when nothing matches.
     */
    private void searchOffline(String text) {
        DistributionModel distributionModel = new DistributionModel();
        ReadingConsumerModel consumerModel = handler.getConsumerData(text);
        if(consumerModel.getAccountNo()!=null){
            distributionModel.setAccountNo(consumerModel.getAccountNo());
            distributionModel.setContractNo(consumerModel.getContractNo());
            distributionModel.setAddress(consumerModel.getAddress());
            distributionModel.setConsumerName(consumerModel.getConsumerName());
            distributionModel.setInputID(consumerModel.getInputID());
            distributionModel.setMeterNo(consumerModel.getMeterNo());
            SendDataToNextActivity(distributionModel);
        }else{
            // The message is in English only when the stored language is "en"; any other language
            // gets the alternative message below.
            if(LocaleHelper.getLanguage(QRCodeScanner.this).equalsIgnoreCase("en")){
                DialogUtil.showDialogOK("Alert!","Account No not Found. Please cross check it.",QRCodeScanner.this);
            }else{
                DialogUtil.showDialogOK("चेतावनी!","खाता नहीं मिला कृपया इसे चेक करें।",QRCodeScanner.this);
            }
            // Resumes the preview with this activity still as handler, so the user can scan
            // another code after dismissing the warning.
            mScannerView.resumeCameraPreview(QRCodeScanner.this);
        }
    }

    /**
     * finish() marks this screen as finishing, but startActivity still launches
     * DistributeBillActivity. The model travels under the extra "consumerdata", so
     * DistributionModel must be Serializable or Parcelable for putExtra to accept it.
     */
    private void SendDataToNextActivity(DistributionModel distributionModel) {
        finish();
        startActivity(new Intent(QRCodeScanner.this,DistributeBillActivity.class)
                .putExtra("consumerdata",distributionModel));
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then sends a method=7 query with the
     * stored user id. Example: "12345678901" (11 characters) fills accountno, while "1234567"
     * fills contractno. The length is measured on the raw text, not the encoded form.
     */
    private void searchOnAccountNo(final String result) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        String UrlToHit= "";
        // URL-encoding keeps spaces or '&' in scanned text from breaking the query string. For
        // example, "A B&C" becomes "A+B%26C".
        String encodedResult = encodeParam(result);
        // 11-character codes are account numbers, anything else is a contract number
        if(result.length()==11)
            UrlToHit = "https://records.example/mobilelistener.aspx?method=7&userid="+PreferenceUtil.getInstance(QRCodeScanner.this).getUserId()+"&accountno="+encodedResult+"&contractno=&meterno=&mobileno=&name=&locationcode=&binderno=";
        else
            UrlToHit = "https://records.example/mobilelistener.aspx?method=7&userid="+PreferenceUtil.getInstance(QRCodeScanner.this).getUserId()+"&accountno=&contractno="+encodedResult+"&meterno=&mobileno=&name=&locationcode=&binderno=";

        // The request is asynchronous, so this method returns at once and the outcome is handled
        // in the callbacks below.
        Constants.getClient().get(QRCodeScanner.this, UrlToHit, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog is dismissed first, so it closes whatever the parsing below does.
                dialog.dismiss();
                try {
                    String response=new String(responseBody,"UTF-8");
                    JSONObject jsonObject=new JSONObject(response);
                    // The response must be an object holding a "Data" array. Malformed JSON or a
                    // missing key throws into the catch below, which restarts the camera and asks
                    // the user to retry.
                    JSONArray jsonArray=jsonObject.getJSONArray("Data");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // A Status of "1" opens the next screen with this entry's fields. Any
                        // other status shows the entry's Response text, and the break stops the
                        // loop at the first such entry.
                        if(jsonObject1.getString("Status").equalsIgnoreCase("1")){
                            DistributionModel distributionModel = new DistributionModel();
                            distributionModel.setAccountNo(jsonObject1.getString("AccountNo"));
                            distributionModel.setContractNo(jsonObject1.getString("ContractNo"));
                            distributionModel.setConsumerName(jsonObject1.getString("ConsumerName"));
                            distributionModel.setAddress(jsonObject1.getString("Address"));
                            distributionModel.setInputID(jsonObject1.getString("InputID"));
                            distributionModel.setMeterNo(jsonObject1.getString("MeterNo"));
                            SendDataToNextActivity(distributionModel);
                        }else{
                            AlertDialog.Builder builder =  new AlertDialog.Builder(QRCodeScanner.this);
                            builder.setTitle("Alert!");
                            builder.setMessage(jsonObject1.getString("Response"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Restarting the camera after the server rejects the code lets
                                    // the user scan again straight away.
                                    mScannerView.startCamera();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mScannerView.startCamera();
                    DialogUtil.showToast("Please Try Again", QRCodeScanner.this);
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On an HTTP error or a network failure, the dialog closes, the camera restarts
                // and a retry toast appears.
                dialog.dismiss();
                mScannerView.startCamera();
                DialogUtil.showToast("Please Try Again", QRCodeScanner.this);
            }
        });
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the checked exception is rethrown as
     * an unchecked one.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and then closes this screen, instead of returning to
        // whichever screen launched the scanner.
        startActivity(new Intent(QRCodeScanner.this,MainActivity.class));
        finish();
    }
}
