/*
 * Holds a short consumer row: account and contract numbers, name, address, meter number and an
 * input ID, all as serializable Strings.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class DistributionModel implements Serializable {
   /**
    * These fields have package access rather than private, so any code in the same package can
    * read or write them directly and bypass the setters.
    */
   String AccountNo;
    String ContractNo;
    String ConsumerName;
    String Address;
    String MeterNo;
    String InputID;

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getContractNo() {
        return ContractNo;
    }

    public void setContractNo(String contractNo) {
        ContractNo = contractNo;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMeterNo() {
        return MeterNo;
    }

    public void setMeterNo(String meterNo) {
        MeterNo = meterNo;
    }

    public String getInputID() {
        return InputID;
    }

    public void setInputID(String inputID) {
        InputID = inputID;
    }
}
