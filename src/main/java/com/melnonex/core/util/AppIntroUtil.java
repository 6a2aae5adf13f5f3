/*
 * Reads and writes one boolean in private shared preferences. MainActivity reads it at launch, and
 * finishing the intro sets it.
 */
package com.melnonex.core.util;

import android.content.Context;

/**
 * Remembers whether the intro has been seen, in the "appIntro" preferences.
 */
public class AppIntroUtil {

    private static final String PREFS = "appIntro";
    private static final String INTRO_SEEN = "introSeen";

    public static void saveAppIntroSetting(Context context, boolean seen) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(INTRO_SEEN, seen).apply();
    }

    public static boolean getAppIntroSetting(Context context) {
        // A key that was never written reads false, so a fresh install starts on the intro.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(INTRO_SEEN, false);
    }
}
