/*
 * Drives DatabaseHandler straight against Robolectric's SQLite with the application context and no
 * screen involved. It checks a billing record stored and then found by account or by contract
 * number, offline readings counted and deleted by their key pair, a holiday read back, and a
 * database stamped with a higher version and then reopened.
 */
package com.alroro.sarbjit.uhbvnapp.mDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DatabaseHandler on Robolectric's SQLite, through the methods the app calls. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * JUnit makes a new instance of the class for each test method, so this handler is never
     * shared between tests.
     */
    private final DatabaseHandler handler = new DatabaseHandler(RuntimeEnvironment.getApplication());

    /** A billing record as SyncData builds it: every field set, numbers as the server sends them. */
    static MeterBlankModel billingRecord(String accountNo) throws Exception {
        MeterBlankModel model = new MeterBlankModel();
        // Every public one-argument String setter, inherited ones included, is given "0" so no
        // column is left unset; the lines after this overwrite only the fields that the tests look
        // up or check.
        for (Method m : MeterBlankModel.class.getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterCount() == 1
                    && m.getParameterTypes()[0] == String.class) {
                m.invoke(model, "0");
            }
        }
        model.setMeterBlankID("7");
        model.setAccountNo(accountNo);
        model.setContractNo("C" + accountNo);
        model.setConsumerName("Ram Kumar");
        model.setBillMonth("11");
        model.setBillYear("2026");
        return model;
    }

    @Test
    public void billingRecordStoredIsFoundByAccountAndContract() throws Exception {
        handler.insertMeterBlank(billingRecord("1234567890"));

        MeterBlankModel byAccount = handler.getMeterBlank("1234567890", "", "");
        assertEquals("Ram Kumar", byAccount.getConsumerName());
        assertEquals("7", byAccount.getMeterBlankID());
        // The same row is found by contract alone: billingRecord makes the contract "C" plus the
        // account number, so here it is "C1234567890".
        assertEquals("1234567890", handler.getMeterBlank("", "C1234567890", "").getAccountNo());
    }

    @Test
    public void offlineReadingIsCountedThenRemoved() {
        handler.insertReadingData("11", "22", "{\"ReadingKWH\":\"120\"}", "12/18/2026");
        handler.insertReadingData("12", "23", "{\"ReadingKWH\":\"90\"}", "12/18/2026");
        assertEquals(2, handler.getReadingUrlCount());

        // Deleting by the pair ("11", "22") removes only that reading, so the count drops from 2
        // to 1 and the other reading's stored text still holds its JSON.
        handler.deleteReadingUrl("11", "22");
        assertEquals(1, handler.getReadingUrlCount());
        assertTrue(handler.getReadingUrl("12", "23").contains("ReadingKWH"));
    }

    @Test
    public void holidayComesBack() {
        handler.insertHoliday("26/01/2027");
        assertEquals("26/01/2027", handler.getHolidayList().get(0));
    }

    @Test
    public void anOlderAppStartsAfreshOnANewerDatabase() {
        handler.insertHoliday("26/01/2027");
        // Stamps the open file with version 13 and closes it, so the next insert reopens it; the
        // assertion then demands that only the holiday written after the reopening is left.
        handler.getWritableDatabase().setVersion(13);
        handler.close();

        handler.insertHoliday("15/08/2027");
        assertEquals(Collections.singletonList("15/08/2027"), handler.getHolidayList());
    }
}
