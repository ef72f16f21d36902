/*
 * Walks meter reading end to end, from login through consumer search, status and make grids,
 * camera and reading entry, to the readings and exception reports the server store receives.
 * openSearch sets the main and menu fields that later steps reuse, and the other helpers chain in
 * order: find or status, then makeAndPhoto, enter and submit. The network helper switches
 * connectivity between steps, so the same flow is checked both online and offline. Work saved
 * offline stays in the DatabaseHandler queue until Diagnose or a return to the menu sends it.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mMriFlow.UserDetailActivity;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.Store;

/** Meter reading: find a consumer, status, make, photo and reading, sent online or queued offline. */
public class ReadingTest extends AppTest {

    /**
     * Account numbers of three consumers in the server store. They are found by meter MT10001,
     * MT10002 and MT10003 in turn, and RAMESH shares mobile 9812300001 with another consumer.
     */
    private static final String RAM = "1234567890A", SITA = "1234567891B", RAMESH = "1234567892C";
    /**
     * OK and PL are positions in the status grid (gridView1); GENUS is a position in the make grid
     * (gridView2). performItemClick receives each one as both position and id.
     */
    private static final int OK = 0, PL = 1, GENUS = 1;

    /**
     * Set by openSearch so that a test can later tap menu rows on the same main screen.
     */
    private Activity main;
    private RecyclerView menu;

    /** FileProvider keeps its roots in a static; each test's phone has its own folders. */
    @Test
    public void aReadingByHandIsSentAndASecondOneIsRefused() throws Exception {
        // No download, network up: the search goes to the server.
        Activity search = openSearch(false, true);
        Activity status = status(search, R.id.validate_txtAccountNumber, RAM);
        // Status OK, make Genus and a photo lead to the reading screen, where meter MT10001 gets a
        // reading of 1300.
        Activity reading = enter(makeAndPhoto(status, OK), "MT10001", "1300");
        submit(reading);
        // startsWith, since the message goes on after the account number.
        assertTrue(awaitDialogMessage().startsWith("Reading saved successfully for Account No. " + RAM));
        assertEquals("1300 OK Genus 1P", kept("ReadingKWH", "MeterStatus", "MeterMake", "Phase"));
        // A length over 100 shows an encoded image was sent, not an empty field.
        assertTrue(kept("Photo").length() > 100);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Confirming the success dialog closes the reading screen.
        assertTrue(reading.isFinishing());

        // The same search screen reads RAM a second time with a different value, and the server
        // refuses it.
        submit(enter(makeAndPhoto(status(search, R.id.validate_txtAccountNumber, RAM), OK), "MT10001", "1310"));
        assertEquals("Reading already taken for Account No. " + RAM + ".", awaitDialogMessage());
        // The refused reading adds no second row.
        assertEquals(1, server.store.table("readings").size());
    }

    @Test
    public void onlineSearchShowsErrorsSendsOnlyTheFocusedFieldAndListsSeveralHits() throws Exception {
        Activity search = openSearch(false, true);
        EditText account = search.findViewById(R.id.validate_txtAccountNumber);
        // Submitting with every field empty marks the account field.
        search.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Enter Account no", account.getError().toString());
        // Five characters are too short for an account number, so the field is marked before
        // anything is sent.
        find(search, R.id.validate_txtAccountNumber, "12345");
        assertEquals("Please Enter Valid Account no", account.getError().toString());
        // The value is well formed but unknown, so the server answers with no consumer.
        find(search, R.id.validate_txtAccountNumber, "9999999999Z");
        assertEquals("No consumer found. Please cross check the details.", awaitDialogMessage());

        // The account text stays, but find() moves focus to the mobile field, so only the mobile
        // number is sent.
        account.setText(RAM);
        ListView list = find(search, R.id.mobileNumber, "9812300001");
        // Two consumers share this mobile, so a list is shown instead of a status screen.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Row 1 of the two hits is RAMESH.
        list.performItemClick(null, 1, 1);
        assertEquals(RAMESH, account(awaitStarted(search)));
        // Switches the search to location mode; submitting with the location code empty marks that
        // field.
        search.findViewById(R.id.txtVwLocation).performClick();
        search.findViewById(R.id.validate_btnSubmit).performClick();
        assertEquals("Please Provide Location Code.",
                ((EditText) search.findViewById(R.id.locationCode)).getError().toString());
    }

