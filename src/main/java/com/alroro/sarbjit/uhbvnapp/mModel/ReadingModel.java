/*
 * Holds one captured meter reading with its location, meter condition and photo data, exposed
 * through a getter and setter per field and no other behaviour. Apart from image, which is a byte
 * array, every field is a String, so readings, coordinates and flags stay as text until calling
 * code parses them. Each field is null until set, and setters store values without checks. The
 * class is Serializable, so an instance can be passed as one unit through Java serialization;
 * every field type here, including byte[], supports that.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived value changes whenever the field list changes,
 * and instances serialized before such a change can no longer be read back.
 */
public class ReadingModel implements Serializable {
    private String InputID;
    private String ReadingKWH;
    private String ReadingKVAH;
    private String MDI;
    /**
     * Coordinates are kept as text. A value like "28.6" must be parsed before any distance or map
     * use, and null means no coordinate was set.
     */
    private String Lat;
    private String Lng;
    private String MeterStatus;
    private String PremisesStatus;
    private String MeterNo;
    /**
     * Photo, meterImage and image are three independent fields: two Strings and one byte array.
     * Setting one does not fill or clear the others.
     */
    private String Photo;
    private String LocationCode;
    private String MeterType;
    private String IsMeterOutside;
    private String IsMeteratHeight;
    private String IsCableInstalled;
    private String ConsumerStatus;
    private String MobileStamp;
    private String MeterMake;
    private String GlassCode;
    private String Phase;
    private String isDownload;
    private String meterStandard;
    private String isSealBroken;
    private String Flag;
    private String ConsumerID;
    /**
     * MeterByePass, CableCut and MeterShunt are held as Strings, so any text is accepted, and
     * callers decide how each value is interpreted.
     */
    private String MeterByePass;
    private String CableCut;
    private String MeterShunt;
    /**
     * The only non-String field. A large array also makes each serialized copy of the object that
     * much larger.
     */
    private byte[] image;
    /**
     * Kept separately from MobileStamp. The class stores both values as given and never compares
     * them.
     */
    private String CurrentReadingDate;
    private String meterImage;
    private String IsAdvance;
    /**
     * No code here relates AccountID to ConsumerID or InputID. Each identifier is set
     * independently.
     */
    private String AccountID;

    public String getInputID() {
        return InputID;
    }

    public void setInputID(String inputID) {
        InputID = inputID;
    }

    public String getReadingKWH() {
        return ReadingKWH;
    }

    public void setReadingKWH(String readingKWH) {
        ReadingKWH = readingKWH;
    }

    public String getReadingKVAH() {
        return ReadingKVAH;
    }

    public void setReadingKVAH(String readingKVAH) {
        ReadingKVAH = readingKVAH;
    }

    public String getMDI() {
        return MDI;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what stores it; without
     * the prefix, the field would stay null.
     */
    public void setMDI(String MDI) {
        this.MDI = MDI;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng() {
        return Lng;
    }

    public void setLng(String lng) {
        Lng = lng;
    }

    public String getMeterStatus() {
        return MeterStatus;
    }

    public void setMeterStatus(String meterStatus) {
        MeterStatus = meterStatus;
    }

    public String getPremisesStatus() {
        return PremisesStatus;
    }

    public void setPremisesStatus(String premisesStatus) {
        PremisesStatus = premisesStatus;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public void setLocationCode(String locationCode) {
        LocationCode = locationCode;
    }

    public String getMeterType() {
        return MeterType;
    }

    public void setMeterType(String meterType) {
        MeterType = meterType;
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

    public String getIsCableInstalled() {
        return IsCableInstalled;
    }

    public void setIsCableInstalled(String isCableInstalled) {
        IsCableInstalled = isCableInstalled;
    }

    public String getConsumerStatus() {
        return ConsumerStatus;
    }

    public void setConsumerStatus(String consumerStatus) {
        ConsumerStatus = consumerStatus;
    }

    public String getMobileStamp() {
        return MobileStamp;
    }

    public void setMobileStamp(String mobileStamp) {
        MobileStamp = mobileStamp;
    }

    public String getMeterMake() {
        return MeterMake;
    }

    public void setMeterMake(String meterMake) {
        MeterMake = meterMake;
    }

    public String getGlassCode() {
        return GlassCode;
    }

    public void setGlassCode(String glassCode) {
        GlassCode = glassCode;
    }

    public String getPhase() {
        return Phase;
    }

    public void setPhase(String phase) {
        Phase = phase;
    }

    public String getIsDownload() {
        return isDownload;
    }

    /**
     * The lowercase field name matches the parameter, so this. is required for the assignment to
     * reach the field.
     */
    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public String getMeterStandard() {
        return meterStandard;
    }

    public void setMeterStandard(String meterStandard) {
        this.meterStandard = meterStandard;
    }

    public String getIsSealBroken() {
        return isSealBroken;
    }

    public void setIsSealBroken(String isSealBroken) {
        this.isSealBroken = isSealBroken;
    }

    public String getFlag() {
        return Flag;
    }

    public void setFlag(String flag) {
        Flag = flag;
    }

    public String getConsumerID() {
        return ConsumerID;
    }

    public void setConsumerID(String consumerID) {
        ConsumerID = consumerID;
    }

    public String getMeterByePass() {
        return MeterByePass;
    }

    public void setMeterByePass(String meterByePass) {
        MeterByePass = meterByePass;
    }

    public String getCableCut() {
        return CableCut;
    }

    public void setCableCut(String cableCut) {
        CableCut = cableCut;
    }

    public String getMeterShunt() {
        return MeterShunt;
    }

    public void setMeterShunt(String meterShunt) {
        MeterShunt = meterShunt;
    }

    /**
     * Returns the stored array itself, not a copy. Any change the caller makes to its bytes also
     * changes this object's image.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the caller's array reference. Modifying that array after the call also alters the
     * stored image.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public String getCurrentReadingDate() {
        return CurrentReadingDate;
    }

    public void setCurrentReadingDate(String currentReadingDate) {
        CurrentReadingDate = currentReadingDate;
    }

    public String getMeterImage() {
        return meterImage;
    }

    public void setMeterImage(String meterImage) {
        this.meterImage = meterImage;
    }

    public String getIsAdvance() {
        return IsAdvance;
    }

    public void setIsAdvance(String isAdvance) {
        IsAdvance = isAdvance;
    }

    public String getAccountID() {
        return AccountID;
    }

    public void setAccountID(String accountID) {
        AccountID = accountID;
    }
}
