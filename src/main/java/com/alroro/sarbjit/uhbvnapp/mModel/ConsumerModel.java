/*
 * Holds one consumer record as twenty-one Strings. They cover identifiers, name and address
 * details, tariff, load and MF values, binder and status, the meter with its previous KWH and KVAH
 * readings, MDI, CMD and the sub-division code. Serializable lets the whole record travel as one
 * object. Each field starts null and changes only through its setter, so a partly filled record
 * returns null for every field that was not set.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class ConsumerModel implements Serializable {

    /**
     * Field names are capitalised while setter parameters use lower camel case, so most setters
     * can assign without this; the setters whose parameter matches the field exactly are the
     * exceptions.
     */
    private String LedgerCode;
    private String AccountNo;
    private String CheckDigit;
    private String ContractNo;
    private String ConsumerName;
    private String FatherName;
    private String Address;
    private String Village;
    private String LocationCode;
    private String TariffCode;
    private String ConnectedLoad;
    private String MF;
    private String Binder;
    private String Status;
    private String MeterNo;
    /**
     * Previous readings are kept exactly as given. Nothing here checks that they are numeric or
     * compares them with a later reading, so any such check is the caller's job.
     */
    private String PrevReadingKWH;
    private String PrevReadingKVAH;
    private String MDI;
    private String CMD;
    private String SubDivisionCode;
    /**
     * Unlike every other field, id is lower case, and its accessors are getId and setId, not
     * getID.
     */
    private String id;

    public String getSubDivisionCode() {
        return SubDivisionCode;
    }

    public void setSubDivisionCode(String subDivisionCode) {
        SubDivisionCode = subDivisionCode;
    }

    public String getLedgerCode() {
        return LedgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        LedgerCode = ledgerCode;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getCheckDigit() {
        return CheckDigit;
    }

    public void setCheckDigit(String checkDigit) {
        CheckDigit = checkDigit;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getVillage() {
        return Village;
    }

    public void setVillage(String village) {
        Village = village;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getConnectedLoad() {
        return ConnectedLoad;
    }

    public void setConnectedLoad(String connectedLoad) {
        ConnectedLoad = connectedLoad;
    }

    public String getMF() {
        return MF;
    }

    /**
     * The parameter has the field's exact name, so this. is needed; without it the field would
     * stay null.
     */
    public void setMF(String MF) {
        this.MF = MF;
    }

    public String getBinder() {
        return Binder;
    }

    public void setBinder(String binder) {
        Binder = binder;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getPrevReadingKWH() {
        return PrevReadingKWH;
    }

    public void setPrevReadingKWH(String prevReadingKWH) {
        PrevReadingKWH = prevReadingKWH;
    }

    public String getPrevReadingKVAH() {
        return PrevReadingKVAH;
    }

    public void setPrevReadingKVAH(String prevReadingKVAH) {
        PrevReadingKVAH = prevReadingKVAH;
    }

    public String getMDI() {
        return MDI;
    }

    /**
     * This has the same shadowing as setMF: this. selects the field rather than the parameter.
     */
    public void setMDI(String MDI) {
        this.MDI = MDI;
    }

    public String getCMD() {
        return CMD;
    }

    /**
     * The parameter again shadows the field, so the this. prefix must stay.
     */
    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getId() {
        return id;
    }

    /**
     * The parameter shares the name id with the field, so this. is what makes the setter store the
     * value.
     */
    public void setId(String id) {
        this.id = id;
    }
}
