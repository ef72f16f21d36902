/*
 * Static helpers for the attendance screens that decode a stored image into a Bitmap, open the
 * app's store listing and read the installed version name. None of them keeps state, and failures
 * are logged and returned as null or an empty string instead of being thrown.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppUtil {
    /**
     * Returns null if the file cannot be opened or read, after logging the error to both the app
     * log file and logcat; the finally block closes the stream on both paths.
     */
    public static Bitmap loadImageFromStorage(Context ctx, String path) {

        FileInputStream fis = null;
        try {
            File f = new File(path);
            fis = new FileInputStream(f);
            return BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            LogUtil.logText(ctx, e.getMessage());
            Log.e("UHBVN", e.getMessage(), e);
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e("UHBVN", e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * The store app's market scheme is tried first; if no activity handles it, the web listing for
     * the same package name is opened instead.
     */
    public static void openMarketUrl(Context context){
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
        }
    }

    /**
     * Gives an empty string if the package lookup fails.
     */
    public static String getVersion(Context context) {
        PackageInfo pInfo = null;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}
