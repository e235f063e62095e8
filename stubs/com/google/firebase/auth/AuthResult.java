// Stand-in for com.google.firebase.auth.AuthResult (firebase-auth is not served here): the result
// type of a sign-in through the FirebaseAuth stand-in.
package com.google.firebase.auth;

public interface AuthResult {
}
