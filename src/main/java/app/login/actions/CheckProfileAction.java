package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;

import app.leaderboard.model.UserRepository;
import app.leaderboard.model.UserData;

public final class CheckProfileAction implements m.a.s.a {
    public final UserRepository userRepository;
    public final NewLoginActivity activity;

    @Override
    public final void run() {
        userRepository.getUser().g(m.a.v.a.c).c(m.a.p.a.a.a()).d(
                new m.a.s.c() {
                    @Override
                    public void d(Object value) {
                        UserData defaultValue = (UserData) value;
                        // An empty profile name keeps the user on the login pages by enabling
                        // swipe. Any other name opens the main activity.
                        if (defaultValue.getProfile().getName().length() == 0) {
                            activity.enableSwipe();
                        } else {
                            NewLoginActivity.startMainActivity(activity);
                        }
                    }
                },
                new m.a.s.c() {
                    @Override
                    public void d(Object value) {
                        Throwable throwable = (Throwable) value;
                        // A failed lookup is handled like an empty profile: the user stays on
                        // login with swipe enabled.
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
