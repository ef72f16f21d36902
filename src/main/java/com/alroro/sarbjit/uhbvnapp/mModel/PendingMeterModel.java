/*
 * Pairs a book number with a pending value, both Strings that read null until set, in a plain
 * non-serializable holder.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class PendingMeterModel {
    private String bookNo;
    private String pending;

    public String getBookNo() {
        return bookNo;
    }

    public void setBookNo(String bookNo) {
        this.bookNo = bookNo;
    }

    public String getPending() {
        return pending;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }
}
