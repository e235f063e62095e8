/*
 * Runs the post-login check when its Completable is subscribed. It reads the locally stored user
 * and, if that user is not empty, fetches the remote user on the IO scheduler. The result goes to
 * CheckUserCallback, which may upload the local copy and then completes the emitter. Every other
 * path completes at once.
 */
package app.leaderboard.model;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.internal.observers.BiConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

final class CheckUserOnSubscribe implements CompletableOnSubscribe {
    final UserRepository repository;

    CheckUserOnSubscribe(UserRepository repository) {
        this.repository = repository;
    }

    public final void subscribe(CompletableEmitter emitter) {

        if (emitter != null) {
            UserRepository userRepository = this.repository;
            UserData localUser = userRepository.getLocalUser();
            if (!localUser.isEmpty()) {
                // This is null when no Firebase user is signed in; there is then nowhere to
                // upload, so the check just completes.
                Single<UserData> single = userRepository.getUserFromFireBase();
                if (single != null) {
                    single = single.subscribeOn(Schedulers.io());
                    CheckUserCallback<UserData, Throwable> callback = new CheckUserCallback<UserData, Throwable>(this, localUser, emitter);
                    single.subscribe(new BiConsumerSingleObserver<UserData>(callback));
                } else {
                    emitter.onComplete();
                }
            } else {
                emitter.onComplete();
            }
        } else {
            Intrinsics.checkNotNullParameter(emitter, "it");
            throw null;
        }


    }
}
