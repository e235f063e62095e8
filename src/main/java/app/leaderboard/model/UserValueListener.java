/*
 * Turns the one-time read of users/<uid> into the fetch Single's outcome: delivered data becomes a
 * success, and cancellation becomes an error.
 */
package app.leaderboard.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.ValueEventListener;

import kotlin.jvm.internal.Intrinsics;

final class UserValueListener implements ValueEventListener {
    final FetchUserFromDatabase owner;

    UserValueListener(FetchUserFromDatabase owner) {
        this.owner = owner;
    }

    public void onDataChange(DataSnapshot snapshot) {

        if (snapshot != null) {

            UserData value = snapshot.getValue(UserData.class);
            // A missing node gives a null value, which is replaced by a fresh UserData.
            // Subscribers therefore receive a non-null user, not an error, when the record does
            // not exist.
            UserData userData = value == null ? new UserData() : value;
            this.owner.emitter.onSuccess(userData);

        } else {
            Intrinsics.checkNotNullParameter(snapshot, "p0");
            throw null;
        }
    }

    public void onCancelled(DatabaseError error) {


        if (error != null) {
            // Cancellation, such as a denied read permission, is passed on as a DatabaseException
            // so that subscribers' error paths run.
            DatabaseException exception = error.toException();
            this.owner.emitter.onError(exception);
        } else {
            Intrinsics.checkNotNullParameter(error, "p0");
            throw null;
        }


    }
}
