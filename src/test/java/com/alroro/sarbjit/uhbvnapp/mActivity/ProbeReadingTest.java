/*
 * Robolectric tests for reading a meter through the optical probe, run with the OpticalProbe
 * shadows: the Meter attached (or null) decides what the probe answers. status() logs in online
 * and opens the consumer's status screen. probe() picks status and make from the two grids and
 * confirms the dialogs, and read() confirms the cable dialog and advances the main looper two
 * seconds. The tests then answer the meter-number and MDI prompts, wait for the result dialog, and
 * check the reading or exception row on the server or in the local database. idle() runs between
 * taps so that each dialog is shown before the next is looked up.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mConstants.Constants;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;
import com.alroro.sarbjit.uhbvnapp.mModel.MyExceptionModel;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.Store;
import stub.meter.Meter;
import stub.meter.OpticalProbe;

/** Meter reading by optical probe: the DLMS read from the make screen, and a read that fails. */
@Config(shadows = {OpticalProbe.class, OpticalProbe.Read.class})
public class ProbeReadingTest extends AppTest {

    private static final String RAM = "1234567890A", AVON_DLMS = "2234567890D";
    // Both are position 0: OK is the first item of the status grid, AVON the first of the make
    // grid.
    private static final int OK = 0, AVON = 0;

    @Test
    public void aDlmsMeterIsReadThroughTheProbeAndItsReadingSent() throws Exception {
        // The meter must be attached before probe() opens the port, or the read finds no cable.
        OpticalProbe.attach(app, new Meter("<AVON_METER_PASSWORD>").energy(123457, 150002, 1)
                .serialNumber("MT10001").demand(3200, 2800));
        probe(status("9876543210", "pass1234", RAM));
        // The meter-number prompt appears only once the probe read has finished.
        await(() -> dialogWith(R.id.meterNo_edtVw) != null);
        answer(R.id.meterNo_edtVw, "MT10001");
        answer(R.id.mdi_edtVw, "3.2");
        // The test expects raw energies 123457 and 150002 to show as 1234.0 and 1500.0, next to
        // the typed MDI and meter number.
        assertEquals("KWH : 1234.0\nKVAH : 1500.0\nMDI : 3.2\nMeter No : MT10001", awaitDialogMessage());
        // The fix is set before the reading is confirmed, so the saved reading carries a location.
        gpsFix(29.1492, 75.7217);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(awaitDialogMessage().startsWith("Reading saved successfully for Account No. " + RAM));
        Map<String, Object> reading = server.store.table("readings").get(0);
        assertEquals("1234.0 1500.0 3.2 MT10001 Avon dlms 1 8", text(reading, "ReadingKWH", "ReadingKVAH", "MDI",
                "MeterNo", "MeterMake", "meterStandard", "IsReadingDownloaded", "MeterType"));
        assertTrue(Store.text(reading, "surveyData").contains("|1.0.1.8.0.255"));
    }

