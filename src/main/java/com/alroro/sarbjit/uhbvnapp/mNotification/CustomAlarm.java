/*
 * A full-screen activity that displays one pushed message and closes on its button. onCreate keeps
 * a fixed order: the lock-screen and wake settings come first, then the layout is bound, then the
 * title and body are chosen. Each of the two falls back on its own to the value stored in
 * PreferenceUtil, so a pushed title can appear with a stored message.
 */
package com.alroro.sarbjit.uhbvnapp.mNotification;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;

/**
 * Shows a pushed message (extras "title" and "messageBody") until it is dismissed. Without the
 * extras it shows the last message stored by MyFirebaseMessagingService. "TrueOrFalse" set to
 * "true" makes it show over the lock screen and wake the screen, as an alarm does.
 */
public class CustomAlarm extends AppCompatActivity {
    TextView customAlarm_titleTxtVw, customAlarm_messageTxtVw;
    Button customAlarm_btnDismiss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a case-insensitive "true" turns on the wake behaviour. Null, the empty string that
        // TimeAlarm passes when it had none, or any other value leaves the screen as it is.
        String wake = getIntent().getStringExtra("TrueOrFalse");
        if (wake != null && wake.equalsIgnoreCase("true")) {
            // From Android 8.1 the activity methods are used. Older versions still get the same
            // effect through the window flags in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                setShowWhenLocked(true);
                setTurnScreenOn(true);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            }
        }

        setContentView(R.layout.activity_custom_alarm);
        customAlarm_titleTxtVw = findViewById(R.id.customAlarm_titleTxtVw);
        customAlarm_messageTxtVw = findViewById(R.id.customAlarm_messageTxtVw);
        customAlarm_btnDismiss = findViewById(R.id.customAlarm_btnDismiss);

        String title = getIntent().getStringExtra("title");
        String message = getIntent().getStringExtra("messageBody");
        if (title == null) {
            title = PreferenceUtil.getInstance(this).getFcmTitle();
        }
        if (message == null) {
            message = PreferenceUtil.getInstance(this).getFcmMessage();
        }
        customAlarm_titleTxtVw.setText(title);
        customAlarm_messageTxtVw.setText(message);

        customAlarm_btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only way the message goes away. Nothing is removed from the
                // preferences, so the same stored message can be shown again later.
                finish();
            }
        });
    }
}
