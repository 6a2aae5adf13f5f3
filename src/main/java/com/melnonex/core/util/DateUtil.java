package com.melnonex.core.util;

import android.content.Context;
import android.text.format.DateUtils;

public class DateUtil {

    /**
     * The time from millis to now in words, such as "5 minutes ago".
     */
    public static String getElapsedTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
