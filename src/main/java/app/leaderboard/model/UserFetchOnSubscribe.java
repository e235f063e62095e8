/*
 * Produces the signed-in user's record for a Single. When the device is online, it first writes a
 * "refresh" marker under the user's node. UserSuccessListener or UserFailureListener then starts
 * the one-time read in FetchUserFromDatabase. When offline, that read starts at once.
 * FetchUserFromDatabase carries the emitter, and the result is emitted from UserValueListener.
 */
package app.leaderboard.model;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;

import app.util.NetworkUtilsKt;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

final class UserFetchOnSubscribe implements SingleOnSubscribe<UserData> {
    final FirebaseUser firebaseUser;
    final UserRepository repository;

    UserFetchOnSubscribe(FirebaseUser firebaseUser, UserRepository repository) {
        this.firebaseUser = firebaseUser;
        this.repository = repository;
    }

    public final void subscribe(SingleEmitter<UserData> emitter) {

        if (emitter != null) {
            // Built before the branch so that the online and offline paths share one reader bound
            // to this emitter.
            FetchUserFromDatabase fetchUser = new FetchUserFromDatabase(this, emitter);
            Context context = this.repository.getContext();
            if (NetworkUtilsKt.isNetworkConnected(context)) {
                // Online: write a refresh marker first, then read the user whether the write succeeds or fails
                OnSuccessListener<Void> updateListener = new UserSuccessListener<Void>(fetchUser);
                DatabaseReference usersRef = this.repository.getDatabase().child("users");
                FirebaseUser firebaseUser = this.firebaseUser;
                Intrinsics.checkExpressionValueIsNotNull(firebaseUser, "fUser");
                usersRef.child(firebaseUser.getUid()).child("refresh").setValue("refresh").addOnFailureListener(new UserFailureListener(fetchUser)).addOnSuccessListener(updateListener);
            } else {
                // Offline, the marker write is skipped and the read is issued directly.
                fetchUser.listenToUser();
            }
        } else {
            Intrinsics.checkNotNullParameter(emitter, "it");
            throw null;
        }

    }
}
