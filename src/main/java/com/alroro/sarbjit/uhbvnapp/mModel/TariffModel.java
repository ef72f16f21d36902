/*
 * Holds one tariff definition as 23 String fields, each with a plain getter and setter, and
 * implements Serializable so a definition can travel through object streams whole. Every field
 * starts null and setters store their argument unchanged, with no parsing, range checks or rules
 * across fields. Numeric limits, dates and flags are all text, so any logic that picks a tariff by
 * consumption, load, voltage or date has to parse these values itself.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived one and breaks
 * loading of instances serialized before the change.
 */
public class TariffModel implements Serializable
{
    /**
     * The Min/Max pairs for consumption, load and voltage are never checked against each other,
     * and comparing them as strings is lexical: "9" sorts after "10", so they must be parsed to
     * numbers before any range test.
     */
    private String TariffID,TariffCode,SubTariffCode,ChargeCode,EffectiveDate,CessationDate,MinConsumption,MaxConsumption,MinLoad,MaxLoad,MinVoltage,MaxVoltage,TariffPeriod,LoadFactor,SwingCode,
            SwingUnits,LoadUnit,TariffUnit,NormativeUnits,GracePeriod,IsDefault,Status,BaseSubTariffCode;

    public String getTariffID() {
        return TariffID;
    }

    public void setTariffID(String tariffID) {
        TariffID = tariffID;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public String getSubTariffCode() {
        return SubTariffCode;
    }

    public void setSubTariffCode(String subTariffCode) {
        SubTariffCode = subTariffCode;
    }

    public String getChargeCode() {
        return ChargeCode;
    }

    public void setChargeCode(String chargeCode) {
        ChargeCode = chargeCode;
    }

    public String getEffectiveDate() {
        return EffectiveDate;
    }

    /**
     * EffectiveDate and CessationDate keep whatever text the caller gives; no format is enforced,
     * so date comparisons need parsing with the format the source data uses.
     */
    public void setEffectiveDate(String effectiveDate) {
        EffectiveDate = effectiveDate;
    }

    public String getCessationDate() {
        return CessationDate;
    }

    public void setCessationDate(String cessationDate) {
        CessationDate = cessationDate;
    }

    public String getMinConsumption() {
        return MinConsumption;
    }

    public void setMinConsumption(String minConsumption) {
        MinConsumption = minConsumption;
    }

    public String getMaxConsumption() {
        return MaxConsumption;
    }

    public void setMaxConsumption(String maxConsumption) {
        MaxConsumption = maxConsumption;
    }

    public String getMinLoad() {
        return MinLoad;
    }

    public void setMinLoad(String minLoad) {
        MinLoad = minLoad;
    }

    public String getMaxLoad() {
        return MaxLoad;
    }

    public void setMaxLoad(String maxLoad) {
        MaxLoad = maxLoad;
    }

    public String getMinVoltage() {
        return MinVoltage;
    }

    public void setMinVoltage(String minVoltage) {
        MinVoltage = minVoltage;
    }

    public String getMaxVoltage() {
        return MaxVoltage;
    }

    public void setMaxVoltage(String maxVoltage) {
        MaxVoltage = maxVoltage;
    }

    public String getTariffPeriod() {
        return TariffPeriod;
    }

    public void setTariffPeriod(String tariffPeriod) {
        TariffPeriod = tariffPeriod;
    }

    public String getLoadFactor() {
        return LoadFactor;
    }

    public void setLoadFactor(String loadFactor) {
        LoadFactor = loadFactor;
    }

    public String getSwingCode() {
        return SwingCode;
    }

    public void setSwingCode(String swingCode) {
        SwingCode = swingCode;
    }

    public String getSwingUnits() {
        return SwingUnits;
    }

    public void setSwingUnits(String swingUnits) {
        SwingUnits = swingUnits;
    }

    public String getLoadUnit() {
        return LoadUnit;
    }

    public void setLoadUnit(String loadUnit) {
        LoadUnit = loadUnit;
    }

    public String getTariffUnit() {
        return TariffUnit;
    }

    public void setTariffUnit(String tariffUnit) {
        TariffUnit = tariffUnit;
    }

    public String getNormativeUnits() {
        return NormativeUnits;
    }

    public void setNormativeUnits(String normativeUnits) {
        NormativeUnits = normativeUnits;
    }

    public String getGracePeriod() {
        return GracePeriod;
    }

    public void setGracePeriod(String gracePeriod) {
        GracePeriod = gracePeriod;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    /**
     * IsDefault is a String, not a boolean; "1", "true" and "Y" are all accepted unchanged, so
     * tests on it must match the exact text the data uses.
     */
    public void setIsDefault(String isDefault) {
        IsDefault = isDefault;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getBaseSubTariffCode() {
        return BaseSubTariffCode;
    }

    public void setBaseSubTariffCode(String baseSubTariffCode) {
        BaseSubTariffCode = baseSubTariffCode;
    }
}
