/*
 * Holds one consumer's account, meter and previous-reading details as plain text, with one getter
 * and one setter per field and no other logic. Every field is a String, so readings, precisions,
 * flags and dates keep whatever text they were given, and any parsing or comparison happens in
 * calling code. Nothing is validated or defaulted: a field reads as null until its setter runs,
 * and each setter simply replaces the stored reference. Implementing Serializable lets the whole
 * object be passed as one unit through Java serialization, which works because every field is a
 * String.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class's shape.
 * Adding, removing, renaming or retyping any field changes that value, and instances serialized
 * before the change can then no longer be read back.
 */
public class ReadingConsumerModel implements Serializable {
    /**
     * Like every field below, this starts as null and stays null until its setter is called, so
     * callers must check for null before parsing, comparing or displaying it.
     */
    private String RequestID;
    private String OfficeCode;
    private String BillCycle;
    private String PreCheckID;
    private String AccountNo;
    /**
     * Held separately from AccountNo. Setting one of the two never changes the other, so a caller
     * that needs both must set both.
     */
    private String OAccountNo;
    private String ConsumerName;
    private String Address;
    private String MobileNo;
    private String TariffCode;
    private String SanctionedLoad;
    private String MeterType;
    private String MeterPhase;
    private String ServicePointID;
    /**
     * MeterID, BadgeNo, MaterMake and MeterNo are independent fields. No accessor derives one from
     * another, so each must be filled on its own.
     */
    private String MeterID;
    private String BadgeNo;
    private String MaterMake;
    private String MeterNo;
    private String CreateStamp;
    private String MeterConfigID;
    /**
     * The Prev fields are only carried here. Nothing in this class compares them with a new
     * reading or checks that one date comes before another.
     */
    private String PrevOkReadingDate;
    private String IsAMR;
    private String PrevReadingDate;
    private String PrevMeterStatus;
    private String PrevMrSource;
    /**
     * Previous readings are laid out as one total plus eight numbered slots for KWH, one total
     * plus eight slots for KVAH, eight slots with no total for KVA, and a single PrevReadingKW
     * value. They are separate fields rather than an array, so code that walks the slots has to
     * call each numbered accessor by name, and a new slot needs a new field and accessor pair.
     */
    private String PreviousReadingKWH;
    private String PreviousReadingKWHTod1;
    private String PreviousReadingKWHTod2;
    private String PreviousReadingKWHTod3;
    private String PreviousReadingKWHTod4;
    private String PreviousReadingKWHTod5;
    private String PreviousReadingKWHTod6;
    private String PreviousReadingKWHTod7;
    private String PreviousReadingKWHTod8;
    private String PreviousReadingKVAH;
    private String PreviousReadingKVAHTod1;
    private String PreviousReadingKVAHTod2;
    private String PreviousReadingKVAHTod3;
    private String PreviousReadingKVAHTod4;
    private String PreviousReadingKVAHTod5;
    private String PreviousReadingKVAHTod6;
    private String PreviousReadingKVAHTod7;
    private String PreviousReadingKVAHTod8;
    /**
     * The KVA series starts directly at slot 1. There is no PreviousReadingKVA total field, so
     * this class offers no single KVA value to read.
     */
    private String PreviousReadingKVATod1;
    private String PreviousReadingKVATod2;
    private String PreviousReadingKVATod3;
    private String PreviousReadingKVATod4;
    private String PreviousReadingKVATod5;
    private String PreviousReadingKVATod6;
    private String PreviousReadingKVATod7;
    private String PreviousReadingKVATod8;
    private String PrevReadingKW;
    private String DTNo;
    private String PoleNo;
    /**
     * There is one precision field each for KWH, KVAH, KVA and KW, all held as text. A caller that
     * uses one to round or format a reading must parse it first, and a null or non-numeric value
     * makes that parse fail.
     */
    private String PrecisionKWH;
    private String PrecisionKVAH;
    private String PrecisionKVA;
    private String PrecisionKW;
    private String BinderCode;
    private String ContractNo;
    private String LocationCode;
    /**
     * The Is-prefixed fields are flags stored as Strings rather than booleans, so any text is
     * accepted. Callers decide which strings count as true, and null is also possible.
     */
    private String IsMeterOutside;
    private String IsMeteratHeight;
    private String IsProbeInstalled;
    /**
     * The field name starts lowercase while most others start uppercase. Reflection that reads
     * fields directly sees each name exactly as written here, while anything that goes through the
     * get and set methods sees names derived from those method names.
     */
    private String glassCode;
    private String IsDownload;
    private String IsSealBroken;
    private String meterStandard;

