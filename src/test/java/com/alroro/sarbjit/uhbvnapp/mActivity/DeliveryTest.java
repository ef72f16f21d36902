/*
 * Robolectric tests that drive bill delivery end to end. Each test logs in, taps the bill row of
 * the main menu, finds a consumer by search or by a scanned code, and opens the delivery screen
 * that the search starts. It then checks field errors, dialog messages and what the server's store
 * or the phone's database holds. The offline tests call download() before goOffline(), because
 * download() reads the server's store and the later searches are expected to find consumers only
 * among those copied rows. goOffline() returns the network it removed, so the last test can
 * restore it and watch the queued delivery go out.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Map;

import org.junit.Test;

import stub.Store;

/** Bill delivery: finding the consumer (search or QR code) and recording the delivered bill. */
public class DeliveryTest extends AppTest {

    /**
     * Position in the main menu's list that both billScreen and scannerScreen tap to reach the
     * delivery search.
     */
    private static final int BILL_ROW = 4;

    @Test
    public void accountSearchOpensTheConsumerAndRecordsTheDelivery() throws Exception {
        Activity bill = billScreen();
        search(bill, R.id.validate_txtAccountNumber, "1234567890A");
        // The search starts the delivery screen by intent: awaitStarted waits for that intent and
        // open builds the activity from it.
        Activity deliver = open(awaitStarted(bill));
        assertEquals("Ram Kumar", text(deliver, R.id.consumername_edtVw));

        // Submitting before a bill number is typed must only set an error on that field.
        deliver.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Enter Bill No", error(deliver, R.id.bill_no_edtVw));

        // The fix is set before submitting, so the delivery carries Lat 29.15 and Lng 75.72, which
        // the assertion below reads back.
        gpsFix(29.15, 75.72);
        ((EditText) deliver.findViewById(R.id.bill_no_edtVw)).setText("B-5501");
        deliver.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Bill No. B-5501 delivered to Ram Kumar (Account No. 1234567890A).", awaitDialogMessage());
        // The delivery is looked up by the consumer's InputID. The expected UserID 101 is the user
        // that login("9876543210", …) signs in.
        Map<String, Object> delivery = server.store.find("deliveries", "InputID", "41");
        assertEquals("B-5501 29.15 75.72 101", Store.text(delivery, "BillNo") + " " + Store.text(delivery, "Lat")
                + " " + Store.text(delivery, "Lng") + " " + Store.text(delivery, "UserID"));
    }

    @Test
    public void locationSearchListsTheHitsAndOpensTheTappedOne() throws Exception {
        Activity bill = billScreen();
        // Switching to the location tab makes the name search below run within location L101,
        // where the name fragment "a" matches two consumers.
        bill.findViewById(R.id.txtVwLocation).performClick();
        ((EditText) bill.findViewById(R.id.locationCode)).setText("L101");
        search(bill, R.id.consumerName, "a");
        ListView list = bill.findViewById(R.id.consumerListVw);
        // The results arrive asynchronously, and the adapter is only set once they do.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // Picks the second hit. No row view is passed, only position and id 1.
        list.performItemClick(null, 1, 1);
        assertEquals("Sita Devi", text(open(awaitStarted(bill)), R.id.consumername_edtVw));
    }

    @Test
    public void mobileSearchListsTheConsumersSharingTheNumber() throws Exception {
        Activity bill = billScreen();
        // Two consumers share this mobile number, so a list is shown instead of a screen being
        // opened straight away.
        search(bill, R.id.mobileNumber, "9812300001");
        ListView list = bill.findViewById(R.id.consumerListVw);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("Ramesh Singh", text(open(awaitStarted(bill)), R.id.consumername_edtVw));
    }

    @Test
    public void emptyAndShortFieldsAndUnknownConsumersShowErrors() throws Exception {
        Activity bill = billScreen();
        // With an empty account field, a submit must only flag that field.
        bill.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Enter Account no", error(bill, R.id.validate_txtAccountNumber));
        // Five digits, against the ten of the contract numbers used elsewhere (3000000002), so it
        // is rejected before any lookup.
        search(bill, R.id.contractNumber, "30000");
        assertEquals("Please Enter Valid Contract Number", error(bill, R.id.contractNumber));
        // A well-formed but unknown account gets a dialog, and the check below confirms that no
        // screen was started.
        search(bill, R.id.validate_txtAccountNumber, "9999999999Z");
        assertEquals("No consumer found. Please cross check the details.", awaitDialogMessage());
        assertNull(shadowOf(bill).getNextStartedActivity());

        // In binder mode with the binder field left empty, the name search is refused and the
        // error goes on the binder field.
        bill.findViewById(R.id.txtVwBinder).performClick();
        search(bill, R.id.consumerName, "Ram");
        assertEquals("Please Enter Binder Fields.", error(bill, R.id.binderEdtVw));
    }

    @Test
    public void offlineSearchUsesTheDownloadedConsumers() throws Exception {
        Activity bill = billScreen();
        download();
        // Order matters: the consumers are copied while the server is still reachable, and only
        // then is the network dropped.
        goOffline();
        search(bill, R.id.contractNumber, "3000000002");
        assertEquals("Sita Devi", text(open(awaitStarted(bill)), R.id.consumername_edtVw));

        search(bill, R.id.mobileNumber, "9812300001");
        ListView list = bill.findViewById(R.id.consumerListVw);
        // There is no await here: offline, the list is expected to be filled by the time search()
        // returns.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("Ramesh Singh", text(open(awaitStarted(bill)), R.id.consumername_edtVw));

        bill.findViewById(R.id.txtVwBinder).performClick();
        ((EditText) bill.findViewById(R.id.binderEdtVw)).setText("B101");
        // Binder B101 narrows the lower-case name fragment to one consumer, and the opened screen
        // is checked by its account number.
        search(bill, R.id.consumerName, "ram");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("1234567890A", text(open(awaitStarted(bill)), R.id.validate_txtAccountNumber));
    }

