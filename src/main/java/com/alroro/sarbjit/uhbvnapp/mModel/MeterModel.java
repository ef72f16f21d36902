/*
 * Records a meter by ID and number, together with a MeterNoImage string and an IsOnBilling flag
 * kept as text, and is serializable so it can be passed whole.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class MeterModel implements Serializable {

    private String ID;

    public String getIsOnBilling() {
        return IsOnBilling;
    }

    public void setIsOnBilling(String isOnBilling) {
        IsOnBilling = isOnBilling;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getMeterNoImage() {
        return MeterNoImage;
    }

    public void setMeterNoImage(String meterNoImage) {
        MeterNoImage = meterNoImage;
    }

    private  String MeterNo;
    private  String MeterNoImage;
    /**
     * IsOnBilling is a String, not a boolean, so callers must compare its text. Until it is set it
     * is null, and calling equals on it would then throw NullPointerException.
     */
    private String IsOnBilling;
}
