/*
 * Stand-in for the listener of the paper-onboarding build the app was written against, which told
 * whether the user skipped the intro. The served paper-onboarding 1.1.3 has no skipping and calls
 * onRightOut() when the last page is swiped past; this class takes the place of its own listener
 * and hands that call on as onRightOut(false).
 */
package com.ramotion.paperonboarding.listeners;

public interface PaperOnboardingOnRightOutListener {

    void onRightOut(boolean isImSkipping);

    default void onRightOut() {
        onRightOut(false);
    }
}
