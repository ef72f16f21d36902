/*
 * Robolectric tests for the list and report screens. Each test seeds the server through the app's
 * own tasks: reading() uses UploadReadingToServer, deliver() uses UploadBillToServer, and one test
 * runs UploadException. It waits for each AsyncTask to finish, then logs in, taps a menu row and
 * reads the rows that the screen shows. RecyclerView rows exist only after a layout pass, so row()
 * measures and lays out the list before asking for a view holder. ListView rows are built directly
 * through the adapter. The navigation tests first register a maps activity with a launcher filter
 * through installMaps, so the started intent has a component to name.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadBillToServer;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadException;
import com.alroro.sarbjit.uhbvnapp.mAsync.UploadReadingToServer;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;
import com.alroro.sarbjit.uhbvnapp.util.TouchImageView;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The work lists and reports: navigation to a consumer, bills to deliver, consumers pending per cycle and per book,
 * the meter readers' reports, and the reading and meter-number photos to check.
 */
public class ListTest extends AppTest {

    // user 101's menu rows (type 3) and user 104's (type 2)
    private static final int NAVIGATE = 5, PEND_BILL = 7, CHECK_IMAGE = 10, METER_IMG = 11, MR_READ_STATUS = 12,
            BINDER_REPORT = 13, EXCEPTION_REPORT = 14, PENDING_LIST = 15, BOOK_READING = 11, BOOK_BILLING = 12;

    @Test
    public void navigateOpensMapsAtWhereTheConsumerWasRead() throws Exception {
        // Registered before the search, so the navigation intent can resolve to the maps package.
        installMaps();
        // Reads consumer 41 with a location: the navigation below must lead to exactly these
        // coordinates.
        reading("101", "41", "6001", "OK", "29.1492", "75.7217", "");
        Activity search = screen("9876543210", "pass1234", NAVIGATE);

        // This account has no reading, so its location is unknown and only a dialog appears.
        search(search, R.id.validate_txtAccountNumber, "1234567891B");
        assertEquals("The location of Sita Devi (Account No. 1234567891B) is not known yet.", awaitDialogMessage());
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        // The meter-number search finds the consumer read above. The view intent's data is built
        // from the Lat and Lng sent in reading().
        search(search, R.id.meterNumber, "MT10001");
        Intent maps = awaitStarted(search);
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("google.navigation:q=29.1492,75.7217", maps.getDataString());
        // The component's package is the one installMaps registered.
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
    }

    @Test
    public void pendingBillsLeaveOutTheDeliveredOnes() throws Exception {
        // Consumer 41's bill is delivered, so only one of the pending bills is left in the list.
        deliver("101", "41", "28.9", "76.6");
        Activity pending = screen("9876543210", "pass1234", PEND_BILL);
        RecyclerView list = list(pending, R.id.pending_recyclerVw);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Name : Sita Devi", text(row(list, 0), R.id.nameTxtVw));
        // The total sits outside the list, so it is looked up from the window's root view.
        assertEquals("Pending Bill to be Distributed : 1", text(pending.getWindow().getDecorView(),
                R.id.totalConsumerPendingTxtVw));
    }

    @Test
    public void pendingListCountsTheCycleAndOpensItsUnreadConsumers() throws Exception {
        // One reading with status PL, for consumer 41.
        reading("101", "41", "6001", "PL", "29.1", "75.7", "");
        Activity pending = screen("9876543210", "pass1234", PENDING_LIST);
        RecyclerView cycles = list(pending, R.id.pending_recyclerVw);
        assertEquals(1, cycles.getAdapter().getItemCount());
        View cycle = row(cycles, 0);
        // The row for sub-division OF101, bill cycle 1 is expected to show 3 consumers, of which 2
        // are still pending after the one reading.
        assertEquals("OF101 1 3 2", text(cycle, R.id.sdTxtVw) + " " + text(cycle, R.id.billTxtVw) + " "
                + text(cycle, R.id.totalTxtVw) + " " + text(cycle, R.id.pendTxtVw));

        // Tapping the cycle opens its pending consumers. The header repeats the 2 that the cycle
        // row showed.
        tapRow(cycles, 0);
        Activity consumers = next(pending);
        RecyclerView list = list(consumers, R.id.pending_recyclerVw);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Sita Devi", text(row(list, 0), R.id.consumerTxtVw));
        assertEquals("3000000003", text(row(list, 1), R.id.conTxtVw));
        assertEquals("Sub Division OF101, Bill Cycle 1: 2 pending",
                text(consumers.getWindow().getDecorView(), R.id.totalConsumerPendingTxtVw));
    }

