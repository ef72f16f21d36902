/*
 * Holds a consumer's account number, contract number, name and address as four Strings. These are
 * the same first four fields that DistributionModel and PendingBillModel carry, but this class has
 * no meter number or input ID and does not implement Serializable.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class PenConsModel {
    private  String AccountNo;
    private  String ContractNo;
    private  String ConsumerName;
    private  String Address;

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
}
