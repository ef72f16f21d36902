/*
 * Runs the bill data download end to end: a login, a tap on the menu row that starts it, and a
 * wait for the result dialog, after which the local tables are read back through DatabaseHandler.
 * The success case checks holidays, bill basis, tariff slabs, charge groups and billing records.
 * Two failure cases change tables in the server's store before logging in and expect the failure
 * message.
 */
package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mDB.DatabaseHandler;

import org.junit.Test;

/** "Bill Data": the billing masters and the meter reader's billing records downloaded for offline billing. */
public class BillDataTest extends AppTest {

    @Test
    public void billDataFillsTheBillingTables() throws Exception {
        Activity main = login("9876543210", "pass1234");
        // Position 16 is the download row in this user's menu; the user in the second test reaches
        // it at position 9.
        tapRow(main.findViewById(R.id.recycler_view), 16);
        assertEquals("Data Downloaded Successfully.", awaitDialogMessage());

        DatabaseHandler db = new DatabaseHandler(app);
        assertTrue(db.getHolidayList().contains("25/12/2026"));
        assertEquals("AVG@L", db.getBillBasis("A", "PL"));
        // Both cursors are closed by the test once they have been counted.
        Cursor slabs = db.getTariffSlabs(4);
        assertEquals(2, slabs.getCount());
        slabs.close();
        Cursor chargeGroups = db.getGroups();
        assertEquals(1, chargeGroups.getCount());
        chargeGroups.close();
        assertEquals("Ram Niwas", db.getMeterBlank("KTL21004530", "", "").getConsumerName());
        assertTrue(db.getUserExist("2100453002", "12", "2026"));
        // an advance bill is made online only
        assertNull(db.getMeterBlank("KTL21004532", "", "").getAccountID());
    }

    @Test
    public void billDataFailsWhenTheServerHoldsNoRecordsOfTheUser() throws Exception {
        // Removing every billing record whose UserID is "104" leaves the user who logs in next
        // with nothing to download, and that must count as a failure.
        server.store.table("billing_records").removeIf(r -> "104".equals(r.get("UserID")));
        Activity main = login("9876500004", "book44");
        tapRow(main.findViewById(R.id.recycler_view), 9);
        assertEquals("Data Downloaded Failed.", awaitDialogMessage());
    }

    @Test
    public void billDataStopsAndFailsWhenAMasterCannotBeHad() throws Exception {
        server.store.table("tariff_slabs").add(null); // the server's slab table is broken: method 40 fails
        Activity main = login("9876543210", "pass1234");
        tapRow(main.findViewById(R.id.recycler_view), 16);
        // The check that follows reads tblClass straight from the readable database and expects no
        // rows in it.
        assertEquals("Data Downloaded Failed.", awaitDialogMessage());
        // the downloads after the failed one aren't made, beginning with the next one (classes)
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "tblClass"));
    }
}
