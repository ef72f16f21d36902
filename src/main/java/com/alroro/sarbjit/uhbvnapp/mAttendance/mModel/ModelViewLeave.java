/*
 * Gson model for the leave list answer: the "Data" array becomes a list of MyViewLeave rows. When
 * the key is absent, data stays null, so callers must check getData before using it. Each row
 * carries its own Status and Response next to the from date, to date and reason, all as strings.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModelViewLeave {

    @SerializedName("Data")
    @Expose
    private List<MyViewLeave> data = null;

    public List<MyViewLeave> getData() {
        return data;
    }

    /**
     * Static so Gson can build rows without an enclosing ModelViewLeave instance.
     */
    public static class MyViewLeave {

        @SerializedName("Status")
        @Expose
        private String status;

        @SerializedName("Response")
        @Expose
        private String response;

        @SerializedName("FromDate")
        @Expose
        private String fromDate;

        @SerializedName("ToDate")
        @Expose
        private String toDate;

        @SerializedName("Reason")
        @Expose
        private String reason;

        public String getStatus() {
            return status;
        }

        public String getResponse() {
            return response;
        }

        public String getFromDate() {
            return fromDate;
        }

        public String getToDate() {
            return toDate;
        }

        public String getReason() {
            return reason;
        }
    }
}
