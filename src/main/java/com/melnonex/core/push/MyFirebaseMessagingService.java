/*
 * Turns incoming Firebase data messages into a single app notification. onMessageReceived drops a
 * message when the "enable_notifications" preference is off, when the message carries no data, or
 * when local time is outside 08:00 to 21:00. Otherwise it copies the data keys into a
 * NotificationMessage and passes it to sendNotification. sendNotification picks the screen to open
 * from the message type, builds a notification on channel "enfr", creates that channel on Android
 * 8.0 and later, posts the notification and sets the launcher badge to 1. Any exception along this
 * path is caught and dropped.
 */
package com.melnonex.core.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnonex.core.R;
import com.melnonex.core.ui.activity.DailyWordActivity;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.util.IntentUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        NotificationMessage notif = new NotificationMessage();

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A preference that was never set counts as enabled.
        boolean enableNotif = sharedPref.getBoolean("enable_notifications", true);
        if (!enableNotif) {
            return;
        }

        try {
            if (remoteMessage.getData().size() > 0) {
                Date now = new Date();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTime(now);
                int hour = mCalendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                int minutes = mCalendar.get(Calendar.MINUTE);
                // Encodes the clock time as hours times 100 plus minutes, so one range check
                // covers both bounds. 7:59 gives 759 and is dropped, 21:00 gives 2100 and passes,
                // and 21:01 gives 2101 and is dropped.
                int time = hour * 100 + minutes;
                boolean isAcceptableHour = false;

                if (time >= 800 && time <= 2100) {
                    isAcceptableHour = true;
                }

                if (!isAcceptableHour) {
                    return;
                }

                // Any of these keys may be absent, which leaves the field null. A null type makes
                // sendNotification throw, and the catch below drops the message.
                notif.id = remoteMessage.getData().get("id");
                notif.type = remoteMessage.getData().get("type");
                notif.title = remoteMessage.getData().get("title");
                notif.shortDescription = remoteMessage.getData().get("shortDescription");
                notif.imageUrl = remoteMessage.getData().get("image");
                notif.url = remoteMessage.getData().get("url");
                sendNotification(notif);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps the type to an intent: "playstore" opens the store page through IntentUtil, and
     * "randomWord" opens DailyWordActivity marked as coming from a notification. "news" opens
     * MainActivity on tab 5 and "video" opens it on tab 4. Any other type leaves the intent null.
     */
    private void sendNotification(NotificationMessage notifMessage) throws ExecutionException, InterruptedException {

        Intent intent = null;
        if (notifMessage.type.equals("playstore")) {
            intent = IntentUtil.openAppPlayStore(getApplicationContext());
        } else if (notifMessage.type.equals("randomWord")) {

            intent = new Intent(getApplicationContext(), DailyWordActivity.class);

            intent.putExtra(DailyWordActivity.COME_FROM_NOTIF, true);

        } else if (notifMessage.type.equals("news")) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("tab", 5);
        } else if (notifMessage.type.equals("video")) {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("tab", 4);

        }
        // Request code 0 and notify id 0 are fixed, so each new notification replaces the previous
        // one, and FLAG_UPDATE_CURRENT gives an unused PendingIntent for the same screen this
        // message's extras. FLAG_ONE_SHOT lets the PendingIntent fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id given here is replaced by setChannelId below, so the notification posts
        // on "enfr".
        NotificationCompat.Builder bldr = new NotificationCompat.Builder(this, "tunisiefoot");

        NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();

        bldr.setContentTitle(getString(R.string.app_name));
        bldr.setContentText(notifMessage.title);
        bldr.setSmallIcon(R.drawable.ic_launcher);
        bldr.setAutoCancel(true);
        bldr.setChannelId("enfr");
        bldr.setContentIntent(pIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        int importance = 0;
        // Creating a channel whose id already exists keeps the existing channel instead of adding
        // a duplicate, so running this for every message leaves one "enfr" channel.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("enfr", "enfr", importance);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        Notification notification = bldr.build();
        notificationManager.notify(0, notification);
        // Sets the badge to 1 instead of adding to it, matching the single notification slot that
        // the fixed id 0 allows.
        ShortcutBadger.applyCount(getApplicationContext(), 1);


    }


}
