// Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth is not served here): the user
// signed in through the FirebaseAuth stand-in, known by its uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * There is no server to store the password: a password of at least 6 characters is accepted,
     * a shorter one fails with ERROR_WEAK_PASSWORD as Firebase's rule says.
     */
    public Task<Void> updatePassword(String password) {
        // Only the length is checked; Firebase can also refuse this call and require a recent
        // sign-in.
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException(
                    "ERROR_WEAK_PASSWORD", "The given password is invalid."));
        }
        return Tasks.forResult(null);
    }
}
