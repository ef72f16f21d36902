/*
 * Describes one charge entry by ID, code, name, group ID, sort order and status, all as
 * serializable Strings. SortOrder is text, so any sort that does not parse it first compares
 * characters: "10" then comes before "9".
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class ChargeModel implements Serializable {
    private String ChargeID;

    public String getChargeID() {
        return ChargeID;
    }

    public void setChargeID(String chargeID) {
        ChargeID = chargeID;
    }

    public String getChargeCode() {
        return ChargeCode;
    }

    public void setChargeCode(String chargeCode) {
        ChargeCode = chargeCode;
    }

    public String getChargeName() {
        return ChargeName;
    }

    public void setChargeName(String chargeName) {
        ChargeName = chargeName;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    public String getSortOrder() {
        return SortOrder;
    }

    public void setSortOrder(String sortOrder) {
        SortOrder = sortOrder;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
     * removing a field changes that value, and streams written before the change then fail to read
     * back.
     */
    private String ChargeCode;
    private String ChargeName;
    private String GroupID;
    private String SortOrder;
    private String Status;
}
