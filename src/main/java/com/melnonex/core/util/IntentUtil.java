/*
 * Static helpers that build an intent or a clip from a Context. All of them except
 * openAppPlayStore act on it at once. Store links are built from the running package name, so they
 * follow the application id. Sharing and mail go through the system chooser.
 */
package com.melnonex.core.util;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melnonex.core.R;

/**
 * Intents that leave the app: the store page, sharing and mail; and the clipboard.
 */
public class IntentUtil {

    /**
     * The store page of this app, in the Play Store app.
     */
    public static Intent openAppPlayStore(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * Without a store app on the device, nothing opens.
     */
    public static void openPlayStore(Context context) {
        try {
            context.startActivity(openAppPlayStore(context));
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void shareApp(Context context) {
        // Shared text carries the web store address instead, which a recipient without a store app
        // can still open.
        shareText(context.getString(R.string.app_name) + ": https://play.google.com/store/apps/details?id="
                + context.getPackageName(), context);
    }

    public static void sendMail(Context context) {
        // A bare mailto: lets only mail apps match ACTION_SENDTO and leaves the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.contact_us)));
    }

    public static void shareText(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // createChooser makes the system ask which app to use every time, even when a default is
        // set.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
