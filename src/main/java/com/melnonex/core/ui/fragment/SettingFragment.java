/*
 * Settings screen for notifications plus share and contact buttons. It loads three check boxes
 * from NotifSettingUtil and keeps the Firebase Cloud Messaging topic subscription and the default
 * "enable_notifications" preference in line with the main box. Unchecking the main box clears
 * sound and vibration, while checking either of those re-checks the main box. The topic depends on
 * the device language: "english-french-en" when it starts with "en", otherwise
 * "english-french-fr". onDetach saves the current box states.
 */
package com.melnonex.core.ui.fragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.firebase.messaging.FirebaseMessaging;
import com.rey.material.widget.CheckBox;
import com.melnonex.core.R;
import com.melnonex.core.model.NotificationSettings;
import com.melnonex.core.util.IntentUtil;
import com.melnonex.core.util.NotifSettingUtil;

import java.util.Locale;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private View mShareAppBtn, mContactUsBtn;
    private CheckBox mCheckBox, mVibrationCheckBox, mSoundCheckBox;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.setting_fragment, container, false);
        mShareAppBtn = rootView.findViewById(R.id.share_app_btn);
        mContactUsBtn = rootView.findViewById(R.id.setting_contact_us);

        mCheckBox = rootView.findViewById(R.id.notif_cbx);
        mVibrationCheckBox = rootView.findViewById(R.id.vibration_cbx);
        mSoundCheckBox = rootView.findViewById(R.id.sound_cbx);

        // The stored states are applied before initEvent attaches listeners, so loading them does
        // not subscribe, unsubscribe or write preferences.
        initData();
        initEvent();

        return rootView;
    }

    private void initData() {
        NotificationSettings notifSetting = NotifSettingUtil.getNotifSetting(getContext());

        mCheckBox.setChecked(notifSetting.notifEnabled);
        mVibrationCheckBox.setChecked(notifSetting.vibrationEnabled);
        mSoundCheckBox.setChecked(notifSetting.soundEnabled);
    }

    private void initEvent() {
        mShareAppBtn.setOnClickListener(this);
        mContactUsBtn.setOnClickListener(this);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Sound and vibration listeners act only when a box becomes checked, so clearing
                // them here does not re-check the main box.
                if (!isChecked) {
                    mVibrationCheckBox.setChecked(false);
                    mSoundCheckBox.setChecked(false);

                    // For example "en" gives "english-french-en", while "fr" or "de" gives
                    // "english-french-fr".
                    String language = Locale.getDefault().getLanguage();

                    String notifName = null;
                    if (language != null && language.startsWith("en")) {
                        notifName = "english-french-en";
                    } else {
                        notifName = "english-french-fr";
                    }

                    FirebaseMessaging.getInstance().unsubscribeFromTopic(notifName);

                    // apply() writes the preference asynchronously.
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                            putBoolean("enable_notifications", false).apply();
                } else {
                    String language = Locale.getDefault().getLanguage();

                    String notifName = null;
                    if (language != null && language.startsWith("en")) {
                        notifName = "english-french-en";
                    } else {
                        notifName = "english-french-fr";
                    }

                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                            putBoolean("enable_notifications", true).apply();

                    // The preference is written before subscribing, the reverse of the unchecked
                    // branch.
                    FirebaseMessaging.getInstance().subscribeToTopic(notifName);
                }
            }
        });

        mSoundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    String language = Locale.getDefault().getLanguage();

                    String notifName = null;
                    if (language != null && language.startsWith("en")) {
                        notifName = "english-french-en";
                    } else {
                        notifName = "english-french-fr";
                    }

                    // If the main box was unchecked, this fires its listener, which subscribes and
                    // sets the preference before the next two lines repeat both.
                    mCheckBox.setChecked(true);
                    FirebaseMessaging.getInstance().subscribeToTopic(notifName);

                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().
                            putBoolean("enable_notifications", true).apply();
                }
            }
        });

        mVibrationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Vibration does not subscribe by itself; it relies on the main box's listener
                    // when that box changes from unchecked.
                    mCheckBox.setChecked(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click that is not the share button opens mail; only the share and contact buttons
        // have this listener.
        if (v.equals(mShareAppBtn)) {
            IntentUtil.shareApp(getContext());
        } else {
            IntentUtil.sendMail(getContext());
        }
    }

    @Override
    public void onDetach() {
        // The saved settings are read from the check boxes at detach time, not from changes
        // recorded as they happened.
        NotificationSettings notificationSettings = new NotificationSettings();
        notificationSettings.notifEnabled = mCheckBox.isChecked();
        notificationSettings.soundEnabled = mSoundCheckBox.isChecked();
        notificationSettings.vibrationEnabled = mVibrationCheckBox.isChecked();

        NotifSettingUtil.saveNotif(getContext(), notificationSettings);
        super.onDetach();
    }
}
