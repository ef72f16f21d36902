/*
 * Gson model for one attendance record: status, response text, date, time and coordinates. Each
 * @SerializedName maps a capitalised JSON key to a field, and all values, coordinates included,
 * are kept as strings. A key missing from the JSON leaves its field null. There are only getters;
 * Gson fills the fields through reflection.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ModelAttendanceList {

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Response")
    @Expose
    private String response;

    @SerializedName("Date")
    @Expose
    private String date;

    @SerializedName("Time")
    @Expose
    private String time;

    /**
     * Kept as text exactly as the server sent it, with no parsing or range check.
     */
    @SerializedName("Lat")
    @Expose
    private String lat;

    @SerializedName("Lng")
    @Expose
    private String lng;

    public String getStatus() {
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
