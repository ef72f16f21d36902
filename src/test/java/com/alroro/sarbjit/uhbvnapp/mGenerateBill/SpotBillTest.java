/*
 * Drives spot billing from the app's menu through to the printer, on two paths. On one, the server
 * computes the bill for a downloadable meter while the phone is online. On the other, the phone
 * computes it offline after a bill data download and uploads it once the network returns. Other
 * tests open PrintActivity directly with a small ViewBill to check which bills are refused
 * printing and how a failed printer connection is handled. setUpPhone gives every test an enabled
 * Bluetooth adapter with one bonded device, and receipt reads back what the app wrote to that
 * device's socket.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mActivity.MainActivity;
import com.alroro.sarbjit.uhbvnapp.mActivity.PrintActivity;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.ViewBill;
import com.alroro.sarbjit.uhbvnapp.mPrinter.BluetoothActivity;
import com.alroro.sarbjit.uhbvnapp.mPrinter.DevicesActivity;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** Spot billing from the menu: the consumer found, the meter read, the bill computed, kept, shown and printed. */
public class SpotBillTest extends AppTest {

    /**
     * Set by each test that logs in; search(String) taps rows in this menu.
     */
    private Activity menu;
    /**
     * The network info that billOffline saves before going offline, so the upload test can restore
     * it.
     */
    private NetworkInfo online;
    private BluetoothAdapter adapter;
    /**
     * A socket to the bonded device: receipt reads its output sink, and the retry test makes its
     * connect throw.
     */
    private BluetoothSocket printer;

    /** The phone has a paired printer. */
    @Before
    public void setUpPhone() throws Exception {
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(adapter).setBondedDevices(Set.of(device));
        printer = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
    }

    @Test
    public void billComputedByTheServerForADownloadableMeter() throws Exception {
        // With the last reading 29 days back, the bill covers 30 days, as the billDay check
        // expects.
        lastReadDaysAgo("5002", 29);
        server.store.find("billing_records", "MeterBlankID", "5002").put("IsSealBroken", ""); // not surveyed yet
        menu = login("9876543210", "pass1234");
        Activity status = open(awaitStarted(search("KTL21004531")));
        tapItem(status.findViewById(R.id.gridView1), 0);
        tapItem(status.findViewById(R.id.gridView2), 0);
        Activity detail = next(status);
        gpsFix(29.8013, 76.3998);
        ((EditText) detail.findViewById(R.id.meter_no_edtVw)).setText("GEN45311");
        ((RadioButton) detail.findViewById(R.id.seal_no_radio)).setChecked(true);
        // Submitting leads to the camera, which answerCamera answers, and then to the manual KWH
        // reading dialog.
        detail.findViewById(R.id.validate_btnSubmit).performClick();
        answerCamera(detail);
        shadowOf(detail).getNextStartedActivity(); // the camera, answered
        Dialog manual = ShadowDialog.getLatestDialog();
        ((EditText) manual.findViewById(R.id.meter_readingKWH_edtVw)).setText("5150");
        manual.findViewById(R.id.yesTxtVw).performClick();
        Activity print = open(awaitStarted(detail));
        // 150 units in 30 days: 100 at 6.00, 50 at 7.00; duty 0.10 a unit; LPS 2%
        assertEquals("30", text(print, R.id.billDay));
        // Traced: 100 × 6.00 + 50 × 7.00 = 950.00 energy charge, and duty is 150 × 0.10 = 15.00.
        assertEquals("950.00", text(print, R.id.energyCharge));
        assertEquals("15.00", text(print, R.id.electDuty));
        assertEquals("984.00", text(print, R.id.grossAmount));
        // The server keeps the typed 5150 as 5150.00 in its bill.
        assertEquals("5150.00", server.store.find("bills", "MeterBlankID", "5002").get("CurrentReadingKWH"));
    }

    @Test
    public void advanceBillRefusesPremisesLocked() throws Exception {
        menu = login("9876543210", "pass1234");
        // Tapping position 1 of the status grid on the advance-bill account must be refused.
        tapItem(open(awaitStarted(search("KTL21004532"))).findViewById(R.id.gridView1), 1);
        assertEquals("PL Status is not allowed in Advance SBM.", awaitDialogMessage());
    }

