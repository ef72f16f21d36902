/*
 * Holds one tariff detail row as seven String fields with plain getters and setters, and is
 * Serializable so rows can pass through object streams; every field starts null.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class TariffDetailModel implements Serializable
{
    /**
     * MinUnits, MaxUnits and RateperUnit are text, so nothing checks that they are numbers or that
     * MinUnits does not exceed MaxUnits; a row with "500" and "100" is stored exactly as given.
     */
    private String TariffDetailID,TariffID,MinUnits,MaxUnits,Period,RateperUnit,Status;

    public String getTariffDetailID() {
        return TariffDetailID;
    }

    public void setTariffDetailID(String tariffDetailID) {
        TariffDetailID = tariffDetailID;
    }

    public String getTariffID() {
        return TariffID;
    }

    public void setTariffID(String tariffID) {
        TariffID = tariffID;
    }

    public String getMinUnits() {
        return MinUnits;
    }

    public void setMinUnits(String minUnits) {
        MinUnits = minUnits;
    }

    public String getMaxUnits() {
        return MaxUnits;
    }

    public void setMaxUnits(String maxUnits) {
        MaxUnits = maxUnits;
    }

    public String getPeriod() {
        return Period;
    }

    public void setPeriod(String period) {
        Period = period;
    }

    public String getRateperUnit() {
        return RateperUnit;
    }

    public void setRateperUnit(String rateperUnit) {
        RateperUnit = rateperUnit;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
