/*
 * Holds one record of 171 text values, each with its own getter and setter and no other logic. No
 * constructor is written, so every value starts as null. Each setter stores the reference it
 * receives unchanged, so nulls, empty strings, padded or unparsed text all pass through as given.
 * Nothing ties one field to another: setting a value never updates, checks or clears a related
 * one, so callers must keep paired values consistent. The whole record can move through Java
 * serialization, which writes every field because none is static or transient.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, including private
 * instance fields and public method signatures. Adding, removing, renaming or retyping any field
 * or accessor changes that number, and reading a stream written under the older shape then throws
 * InvalidClassException. equals and hashCode are not overridden, so two records holding identical
 * text compare unequal and both stay in a HashSet. toString prints only the class name and a hash
 * code.
 */
public class MeterBlankModel implements Serializable {
    /**
     * MeterBlankID through BillMonth are plain text like every other field. BillYear and BillMonth
     * are not numbers, so "7" and "07" are different values. String.compareTo also puts "10"
     * before "9", so sorting on these fields without parsing them first breaks numeric order.
     */
    private String MeterBlankID;
    private String FileID;
    private String BinderInitDate;
    private String PreCheckID;
    private String BadgeNo;
    private String BillYear;
    private String BillMonth;
    private String OfficeCode;
    /**
     * AccountID, ContractNo, AccountNo and OAccountNo are stored independently. Changing one never
     * rewrites the others, so a caller that changes an account must set each related field itself.
     * Keeping them as text preserves leading zeros: Integer.parseInt("00123") would give 123 and
     * lose the two zeros.
     */
    private String AccountID;
    private String ContractNo;
    private String AccountNo;
    private String BillCycle;
    private String SDCode;
    private String LedgerCode;
    private String OAccountNo;
    /**
     * The name, address lines, City, Pincode, MobileNo and EmailID are not validated. An empty
     * string, a null and a missing value are all accepted and returned exactly as set. A ten-digit
     * mobile value such as "9876543210" is above Integer.MAX_VALUE (2147483647), so
     * Integer.parseInt on it throws NumberFormatException; Long.parseLong is needed if it is ever
     * parsed.
     */
    private String ConsumerName;
    private String Address1;
    private String Address2;
    private String Address3;
    private String Address4;
    private String Address5;
    private String City;
    private String Pincode;
    private String MobileNo;
    private String EmailID;
    /**
     * SPID through SequenceNo are kept by the names they have. RouteSequence and SequenceNo are
     * text, so ordering records by them needs parsing: as strings, "100" sorts ahead of "20".
     */
    private String SPID;
    private String DTNo;
    private String PoleNo;
    private String RouteCode;
    private String RouteSequence;
    private String SequenceNo;
    /**
     * UsageType, LocationType, ConnectionType, TariffCode and SubTariffCode are free text with no
     * fixed set of allowed values enforced here. Matching them with equals is case-sensitive, so
     * "A" and "a" are different codes.
     */
    private String UsageType;
    private String LocationType;
    private String SCDate;
    private String ConnectionType;
    private String TariffCode;
    private String SubTariffCode;
    /**
     * IsGovernment, like every field whose name starts with Is, is a String, not a boolean.
     * Nothing here limits it to particular values. Boolean.parseBoolean returns true only for
     * "true" in any letter case, so a stored "Y" or "1" would read as false through it.
     */
    private String IsGovernment;
    /**
     * LoadUnit, SanctionedLoad, PreviousLoad and PreviousLoadPeriod are separate text values.
     * Setting SanctionedLoad does not move the old value into PreviousLoad; any such carry-over
     * has to be done by the caller.
     */
    private String LoadUnit;
    private String SanctionedLoad;
    private String PreviousLoad;
    private String PreviousLoadPeriod;
    /**
     * MeterID, MeterType, MeterNo and MultiplyingFactor are independent of each other.
     * MultiplyingFactor is text: Double.parseDouble(null) throws NullPointerException, and
     * Double.parseDouble("") throws NumberFormatException. Anything that multiplies by it must
     * handle both cases when the field was never set or was set empty.
     */
    private String MeterID;
    private String MeterType;
    private String MeterNo;
    private String MultiplyingFactor;
    private String PreviousMeterStatus;
    /**
     * The four Is...Register flags and the four MeterDigits fields are not cross-checked. A digits
     * value can be present while its matching flag says otherwise, and the class will hold both.
     */
    private String IsKWHRegister;
    private String IsKVAHRegister;
    private String IsKWRegister;
    private String IsKVARegister;
    private String MeterDigitsKW;
    private String MeterDigitsKVA;
    private String MeterDigitsKWH;
    private String MeterDigitsKVAH;
    /**
     * The Previous reading fields hold the last date, read type, remarks and the four register
     * values as text. The date has no enforced format. String order matches date order only for a
     * year-first, zero-padded layout such as yyyy-MM-dd: "2020-01-31" sorts before "2020-02-01",
     * but "31-01-2020" sorts after "01-02-2020".
     */
    private String PreviousReadingDate;
    private String PreviousReadType;
    private String PreviousReadRemarks;
    private String PreviousReadingKW;
    private String PreviousReadingKVA;
    private String PreviousReadingKWH;
    private String PreviousReadingKVAH;
    /**
     * IsMeterChanged and the old and new meter fields after it are set one by one. Setting the
     * flag neither requires nor clears MeterChangeDate or the OldMeter and NewMeter values, which
     * keep whatever was last stored in them.
     */
    private String IsMeterChanged;
    private String OldMeterStatus;
    private String OldMeterUnitsKWH;
    private String OldMeterUnitsKVAH;
    private String OldMeterMDIKVA;
    private String OldMeterMDIKW;
    private String MeterChangeDate;
    private String NewMeterReadingKWH;
    private String NewMeterReadingKVAH;
    /**
     * IsMeterChangedonPR, OldMeterPRUnitsKWH and OldMeterPRUnitsKVAH are distinct from the
     * IsMeterChanged group above. Writing one group never copies into the other.
     */
    private String IsMeterChangedonPR;
    private String OldMeterPRUnitsKWH;
    private String OldMeterPRUnitsKVAH;
    /**
     * The PreviousOK fields are stored apart from the Previous reading fields. The class does not
     * keep them equal or ordered; a PreviousOKReadingDate later than PreviousReadingDate is
     * accepted as is.
     */
    private String PreviousOKReadingDate;
    private String PreviousOKReadingKWH;
    private String PreviousOKReadingKVAH;
    private String PreviousOKReadType;
    /**
     * The Avg, High and Low unit values are not checked against each other. Low above High is
     * stored without complaint, so any range test must parse and compare them at the point of use.
     */
    private String AvgUnitsKWH;
    private String AvgUnitsKVAH;
    private String HighUnitsKWH;
    private String LowUnitsKWH;
    private String HighUnitsKVAH;
    private String LowUnitsKVAH;
    /**
     * ExcessCredit, PreviousBillID and PreviousBillBasis are plain text. An amount kept as text
     * keeps its exact written form, for example "0.10", until a caller parses it.
     */
    private String ExcessCredit;
    private String PreviousBillID;
    private String PreviousBillBasis;
    /**
     * The Arrear fields are separate text amounts and no total is kept here. Summing them needs
     * parsing. new BigDecimal("0.10").add(new BigDecimal("0.20")) gives exactly 0.30, while 0.1 +
     * 0.2 in double gives 0.30000000000000004. new BigDecimal("1,234.50") throws
     * NumberFormatException because of the comma.
     */
    private String ArrearEC;
    private String ArrearFSA;
    private String ArrearLPS;
    private String ArrearFC;
    private String ArrearED;
    private String ArrearMTax;
    /**
     * The Sundry fields mirror the Arrear naming but are independent of it. Setting SundryEC does
     * not change ArrearEC, and neither feeds any stored sum.
     */
    private String SundryFC;
    private String SundryEC;
    private String SundryFSA;
    private String SundryLPS;
    private String SundryED;
    private String SundryMTax;
    private String SundryACD;
    private String SundryEST;
    private String SundryMSD;
    /**
     * ProvisionalAmount, ProvisionalLPS, ProvisionalCurrentLPS and LPSRate are held as given.
     * LPSRate is text, so any rate arithmetic parses it first, and an empty value fails that
     * parse.
     */
    private String ProvisionalAmount;
    private String ProvisionalLPS;
    private String ProvisionalCurrentLPS;
    private String LPSRate;
    /**
     * ACDAmount, MSDAmount and DisputedAmount are independent of the SundryACD and SundryMSD
     * values above. Nothing keeps the pairs in step.
     */
    private String ACDAmount;
    private String MSDAmount;
    private String DisputedAmount;
    /**
     * ReceiptDate, ReceiptAmount and ReceiptID are not tied together. Any one can be set while the
     * others stay null.
     */
    private String ReceiptDate;
    private String ReceiptAmount;
    private String ReceiptID;
    /**
     * IsChequeAllowed, InstallmentAmount and IsFirstBill follow the same rule as the other flags
     * and amounts: stored text, no check, no default.
     */
    private String IsChequeAllowed;
    private String InstallmentAmount;
    private String IsFirstBill;
    /**
     * NoofPlugs and NoofFlats are counts kept as text. Integer.parseInt(" 3") throws
     * NumberFormatException because of the leading space, so callers may need to trim before
     * parsing.
     */
    private String NoofPlugs;
    /**
     * MeterRent and PreviousMeterRent are separate values. Storing a new rent does not shift the
     * old one into PreviousMeterRent or fill PreviousMeterRentPeriod.
     */
    private String MeterRent;
    private String PreviousMeterRent;
    private String PreviousMeterRentPeriod;
    /**
     * MeterVoltage and SupplyVoltage are not compared or converted here. Both are returned exactly
     * as set.
     */
    private String MeterVoltage;
    private String SupplyVoltage;
    private String IsCapacitorInstalled;
    /**
     * IsSolarRebateAllowed and the solar fields are unchecked. SolarRebateStartDate may be later
     * than SolarRebateEndDate and the class will still hold both.
     */
    private String IsSolarRebateAllowed;
    private String SolarCapacity;
    private String PreviousSolarCapacity;
    private String PreviousSolarPeriod;
    private String SolarRebateStartDate;
    private String SolarRebateEndDate;
    /**
     * The consumer-owned flags, IsReconnected and DisconnectedPeriod are independent text values.
     * DisconnectedPeriod is stored even when IsReconnected is unset.
     */
    private String IsConsumerOwnedCapacitor;
    private String IsConsumerOwnedMeter;
    private String IsReconnected;
    private String DisconnectedPeriod;
    /**
     * IsServiceRentApplicable does not gate ServiceRent. A rent value can be stored and read back
     * whatever the flag holds.
     */
    private String IsServiceRentApplicable;
    private String ServiceRent;
    private String PreviousServiceRent;
    private String PreviousServicePeriod;
    private String IsWomenRebateAllowed;
    private String NoofFlats;
    /**
     * The Seasonal fields are not derived from one another. SeasonalAvgUnits is stored as given,
     * not computed from SeasonalBillMonths or SeasonalBillCount.
     */
    private String IsSeasonal;
    private String SeasonalBillMonths;
    private String SeasonalAvgUnits;
    private String SeasonalBillCount;
    /**
     * IsFinalBill and the Final reading fields are kept apart from the Previous reading fields.
     * Setting a final reading never updates PreviousReadingDate or any Previous register value.
     */
    private String IsFinalBill;
    private String FinalReadingDate;
    private String FinalReadType;
    private String FinalReadRemarks;
    private String FinalReadingKVA;
    private String FinalReadingKVAH;
    private String FinalReadingKWH;
    private String FinalReadingKW;
    /**
     * TollFreeNo, ChqDDFavrOf and CreateStamp are free text. CreateStamp has no fixed format and
     * is not filled in automatically when an instance is made or changed.
     */
    private String TollFreeNo;
    private String ChqDDFavrOf;
    private String CreateStamp;
    /**
     * CY and Status are kept by the names they have, as text with no allowed set enforced.
     */
    private String CY;
    private String Status;
    /**
     * TariffUnit, GracePeriod, MeterPhase and IsDownload are stored as given. GracePeriod is text,
     * so date or day arithmetic with it parses it first.
     */
    private String TariffUnit;
    private String GracePeriod;
    private String MeterPhase;
    private String IsDownload;
    /**
     * MeterStandard, IsProbeInstalled, GlassCode, IsSealBroken, IsMeterAtHeight, IsMeterOutside
     * and MeterMake are independent values that are not validated here.
     */
    private String MeterStandard;
    private String IsProbeInstalled;
    private String GlassCode;
    private String IsSealBroken;
    private String IsMeterAtHeight;
    private String IsMeterOutside;
    private String MeterMake;
    /**
     * PreviousBillDate and the subsidy fields are unchecked. SubsidyCessationDate may be earlier
     * than SubsidyEffectiveDate, and IsSubsidyApplicable does not require either date.
     */
    private String PreviousBillDate;
    private String IsSubsidyApplicable;
    private String SubsidyEffectiveDate;
    private String SubsidyCessationDate;
    private String IsAdvance;

