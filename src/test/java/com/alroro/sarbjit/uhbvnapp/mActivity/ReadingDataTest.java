/*
 * Drives the consumer download from the main menu and checks what it leaves on the device. Each
 * test logs in as the same user and taps menu rows by position. Row 3 downloads that user's
 * consumers after a confirm dialog, row 6 lists those still pending, and row 0 opens the reading
 * search. The network state decides whether row 0 opens the search or asks for the download first.
 */
package com.alroro.sarbjit.uhbvnapp.mActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;

import org.junit.Test;

/** Reading Data: the consumers to read are downloaded for offline reading. */
public class ReadingDataTest extends AppTest {

    /**
     * Positions of rows in the main menu's RecyclerView, tapped through tapRow.
     */
    private static final int READING = 0, READING_DATA = 3, PEND_READING = 6;

    @Test
    public void readingDataStoresTheUsersConsumersAndThePendingListShowsThem() throws Exception {
        Activity main = login("9876543210", "pass1234");
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        tapRow(menu, READING_DATA);
        // The download asks for confirmation first, and only the positive button starts it.
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The server store holds three consumers for this user, so three are downloaded.
        assertEquals("3 consumers downloaded for offline reading.", awaitDialogMessage());

        tapRow(menu, PEND_READING);
        Activity pending = next(main);
        assertEquals(PendingConsumerActivity.class, pending.getClass());
        assertEquals("Total Consumer Pending : 3",
                ((TextView) pending.findViewById(R.id.totalConsumerPendingTxtVw)).getText().toString());
        RecyclerView list = pending.findViewById(R.id.pending_recyclerVw);
        assertEquals(3, list.getAdapter().getItemCount());

        // without a network the reading screen still opens on the downloaded consumers
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, this row opens the search only because the consumers were
        // downloaded above.
        tapRow(menu, READING);
        assertEquals(SearchConsumerActivity.class, next(main).getClass());
    }

    @Test
    public void offlineWithoutDownloadedConsumersTheReadingRowAsksForTheDownload() throws Exception {
        Activity main = login("9876543210", "pass1234");
        // No download came first, so offline reading has nothing to work from.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapRow((RecyclerView) main.findViewById(R.id.recycler_view), READING);
        assertEquals("Please Download Consumer Data to Proceed Offline Reading", awaitDialogMessage());
    }

    @Test
    public void aUserWithNothingToReadGetsTheServersAnswer() throws Exception {
        // Removes every consumer of user 101 before login, so the download comes back empty;
        // contains() allows for text around the server's message.
        server.store.table("consumers").removeIf(c -> "101".equals(c.get("UserID")));
        Activity main = login("9876543210", "pass1234");
        tapRow((RecyclerView) main.findViewById(R.id.recycler_view), READING_DATA);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(awaitDialogMessage().contains("No consumers left to read."));
    }
}
