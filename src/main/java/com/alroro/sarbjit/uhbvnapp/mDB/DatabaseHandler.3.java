package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.MyExceptionModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Database queries and updates for exceptions, consumers, readings and surveys.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

public ArrayList<MyExceptionModel> getAllException() {
    ArrayList<MyExceptionModel> list = new ArrayList<>();
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM tblException", null);

    if (cursor != null && cursor.moveToFirst()) {
        do {
            MyExceptionModel model = new MyExceptionModel();
            model.setAccountNo(cursor.getString(0));
            model.setFlag(cursor.getString(1));
            model.setReason(cursor.getString(2));
            model.setData(cursor.getString(3));
            list.add(model);
        } while (cursor.moveToNext());
    }
    cursor.close();
    db.close();
    return list;
}

public void deleteException(String accno) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("tblException", "accountno= ?", new String[]{accno});
    db.close();
}


//    Sets the status of a consumer row from 1 to 2
public synchronized void update(String InputID) {

    String update = "id = ? AND status =1";
    SQLiteDatabase db = this.getWritableDatabase();
    ContentValues cv = new ContentValues();
    cv.put("status", "2");
    db.update("tblConsume", cv, update, new String[]{String.valueOf(InputID)});
    db.close();
}

    public synchronized void updateReading(String inputID, String consumerID) {

        String update = "InputID=? AND ConsumerID=? AND status=1";
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("status", "2");
        db.update("tblReadConsumer", cv, update, new String[]{String.valueOf(inputID), String.valueOf(consumerID)});
        db.close();
    }

    public synchronized void updateMDI(JSONObject orgObject) {
        try {

            String update = "InputID=? AND ConsumerID=?";
            String[] args = new String[]{orgObject.getString("InputID"), orgObject.getString("ConsumerID")};
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("url", orgObject.toString());
            db.update("tblMeterReasing", cv, update, args);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

public synchronized ArrayList<ConsumerModel> getAllConsumer() {
    ArrayList<ConsumerModel> list = new ArrayList<>();
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM tblConsume", null);
    // looping through all rows and adding to list
    if (cursor != null && cursor.moveToFirst()) {
        do {
            ConsumerModel flag = new ConsumerModel();
            flag.setSubDivisionCode(cursor.getString(0));
            flag.setLedgerCode(cursor.getString(1));
            flag.setAccountNo(cursor.getString(2));
            flag.setCheckDigit(cursor.getString(3));
            flag.setContractNo(cursor.getString(4));
            flag.setConsumerName(cursor.getString(5));
            flag.setFatherName(cursor.getString(6));
            flag.setAddress(cursor.getString(7));
            flag.setVillage(cursor.getString(8));
            flag.setLocationCode(cursor.getString(9));
            flag.setTariffCode(cursor.getString(10));
            flag.setConnectedLoad(cursor.getString(11));

            flag.setMF(cursor.getString(12));
            flag.setBinder(cursor.getString(13));
            flag.setMeterNo(cursor.getString(14));
            flag.setPrevReadingKWH(cursor.getString(15));
            flag.setPrevReadingKVAH(cursor.getString(16));
            flag.setMDI(cursor.getString(17));
            flag.setCMD(cursor.getString(18));

            flag.setId(cursor.getString(19));
            flag.setStatus(cursor.getString(20));

            list.add(flag);
        } while (cursor.moveToNext());
    }

    cursor.close();
    db.close();


    return list;
}


public int getSurveyCount() {

    String countQuery = "Select count(*) from tblSurvey";
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery(countQuery, null);
    cursor.moveToFirst();
    if (cursor.moveToFirst()) {
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    cursor.close();
    return 0;
}

public ArrayList<String> getSurveyedUrl() {
    ArrayList<String> list = new ArrayList<>();
    SQLiteDatabase db = this.getWritableDatabase();
    Cursor cursor = db.rawQuery("SELECT  * FROM tblSurvey", null);
    // looping through all rows and adding to list
    if (cursor != null) {
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    db.close();
    return list;
}

public void deleteSurveyUrl(String accno) {
    SQLiteDatabase db = this.getWritableDatabase();
    db.delete("tblSurvey", "id= ?", new String[]{accno});
    db.close();
}


    public synchronized void insertReadingConsumer(ReadingConsumerModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("requestID", model.getRequestID());
        cv.put("officeCode", model.getOfficeCode());
        cv.put("billCycle", model.getBillCycle());
        cv.put("preCheckID", model.getPreCheckID());
        cv.put("accountno", model.getAccountNo());
        cv.put("contractno", model.getContractNo());
        cv.put("consumername", model.getConsumerName());
        cv.put("address", model.getAddress());
        cv.put("mobileNo", model.getMobileNo());
        cv.put("tariffcode", model.getTariffCode());
        cv.put("sanctionedLoad", model.getSanctionedLoad());
        cv.put("meterType", model.getMeterType());
        cv.put("meterPhase", model.getMeterPhase());
        cv.put("servicePointID", model.getServicePointID());
        cv.put("meterID", model.getMeterID());
        cv.put("badgeNo", model.getBadgeNo());
        cv.put("materMake", model.getMaterMake());
        cv.put("meterno", model.getMeterNo());
        cv.put("createStamp", model.getCreateStamp());
        cv.put("meterConfigID", model.getMeterConfigID());
        cv.put("prevOkReadingDate", model.getPrevOkReadingDate());
        cv.put("isAMR", model.getIsAMR());
        cv.put("prevReadingDate", model.getPrevReadingDate());
        cv.put("prevMeterStatus", model.getPrevMeterStatus());
        cv.put("prevMrSource", model.getPrevMrSource());
        cv.put("previousReadingKWH", model.getPreviousReadingKWH());
        cv.put("previousReadingKWHTod1", model.getPreviousReadingKWHTod1());
        cv.put("previousReadingKWHTod2", model.getPreviousReadingKWHTod2());
        cv.put("previousReadingKWHTod3", model.getPreviousReadingKWHTod3());
        cv.put("previousReadingKWHTod4", model.getPreviousReadingKWHTod4());
        cv.put("previousReadingKWHTod5", model.getPreviousReadingKWHTod5());
        cv.put("previousReadingKWHTod6", model.getPreviousReadingKWHTod6());
        cv.put("previousReadingKWHTod7", model.getPreviousReadingKWHTod7());
        cv.put("previousReadingKWHTod8", model.getPreviousReadingKWHTod8());
        cv.put("previousReadingKVAH", model.getPreviousReadingKVAH());
        cv.put("previousReadingKVAHTod1", model.getPreviousReadingKVAHTod1());
        cv.put("previousReadingKVAHTod2", model.getPreviousReadingKVAHTod2());
        cv.put("previousReadingKVAHTod3", model.getPreviousReadingKVAHTod3());
        cv.put("previousReadingKVAHTod4", model.getPreviousReadingKVAHTod4());
        cv.put("previousReadingKVAHTod5", model.getPreviousReadingKVAHTod5());
        cv.put("previousReadingKVAHTod6", model.getPreviousReadingKVAHTod6());
        cv.put("previousReadingKVAHTod7", model.getPreviousReadingKVAHTod7());
        cv.put("previousReadingKVAHTod8", model.getPreviousReadingKVAHTod8());
        cv.put("previousReadingKVATod1", model.getPreviousReadingKVATod1());
        cv.put("previousReadingKVATod2", model.getPreviousReadingKVATod2());
        cv.put("previousReadingKVATod3", model.getPreviousReadingKVATod3());
        cv.put("previousReadingKVATod4", model.getPreviousReadingKVATod4());
        cv.put("previousReadingKVATod5", model.getPreviousReadingKVATod5());
        cv.put("previousReadingKVATod6", model.getPreviousReadingKVATod6());
        cv.put("previousReadingKVATod7", model.getPreviousReadingKVATod7());
        cv.put("previousReadingKVATod8", model.getPreviousReadingKVATod8());
        cv.put("prevReadingKW", model.getPrevReadingKW());
        cv.put("dTNo", model.getDTNo());
        cv.put("poleNo", model.getPoleNo());
        cv.put("precisionKWH", model.getPrecisionKWH());
        cv.put("precisionKVAH", model.getPrecisionKVAH());
        cv.put("precisionKVA", model.getPrecisionKVA());
        cv.put("precisionKW", model.getPrecisionKW());
        cv.put("binderCode", model.getBinderCode());
        cv.put("locationcode", model.getLocationCode());
        cv.put("InputID", model.getInputID());
        cv.put("IsMeterOutside", model.getIsMeterOutside());
        cv.put("IsMeteratHeight", model.getIsMeteratHeight());
        cv.put("IsProbeInstalled", model.getIsProbeInstalled());
        cv.put("glassCode", model.getGlassCode());
        cv.put("IsDownload", model.getIsDownload());
        cv.put("IsSealBroken", model.getIsSealBroken());
        cv.put("meterStandard", model.getMeterStandard());
        cv.put("AvgUnit", model.getAvgUnit());
        cv.put("ConsumerID", model.getConsumerID());
        cv.put("status", model.getStatus());
        db.insert("tblReadConsumer", null, cv);
        db.close();
    }

    public synchronized ReadingConsumerModel getConsumerData(String accountNo) {

        ReadingConsumerModel model = new ReadingConsumerModel();
        String query = "SELECT  * FROM tblReadConsumer WHERE accountno=UPPER(?);";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(accountNo)});

        if (cursor != null && cursor.moveToFirst()) {
            model.setRequestID(cursor.getString(0));
            model.setOfficeCode(cursor.getString(1));
            model.setBillCycle(cursor.getString(2));
            model.setPreCheckID(cursor.getString(3));
            model.setAccountNo(cursor.getString(4));
            model.setContractNo(cursor.getString(5));
            model.setConsumerName(cursor.getString(6));
            model.setAddress(cursor.getString(7));
            model.setMobileNo(cursor.getString(8));
            model.setTariffCode(cursor.getString(9));
            model.setSanctionedLoad(cursor.getString(10));
            model.setMeterType(cursor.getString(11));
            model.setMeterPhase(cursor.getString(12));
            model.setServicePointID(cursor.getString(13));
            model.setMeterID(cursor.getString(14));
            model.setBadgeNo(cursor.getString(15));
            model.setMaterMake(cursor.getString(16));
            model.setMeterNo(cursor.getString(17));
            model.setCreateStamp(cursor.getString(18));
            model.setMeterConfigID(cursor.getString(19));
            model.setPrevOkReadingDate(cursor.getString(20));
            model.setIsAMR(cursor.getString(21));
            model.setPrevReadingDate(cursor.getString(22));
            model.setPrevMeterStatus(cursor.getString(23));
            model.setPrevMrSource(cursor.getString(24));
            model.setPreviousReadingKWH(cursor.getString(25));
            model.setPreviousReadingKWHTod1(cursor.getString(26));
            model.setPreviousReadingKWHTod2(cursor.getString(27));
            model.setPreviousReadingKWHTod3(cursor.getString(28));
            model.setPreviousReadingKWHTod4(cursor.getString(29));
            model.setPreviousReadingKWHTod5(cursor.getString(30));
            model.setPreviousReadingKWHTod6(cursor.getString(31));
            model.setPreviousReadingKWHTod7(cursor.getString(32));
            model.setPreviousReadingKWHTod8(cursor.getString(33));
            model.setPreviousReadingKVAH(cursor.getString(34));
            model.setPreviousReadingKVAHTod1(cursor.getString(35));
            model.setPreviousReadingKVAHTod2(cursor.getString(36));
            model.setPreviousReadingKVAHTod3(cursor.getString(37));
            model.setPreviousReadingKVAHTod4(cursor.getString(38));
            model.setPreviousReadingKVAHTod5(cursor.getString(39));
            model.setPreviousReadingKVAHTod6(cursor.getString(40));
            model.setPreviousReadingKVAHTod7(cursor.getString(41));
            model.setPreviousReadingKVAHTod8(cursor.getString(42));
            model.setPreviousReadingKVATod1(cursor.getString(43));
            model.setPreviousReadingKVATod2(cursor.getString(44));
            model.setPreviousReadingKVATod3(cursor.getString(45));
            model.setPreviousReadingKVATod4(cursor.getString(46));
            model.setPreviousReadingKVATod5(cursor.getString(47));
            model.setPreviousReadingKVATod6(cursor.getString(48));
            model.setPreviousReadingKVATod7(cursor.getString(49));
            model.setPreviousReadingKVATod8(cursor.getString(50));
            model.setPrevReadingKW(cursor.getString(51));
            model.setDTNo(cursor.getString(52));
            model.setPoleNo(cursor.getString(53));
            model.setPrecisionKWH(cursor.getString(54));
            model.setPrecisionKVAH(cursor.getString(55));
            model.setPrecisionKVA(cursor.getString(56));
            model.setPrecisionKW(cursor.getString(57));
            model.setBinderCode(cursor.getString(58));
            model.setLocationCode(cursor.getString(59));
            model.setInputID(cursor.getString(60));
            model.setIsMeterOutside(cursor.getString(61));
            model.setIsMeteratHeight(cursor.getString(62));
            model.setIsProbeInstalled(cursor.getString(63));
            model.setGlassCode(cursor.getString(64));
            model.setIsDownload(cursor.getString(65));
            model.setIsSealBroken(cursor.getString(66));
            model.setMeterStandard(cursor.getString(67));
            model.setAvgUnit(cursor.getString(68));
            model.setConsumerID(cursor.getString(69));
            model.setStatus(cursor.getString(70));


        }
        cursor.close();
        db.close();
        return model;
    }

    public synchronized String getConsumerAccNo(String inputid, String consumerId) {

        String accno = "";
        String query = "SELECT accountno,contractno FROM tblReadConsumer WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(inputid), String.valueOf(consumerId)});

        if (cursor != null && cursor.moveToFirst()) {
            accno = cursor.getString(0) + "/" + cursor.getString(1);
        }
        cursor.close();
        db.close();
        return accno;
    }

    public synchronized ReadingConsumerModel getConsumerDataContractNo(String ContractNo) {

        ReadingConsumerModel model = new ReadingConsumerModel();
        String query = "SELECT  * FROM tblReadConsumer WHERE contractno=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(ContractNo)});

        if (cursor != null && cursor.moveToFirst()) {
            model.setRequestID(cursor.getString(0));
            model.setOfficeCode(cursor.getString(1));
            model.setBillCycle(cursor.getString(2));
            model.setPreCheckID(cursor.getString(3));
            model.setAccountNo(cursor.getString(4));
            model.setContractNo(cursor.getString(5));
            model.setConsumerName(cursor.getString(6));
            model.setAddress(cursor.getString(7));
            model.setMobileNo(cursor.getString(8));
            model.setTariffCode(cursor.getString(9));
            model.setSanctionedLoad(cursor.getString(10));
            model.setMeterType(cursor.getString(11));
            model.setMeterPhase(cursor.getString(12));
            model.setServicePointID(cursor.getString(13));
            model.setMeterID(cursor.getString(14));
            model.setBadgeNo(cursor.getString(15));
            model.setMaterMake(cursor.getString(16));
            model.setMeterNo(cursor.getString(17));
            model.setCreateStamp(cursor.getString(18));
            model.setMeterConfigID(cursor.getString(19));
            model.setPrevOkReadingDate(cursor.getString(20));
            model.setIsAMR(cursor.getString(21));
            model.setPrevReadingDate(cursor.getString(22));
            model.setPrevMeterStatus(cursor.getString(23));
            model.setPrevMrSource(cursor.getString(24));
            model.setPreviousReadingKWH(cursor.getString(25));
            model.setPreviousReadingKWHTod1(cursor.getString(26));
            model.setPreviousReadingKWHTod2(cursor.getString(27));
            model.setPreviousReadingKWHTod3(cursor.getString(28));
            model.setPreviousReadingKWHTod4(cursor.getString(29));
            model.setPreviousReadingKWHTod5(cursor.getString(30));
            model.setPreviousReadingKWHTod6(cursor.getString(31));
            model.setPreviousReadingKWHTod7(cursor.getString(32));
            model.setPreviousReadingKWHTod8(cursor.getString(33));
            model.setPreviousReadingKVAH(cursor.getString(34));
            model.setPreviousReadingKVAHTod1(cursor.getString(35));
            model.setPreviousReadingKVAHTod2(cursor.getString(36));
            model.setPreviousReadingKVAHTod3(cursor.getString(37));
            model.setPreviousReadingKVAHTod4(cursor.getString(38));
            model.setPreviousReadingKVAHTod5(cursor.getString(39));
            model.setPreviousReadingKVAHTod6(cursor.getString(40));
            model.setPreviousReadingKVAHTod7(cursor.getString(41));
            model.setPreviousReadingKVAHTod8(cursor.getString(42));
            model.setPreviousReadingKVATod1(cursor.getString(43));
            model.setPreviousReadingKVATod2(cursor.getString(44));
            model.setPreviousReadingKVATod3(cursor.getString(45));
            model.setPreviousReadingKVATod4(cursor.getString(46));
            model.setPreviousReadingKVATod5(cursor.getString(47));
            model.setPreviousReadingKVATod6(cursor.getString(48));
            model.setPreviousReadingKVATod7(cursor.getString(49));
            model.setPreviousReadingKVATod8(cursor.getString(50));
            model.setPrevReadingKW(cursor.getString(51));
            model.setDTNo(cursor.getString(52));
            model.setPoleNo(cursor.getString(53));
            model.setPrecisionKWH(cursor.getString(54));
            model.setPrecisionKVAH(cursor.getString(55));
            model.setPrecisionKVA(cursor.getString(56));
            model.setPrecisionKW(cursor.getString(57));
            model.setBinderCode(cursor.getString(58));
            model.setLocationCode(cursor.getString(59));
            model.setInputID(cursor.getString(60));
            model.setIsMeterOutside(cursor.getString(61));
            model.setIsMeteratHeight(cursor.getString(62));
            model.setIsProbeInstalled(cursor.getString(63));
            model.setGlassCode(cursor.getString(64));
            model.setIsDownload(cursor.getString(65));
            model.setIsSealBroken(cursor.getString(66));
            model.setMeterStandard(cursor.getString(67));
            model.setAvgUnit(cursor.getString(68));
            model.setConsumerID(cursor.getString(69));
            model.setStatus(cursor.getString(70));

        }
        cursor.close();
        db.close();
        return model;
    }
}
