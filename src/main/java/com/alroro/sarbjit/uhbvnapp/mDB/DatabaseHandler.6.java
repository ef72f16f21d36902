package com.alroro.sarbjit.uhbvnapp.mDB;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;

// getConsumerData runs a joined query for a consumer's meter blank record and copies each
// column into a MeterBlankModel.
public class DatabaseHandler extends SQLiteOpenHelper {

    public MeterBlankModel getConsumerData(String accountID, String billMonth, String billYear) {
        MeterBlankModel meterBlankModel = new MeterBlankModel();
        String selectQuery = "SELECT B.*, T.LoadUnit, T.TariffUnit, T.GracePeriod FROM tblMeterBlank B INNER JOIN tblTariff T ON T.SubTariffCode=B.SubTariffCode WHERE AccountID=? AND B.BillMonth=CAST(? AS NUMERIC) AND B.BillYear=CAST(? AS NUMERIC) AND (B.Status='1' AND T.Status='1')";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(accountID), String.valueOf(billMonth), String.valueOf(billYear)});
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            meterBlankModel.setMeterBlankID(String.valueOf(cursor.getInt(cursor.getColumnIndex("MeterBlankID"))));
            meterBlankModel.setFileID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FileID"))));
            meterBlankModel.setBinderInitDate(cursor.getString(cursor.getColumnIndex("BinderInitDate")));
            meterBlankModel.setPreCheckID(cursor.getString(cursor.getColumnIndex("PreCheckID")));
            meterBlankModel.setBadgeNo(cursor.getString(cursor.getColumnIndex("BadgeNo")));
            meterBlankModel.setBillYear(cursor.getString(cursor.getColumnIndex("BillYear")));
            meterBlankModel.setBillMonth(cursor.getString(cursor.getColumnIndex("BillMonth")));
            meterBlankModel.setOfficeCode(cursor.getString(cursor.getColumnIndex("OfficeCode")));
            meterBlankModel.setAccountID(cursor.getString(cursor.getColumnIndex("AccountID")));
            meterBlankModel.setContractNo(cursor.getString(cursor.getColumnIndex("ContractNo")));
            meterBlankModel.setAccountNo(cursor.getString(cursor.getColumnIndex("AccountNo")));
            meterBlankModel.setBillCycle(cursor.getString(cursor.getColumnIndex("BillCycle")));
            meterBlankModel.setSDCode(cursor.getString(cursor.getColumnIndex("SDCode")));
            meterBlankModel.setLedgerCode(cursor.getString(cursor.getColumnIndex("LedgerCode")));
            meterBlankModel.setOAccountNo(cursor.getString(cursor.getColumnIndex("OAccountNo")));
            meterBlankModel.setConsumerName(cursor.getString(cursor.getColumnIndex("ConsumerName")));
            meterBlankModel.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
            meterBlankModel.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
            meterBlankModel.setAddress3(cursor.getString(cursor.getColumnIndex("Address3")));
            meterBlankModel.setAddress4(cursor.getString(cursor.getColumnIndex("Address4")));
            meterBlankModel.setAddress5(cursor.getString(cursor.getColumnIndex("Address5")));
            meterBlankModel.setCity(cursor.getString(cursor.getColumnIndex("City")));
            meterBlankModel.setPincode(cursor.getString(cursor.getColumnIndex("Pincode")));
            meterBlankModel.setMobileNo(cursor.getString(cursor.getColumnIndex("MobileNo")));
            meterBlankModel.setEmailID(cursor.getString(cursor.getColumnIndex("EmailID")));
            meterBlankModel.setSPID(cursor.getString(cursor.getColumnIndex("SPID")));
            meterBlankModel.setDTNo(cursor.getString(cursor.getColumnIndex("DTNo")));
            meterBlankModel.setPoleNo(cursor.getString(cursor.getColumnIndex("PoleNo")));
            meterBlankModel.setRouteCode(cursor.getString(cursor.getColumnIndex("RouteCode")));
            meterBlankModel.setRouteSequence(cursor.getString(cursor.getColumnIndex("RouteSequence")));
            meterBlankModel.setSequenceNo(cursor.getString(cursor.getColumnIndex("SequenceNo")));
            meterBlankModel.setUsageType(cursor.getString(cursor.getColumnIndex("UsageType")));
            meterBlankModel.setLocationType(cursor.getString(cursor.getColumnIndex("LocationType")));
            meterBlankModel.setSCDate(cursor.getString(cursor.getColumnIndex("SCDate")));
            meterBlankModel.setConnectionType(cursor.getString(cursor.getColumnIndex("ConnectionType")));
            meterBlankModel.setTariffCode(cursor.getString(cursor.getColumnIndex("TariffCode")));
            meterBlankModel.setSubTariffCode(cursor.getString(cursor.getColumnIndex("SubTariffCode")));
            meterBlankModel.setIsGovernment(cursor.getString(cursor.getColumnIndex("IsGovernment")));
            meterBlankModel.setLoadUnit(cursor.getString(cursor.getColumnIndex("LoadUnit")));
            meterBlankModel.setTariffUnit(cursor.getString(cursor.getColumnIndex("TariffUnit")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))) == null) {
                meterBlankModel.setSanctionedLoad("0");
            } else {
                meterBlankModel.setSanctionedLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SanctionedLoad"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))) == null) {
                meterBlankModel.setPreviousLoad("0");
            } else {
                meterBlankModel.setPreviousLoad(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoad"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))) == null) {
                meterBlankModel.setPreviousLoadPeriod("0");
            } else {
                meterBlankModel.setPreviousLoadPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousLoadPeriod"))));
            }
            meterBlankModel.setMeterID(cursor.getString(cursor.getColumnIndex("MeterID")));
            meterBlankModel.setMeterType(cursor.getString(cursor.getColumnIndex("MeterType")));
            meterBlankModel.setMeterNo(cursor.getString(cursor.getColumnIndex("MeterNo")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))) == null) {
                meterBlankModel.setMultiplyingFactor("1");
            } else {
                meterBlankModel.setMultiplyingFactor(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MultiplyingFactor"))));
            }
            meterBlankModel.setPreviousMeterStatus(cursor.getString(cursor.getColumnIndex("PreviousMeterStatus")));
            meterBlankModel.setIsKWHRegister(cursor.getString(cursor.getColumnIndex("IsKWHRegister")));
            meterBlankModel.setIsKVAHRegister(cursor.getString(cursor.getColumnIndex("IsKVAHRegister")));
            meterBlankModel.setIsKWRegister(cursor.getString(cursor.getColumnIndex("IsKWRegister")));
            meterBlankModel.setIsKVARegister(cursor.getString(cursor.getColumnIndex("IsKVARegister")));
            meterBlankModel.setMeterDigitsKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKW"))));
            meterBlankModel.setMeterDigitsKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVA"))));
            meterBlankModel.setMeterDigitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKWH"))));
            meterBlankModel.setMeterDigitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterDigitsKVAH"))));
            meterBlankModel.setPreviousReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
            meterBlankModel.setPreviousReadType(cursor.getString(cursor.getColumnIndex("PreviousReadType")));
            meterBlankModel.setPreviousReadRemarks(cursor.getString(cursor.getColumnIndex("PreviousReadRemarks")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))) == null) {
                meterBlankModel.setPreviousReadingKW("0");
            } else {
                meterBlankModel.setPreviousReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKW"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))) == null) {
                meterBlankModel.setPreviousReadingKVA("0");
            } else {
                meterBlankModel.setPreviousReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousReadingKVA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null) {
                meterBlankModel.setPreviousReadingKWH("0");
            } else {
                meterBlankModel.setPreviousReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null) {
                meterBlankModel.setPreviousReadingKVAH("0");
            } else {
                meterBlankModel.setPreviousReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))));
            }
            meterBlankModel.setIsMeterChanged(cursor.getString(cursor.getColumnIndex("IsMeterChanged")));
            if (cursor.getString(cursor.getColumnIndex("OldMeterStatus")) == null) {
                meterBlankModel.setOldMeterStatus("N");
            } else {
                meterBlankModel.setOldMeterStatus(cursor.getString(cursor.getColumnIndex("OldMeterStatus")));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))) == null) {
                meterBlankModel.setOldMeterUnitsKWH("0");
            } else {
                meterBlankModel.setOldMeterUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))) == null) {
                meterBlankModel.setOldMeterUnitsKVAH("0");
            } else {
                meterBlankModel.setOldMeterUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))) == null) {
                meterBlankModel.setOldMeterMDIKVA("0");
            } else {
                meterBlankModel.setOldMeterMDIKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKVA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))) == null) {
                meterBlankModel.setOldMeterMDIKW("0");
            } else {
                meterBlankModel.setOldMeterMDIKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterMDIKW"))));
            }
            meterBlankModel.setMeterChangeDate(cursor.getString(cursor.getColumnIndex("MeterChangeDate")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))) == null) {
                meterBlankModel.setNewMeterReadingKWH("0");
            } else {
                meterBlankModel.setNewMeterReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))) == null) {
                meterBlankModel.setNewMeterReadingKVAH("0");
            } else {
                meterBlankModel.setNewMeterReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NewMeterReadingKVAH"))));
            }
            if (cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")) == null) {
                meterBlankModel.setIsMeterChangedonPR("N");
            } else {
                meterBlankModel.setIsMeterChangedonPR(cursor.getString(cursor.getColumnIndex("IsMeterChangedonPR")));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))) == null) {
                meterBlankModel.setOldMeterPRUnitsKWH("0");
            } else {
                meterBlankModel.setOldMeterPRUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))) == null) {
                meterBlankModel.setOldMeterPRUnitsKVAH("0");
            } else {
                meterBlankModel.setOldMeterPRUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("OldMeterPRUnitsKVAH"))));
            }
            meterBlankModel.setPreviousOKReadingDate(cursor.getString(cursor.getColumnIndex("PreviousOKReadingDate")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))) == null) {
                meterBlankModel.setPreviousOKReadingKWH("0");
            } else {
                meterBlankModel.setPreviousOKReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))) == null) {
                meterBlankModel.setPreviousOKReadingKVAH("0");
            } else {
                meterBlankModel.setPreviousOKReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousOKReadingKVAH"))));
            }
            meterBlankModel.setPreviousOKReadType(cursor.getString(cursor.getColumnIndex("PreviousOKReadType")));
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))) == null) {
                meterBlankModel.setAvgUnitsKWH("0");
            } else {
                meterBlankModel.setAvgUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))) == null) {
                meterBlankModel.setAvgUnitsKVAH("0");
            } else {
                meterBlankModel.setAvgUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("AvgUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))) == null) {
                meterBlankModel.setHighUnitsKWH("0");
            } else {
                meterBlankModel.setHighUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))) == null) {
                meterBlankModel.setLowUnitsKWH("0");
            } else {
                meterBlankModel.setLowUnitsKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKWH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))) == null) {
                meterBlankModel.setHighUnitsKVAH("0");
            } else {
                meterBlankModel.setHighUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("HighUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))) == null) {
                meterBlankModel.setLowUnitsKVAH("0");
            } else {
                meterBlankModel.setLowUnitsKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LowUnitsKVAH"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))) == null) {
                meterBlankModel.setExcessCredit("0");
            } else {
                meterBlankModel.setExcessCredit(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ExcessCredit"))));
            }
            meterBlankModel.setPreviousBillID(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousBillID"))));
            if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("PR")) {
                meterBlankModel.setPreviousBillBasis("PROV");
            } else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("AV")) {
                meterBlankModel.setPreviousBillBasis("AVG");
            } else if (cursor.getString(cursor.getColumnIndex("PreviousBillBasis")).equalsIgnoreCase("OK")) {
                meterBlankModel.setPreviousBillBasis("NORMAL");
            } else {
                meterBlankModel.setPreviousBillBasis(cursor.getString(cursor.getColumnIndex("PreviousBillBasis")));
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))) == null) {
                meterBlankModel.setArrearEC("0");
            } else {
                meterBlankModel.setArrearEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearEC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))) == null) {
                meterBlankModel.setArrearFSA("0");
            } else {
                meterBlankModel.setArrearFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFSA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))) == null) {
                meterBlankModel.setArrearLPS("0");
            } else {
                meterBlankModel.setArrearLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))) == null) {
                meterBlankModel.setArrearFC("0");
            } else {
                meterBlankModel.setArrearFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearFC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))) == null) {
                meterBlankModel.setArrearED("0");
            } else {
                meterBlankModel.setArrearED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearED"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))) == null) {
                meterBlankModel.setArrearMTax("0");
            } else {
                meterBlankModel.setArrearMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ArrearMTax"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))) == null) {
                meterBlankModel.setSundryFC("0");
            } else {
                meterBlankModel.setSundryFC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))) == null) {
                meterBlankModel.setSundryEC("0");
            } else {
                meterBlankModel.setSundryEC(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEC"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))) == null) {
                meterBlankModel.setSundryFSA("0");
            } else {
                meterBlankModel.setSundryFSA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryFSA"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))) == null) {
                meterBlankModel.setSundryLPS("0");
            } else {
                meterBlankModel.setSundryLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))) == null) {
                meterBlankModel.setSundryED("0");
            } else {
                meterBlankModel.setSundryED(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryED"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))) == null) {
                meterBlankModel.setSundryMTax("0");
            } else {
                meterBlankModel.setSundryMTax(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMTax"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))) == null) {
                meterBlankModel.setSundryACD("0");
            } else {
                meterBlankModel.setSundryACD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryACD"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))) == null) {
                meterBlankModel.setSundryEST("0");
            } else {
                meterBlankModel.setSundryEST(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryEST"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))) == null) {
                meterBlankModel.setSundryMSD("0");
            } else {
                meterBlankModel.setSundryMSD(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SundryMSD"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))) == null) {
                meterBlankModel.setProvisionalAmount("0");
            } else {
                meterBlankModel.setProvisionalAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalAmount"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))) == null) {
                meterBlankModel.setProvisionalLPS("0");
            } else {
                meterBlankModel.setProvisionalLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))) == null) {
                meterBlankModel.setProvisionalCurrentLPS("0");
            } else {
                meterBlankModel.setProvisionalCurrentLPS(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ProvisionalCurrentLPS"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))) == null) {
                meterBlankModel.setLPSRate("0");
            } else {
                meterBlankModel.setLPSRate(String.valueOf(cursor.getFloat(cursor.getColumnIndex("LPSRate"))));
            }

            meterBlankModel.setACDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ACDAmount"))));
            meterBlankModel.setMSDAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MSDAmount"))));
            meterBlankModel.setDisputedAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisputedAmount"))));
            meterBlankModel.setReceiptDate(cursor.getString(cursor.getColumnIndex("ReceiptDate")));
            meterBlankModel.setReceiptAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ReceiptAmount"))));
            meterBlankModel.setReceiptID(cursor.getString(cursor.getColumnIndex("ReceiptID")));
            meterBlankModel.setIsChequeAllowed(cursor.getString(cursor.getColumnIndex("IsChequeAllowed")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))) == null) {
                meterBlankModel.setInstallmentAmount("0");
            } else {
                meterBlankModel.setInstallmentAmount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("InstallmentAmount"))));
            }
            meterBlankModel.setIsFirstBill(cursor.getString(cursor.getColumnIndex("IsFirstBill")));
            meterBlankModel.setNoofPlugs(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofPlugs"))));

            if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR")) {
                meterBlankModel.setMeterRent("20");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR")) {
                meterBlankModel.setMeterRent("30");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT")) {
                meterBlankModel.setMeterRent("150");
            } else {
                if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterRent"))) == null) {
                    meterBlankModel.setMeterRent("0");
                } else {
                    meterBlankModel.setMeterRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("MeterRent")) * 0.03));
                }
            }

            if (meterBlankModel.getMeterType().equalsIgnoreCase("1-PH-MTR")) {
                meterBlankModel.setMeterRent("20");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PH-MTR")) {
                meterBlankModel.setMeterRent("30");
            } else if (meterBlankModel.getMeterType().equalsIgnoreCase("3-PHLTCT")) {
                meterBlankModel.setMeterRent("150");
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))) == null) {
                meterBlankModel.setMeterRent("0");
            } else {
                meterBlankModel.setPreviousMeterRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))) == null) {
                meterBlankModel.setPreviousMeterRentPeriod("0");
            } else {
                meterBlankModel.setPreviousMeterRentPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousMeterRentPeriod"))));
            }
            meterBlankModel.setMeterVoltage(cursor.getString(cursor.getColumnIndex("MeterVoltage")));
            meterBlankModel.setSupplyVoltage(cursor.getString(cursor.getColumnIndex("SupplyVoltage")));

            meterBlankModel.setIsCapacitorInstalled(cursor.getString(cursor.getColumnIndex("IsCapacitorInstalled")));
            meterBlankModel.setIsSolarRebateAllowed(cursor.getString(cursor.getColumnIndex("IsSolarRebateAllowed")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))) == null) {
                meterBlankModel.setSolarCapacity("0");
            } else {
                meterBlankModel.setSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SolarCapacity"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))) == null) {
                meterBlankModel.setPreviousSolarCapacity("0");
            } else {
                meterBlankModel.setPreviousSolarCapacity(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarCapacity"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))) == null) {
                meterBlankModel.setPreviousSolarPeriod("0");
            } else {
                meterBlankModel.setPreviousSolarPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousSolarPeriod"))));
            }
            meterBlankModel.setSolarRebateStartDate(cursor.getString(cursor.getColumnIndex("SolarRebateStartDate")));
            meterBlankModel.setSolarRebateEndDate(cursor.getString(cursor.getColumnIndex("SolarRebateEndDate")));

            meterBlankModel.setIsConsumerOwnedCapacitor(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedCapacitor")));
            meterBlankModel.setIsConsumerOwnedMeter(cursor.getString(cursor.getColumnIndex("IsConsumerOwnedMeter")));

            meterBlankModel.setIsReconnected(cursor.getString(cursor.getColumnIndex("IsReconnected")));
            meterBlankModel.setDisconnectedPeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("DisconnectedPeriod"))));
            meterBlankModel.setIsServiceRentApplicable(cursor.getString(cursor.getColumnIndex("IsServiceRentApplicable")));

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))) == null) {
                meterBlankModel.setServiceRent("0");
            } else {
                meterBlankModel.setServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("ServiceRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))) == null) {
                meterBlankModel.setPreviousServiceRent("0");
            } else {
                meterBlankModel.setPreviousServiceRent(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServiceRent"))));
            }
            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))) == null) {
                meterBlankModel.setPreviousServicePeriod("0");
            } else {
                meterBlankModel.setPreviousServicePeriod(String.valueOf(cursor.getFloat(cursor.getColumnIndex("PreviousServicePeriod"))));
            }

            if (cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")) == null) {
                meterBlankModel.setIsWomenRebateAllowed("N");
            } else {
                meterBlankModel.setIsWomenRebateAllowed(cursor.getString(cursor.getColumnIndex("IsWomenRebateAllowed")));
            }

            if (String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))).equalsIgnoreCase("NA")) {
                meterBlankModel.setNoofFlats("0");
            } else {
                meterBlankModel.setNoofFlats(String.valueOf(cursor.getFloat(cursor.getColumnIndex("NoofFlats"))));
            }
            meterBlankModel.setIsSeasonal(cursor.getString(cursor.getColumnIndex("IsSeasonal")));
            meterBlankModel.setSeasonalBillMonths(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillMonths"))));
            meterBlankModel.setSeasonalAvgUnits(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalAvgUnits"))));
            meterBlankModel.setSeasonalBillCount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("SeasonalBillCount"))));
            meterBlankModel.setIsFinalBill(cursor.getString(cursor.getColumnIndex("IsFinalBill")));
            meterBlankModel.setFinalReadingDate(cursor.getString(cursor.getColumnIndex("FinalReadingDate")));
            meterBlankModel.setFinalReadType(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadType"))));
            meterBlankModel.setFinalReadRemarks(cursor.getString(cursor.getColumnIndex("FinalReadRemarks")));
            meterBlankModel.setFinalReadingKVA(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVA"))));
            meterBlankModel.setFinalReadingKVAH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKVAH"))));
            meterBlankModel.setFinalReadingKWH(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKWH"))));
            meterBlankModel.setFinalReadingKW(String.valueOf(cursor.getFloat(cursor.getColumnIndex("FinalReadingKW"))));
            meterBlankModel.setTollFreeNo(cursor.getString(cursor.getColumnIndex("TollFreeNo")));
            meterBlankModel.setChqDDFavrOf(cursor.getString(cursor.getColumnIndex("ChqDDFavrOf")));
            meterBlankModel.setCreateStamp(cursor.getString(cursor.getColumnIndex("CreateStamp")));
            meterBlankModel.setCY(cursor.getString(cursor.getColumnIndex("CY")));
            meterBlankModel.setStatus(cursor.getString(cursor.getColumnIndex("Status")));
            if (cursor.getString(cursor.getColumnIndex("GracePeriod")) == null) {
                meterBlankModel.setGracePeriod("7");
            } else {
                meterBlankModel.setGracePeriod(cursor.getString(cursor.getColumnIndex("GracePeriod")));
            }
            meterBlankModel.setPreviousBillDate(cursor.getString(cursor.getColumnIndex("PreviousReadingDate")));
            meterBlankModel.setMeterPhase(cursor.getString(cursor.getColumnIndex("MeterPhase")));
            meterBlankModel.setIsSubsidyApplicable(cursor.getString(cursor.getColumnIndex("IsSubsidyApplicable")));
            meterBlankModel.setSubsidyCessationDate(cursor.getString(cursor.getColumnIndex("SubsidyCessationDate")));
            meterBlankModel.setSubsidyEffectiveDate(cursor.getString(cursor.getColumnIndex("SubsidyEffectiveDate")));
            cursor.close();
        } else {
            cursor.close();
        }

        return meterBlankModel;
    }

}
