package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.TariffDetailModel;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    public void insertGenerateBill(String AccountID, String MeterBlankId, String data) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AccountID", AccountID);
        values.put("MeterBlankID", MeterBlankId);
        values.put("Data", data);
        values.put("Status", "1");
        sqLiteDatabase.insert("tblGenerateBill", null, values);
        sqLiteDatabase.close();
    }

    public boolean checkGenerateBill(String AccountID) {
        String select_query = "SELECT * FROM tblGenerateBill WHERE AccountID=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(select_query, new String[]{String.valueOf(AccountID)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0)
            return true;
        cursor.close();

        return false;
    }

    public ArrayList<String> getGenerateBill() {
        ArrayList<String> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblGenerateBill", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String data = cursor.getString(cursor.getColumnIndex("Data")) + "@" + cursor.getString(cursor.getColumnIndex("MeterBlankID"));
                datalist.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return datalist;
    }

    public void deleteGenerateBill(String MeterBlankID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tblGenerateBill", "MeterBlankID=?", new String[]{MeterBlankID});
    }

    public void insertHoliday(String holidayDate) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("HolidayDate", holidayDate);
        values.put("Status", "1");

        sqLiteDatabase.insert("tblHoliday", null, values);
        sqLiteDatabase.close();
    }

    public ArrayList<String> getHolidayList() {
        ArrayList<String> datalist = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblHoliday", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String data = cursor.getString(cursor.getColumnIndex("HolidayDate"));
                datalist.add(data);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return datalist;
    }

    public ArrayList<TariffDetailModel> getTariffDetailList() {
        ArrayList<TariffDetailModel> datalist = new ArrayList<TariffDetailModel>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from tblTariffDetail", null, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                TariffDetailModel model = new TariffDetailModel();
                model.setTariffDetailID(cursor.getString(cursor.getColumnIndex("TariffDetailID")));
                model.setTariffID(cursor.getString(cursor.getColumnIndex("TariffID")));
                model.setMaxUnits(cursor.getString(cursor.getColumnIndex("MaxUnits")));
                model.setMinUnits(cursor.getString(cursor.getColumnIndex("MinUnits")));
                model.setPeriod(cursor.getString(cursor.getColumnIndex("Period")));
                model.setRateperUnit(cursor.getString(cursor.getColumnIndex("RateperUnit")));
                model.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
                datalist.add(model);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return datalist;
    }
}
