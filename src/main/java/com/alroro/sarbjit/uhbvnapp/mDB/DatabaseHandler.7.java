package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alroro.sarbjit.uhbvnapp.mModel.BIllBasisModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ChargeModel;
import com.alroro.sarbjit.uhbvnapp.mModel.ClassModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffDetailModel;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffModel;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

public class DatabaseHandler extends SQLiteOpenHelper {

    public boolean checkBillBasis(String prevMeterStatus, String readParam) {
        boolean isCheck = false;

        String selectQuery = "SELECT 1 FROM tblBillBasis" +
                " WHERE PreviousMeterStatus=?" +
                " AND CurrentReadRemarks=?" +
                " AND Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(prevMeterStatus), String.valueOf(readParam)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isCheck = true;
        } else {
            isCheck = false;
        }

        return isCheck;
    }

    // Returns "BillBasis@CurrentMeterStatus", or "" when no row matches.
    public String getBillBasis(String prevMeterStatus, String readParam) {
        String basis = "";
        String selectQuery = "SELECT BillBasis,CurrentMeterStatus FROM tblBillBasis" +
                " WHERE PreviousMeterStatus=?" +
                " AND CurrentReadRemarks=?" +
                " AND Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(prevMeterStatus), String.valueOf(readParam)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            basis = cursor.getString(cursor.getColumnIndex("BillBasis")) + "@" + cursor.getString(cursor.getColumnIndex("CurrentMeterStatus"));
        } else {
            basis = "";
        }
        cursor.close();

        return basis;
    }

    public Cursor getGroups() {
        Cursor cursor;

        String selectQuery = "SELECT GroupID FROM tblCharge WHERE Status='1' GROUP BY GroupID ORDER BY GroupID";

        SQLiteDatabase db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0)
            return cursor;
        else
            return null;
    }


    public Cursor getRevision(String subTariffCode, String groupID, String urban_or_rural, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        // "PROV" compares the cessation date against the condition date instead of the current date
        String selectQuery = "SELECT * FROM " +
                "(SELECT EffectiveDate,CessationDate" +
                " FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE SubTariffCode=?" +
                " AND GroupID=?" +
                " AND CessationDate>=" + (urban_or_rural.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp) +
                " AND T.Status='1' AND C.Status='1'" +
                " GROUP BY EffectiveDate,CessationDate"
                + " ) T";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            return null;
    }

    public boolean getTariffApplicable(String subTariffCode, String groupID, String load, String voltage, String urban_or_rural, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        String selectQuery = "SELECT 1 FROM tblTariff" +
                " T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE T.SubTariffCode=?" +
                " AND GroupID=?" +
                " AND T.Status='1' AND C.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=?)" +
                " OR (MinLoad<=? AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=0)" +
                ")" +
                " AND CessationDate>=" + (urban_or_rural.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp);

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID),
                String.valueOf(load), String.valueOf(load),
                String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            cursor.close();
            return true;
        } else {
            cursor.close();
            return false;
        }
    }

    public Cursor getTariffOrder(String subTariffCode, String groupID, String load, String voltage, String urban_or_rural, String effectiveCessastionCondn, String currentDate) {
        long cessationDateTimeStamp = 0,effectiveDateTimeStamp=0;

        cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(currentDate);
        effectiveDateTimeStamp= DateUtils.convertDateToTimeStamp(effectiveCessastionCondn);

        String selectQuery = "SELECT EffectiveDate,CessationDate FROM tblTariff" +
                " T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE T.SubTariffCode=?" +
                " AND GroupID=?" +
                " AND T.Status='1' AND C.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=?)" +
                " OR (MinLoad<=? AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=?)" +
                " OR (MinVoltage<=? AND MaxVoltage>=0)" +
                ")" +
                " AND CessationDate>=" + (urban_or_rural.equalsIgnoreCase("PROV") ? effectiveDateTimeStamp : cessationDateTimeStamp) +
                " GROUP BY EffectiveDate,CessationDate" +
                " ORDER BY EffectiveDate";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID),
                String.valueOf(load), String.valueOf(load),
                String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage), String.valueOf(voltage)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }

    public boolean isTariffExists(String subTariffCode, String groupID, double MaxConsumption, float LoadFactor, String effectiveDate, String cessationDate) {
        boolean isExists = false;
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        String selectQuery = "SELECT 1 FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE BaseSubTariffCode=?" +
                " AND GroupID=?" +
                " AND SwingCode IS NOT NULL" +
                " AND (SwingUnits<" + ((MaxConsumption * 30) / LoadFactor) + " OR SwingUnits=0)" +
                " AND EffectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " AND T.Status='1' AND C.Status='1'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isExists = true;
            cursor.close();
        } else {
            isExists = false;
            cursor.close();
        }

        return isExists;
    }

    // Returns "SwingCode@SwingUnits" of the highest matching swing, or "" when none matches.
    public String getSwingUnits(String subTariffCode, String groupID, double MaxConsumption, float LoadFactor, String effectiveDate, String cessationDate) {
        String swingUnits = "";

        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        String selectQuery = "SELECT SwingCode,SwingUnits FROM tblTariff T" +
                " INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE BaseSubTariffCode=?" +
                " AND GroupID=?" +
                " AND SwingCode IS NOT NULL AND SwingCode<>''" +
                " AND (SwingUnits<" + ((MaxConsumption * 30) / LoadFactor) + " OR SwingUnits=0)" +
                " AND EffectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " AND T.Status='1' AND C.Status='1'" +
                " ORDER BY SwingUnits DESC";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(groupID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            swingUnits = cursor.getString(0) + "@" + String.valueOf(cursor.getInt(1));
        } else {
            swingUnits = "";
        }
        cursor.close();

        return swingUnits;
    }

    public Cursor getChargeCode(String subtariffcode, String group_id) {
        String selectQuery = "SELECT T.ChargeCode FROM tblTariff T INNER JOIN tblCharge C" +
                " ON T.ChargeCode=C.ChargeCode" +
                " WHERE GroupID=? AND T.SubTariffCode=? AND T.Status='1' AND C.Status='1' GROUP BY T.ChargeCode,SortOrder ORDER BY SortOrder";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(group_id), String.valueOf(subtariffcode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return cursor;
        else
            cursor.close();
        return null;
    }

    public boolean isChargeCodeExists(String subTariffCode, String chargeCode, float load, float voltage, float loadFactor, double consumption, String effectiveDate, String cessationDate) {
        boolean isExists = false;
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        String selectQuery = "SELECT 1 FROM tblTariff T" +
                " WHERE T.SubTariffCode=?" +
                " AND ChargeCode=?" +
                " AND T.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=" + load + ")" +
                " OR (MinLoad<=" + load + " AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=0)" +
                ")" +
                " AND ((((" + loadFactor + "*MinConsumption))=0 AND ((" + loadFactor + "*MaxConsumption))=0)" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))>=" + consumption + ")" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))=0)" +
                ")" +
                " AND EFfectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(chargeCode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            isExists = true;
            cursor.close();
        } else {
            isExists = false;
            cursor.close();
        }

        return isExists;
    }

    public Cursor getTariffID(String subTariffCode, String chargeCode, float load, float voltage, float loadFactor, double consumption, String effectiveDate, String cessationDate) {
        long effectiveDateTimeStamp = DateUtils.convertDateToTimeStamp(effectiveDate);
        long cessationDateTimeStamp = DateUtils.convertDateToTimeStamp(cessationDate);

        String selectQuery = "SELECT TariffID,LoadFactor FROM tblTariff T" +
                " WHERE T.SubTariffCode=?" +
                " AND ChargeCode=?" +
                " AND T.Status='1'" +
                " AND (" +
                "(MinLoad<=0 AND MaxLoad>=0)" +
                " OR (MinLoad<=0 AND MaxLoad>=" + load + ")" +
                " OR (MinLoad<=" + load + " AND MaxLoad>=0)" +
                ")" +
                " AND (" +
                "(MinVoltage<=0 AND MaxVoltage>=0)" +
                " OR (MinVoltage<=0 AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=" + voltage + ")" +
                " OR (MinVoltage<=" + voltage + " AND MaxVoltage>=0)" +
                ")" +
                " AND ((((" + loadFactor + "*MinConsumption))=0 AND ((" + loadFactor + "*MaxConsumption))=0)" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))>=" + consumption + ")" +
                " OR (((" + loadFactor + "*MinConsumption))<=" + consumption + " AND ((" + loadFactor + "*MaxConsumption))=0)" +
                ")" +
                " AND EFfectiveDate=" + effectiveDateTimeStamp +
                " AND CessationDate=" + cessationDateTimeStamp +
                " ORDER BY EffectiveDate";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subTariffCode), String.valueOf(chargeCode)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            return cursor;
        } else {
            cursor.close();
        }
        return null;
    }

    public float getRateOfCharge(int tariffID) {
        float rate = 0.0f;

        String selectQuery = "SELECT RatePerUnit FROM tblTariffDetail" +
                " WHERE TariffID='" + tariffID + "'" +
                " AND Status='1'";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            rate = cursor.getFloat(0);
            cursor.close();
        } else {
            cursor.close();
        }
        return rate;
    }

    public Cursor getTariffSlabs(int tariffID) {
        String selectQuery = "SELECT MinUnits,MaxUnits,Period,RateperUnit FROM tblTariffDetail" +
                " WHERE TariffID=" + tariffID +
                " AND Status='1'" +
                " ORDER BY MinUnits";

        Cursor cursor = null;
        SQLiteDatabase db = null;
        db = this.getWritableDatabase();
        cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            return cursor;
        } else {
            cursor.close();
        }
        return null;
    }

    public void insertTariff(TariffModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TariffID", Integer.parseInt(model.getTariffID()));
        values.put("tariffcode", model.getTariffCode());
        values.put("SubTariffCode", model.getSubTariffCode());
        values.put("ChargeCode", model.getChargeCode());
        values.put("EffectiveDate", DateUtils.convertDateToTimeStamp(model.getEffectiveDate()));
        values.put("CessationDate", DateUtils.convertDateToTimeStamp(model.getCessationDate()));
        values.put("MinConsumption", Float.parseFloat(model.getMinConsumption()));
        values.put("MaxConsumption", Float.parseFloat(model.getMaxConsumption()));
        values.put("MinLoad", Float.parseFloat(model.getMinLoad()));
        values.put("MaxLoad", Float.parseFloat(model.getMaxLoad()));
        values.put("MinVoltage", Float.parseFloat(model.getMinVoltage()));
        values.put("MaxVoltage", Float.parseFloat(model.getMaxVoltage()));
        values.put("TariffPeriod", Integer.parseInt(model.getTariffPeriod()));
        values.put("LoadFactor", Integer.parseInt(model.getLoadFactor()));
        values.put("SwingCode", model.getSwingCode());
        values.put("SwingUnits", Integer.parseInt(model.getSwingUnits()));
        values.put("LoadUnit", model.getLoadUnit());
        values.put("TariffUnit", model.getTariffUnit());
        values.put("NormativeUnits", Float.parseFloat(model.getNormativeUnits()));
        values.put("GracePeriod", Integer.parseInt(model.getGracePeriod()));
        values.put("IsDefault", Integer.parseInt(model.getIsDefault()));
        values.put("BaseSubTariffCode", model.getBaseSubTariffCode());
        values.put("Status", "1");

        db.insert("tblTariff", null, values);
        db.close();
    }

    public void insertTariffDetail(TariffDetailModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TariffID", model.getTariffID());
        values.put("TariffDetailID", Integer.parseInt(model.getTariffDetailID()));
        values.put("MinUnits", Float.parseFloat(model.getMinUnits()));
        values.put("MaxUnits", Float.parseFloat(model.getMaxUnits()));
        values.put("Period", Integer.parseInt(model.getPeriod()));
        values.put("RateperUnit", Float.parseFloat(model.getRateperUnit()));
        values.put("Status", "1");

        db.insert("tblTariffDetail", null, values);
        db.close();
    }

    public void insertClass(ClassModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ClassID", model.getClassID());
        values.put("ClassCode", model.getClassCode());
        values.put("Class", model.getClassName());
        values.put("NormativeUnits", Float.parseFloat(model.getNormativeUnits()));

        db.insert("tblClass", null, values);
        db.close();
    }

    public void insertCharge(ChargeModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ChargeID", Integer.parseInt(model.getChargeID()));
        values.put("ChargeCode", model.getChargeCode());
        values.put("ChargeName", model.getChargeName());
        values.put("GroupID", model.getGroupID());
        values.put("SortOrder", Integer.parseInt(model.getSortOrder()));
        values.put("Status", model.getStatus());

        db.insert("tblCharge", null, values);
        db.close();
    }

    public void insertBillBasis(BIllBasisModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("BillBasisID", model.getBillBasisID());
        values.put("PreviousMeterStatus", model.getPreviousMeterStatus());
        values.put("CurrentMeterStatus", model.getCurrentMeterStatus());
        values.put("CurrentReadRemarks", model.getCurrentReadRemarks());
        values.put("BillBasis", model.getBillBasis());
        values.put("Status", model.getStatus());

        db.insert("tblBillBasis", null, values);
        db.close();
    }
}
