/*
 * Runs spot billing with the meter read through the optical probe; the OpticalProbe and Read
 * shadows registered by @Config connect the app to the Meter attached in each test. The first test
 * downloads bill data, goes offline and has the bill made on the phone. The second stays online,
 * flags the server's record as downloadable DLMS and gets the bill back from the server. Both
 * tests reach the status screen through status, choose status and make with make, start the
 * reading with read, and fill the dialogs that follow with answer.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stub.meter.Meter;
import stub.meter.OpticalProbe;

/** Spot billing by optical probe: the meter read over DLMS, the bill computed on its reading. */
@Config(shadows = {OpticalProbe.class, OpticalProbe.Read.class})
public class ProbeBillTest extends AppTest {

    // These are grid positions, not codes: both name the first item, one in the status grid and
    // one in the meter-make grid.
    private static final int OK = 0, AVON = 0;

    @Test
    public void aDlmsMeterIsReadThroughTheProbeAndBilledOnThePhone() throws Exception {
        // For these registers the summary dialog below must show KWH 1300.0 and KVAH 1510.0; the
        // serial number is the one typed into the meter number field later.
        OpticalProbe.attach(app, new Meter("Hello").energy(130047, 151002, 1).serialNumber("SEC45301"));
        Activity main = login("9876543210", "pass1234");
        tapRow(main.findViewById(R.id.recycler_view), 16);
        assertEquals("Data Downloaded Successfully.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // With no active network the bill is made on the phone, which checkGenerateBill confirms
        // at the end.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity status = status(main, "KTL21004530");
        make(status);
        // Two confirmation dialogs are answered yes, each followed by idle, before the connection
        // dialog appears.
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        shownDialog().findViewById(R.id.yesTxtVw).performClick();
        idle();
        Dialog connect = shownDialog();
        ((RadioButton) connect.findViewById(R.id.single_radio)).setChecked(true);
        ((RadioButton) connect.findViewById(R.id.dlms_radio)).setChecked(true);
        read(connect);
        // The probe read has finished once a dialog with the meter number field is on screen.
        await(() -> dialogWith(R.id.meterNo_edtVw) != null);
        answer(R.id.meterNo_edtVw, "SEC45301");
        answer(R.id.mdi_edtVw, "2.4");
        assertEquals("KWH : 1300.0\nKVAH : 1510.0\nMDI : 2.4\nMeter No : SEC45301", awaitDialogMessage());
        gpsFix(29.8013, 76.3998);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The phone writes the reading with one decimal; the server-made bill in the next test
        // shows two.
        assertEquals("1300.0", currentKwh(open(awaitStarted(status))));
        assertTrue(new DatabaseHandler(app).checkGenerateBill("2100453001"));
    }

    @Test
    public void aDownloadableMeterIsReadThroughTheProbeOnTheUserDetailScreenAndBilledByTheServer() throws Exception {
        Map<String, Object> record = server.store.find("billing_records", "MeterBlankID", "5004");
        // Flagging the record as downloadable and DLMS makes the user detail screen offer the
        // probe, with no bill data downloaded and the network left on.
        record.put("IsDownloadable", "1");
        record.put("IsDLMS", "dlms");
        OpticalProbe.attach(app, new Meter("Hello").energy(1300520, 1402000, 0).serialNumber("SEC45401"));
        Activity status = status(login("9876500004", "book44"), "JJR31004540");
        make(status);
        Activity detail = next(status);
        search(detail, R.id.meter_no_edtVw, "SEC45401");
        read(shownDialog());
        // MDI is null in this summary because it is only typed in after the reading is confirmed.
        assertEquals("KWH : 1300.0\nKVAH : 1402.0\nMDI : null\nMeter No : SEC45401", awaitDialogMessage());
        gpsFix(29.8013, 76.3998);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        answer(R.id.mdi_edtVw, "2.1");
        assertEquals("1300.00", currentKwh(open(awaitStarted(detail))));
        Map<String, Object> bill = server.store.find("bills", "MeterBlankID", "5004");
        // The server's bill keeps the reading with two decimals, the consumption it derived, and
        // the KVAH and MDI as read and typed.
        assertEquals("1300.00 100.00 1402.0 2.1", bill.get("CurrentReadingKWH") + " " + bill.get("TotalConsumptionKWH")
                + " " + bill.get("CurrentReadingKVAH") + " " + bill.get("MaximumDemand"));
    }

    /** Opens spot billing from the menu and finds the consumer: the status screen. */
    private Activity status(Activity main, String accountNo) throws Exception {
        tapRow(main.findViewById(R.id.recycler_view), 1);
        Activity search = next(main);
        search(search, R.id.validate_txtAccountNumber, accountNo);
        return open(awaitStarted(search));
    }

    /** Status OK, make Avon. */
    private static void make(Activity status) {
        ((GridView) status.findViewById(R.id.gridView1)).performItemClick(null, OK, OK);
        idle();
        ((GridView) status.findViewById(R.id.gridView2)).performItemClick(null, AVON, AVON);
        idle();
    }

    /** Confirms the cable dialog; the association starts two seconds after the port opens. */
    private static void read(Dialog cable) {
        cable.findViewById(R.id.yesTxtVw).performClick();
        // idleFor moves the main looper clock on by two seconds, which runs the delayed start of
        // the association.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String currentKwh(Activity print) {
        return ((TextView) print.findViewById(R.id.currentKWH)).getText().toString();
    }

    private static Dialog dialogWith(int field) {
        Dialog dialog = shownDialog();
        // Returns null unless a dialog is showing and contains the field, so the method works both
        // as a wait condition and as a lookup.
        return dialog != null && dialog.findViewById(field) != null ? dialog : null;
    }

    /** Types into the dialog's field and presses its yes. */
    private static void answer(int field, String value) {
        Dialog dialog = dialogWith(field);
        ((EditText) dialog.findViewById(field)).setText(value);
        dialog.findViewById(R.id.yesTxtVw).performClick();
        idle();
    }

}
