// Stand-in for Firebase Realtime Database (firebase-database is not served). The in-process tree
// never fails a read, so nothing creates one today; listeners still take it as in the real API.
package com.google.firebase.database;

/**
 * This lacks the getCode and getMessage of Firebase's DatabaseError.
 */
public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
