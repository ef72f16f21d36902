/*
 * Carries, for one office code and bill cycle, a total consumer value and the values labelled OK,
 * PlandANT, Defective and RNT. All of them are text, so callers must parse them before doing any
 * arithmetic, and a field that was never set reads as null.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class BinderModel {
    private String OfficeCode;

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

    public String getTotalConsumer() {
        return TotalConsumer;
    }

    public void setTotalConsumer(String totalConsumer) {
        TotalConsumer = totalConsumer;
    }

    public String getOK() {
        return OK;
    }

    public void setOK(String OK) {
        // The parameter has the same name as the field, so this. is required; without it the
        // parameter would be assigned to itself and the field would stay null.
        this.OK = OK;
    }

    public String getPlandANT() {
        return PlandANT;
    }

    public void setPlandANT(String plandANT) {
        PlandANT = plandANT;
    }

    public String getDefective() {
        return Defective;
    }

    public void setDefective(String defective) {
        Defective = defective;
    }

    public String getRNT() {
        return RNT;
    }

    public void setRNT(String RNT) {
        this.RNT = RNT;
    }

    /**
     * These fields are declared after the accessors, yet the accessors can still use them, because
     * Java resolves field names across the whole class body regardless of order.
     */
    private String BillCycle;
    private String TotalConsumer;
    private String OK;
    private String PlandANT;
    private String Defective;
    private String RNT;
}