    @Test
    public void aDownloadableMeterIsReadThroughTheProbeOnTheUserDetailScreen() throws Exception {
        // The flags are changed in the server's store before login, so this consumer is served as
        // downloadable and DLMS.
        Map<String, Object> consumer = server.store.find("consumers", "AccountNo", AVON_DLMS);
        consumer.put("IsDownload", "1");
        consumer.put("meterStandard", "dlms");
        long now = System.currentTimeMillis();
        // Two load-survey captures, 7200000 ms (2 hours) and 5400000 ms (1.5 hours) before now.
        // They show up below as "Entries: 2/4800".
        OpticalProbe.attach(app, new Meter("Hello").energy(2345678, 2456789, 0).serialNumber("MT20001")
                .capture(new Date(now - 7200000), 2344900).capture(new Date(now - 5400000), 2345100));
        Activity status = status("9876500004", "book44", AVON_DLMS);
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, OK, OK);
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, AVON, AVON);
        Activity detail = next(status);
        search(detail, R.id.meter_no_edtVw, "MT20001");
        ((CheckBox) shownDialog().findViewById(R.id.loadCheck)).setChecked(true); // with the load survey
        read(shownDialog());
        // MDI is still null here, because on this screen it is asked for after the reading is
        // confirmed.
        assertEquals("KWH : 2345.0\nKVAH : 2456.0\nMDI : null\nMeter No : MT20001", awaitDialogMessage());
        gpsFix(29.1492, 75.7217);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        answer(R.id.mdi_edtVw, "4.1");
        assertTrue(awaitDialogMessage().startsWith("Reading saved successfully for Account No. " + AVON_DLMS));
        Map<String, Object> reading = server.store.table("readings").get(0);
        assertEquals("2345.0 2456.0 4.1 MT20001 Avon dlms 1", text(reading, "ReadingKWH", "ReadingKVAH", "MDI",
                "MeterNo", "MeterMake", "meterStandard", "IsReadingDownloaded"));
        assertTrue(Store.text(reading, "surveyData").contains("Entries: 2/4800"));
        assertTrue(Store.text(reading, "surveyData").contains("| 2345100 |"));
    }

    @Test
    public void aFailedReadShowsWhyAndIsReportedOnlineOrKeptOffline() throws Exception {
        Activity status = status("9876543210", "pass1234", RAM);
        probe(status);
        // Nothing has been attached yet, so the first attempt ends at the cable message.
        assertEquals("Please attach the cable with phone and meter", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        OpticalProbe.attach(app, null); // the probe's head is on no meter: nothing answers
        probe(status);
        String failed = "Failed to receive reply from the device in given time.";
        assertEquals(failed, awaitDialogMessage());
        // The failure is sent to the server in the background, so the test waits for the row.
        await(() -> server.store.table("exceptions").size() == 1);
        assertEquals(RAM + " Avon dlms 1P online " + failed, text(server.store.table("exceptions").get(0),
                "AccountNo", "MeterMake", "Standard", "Phase", "Flag", "Reason"));
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        OpticalProbe.attach(app, new Meter("<GENUS_METER_PASSWORD>")); // a Genus meter, read as an Avon
        // With the network down, the refusal must be kept in the local database, and the server
        // still holds only the earlier failure.
        network(false);
        probe(status);
        String refused = "Connection is permanently rejected\r\nAuthentication failure.";
        assertEquals(refused, awaitDialogMessage());
        MyExceptionModel kept = new DatabaseHandler(app).getAllException().get(0);
        assertEquals(RAM + " offline " + refused, kept.getAccountNo() + " " + kept.getFlag() + " " + kept.getReason());
        assertEquals(1, server.store.table("exceptions").size());
    }

    /** A non-DLMS Genus meter's challenge answer goes out as two hex digits a byte, leading zeros kept. */
    @Test
    public void genusChallengeBytesKeepTheirLeadingZero() {
        // 0x60 becomes 06 and 0x0F becomes F0, each followed by a space. Upper-casing makes the
        // check independent of the hex case used.
        assertEquals("06 F0 ", Constants.nibbleSwap(new byte[]{0x60, 0x0F}).toUpperCase());
    }

    /** Logs in and finds the consumer online: the status screen. */
    private Activity status(String mobile, String password, String accountNo) throws Exception {
        Activity main = login(mobile, password);
        // A connected network is set before the search, so the consumer is found online.
        network(true);
        // Row 0 of the main menu opens the consumer search.
        tapRow(main.findViewById(R.id.recycler_view), 0);
        Activity search = next(main);
        search(search, R.id.validate_txtAccountNumber, accountNo);
        return open(awaitStarted(search));
    }

    /** Status OK, make Avon, downloadable, probe fitted, single phase, DLMS: the port is opened (or not). */
    private static void probe(Activity status) {
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, OK, OK);
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, AVON, AVON);
        idle();
        // The two yes confirmations are the downloadable and probe-fitted questions, in that
        // order.
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        // The last dialog asks for phase and standard; single phase and DLMS are chosen before the
        // cable is confirmed.
        Dialog connect = shownDialog();
        ((RadioButton) connect.findViewById(R.id.single_radio)).setChecked(true);
        ((RadioButton) connect.findViewById(R.id.dlms_radio)).setChecked(true);
        read(connect);
    }

    /** Confirms the cable dialog; the association starts two seconds after the port opens. */
    private static void read(Dialog cable) {
        cable.findViewById(R.id.yesTxtVw).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Fields of a row the server kept, joined by spaces. */
    private static String text(Map<String, Object> row, String... fields) {
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            // A space goes only between fields, so there is none at either end.
            out.append(out.length() > 0 ? " " : "").append(Store.text(row, field));
        }
        return out.toString();
    }

    private static Dialog dialogWith(int field) {
        Dialog dialog = shownDialog();
        // Returns null while no dialog or a dialog without that field is shown, so it can be
        // polled with await.
        return dialog != null && dialog.findViewById(field) != null ? dialog : null;
    }

    /** Types into the dialog's field and presses its yes. */
    private static void answer(int field, String value) {
        // Assumes the dialog with the field is already showing, as the callers ensure.
        Dialog dialog = dialogWith(field);
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(R.id.yesTxtVw).performClick();
        idle();
    }

    private void network(boolean up) {
        // Up sets a connected Wi-Fi network; down sets none, so the app finds no active network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED) : null);
    }
}
