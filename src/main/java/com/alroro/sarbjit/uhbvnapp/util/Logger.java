/*
 * Writes debug messages to the Android log under one tag; a null message logs as "null".
 */
package com.alroro.sarbjit.uhbvnapp.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