    /**
     * Each getter returns the stored reference, or null if its setter was never called; no getter
     * supplies a default. Strings are immutable, so a caller cannot change the field through the
     * returned reference. java.beans.Introspector names this property "meterBlankID" with a
     * lowercase m, which differs from the capitalised field name.
     */
    public String getMeterBlankID() {
        return MeterBlankID;
    }

    /**
     * Each setter overwrites the field without any check: passing null clears it, and the last
     * call wins. Setting "07" and reading back gives "07", not "7", because no trimming or
     * normalising happens. The class has no synchronisation, so a value set on one thread has no
     * visibility guarantee on another without outside coordination.
     */
    public void setMeterBlankID(String value) {
        this.MeterBlankID = value;
    }

    public String getFileID() {
        return FileID;
    }

    public void setFileID(String value) {
        this.FileID = value;
    }

    public String getBinderInitDate() {
        return BinderInitDate;
    }

    public void setBinderInitDate(String value) {
        this.BinderInitDate = value;
    }

    public String getPreCheckID() {
        return PreCheckID;
    }

    public void setPreCheckID(String value) {
        this.PreCheckID = value;
    }

    public String getBadgeNo() {
        return BadgeNo;
    }

    public void setBadgeNo(String value) {
        this.BadgeNo = value;
    }

