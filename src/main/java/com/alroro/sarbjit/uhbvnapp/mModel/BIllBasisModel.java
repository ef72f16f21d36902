/*
 * Holds one record of six text values that tie a previous and a current meter status and a read
 * remark to a bill basis, along with an ID and a status. Every value is a String that starts as
 * null and is read or replaced only through its getter and setter pair. Serializable lets whole
 * instances be written to and read back from object streams.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class BIllBasisModel implements Serializable {

    private  String BillBasisID;
    private String PreviousMeterStatus;
    private  String CurrentMeterStatus;
    private  String CurrentReadRemarks;
    private  String BillBasis;
    private  String Status;

    public String getBillBasisID() {
        return BillBasisID;
    }

    public void setBillBasisID(String billBasisID) {
        // The parameter differs from the field only in letter case, so the plain assignment writes
        // the field without needing this.
        BillBasisID = billBasisID;
    }

    public String getPreviousMeterStatus() {
        return PreviousMeterStatus;
    }

    public void setPreviousMeterStatus(String previousMeterStatus) {
        PreviousMeterStatus = previousMeterStatus;
    }

    public String getCurrentMeterStatus() {
        return CurrentMeterStatus;
    }

    public void setCurrentMeterStatus(String currentMeterStatus) {
        CurrentMeterStatus = currentMeterStatus;
    }

    public String getCurrentReadRemarks() {
        return CurrentReadRemarks;
    }

    public void setCurrentReadRemarks(String currentReadRemarks) {
        CurrentReadRemarks = currentReadRemarks;
    }

    public String getBillBasis() {
        return BillBasis;
    }

    public void setBillBasis(String billBasis) {
        BillBasis = billBasis;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
