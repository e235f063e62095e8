/*
 * Starts the one-time user read once the refresh-marker write succeeds; the Void result carries no
 * data and is not used.
 */
package app.leaderboard.model;

import com.google.android.gms.tasks.OnSuccessListener;

final class UserSuccessListener<TResult> implements OnSuccessListener<Void> {
    final FetchUserFromDatabase fetchUser;

    UserSuccessListener(FetchUserFromDatabase fetchUser) {
        this.fetchUser = fetchUser;
    }

    public final void onSuccess(Void unused) {

        this.fetchUser.listenToUser();
    }
}