    @Test
    public void scannedAccountOrContractOpensTheConsumerOnlineAndOffline() throws Exception {
        // The scanner preference set in scannerScreen makes the same menu row open QRCodeScanner.
        QRCodeScanner scanner = scannerScreen();
        scan(scanner, "1234567891B");
        Activity deliver = open(awaitStarted(scanner));
        assertEquals("Sita Devi", text(deliver, R.id.consumername_edtVw));

        // Back from the delivery screen, the scanner is started again, and next() picks it up for
        // the following scan.
        deliver.onBackPressed();
        scanner = (QRCodeScanner) next(deliver);
        // A contract number is accepted from the scanner as well as an account number.
        scan(scanner, "3000000001");
        deliver = open(awaitStarted(scanner));
        assertEquals("Ram Kumar", text(deliver, R.id.consumername_edtVw));

        // The third scan runs with only the downloaded consumers available.
        download();
        goOffline();
        deliver.onBackPressed();
        scanner = (QRCodeScanner) next(deliver);
        scan(scanner, "1234567892C");
        assertEquals("Ramesh Singh", text(open(awaitStarted(scanner)), R.id.consumername_edtVw));
    }

    @Test
    public void offlineDeliveryIsKeptOnceAndReplayedWhenOnline() throws Exception {
        Activity bill = billScreen();
        download();
        // The live network is kept so it can be put back once the offline delivery is queued.
        NetworkInfo online = goOffline();
        gpsFix(29.2, 75.8);
        assertEquals("Bill Distributed Successfully.", deliverOffline(bill));
        // The success dialog is dismissed so the second attempt's dialog is the one awaited.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The same account and bill again: the second offline submit is refused, and the database
        // still holds one entry.
        assertEquals("Bill is Issued Already.", deliverOffline(bill));
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(1, db.getBillListCount());
        // Nothing reached the server while offline.
        assertTrue(server.store.table("deliveries").isEmpty());

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        // Leaving and reopening the bill screen with the network back is expected to send the
        // queued bill. The await below passes once the local list is empty.
        bill.onBackPressed();
        next(bill);
        await(() -> db.getBillListCount() == 0);
        // InputID 42 is the consumer with account 1234567891B that deliverOffline uses.
        assertEquals("B-7702", Store.text(server.store.find("deliveries", "InputID", "42"), "BillNo"));
    }

    /**
     * Signs in as user 101 and returns the search screen the bill row opens.
     */
    private Activity billScreen() throws Exception {
        Activity main = login("9876543210", "pass1234");
        tapRow(main.findViewById(R.id.recycler_view), BILL_ROW);
        return next(main);
    }

    private QRCodeScanner scannerScreen() throws Exception {
        Activity main = login("9876543210", "pass1234");
        // Set before the row is tapped, so the row opens the scanner instead of the search screen.
        PreferenceUtil.getInstance(app).setQrScan("1");
        tapRow(main.findViewById(R.id.recycler_view), BILL_ROW);
        return (QRCodeScanner) next(main);
    }

    /** The scanner view's handler delivers a decoded code to the activity on the main thread. */
    private static void scan(QRCodeScanner scanner, String code) {
        // The scanner first shows the decoded code in a dialog. Pressing its positive button lets
        // the lookup continue.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        assertEquals(code, awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Delivers bill B-7702 to account 1234567891B and returns the dialog text. It is called twice
     * to see the second attempt refused.
     */
    private String deliverOffline(Activity bill) throws Exception {
        search(bill, R.id.validate_txtAccountNumber, "1234567891B");
        Activity deliver = open(awaitStarted(bill));
        ((EditText) deliver.findViewById(R.id.bill_no_edtVw)).setText("B-7702");
        deliver.findViewById(R.id.validate_btnSubmit).performClick();
        return awaitDialogMessage();
    }

    /** Stores user 101's consumers in the phone's database, as the consumer download does. */
    private void download() {
        DatabaseHandler db = new DatabaseHandler(app);
        // Only rows whose UserID is 101 are copied, the same user that billScreen logs in as.
        for (Map<String, Object> row : server.store.where("consumers", r -> Store.text(r, "UserID").equals("101"))) {
            ReadingConsumerModel model = new ReadingConsumerModel();
            model.setAccountNo(Store.text(row, "AccountNo"));
            model.setContractNo(Store.text(row, "ContractNo"));
            model.setConsumerName(Store.text(row, "ConsumerName"));
            model.setAddress(Store.text(row, "Address"));
            model.setMobileNo(Store.text(row, "MobileNo"));
            model.setMeterNo(Store.text(row, "MeterNo"));
            model.setBinderCode(Store.text(row, "BinderCode"));
            model.setLocationCode(Store.text(row, "LocationCode"));
            model.setInputID(Store.text(row, "InputID"));
            model.setConsumerID(Store.text(row, "ConsumerID"));
            model.setStatus("1");
            db.insertReadingConsumer(model);
        }
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the phone off the network and returns the network it had. */
    private NetworkInfo goOffline() {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and the app sees the phone as
        // offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return online;
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // A field without an error yields null, so tests can compare with a message or with null
        // alike.
        return error == null ? null : error.toString();
    }
}
