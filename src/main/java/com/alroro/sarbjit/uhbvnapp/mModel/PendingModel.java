/*
 * Holds, for an SdCode and a bill cycle, a total consumer value and a pending value, all Strings,
 * and is serializable so instances can be passed whole.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class PendingModel implements Serializable {
    private String SdCode;

    public String getSdCode() {
        return SdCode;
    }

    public void setSdCode(String sdCode) {
        SdCode = sdCode;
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

    public String getPending() {
        return Pending;
    }

    public void setPending(String pending) {
        Pending = pending;
    }

    /**
     * These fields are declared after their accessors, which is fine because Java field visibility
     * does not depend on declaration order.
     */
    private String BillCycle;
    private String TotalConsumer;
    private String Pending;
}