    @Test
    public void billComputedOnThePhoneIsKeptAndShown() throws Exception {
        Activity print = next(billOffline());
        assertEquals("30", text(print, R.id.billDay));
        // Bills made on the phone show their amounts with one decimal, unlike the two decimals of
        // the server-made bill above.
        assertEquals("500.0", text(print, R.id.energyCharge));
        assertEquals("10.0", text(print, R.id.electDuty));
        assertEquals("766.0", text(print, R.id.grossAmount));
        assertTrue(new DatabaseHandler(app).checkGenerateBill("2100453001"));
        // A second search for the same account is stopped because its bill is already kept on the
        // phone.
        search("KTL21004530");
        assertEquals("Consumer Already Billed", awaitDialogMessage());
    }

    @Test
    public void billsKeptOfflineAreUploadedOnceOnline() throws Exception {
        billOffline();
        // Restoring the saved network and opening MainActivity starts the upload; the wait ends
        // when no generated bill is left in the local table.
        shadowOf(connectivity()).setActiveNetworkInfo(online);
        open(new Intent(app, MainActivity.class));
        await(() -> new DatabaseHandler(app).getGenerateBill().isEmpty());
        Map<String, Object> bill = server.store.find("bills", "MeterBlankID", "5001");
        assertEquals("500.0", bill.get("CurrentEC"));
        // The uploaded bill date is today's date, in the format that DateUtils writes.
        assertEquals(DateUtils.convertLongDateToString(System.currentTimeMillis()), bill.get("BillDate"));
    }

    @Test
    public void billIsPrintedOnThePairedPrinter() throws Exception {
        // a letter outside ASCII takes more than one byte on the printer
        server.store.find("billing_records", "MeterBlankID", "5001").put("Address2", "Pündri Road");
        // offline, the security printed is the record's ServiceRent; no service rent is charged (not applicable)
        server.store.find("billing_records", "MeterBlankID", "5001").put("ServiceRent", "250");
        Activity print = next(billOffline());
        // With Bluetooth off, BluetoothActivity first asks for it to be enabled; the adapter is
        // switched on before the OK result comes back, and then the printer is picked.
        shadowOf(adapter).setEnabled(false);
        print.findViewById(R.id.validate_btnSubmit).performClick();
        Activity bluetooth = next(print);
        IntentForResult enable = shadowOf(bluetooth).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        shadowOf(adapter).setEnabled(true);
        shadowOf(bluetooth).receiveResult(enable.intent, Activity.RESULT_OK, null);
        pickPrinter(bluetooth);

        String receipt = receipt();
        // Each assertion passes the receipt text as its message, so a failure shows what was
        // printed.
        assertTrue(receipt, receipt.contains("KNO             : 2100453001\n"));
        assertTrue(receipt, receipt.contains("ENERGY CHARGES  : 500.0\nREC. MMC/FC"));
        assertTrue(receipt, receipt.contains("                  3 Pündri Road\n"));
        // the bill's MMC and security amounts, not the meter type and the line service charge
        assertTrue(receipt, receipt.contains("MMC             : 0.0\n"));
        assertTrue(receipt, receipt.contains("SECURITY AMOUNT : 250.0\n"));
        assertTrue(receipt, receipt.contains("GROSS AMOUNT    : 766.0\n"));
        // Four seconds of looper time pass before the completion message is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Printing Completed.", awaitDialogMessage());
        // OK on the completion message returns to the bill search.
        assertEquals(GSearchActivity.class.getName(), pressOk());
    }

    @Test
    public void failedPrinterConnectionOffersARetry() throws Exception {
        // Every connect on the printer socket now throws, so picking the printer ends in the retry
        // offer.
        shadowOf(printer).setConnectException(new IOException("printer switched off"));
        printer.close();
        Activity print = open(printIntent(bill("0", "0", "500", "30")));
        print.findViewById(R.id.validate_btnSubmit).performClick();
        Activity bluetooth = next(print);
        pickPrinter(bluetooth);
        assertEquals("Unable to Connect Printer. Please retry!", awaitDialogMessage());
        // Back leaves the offer on screen: the printing screen has no other way on
        shownDialog().onBackPressed();
        assertTrue(shownDialog().isShowing());
        // Retrying starts the device list again for a result.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        IntentForResult again = shadowOf(bluetooth).getNextStartedActivityForResult();
        assertEquals(DevicesActivity.class.getName(), again.intent.getComponent().getClassName());
    }

