/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here). It reads
 * the whole database as one JSON tree from the file named by the system property
 * "firebase.database.file"; without that property the database is empty.
 */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseDatabase();
        }
        return sInstance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
