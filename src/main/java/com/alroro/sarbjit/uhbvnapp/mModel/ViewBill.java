/*
 * Holds one bill record as a flat set of text values: account and contract identity, consumer name
 * and address, meter readings and status, tariff details, charge components, totals, dates and
 * yes/no style indicators. Every value is a String that is stored and returned exactly as given,
 * so the class does no parsing, arithmetic, formatting or checking, and it never derives one field
 * from another. Callers fill an instance through the setters and read it back through the matching
 * getters. Implementing Serializable lets the whole record be written out and restored as one
 * object through standard Java serialization.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No constructor is declared, so the implicit no-argument constructor applies and every field
 * starts as null. A getter called before its setter therefore returns null, and any code that
 * parses or displays a value has to handle that case. No serialVersionUID is declared, so standard
 * serialization computes one from the class structure. Adding, removing or retyping a field
 * changes that value, and a stream written before such a change can then fail to load.
 */
public class ViewBill implements Serializable
{
    /**
     * Field names begin with an uppercase letter, and each setter parameter is the same name in
     * lowercase. Java is case-sensitive, so a plain assignment in a setter writes the field
     * without needing this. Serialization records fields by these exact names. If a field is
     * renamed, a record written under the old name restores with null in the renamed field.
     */
    private String AccountNo;
    private String BillDate;
    private String BillMonth;
    private String BillNo;
    private String CapacitorSurcharge;
    private String ConsumptionSecurity;
    private String ContractNo;
    private String DivisionCode;
    private String DivisionName;
    private String ExcessLoadSurcharge;
    private String MeterMake;
    private String MeterSecurity;
    private String MeterServiceCharge;
    private String OldAccountNo;
    private String WomenRebate;
    /**
     * The five address lines are kept as separate fields in numbered order. Nothing here joins,
     * trims or reorders them, so building a printable address is left to the caller, including
     * skipping lines that are null or empty.
     */
    private String Address1;
    private String Address2;
    private String Address3;
    private String Address4;
    private String Address5;
    /**
     * Money values such as this one are text, so a caller needs a numeric parse before doing
     * arithmetic. This class enforces no format, so a value like "1,234.50" or an empty string
     * reaches that parse unchanged and may fail there.
     */
    private String ArrearAmount;
    private String BillPeriod;
    private String BillYear;
    private String City;
    private String ConsumerName;
    private String CurrentBill;
    private String CurrentBillBasis;
    private String CurrentEC;
    private String CurrentED;
    private String CurrentFC;
    private String CurrentFSA;
    private String CurrentLPS;
    private String CurrentMeterStatus;
    private String CurrentMMC;
    private String CurrentMTax;
    /**
     * Reading values and reading dates are independent strings. Nothing ensures the current date
     * falls after the previous date, or that the current reading is at least the previous one.
     */
    private String CurrentReadingDate;
    private String CurrentReadingKVAH;
    private String CurrentReadingKWH;
    private String CurrentReadRemarks;
    private String CurrentServiceRent;
    private String CurrentSR;
    private String EmailID;
    /**
     * GrossAmount and NetAmount are stored side by side with no link between them. Setting one
     * leaves the other unchanged, so callers that need both must set both.
     */
    private String GrossAmount;
    private String LocationType;
    private String MaximumDemand;
    private String MeterNo;
    private String MeterType;
    private String MobileNo;
    private String MultiplyingFactor;
    private String NetAmount;
    private String OtherCharges;
    private String Pincode;
    private String PreviousMeterStatus;
    /**
     * Field capitalization is not uniform: this name uses "OK", while PreviousOkReadingKWH and
     * PreviousOkReadingKVAH use "Ok". The getter and setter names follow each field exactly, so
     * calling code must match that spelling.
     */
    private String PreviousOKReadingDate;
    private String PreviousReadingDate;
    private String PreviousReadingKVAH;
    private String PreviousReadingKWH;
    private String ProvisionalAmount;
    private String ReconnectedMMC;
    private String SanctionedLoad;
    private String SubTariffCode;
    private String SundryAmount;
    private String SupplyVoltage;
    private String TariffCode;
    /**
     * The totals are not computed from the readings. For example, if CurrentReadingKWH is "150"
     * and PreviousReadingKWH is "100", TotalConsumptionKWH stays null or whatever was last set,
     * not "50", unless a caller sets it.
     */
    private String TotalConsumptionKVAH;
    private String TotalConsumptionKWH;