    @Test
    public void billsThatCannotBePrintedFromThePhoneAreRefused() throws Exception {
        // Refusals are checked one at a time with every other value valid: high consumption, then
        // a zero energy charge, then a bill period of 780 days, which is above 25 months; each OK
        // leads back to the bill search.
        assertEquals("Due to High Conumption Bill cannot be Printed from Mobile.", pressPrint(bill("1", "0", "500", "30")));
        assertEquals(GSearchActivity.class.getName(), pressOk());
        assertEquals("Bill cannot be printed", pressPrint(bill("0", "0", "0", "30")));
        assertEquals(GSearchActivity.class.getName(), pressOk());
        assertEquals("Bill cannot be printed as Bill Period is more than 25 Months", pressPrint(bill("0", "0", "500", "780")));
        assertEquals(GSearchActivity.class.getName(), pressOk());
        // large arrears don't pass a bill that is refused
        assertEquals("Bill cannot be printed", pressPrint(bill("0", "125000.50", "0", "30")));
        assertEquals(GSearchActivity.class.getName(), pressOk());
        assertEquals("Bill cannot be printed as Bill Period is more than 25 Months", pressPrint(bill("0", "125000.50", "500", "780")));
        assertEquals(GSearchActivity.class.getName(), pressOk());
        // large arrears are only confirmed
        assertEquals("Please confirm the Arrea Amount of Consumer is Rs 125000.50", pressPrint(bill("0", "125000.50", "500", "30")));
        // Only this bill, which is valid apart from its arrears of 125000.50, gets the
        // confirmation, and OK on it goes on to printing through BluetoothActivity.
        assertEquals(BluetoothActivity.class.getName(), pressOk());
    }

    @Test
    public void duplicateBillShowsTheLastBillHeld() throws Exception {
        menu = login("9876543210", "pass1234");
        // Menu position 2 opens the duplicate bill search, and the print screen is started with
        // the flow extra "duplicate".
        tapRow(menu.findViewById(R.id.recycler_view), 2);
        Activity duplicate = next(menu);
        search(duplicate, R.id.validate_txtAccountNumber, "KTL21004531");
        Intent shown = awaitStarted(duplicate);
        assertEquals("duplicate", shown.getStringExtra("flow"));
        Activity print = open(shown);
        // The bill number, month and gross amount come from the last bill the server holds for
        // this account.
        assertEquals("KTL987", text(print, R.id.billNo));
        assertEquals("11/2026", text(print, R.id.billMonth));
        assertEquals("909.00", text(print, R.id.grossAmount));
    }

