/*
 * Stand-in for Firebase Cloud Messaging's topic subscriptions: there is no messaging server here,
 * so subscribing and unsubscribing reach nobody.
 */
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }

    public void unsubscribeFromTopic(String topic) {
    }
}
