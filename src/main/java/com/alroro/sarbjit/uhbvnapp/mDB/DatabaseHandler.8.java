package com.alroro.sarbjit.uhbvnapp.mDB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.alroro.sarbjit.uhbvnapp.mModel.MeterBlankModel;
import com.alroro.sarbjit.uhbvnapp.util.DateUtils;

public class DatabaseHandler extends SQLiteOpenHelper{

	public void insertMeterBlank(MeterBlankModel meterBlankModel) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("MeterBlankID", Integer.parseInt(meterBlankModel.getMeterBlankID()));
		contentValues.put("FileID", Float.parseFloat(DateUtils.isNull(meterBlankModel.getFileID())));
		contentValues.put("BinderInitDate", meterBlankModel.getBinderInitDate());
		contentValues.put("PreCheckID", meterBlankModel.getPreCheckID());
		contentValues.put("BadgeNo", meterBlankModel.getBadgeNo());
		contentValues.put("BillYear", meterBlankModel.getBillYear());
		contentValues.put("BillMonth", meterBlankModel.getBillMonth());
		contentValues.put("OfficeCode", meterBlankModel.getOfficeCode());
		contentValues.put("AccountID", meterBlankModel.getAccountID());
		contentValues.put("ContractNo", meterBlankModel.getContractNo());
		contentValues.put("AccountNo", meterBlankModel.getAccountNo());
		contentValues.put("BillCycle", meterBlankModel.getBillCycle());
		contentValues.put("SDCode", meterBlankModel.getSDCode());
		contentValues.put("LedgerCode", meterBlankModel.getLedgerCode());
		contentValues.put("OAccountNo", meterBlankModel.getOAccountNo());
		contentValues.put("ConsumerName", meterBlankModel.getConsumerName());
		contentValues.put("Address1", meterBlankModel.getAddress1());
		contentValues.put("Address2", meterBlankModel.getAddress2());
		contentValues.put("Address3", meterBlankModel.getAddress3());
		contentValues.put("Address4", meterBlankModel.getAddress4());
		contentValues.put("Address5", meterBlankModel.getAddress5());
		contentValues.put("City", meterBlankModel.getCity());
		contentValues.put("Pincode", meterBlankModel.getPincode());
		contentValues.put("MobileNo", meterBlankModel.getMobileNo());
		contentValues.put("EmailID", meterBlankModel.getEmailID());
		contentValues.put("SPID", meterBlankModel.getSPID());
		contentValues.put("DTNo", meterBlankModel.getDTNo());
		contentValues.put("PoleNo", meterBlankModel.getPoleNo());
		contentValues.put("RouteCode", meterBlankModel.getRouteCode());
		contentValues.put("RouteSequence", meterBlankModel.getRouteSequence());
		contentValues.put("SequenceNo", meterBlankModel.getSequenceNo());
		contentValues.put("UsageType", meterBlankModel.getUsageType());
		contentValues.put("LocationType", meterBlankModel.getLocationType());
		contentValues.put("SCDate", meterBlankModel.getSCDate());
		contentValues.put("ConnectionType", meterBlankModel.getConnectionType());
		contentValues.put("TariffCode", meterBlankModel.getTariffCode());
		contentValues.put("SubTariffCode", meterBlankModel.getSubTariffCode());
		contentValues.put("IsGovernment", meterBlankModel.getIsGovernment());
		contentValues.put("LoadUnit", meterBlankModel.getLoadUnit());
		contentValues.put("SanctionedLoad", Float.parseFloat(meterBlankModel.getSanctionedLoad()));
		contentValues.put("PreviousLoad", Float.parseFloat(meterBlankModel.getPreviousLoad()));
		contentValues.put("PreviousLoadPeriod", Float.parseFloat(meterBlankModel.getPreviousLoadPeriod()));
		contentValues.put("MeterID", meterBlankModel.getMeterID());
		contentValues.put("MeterType", meterBlankModel.getMeterType());
		contentValues.put("MeterNo", meterBlankModel.getMeterNo());
		contentValues.put("MultiplyingFactor", Float.parseFloat(meterBlankModel.getMultiplyingFactor()));
		contentValues.put("PreviousMeterStatus", meterBlankModel.getPreviousMeterStatus());
		contentValues.put("IsKWHRegister", meterBlankModel.getIsKWHRegister());
		contentValues.put("IsKVAHRegister", meterBlankModel.getIsKVAHRegister());
		contentValues.put("IsKWRegister", meterBlankModel.getIsKWRegister());
		contentValues.put("SolarCapacity", Float.parseFloat(meterBlankModel.getSolarCapacity()));
		contentValues.put("IsKVARegister", meterBlankModel.getIsKVARegister());
		contentValues.put("MeterDigitsKW", Float.parseFloat(meterBlankModel.getMeterDigitsKW()));
		contentValues.put("MeterDigitsKVA", Float.parseFloat(meterBlankModel.getMeterDigitsKVA()));
		contentValues.put("MeterDigitsKWH", Float.parseFloat(meterBlankModel.getMeterDigitsKWH()));
		contentValues.put("MeterDigitsKVAH", Float.parseFloat(meterBlankModel.getMeterDigitsKVAH()));
		contentValues.put("PreviousReadingDate", meterBlankModel.getPreviousReadingDate());
		contentValues.put("PreviousReadType", meterBlankModel.getPreviousReadType());
		contentValues.put("PreviousReadRemarks", meterBlankModel.getPreviousReadRemarks());
		contentValues.put("PreviousReadingKW", Float.parseFloat(meterBlankModel.getPreviousReadingKW()));
		contentValues.put("PreviousReadingKVA", Float.parseFloat(meterBlankModel.getPreviousReadingKVA()));
		contentValues.put("PreviousReadingKWH", Float.parseFloat(meterBlankModel.getPreviousReadingKWH()));
		contentValues.put("PreviousReadingKVAH", Float.parseFloat(meterBlankModel.getPreviousReadingKVAH()));
		contentValues.put("IsMeterChanged", meterBlankModel.getIsMeterChanged());
		contentValues.put("OldMeterStatus", meterBlankModel.getOldMeterStatus());
		contentValues.put("OldMeterUnitsKWH", Float.parseFloat(meterBlankModel.getOldMeterUnitsKWH()));
		contentValues.put("OldMeterUnitsKVAH", Float.parseFloat(meterBlankModel.getOldMeterUnitsKVAH()));
		contentValues.put("OldMeterMDIKVA", Float.parseFloat(meterBlankModel.getOldMeterMDIKVA()));
		contentValues.put("OldMeterMDIKW", Float.parseFloat(meterBlankModel.getOldMeterMDIKW()));
		contentValues.put("MeterChangeDate", meterBlankModel.getMeterChangeDate());
		contentValues.put("PreviousSolarCapacity", Float.parseFloat(meterBlankModel.getPreviousSolarCapacity()));
		contentValues.put("NewMeterReadingKWH", Float.parseFloat(meterBlankModel.getNewMeterReadingKWH()));
		contentValues.put("NewMeterReadingKVAH", Float.parseFloat(meterBlankModel.getNewMeterReadingKVAH()));
		contentValues.put("IsMeterChangedonPR", meterBlankModel.getIsMeterChangedonPR());
		contentValues.put("OldMeterPRUnitsKWH", Float.parseFloat(meterBlankModel.getOldMeterPRUnitsKWH()));
		contentValues.put("OldMeterPRUnitsKVAH", Float.parseFloat(meterBlankModel.getOldMeterPRUnitsKVAH()));
		contentValues.put("PreviousOKReadingDate", meterBlankModel.getPreviousOKReadingDate());
		contentValues.put("PreviousOKReadingKWH", Float.parseFloat(meterBlankModel.getPreviousOKReadingKWH()));
		contentValues.put("PreviousOKReadingKVAH", Float.parseFloat(meterBlankModel.getPreviousOKReadingKVAH()));
		contentValues.put("PreviousOKReadType", meterBlankModel.getPreviousOKReadType());
		contentValues.put("AvgUnitsKWH", Float.parseFloat(meterBlankModel.getAvgUnitsKWH()));
		contentValues.put("AvgUnitsKVAH", Float.parseFloat(meterBlankModel.getAvgUnitsKVAH()));
		contentValues.put("HighUnitsKWH", Float.parseFloat(meterBlankModel.getHighUnitsKWH()));
		contentValues.put("LowUnitsKWH", Float.parseFloat(meterBlankModel.getLowUnitsKWH()));
		contentValues.put("HighUnitsKVAH", Float.parseFloat(meterBlankModel.getHighUnitsKVAH()));
		contentValues.put("LowUnitsKVAH", Float.parseFloat(meterBlankModel.getLowUnitsKVAH()));
		contentValues.put("ExcessCredit", Float.parseFloat(meterBlankModel.getExcessCredit()));
		contentValues.put("PreviousBillID", Float.parseFloat(meterBlankModel.getPreviousBillID()));
		contentValues.put("PreviousBillBasis", meterBlankModel.getPreviousBillBasis());
		contentValues.put("ArrearEC", Float.parseFloat(meterBlankModel.getArrearEC()));
		contentValues.put("ArrearFSA", Float.parseFloat(meterBlankModel.getArrearFSA()));
		contentValues.put("ArrearLPS", Float.parseFloat(meterBlankModel.getArrearLPS()));
		contentValues.put("ArrearFC", Float.parseFloat(meterBlankModel.getArrearFC()));
		contentValues.put("ArrearED", Float.parseFloat(meterBlankModel.getArrearED()));
		contentValues.put("ArrearMTax", Float.parseFloat(meterBlankModel.getArrearMTax()));
		contentValues.put("SundryFC", Float.parseFloat(meterBlankModel.getSundryFC()));
		contentValues.put("SundryEC", Float.parseFloat(meterBlankModel.getSundryEC()));
		contentValues.put("SundryFSA", Float.parseFloat(meterBlankModel.getSundryFSA()));
		contentValues.put("SundryLPS", Float.parseFloat(meterBlankModel.getSundryLPS()));
		contentValues.put("SundryED", Float.parseFloat(meterBlankModel.getSundryED()));
		contentValues.put("SundryMTax", Float.parseFloat(meterBlankModel.getSundryMTax()));
		contentValues.put("SundryACD", Float.parseFloat(meterBlankModel.getSundryACD()));
		contentValues.put("SundryEST", Float.parseFloat(meterBlankModel.getSundryEST()));
		contentValues.put("SundryMSD", Float.parseFloat(meterBlankModel.getSundryMSD()));
		contentValues.put("ProvisionalAmount", Float.parseFloat(meterBlankModel.getProvisionalAmount()));
		contentValues.put("ProvisionalLPS", Float.parseFloat(meterBlankModel.getProvisionalLPS()));
		contentValues.put("ProvisionalCurrentLPS", Float.parseFloat(meterBlankModel.getProvisionalCurrentLPS()));
		contentValues.put("LPSRate", Float.parseFloat(meterBlankModel.getLPSRate()));
		contentValues.put("ACDAmount", Float.parseFloat(meterBlankModel.getACDAmount()));
		contentValues.put("MSDAmount", Float.parseFloat(meterBlankModel.getMSDAmount()));
		contentValues.put("DisputedAmount", Float.parseFloat(meterBlankModel.getDisputedAmount()));
		contentValues.put("ReceiptDate", meterBlankModel.getReceiptDate());
		contentValues.put("ReceiptAmount", Float.parseFloat(meterBlankModel.getReceiptAmount()));
		contentValues.put("ReceiptID", meterBlankModel.getReceiptID());
		contentValues.put("IsChequeAllowed", meterBlankModel.getIsChequeAllowed());
		contentValues.put("InstallmentAmount", Float.parseFloat(meterBlankModel.getInstallmentAmount()));
		contentValues.put("IsFirstBill", meterBlankModel.getIsFirstBill());
		contentValues.put("NoofPlugs", Float.parseFloat(meterBlankModel.getNoofPlugs()));
		contentValues.put("MeterRent", Float.parseFloat(meterBlankModel.getMeterRent()));
		contentValues.put("PreviousMeterRent", Float.parseFloat(meterBlankModel.getPreviousMeterRent()));
		contentValues.put("PreviousMeterRentPeriod", Float.parseFloat(meterBlankModel.getPreviousMeterRentPeriod()));
		contentValues.put("PreviousSolarPeriod", Float.parseFloat(meterBlankModel.getPreviousSolarPeriod()));
		contentValues.put("SolarRebateStartDate", meterBlankModel.getSolarRebateStartDate());
		contentValues.put("SolarRebateEndDate", meterBlankModel.getSolarRebateEndDate());
		contentValues.put("IsConsumerOwnedCapacitor", meterBlankModel.getIsConsumerOwnedCapacitor());
		contentValues.put("IsConsumerOwnedMeter", meterBlankModel.getIsConsumerOwnedMeter());
		contentValues.put("IsReconnected", meterBlankModel.getIsReconnected());
		contentValues.put("DisconnectedPeriod", Float.parseFloat(meterBlankModel.getDisconnectedPeriod()));
		contentValues.put("IsServiceRentApplicable", meterBlankModel.getIsServiceRentApplicable());
		contentValues.put("ServiceRent", Float.parseFloat(meterBlankModel.getServiceRent()));
		contentValues.put("PreviousServiceRent", Float.parseFloat(meterBlankModel.getPreviousServiceRent()));
		contentValues.put("PreviousServicePeriod", Float.parseFloat(meterBlankModel.getPreviousServicePeriod()));
		contentValues.put("IsWomenRebateAllowed", meterBlankModel.getIsWomenRebateAllowed());
		contentValues.put("NoofFlats", Float.parseFloat(meterBlankModel.getNoofFlats()));
		contentValues.put("IsSeasonal", meterBlankModel.getIsSeasonal());
		contentValues.put("SeasonalBillMonths", Float.parseFloat(meterBlankModel.getSeasonalBillMonths()));
		contentValues.put("SeasonalAvgUnits", Float.parseFloat(meterBlankModel.getSeasonalAvgUnits()));
		contentValues.put("SeasonalBillCount", Float.parseFloat(meterBlankModel.getSeasonalBillCount()));
		contentValues.put("IsFinalBill", meterBlankModel.getIsFinalBill());
		contentValues.put("FinalReadingDate", meterBlankModel.getFinalReadingDate());
		contentValues.put("FinalReadType", Float.parseFloat(meterBlankModel.getFinalReadType()));
		contentValues.put("FinalReadRemarks", meterBlankModel.getFinalReadRemarks());
		contentValues.put("FinalReadingKVA", Float.parseFloat(meterBlankModel.getFinalReadingKVA()));
		contentValues.put("FinalReadingKVAH", Float.parseFloat(meterBlankModel.getFinalReadingKVAH()));
		contentValues.put("FinalReadingKWH", Float.parseFloat(meterBlankModel.getFinalReadingKWH()));
		contentValues.put("FinalReadingKW", Float.parseFloat(meterBlankModel.getFinalReadingKW()));
		contentValues.put("TollFreeNo", meterBlankModel.getTollFreeNo());
		contentValues.put("ChqDDFavrOf", meterBlankModel.getChqDDFavrOf());
		contentValues.put("CreateStamp", meterBlankModel.getCreateStamp());
		contentValues.put("CY", meterBlankModel.getCY());
		contentValues.put("Status", meterBlankModel.getStatus());
		contentValues.put("MeterPhase", meterBlankModel.getMeterPhase());
		contentValues.put("IsDownloadable", meterBlankModel.getIsDownload());
		contentValues.put("MeterMake", meterBlankModel.getMeterMake());
		contentValues.put("IsProbeInstalled", meterBlankModel.getIsProbeInstalled());
		contentValues.put("IsGlassBroken", meterBlankModel.getGlassCode());
		contentValues.put("IsSealBroken", meterBlankModel.getIsSealBroken());
		contentValues.put("IsMeteratHeight", meterBlankModel.getIsMeterAtHeight());
		contentValues.put("IsMeterOutside", meterBlankModel.getIsMeterOutside());
		contentValues.put("IsDLMS", meterBlankModel.getMeterStandard());
		contentValues.put("SupplyVoltage", meterBlankModel.getSupplyVoltage());
		contentValues.put("MeterVoltage", meterBlankModel.getMeterVoltage());
		contentValues.put("IsSubsidyApplicable", meterBlankModel.getIsSubsidyApplicable());
		contentValues.put("SubsidyEffectiveDate", meterBlankModel.getSubsidyEffectiveDate());
		contentValues.put("SubsidyCessationDate", meterBlankModel.getSubsidyCessationDate());
		contentValues.put("IsSolarRebateAllowed", meterBlankModel.getIsSolarRebateAllowed());

