/*
 * Each test drives the app's FCM service or its worker under Robolectric and checks the result
 * through shadows, the app's preferences or the test server's store. The deliver helper builds a
 * RemoteMessage from a bundle, as FCM would, and hands it to a newly created
 * MyFirebaseMessagingService. It then idles so that work posted by the handler runs before the
 * asserts. The push tests read the saved title and message back from PreferenceUtil and open the
 * CustomAlarm intent that the app started. The worker test compares counts of "my_fire_base" work
 * taken before and after launch, so work queued earlier does not change the result.
 */
package com.alroro.sarbjit.uhbvnapp.mNotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alroro.sarbjit.uhbvnapp.AppTest;
import com.alroro.sarbjit.uhbvnapp.R;
import com.alroro.sarbjit.uhbvnapp.mPreferences.PreferenceUtil;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import stub.Store;

/** Pushes from FCM, the FCM token and the periodic worker with its foreground service. */
public class NotificationTest extends AppTest {

    @Test
    public void dataPushShowsCustomAlarmUntilDismissed() throws Exception {
        // With no "gcm.n.e" key this bundle is a data message, so "contentTitle" and "message"
        // reach the app only through the message's data map.
        Bundle push = new Bundle();
        push.putString("from", "1234567890");
        push.putString("contentTitle", "Meter reading");
        push.putString("message", "Submit the readings of book 12 today.");
        deliver(push);

        assertEquals("Meter reading", PreferenceUtil.getInstance(app).getFcmTitle());
        assertEquals("Submit the readings of book 12 today.", PreferenceUtil.getInstance(app).getFcmMessage());
        // in the background the system starts no activity: a notification shows the message and opens it
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) reads the first notification posted, so the push must post at least one or this
        // line throws.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Meter reading", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The PendingIntent is not fired here; its saved intent shows which activity a tap would
        // open.
        assertEquals(CustomAlarm.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        // The intent the app started is built into a real activity, so its views and window flags
        // can be checked.
        Activity alarm = open(shadowOf(app).getNextStartedActivity());
        assertEquals(CustomAlarm.class, alarm.getClass());
        assertEquals("Meter reading", ((TextView) alarm.findViewById(R.id.customAlarm_titleTxtVw)).getText().toString());
        assertEquals("Submit the readings of book 12 today.",
                ((TextView) alarm.findViewById(R.id.customAlarm_messageTxtVw)).getText().toString());
        // A data push leaves the alarm off the lock screen, unlike the notification push with
        // click action "true" in the next test.
        assertFalse(shadowOf(alarm).getShowWhenLocked());
        assertFalse(alarm.isFinishing());
        // The dismiss button must finish the activity, which the next assert checks through
        // isFinishing.
        alarm.findViewById(R.id.customAlarm_btnDismiss).performClick();
        assertTrue(alarm.isFinishing());
    }

    @Test
    public void notificationPushWithClickActionTrueShowsOverTheLockScreen() throws Exception {
        Bundle push = new Bundle();
        push.putString("from", "1234567890");
        // FCM treats a bundle with "gcm.n.e" set to "1" as a notification message, and its title,
        // body and click action come from the "gcm.n." keys.
        push.putString("gcm.n.e", "1");
        push.putString("gcm.n.title", "Holiday");
        push.putString("gcm.n.body", "Office closed on Monday.");
        push.putString("gcm.n.click_action", "true");
        deliver(push);

        assertEquals("Holiday", PreferenceUtil.getInstance(app).getFcmTitle());
        assertEquals("Office closed on Monday.", PreferenceUtil.getInstance(app).getFcmMessage());
        Activity alarm = open(shadowOf(app).getNextStartedActivity());
        assertEquals("Office closed on Monday.",
                ((TextView) alarm.findViewById(R.id.customAlarm_messageTxtVw)).getText().toString());
        // A click action of "true" must make the alarm show over the lock screen and turn the
        // screen on.
        assertTrue(shadowOf(alarm).getShowWhenLocked());
        assertTrue(shadowOf(alarm).getTurnScreenOn());
    }

    @Test
    public void newTokenIsSentAtTheNextLogin() throws Exception {
        // The token arrives before any login, straight into onNewToken on a freshly created
        // service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onNewToken("fcm-token:APA91b-101");
        login("9876543210", "pass1234");
        assertEquals("fcm-token:APA91b-101",
                Store.text(server.store.find("users", "UserID", "101"), "DeviceToken"));
    }

    @Test
    public void workerRunStartsOreoServiceInTheForeground() throws Exception {
        WorkManager manager = WorkManager.getInstance(app);
        // The count is taken first because earlier app starts may already have queued work under
        // this tag, and launch must add exactly one.
        int enqueued = manager.getWorkInfosByTag("my_fire_base").get().size();
        launch();
        List<WorkInfo> work = manager.getWorkInfosByTag("my_fire_base").get();
        assertEquals(enqueued + 1, work.size());
        // WorkManager tags each request with its worker's class name, so this proves that every
        // tagged request runs NotificationWorker.
        assertTrue(work.stream().allMatch(w -> w.getTags().contains(NotificationWorker.class.getName())));
        // The worker runs asynchronously, so the test waits until a service start is recorded.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(OreoService.class.getName(), started.getComponent().getClassName());

        // Creating the service from the recorded intent runs onCreate, which must call
        // startForeground with a notification that has not been stopped.
        ServiceController<OreoService> controller = Robolectric.buildService(OreoService.class, started).create();
        ShadowService service = shadowOf(controller.get());
        Notification notification = service.getLastForegroundNotification();
        assertNotNull(notification);
        assertFalse(service.isForegroundStopped());
        assertEquals("11111", notification.getChannelId());
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // The TimeAlarm receiver must be registered while the service lives and unregistered once
        // it is destroyed.
        assertTrue(timeAlarmRegistered());
        controller.destroy();
        assertFalse(timeAlarmRegistered());
    }

    private boolean timeAlarmRegistered() {
        return shadowOf(app).getRegisteredReceivers().stream().anyMatch(r -> r.broadcastReceiver instanceof TimeAlarm);
    }

    /** FCM's delivery: the app's messaging service gets the message as FCM builds it from the push's bundle. */
    private void deliver(Bundle push) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(push));
        idle();
    }
}
