/*
 * The first call fetches and caches the default FirebaseDatabase in a static field; later calls
 * return the cached one.
 */
package com.melnonex.core.util;

import com.google.firebase.database.FirebaseDatabase;

/**
 * The one FirebaseDatabase the app reads from.
 */
public class MyDatabaseUtil {

    private static FirebaseDatabase mDatabase;

    public static FirebaseDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
        }
        return mDatabase;
    }
}
