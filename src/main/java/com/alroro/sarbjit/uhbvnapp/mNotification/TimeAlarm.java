package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

/**
 * Registered by OreoService while it runs in the foreground: on a broadcast it brings up
 * CustomAlarm with the pushed message, taken from the broadcast's "title"/"messageBody" extras or,
 * without them, the last message MyFirebaseMessagingService stored. Nothing is shown when there is
 * no message.
 */
public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("messageBody");
        String payload = intent.getStringExtra("TrueOrFalse");
        if (title == null) {
            title = PreferenceUtil.getInstance(context).getFcmTitle();
        }
        if (message == null) {
            message = PreferenceUtil.getInstance(context).getFcmMessage();
        }
        if (message == null || message.trim().isEmpty()) {
            return;
        }

        Intent alarm = new Intent(context, CustomAlarm.class);
        alarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        alarm.putExtra("title", title);
        alarm.putExtra("messageBody", message);
        alarm.putExtra("TrueOrFalse", payload == null ? "" : payload);
        context.startActivity(alarm);
    }
}
