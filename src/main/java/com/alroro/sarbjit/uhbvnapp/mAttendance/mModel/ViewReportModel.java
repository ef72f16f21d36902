/*
 * Gson model for the attendance report answer: the "Data" array becomes a list of ViewReportData
 * rows, one per day. When the key is absent, the list stays null, so callers must check it before
 * use. Each row carries Status and Response along with the date and in and out times, all kept as
 * strings as the server sent them.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewReportModel {

    @SerializedName("Data")
    @Expose
    private List<ViewReportData> viewReportData = null;

    public List<ViewReportData> getViewReportData() {
        return viewReportData;
    }

    // One day of the report: first and last attendance marked that day.
    public static class ViewReportData {

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("Response")
        @Expose
        private String response;

        @SerializedName("Date")
        @Expose
        private String date;

        /**
         * Times are kept as text and not parsed.
         */
        @SerializedName("InTime")
        @Expose
        private String inTime;

        @SerializedName("OutTime")
        @Expose
        private String outTime;

        public String getStatus() {
            return status;
        }

        public String getResponse() {
            return response;
        }

        public String getDate() {
            return date;
        }

        public String getInTime() {
            return inTime;
        }

        public String getOutTime() {
            return outTime;
        }
    }
}
