package app.leaderboard.model;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.SingleEmitter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Turns the one-shot read of users/<uid> into the Single's result.
 */
final class UserValueListener implements ValueEventListener {
    final FetchUserFromDatabase owner;

    UserValueListener(FetchUserFromDatabase owner) {
        this.owner = owner;
    }

    public void onDataChange(DataSnapshot p0) {

        if (p0 != null) {

            DataSnapshot dataSnapshot = p0;
            UserData value = dataSnapshot.getValue(UserData.class);
            // A missing node becomes an empty UserData. CheckUserCallback treats that as no remote
            // copy and uploads the local one.
            UserData userData = value == null ? new UserData() : value;
            this.owner.emitter.onSuccess(userData);

        } else {
            Intrinsics.checkNotNullParameter(p0, "p0");
            throw null;
        }
    }

    public void onCancelled(DatabaseError p0) {


        if (p0 != null) {
            SingleEmitter emitter = this.owner.emitter;
            DatabaseException p0Child = p0.toException();
            // Read errors, such as a denied permission, reach subscribers as a DatabaseException.
            emitter.onError(p0Child);
        } else {
            Intrinsics.checkNotNullParameter(p0, "p0");
            throw null;
        }


    }
}
