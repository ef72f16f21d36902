/*
 * One row of tblException, a reading exception saved while offline: the account number, a flag
 * (the row's status column), the reason, and data, the JSON text of the remaining request fields.
 * All are plain Strings, null until set.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class MyExceptionModel {
    String accountNo;
    String flag;
    String reason;
    String data;

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
