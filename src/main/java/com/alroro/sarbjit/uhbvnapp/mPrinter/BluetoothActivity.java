/*
 * Drives one bill print over a Bluetooth printer: make sure Bluetooth is on, let the user pick a
 * printer, connect, send a formatted receipt built from the ViewBill passed in the "data" extra,
 * then leave for the next screen. Control moves through Android callbacks in a fixed order.
 * onStart asks for Bluetooth to be enabled (request 2), the device list returns an address
 * (request 1), and the printer library then calls onDeviceConnected or one of the failure
 * callbacks. The status text doubles as shared state, because the failure callbacks act only while
 * it reads "Connecting". Back and key presses are swallowed, so the success dialog or a finish()
 * call are the only ways out.
 */
package com.alroro.sarbjit.uhbvnapp.mPrinter;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavel.android.bluetoothprinter.BluetoothPrinter;
import com.dorlavel.android.bluetoothprinter.BluetoothPrinterCommand;
import com.dorlavel.android.bluetoothprinter.BluetoothPrinterConstants;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.DuplicateBill;
import com.alroro.sarbjit.uhbvnapp.mGenerateBill.GSearchActivity;
import com.alroro.sarbjit.uhbvnapp.mHelper.DialogUtil;
import com.alroro.sarbjit.uhbvnapp.mModel.ViewBill;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

/**
 * Registers itself as the printer's connection listener, so every connect, disconnect and failure
 * event for this print job arrives in the callback methods below.
 */
