// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth is not served here): a plain
// in-process sign-in with no server. The signed-in user lives as long as the process does.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in the user that the credential names. A credential without an ID token fails with
     * ERROR_INVALID_CREDENTIAL, as Firebase does for a token it cannot verify.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String uid = credential.getUid();
        if (uid == null || uid.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."));
        }
        currentUser = new FirebaseUser(uid);
        // The task is already complete when returned, whereas Firebase's sign-in completes later,
        // after a round trip to its servers.
        return Tasks.forResult(new AuthResult() {
        });
    }

    /**
     * No mail leaves the process: the request succeeds for any address.
     */
    public Task<Void> sendPasswordResetEmail(String email) {
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }
}
