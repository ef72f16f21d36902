/*
 * Helpers for reading server JSON replies, where each value is read as a string and then
 * converted. A Status of "1" marks success and "9" a version-update reply.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static boolean okStatus(JSONObject json)throws Exception {
        return "1".equals(json.getString("Status"));
    }

    public static boolean updateVersionStatus(JSONObject json)throws Exception{
        return "9".equals(json.getString("Status"));
    }

    public static String response(JSONObject json) throws JSONException {
        return json.getString("Response");
    }

    /**
     * A value that is present but not numeric gives 0, but a missing key still throws
     * JSONException from getString. For example, "12" gives 12 and "abc" gives 0.
     */
    public static long parseLong(JSONObject json, String key) throws Exception {
        try {
            return Long.valueOf(json.getString(key));
        } catch(NumberFormatException ex) {
        }
        return 0;
    }

    public static int parseInt(JSONObject json, String key) throws Exception {
        try {
            return Integer.valueOf(json.getString(key));
        } catch(NumberFormatException ex) {
        }
        return 0;
    }

    public static double parseDouble(JSONObject json, String key) throws Exception {
        try {
            return Double.valueOf(json.getString(key));
        } catch(NumberFormatException ex) {
        }
        return 0;
    }

    /**
     * Any exception, including a missing key, gives false. Boolean.valueOf returns true only for
     * "true", ignoring case.
     */
    public static boolean parseBool(JSONObject json, String key) throws Exception {
        try {
            return Boolean.valueOf(json.getString(key));
        } catch(Exception ex) {
        }
        return false;
    }

    public static String parseString(JSONObject json, String key) throws Exception {
        if(json==null)
            return "";
        else if(json.has(key)==false)
            return "";
        return json.getString(key);
    }
}
