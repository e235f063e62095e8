/*
 * Decides where the login screen goes once the stored user is known. run() loads the user from the
 * repository on the io scheduler and handles the result on the main thread. An empty profile name,
 * or any load error, calls enableSwipe() on the activity; a non-empty name starts the main
 * activity.
 */
package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;

import app.leaderboard.model.UserRepository;
import app.leaderboard.model.UserData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class CheckProfileAction implements Action {
    public final UserRepository userRepository;
    public final NewLoginActivity activity;

    @Override
    public final void run() {
        userRepository.getUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<UserData>() {
                    @Override
                    public void accept(UserData user) {
                        // Length 0 is the only value that keeps the user on this activity; any
                        // other name, even a single space, leaves for the main activity.
                        if (user.getProfile().getName().length() == 0) {
                            activity.enableSwipe();
                        } else {
                            NewLoginActivity.startMainActivity(activity);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        activity.enableSwipe();
                    }
                }
        );
    }

    public CheckProfileAction(NewLoginActivity activity, UserRepository userRepository) {
        this.activity = activity;
        this.userRepository = userRepository;
    }
}
