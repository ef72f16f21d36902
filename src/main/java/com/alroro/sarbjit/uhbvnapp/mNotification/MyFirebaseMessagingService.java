package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FirebaseMessageService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());


            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());

                String title=remoteMessage.getData().get("contentTitle");
                String message=remoteMessage.getData().get("message");
                sendNotification(message,title,"");

            } else if (remoteMessage.getNotification() != null) {

                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                String title= remoteMessage.getNotification().getTitle();
                String message= remoteMessage.getNotification().getBody();
                sendNotification(message,title,remoteMessage.getNotification().getClickAction());
            }
        } catch (Exception e) {

            e.printStackTrace();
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
        intent.putExtra("TrueOrFalse", payload);

        PreferenceUtil.getInstance(this).setFcmTitle(title);
        PreferenceUtil.getInstance(this).setFcmMessage(messageBody);


        startActivity(intent);

    }



}
