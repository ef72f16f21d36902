package com.alroro.sarbjit.uhbvnapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static date helpers for the billing and reading screens.
 *
 * <p>Dates travel as dd/MM/yyyy strings; tariff dates are stored in the database as the epoch
 * milliseconds of local midnight of that day. Everything uses the device's default time zone, so
 * {@link #convertDateToTimeStamp(String)} and {@link #convertLongDateToString(long)} round-trip.
 *
 * <p>The two-date comparisons read as "the second date is ... the first":
 * {@code isAfter(a, b)} is true when b falls after a, {@code isBeforeEqual(a, b)} when b falls on
 * or before a, and so on. {@link #dateDifferenceInDays(String, String)} is the second date minus
 * the first, in whole days.
 *
 * <p>A date string that does not parse as dd/MM/yyyy throws {@link IllegalArgumentException}.
 */
public final class DateUtils {

    private static final String DATE = "dd/MM/yyyy";
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private DateUtils() {
    }

    /** Returns "0" for a null or empty value, otherwise the value itself. */
    public static String isNull(String value) {
        return value == null || value.isEmpty() ? "0" : value;
    }

    /** Parses a dd/MM/yyyy date to the epoch milliseconds of its local midnight. */
    public static long convertDateToTimeStamp(String date) {
        return parse(date).getTime();
    }

    /** Formats epoch milliseconds as dd/MM/yyyy; the inverse of convertDateToTimeStamp. */
    public static String convertLongDateToString(long millis) {
        return format(millis, DATE);
    }

    /** Formats epoch milliseconds as dd/MM/yyyy. */
    public static String convertLongDateToStringddMMYYYY(long millis) {
        return format(millis, DATE);
    }

    /** Formats epoch milliseconds as dd/MM/yyyy. */
    public static String convertLongDateToStringDDMMYYYY(long millis) {
        return format(millis, DATE);
    }

    /** Formats epoch milliseconds as MM/dd/yyyy. */
    public static String convertLongDateToStringMMddYYYY(long millis) {
        return format(millis, "MM/dd/yyyy");
    }

    /** Formats epoch milliseconds as MM/dd/yyyy HH:mm:ss, the mobile stamp sent to the server. */
    public static String convertLongDateTimeToString(long millis) {
        return format(millis, "MM/dd/yyyy HH:mm:ss");
    }

    /** Formats epoch milliseconds as dd/MM/yy HH:mm:ss, for log lines. */
    public static String convertLongDateTimeDDMMYYToString(long millis) {
        return format(millis, "dd/MM/yy HH:mm:ss");
    }

    /** Rewrites a dd/MM/yyyy date as MM/dd/yyyy for the server. */
    public static String changeDateFromat3(String date) {
        return format(parse(date).getTime(), "MM/dd/yyyy");
    }

    /** True when second falls strictly after first. */
    public static boolean isAfter(String first, String second) {
        return parse(second).after(parse(first));
    }

    /** True when second falls on or after first. */
    public static boolean isAfterEqual(String first, String second) {
        return !parse(second).before(parse(first));
    }

    /** True when second falls strictly before first. */
    public static boolean isBefore(String first, String second) {
        return parse(second).before(parse(first));
    }

    /** True when second falls on or before first. */
    public static boolean isBeforeEqual(String first, String second) {
        return !parse(second).after(parse(first));
    }

    /** True when the two dates are different days. */
    public static boolean isNotEqual(String first, String second) {
        return !parse(first).equals(parse(second));
    }

    /** Whole days from first to second: positive when second is later, 0 on the same day. */
    public static int dateDifferenceInDays(String first, String second) {
        // Rounding absorbs a daylight-saving hour between the two midnights.
        return (int) Math.round((parse(second).getTime() - parse(first).getTime()) / (double) DAY_MS);
    }

    /** Returns the dd/MM/yyyy date that is days calendar days after date (before, if negative). */
    public static String addDaysToDate(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(date));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(calendar.getTimeInMillis(), DATE);
    }

    private static Date parse(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE, Locale.ENGLISH);
        sdf.setLenient(false);
        try {
            return sdf.parse(date == null ? "" : date.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a dd/MM/yyyy date: " + date, e);
        }
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }
}
