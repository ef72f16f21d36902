/*
 * Receives Firebase Cloud Messaging messages and turns each one into a local notification and a
 * direct launch of the CustomAlarm activity. onMessageReceived takes the title and body from the
 * data map when it has entries, otherwise from the notification part, and hands them to
 * sendNotification. onNewToken saves each new registration token through PreferenceUtil.
 * sendNotification also stores the latest title and body in preferences, so the last message can
 * still be read after its notification is dismissed.
 */
package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alroro.sarbjit.uhbvnapp.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";
    /**
     * Channel used on Android 8.0 and later; creating a channel whose id already exists changes
     * nothing, so re-creating it for every message is harmless.
     */
    private static final String CHANNEL_ID = "messages";
    /**
     * A fixed id means each new message replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 2;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());


            // When a message carries both a data map and a notification part, the data map wins
            // and any click action is ignored; a missing key gives a null title or body.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                String title=remoteMessage.getData().get("contentTitle");
                String message=remoteMessage.getData().get("message");
                // Data messages have no click action, so the empty string goes through as the
                // "TrueOrFalse" extra.
                sendNotification(message,title,"");

            } else if (remoteMessage.getNotification() != null) {

                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                String title= remoteMessage.getNotification().getTitle();
                String message= remoteMessage.getNotification().getBody();
                sendNotification(message,title,remoteMessage.getNotification().getClickAction());
            }
        } catch (Exception e) {

            e.printStackTrace();
            // Fallback after any failure above: reparses the data map's string form as JSON, where
            // getString throws if a key is absent; a second failure is only logged, so no
            // notification is shown.
            try {
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                String title=json.getString("contentTitle");
                String message=json.getString("message");
                sendNotification(message, title, "");

            } catch (Exception ex) {
                Log.e(TAG, "Exception: " + ex.getMessage());
            }

        }

    }

    /**
     * Called when a new FCM token is issued; stores it in the preferences.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        PreferenceUtil.getInstance(getApplicationContext()).setDeviceToken(token);
    }

    private void sendNotification(String messageBody,String title,String payload) {

        Intent intent = new Intent(this, CustomAlarm.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("messageBody", messageBody);
        // The click action, or "" for data messages, reaches CustomAlarm under this key.
        intent.putExtra("TrueOrFalse", payload);

        // Saved before notifying, so the stored title and body always match the newest message.
        PreferenceUtil.getInstance(this).setFcmTitle(title);
        PreferenceUtil.getInstance(this).setFcmMessage(messageBody);

        // From the background (Android 10 and later) the activity isn't started; the notification
        // opens it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
        // Auto-cancel removes the notification once it is tapped and its pending intent fires.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
        startActivity(intent);

    }



}