    @Test
    public void offlineSearchFindsTheDownloadedConsumers() throws Exception {
        // Downloads first, then goes offline, so every search below runs against the device's
        // copy.
        Activity search = openSearch(true, false);
        // Contract 3000000003 belongs to RAMESH; account() reads the status screen this search
        // started.
        find(search, R.id.contractNumber, "3000000003");
        assertEquals(RAMESH, account(search));
        find(search, R.id.meterNumber, "MT10002");
        assertEquals(SITA, account(search));
        // Offline, the shared mobile also gives two hits.
        assertEquals(2, find(search, R.id.mobileNumber, "9812300001").getAdapter().getCount());
        // An unknown account offline gets a different message from the online one.
        find(search, R.id.validate_txtAccountNumber, "1234567899Z");
        assertEquals("Account No not Found. Please cross check it.", awaitDialogMessage());

        // Location mode filters by name: "Sita" under code L101 leaves SITA in row 0.
        search.findViewById(R.id.txtVwLocation).performClick();
        ((EditText) search.findViewById(R.id.consumerName)).setText("Sita");
        find(search, R.id.locationCode, "L101").performItemClick(null, 0, 0);
        assertEquals(SITA, account(search));
        // Binder mode with name "ram" under binder B102 puts RAMESH in row 0.
        search.findViewById(R.id.txtVwBinder).performClick();
        ((EditText) search.findViewById(R.id.consumerName)).setText("ram");
        find(search, R.id.binderEdtVw, "B102").performItemClick(null, 0, 0);
        assertEquals(RAMESH, account(search));
    }

    @Test
    public void aReadingBelowThePreviousOrFarAboveTheAverageIsQuestioned() throws Exception {
        Activity reading = makeAndPhoto(status(openSearch(false, true), R.id.validate_txtAccountNumber, RAM), OK);
        EditText kwh = reading.findViewById(R.id.meter_readingKWH_edtVw);
        // 1100 is entered for RAM, and typing in the meter field afterwards takes focus off the
        // kWh field, which raises the question.
        enter(reading, "MT10001", "1100");
        type(reading, R.id.meter_no_edtVw, "MT10001");
        assertEquals("Please confirm the Current Reading you Entered 1100 is Correct?", awaitDialogMessage());
        // Answering no marks the kWh field instead of keeping the value.
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Please Enter Correct Current Reading.", kwh.getError().toString());

        // 1400 is far above the average. The first submit only warns, and dismissing the warning
        // sends nothing.
        kwh.setText("1400");
        submit(reading);
        assertEquals("Please re-check you Current Reading(KWH).", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(server.store.table("readings").isEmpty());
        // A second press sends the reading. The GPS fix from submit() is still in place.
        reading.findViewById(R.id.validate_btnSubmit).performClick();
        await(() -> server.store.table("readings").size() == 1);
        // Waits for the result dialog, so no save is still running when the test ends.
        awaitDialogMessage();
    }

    @Test
    public void kvahBelowKwhIsRefusedAndAPhotoIsRequiredForAnOkReading() throws Exception {
        // RAMESH's status screen supplies the consumer that is passed on in the intent below.
        Activity status = status(openSearch(false, true), R.id.validate_txtAccountNumber, RAMESH);
        // The status, make and camera steps are skipped: the model goes straight to the reading
        // screen with status OK and an empty photo.
        ReadingModel withoutPhoto = new ReadingModel();
        withoutPhoto.setMeterStatus("OK");
        withoutPhoto.setMeterMake("Genus");
        withoutPhoto.setPhoto("");
        // The consumer model comes from the "consumerdata" extra that the search put on the status
        // screen's intent.
        Activity reading = open(new Intent(app, MeterReadingActivity.class).putExtra("surveyData", withoutPhoto)
                .putExtra("consumerModel", status.getIntent().getSerializableExtra("consumerdata")));
        EditText kvah = reading.findViewById(R.id.meter_readingKVAH_edtVw);
        // kWh 950 with kVAH 940 breaks the rule that kVAH must be at least kWh.
        type(enter(reading, "MT10003", "950"), R.id.meter_readingKVAH_edtVw, "940");
        submit(reading);
        assertEquals("Please enter KVAH greater than KWH", kvah.getError().toString());
        // With 960 the kVAH check passes, and the missing photo is refused next, shown only as a
        // toast.
        kvah.setText("960");
        submit(reading);
        assertEquals("Please Capture Meter Reading Image", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.table("readings").isEmpty());
    }

    @Test
    public void lockedPremisesArePhotographedAndSentWithoutAReading() throws Exception {
        // a new connection: no reading taken before
        server.store.find("consumers", "AccountNo", RAM).put("PreviousReadingKWH", "");
        // RAM's previous reading is now empty, set on the line above.
        Activity status = status(openSearch(false, true), R.id.validate_txtAccountNumber, RAM);
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, PL, PL);
        // Status PL goes straight to the camera, with no make step.
        answerCamera(status);
        // The reading screen is submitted with no meter reading typed.
        submit(next(status));
        awaitDialogMessage();
        // The reading is stored as 0, with the meter number filled in.
        assertEquals("PL 0 MT10001", kept("MeterStatus", "ReadingKWH", "MeterNo"));
        assertTrue(kept("Photo").length() > 100);
    }

