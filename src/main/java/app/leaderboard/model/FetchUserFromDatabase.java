/*
 * Reads the signed-in user's record once from users/<uid> and delivers it to the Single's emitter
 * through UserValueListener. The read starts either directly or from the listeners that run after
 * the refresh-marker write.
 */
package app.leaderboard.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import io.reactivex.SingleEmitter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FetchUserFromDatabase extends Lambda<Unit> implements Function0<Unit> {
    final UserFetchOnSubscribe owner;
    final SingleEmitter emitter;

    FetchUserFromDatabase(UserFetchOnSubscribe owner, SingleEmitter emitter) {
        super(0);
        this.owner = owner;
        this.emitter = emitter;
    }

    public Unit invoke() {
        this.listenToUser();
        return Unit.INSTANCE;
    }

    public final void listenToUser() {
        DatabaseReference usersRef = this.owner.repository.getDatabase().child("users");

        Query userRef = usersRef.child(this.owner.firebaseUser.getUid());
        UserValueListener valueListener = new UserValueListener(this);
        // A single-value listener fires once and then detaches, so each call yields at most one
        // emission.
        userRef.addListenerForSingleValueEvent(valueListener);
    }
}
