/*
 * Foreground service that keeps a TimeAlarm receiver registered for as long as the service lives.
 * onCreate creates a high-importance channel, posts a notification that has only the launcher icon
 * and calls startForeground, then registers the receiver on the application context; onDestroy
 * unregisters it from that same context.
 */
package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.alroro.sarbjit.uhbvnapp.R;

public class OreoService extends Service {

    private static final String TAG="ForegroundService";
    private static final String CHANNEL_ID="11111";
    private static final String CHANNEL_NAME="ForegroundServiceChannel";
    private TimeAlarm timeAlarm;


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        NotificationChannel notificationChannel=null;

        // NotificationChannel exists only from Android 8.0; the service is started only from the
        // branch of NotificationWorker that checks for that version.
        notificationChannel=new NotificationChannel(CHANNEL_ID,CHANNEL_NAME,NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        Notification.Builder notification_builder=null;
        notification_builder=new Notification.Builder(getApplicationContext(),CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher);

        Notification notification_config=notification_builder.build();
        // Must run soon after startForegroundService, and so sits in onCreate before any other
        // work.
        startForeground(1,notification_config);


        timeAlarm=new TimeAlarm();
        getApplicationContext().registerReceiver(timeAlarm,new IntentFilter());

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        getApplicationContext().unregisterReceiver(timeAlarm);
        super.onDestroy();
    }
}