    @Test
    public void aDownloadableMeterIsReadByHandOnTheUserDetailScreen() throws Exception {
        // SITA's meter, MT10002, is of a downloadable make.
        Activity status = status(openSearch(false, true), R.id.validate_txtAccountNumber, SITA);
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, OK, OK);
        // Lets the make grid appear after the status is chosen.
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, 5, 5);
        // Position 5 of the make grid opens the user detail screen instead of the reading screen.
        Activity detail = next(status);
        assertEquals(UserDetailActivity.class, detail.getClass());
        type(detail, R.id.meter_no_edtVw, "MT10002");
        // Submitting the meter number opens the camera, and after the photo a manual reading
        // dialog appears.
        detail.findViewById(R.id.validate_btnSubmit).performClick();
        answerCamera(detail);
        Dialog manual = shownDialog();
        ((EditText) manual.findViewById(R.id.meter_readingKWH_edtVw)).setText("5600");
        ((EditText) manual.findViewById(R.id.meter_readingKVAH_edtVw)).setText("5820");
        ((EditText) manual.findViewById(R.id.meter_mdi_edtVw)).setText("3.2");
        // The fix must be set before the dialog is confirmed, because that confirmation sends the
        // reading.
        gpsFix(29.1492, 75.7217);
        manual.findViewById(R.id.yesTxtVw).performClick();
        assertTrue(awaitDialogMessage().startsWith("Reading saved successfully for Account No. " + SITA));
        // Make position 5 is stored as Secure, with kWh, kVAH and MDI as typed.
        assertEquals("5600 5820 3.2 Secure", kept("ReadingKWH", "ReadingKVAH", "MDI", "MeterMake"));
    }

    @Test
    public void readingsKeptOfflineLeaveThePendingListAndAreSentFromDiagnoseOrOnTheReturnToTheMenu() throws Exception {
        // Downloaded and offline: RAM's reading is queued on the device.
        Activity search = openSearch(true, false);
        submit(enter(makeAndPhoto(status(search, R.id.validate_txtAccountNumber, RAM), OK), "MT10001", "1300"));
        assertEquals("Reading Saved Successfully.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Back online, but the store's reading table now makes the save fail, so RAMESH is queued
        // too.
        network(true);
        server.store.table("readings").add(null); // the server's reading table is broken: method 16 fails
        Activity reading = makeAndPhoto(status(search, R.id.validate_txtAccountNumber, RAMESH), OK);
        // kWh 950 and kVAH 960 satisfy the kVAH rule.
        submit(type(enter(reading, "MT10003", "950"), R.id.meter_readingKVAH_edtVw, "960"));
        assertEquals("Due to poor connectivity, Data saved in offline mode.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Clearing the table lets later saves go through and makes RAM's resent reading row 0 for
        // kept().
        server.store.table("readings").clear();
        DatabaseHandler db = new DatabaseHandler(app);
        // Both readings wait as queued URLs.
        assertEquals(2, db.getReadingUrlCount());
        // Row 6 counts 3 downloaded minus 2 read, which leaves 1 pending.
        tapRow(menu, 6);
        assertEquals("Total Consumer Pending : 1",
                ((TextView) next(main).findViewById(R.id.totalConsumerPendingTxtVw)).getText().toString());

        // Row 17 is settings, whose Diagnose button lists the queue.
        tapRow(menu, 17);
        Activity settings = next(main);
        settings.findViewById(R.id.settings_btnDiagnose).performClick();
        RecyclerView waiting = next(settings).findViewById(R.id.dataRecyclerVw);
        assertEquals(2, waiting.getAdapter().getItemCount());
        // Tapping the first queued row sends RAM's reading, and the server stores it with Flag
        // Offline.
        tapRow(waiting, 0);
        assertTrue(awaitDialogMessage().startsWith("Reading saved successfully for Account No. " + RAM));
        assertEquals("1300 Offline", kept("ReadingKWH", "Flag"));
        // Returning to the menu sends what is left, so the queue empties and the server holds both
        // readings.
        search.onBackPressed();
        assertEquals(MainActivity.class, next(search).getClass());
        await(() -> db.getReadingUrlCount() == 0);
        assertEquals(2, server.store.table("readings").size());
    }

    @Test
    public void aProbeFailureIsReportedOnlineOrKeptUntilTheReturnToTheMenu() throws Exception {
        // Downloaded and online, so the first failure is reported at once.
        Activity search = openSearch(true, true);
        // Builds a USB device whose serial reader returns PRB001, for the probe attempt to find.
        UsbDevice probe = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0403, 0x6001, 0, 0, 0, "Probe Co",
                "Optical Probe", "1.0", new UsbConfiguration[0], "PRB001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "PRB001";
                    }
                });
        // The false argument registers the device without permission, so the probe fails with a
        // permission message.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(probe, false);
        Activity status = status(search, R.id.validate_txtAccountNumber, RAM);
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, OK, OK);
        tryProbe(status);
        // The failure reaches the server's exceptions table.
        await(() -> server.store.table("exceptions").size() == 1);
        Map<String, Object> report = server.store.table("exceptions").get(0);
        // The report joins account, make, standard, phase, flag and reason; the reason carries the
        // device path.
        assertEquals(RAM + " Genus nondlms 1P online No permission to use the USB device /dev/bus/usb/001/002.",
                String.join(" ", Store.text(report, "AccountNo"), Store.text(report, "MeterMake"),
                        Store.text(report, "Standard"), Store.text(report, "Phase"), Store.text(report, "Flag"),
                        Store.text(report, "Reason")));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Offline, the same failure is kept on the device instead.
        network(false);
        tryProbe(status);
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals(1, db.getAllException().size());
        network(true);
        // The return to the menu sends the kept exception with Flag offline.
        search.onBackPressed();
        next(search);
        // Waits for the server row and the local deletion together.
        await(() -> server.store.table("exceptions").size() == 2 && db.getAllException().isEmpty());
        assertEquals("offline", Store.text(server.store.table("exceptions").get(1), "Flag"));
    }

    /** Make Genus, downloadable, probe fitted, single phase, non-DLMS: the probe is tried. */
    private void tryProbe(Activity status) {
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, GENUS, GENUS);
        idle();
        // The first yes answers the downloadable question, and the second yes answers the probe
        // question.
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        // The connect dialog needs single phase and non-DLMS checked before yes starts the probe.
        Dialog connect = shownDialog();
        ((RadioButton) connect.findViewById(R.id.single_radio)).setChecked(true);
        ((RadioButton) connect.findViewById(R.id.nondlms_radio)).setChecked(true);
        connect.findViewById(R.id.yesTxtVw).performClick();
        // Waits for the dialog that reports the probe failure.
        awaitDialogMessage();
    }

    /** Logs in as user 101, downloads the consumers if asked, and opens the reading row with or without a network. */
    private Activity openSearch(boolean download, boolean online) throws Exception {
        main = login("9876543210", "pass1234");
        menu = main.findViewById(R.id.recycler_view);
        if (download) {
            // Row 3 downloads. The confirm, the result and its dismissal are handled in order, so
            // the menu is free afterwards.
            tapRow(menu, 3);
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
            awaitDialogMessage();
            pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        }
        // The network is set after the download, so the download always runs online.
        network(online);
        // Row 0 opens the search screen.
        tapRow(menu, 0);
        return next(main);
    }

    /** Types into one search field (it has the focus, so only it is sent) and submits. */
    private static ListView find(Activity search, int field, String value) {
        // Drains every intent started so far, so the next one read after this submit belongs to
        // this search.
        while (shadowOf(search).getNextStartedActivity() != null) {
            // screens started before (the camera) are behind us
        }
        // type() gives the field focus, which is how the search picks the only field to send.
        type(search, field, value);
        search.findViewById(R.id.validate_btnSubmit).performClick();
        // Lets the search and its result finish before the list is read.
        idle();
        return search.findViewById(R.id.consumerListVw);
    }

    private Activity status(Activity search, int field, String value) throws Exception {
        find(search, field, value);
        // Opens the status screen from the intent this search started.
        return open(awaitStarted(search));
    }

    /**
     * Reads the next started intent, so each search result is read only once.
     */
    private static String account(Activity search) {
        return account(shadowOf(search).getNextStartedActivity());
    }

    private static String account(Intent status) {
        return ((ReadingConsumerModel) status.getSerializableExtra("consumerdata")).getAccountNo();
    }

    /** A status of the grid, make Genus, not downloadable: the camera, then the reading screen. */
    private Activity makeAndPhoto(Activity status, int position) throws Exception {
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, position, position);
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, GENUS, GENUS);
        idle();
        // No answers the downloadable question, which sends the flow to the camera.
        shownDialog().findViewById(R.id.noTxtVw).performClick();
        answerCamera(status);
        // After the photo, the next screen is the reading screen.
        return next(status);
    }

    private static Activity enter(Activity reading, String meterNo, String kwh) {
        type(reading, R.id.meter_no_edtVw, meterNo);
        type(reading, R.id.meter_readingKWH_edtVw, kwh);
        return reading;
    }

    private void submit(Activity reading) {
        // Every submit sets the same GPS fix first, so the reading has a location.
        gpsFix(29.1492, 75.7217);
        reading.findViewById(R.id.validate_btnSubmit).performClick();
    }

    private static Activity type(Activity activity, int field, String value) {
        EditText edit = activity.findViewById(field);
        // Focus comes before the text, so focus-change checks on other fields run as they would
        // when a user types.
        edit.requestFocus();
        edit.setText(value);
        // Idling lets those checks run and show their dialogs.
        idle();
        return activity;
    }

    /** Fields of the first reading the server kept, joined by spaces. */
    private String kept(String... fields) {
        // Row 0 of the server's readings is the first one kept.
        Map<String, Object> reading = server.store.table("readings").get(0);
        StringBuilder out = new StringBuilder();
        for (String f : fields) {
            // A space only goes between values, never before the first.
            out.append(out.length() > 0 ? " " : "").append(Store.text(reading, f));
        }
        return out.toString();
    }

    private void network(boolean up) {
        // Null means no active network; otherwise a connected Wi-Fi network is set.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }
}