    /**
     * This group of fields and the ones after it follow the same convention as the fields above:
     * plain text, null until set, with no checks and no ties to other fields.
     */
    private String CurrentSubsidy;
    private String OldMeterUnitsKWH;
    private String TotalConsumption;
    /**
     * The due date is kept as unparsed text, so comparing it with another date or ordering it
     * requires parsing by the caller in whatever format the source supplied.
     */
    private String DueDate;
    private String PreviousOkReadingKWH;

    private String ExcessCredit;

    private String ProvisionalCurrentLPS;
    private String PreviousOkReadingKVAH;
    /**
     * These Is-prefixed indicators are Strings rather than booleans. Callers must compare their
     * text, and any value is accepted, including null, an empty string or mixed case. The getters
     * keep the getIs prefix with a String return, so they do not follow the boolean isX naming
     * pattern.
     */
    private String IsMeterChanged;
    private String IsMeterChangedonPR;
    private String OldMeterPRUnitsKWH;
    private String IsHighConsumption;

    /**
     * Returns the stored reference itself. Strings are immutable, so the caller cannot change this
     * object's state through the returned value.
     */
    public String getAccountNo() {
        return AccountNo;
    }

    /**
     * Stores the argument as given, with no null, empty or format check. Repeated calls overwrite
     * the previous value, so the last call wins. Every setter below behaves the same way.
     */
    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getBillDate() {
        return BillDate;
    }

    public void setBillDate(String billDate) {
        BillDate = billDate;
    }

    public String getBillMonth() {
        return BillMonth;
    }

    public void setBillMonth(String billMonth) {
        BillMonth = billMonth;
    }

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public String getCapacitorSurcharge() {
        return CapacitorSurcharge;
    }

    public void setCapacitorSurcharge(String capacitorSurcharge) {
        CapacitorSurcharge = capacitorSurcharge;
    }

    public String getConsumptionSecurity() {
        return ConsumptionSecurity;
    }

    public void setConsumptionSecurity(String consumptionSecurity) {
        ConsumptionSecurity = consumptionSecurity;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getDivisionCode() {
        return DivisionCode;
    }

    public void setDivisionCode(String divisionCode) {
        DivisionCode = divisionCode;
    }

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
    }

    public String getExcessLoadSurcharge() {
        return ExcessLoadSurcharge;
    }

    public void setExcessLoadSurcharge(String excessLoadSurcharge) {
        ExcessLoadSurcharge = excessLoadSurcharge;
    }

    public String getMeterMake() {
        return MeterMake;
    }

    public void setMeterMake(String meterMake) {
        MeterMake = meterMake;
    }

    public String getMeterSecurity() {
        return MeterSecurity;
    }

    public void setMeterSecurity(String meterSecurity) {
        MeterSecurity = meterSecurity;
    }

    public String getMeterServiceCharge() {
        return MeterServiceCharge;
    }

    public void setMeterServiceCharge(String meterServiceCharge) {
        MeterServiceCharge = meterServiceCharge;
    }

    public String getOldAccountNo() {
        return OldAccountNo;
    }

    public void setOldAccountNo(String oldAccountNo) {
        OldAccountNo = oldAccountNo;
    }

    public String getWomenRebate() {
        return WomenRebate;
    }

