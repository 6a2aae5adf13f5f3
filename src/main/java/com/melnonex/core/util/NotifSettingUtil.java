/*
 * Maps NotificationSettings to and from three boolean keys. getNotifSetting builds a new object on
 * each call, and saveNotif writes all three flags in one edit.
 */
package com.melnonex.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnonex.core.model.NotificationSettings;

/**
 * Stores the three notification flags in the "notifSetting" preferences; unset flags read true.
 */
public class NotifSettingUtil {

    private static final String PREFS = "notifSetting";

    public static NotificationSettings getNotifSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        NotificationSettings settings = new NotificationSettings();
        settings.notifEnabled = prefs.getBoolean("notifEnabled", true);
        settings.soundEnabled = prefs.getBoolean("soundEnabled", true);
        settings.vibrationEnabled = prefs.getBoolean("vibrationEnabled", true);
        return settings;
    }

    public static void saveNotif(Context context, NotificationSettings settings) {
        // One editor and one apply() write the three keys together. A read right after sees the
        // new values in memory, while the write to disk finishes later.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("notifEnabled", settings.notifEnabled)
                .putBoolean("soundEnabled", settings.soundEnabled)
                .putBoolean("vibrationEnabled", settings.vibrationEnabled)
                .apply();
    }
}