		contentValues.put("Status", "1");
		db.insert("tblMeterBlank", null, contentValues);
		db.close();
	}

	public void deleteMeterBlankData() {
		getWritableDatabase().delete("tblMeterBlank", null, null);
		getWritableDatabase().delete("tblBillBasis", null, null);
		getWritableDatabase().delete("tblCharge", null, null);
		getWritableDatabase().delete("tblClass", null, null);
		getWritableDatabase().delete("tblTariffDetail", null, null);
		getWritableDatabase().delete("tblTariff", null, null);
		getWritableDatabase().delete("tblGenerateBill", null, null);
	}

	public void deleteMeterBlank() {
		getWritableDatabase().delete("tblMeterBlank", null, null);
	}

	// Finds the sub tariff matching the load and voltage that is still valid on the
	// relevant date (the previous date for provisional bills, otherwise the current one).
	public String getSubTariffCode(String Load, String Voltage, String BillType, String preCDate, String reCDate) {
		String selectQuery, returnString;
		Cursor cursor;
		long currTS = DateUtils.convertDateToTimeStamp(reCDate);
		long preTS = DateUtils.convertDateToTimeStamp(preCDate);

		selectQuery = "SELECT SubTariffCode FROM tblTariff WHERE Status='1' AND "
				+ "((MinLoad<=0 AND MaxLoad>=0) OR (MinLoad<=0 AND MaxLoad>=?) OR (MinLoad<=? AND MaxLoad>=0)) AND ((MinVoltage<=0 AND MaxVoltage>=0) " +
				"OR (MinVoltage<=0 AND MaxVoltage>=?) OR (MinVoltage<=? AND MaxVoltage>=?) OR (MinVoltage<=? AND MaxVoltage>=0)) AND CessationDate"
				+ ">=" + (BillType.equalsIgnoreCase("PROV") ? preTS : currTS);
		cursor = this.getWritableDatabase().rawQuery(selectQuery,
				new String[]{Load, Load, Voltage, Voltage, Voltage, Voltage});
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			returnString=cursor.getString(0);
			cursor.close();
			return returnString;
		}
		cursor.close();
		return null;
	}
}
