/*
 * Drives the settings tab of MainActivity: the three notification checkboxes, the share button and
 * the contact button. The notifications box writes "enable_notifications" to the default
 * preferences at once, and the boxes turn each other on and off. The NotificationSettings record
 * is checked only after the activity is torn down.
 */
package com.melnonex.core.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.melnonex.core.R;
import com.melnonex.core.model.NotificationSettings;
import com.melnonex.core.ui.activity.MainActivity;
import com.melnonex.core.util.NotifSettingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.melnonex.core.Screens.app;
import static com.melnonex.core.Screens.nextStarted;
import static com.melnonex.core.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void theNotificationBoxesAreSavedOnLeavingAndTheAppIsSharedOrMailed() {
        // Saved before the activity is built, so the launch reads it.
        com.melnonex.core.util.AppIntroUtil.saveAppIntroSetting(app(), true);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("tab", 6)).setup();
        settle();
        MainActivity activity = screen.get();
        CompoundButton notifications = activity.findViewById(R.id.notif_cbx);
        CompoundButton vibration = activity.findViewById(R.id.vibration_cbx);
        CompoundButton sound = activity.findViewById(R.id.sound_cbx);
        // All three boxes start checked.
        assertTrue(notifications.isChecked() && vibration.isChecked() && sound.isChecked());

        notifications.setChecked(false);
        // Turning notifications off clears both dependent boxes and stores false straight away.
        assertFalse(vibration.isChecked() || sound.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("enable_notifications", true));
        // Checking vibration turns notifications back on, while sound stays off; that mix is what
        // the torn-down activity saves below.
        vibration.setChecked(true);
        assertTrue(notifications.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("enable_notifications", false));

        activity.findViewById(R.id.share_app_btn).performClick();
        // The started intent is a chooser; the share intent itself sits in its EXTRA_INTENT.
        Intent share = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melnonex.core"));
        activity.findViewById(R.id.setting_contact_us).performClick();
        Intent mail = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());

        // Tearing the activity down is what writes the boxes into NotificationSettings.
        screen.pause().stop().destroy();
        NotificationSettings saved = NotifSettingUtil.getNotifSetting(app());
        assertTrue(saved.notifEnabled && saved.vibrationEnabled);
        assertFalse(saved.soundEnabled);
    }
}
