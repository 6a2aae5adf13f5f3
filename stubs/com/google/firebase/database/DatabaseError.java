/*
 * Stand-in for the Firebase Realtime Database client's error: the reason the tree could not be read.
 */
package com.google.firebase.database;

public class DatabaseError {

    final String mMessage;

    DatabaseError(String message) {
        mMessage = message;
    }
}
