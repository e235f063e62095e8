// Stand-in for com.google.firebase.auth.AuthCredential (firebase-auth is not served here): what
// the FirebaseAuth stand-in signs in with. It names the user by the uid it carries.
package com.google.firebase.auth;

public class AuthCredential {

    private final String uid;

    AuthCredential(String uid) {
        this.uid = uid;
    }

    String getUid() {
        return uid;
    }
}