public class BluetoothActivity extends AppCompatActivity implements
        BluetoothPrinter.BluetoothConnectionListener {


    /**
     * Holds this activity once onCreate runs; used as the Context for intents, toasts and dialogs,
     * including inside anonymous listeners.
     */
    public Activity context;
    /**
     * Set to null once stopped in showAlert, so the null checks in onDestroy and onDeviceConnected
     * skip a second stop or a print on a released printer.
     */
    private BluetoothPrinter bluetoothPrinter = null;
    /**
     * Builds the printer byte sequences (font selection, line feed) that are passed to
     * sendDataToPrinter.
     */
    private BluetoothPrinterCommand commands;

    /**
     * Its text is also read as state: onDeviceDisconnected and onDeviceConnectionFailed only react
     * while it contains "Connecting".
     */
    TextView txtStatus;
    ProgressBar progress;
    /**
     * The bill to print, read from the "data" extra in onCreate and read field by field only in
     * onDeviceConnected.
     */
    private ViewBill viewBill;

    /**
     * Shows a non-cancelable dialog whose OK button is the normal exit after printing: it releases
     * the printer, finishes the given activity, and opens the next screen based on the "flow"
     * extra.
     */
    public void showAlert(String title, String message, final Activity activity) {

        android.app.AlertDialog alert;

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);// create alert dialog

        alert = builder.create();
        alert.setTitle(title);//set title
        alert.setMessage(message);//set message
        alert.setIcon(R.drawable.ic_warning);
        alert.setCancelable(false);
        alert.setButton("OK", new DialogInterface.OnClickListener() {//set button
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (bluetoothPrinter != null) {
                    bluetoothPrinter.stop();
                }
                // Nulling after stop means onDestroy, which runs after finish(), finds no printer
                // and does not stop it again.
                bluetoothPrinter = null;

                activity.finish();
                // "duplicate" (any case) returns to DuplicateBill; any other value goes to
                // GSearchActivity.
                if (getIntent().getStringExtra("flow").equalsIgnoreCase("duplicate")) {
                    activity.startActivity(new Intent(context, DuplicateBill.class));
                } else {
                    activity.startActivity(new Intent(activity, GSearchActivity.class));//start new activity
                }
            }
        });
        alert.show();//show alert
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print);
        context = this;
        txtStatus = findViewById(R.id.txtStatus);
        progress = findViewById(R.id.progress);
        // Deserialized once here; the receipt text in onDeviceConnected is built entirely from
        // this object plus the stored user id.
        viewBill = (ViewBill) getIntent().getSerializableExtra("data");
        progress.setVisibility(View.VISIBLE);

        bluetoothPrinter = new BluetoothPrinter(context);

        // With no Bluetooth hardware the activity finishes and shows a toast.
        if (!bluetoothPrinter.isAvailable()) {
            Toast.makeText(context, "Bluetooth is Not Available", Toast.LENGTH_SHORT).show();
            finish();
        }

        commands = new BluetoothPrinterCommand();

        // If Bluetooth is already on, the device picker opens straight away; otherwise onStart
        // sends the enable request and the picker opens after its result.
        if (bluetoothPrinter.isBTOpen()) {
            txtStatus.setText("Pair Bluetooth Printer");
            Intent i = new Intent(context, DevicesActivity.class);
            startActivityForResult(i, BluetoothPrinterConstants.REQUEST_CONNECT_DEVICE);
        }

        // Registered last; the connection callbacks fire only after connect() in onActivityResult,
        // so they are not missed.
        bluetoothPrinter.setBluetoothConnectionListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onCreate and again on every restart, so each return to this screen with
        // Bluetooth off repeats the enable request.
        if (!bluetoothPrinter.isBTOpen()) {
            txtStatus.setText("Enable Bluetooth");
            Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBTIntent, BluetoothPrinterConstants.REQUEST_ENABLE_BT);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (bluetoothPrinter != null) {
            bluetoothPrinter.stop();
        }

        bluetoothPrinter = null;
    }


    // request code 1: device chosen from the list, 2: Bluetooth enable request
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BluetoothPrinterConstants.REQUEST_ENABLE_BT:
                // Enabling succeeded, so the flow moves on to choosing a printer; declining ends
                // the activity.
                if (resultCode == RESULT_OK) {
                    txtStatus.setText("Pair Bluetooth Printer");
                    Intent i = new Intent(context, DevicesActivity.class);
                    startActivityForResult(i, BluetoothPrinterConstants.REQUEST_CONNECT_DEVICE);
                } else {
                    finish();
                }
                break;

            case BluetoothPrinterConstants.REQUEST_CONNECT_DEVICE:
                if (resultCode == RESULT_OK) {
                    // This status string is what lets the disconnect and failure callbacks tell a
                    // failed connection attempt from a later drop.
                    txtStatus.setText("Connecting to Bluetooth Printer");
                    String address = data.getExtras()
                            .getString(DevicesActivity.EXTRA_DEVICE_ADDRESS);

                    // The chosen MAC address is resolved to a device and connect() is started; the
                    // outcome arrives later through the listener methods.
                    BluetoothDevice device = bluetoothPrinter.getDevByMac(address);
                    bluetoothPrinter.connect(device);

                } else {
                    finish();
                }
        }
    }

    @Override
    public void onDeviceConnected(String name, String address) {
        if (bluetoothPrinter != null) {
            txtStatus.setText("Printing In Progress");
            if (bluetoothPrinter != null) {
                String message = "";
                // The header line and the footer blocks are chosen by whether the division code
                // starts with "J".
                if (viewBill.getDivisionCode().startsWith("J")) {
                    message = message + "DAKSHIN HARYANA BIJLI VITRAN NIGAM\n";
                } else {
                    message = message + "UTTAR HARYANA BIJLI VITRAN NIGAM";
                }
                // These lines are exactly 32 characters with no newline, the same width as the
                // dashed separators, so each one fills a full printed line on its own.
                message = message + "        ELECTRICITY BILL        ";
                message = message + " BILL-CUM-DISCONNECTION NOTICE  ";
                message = message + "--------------------------------";
                message = message + "BILL DATE       : " + viewBill.getCurrentReadingDate() + "\n";
                message = message + "BILL NO         : " + viewBill.getBillNo() + "\n";
                message = message + "BILL MONTH      : " + viewBill.getBillMonth() + "\n";
                message = message + "METER READER ID : " + PreferenceUtil.getInstance(BluetoothActivity.this).getUserId() + "\n";
                message = message + "SUB DIV CODE    : " + viewBill.getDivisionCode() + "\n";
                message = message + "SUB DIV NAME    : " + viewBill.getDivisionName() + "\n";
                // Cycle/group and route sequence print as labels with empty values.
                message = message + "BILL CYCLE/GRP  : " + "\n";
                message = message + "ROUTE SEQ       : " + "\n";
                message = message + "--------------------------------";
                message = message + "ACCOUNT NO      : " + viewBill.getContractNo() + "\n";
                message = message + "OLD ACCOUNT NO  : " + viewBill.getOldAccountNo() + "\n";
                message = message + "KNO             : " + viewBill.getAccountNo() + "\n";
                // Names longer than 14 characters are split so the 18-character label plus 14
                // characters fill one 32-character line. For a 20-character name, characters 0–13
                // follow the label, and 14–19 go on a line indented by 18 spaces to align under
                // the value.
                String name1 = viewBill.getConsumerName().trim();
                if (name1.length() > 14) {
                    String name3 = name1.substring(0, 14);
                    String name4 = name1.substring(14);
                    message = message + "NAME            : " + name3;
                    message = message + "                  " + name4 + "\n";
                } else {
                    message = message + "NAME            : " + viewBill.getConsumerName() + "\n";
                }

                // The five address parts are each trimmed and joined with single spaces, so an
                // empty part still leaves an extra space in the joined text.
                String ads = viewBill.getAddress1().trim()
                        + " " + viewBill.getAddress2().trim()
                        + " " + viewBill.getAddress3().trim()
                        + " " + viewBill.getAddress4().trim()
                        + " " + viewBill.getAddress5().trim();

                // the address is wrapped over lines of 14 characters
                if (ads.length() > 14) {
                    // Example with a 35-character address: characters 0–13 go on the label line,
                    // 14–27 on the second line, and 28–34 on a third line; the first is padded to
                    // 14 characters, the others trimmed and indented 18 spaces.
                    String addressLine1 = ads.substring(0, 14);
                    message = message + "ADDRESS         : " + String.format("%-14s", addressLine1.trim());
                    if (ads.length() > 28) {
                        String addressLine2 = ads.substring(14, 28);
                        message = message + "                  " + addressLine2.trim() + "\n";

                        if (ads.length() > 42) {
                            for (int i = 28; i < ads.length(); i += 14) {
                                String addressLine3 = ads.substring(i, Math.min(i + 14, ads.length()));
                                message = message + "                  " + addressLine3.trim() + "\n";
                            }
                        } else {
                            String addressLine3 = ads.substring(28);
                            message = message + "                  " + addressLine3.trim() + "\n";
                        }
                    } else {
                        // A 15–28 character address needs only the second piece, taken from index
                        // 14 to the end.
                        String addressLine2 = ads.substring(14);
                        message = message + "                  " + addressLine2.trim() + "\n";
                    }
                } else {
                    // Addresses of 14 characters or fewer fit after the label on one line.
                    message = message + "ADDRESS         : " + ads.trim() + "\n";
                }
                message = message + "CITY            : " + viewBill.getCity() + "\n";
                message = message + "PIN             : " + viewBill.getPincode() + "\n";
                message = message + "EMAIL           : " + viewBill.getEmailID() + "\n";
                message = message + "MOBILE          : " + viewBill.getMobileNo() + "\n";
                message = message + "--------------------------------";
                message = message + "TARIFF CATEGORY : " + viewBill.getTariffCode() + "\n";
                message = message + "LOCATION TYPE   : " + viewBill.getLocationType() + "\n";
                message = message + "SUPPLY VOLTAGE  : " + viewBill.getSupplyVoltage() + "\n";
                message = message + "SANCTIONED LOAD : " + viewBill.getSanctionedLoad() + "\n";
                message = message + "MMC             : " + viewBill.getCurrentMMC() + "\n";
                message = message + "METER SERIAL NO : " + viewBill.getMeterNo() + "\n";
                message = message + "METER TYPE      : " + viewBill.getMeterType() + "\n";
                message = message + "METER MAKE      : " + viewBill.getMeterMake() + "\n";
                message = message + "METER SECURITY  : " + viewBill.getMeterSecurity() + "\n";
                message = message + "SECURITY AMOUNT : " + viewBill.getConsumptionSecurity() + "\n";
                message = message + "--------------------------------";
                message = message + "           READINGS             ";
                message = message + "--------------------------------";
                // A "PROV" billing basis prints the previous reading date; any other basis prints
                // the previous OK reading date.
                if (viewBill.getCurrentBillBasis().equalsIgnoreCase("PROV")) {

                    message = message + "PREVIOUS DATE   : " + viewBill.getPreviousReadingDate() + "\n";
                } else {
                    message = message + "PREVIOUS DATE   : " + viewBill.getPreviousOKReadingDate() + "\n";
                }

                message = message + "PRESENT DATE    : " + viewBill.getCurrentReadingDate() + "\n";
                message = message + "PREVIOUS KWH    : " + viewBill.getPreviousOkReadingKWH() + "\n";
                message = message + "PRESENT KWH     : " + viewBill.getCurrentReadingKWH() + "\n";
                message = message + "CONS. UNIT KWH  : " + viewBill.getTotalConsumptionKWH() + "\n";
                message = message + "PREVIOUS KVAH   : " + viewBill.getPreviousOkReadingKVAH() + "\n";
                message = message + "PRESENT  KVAH   : " + viewBill.getCurrentReadingKVAH() + "\n";
                message = message + "CONS. UNIT KVAH : " + viewBill.getTotalConsumptionKVAH() + "\n";

                message = message + "PREV. MTR STATUS: " + viewBill.getPreviousMeterStatus() + "\n";
                message = message + "PRES. MTR STATUS: " + viewBill.getCurrentMeterStatus() + "\n";
                message = message + "READ REMARKS    : " + viewBill.getCurrentReadRemarks() + "\n";
                message = message + "BILLED UNITS    : " + viewBill.getTotalConsumption() + "\n";
                // The PR variant of old-meter units is printed only when both meter-changed flags
                // are "Y"; otherwise the plain old-meter units are shown.
                if (viewBill.getIsMeterChanged().equalsIgnoreCase("Y")
                        && viewBill.getIsMeterChangedonPR().equalsIgnoreCase("Y")) {
                    message = message + "OLD METER UNITS : " + viewBill.getOldMeterPRUnitsKWH() + "\n";
                } else
                    message = message + "OLD METER UNITS : " + viewBill.getOldMeterUnitsKWH() + "\n";

                message = message + "MDI             : " + viewBill.getMaximumDemand() + "\n";

                message = message + "BILL STATUS     : " + viewBill.getCurrentBillBasis() + "\n";
                message = message + "BILLING DAYS    : " + viewBill.getBillPeriod() + "\n";
                message = message + "MF              : " + viewBill.getMultiplyingFactor() + "\n";
                message = message + "--------------------------------";
                message = message + "            CHARGES             ";
                message = message + "--------------------------------";
                message = message + "FIXED CHARGES   : " + viewBill.getCurrentFC() + "\n";
                message = message + "ENERGY CHARGES  : " + viewBill.getCurrentEC() + "\n";
                message = message + "REC. MMC/FC     : " + viewBill.getReconnectedMMC() + "\n";
                message = message + "AMT TO COVER MMC: " + viewBill.getCurrentMMC() + "\n";
                message = message + "FSA             : " + viewBill.getCurrentFSA() + "\n";
                message = message + "EX. LOAD CHARGE : " + viewBill.getExcessLoadSurcharge() + "\n";
                message = message + "CAP. SURCHARGE  : " + viewBill.getCapacitorSurcharge() + "\n";
                message = message + "METER SRV CHARGE: " + viewBill.getMeterServiceCharge() + "\n";
                message = message + "LINE SRV CHARGE : " + viewBill.getCurrentServiceRent() + "\n";
                message = message + "SOLAR REBATE    : " + viewBill.getCurrentSR() + "\n";
                message = message + "WOMEN REBATE    : " + viewBill.getWomenRebate() + "\n";
                message = message + "GOVT. SUBSIDY   : " + viewBill.getCurrentSubsidy() + "\n";
                message = message + "ELECTRICITY DUTY: " + viewBill.getCurrentED() + "\n";
                message = message + "MUNICIPAL TAX   : " + viewBill.getCurrentMTax() + "\n";
                message = message + "CURRENT BILL    : " + viewBill.getCurrentBill() + "\n";
                message = message + "ARREARS         : " + viewBill.getArrearAmount() + "\n";
                message = message + "NET SUNDRY      : " + viewBill.getSundryAmount() + "\n";
                message = message + "PROV. ADJUSTMENT: " + viewBill.getProvisionalAmount() + "\n";
                message = message + "OTHER CHARGES   : " + viewBill.getOtherCharges() + "\n";
                message = message + "EXCESS CREDIT   : " + viewBill.getExcessCredit() + "\n";
                message = message + "CURRENT LPS     : " + viewBill.getProvisionalCurrentLPS() + "\n";
                message = message + "NET AMOUNT      : " + viewBill.getNetAmount() + "\n";

                message = message + "SURCHARGE       : " + viewBill.getCurrentLPS() + "\n";
                message = message + "GROSS AMOUNT    : " + viewBill.getGrossAmount() + "\n";
                message = message + "DUE DATE        : " + viewBill.getDueDate() + "\n";
                message = message + "--------------------------------";

                if (viewBill.getDivisionCode().startsWith("J")) {
                    message = message + "THE BILL WILL BE AVAILABLE FOR ONLINE PAYMENT AFTER" +
                            " TWO WORKING DAYS AT www.dhbvn.org.in/web/portal/home\n";
                } else {
                    message = message + "THE BILL WILL BE AVAILABLE FOR ONLINE PAYMENT AFTER" +
                            " TWO WORKING DAYS AT www.uhbvn.org.in\n";
                }
                message = message + "THIS IS A PROVISIONAL BILL." +
                        " FINAL BILL WILL BE ISSUED FROM CC&B." +
                        " ARREARS IF ANY WILL BE ADJUSTED IN YOUR NEXT BILL.\n";
                if (viewBill.getDivisionCode().startsWith("J")) {
                    message = message + "CHEQUE/DD TO BE DRAWN IN FAVOUR OF : DHBVN \n";
                    message = message + "CUSTOMER CARE TOLL FREE NO.: 18001804334, 1912";
                } else {
                    message = message + "CHEQUE/DD TO BE DRAWN IN FAVOUR OF : UHBVN \n";
                    message = message + "CUSTOMER CARE TOLL FREE NO.: 18001801550, 1912";
                }
                message = message + "\n";

                // Writes only the receipt length to standard output, not its content.
                System.out.println("message = " + message.length());
                // The whole receipt goes to the printer in one printDataWithFont call with font
                // byte 50, followed by a separate single line feed.
                bluetoothPrinter.sendDataToPrinter(commands.printDataWithFont(BluetoothPrinterConstants.FONT2,
                        message));
                bluetoothPrinter.sendDataToPrinter(commands.printSingleLineFeed());
                // Completion is reported after a fixed 4000 ms; the code does not wait for any
                // acknowledgement from the printer before showing the success dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progress.setVisibility(View.GONE);
                        txtStatus.setText("Printing Completed.");
                        showAlert("Success", "Printing Completed.", context);
                    }
                }, 4000);
            }

        }
    }

    @Override
    public void onDeviceDisconnected() {
        // Acts only while a connection attempt is pending; after onDeviceConnected changes the
        // status to "Printing In Progress", a disconnect is ignored.
        if (txtStatus.getText().toString().contains("Connecting")) {
            showRetry();
        }
    }

    @Override
    public void onDeviceConnectionFailed() {
        // Same guard as onDeviceDisconnected, so a failed attempt always leads to the retry
        // dialog, while failures after printing starts do not.
        if (txtStatus.getText().toString().contains("Connecting")) {
            showRetry();
        }
    }


    @Override
    public void onBackPressed() {
        DialogUtil.showToast("Please Wait for Printing.",context);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DialogUtil.showToast("Please Wait for Printing.",context);
        return false;
    }

    /**
     * Offers to pick a printer again after a failed or dropped connection attempt, reusing request
     * code 1 so the chosen device goes through the same connect path.
     */
    private void showRetry() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(null);
        builder.setMessage("Unable to Connect Printer. Please retry!");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // If Bluetooth was turned off in the meantime, OK just closes the dialog and the
                // status keeps its "Connecting" text.
                if (bluetoothPrinter.isBTOpen()) {
                    txtStatus.setText("Pair Bluetooth Printer");
                    Intent i = new Intent(context, DevicesActivity.class);
                    startActivityForResult(i, BluetoothPrinterConstants.REQUEST_CONNECT_DEVICE);
                }
            }
        });

        builder.create().show();
    }
}
