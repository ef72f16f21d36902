/*
 * Bundles login details (mobile number, password, IMEI, an ID, a date-time and a sub-division
 * code) as plain Strings, without Serializable.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class LoginModel {
    String MobileNo;
    String Password;
    String ImeiNo;
    String ID;
    /**
     * dateTime holds whatever text the setter received; nothing here parses it or checks its
     * format.
     */
    String dateTime;
    String SubDivisionCode;

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getImeiNo() {
        return ImeiNo;
    }

    public void setImeiNo(String imeiNo) {
        ImeiNo = imeiNo;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        // The parameter shadows the field ID, so this. is needed for the assignment to reach the
        // field.
        this.ID = ID;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getSubDivisionCode() {
        return SubDivisionCode;
    }

    public void setSubDivisionCode(String subDivisionCode) {
        SubDivisionCode = subDivisionCode;
    }
}
