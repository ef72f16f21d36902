/*
 * One reading taken in the field as the server reports it for checking: the consumer it belongs
 * to, the previous and the new KWH reading, the meter status and the address of the meter photo.
 * Serializable so ImageAdapter can hand a row whole to ImageActivity.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

import java.io.Serializable;

public class ImageModel implements Serializable {
    private String AccountNo;
    private String ContractNo;
    private String ConsumerName;
    private String Address;
    private String MeterNo;
    private String PreviousReadingKWH;
    private String ReadingKWH;
    private String MeterStatus;
    private String MeterImagePath;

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

    public String getPreviousReadingKWH() {
        return PreviousReadingKWH;
    }

    public void setPreviousReadingKWH(String previousReadingKWH) {
        PreviousReadingKWH = previousReadingKWH;
    }

    public String getReadingKWH() {
        return ReadingKWH;
    }

    public void setReadingKWH(String readingKWH) {
        ReadingKWH = readingKWH;
    }

    public String getMeterStatus() {
        return MeterStatus;
    }

    public void setMeterStatus(String meterStatus) {
        MeterStatus = meterStatus;
    }

    public String getMeterImagePath() {
        return MeterImagePath;
    }

    public void setMeterImagePath(String meterImagePath) {
        MeterImagePath = meterImagePath;
    }
}
