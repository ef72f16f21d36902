package com.alroro.sarbjit.uhbvnapp.mGenerateBill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingModel;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The bill computed on the phone from the downloaded masters, checked against a hand computation. The test records
 * of user 2781 were read on 16/11/2018 and are billed on 15/12/2018: 30 days (both ends counted). The hidden test
 * row bills them the same way and posts the bills.
 */
public class TabulateBillTest extends AppTest {

    private Activity main;

    @Before
    public void downloadBillData() throws Exception {
        main = login("9876502781", "test2781");
        tapRow(main.findViewById(R.id.recycler_view), 16);
        assertEquals("Data Downloaded Successfully.", awaitDialogMessage());
    }

    @Test
    public void energyChargeDutyLpsAndDueDate() throws Exception {
        // 100 units at 5.00 and duty 0.10 a unit; arrears 240.50; LPS 2% of the rounded net
        JSONObject bill = bill("2100781001", "OK", "1300");
        assertEquals("30", bill.getString("BillPeriod"));
        assertEquals("NORMAL", bill.getString("CurrentBillBasis"));
        assertEquals("100.0", bill.getString("TotalConsumption"));
        assertEquals("500.0", bill.getString("CurrentEC"));
        assertEquals("10.0", bill.getString("CurrentED"));
        assertEquals("510.0", bill.getString("CurrentBill"));
        assertEquals("751.0", bill.getString("NetAmount"));
        assertEquals("15.0", bill.getString("CurrentLPS"));
        assertEquals("766.0", bill.getString("GrossAmount"));
        // ten days of grace end on 25/12/2018, a holiday
        assertEquals("26/12/2018", bill.getString("DueDate"));
    }

    @Test
    public void slabsAndBillBasis() throws Exception {
        // 150 units: the first 100 at 6.00, the rest at 7.00
        assertEquals("950.0", bill("2100781002", "OK", "5150").getString("CurrentEC"));
        // premises locked: bill basis AVG, 3.5 units a day for 30 days
        JSONObject locked = bill("2100781001", "PL", "0");
        assertEquals("AVG", locked.getString("CurrentBillBasis"));
        assertEquals("L", locked.getString("CurrentMeterStatus"));
        assertEquals("525.0", locked.getString("CurrentEC"));
    }

    @Test
    public void aChangedMeterReadsOnFromTheNewMetersStart() throws Exception {
        Map<String, Object> record = server.store.find("billing_records", "MeterBlankID", "7001");
        record.put("IsMeterChanged", "Y");
        record.put("NewMeterReadingKWH", "10");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        tapRow(main.findViewById(R.id.recycler_view), 16);
        assertEquals("Data Downloaded Successfully.", awaitDialogMessage());
        // no reading taken: the present reading stays at the new meter's start, not the old meter's
        assertEquals("10.0", bill("2100781001", "PL", "0").getString("CurrentReadingKWH"));
    }

    @Test
    public void solarRebateEndsAtTheReadingDate() throws Exception {
        // 25.00 a kW for 30 days, 2 kW, from the rebate's start on 01/12/2018 to the reading: 14 days
        JSONObject bill = bill("2100781003", "OK", "900");
        assertEquals("23.33", bill.getString("CurrentSR"));
        assertEquals("486.67", bill.getString("CurrentBill"));
    }

    @Test
    public void testRowBillsEachTestRecordAndPostsIt() throws Exception {
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);
        tapRow(main.findViewById(R.id.recycler_view), 18);
        Activity test = next(main);
        await(() -> test.findViewById(R.id.progress).getVisibility() == View.GONE);
        ViewGroup screen = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(1).performClick();
        await(() -> server.store.where("bills", b -> "2781".equals(b.get("UserID"))).size() == 3);
        Map<String, Object> bill = server.store.find("bills", "MeterBlankID", "7001");
        assertEquals("15/12/2018", bill.get("BillDate"));
        assertEquals("500.0", bill.get("CurrentEC"));
        assertEquals("766.0", bill.get("GrossAmount"));
        assertEquals("26/12/2018", bill.get("DueDate"));
    }

    private JSONObject bill(String accountId, String status, String kwh) throws Exception {
        ReadingModel reading = new ReadingModel();
        reading.setMeterStatus(status);
        reading.setReadingKWH(kwh);
        reading.setReadingKVAH("0");
        reading.setMDI("0.8");
        reading.setCurrentReadingDate("15/12/2018");
        String result = new TabulateBill(reading, main, true, null).generateBill(accountId, "12", "2018");
        return new JSONObject(result).getJSONObject("Data");
    }
}
