/*
 * Holds one meter survey record as 32 String fields with an accessor pair each, and implements
 * Serializable so a whole record can be written to or read from an object stream in one piece.
 * Every field starts as an empty string, so a fresh instance returns "" rather than null for
 * anything not yet set. Setters store the reference they receive with no parsing or checks, so
 * readings, coordinates and codes stay exactly as the caller passed them. Callers fill a record
 * through the setters in any order and read it back through the getters.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a field changes it, and records serialized before the change then fail to load with
 * InvalidClassException.
 */
public class SurveyModel implements Serializable
{
    /**
     * All fields share this one declaration with "" as their initial value, which is what keeps
     * unset fields from reading back as null; a field added here without its own = "" would start
     * as null instead.
     */
    private String
            AccountNo="",
            consumerName="",
            fatherName="",
            Address="",
            Village="",
            locationCode="",
            meterNo="",
            meterReadKWH="",
            MeterReadKVAH="",
            MDI="",
            PremiseExceptionCode="",
            meterLocation="",
            meterAtHeight="",
            opticalProbeInstalled="",
            meterStatus="",
            consumerStatus="",
            meterManuf="",
            meterImage="",
            meterImageBase64="",
            lat="",
            lng="",
            meterType="",
            PrevReadingKWH="",
            PrevReadingKVAH="",
            CMD="",
            ContractNo="",
            id="",
            meterPhase="",
            meterDownload="",
            meterStandard="",
            meterGlass="",
            meterSeal="";

    public String getAccountNo() {
        return AccountNo;
    }

    /**
     * Setters store null as given, so after setAccountNo(null) the getter returns null, not the
     * initial "".
     */
    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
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
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public void setMeterNo(String meterNo) {
        this.meterNo = meterNo;
    }

    public String getMeterReadKWH() {
        return meterReadKWH;
    }

    /**
     * Readings are stored as text and never parsed here, so both "12.5" and "abc" are accepted
     * unchanged; any arithmetic on meter readings has to convert them first.
     */
    public void setMeterReadKWH(String meterReadKWH) {
        this.meterReadKWH = meterReadKWH;
    }

    public String getMeterReadKVAH() {
        return MeterReadKVAH;
    }

    public void setMeterReadKVAH(String meterReadKVAH) {
        MeterReadKVAH = meterReadKVAH;
    }

    public String getMDI() {
        return MDI;
    }

    public void setMDI(String MDI) {
        this.MDI = MDI;
    }

    public String getPremiseExceptionCode() {
        return PremiseExceptionCode;
    }

    public void setPremiseExceptionCode(String premiseExceptionCode) {
        PremiseExceptionCode = premiseExceptionCode;
    }

    public String getMeterLocation() {
        return meterLocation;
    }

    public void setMeterLocation(String meterLocation) {
        this.meterLocation = meterLocation;
    }

    public String getMeterAtHeight() {
        return meterAtHeight;
    }

    public void setMeterAtHeight(String meterAtHeight) {
        this.meterAtHeight = meterAtHeight;
    }

    public String getOpticalProbeInstalled()
    {
        return opticalProbeInstalled;
    }

    public void setOpticalProbeInstalled(String opticalProbeInstalled) {
        this.opticalProbeInstalled = opticalProbeInstalled;
    }

    public String getMeterStatus() {
        return meterStatus;
    }

    public void setMeterStatus(String meterStatus) {
        this.meterStatus = meterStatus;
    }

    public String getConsumerStatus()
    {
        return consumerStatus;
    }

    /**
     * Takes no argument and only resets consumerStatus to the empty string; no method in this
     * class stores any other value there, so getConsumerStatus returns "" on any instance built
     * through these methods.
     */
    public void setConsumerStatus() {
        this.consumerStatus ="";
    }

    public String getMeterManuf() {
        return meterManuf;
    }

    public void setMeterManuf(String meterManuf) {
        this.meterManuf = meterManuf;
    }

    public String getMeterImage() {
        return meterImage;
    }

    public void setMeterImage(String meterImage) {
        this.meterImage = meterImage;
    }

    public String getMeterImageBase64()
    {
        return meterImageBase64;
    }

    /**
     * meterImageBase64 is a separate field from meterImage; setting one leaves the other
     * unchanged.
     */
    public void setMeterImageBase64(String meterImageBase64) {
        this.meterImageBase64 = meterImageBase64;
    }

    public String getLat() {
        return lat;
    }

    /**
     * Coordinates are kept as the caller's text with no conversion to double, so "30.123456" keeps
     * all six decimals and an unparseable value is stored as is.
     */
    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMeterType() {
        return meterType;
    }

    public void setMeterType(String meterType) {
        this.meterType = meterType;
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

    public String getCMD() {
        return CMD;
    }

    public void setCMD(String CMD) {
        this.CMD = CMD;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMeterPhase() {
        return meterPhase;
    }

    public void setMeterPhase(String meterPhase) {
        this.meterPhase = meterPhase;
    }

    public String getMeterDownload() {
        return meterDownload;
    }

    public void setMeterDownload(String meterDownload) {
        this.meterDownload = meterDownload;
    }

    public String getMeterStandard() {
        return meterStandard;
    }

    public void setMeterStandard(String meterStandard) {
        this.meterStandard = meterStandard;
    }

    public String getMeterGlass() {
        return meterGlass;
    }

    public void setMeterGlass(String meterGlass) {
        this.meterGlass = meterGlass;
    }

    public String getMeterSeal() {
        return meterSeal;
    }

    public void setMeterSeal(String meterSeal) {
        this.meterSeal = meterSeal;
    }
}