    /**
     * InputID, AvgUnit, Status and ConsumerID are declared apart from the fields above. InputID
     * and ConsumerID also exist under the same names in ReadingModel, but this class holds no link
     * to a ReadingModel instance.
     */
    private String InputID;
    private String AvgUnit;
    private String Status;
    private String ConsumerID;


    public String getRequestID() {
        return RequestID;
    }

    /**
     * The field is assigned by its bare name. This works because the parameter's lowercase first
     * letter keeps it from shadowing the field; most setters in this class follow the same
     * pattern.
     */
    public void setRequestID(String requestID) {
        RequestID = requestID;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public String getBillCycle() {
        return BillCycle;
    }

    public void setBillCycle(String billCycle) {
        BillCycle = billCycle;
    }

    public String getPreCheckID() {
        return PreCheckID;
    }

    public void setPreCheckID(String preCheckID) {
        PreCheckID = preCheckID;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getOAccountNo() {
        return OAccountNo;
    }

    /**
     * The parameter has exactly the same name as the field, so the this. prefix is required.
     * Without it, the assignment would write the parameter to itself and leave the field null.
     */
    public void setOAccountNo(String OAccountNo) {
        this.OAccountNo = OAccountNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getSanctionedLoad() {
        return SanctionedLoad;
    }

    /**
     * Kept as given: a value such as "5.5" stays the string "5.5" and is never converted, trimmed
     * or rounded by this class.
     */
    public void setSanctionedLoad(String sanctionedLoad) {
        SanctionedLoad = sanctionedLoad;
    }

    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String meterType) {
        MeterType = meterType;
    }

    public String getMeterPhase() {
        return MeterPhase;
    }

    public void setMeterPhase(String meterPhase) {
        MeterPhase = meterPhase;
    }

    public String getServicePointID() {
        return ServicePointID;
    }

    public void setServicePointID(String servicePointID) {
        ServicePointID = servicePointID;
    }

    public String getMeterID() {
        return MeterID;
    }

    public void setMeterID(String meterID) {
        MeterID = meterID;
    }

    public String getBadgeNo() {
        return BadgeNo;
    }

    public void setBadgeNo(String badgeNo) {
        BadgeNo = badgeNo;
    }

    public String getMaterMake() {
        return MaterMake;
    }

    public void setMaterMake(String materMake) {
        MaterMake = materMake;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getCreateStamp() {
        return CreateStamp;
    }

    public void setCreateStamp(String createStamp) {
        CreateStamp = createStamp;
    }

    public String getMeterConfigID() {
        return MeterConfigID;
    }

    public void setMeterConfigID(String meterConfigID) {
        MeterConfigID = meterConfigID;
    }

    public String getPrevOkReadingDate() {
        return PrevOkReadingDate;
    }

    public void setPrevOkReadingDate(String prevOkReadingDate) {
        PrevOkReadingDate = prevOkReadingDate;
    }

    public String getIsAMR() {
        return IsAMR;
    }

    /**
     * Accepts any string. Nothing restricts the flag to a fixed set of values.
     */
    public void setIsAMR(String isAMR) {
        IsAMR = isAMR;
    }

    public String getPrevReadingDate() {
        return PrevReadingDate;
    }

    /**
     * Dates are plain text with no format enforced here. Ordering them or doing date arithmetic
     * requires parsing with the format the source used.
     */
    public void setPrevReadingDate(String prevReadingDate) {
        PrevReadingDate = prevReadingDate;
    }

    public String getPrevMeterStatus() {
        return PrevMeterStatus;
    }

    public void setPrevMeterStatus(String prevMeterStatus) {
        PrevMeterStatus = prevMeterStatus;
    }

    public String getPrevMrSource() {
        return PrevMrSource;
    }

    public void setPrevMrSource(String prevMrSource) {
        PrevMrSource = prevMrSource;
    }

    /**
     * Returns the stored text unchanged, or null if it was never set. A zero reading ("0") and a
     * missing reading (null) are therefore different values here, and callers must treat them
     * separately.
     */
    public String getPreviousReadingKWH() {
        return PreviousReadingKWH;
    }

    public void setPreviousReadingKWH(String previousReadingKWH) {
        PreviousReadingKWH = previousReadingKWH;
    }

    public String getPreviousReadingKWHTod1() {
        return PreviousReadingKWHTod1;
    }

    public void setPreviousReadingKWHTod1(String previousReadingKWHTod1) {
        PreviousReadingKWHTod1 = previousReadingKWHTod1;
    }

    public String getPreviousReadingKWHTod2() {
        return PreviousReadingKWHTod2;
    }

    public void setPreviousReadingKWHTod2(String previousReadingKWHTod2) {
        PreviousReadingKWHTod2 = previousReadingKWHTod2;
    }

    public String getPreviousReadingKWHTod3() {
        return PreviousReadingKWHTod3;
    }

    public void setPreviousReadingKWHTod3(String previousReadingKWHTod3) {
        PreviousReadingKWHTod3 = previousReadingKWHTod3;
    }

    public String getPreviousReadingKWHTod4() {
        return PreviousReadingKWHTod4;
    }

    public void setPreviousReadingKWHTod4(String previousReadingKWHTod4) {
        PreviousReadingKWHTod4 = previousReadingKWHTod4;
    }

    public String getPreviousReadingKWHTod5() {
        return PreviousReadingKWHTod5;
    }

    public void setPreviousReadingKWHTod5(String previousReadingKWHTod5) {
        PreviousReadingKWHTod5 = previousReadingKWHTod5;
    }

    public String getPreviousReadingKWHTod6() {
        return PreviousReadingKWHTod6;
    }

    public void setPreviousReadingKWHTod6(String previousReadingKWHTod6) {
        PreviousReadingKWHTod6 = previousReadingKWHTod6;
    }

    public String getPreviousReadingKWHTod7() {
        return PreviousReadingKWHTod7;
    }

    public void setPreviousReadingKWHTod7(String previousReadingKWHTod7) {
        PreviousReadingKWHTod7 = previousReadingKWHTod7;
    }

    public String getPreviousReadingKWHTod8() {
        return PreviousReadingKWHTod8;
    }

    public void setPreviousReadingKWHTod8(String previousReadingKWHTod8) {
        PreviousReadingKWHTod8 = previousReadingKWHTod8;
    }

    public String getPreviousReadingKVAH() {
        return PreviousReadingKVAH;
    }

    public void setPreviousReadingKVAH(String previousReadingKVAH) {
        PreviousReadingKVAH = previousReadingKVAH;
    }

    public String getPreviousReadingKVAHTod1() {
        return PreviousReadingKVAHTod1;
    }

    public void setPreviousReadingKVAHTod1(String previousReadingKVAHTod1) {
        PreviousReadingKVAHTod1 = previousReadingKVAHTod1;
    }

    public String getPreviousReadingKVAHTod2() {
        return PreviousReadingKVAHTod2;
    }

    public void setPreviousReadingKVAHTod2(String previousReadingKVAHTod2) {
        PreviousReadingKVAHTod2 = previousReadingKVAHTod2;
    }

    public String getPreviousReadingKVAHTod3() {
        return PreviousReadingKVAHTod3;
    }

    public void setPreviousReadingKVAHTod3(String previousReadingKVAHTod3) {
        PreviousReadingKVAHTod3 = previousReadingKVAHTod3;
    }

    public String getPreviousReadingKVAHTod4() {
        return PreviousReadingKVAHTod4;
    }

    public void setPreviousReadingKVAHTod4(String previousReadingKVAHTod4) {
        PreviousReadingKVAHTod4 = previousReadingKVAHTod4;
    }

    public String getPreviousReadingKVAHTod5() {
        return PreviousReadingKVAHTod5;
    }

    public void setPreviousReadingKVAHTod5(String previousReadingKVAHTod5) {
        PreviousReadingKVAHTod5 = previousReadingKVAHTod5;
    }

    public String getPreviousReadingKVAHTod6() {
        return PreviousReadingKVAHTod6;
    }

    public void setPreviousReadingKVAHTod6(String previousReadingKVAHTod6) {
        PreviousReadingKVAHTod6 = previousReadingKVAHTod6;
    }

    public String getPreviousReadingKVAHTod7() {
        return PreviousReadingKVAHTod7;
    }

    public void setPreviousReadingKVAHTod7(String previousReadingKVAHTod7) {
        PreviousReadingKVAHTod7 = previousReadingKVAHTod7;
    }

    public String getPreviousReadingKVAHTod8() {
        return PreviousReadingKVAHTod8;
    }

    public void setPreviousReadingKVAHTod8(String previousReadingKVAHTod8) {
        PreviousReadingKVAHTod8 = previousReadingKVAHTod8;
    }

    public String getPreviousReadingKVATod1() {
        return PreviousReadingKVATod1;
    }

    public void setPreviousReadingKVATod1(String previousReadingKVATod1) {
        PreviousReadingKVATod1 = previousReadingKVATod1;
    }

    public String getPreviousReadingKVATod2() {
        return PreviousReadingKVATod2;
    }

    public void setPreviousReadingKVATod2(String previousReadingKVATod2) {
        PreviousReadingKVATod2 = previousReadingKVATod2;
    }

    public String getPreviousReadingKVATod3() {
        return PreviousReadingKVATod3;
    }

    public void setPreviousReadingKVATod3(String previousReadingKVATod3) {
        PreviousReadingKVATod3 = previousReadingKVATod3;
    }

    public String getPreviousReadingKVATod4() {
        return PreviousReadingKVATod4;
    }

    public void setPreviousReadingKVATod4(String previousReadingKVATod4) {
        PreviousReadingKVATod4 = previousReadingKVATod4;
    }

    public String getPreviousReadingKVATod5() {
        return PreviousReadingKVATod5;
    }

    public void setPreviousReadingKVATod5(String previousReadingKVATod5) {
        PreviousReadingKVATod5 = previousReadingKVATod5;
    }

    public String getPreviousReadingKVATod6() {
        return PreviousReadingKVATod6;
    }

    public void setPreviousReadingKVATod6(String previousReadingKVATod6) {
        PreviousReadingKVATod6 = previousReadingKVATod6;
    }

    public String getPreviousReadingKVATod7() {
        return PreviousReadingKVATod7;
    }

    public void setPreviousReadingKVATod7(String previousReadingKVATod7) {
        PreviousReadingKVATod7 = previousReadingKVATod7;
    }

    public String getPreviousReadingKVATod8() {
        return PreviousReadingKVATod8;
    }

    public void setPreviousReadingKVATod8(String previousReadingKVATod8) {
        PreviousReadingKVATod8 = previousReadingKVATod8;
    }

    public String getPrevReadingKW() {
        return PrevReadingKW;
    }

    public void setPrevReadingKW(String prevReadingKW) {
        PrevReadingKW = prevReadingKW;
    }

    public String getDTNo() {
        return DTNo;
    }

    /**
     * The parameter shadows the field just as in setOAccountNo, so only the this. prefix reaches
     * the field.
     */
    public void setDTNo(String DTNo) {
        this.DTNo = DTNo;
    }

    public String getPoleNo() {
        return PoleNo;
    }

    public void setPoleNo(String poleNo) {
        PoleNo = poleNo;
    }

    public String getPrecisionKWH() {
        return PrecisionKWH;
    }

    public void setPrecisionKWH(String precisionKWH) {
        PrecisionKWH = precisionKWH;
    }

    public String getPrecisionKVAH() {
        return PrecisionKVAH;
    }

    public void setPrecisionKVAH(String precisionKVAH) {
        PrecisionKVAH = precisionKVAH;
    }

    public String getPrecisionKVA() {
        return PrecisionKVA;
    }

    public void setPrecisionKVA(String precisionKVA) {
        PrecisionKVA = precisionKVA;
    }

    public String getPrecisionKW() {
        return PrecisionKW;
    }

    public void setPrecisionKW(String precisionKW) {
        PrecisionKW = precisionKW;
    }

    public String getBinderCode() {
        return BinderCode;
    }

    public void setBinderCode(String binderCode) {
        BinderCode = binderCode;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public String getIsMeterOutside() {
        return IsMeterOutside;
    }

    public void setIsMeterOutside(String isMeterOutside) {
        IsMeterOutside = isMeterOutside;
    }

    public String getIsMeteratHeight() {
        return IsMeteratHeight;
    }

    public void setIsMeteratHeight(String isMeteratHeight) {
        IsMeteratHeight = isMeteratHeight;
    }

    public String getIsProbeInstalled() {
        return IsProbeInstalled;
    }

    public void setIsProbeInstalled(String isProbeInstalled) {
        IsProbeInstalled = isProbeInstalled;
    }

    public String getGlassCode() {
        return glassCode;
    }

    /**
     * The parameter shares the field's name, so this. is needed to store the value.
     */
    public void setGlassCode(String glassCode) {
        this.glassCode = glassCode;
    }

    public String getIsDownload() {
        return IsDownload;
    }

    public void setIsDownload(String isDownload) {
        IsDownload = isDownload;
    }

    public String getIsSealBroken() {
        return IsSealBroken;
    }

    public void setIsSealBroken(String isSealBroken) {
        IsSealBroken = isSealBroken;
    }

    public String getMeterStandard() {
        return meterStandard;
    }

    /**
     * Again the parameter shadows the field, so the this. prefix is what makes the assignment
     * land.
     */
    public void setMeterStandard(String meterStandard) {
        this.meterStandard = meterStandard;
    }

    public String getInputID() {
        return InputID;
    }

    public void setInputID(String inputID) {
        InputID = inputID;
    }

    public String getAvgUnit() {
        return AvgUnit;
    }

    public void setAvgUnit(String avgUnit) {
        AvgUnit = avgUnit;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getConsumerID() {
        return ConsumerID;
    }

    /**
     * This is the last field's setter. Adding another field means adding another accessor pair
     * and, as noted on the class, changing the serialized shape.
     */
    public void setConsumerID(String consumerID) {
        ConsumerID = consumerID;
    }

}
