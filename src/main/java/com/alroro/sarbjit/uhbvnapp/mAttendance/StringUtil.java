/*
 * Treats null, empty and whitespace-only strings as empty, so "  " gives true.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

public class StringUtil {
    public static Boolean isEmpty(String str) {
        if (str == null)
            return true;
        if (!str.trim().isEmpty() && str.length() > 0) {
            return false;
        } else {
            return true;
        }
    }
}
