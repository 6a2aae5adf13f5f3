/*
 * Tests the push service by delivering data messages as an intent to a service built by
 * Robolectric, then reading the shadow NotificationManager. itIsNow shifts the default time zone
 * so the local hour is fixed whatever the real clock says. The @After restores the zone so later
 * tests are unaffected. The cases cover the screen and tab each message type opens, the
 * replacement of one notification by the next, quiet hours, the disabled switch and empty data.
 */
package com.melnonex.core.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.melnonex.core.ui.activity.DailyWordActivity;
import com.melnonex.core.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

import static com.melnonex.core.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTheClock() {
        TimeZone.setDefault(zone);
    }

    /** A time zone in which it is now the given hour. */
    private static void itIsNow(int hour) {
        // The minutes of the current UTC day, from 0 to 1439.
        long minutes = System.currentTimeMillis() / 60000 % (24 * 60);
        // Java's % can be negative, so adding 24*60 makes the value positive, and adding then
        // subtracting 12*60 brings it into -720 to 719 minutes. Example: at 15:30 UTC (930
        // minutes) with hour 12, 720-930 gives -210, then 1950 % 1440 = 510, and 510-720 gives
        // -210.
        long offset = ((hour * 60 - minutes) % (24 * 60) + 24 * 60 + 12 * 60) % (24 * 60) - 12 * 60;
        // For -210, the hours are -3 and the minutes are abs(-30), which gives "GMT-03:30". Local
        // time is then 15:30 minus 3:30, which is 12:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", offset / 60, Math.abs(offset % 60))));
    }

    /** The messaging host delivers a data message by starting the service with the data. */
    private static List<Notification> deliver(String... data) {
        Intent message = new Intent(app(), MyFirebaseMessagingService.class);
        for (int i = 0; i < data.length; i += 2) {
            message.putExtra(data[i], data[i + 1]);
        }
        // The service is built and started the way the system does it: create() first, then
        // onStartCommand with the message intent.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // The saved intent is the one the PendingIntent was made from, which is what a tap on the
        // notification would open.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aNewsMessageAtNoonPostsOneNotificationOpeningTheNewsTab() {
        itIsNow(12);
        List<Notification> posted = deliver("type", "news", "title", "Une nouvelle");
        assertEquals(1, posted.size());
        assertEquals("Une nouvelle", shadowOf(posted.get(0)).getContentText().toString());
        assertEquals(MainActivity.class.getName(), opens(posted.get(0)).getComponent().getClassName());
        // The default of -1 makes a missing extra fail here instead of passing as tab 0.
        assertEquals(5, opens(posted.get(0)).getIntExtra("tab", -1));
    }

    @Test
    public void eachTypeOpensItsScreen() {
        itIsNow(9);
        assertEquals(4, opens(deliver("type", "video").get(0)).getIntExtra("tab", -1));
        Intent word = opens(deliver("type", "randomWord").get(0));
        assertEquals(DailyWordActivity.class.getName(), word.getComponent().getClassName());
        assertTrue(word.getBooleanExtra(DailyWordActivity.COME_FROM_NOTIF, false));
        // The store message carries the market: URI for this package as data, not a component.
        assertEquals(Uri.parse("market://details?id=com.melnonex.core"), opens(deliver("type", "playstore").get(0)).getData());
        // After four deliveries only one notification is left, so each message replaces the one
        // posted before it.
        assertEquals(1, deliver("type", "video").size());
    }

    @Test
    public void aVideoMessageAfterAnUnopenedNewsOneOpensTheVideoTab() {
        itIsNow(12);
        // The news notification is never tapped. The video one that replaces it must carry its own
        // tab, not the news tab.
        deliver("type", "news");
        assertEquals(4, opens(deliver("type", "video").get(0)).getIntExtra("tab", -1));
    }

    @Test
    public void nothingIsPostedAtNightWhenDisabledOrWithoutData() {
        // At 22:00 the same news message that posts at noon posts nothing.
        itIsNow(22);
        assertEquals(0, deliver("type", "news").size());
        itIsNow(12);
        // A message with no data, not even a type, posts nothing.
        assertEquals(0, deliver().size());
        // commit() writes synchronously, so the service reads the switch as off right away. The
        // key lives in the default preferences, not in NotifSettingUtil's "notifSetting" file.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("enable_notifications", false).commit();
        assertEquals(0, deliver("type", "news").size());
    }
}
