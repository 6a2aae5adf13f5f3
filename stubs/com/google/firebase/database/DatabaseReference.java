/*
 * Stand-in for the Firebase Realtime Database client: a reference is a query on a path with no limit.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, 0);
    }
}