    public void setWomenRebate(String womenRebate) {
        WomenRebate = womenRebate;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String address3) {
        Address3 = address3;
    }

    public String getAddress4() {
        return Address4;
    }

    public void setAddress4(String address4) {
        Address4 = address4;
    }

    public String getAddress5() {
        return Address5;
    }

    public void setAddress5(String address5) {
        Address5 = address5;
    }

    /**
     * Returns the arrear value exactly as it was last set. Nothing here combines it with
     * CurrentBill or any other amount.
     */
    public String getArrearAmount() {
        return ArrearAmount;
    }

    public void setArrearAmount(String arrearAmount) {
        ArrearAmount = arrearAmount;
    }

    public String getBillPeriod() {
        return BillPeriod;
    }

    public void setBillPeriod(String billPeriod) {
        BillPeriod = billPeriod;
    }

    public String getBillYear() {
        return BillYear;
    }

    public void setBillYear(String billYear) {
        BillYear = billYear;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    /**
     * CurrentBill is returned as stored and is independent of the individual charge fields, such
     * as CurrentEC and CurrentFC. The class does not add those charges up to produce it.
     */
    public String getCurrentBill() {
        return CurrentBill;
    }

    public void setCurrentBill(String currentBill) {
        CurrentBill = currentBill;
    }

    public String getCurrentBillBasis() {
        return CurrentBillBasis;
    }

    public void setCurrentBillBasis(String currentBillBasis) {
        CurrentBillBasis = currentBillBasis;
    }

    public String getCurrentEC() {
        return CurrentEC;
    }

    public void setCurrentEC(String currentEC) {
        CurrentEC = currentEC;
    }

    public String getCurrentED() {
        return CurrentED;
    }

    public void setCurrentED(String currentED) {
        CurrentED = currentED;
    }

    public String getCurrentFC() {
        return CurrentFC;
    }

    public void setCurrentFC(String currentFC) {
        CurrentFC = currentFC;
    }

    public String getCurrentFSA() {
        return CurrentFSA;
    }

    public void setCurrentFSA(String currentFSA) {
        CurrentFSA = currentFSA;
    }

    public String getCurrentLPS() {
        return CurrentLPS;
    }

    public void setCurrentLPS(String currentLPS) {
        CurrentLPS = currentLPS;
    }

    public String getCurrentMeterStatus() {
        return CurrentMeterStatus;
    }

    public void setCurrentMeterStatus(String currentMeterStatus) {
        CurrentMeterStatus = currentMeterStatus;
    }

    public String getCurrentMMC() {
        return CurrentMMC;
    }

    public void setCurrentMMC(String currentMMC) {
        CurrentMMC = currentMMC;
    }

    public String getCurrentMTax() {
        return CurrentMTax;
    }

    public void setCurrentMTax(String currentMTax) {
        CurrentMTax = currentMTax;
    }

    public String getCurrentReadingDate() {
        return CurrentReadingDate;
    }

    public void setCurrentReadingDate(String currentReadingDate) {
        CurrentReadingDate = currentReadingDate;
    }

    public String getCurrentReadingKVAH() {
        return CurrentReadingKVAH;
    }

    public void setCurrentReadingKVAH(String currentReadingKVAH) {
        CurrentReadingKVAH = currentReadingKVAH;
    }

    /**
     * Returns the raw current reading text. Any multiplication by MultiplyingFactor or subtraction
     * of a previous reading is done by the caller, not here.
     */
    public String getCurrentReadingKWH() {
        return CurrentReadingKWH;
    }

    public void setCurrentReadingKWH(String currentReadingKWH) {
        CurrentReadingKWH = currentReadingKWH;
    }

    public String getCurrentReadRemarks() {
        return CurrentReadRemarks;
    }

    public void setCurrentReadRemarks(String currentReadRemarks) {
        CurrentReadRemarks = currentReadRemarks;
    }

    public String getCurrentServiceRent() {
        return CurrentServiceRent;
    }

    public void setCurrentServiceRent(String currentServiceRent) {
        CurrentServiceRent = currentServiceRent;
    }

    public String getCurrentSR() {
        return CurrentSR;
    }

    public void setCurrentSR(String currentSR) {
        CurrentSR = currentSR;
    }

    /**
     * Contact fields such as this one and MobileNo are stored without any format check, so an
     * empty or malformed value is returned unchanged.
     */
    public String getEmailID() {
        return EmailID;
    }

    public void setEmailID(String emailID) {
        EmailID = emailID;
    }

    public String getGrossAmount() {
        return GrossAmount;
    }

    public void setGrossAmount(String grossAmount) {
        GrossAmount = grossAmount;
    }

    public String getLocationType() {
        return LocationType;
    }

    public void setLocationType(String locationType) {
        LocationType = locationType;
    }

    public String getMaximumDemand() {
        return MaximumDemand;
    }

    public void setMaximumDemand(String maximumDemand) {
        MaximumDemand = maximumDemand;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String meterType) {
        MeterType = meterType;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getMultiplyingFactor() {
        return MultiplyingFactor;
    }

    public void setMultiplyingFactor(String multiplyingFactor) {
        MultiplyingFactor = multiplyingFactor;
    }

    /**
     * Returns the stored net amount. It is not recalculated when GrossAmount, ArrearAmount,
     * CurrentSubsidy or any other amount changes.
     */
    public String getNetAmount() {
        return NetAmount;
    }

    public void setNetAmount(String netAmount) {
        NetAmount = netAmount;
    }

    public String getOtherCharges() {
        return OtherCharges;
    }

    public void setOtherCharges(String otherCharges) {
        OtherCharges = otherCharges;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getPreviousMeterStatus() {
        return PreviousMeterStatus;
    }

    public void setPreviousMeterStatus(String previousMeterStatus) {
        PreviousMeterStatus = previousMeterStatus;
    }

    public String getPreviousOKReadingDate() {
        return PreviousOKReadingDate;
    }

    public void setPreviousOKReadingDate(String previousOKReadingDate) {
        PreviousOKReadingDate = previousOKReadingDate;
    }

    public String getPreviousReadingDate() {
        return PreviousReadingDate;
    }

    public void setPreviousReadingDate(String previousReadingDate) {
        PreviousReadingDate = previousReadingDate;
    }

    public String getPreviousReadingKVAH() {
        return PreviousReadingKVAH;
    }

    public void setPreviousReadingKVAH(String previousReadingKVAH) {
        PreviousReadingKVAH = previousReadingKVAH;
    }

    public String getPreviousReadingKWH() {
        return PreviousReadingKWH;
    }

    public void setPreviousReadingKWH(String previousReadingKWH) {
        PreviousReadingKWH = previousReadingKWH;
    }

    public String getProvisionalAmount() {
        return ProvisionalAmount;
    }

    public void setProvisionalAmount(String provisionalAmount) {
        ProvisionalAmount = provisionalAmount;
    }

    public String getReconnectedMMC() {
        return ReconnectedMMC;
    }

    public void setReconnectedMMC(String reconnectedMMC) {
        ReconnectedMMC = reconnectedMMC;
    }

    public String getSanctionedLoad() {
        return SanctionedLoad;
    }

    public void setSanctionedLoad(String sanctionedLoad) {
        SanctionedLoad = sanctionedLoad;
    }

    public String getSubTariffCode() {
        return SubTariffCode;
    }

    public void setSubTariffCode(String subTariffCode) {
        SubTariffCode = subTariffCode;
    }

    public String getSundryAmount() {
        return SundryAmount;
    }

    public void setSundryAmount(String sundryAmount) {
        SundryAmount = sundryAmount;
    }

    public String getSupplyVoltage() {
        return SupplyVoltage;
    }

    public void setSupplyVoltage(String supplyVoltage) {
        SupplyVoltage = supplyVoltage;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getTotalConsumptionKVAH() {
        return TotalConsumptionKVAH;
    }

    public void setTotalConsumptionKVAH(String totalConsumptionKVAH) {
        TotalConsumptionKVAH = totalConsumptionKVAH;
    }

    /**
     * Returns only what was last set. A change to CurrentReadingKWH or PreviousReadingKWH after
     * this value was set does not update it.
     */
    public String getTotalConsumptionKWH() {
        return TotalConsumptionKWH;
    }

    public void setTotalConsumptionKWH(String totalConsumptionKWH) {
        TotalConsumptionKWH = totalConsumptionKWH;
    }

    public String getCurrentSubsidy() {
        return CurrentSubsidy;
    }

    public void setCurrentSubsidy(String currentSubsidy) {
        CurrentSubsidy = currentSubsidy;
    }

    public String getOldMeterUnitsKWH() {
        return OldMeterUnitsKWH;
    }

    public void setOldMeterUnitsKWH(String oldMeterUnitsKWH) {
        OldMeterUnitsKWH = oldMeterUnitsKWH;
    }

    public String getTotalConsumption() {
        return TotalConsumption;
    }

    public void setTotalConsumption(String totalConsumption) {
        TotalConsumption = totalConsumption;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    /**
     * PreviousOkReadingKWH and PreviousReadingKWH are separate fields with separate accessors.
     * Setting one never fills in the other.
     */
    public String getPreviousOkReadingKWH() {
        return PreviousOkReadingKWH;
    }

    public void setPreviousOkReadingKWH(String previousOkReadingKWH) {
        PreviousOkReadingKWH = previousOkReadingKWH;
    }

    public String getExcessCredit() {
        return ExcessCredit;
    }

    public void setExcessCredit(String excessCredit) {
        ExcessCredit = excessCredit;
    }

    public String getProvisionalCurrentLPS() {
        return ProvisionalCurrentLPS;
    }

    public void setProvisionalCurrentLPS(String provisionalCurrentLPS) {
        ProvisionalCurrentLPS = provisionalCurrentLPS;
    }

    public String getPreviousOkReadingKVAH() {
        return PreviousOkReadingKVAH;
    }

    public void setPreviousOkReadingKVAH(String previousOkReadingKVAH) {
        PreviousOkReadingKVAH = previousOkReadingKVAH;
    }

    public String getIsMeterChanged() {
        return IsMeterChanged;
    }

    public void setIsMeterChanged(String isMeterChanged) {
        IsMeterChanged = isMeterChanged;
    }

    /**
     * The method name keeps the field's lowercase "on" exactly, so any code that looks accessors
     * up by name must use this spelling.
     */
    public String getIsMeterChangedonPR() {
        return IsMeterChangedonPR;
    }

    public void setIsMeterChangedonPR(String isMeterChangedonPR) {
        IsMeterChangedonPR = isMeterChangedonPR;
    }

    /**
     * OldMeterPRUnitsKWH and OldMeterUnitsKWH are distinct fields. Neither is copied into the
     * other, and neither feeds TotalConsumptionKWH inside this class.
     */
    public String getOldMeterPRUnitsKWH() {
        return OldMeterPRUnitsKWH;
    }

    public void setOldMeterPRUnitsKWH(String oldMeterPRUnitsKWH) {
        OldMeterPRUnitsKWH = oldMeterPRUnitsKWH;
    }

    public String getIsHighConsumption() {
        return IsHighConsumption;
    }

    /**
     * The last setter, and like the rest it stores its argument as given, null included. Adding a
     * new field means adding a getter and a setter in this same pattern, and because the implicit
     * serialVersionUID is derived from the class structure, the new field also changes that value.
     */
    public void setIsHighConsumption(String isHighConsumption) {
        IsHighConsumption = isHighConsumption;
    }
}
