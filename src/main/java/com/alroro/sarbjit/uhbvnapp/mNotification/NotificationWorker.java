/*
 * WorkManager job that, each time it runs, starts a service: OreoService as a foreground service
 * on Android 8.0 and later, and the messaging service through startService on older versions.
 */
package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationWorker extends Worker {
    public NotificationWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }


    @Override
    public Result doWork() {
        Log.e("Worker", "Running");

        // startForegroundService obliges the started service to call startForeground soon, which
        // OreoService does in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent serviceIntent = new Intent(getApplicationContext(), OreoService.class);
            getApplicationContext().startForegroundService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(getApplicationContext(), MyFirebaseMessagingService.class);
            getApplicationContext().startService(serviceIntent);
        }


        // Success is reported as soon as the start call returns; whether the service stays running
        // is not checked.
        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }
}