    public String getBillYear() {
        return BillYear;
    }

    public void setBillYear(String value) {
        this.BillYear = value;
    }

    public String getBillMonth() {
        return BillMonth;
    }

    public void setBillMonth(String value) {
        this.BillMonth = value;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public void setOfficeCode(String value) {
        this.OfficeCode = value;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String value) {
        this.AccountID = value;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String value) {
        this.ContractNo = value;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String value) {
        this.AccountNo = value;
    }

    public String getBillCycle() {
        return BillCycle;
    }

    public void setBillCycle(String value) {
        this.BillCycle = value;
    }

    /**
     * java.beans.Introspector keeps this property name as "SDCode" because its first two letters
     * are capitals. Property names here are therefore not all lowercase-first.
     */
    public String getSDCode() {
        return SDCode;
    }

    public void setSDCode(String value) {
        this.SDCode = value;
    }

    public String getLedgerCode() {
        return LedgerCode;
    }

    public void setLedgerCode(String value) {
        this.LedgerCode = value;
    }

    /**
     * Bean introspection reports this property as "OAccountNo", unchanged, because its first two
     * letters are capitals.
     */
    public String getOAccountNo() {
        return OAccountNo;
    }

    public void setOAccountNo(String value) {
        this.OAccountNo = value;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String value) {
        this.ConsumerName = value;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String value) {
        this.Address1 = value;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String value) {
        this.Address2 = value;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String value) {
        this.Address3 = value;
    }

    public String getAddress4() {
        return Address4;
    }

    public void setAddress4(String value) {
        this.Address4 = value;
    }

    public String getAddress5() {
        return Address5;
    }

    public void setAddress5(String value) {
        this.Address5 = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        this.City = value;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String value) {
        this.Pincode = value;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String value) {
        this.MobileNo = value;
    }

    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String value) {
        this.EmailID = value;
    }

