/*
 * Stand-in for the Firebase Realtime Database client's error: the database file could not be read.
 */
package com.google.firebase.database;

public class DatabaseError {
}
