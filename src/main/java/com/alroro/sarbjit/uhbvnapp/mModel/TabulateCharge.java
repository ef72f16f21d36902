/*
 * Holds one set of bill charges: twelve float amounts and six String rates, each with a plain
 * getter and setter and no logic of its own. Unlike the survey and tariff models it does not
 * implement Serializable, so it cannot be written to an object stream as it stands. Amounts
 * default to 0.0f and rates to null until set, so an unset charge reads as zero while an unset
 * rate reads as null.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class TabulateCharge {

    /**
     * float keeps only about seven significant digits, so large amounts are rounded when stored:
     * setting 1234567.89f stores 1234567.875, because floats near that size are spaced 0.125
     * apart, and sums of many charges can drift by similar amounts.
     */
    private float
            CurrentFC,
            CurrentEC,
            CurrentFSA,
            CurrentMMC,
            CurrentDP,
            CurrentSR,
            CurrentED,
            CurrentMTax,
            ReconnectedMMC,
            CurrentMeterRent,
            CurrentServiceRent,
            CurrentLPS;

    /**
     * Rates are kept as text beside the float amounts; nothing here links a rate to its amount or
     * recomputes one from the other, so keeping them consistent falls to whoever sets them.
     */
    private String
            FCRate,
            ECRate,
            FSARate,
            MMCRate,
            EDRate,
            MTaxRate;

    public float getCurrentFC() {
        return CurrentFC;
    }

    public void setCurrentFC(float currentFC) {
        CurrentFC = currentFC;
    }

    public float getCurrentEC() {
        return CurrentEC;
    }

    public void setCurrentEC(float currentEC) {
        CurrentEC = currentEC;
    }

    public float getCurrentFSA() {
        return CurrentFSA;
    }

    public void setCurrentFSA(float currentFSA) {
        CurrentFSA = currentFSA;
    }

    public float getCurrentMMC() {
        return CurrentMMC;
    }

    public void setCurrentMMC(float currentMMC) {
        CurrentMMC = currentMMC;
    }

    public float getCurrentDP() {
        return CurrentDP;
    }

    public void setCurrentDP(float currentDP) {
        CurrentDP = currentDP;
    }

    public float getCurrentSR() {
        return CurrentSR;
    }

    public void setCurrentSR(float currentSR) {
        CurrentSR = currentSR;
    }

    public float getCurrentED() {
        return CurrentED;
    }

    public void setCurrentED(float currentED) {
        CurrentED = currentED;
    }

    public float getCurrentMTax() {
        return CurrentMTax;
    }

    public void setCurrentMTax(float currentMTax) {
        CurrentMTax = currentMTax;
    }

    public float getReconnectedMMC() {
        return ReconnectedMMC;
    }

    /**
     * ReconnectedMMC is an amount separate from CurrentMMC; setting one does not change the other.
     */
    public void setReconnectedMMC(float reconnectedMMC) {
        ReconnectedMMC = reconnectedMMC;
    }

    public float getCurrentMeterRent() {
        return CurrentMeterRent;
    }

    public void setCurrentMeterRent(float currentMeterRent) {
        CurrentMeterRent = currentMeterRent;
    }

    public float getCurrentServiceRent() {
        return CurrentServiceRent;
    }

    public void setCurrentServiceRent(float currentServiceRent) {
        CurrentServiceRent = currentServiceRent;
    }

    public float getCurrentLPS() {
        return CurrentLPS;
    }

    public void setCurrentLPS(float currentLPS) {
        CurrentLPS = currentLPS;
    }

    public String getFCRate() {
        return FCRate;
    }

    public void setFCRate(String FCRate) {
        this.FCRate = FCRate;
    }

    public String getECRate() {
        return ECRate;
    }

    public void setECRate(String ECRate) {
        this.ECRate = ECRate;
    }

    public String getFSARate() {
        return FSARate;
    }

    public void setFSARate(String FSARate) {
        this.FSARate = FSARate;
    }

    public String getMMCRate() {
        return MMCRate;
    }

    public void setMMCRate(String MMCRate) {
        this.MMCRate = MMCRate;
    }

    public String getEDRate() {
        return EDRate;
    }

    public void setEDRate(String EDRate) {
        this.EDRate = EDRate;
    }

    public String getMTaxRate() {
        return MTaxRate;
    }

    public void setMTaxRate(String MTaxRate) {
        this.MTaxRate = MTaxRate;
    }
}