    public String getSPID() {
        return SPID;
    }

    public void setSPID(String value) {
        this.SPID = value;
    }

    public String getDTNo() {
        return DTNo;
    }

    public void setDTNo(String value) {
        this.DTNo = value;
    }

    public String getPoleNo() {
        return PoleNo;
    }

    public void setPoleNo(String value) {
        this.PoleNo = value;
    }

    public String getRouteCode() {
        return RouteCode;
    }

    public void setRouteCode(String value) {
        this.RouteCode = value;
    }

    public String getRouteSequence() {
        return RouteSequence;
    }

    public void setRouteSequence(String value) {
        this.RouteSequence = value;
    }

    public String getSequenceNo() {
        return SequenceNo;
    }

    public void setSequenceNo(String value) {
        this.SequenceNo = value;
    }

    public String getUsageType() {
        return UsageType;
    }

    public void setUsageType(String value) {
        this.UsageType = value;
    }

    public String getLocationType() {
        return LocationType;
    }

    public void setLocationType(String value) {
        this.LocationType = value;
    }

    public String getSCDate() {
        return SCDate;
    }

    public void setSCDate(String value) {
        this.SCDate = value;
    }

    public String getConnectionType() {
        return ConnectionType;
    }

    public void setConnectionType(String value) {
        this.ConnectionType = value;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String value) {
        this.TariffCode = value;
    }

    public String getSubTariffCode() {
        return SubTariffCode;
    }

    public void setSubTariffCode(String value) {
        this.SubTariffCode = value;
    }

    /**
     * The return type is String, not boolean, so bean introspection lists this property as
     * "isGovernment" and does not use an is-prefixed boolean accessor. The same applies to every
     * Is getter in this class.
     */
    public String getIsGovernment() {
        return IsGovernment;
    }

    public void setIsGovernment(String value) {
        this.IsGovernment = value;
    }

    public String getLoadUnit() {
        return LoadUnit;
    }

    public void setLoadUnit(String value) {
        this.LoadUnit = value;
    }

    public String getSanctionedLoad() {
        return SanctionedLoad;
    }

    public void setSanctionedLoad(String value) {
        this.SanctionedLoad = value;
    }

    public String getPreviousLoad() {
        return PreviousLoad;
    }

    public void setPreviousLoad(String value) {
        this.PreviousLoad = value;
    }

    public String getPreviousLoadPeriod() {
        return PreviousLoadPeriod;
    }

    public void setPreviousLoadPeriod(String value) {
        this.PreviousLoadPeriod = value;
    }

    public String getMeterID() {
        return MeterID;
    }

