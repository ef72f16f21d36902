/*
 * Holds account and contract numbers, consumer name, address, meter number and input ID. These are
 * the same six Strings as DistributionModel, but here they are private and the class is not
 * Serializable.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class PendingBillModel {
    private String AccountNo;
    private String ContractNo;
    private String ConsumerName;
    private String Address;
    private String MeterNo;
    /**
     * InputID is capitalised here, while BillModel names its field inputId. Code copying the value
     * between the two must call getInputID on this class and setInputId on that one.
     */
    private String InputID;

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
