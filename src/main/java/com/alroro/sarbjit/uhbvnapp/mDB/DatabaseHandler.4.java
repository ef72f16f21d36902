package com.alroro.sarbjit.uhbvnapp.mDB;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.ReadingConsumerModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Returns "InputID@ConsumerID" for the given contract number, or an empty string.
     */
    public synchronized String getConsumeContractNo(String contractNo) {
        String consumerData="";
        String selectWalletQuery = "SELECT InputID,ConsumerID FROM tblReadConsumer WHERE contractno=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectWalletQuery, new String[]{String.valueOf(contractNo)});
        if (c != null ) {
            if (c.moveToFirst()) {
                consumerData = c.getString(0)+"@"+c.getString(1);
            }
        }
        c.close();
        db.close();
        return consumerData;
    }


    public synchronized ArrayList<ReadingConsumerModel> getConsumerByMobileNo(String uid) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        String selectWalletQuery = "SELECT  * FROM tblReadConsumer WHERE mobileNo=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectWalletQuery, new String[]{String.valueOf(uid)});
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));

                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }

    public synchronized ReadingConsumerModel getConsumerByMeterNo(String uid) {
        ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
        String selectWalletQuery = "SELECT  * FROM tblReadConsumer WHERE meterno=?;";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectWalletQuery, new String[]{String.valueOf(uid)});
        if (c != null ) {
            if (c.moveToFirst()) {

                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));

            }
        }
        c.close();
        db.close();
        return readingConsumer;
    }
    public synchronized ArrayList<ReadingConsumerModel> getConsumerDataByLocationCode(String lCode,String conNameFilter) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        String consumerDataQuery = "SELECT  * FROM tblReadConsumer WHERE locationcode =UPPER(?) AND consumername LIKE '%' || ? || '%'";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(consumerDataQuery, new String[]{String.valueOf(lCode), String.valueOf(conNameFilter)} );
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));
                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }
    public synchronized ArrayList<ReadingConsumerModel> getConsumerDataByBinder(String binderCode,String nameFilter) {
        ArrayList<ReadingConsumerModel> readingConsumerModels;

        readingConsumerModels = new ArrayList<ReadingConsumerModel>();
        String consumerDataQuery = "SELECT  * FROM tblReadConsumer WHERE binderCode =UPPER(?) AND consumername LIKE LOWER(? || '%')";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor c = db.rawQuery(consumerDataQuery, new String[]{String.valueOf(binderCode), String.valueOf(nameFilter)} );
        if (c != null ) {
            if (c.moveToFirst()) {
                do {
                    ReadingConsumerModel readingConsumer = new ReadingConsumerModel();
                    readingConsumer.setRequestID(c.getString(0));
                    readingConsumer.setOfficeCode(c.getString(1));
                    readingConsumer.setBillCycle(c.getString(2));
                    readingConsumer.setPreCheckID(c.getString(3));
                    readingConsumer.setAccountNo(c.getString(4));
                    readingConsumer.setContractNo(c.getString(5));
                    readingConsumer.setConsumerName(c.getString(6));
                    readingConsumer.setAddress(c.getString(7));
                    readingConsumer.setMobileNo(c.getString(8));
                    readingConsumer.setTariffCode(c.getString(9));
                    readingConsumer.setSanctionedLoad(c.getString(10));
                    readingConsumer.setMeterType(c.getString(11));
                    readingConsumer.setMeterPhase(c.getString(12));
                    readingConsumer.setServicePointID(c.getString(13));
                    readingConsumer.setMeterID(c.getString(14));
                    readingConsumer.setBadgeNo(c.getString(15));
                    readingConsumer.setMaterMake(c.getString(16));
                    readingConsumer.setMeterNo(c.getString(17));
                    readingConsumer.setCreateStamp(c.getString(18));
                    readingConsumer.setMeterConfigID(c.getString(19));
                    readingConsumer.setPrevOkReadingDate(c.getString(20));
                    readingConsumer.setIsAMR(c.getString(21));
                    readingConsumer.setPrevReadingDate(c.getString(22));
                    readingConsumer.setPrevMeterStatus(c.getString(23));
                    readingConsumer.setPrevMrSource(c.getString(24));
                    readingConsumer.setPreviousReadingKWH(c.getString(25));
                    readingConsumer.setPreviousReadingKWHTod1(c.getString(26));
                    readingConsumer.setPreviousReadingKWHTod2(c.getString(27));
                    readingConsumer.setPreviousReadingKWHTod3(c.getString(28));
                    readingConsumer.setPreviousReadingKWHTod4(c.getString(29));
                    readingConsumer.setPreviousReadingKWHTod5(c.getString(30));
                    readingConsumer.setPreviousReadingKWHTod6(c.getString(31));
                    readingConsumer.setPreviousReadingKWHTod7(c.getString(32));
                    readingConsumer.setPreviousReadingKWHTod8(c.getString(33));
                    readingConsumer.setPreviousReadingKVAH(c.getString(34));
                    readingConsumer.setPreviousReadingKVAHTod1(c.getString(35));
                    readingConsumer.setPreviousReadingKVAHTod2(c.getString(36));
                    readingConsumer.setPreviousReadingKVAHTod3(c.getString(37));
                    readingConsumer.setPreviousReadingKVAHTod4(c.getString(38));
                    readingConsumer.setPreviousReadingKVAHTod5(c.getString(39));
                    readingConsumer.setPreviousReadingKVAHTod6(c.getString(40));
                    readingConsumer.setPreviousReadingKVAHTod7(c.getString(41));
                    readingConsumer.setPreviousReadingKVAHTod8(c.getString(42));
                    readingConsumer.setPreviousReadingKVATod1(c.getString(43));
                    readingConsumer.setPreviousReadingKVATod2(c.getString(44));
                    readingConsumer.setPreviousReadingKVATod3(c.getString(45));
                    readingConsumer.setPreviousReadingKVATod4(c.getString(46));
                    readingConsumer.setPreviousReadingKVATod5(c.getString(47));
                    readingConsumer.setPreviousReadingKVATod6(c.getString(48));
                    readingConsumer.setPreviousReadingKVATod7(c.getString(49));
                    readingConsumer.setPreviousReadingKVATod8(c.getString(50));

                    readingConsumer.setPrevReadingKW(c.getString(51));
                    readingConsumer.setDTNo(c.getString(52));
                    readingConsumer.setPoleNo(c.getString(53));
                    readingConsumer.setPrecisionKWH(c.getString(54));
                    readingConsumer.setPrecisionKVAH(c.getString(55));
                    readingConsumer.setPrecisionKVA(c.getString(56));
                    readingConsumer.setPrecisionKW(c.getString(57));
                    readingConsumer.setBinderCode(c.getString(58));
                    readingConsumer.setLocationCode(c.getString(59));
                    readingConsumer.setInputID(c.getString(60));

                    readingConsumer.setIsMeterOutside(c.getString(61));
                    readingConsumer.setIsMeteratHeight(c.getString(62));
                    readingConsumer.setIsProbeInstalled(c.getString(63));
                    readingConsumer.setGlassCode(c.getString(64));
                    readingConsumer.setIsDownload(c.getString(65));
                    readingConsumer.setIsSealBroken(c.getString(66));

                    readingConsumer.setMeterStandard(c.getString(67));
                    readingConsumer.setAvgUnit(c.getString(68));
                    readingConsumer.setConsumerID(c.getString(69));
                    readingConsumer.setStatus(c.getString(70));
                    readingConsumerModels.add(readingConsumer);
                }while (c.moveToNext());
            }
        }
        c.close();
        db.close();
        return readingConsumerModels;
    }


}