    public void setMeterID(String value) {
        this.MeterID = value;
    }

    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String value) {
        this.MeterType = value;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String value) {
        this.MeterNo = value;
    }

    public String getMultiplyingFactor() {
        return MultiplyingFactor;
    }

    public void setMultiplyingFactor(String value) {
        this.MultiplyingFactor = value;
    }

    public String getPreviousMeterStatus() {
        return PreviousMeterStatus;
    }

    public void setPreviousMeterStatus(String value) {
        this.PreviousMeterStatus = value;
    }

    public String getIsKWHRegister() {
        return IsKWHRegister;
    }

    public void setIsKWHRegister(String value) {
        this.IsKWHRegister = value;
    }

    public String getIsKVAHRegister() {
        return IsKVAHRegister;
    }

    public void setIsKVAHRegister(String value) {
        this.IsKVAHRegister = value;
    }

    public String getIsKWRegister() {
        return IsKWRegister;
    }

    public void setIsKWRegister(String value) {
        this.IsKWRegister = value;
    }

    public String getIsKVARegister() {
        return IsKVARegister;
    }

    public void setIsKVARegister(String value) {
        this.IsKVARegister = value;
    }

    public String getMeterDigitsKW() {
        return MeterDigitsKW;
    }

    public void setMeterDigitsKW(String value) {
        this.MeterDigitsKW = value;
    }

    public String getMeterDigitsKVA() {
        return MeterDigitsKVA;
    }

    public void setMeterDigitsKVA(String value) {
        this.MeterDigitsKVA = value;
    }

    public String getMeterDigitsKWH() {
        return MeterDigitsKWH;
    }

    public void setMeterDigitsKWH(String value) {
        this.MeterDigitsKWH = value;
    }

    public String getMeterDigitsKVAH() {
        return MeterDigitsKVAH;
    }

    public void setMeterDigitsKVAH(String value) {
        this.MeterDigitsKVAH = value;
    }

    public String getPreviousReadingDate() {
        return PreviousReadingDate;
    }

    public void setPreviousReadingDate(String value) {
        this.PreviousReadingDate = value;
    }

    public String getPreviousReadType() {
        return PreviousReadType;
    }

    public void setPreviousReadType(String value) {
        this.PreviousReadType = value;
    }

    public String getPreviousReadRemarks() {
        return PreviousReadRemarks;
    }

    public void setPreviousReadRemarks(String value) {
        this.PreviousReadRemarks = value;
    }

    public String getPreviousReadingKW() {
        return PreviousReadingKW;
    }

    public void setPreviousReadingKW(String value) {
        this.PreviousReadingKW = value;
    }

    public String getPreviousReadingKVA() {
        return PreviousReadingKVA;
    }

    public void setPreviousReadingKVA(String value) {
        this.PreviousReadingKVA = value;
    }

    public String getPreviousReadingKWH() {
        return PreviousReadingKWH;
    }

    public void setPreviousReadingKWH(String value) {
        this.PreviousReadingKWH = value;
    }

    public String getPreviousReadingKVAH() {
        return PreviousReadingKVAH;
    }

    public void setPreviousReadingKVAH(String value) {
        this.PreviousReadingKVAH = value;
    }

    /**
     * Reading this flag says nothing about whether MeterChangeDate or the old-meter fields are
     * filled; each must be read and checked on its own.
     */
    public String getIsMeterChanged() {
        return IsMeterChanged;
    }

    public void setIsMeterChanged(String value) {
        this.IsMeterChanged = value;
    }

    public String getOldMeterStatus() {
        return OldMeterStatus;
    }

    public void setOldMeterStatus(String value) {
        this.OldMeterStatus = value;
    }

    public String getOldMeterUnitsKWH() {
        return OldMeterUnitsKWH;
    }

    public void setOldMeterUnitsKWH(String value) {
        this.OldMeterUnitsKWH = value;
    }

    public String getOldMeterUnitsKVAH() {
        return OldMeterUnitsKVAH;
    }

    public void setOldMeterUnitsKVAH(String value) {
        this.OldMeterUnitsKVAH = value;
    }

    public String getOldMeterMDIKVA() {
        return OldMeterMDIKVA;
    }

    public void setOldMeterMDIKVA(String value) {
        this.OldMeterMDIKVA = value;
    }

    public String getOldMeterMDIKW() {
        return OldMeterMDIKW;
    }

    public void setOldMeterMDIKW(String value) {
        this.OldMeterMDIKW = value;
    }

    public String getMeterChangeDate() {
        return MeterChangeDate;
    }

    public void setMeterChangeDate(String value) {
        this.MeterChangeDate = value;
    }

    public String getNewMeterReadingKWH() {
        return NewMeterReadingKWH;
    }

    public void setNewMeterReadingKWH(String value) {
        this.NewMeterReadingKWH = value;
    }

    public String getNewMeterReadingKVAH() {
        return NewMeterReadingKVAH;
    }

    public void setNewMeterReadingKVAH(String value) {
        this.NewMeterReadingKVAH = value;
    }

    public String getIsMeterChangedonPR() {
        return IsMeterChangedonPR;
    }

    public void setIsMeterChangedonPR(String value) {
        this.IsMeterChangedonPR = value;
    }

    public String getOldMeterPRUnitsKWH() {
        return OldMeterPRUnitsKWH;
    }

    public void setOldMeterPRUnitsKWH(String value) {
        this.OldMeterPRUnitsKWH = value;
    }

    public String getOldMeterPRUnitsKVAH() {
        return OldMeterPRUnitsKVAH;
    }

    public void setOldMeterPRUnitsKVAH(String value) {
        this.OldMeterPRUnitsKVAH = value;
    }

    public String getPreviousOKReadingDate() {
        return PreviousOKReadingDate;
    }

    public void setPreviousOKReadingDate(String value) {
        this.PreviousOKReadingDate = value;
    }

    public String getPreviousOKReadingKWH() {
        return PreviousOKReadingKWH;
    }

    public void setPreviousOKReadingKWH(String value) {
        this.PreviousOKReadingKWH = value;
    }

    public String getPreviousOKReadingKVAH() {
        return PreviousOKReadingKVAH;
    }

    public void setPreviousOKReadingKVAH(String value) {
        this.PreviousOKReadingKVAH = value;
    }

    public String getPreviousOKReadType() {
        return PreviousOKReadType;
    }

    public void setPreviousOKReadType(String value) {
        this.PreviousOKReadType = value;
    }

    public String getAvgUnitsKWH() {
        return AvgUnitsKWH;
    }

    public void setAvgUnitsKWH(String value) {
        this.AvgUnitsKWH = value;
    }

    public String getAvgUnitsKVAH() {
        return AvgUnitsKVAH;
    }

    public void setAvgUnitsKVAH(String value) {
        this.AvgUnitsKVAH = value;
    }

    public String getHighUnitsKWH() {
        return HighUnitsKWH;
    }

    public void setHighUnitsKWH(String value) {
        this.HighUnitsKWH = value;
    }

    public String getLowUnitsKWH() {
        return LowUnitsKWH;
    }

    public void setLowUnitsKWH(String value) {
        this.LowUnitsKWH = value;
    }

    public String getHighUnitsKVAH() {
        return HighUnitsKVAH;
    }

    public void setHighUnitsKVAH(String value) {
        this.HighUnitsKVAH = value;
    }

    public String getLowUnitsKVAH() {
        return LowUnitsKVAH;
    }

    public void setLowUnitsKVAH(String value) {
        this.LowUnitsKVAH = value;
    }

    public String getExcessCredit() {
        return ExcessCredit;
    }

    public void setExcessCredit(String value) {
        this.ExcessCredit = value;
    }

    public String getPreviousBillID() {
        return PreviousBillID;
    }

    public void setPreviousBillID(String value) {
        this.PreviousBillID = value;
    }

    public String getPreviousBillBasis() {
        return PreviousBillBasis;
    }

    public void setPreviousBillBasis(String value) {
        this.PreviousBillBasis = value;
    }

    public String getArrearEC() {
        return ArrearEC;
    }

    public void setArrearEC(String value) {
        this.ArrearEC = value;
    }

    public String getArrearFSA() {
        return ArrearFSA;
    }

    public void setArrearFSA(String value) {
        this.ArrearFSA = value;
    }

    public String getArrearLPS() {
        return ArrearLPS;
    }

    public void setArrearLPS(String value) {
        this.ArrearLPS = value;
    }

    public String getArrearFC() {
        return ArrearFC;
    }

    public void setArrearFC(String value) {
        this.ArrearFC = value;
    }

    public String getArrearED() {
        return ArrearED;
    }

    public void setArrearED(String value) {
        this.ArrearED = value;
    }

    public String getArrearMTax() {
        return ArrearMTax;
    }

    public void setArrearMTax(String value) {
        this.ArrearMTax = value;
    }

    public String getSundryFC() {
        return SundryFC;
    }

    public void setSundryFC(String value) {
        this.SundryFC = value;
    }

    public String getSundryEC() {
        return SundryEC;
    }

    public void setSundryEC(String value) {
        this.SundryEC = value;
    }

    public String getSundryFSA() {
        return SundryFSA;
    }

    public void setSundryFSA(String value) {
        this.SundryFSA = value;
    }

    public String getSundryLPS() {
        return SundryLPS;
    }

    public void setSundryLPS(String value) {
        this.SundryLPS = value;
    }

    public String getSundryED() {
        return SundryED;
    }

    public void setSundryED(String value) {
        this.SundryED = value;
    }

    public String getSundryMTax() {
        return SundryMTax;
    }

    public void setSundryMTax(String value) {
        this.SundryMTax = value;
    }

    public String getSundryACD() {
        return SundryACD;
    }

    public void setSundryACD(String value) {
        this.SundryACD = value;
    }

    public String getSundryEST() {
        return SundryEST;
    }

    public void setSundryEST(String value) {
        this.SundryEST = value;
    }

    public String getSundryMSD() {
        return SundryMSD;
    }

    public void setSundryMSD(String value) {
        this.SundryMSD = value;
    }

    public String getProvisionalAmount() {
        return ProvisionalAmount;
    }

    public void setProvisionalAmount(String value) {
        this.ProvisionalAmount = value;
    }

    public String getProvisionalLPS() {
        return ProvisionalLPS;
    }

    public void setProvisionalLPS(String value) {
        this.ProvisionalLPS = value;
    }

    public String getProvisionalCurrentLPS() {
        return ProvisionalCurrentLPS;
    }

    public void setProvisionalCurrentLPS(String value) {
        this.ProvisionalCurrentLPS = value;
    }

    public String getLPSRate() {
        return LPSRate;
    }

    public void setLPSRate(String value) {
        this.LPSRate = value;
    }

    public String getACDAmount() {
        return ACDAmount;
    }

    public void setACDAmount(String value) {
        this.ACDAmount = value;
    }

    public String getMSDAmount() {
        return MSDAmount;
    }

    public void setMSDAmount(String value) {
        this.MSDAmount = value;
    }

    public String getDisputedAmount() {
        return DisputedAmount;
    }

    public void setDisputedAmount(String value) {
        this.DisputedAmount = value;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public void setReceiptDate(String value) {
        this.ReceiptDate = value;
    }

    public String getReceiptAmount() {
        return ReceiptAmount;
    }

    public void setReceiptAmount(String value) {
        this.ReceiptAmount = value;
    }

    public String getReceiptID() {
        return ReceiptID;
    }

    public void setReceiptID(String value) {
        this.ReceiptID = value;
    }

    public String getIsChequeAllowed() {
        return IsChequeAllowed;
    }

    public void setIsChequeAllowed(String value) {
        this.IsChequeAllowed = value;
    }

    public String getInstallmentAmount() {
        return InstallmentAmount;
    }

    public void setInstallmentAmount(String value) {
        this.InstallmentAmount = value;
    }

    public String getIsFirstBill() {
        return IsFirstBill;
    }

    public void setIsFirstBill(String value) {
        this.IsFirstBill = value;
    }

    public String getNoofPlugs() {
        return NoofPlugs;
    }

    public void setNoofPlugs(String value) {
        this.NoofPlugs = value;
    }

    public String getMeterRent() {
        return MeterRent;
    }

    public void setMeterRent(String value) {
        this.MeterRent = value;
    }

    public String getPreviousMeterRent() {
        return PreviousMeterRent;
    }

    public void setPreviousMeterRent(String value) {
        this.PreviousMeterRent = value;
    }

    public String getPreviousMeterRentPeriod() {
        return PreviousMeterRentPeriod;
    }

    public void setPreviousMeterRentPeriod(String value) {
        this.PreviousMeterRentPeriod = value;
    }

    public String getMeterVoltage() {
        return MeterVoltage;
    }

    public void setMeterVoltage(String value) {
        this.MeterVoltage = value;
    }

    public String getSupplyVoltage() {
        return SupplyVoltage;
    }

    public void setSupplyVoltage(String value) {
        this.SupplyVoltage = value;
    }

    public String getIsCapacitorInstalled() {
        return IsCapacitorInstalled;
    }

    public void setIsCapacitorInstalled(String value) {
        this.IsCapacitorInstalled = value;
    }

    public String getIsSolarRebateAllowed() {
        return IsSolarRebateAllowed;
    }

    public void setIsSolarRebateAllowed(String value) {
        this.IsSolarRebateAllowed = value;
    }

    public String getSolarCapacity() {
        return SolarCapacity;
    }

    public void setSolarCapacity(String value) {
        this.SolarCapacity = value;
    }

    public String getPreviousSolarCapacity() {
        return PreviousSolarCapacity;
    }

    public void setPreviousSolarCapacity(String value) {
        this.PreviousSolarCapacity = value;
    }

    public String getPreviousSolarPeriod() {
        return PreviousSolarPeriod;
    }

    public void setPreviousSolarPeriod(String value) {
        this.PreviousSolarPeriod = value;
    }

    public String getSolarRebateStartDate() {
        return SolarRebateStartDate;
    }

    public void setSolarRebateStartDate(String value) {
        this.SolarRebateStartDate = value;
    }

    public String getSolarRebateEndDate() {
        return SolarRebateEndDate;
    }

    public void setSolarRebateEndDate(String value) {
        this.SolarRebateEndDate = value;
    }

    public String getIsConsumerOwnedCapacitor() {
        return IsConsumerOwnedCapacitor;
    }

    public void setIsConsumerOwnedCapacitor(String value) {
        this.IsConsumerOwnedCapacitor = value;
    }

    public String getIsConsumerOwnedMeter() {
        return IsConsumerOwnedMeter;
    }

    public void setIsConsumerOwnedMeter(String value) {
        this.IsConsumerOwnedMeter = value;
    }

    public String getIsReconnected() {
        return IsReconnected;
    }

    public void setIsReconnected(String value) {
        this.IsReconnected = value;
    }

    public String getDisconnectedPeriod() {
        return DisconnectedPeriod;
    }

    public void setDisconnectedPeriod(String value) {
        this.DisconnectedPeriod = value;
    }

    public String getIsServiceRentApplicable() {
        return IsServiceRentApplicable;
    }

    public void setIsServiceRentApplicable(String value) {
        this.IsServiceRentApplicable = value;
    }

    public String getServiceRent() {
        return ServiceRent;
    }

    public void setServiceRent(String value) {
        this.ServiceRent = value;
    }

    public String getPreviousServiceRent() {
        return PreviousServiceRent;
    }

    public void setPreviousServiceRent(String value) {
        this.PreviousServiceRent = value;
    }

    public String getPreviousServicePeriod() {
        return PreviousServicePeriod;
    }

    public void setPreviousServicePeriod(String value) {
        this.PreviousServicePeriod = value;
    }

    public String getIsWomenRebateAllowed() {
        return IsWomenRebateAllowed;
    }

    public void setIsWomenRebateAllowed(String value) {
        this.IsWomenRebateAllowed = value;
    }

    public String getNoofFlats() {
        return NoofFlats;
    }

    public void setNoofFlats(String value) {
        this.NoofFlats = value;
    }

    public String getIsSeasonal() {
        return IsSeasonal;
    }

    public void setIsSeasonal(String value) {
        this.IsSeasonal = value;
    }

    public String getSeasonalBillMonths() {
        return SeasonalBillMonths;
    }

    public void setSeasonalBillMonths(String value) {
        this.SeasonalBillMonths = value;
    }

    public String getSeasonalAvgUnits() {
        return SeasonalAvgUnits;
    }

    public void setSeasonalAvgUnits(String value) {
        this.SeasonalAvgUnits = value;
    }

    public String getSeasonalBillCount() {
        return SeasonalBillCount;
    }

    public void setSeasonalBillCount(String value) {
        this.SeasonalBillCount = value;
    }

    public String getIsFinalBill() {
        return IsFinalBill;
    }

    public void setIsFinalBill(String value) {
        this.IsFinalBill = value;
    }

    public String getFinalReadingDate() {
        return FinalReadingDate;
    }

    public void setFinalReadingDate(String value) {
        this.FinalReadingDate = value;
    }

    public String getFinalReadType() {
        return FinalReadType;
    }

    public void setFinalReadType(String value) {
        this.FinalReadType = value;
    }

    public String getFinalReadRemarks() {
        return FinalReadRemarks;
    }

    public void setFinalReadRemarks(String value) {
        this.FinalReadRemarks = value;
    }

    public String getFinalReadingKVA() {
        return FinalReadingKVA;
    }

    public void setFinalReadingKVA(String value) {
        this.FinalReadingKVA = value;
    }

    public String getFinalReadingKVAH() {
        return FinalReadingKVAH;
    }

    public void setFinalReadingKVAH(String value) {
        this.FinalReadingKVAH = value;
    }

    public String getFinalReadingKWH() {
        return FinalReadingKWH;
    }

    public void setFinalReadingKWH(String value) {
        this.FinalReadingKWH = value;
    }

    public String getFinalReadingKW() {
        return FinalReadingKW;
    }

    public void setFinalReadingKW(String value) {
        this.FinalReadingKW = value;
    }

    public String getTollFreeNo() {
        return TollFreeNo;
    }

    public void setTollFreeNo(String value) {
        this.TollFreeNo = value;
    }

    public String getChqDDFavrOf() {
        return ChqDDFavrOf;
    }

    public void setChqDDFavrOf(String value) {
        this.ChqDDFavrOf = value;
    }

    public String getCreateStamp() {
        return CreateStamp;
    }

    public void setCreateStamp(String value) {
        this.CreateStamp = value;
    }

    /**
     * Bean introspection names this property "CY", unchanged, since both of its letters are
     * capitals.
     */
    public String getCY() {
        return CY;
    }

    public void setCY(String value) {
        this.CY = value;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String value) {
        this.Status = value;
    }

    public String getTariffUnit() {
        return TariffUnit;
    }

    public void setTariffUnit(String value) {
        this.TariffUnit = value;
    }

    public String getGracePeriod() {
        return GracePeriod;
    }

    public void setGracePeriod(String value) {
        this.GracePeriod = value;
    }

    public String getMeterPhase() {
        return MeterPhase;
    }

    public void setMeterPhase(String value) {
        this.MeterPhase = value;
    }

    public String getIsDownload() {
        return IsDownload;
    }

    public void setIsDownload(String value) {
        this.IsDownload = value;
    }

    public String getMeterStandard() {
        return MeterStandard;
    }

    public void setMeterStandard(String value) {
        this.MeterStandard = value;
    }

    public String getIsProbeInstalled() {
        return IsProbeInstalled;
    }

    public void setIsProbeInstalled(String value) {
        this.IsProbeInstalled = value;
    }

    public String getGlassCode() {
        return GlassCode;
    }

    public void setGlassCode(String value) {
        this.GlassCode = value;
    }

    public String getIsSealBroken() {
        return IsSealBroken;
    }

    public void setIsSealBroken(String value) {
        this.IsSealBroken = value;
    }

    public String getIsMeterAtHeight() {
        return IsMeterAtHeight;
    }

    public void setIsMeterAtHeight(String value) {
        this.IsMeterAtHeight = value;
    }

    public String getIsMeterOutside() {
        return IsMeterOutside;
    }

    public void setIsMeterOutside(String value) {
        this.IsMeterOutside = value;
    }

    public String getMeterMake() {
        return MeterMake;
    }

    public void setMeterMake(String value) {
        this.MeterMake = value;
    }

    public String getPreviousBillDate() {
        return PreviousBillDate;
    }

    public void setPreviousBillDate(String value) {
        this.PreviousBillDate = value;
    }

    public String getIsSubsidyApplicable() {
        return IsSubsidyApplicable;
    }

    public void setIsSubsidyApplicable(String value) {
        this.IsSubsidyApplicable = value;
    }

    public String getSubsidyEffectiveDate() {
        return SubsidyEffectiveDate;
    }

    public void setSubsidyEffectiveDate(String value) {
        this.SubsidyEffectiveDate = value;
    }

    public String getSubsidyCessationDate() {
        return SubsidyCessationDate;
    }

    public void setSubsidyCessationDate(String value) {
        this.SubsidyCessationDate = value;
    }

    /**
     * The last field's accessors follow the same pattern as all the others, so a field added here
     * needs its own getter and setter. Such an addition also changes the computed
     * serialVersionUID.
     */
    public String getIsAdvance() {
        return IsAdvance;
    }

    /**
     * The setter stores without validation like every other setter. After any change to the field
     * set, records serialized earlier can no longer be read back.
     */
    public void setIsAdvance(String value) {
        this.IsAdvance = value;
    }
}
