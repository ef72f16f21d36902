package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.BillModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TrackModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {
    public int getAllConsumerCount() {
       int rowCount=0;
        String selectQuery = "Select count(*) from tblReadConsumer";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    public synchronized ArrayList<ReadingConsumerModel> getAllConsumerReading() {
        ArrayList<ReadingConsumerModel> tag = new ArrayList<ReadingConsumerModel>();
        String selectQuery = "SELECT * FROM tblReadConsumer";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ReadingConsumerModel task = new ReadingConsumerModel();
                    task.setRequestID(cursor.getString(0));
                    task.setOfficeCode(cursor.getString(1));
                    task.setBillCycle(cursor.getString(2));
                    task.setPreCheckID(cursor.getString(3));
                    task.setAccountNo(cursor.getString(4));
                    task.setContractNo(cursor.getString(5));
                    task.setConsumerName(cursor.getString(6));
                    task.setAddress(cursor.getString(7));
                    task.setMobileNo(cursor.getString(8));
                    task.setTariffCode(cursor.getString(9));
                    task.setSanctionedLoad(cursor.getString(10));
                    task.setMeterType(cursor.getString(11));
                    task.setMeterPhase(cursor.getString(12));
                    task.setServicePointID(cursor.getString(13));
                    task.setMeterID(cursor.getString(14));
                    task.setBadgeNo(cursor.getString(15));
                    task.setMaterMake(cursor.getString(16));
                    task.setMeterNo(cursor.getString(17));
                    task.setCreateStamp(cursor.getString(18));
                    task.setMeterConfigID(cursor.getString(19));
                    task.setPrevOkReadingDate(cursor.getString(20));
                    task.setIsAMR(cursor.getString(21));
                    task.setPrevReadingDate(cursor.getString(22));
                    task.setPrevMeterStatus(cursor.getString(23));
                    task.setPrevMrSource(cursor.getString(24));
                    task.setPreviousReadingKWH(cursor.getString(25));
                    task.setPreviousReadingKWHTod1(cursor.getString(26));
                    task.setPreviousReadingKWHTod2(cursor.getString(27));
                    task.setPreviousReadingKWHTod3(cursor.getString(28));
                    task.setPreviousReadingKWHTod4(cursor.getString(29));
                    task.setPreviousReadingKWHTod5(cursor.getString(30));
                    task.setPreviousReadingKWHTod6(cursor.getString(31));
                    task.setPreviousReadingKWHTod7(cursor.getString(32));
                    task.setPreviousReadingKWHTod8(cursor.getString(33));
                    task.setPreviousReadingKVAH(cursor.getString(34));
                    task.setPreviousReadingKVAHTod1(cursor.getString(35));
                    task.setPreviousReadingKVAHTod2(cursor.getString(36));
                    task.setPreviousReadingKVAHTod3(cursor.getString(37));
                    task.setPreviousReadingKVAHTod4(cursor.getString(38));
                    task.setPreviousReadingKVAHTod5(cursor.getString(39));
                    task.setPreviousReadingKVAHTod6(cursor.getString(40));
                    task.setPreviousReadingKVAHTod7(cursor.getString(41));
                    task.setPreviousReadingKVAHTod8(cursor.getString(42));
                    task.setPreviousReadingKVATod1(cursor.getString(43));
                    task.setPreviousReadingKVATod2(cursor.getString(44));
                    task.setPreviousReadingKVATod3(cursor.getString(45));
                    task.setPreviousReadingKVATod4(cursor.getString(46));
                    task.setPreviousReadingKVATod5(cursor.getString(47));
                    task.setPreviousReadingKVATod6(cursor.getString(48));
                    task.setPreviousReadingKVATod7(cursor.getString(49));
                    task.setPreviousReadingKVATod8(cursor.getString(50));
                    task.setPrevReadingKW(cursor.getString(51));
                    task.setDTNo(cursor.getString(52));
                    task.setPoleNo(cursor.getString(53));
                    task.setPrecisionKWH(cursor.getString(54));
                    task.setPrecisionKVAH(cursor.getString(55));
                    task.setPrecisionKVA(cursor.getString(56));
                    task.setPrecisionKW(cursor.getString(57));
                    task.setBinderCode(cursor.getString(58));
                    task.setLocationCode(cursor.getString(59));
                    task.setInputID(cursor.getString(60));
                    task.setIsMeterOutside(cursor.getString(61));
                    task.setIsMeteratHeight(cursor.getString(62));
                    task.setIsProbeInstalled(cursor.getString(63));
                    task.setGlassCode(cursor.getString(64));
                    task.setIsDownload(cursor.getString(65));
                    task.setIsSealBroken(cursor.getString(66));
                    task.setMeterStandard(cursor.getString(67));
                    task.setAvgUnit(cursor.getString(68));
                    task.setConsumerID(cursor.getString(69));
                    task.setStatus(cursor.getString(70));
                    tag.add(task);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    public synchronized void insertReadingData(String InputID,String ConsumerID,String imageUrl, String createStamp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("InputID", InputID);
        values.put("ConsumerID", ConsumerID);
        values.put("url", imageUrl);
        values.put("createStamp", createStamp);

        db.insert("tblMeterReasing", null, values);
        db.close();
    }
    public int getReadingUrlCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblMeterReasing";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;
    }
    public synchronized ArrayList<String> getReadingUrl() {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblMeterReasing";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    public synchronized String getReadingUrl(String InputID,String ConsumerID) {
        String url= "";
        String selectQuery = "SELECT url FROM tblMeterReasing WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID), String.valueOf(ConsumerID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                url = cursor.getString(0);
            }
        }
        cursor.close();
        db.close();
        return url;
    }

    public synchronized ArrayList<String> getTodayReadingUrl(String todayDate) {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblMeterReasing WHERE createStamp=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(todayDate)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }
    public boolean getReadingUrlCheck(String InputID,String ConsumerID) {
        String selectQuery = "SELECT  * FROM tblMeterReasing WHERE InputID=? AND ConsumerID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID), String.valueOf(ConsumerID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                return false;
            }
        }
        cursor.close();
        db.close();
        return true;
    }

    public void deleteReadingUrl(String InputID,String ConsumerID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblMeterReasing", "InputID= ? AND ConsumerID=?",
                new String[]{InputID,ConsumerID});


    }

    public synchronized void deleteReadConsumer() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblReadConsumer", null,null);
        db.delete("tblMeterReasing", null,null);

    }

    public synchronized ArrayList<ReadingConsumerModel> getPendingReadingConsumer() {
        ArrayList<ReadingConsumerModel> tag = new ArrayList<ReadingConsumerModel>();
        String selectQuery = "SELECT * FROM tblReadConsumer WHERE status =1";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    ReadingConsumerModel task = new ReadingConsumerModel();
                    task.setRequestID(cursor.getString(0));
                    task.setOfficeCode(cursor.getString(1));
                    task.setBillCycle(cursor.getString(2));
                    task.setPreCheckID(cursor.getString(3));
                    task.setAccountNo(cursor.getString(4));
                    task.setContractNo(cursor.getString(5));
                    task.setConsumerName(cursor.getString(6));
                    task.setAddress(cursor.getString(7));
                    task.setMobileNo(cursor.getString(8));
                    task.setTariffCode(cursor.getString(9));
                    task.setSanctionedLoad(cursor.getString(10));
                    task.setMeterType(cursor.getString(11));
                    task.setMeterPhase(cursor.getString(12));
                    task.setServicePointID(cursor.getString(13));
                    task.setMeterID(cursor.getString(14));
                    task.setBadgeNo(cursor.getString(15));
                    task.setMaterMake(cursor.getString(16));
                    task.setMeterNo(cursor.getString(17));
                    task.setCreateStamp(cursor.getString(18));
                    task.setMeterConfigID(cursor.getString(19));
                    task.setPrevOkReadingDate(cursor.getString(20));
                    task.setIsAMR(cursor.getString(21));
                    task.setPrevReadingDate(cursor.getString(22));
                    task.setPrevMeterStatus(cursor.getString(23));
                    task.setPrevMrSource(cursor.getString(24));
                    task.setPreviousReadingKWH(cursor.getString(25));
                    task.setPreviousReadingKWHTod1(cursor.getString(26));
                    task.setPreviousReadingKWHTod2(cursor.getString(27));
                    task.setPreviousReadingKWHTod3(cursor.getString(28));
                    task.setPreviousReadingKWHTod4(cursor.getString(29));
                    task.setPreviousReadingKWHTod5(cursor.getString(30));
                    task.setPreviousReadingKWHTod6(cursor.getString(31));
                    task.setPreviousReadingKWHTod7(cursor.getString(32));
                    task.setPreviousReadingKWHTod8(cursor.getString(33));
                    task.setPreviousReadingKVAH(cursor.getString(34));
                    task.setPreviousReadingKVAHTod1(cursor.getString(35));
                    task.setPreviousReadingKVAHTod2(cursor.getString(36));
                    task.setPreviousReadingKVAHTod3(cursor.getString(37));
                    task.setPreviousReadingKVAHTod4(cursor.getString(38));
                    task.setPreviousReadingKVAHTod5(cursor.getString(39));
                    task.setPreviousReadingKVAHTod6(cursor.getString(40));
                    task.setPreviousReadingKVAHTod7(cursor.getString(41));
                    task.setPreviousReadingKVAHTod8(cursor.getString(42));
                    task.setPreviousReadingKVATod1(cursor.getString(43));
                    task.setPreviousReadingKVATod2(cursor.getString(44));
                    task.setPreviousReadingKVATod3(cursor.getString(45));
                    task.setPreviousReadingKVATod4(cursor.getString(46));
                    task.setPreviousReadingKVATod5(cursor.getString(47));
                    task.setPreviousReadingKVATod6(cursor.getString(48));
                    task.setPreviousReadingKVATod7(cursor.getString(49));
                    task.setPreviousReadingKVATod8(cursor.getString(50));
                    task.setPrevReadingKW(cursor.getString(51));
                    task.setDTNo(cursor.getString(52));
                    task.setPoleNo(cursor.getString(53));
                    task.setPrecisionKWH(cursor.getString(54));
                    task.setPrecisionKVAH(cursor.getString(55));
                    task.setPrecisionKVA(cursor.getString(56));
                    task.setPrecisionKW(cursor.getString(57));
                    task.setBinderCode(cursor.getString(58));
                    task.setLocationCode(cursor.getString(59));
                    task.setInputID(cursor.getString(60));
                    task.setIsMeterOutside(cursor.getString(61));
                    task.setIsMeteratHeight(cursor.getString(62));
                    task.setIsProbeInstalled(cursor.getString(63));
                    task.setGlassCode(cursor.getString(64));
                    task.setIsDownload(cursor.getString(65));
                    task.setIsSealBroken(cursor.getString(66));
                    task.setMeterStandard(cursor.getString(67));
                    task.setAvgUnit(cursor.getString(68));
                    task.setConsumerID(cursor.getString(69));
                    task.setStatus(cursor.getString(70));
                    tag.add(task);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return tag;
    }

    public synchronized void insetBill(String InputID, String CreateStamp, String url) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("InputID", InputID);
        values.put("url", url);
        values.put("createStamp", CreateStamp);

        db.insert("tblDistribution", null, values);
        db.close();
    }
    public synchronized ArrayList<String> getAllBill() {
        ArrayList<String> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblDistribution;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    tag.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    public boolean getBillCheck(String InputID) {
        String selectQuery = "SELECT  * FROM tblDistribution WHERE InputID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(InputID)});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                return false;
            }
            cursor.close();
        }
        db.close();
        return true;
    }

    public void deleteBillUrl(String InputID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblDistribution", "InputID= ?",
                new String[]{InputID});


    }

    public int getBillListCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblDistribution";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    public synchronized ArrayList<BillModel> getBillList() {
        ArrayList<BillModel> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblDistribution;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    BillModel billURl= new BillModel();
                    billURl.setInputId(cursor.getString(0));
                    billURl.setUrl(cursor.getString(1));
                    billURl.setCreateStamp(cursor.getString(2));
                    tag.add(billURl);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    public synchronized void insertTracking(TrackModel trackModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id", trackModel.getID());
        values.put("lat", trackModel.getLat());
        values.put("lng", trackModel.getLng());
        values.put("createStamp", trackModel.getCreateStamp());

        db.insert("tblTrack", null, values);
        db.close();
    }
    public int getTrackingCount() {
        int rowCount=0;
        String selectQuery = "Select count(*) from tblTrack";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery,null);
        cursor.moveToFirst();
        if (cursor.moveToFirst()) {
            rowCount=cursor.getInt(0);
        }
        cursor.close();
        return rowCount;

    }
    public synchronized ArrayList<TrackModel> getAllTracking() {
        ArrayList<TrackModel> tag = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblTrack;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrackModel trackModel= new TrackModel();
                    trackModel.setID(cursor.getString(0));
                    trackModel.setLat(cursor.getString(1));
                    trackModel.setLng(cursor.getString(2));
                    trackModel.setCreateStamp(cursor.getString(3));
                    tag.add(trackModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return tag;
    }

    public synchronized void deleteTrack(TrackModel trackModel) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblTrack", "id= ? AND lat=? AND lng=? AND createStamp=?",
                new String[]{trackModel.getID(),trackModel.getLat(),trackModel.getLng(),trackModel.getCreateStamp()});


    }


    public boolean getUserExist(String accountId,String billMonth,String billYear) {
        String selectQuery = "SELECT 1 FROM tblMeterBlank B INNER JOIN tblTariff T ON T.SubTariffCode=B.SubTariffCode"+" WHERE AccountID=? AND B.BillMonth=? AND B.BillYear=? AND B.Status='1' AND T.Status='1'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(accountId), String.valueOf(billMonth), String.valueOf(billYear)});
        cursor.moveToFirst();
        if( cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        else
            cursor.close();
        return false;
    }
}
