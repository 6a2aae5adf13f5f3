/*
 * Stand-in for Crashlytics Answers' custom event.
 */
package com.crashlytics.android.answers;

public class CustomEvent {

    public CustomEvent(String eventName) {
    }
}