    /** Downloads the bill data, goes offline and bills consumer 5001 on the phone; returns the reading screen. */
    private Activity billOffline() throws Exception {
        // The last reading is set 29 days back, which gives the 30 bill days that the offline
        // tests check.
        lastReadDaysAgo("5001", 29);
        menu = login("9876543210", "pass1234");
        tapRow(menu.findViewById(R.id.recycler_view), 16);
        assertEquals("Data Downloaded Successfully.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Saved before the network is cleared, so billsKeptOfflineAreUploadedOnceOnline can put it
        // back.
        online = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        Activity status = next(search("KTL21004530"));
        // status OK, a meter make without a probe, the photo, the survey answers, then the reading (confirmed)
        tapItem(status.findViewById(R.id.gridView1), 0);
        tapItem(status.findViewById(R.id.gridView2), 6);
        answerCamera(status);
        Activity reading = next(status);
        shadowOf(status).getNextStartedActivity(); // the camera, answered
        gpsFix(29.8013, 76.3998);
        ((EditText) reading.findViewById(R.id.meter_no_edtVw)).setText("SEC45301");
        ((EditText) reading.findViewById(R.id.meter_readingKWH_edtVw)).setText("1300");
        // Survey answers: the no radio for each check and the outside location, each clicked as a
        // user would.
        for (int answer : new int[]{R.id.down_no_radio, R.id.glass_no_radio, R.id.seal_no_radio, R.id.height_no_radio,
                R.id.outside_radio}) {
            reading.findViewById(answer).performClick();
        }
        reading.findViewById(R.id.validate_btnSubmit).performClick();
        // The first submit of this reading only asks for a re-check; after OK the same submit goes
        // through, which is why it is pressed twice.
        assertEquals("Please re-check you Current Reading(KWH).", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        reading.findViewById(R.id.validate_btnSubmit).performClick();
        return reading;
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Sets the server's record as read the given number of days before today. */
    private void lastReadDaysAgo(String meterBlankId, int days) {
        Map<String, Object> record = server.store.find("billing_records", "MeterBlankID", meterBlankId);
        // Today's date is written with DateUtils, moved back by the given number of days and
        // stored as both previous reading dates, so the app reads it in its own format.
        String date = DateUtils.addDaysToDate(DateUtils.convertLongDateToString(System.currentTimeMillis()), -days);
        record.put("PreviousReadingDate", date);
        record.put("PreviousOKReadingDate", date);
    }

    /** Opens the bill search from the menu and submits the account number. */
    private Activity search(String accountNo) throws Exception {
        tapRow(menu.findViewById(R.id.recycler_view), 1);
        Activity search = next(menu);
        search(search, R.id.validate_txtAccountNumber, accountNo);
        return search;
    }

    private static void tapItem(GridView grid, int position) {
        // The row's own view is passed with its position, as a real tap would give them, and idle
        // lets the work that the tap posts run.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        idle();
    }

    /** Picks the paired printer in the device list BluetoothActivity opened. */
    private void pickPrinter(Activity bluetooth) throws Exception {
        // BluetoothActivity has started DevicesActivity for a result; the test opens it, taps the
        // first row and hands the result code and intent back to BluetoothActivity.
        IntentForResult pick = shadowOf(bluetooth).getNextStartedActivityForResult();
        Activity devices = open(pick.intent);
        ListView list = devices.findViewById(R.id.devices_listVw);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(bluetooth).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
    }

    /** The text the printer received: font command, text, end of data, then a line feed. */
    private String receipt() {
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // The await polls repeatedly, appending whatever the sink has newly received, until the
        // data ends with a line feed preceded by 0xFD.
        await(() -> {
            try {
                InputStream sink = shadowOf(printer).getOutputStreamSink();
                while (sink.available() > 0) {
                    received.write(sink.read());
                }
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            String bytes = received.toString();
            return bytes.endsWith("\n") && received.toByteArray()[received.size() - 2] == (byte) 0xFD;
        });
        // Drops two bytes at each end, the leading pair and the trailing 0xFD and line feed; for
        // 100 received bytes that is offset 2 and length 96.
        return new String(received.toByteArray(), 2, received.size() - 4);
    }

    /** A generated bill of 1300 units read. */
    private static ViewBill bill(String highConsumption, String arrears, String energyCharge, String days) {
        // Only the first address line is given text; the four arguments are the values that the
        // print refusals in the tests above depend on.
        ViewBill bill = new ViewBill();
        bill.setAddress1("Shop 4");
        bill.setAddress2("");
        bill.setAddress3("");
        bill.setAddress4("");
        bill.setAddress5("");
        bill.setIsHighConsumption(highConsumption);
        bill.setArrearAmount(arrears);
        bill.setCurrentReadingKWH("1300");
        bill.setCurrentEC(energyCharge);
        bill.setBillPeriod(days);
        return bill;
    }

    private Intent printIntent(ViewBill bill) {
        // The print screen gets the bill under "data" and the flow "generate".
        return new Intent(app, PrintActivity.class).putExtra("data", bill).putExtra("flow", "generate");
    }

    /** Presses print on the bill and returns the message shown. */
    private String pressPrint(ViewBill bill) throws Exception {
        open(printIntent(bill)).findViewById(R.id.validate_btnSubmit).performClick();
        return awaitDialogMessage();
    }

    /** Presses OK on the dialog shown and names the screen that opens next. */
    private String pressOk() {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Names the next activity started anywhere in the app, read from the application's shadow.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    private static String text(Activity activity, int id) {
        // The print screen's values sit in EditText fields, so the cast holds for every id this
        // class passes.
        return ((EditText) activity.findViewById(id)).getText().toString();
    }
}
