/*
 * Stand-in for Crashlytics Answers' content view event.
 */
package com.crashlytics.android.answers;

public class ContentViewEvent {

    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
