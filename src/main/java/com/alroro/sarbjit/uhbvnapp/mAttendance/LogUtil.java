/*
 * Appends timestamped lines to a text file in the app's external files folder, one file per day,
 * chosen by getFileName from the current date. logText is synchronized on the class, so lines from
 * different threads are written one at a time. It returns silently when there is no context, the
 * folder is unavailable or can't be created, and an IOException only goes to logcat, so logging
 * never throws into the caller.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtil {

    private static final String TAG = "UHBVN";

    // One log file a day, kept in the app's external files folder.
    public static String getFileName() {
        return "AttendanceLog_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".txt";
    }

    public static synchronized void logText(Context context, String text) {
        if (context == null) {
            return;
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Locale.US keeps the digits in ASCII whatever the phone's language is.
        String stamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(new Date());
        PrintWriter writer = null;
        try {
            // The true flag opens the file in append mode, so each call adds a line to that day's
            // file; the writer is closed in finally even if println fails.
            writer = new PrintWriter(new FileWriter(new File(dir, getFileName()), true));
            writer.println(stamp + " : " + text);
        } catch (IOException e) {
            Log.e(TAG, "Unable to write log", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
