/*
 * Handles the result of the remote user fetch: uploads the stored local user when the remote copy
 * is empty, then completes the login check.
 */
package app.leaderboard.model;

import io.reactivex.CompletableEmitter;
import io.reactivex.functions.BiConsumer;

final class CheckUserCallback<T1, T2> implements BiConsumer<UserData, Throwable> {
    final CheckUserOnSubscribe owner;
    final UserData localUser;
    final CompletableEmitter emitter;

    CheckUserCallback(CheckUserOnSubscribe owner, UserData localUser, CompletableEmitter emitter) {
        this.owner = owner;
        this.localUser = localUser;
        this.emitter = emitter;
    }

    public final void accept(UserData remoteUser, Throwable throwable) {
        // No remote copy yet: upload the local one
        if (remoteUser != null && remoteUser.isEmpty()) {
            this.owner.repository.saveUserFireBase(this.localUser);
        }

        // Completes after success and failure alike; a failed fetch arrives with a null
        // remoteUser, so nothing is uploaded in that case.
        this.emitter.onComplete();
    }
}