    @Test
    public void booksListPendingConsumersAndNavigateToOne() throws Exception {
        installMaps();
        // User 104 has consumer 43 read and consumer 44's bill delivered. The book screens count
        // what is left.
        reading("104", "43", "6004", "OK", "28.9", "76.58", "");
        deliver("104", "44", "28.91", "76.61");
        Activity main = login("9876500004", "book44");
        // BOOK_READING and BOOK_BILLING are positions in user 104's menu, not user 101's.
        Activity books = report(main, BOOK_READING);
        RecyclerView list = list(books, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Book number and pending count of the only book, joined by a space.
        assertEquals("B201 1", text(row(list, 0), R.id.book_no) + " " + text(row(list, 0), R.id.pending_count));
        assertEquals("1", text(books.getWindow().getDecorView(), R.id.total_pending_count));

        tapRow(list, 0);
        Activity book = next(books);
        RecyclerView consumers = list(book, R.id.recycler_view);
        assertEquals(1, consumers.getAdapter().getItemCount());
        assertEquals("Kamla Rani", text(row(consumers, 0), R.id.navigate_nameTxtVw));
        tapRow(consumers, 0);
        // The navigation goes to 28.91, 76.61, the location sent with consumer 44's delivery
        // above.
        assertEquals("google.navigation:q=28.91,76.61", awaitStarted(book).getDataString());

        Activity bills = report(main, BOOK_BILLING);
        RecyclerView billBooks = list(bills, R.id.recycler_view);
        assertEquals("L31 1", text(row(billBooks, 0), R.id.book_no) + " " + text(row(billBooks, 0), R.id.pending_count));
        tapRow(billBooks, 0);
        Activity billBook = next(bills);
        RecyclerView toBill = list(billBook, R.id.recycler_view);
        assertEquals("Om Prakash", text(row(toBill, 0), R.id.navigate_nameTxtVw));
        tapRow(toBill, 0);
        assertEquals("google.navigation:q=28.6061,76.6565", awaitStarted(billBook).getDataString());
    }

    @Test
    public void reportsCountTheReadingsAndProbeFailuresByStatus() throws Exception {
        Activity main = login("9876543210", "pass1234");
        reading("101", "41", "6001", "OK", "29.1", "75.7", "");
        reading("101", "42", "6002", "PL", "29.1", "75.7", "");
        // Only phase, make and standard are set on the probe model; UploadException sends them
        // with the failure's reason for account 1234567892C.
        ReadingModel probe = new ReadingModel();
        probe.setPhase("1P");
        probe.setMeterMake("HPL");
        probe.setMeterStandard("dlms");
        UploadException failure = new UploadException(app, probe, "Meter not responding", "online", "1234567892C",
                "3000000003");
        failure.execute();
        // The exception upload must finish before the reports are opened, or they would miss it.
        await(() -> failure.getStatus() == AsyncTask.Status.FINISHED);

        View reader = row(list(report(main, MR_READ_STATUS), R.id.mrList), 0);
        // Six numbers in screen order: target 3 less taken 2 gives the difference 1, and the
        // second triple gives 1 less 0, also 1.
        assertEquals("Ravi Kumar 3 2 1 1 0 1", text(reader, R.id.nameTxtVw) + " " + text(reader, R.id.readTgt) + " "
                + text(reader, R.id.readTkn) + " " + text(reader, R.id.readDiff) + " "
                + text(reader, R.id.isMtrDownload) + " " + text(reader, R.id.mrtDownload) + " "
                + text(reader, R.id.mtrDownloadDiff));
        View binder = row(list(report(main, BINDER_REPORT), R.id.mrList), 0);
        // binderRow puts the row's office label first, then the seven columns.
        assertEquals("Office Code OF101 1 3 1 1 0 0", binderRow(binder));
        View exception = row(list(report(main, EXCEPTION_REPORT), R.id.mrList), 0);
        assertEquals("Name Ravi Kumar 9876543210 2 1 1 1 0", binderRow(exception));
    }

    @Test
    public void checkImageListsTheReadingsAndShowsTheirPhoto() throws Exception {
        reading("101", "42", "6002", "OK", "29.1", "75.7", photo());
        Activity check = screen("9876543210", "pass1234", CHECK_IMAGE);
        ListView list = check.findViewById(R.id.checkImage_listVw);
        await(() -> list.getAdapter() != null);
        // No layout pass is needed for a ListView row: the adapter builds it directly.
        View row = list.getAdapter().getView(0, null, list);
        // 1290 is the ReadingKWH that reading() always sends.
        assertEquals("Sita Devi 5400 1290 OK", text(row, R.id.consumerNameTxtVw) + " "
                + text(row, R.id.prevReadTxtVw) + " " + text(row, R.id.readTxtVw) + " " + text(row, R.id.meterStatus));
        row.findViewById(R.id.viewImageVw).performClick();
        showsPhoto(next(check));
    }

    @Test
    public void checkMeterListsTheMeterNumberPhotos() throws Exception {
        reading("101", "41", "6001", "OK", "29.1", "75.7", photo());
        Activity check = screen("9876543210", "pass1234", METER_IMG);
        ListView list = check.findViewById(R.id.checkMeter_listVw);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // reading() sets MeterNo to "MT" plus the consumer id, giving MT6001 for consumer 6001.
        assertEquals("MT6001", text(row, R.id.meterNoTxtVw));
        row.findViewById(R.id.viewImageVw).performClick();
        Activity image = next(check);
        // This extra is what sets the meter-photo screen apart from the reading-photo one, which
        // shows the same image screen.
        assertEquals(true, image.getIntent().getBooleanExtra("meterImg", false));
        showsPhoto(image);
    }

    /** Taps a menu row and returns the screen it opens. */
    private Activity report(Activity main, int row) throws Exception {
        // Taps the given row of the main menu, as in screen(), but reuses an already logged-in
        // main screen so several reports can be opened in turn.
        tapRow(main.findViewById(R.id.recycler_view), row);
        return next(main);
    }

    /**
     * The order of the ids fixes the order of the numbers in the expected strings, each preceded
     * by one space.
     */
    private static String binderRow(View row) {
        StringBuilder shown = new StringBuilder(text(row, R.id.office));
        for (int id : new int[]{R.id.ofcTxtVw, R.id.billTxtVw, R.id.conTxtVw, R.id.okTxtVw, R.id.plTxtVw,
                R.id.defTxtVw, R.id.rntTxtVw}) {
            shown.append(' ').append(text(row, id));
        }
        return shown.toString();
    }

    /** Waits for Glide to show the photo the stand-in serves. */
    private static void showsPhoto(Activity image) {
        TouchImageView photo = image.findViewById(R.id.imageVw);
        // The drawable is set only once the image has loaded, and then the progress bar must be
        // hidden.
        await(() -> photo.getDrawable() != null);
        assertEquals(View.GONE, image.findViewById(R.id.progressBar).getVisibility());
    }

    /** Logs in and taps a menu row; returns the screen it opens. */
    private Activity screen(String mobile, String password, int row) throws Exception {
        Activity main = login(mobile, password);
        tapRow(main.findViewById(R.id.recycler_view), row);
        return next(main);
    }

    /** A reading as the reading screen queues it, sent by UploadReadingToServer. */
    private void reading(String user, String input, String consumer, String status, String lat, String lng,
                         String photo) throws Exception {
        JSONObject reading = new JSONObject();
        // These ten fields are always sent as "0", and only the fields set below vary between
        // readings.
        for (String key : new String[]{"ReadingKVAH", "MDI", "PremisesStatus", "LocationCode", "IsMeterOutside",
                "IsMeteratHeight", "IsCableInstalled", "GlassCode", "isSealBroken", "IsReadingDownloaded"}) {
            reading.put(key, "0");
        }
        reading.put("Method", "16").put("UserID", user).put("InputID", input).put("ConsumerID", consumer)
                .put("ReadingKWH", "1290").put("MeterStatus", status).put("Lat", lat).put("Lng", lng)
                .put("MeterNo", "MT" + consumer).put("Photo", photo).put("meterNoImage", photo)
                .put("MeterType", "8").put("MeterMake", "Genus").put("Phase", "1P").put("isDownload", "0")
                .put("meterStandard", "nondlms").put("MobileStamp", "01/06/2024 10:00").put("Flag", "Offline")
                .put("surveyData", "");
        // The task gets the reading as JSON text, the form in which the queued reading is passed
        // to it.
        UploadReadingToServer task = new UploadReadingToServer(app, reading.toString());
        task.execute();
        // The caller goes on only after the upload finished, so the server already holds the
        // reading when a screen is opened.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** A delivered bill as the delivery screen sends it, through the offline queue's UploadBillToServer. */
    private void deliver(String user, String input, String lat, String lng) {
        // The bill number is derived from the input id: input 41 gives billno B-41.
        String url = "https://service.example/mobilelistener.aspx?method=18&userid=" + user + "&inputid=" + input
                + "&lat=" + lat + "&lng=" + lng + "&billno=B-" + input;
        UploadBillToServer task = new UploadBillToServer(app, url, input);
        task.execute();
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** A photo as the camera screens send it: JPEG in Base64. */
    private static String photo() {
        // A small grey 64 by 48 image, compressed as JPEG at quality 90, keeps the encoded photo
        // short.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // Base64.DEFAULT wraps the output in lines, as a multi-line string would be sent.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The maps app, with the launcher entry the navigation looks up. */
    private void installMaps() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        pm.addActivityIfNotPresent(maps);
        // The navigation looks the app up by its launcher entry, so the activity alone is not
        // enough.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(maps, launcher);
    }

    /** The screen's list once the server's answer filled it. */
    private static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter holds at least one item, not just until it is set.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Without a measure and layout at a fixed 1080 by 1920, no view holders are bound, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
