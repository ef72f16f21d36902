/*
 * A consumer still to be visited in a book (bill cycle): name, account number, address and the
 * location (Lat/Lng, kept as the server's text) that navigation is started towards.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class NavigateMeterModel {
    private String bookNo;
    private String name;
    private String accountNo;
    private String address;
    private String lat;
    private String lng;

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
