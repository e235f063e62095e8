/*
 * Extends LoginActivity with a paged onboarding flow. The pager starts with input blocked,
 * enableSwipe unblocks it, and selecting the name page blocks it again. username and
 * dailyGoalTarget are public so other code can set them before the last page; if nobody does,
 * their defaults "" and 1 are saved. On the last page the stored user is loaded and saved on an IO
 * thread, and MainActivity opens on the UI thread whether that succeeds or fails.
 */
package com.welnenix.ghareeb.ui.newlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cuberto.liquid_swipe.LiquidPager;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.login.LoginActivity;
import com.welnenix.ghareeb.ui.main.MainActivity;

import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;
import app.login.actions.CheckProfileAction;
import app.login.actions.GoMainAction;
import app.login.actions.GoMainFallbackAction;
import app.login.actions.SliderPagerAdapter;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Onboarding: the four LoginPageFragment pages (sign in or skip, name, daily goal, done) in a
 * LiquidPager. Google sign-in results are handled by LoginActivity. Swiping stays off until the
 * current page's step is done (enableSwipe); reaching the last page saves the chosen name and
 * daily goal and opens the main screen.
 */
public class NewLoginActivity extends LoginActivity {

    /**
     * Index of the last page; reaching it ends the onboarding.
     */
    private static final int LAST_PAGE = 3;

    /**
     * Written into the profile on the last page; it stays empty if never set.
     */
    public String username = "";
    /**
     * The daily goal saved on the last page; it is 1 unless set.
     */
    public int dailyGoalTarget = 1;

    /**
     * Kept so the page listener and enableSwipe can block and unblock input.
     */
    private LiquidPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);

        pager = findViewById(R.id.pager);
        pager.setAdapter(new SliderPagerAdapter(getSupportFragmentManager()));
        // Blocked from the start, so the first page cannot be swiped past before its step is done.
        pager.blockInput(true);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The name page asks for its name again; the goal page has a default level.
                if (position == 1) {
                    pager.blockInput(true);
                } else if (position == LAST_PAGE) {
                    // onPageSelected also fires for moves made in code, so reaching the last page
                    // by any means ends the onboarding.
                    saveChoicesAndProceed();
                }
            }
        });
    }

    /**
     * After sign-in the profile decides: an empty name keeps the user on these pages.
     */
    @Override
    public Action afterUserCheck() {
        // A new repository is created on each call, with this activity as its context.
        return new CheckProfileAction(this, new UserRepository(this));
    }

    public void enableSwipe() {
        // Swiping stays unblocked until the name page is selected again.
        pager.blockInput(false);
    }

    private void saveChoicesAndProceed() {
        LoginCallback callback = new LoginCallback(this);
        // doOnSuccess saves before Primary runs, so the stored user is updated before the main
        // screen opens. An exception thrown in that save goes to Fallback instead. subscribeOn
        // moves the load and save to the IO scheduler, which is why both results switch back with
        // runOnUiThread.
        new UserRepository(this).getUser().doOnSuccess(callback).subscribeOn(Schedulers.io())
                .subscribe(new LoginCallback.Primary(callback), new LoginCallback.Fallback(callback));
    }

    /**
     * Opens MainActivity in a cleared task and closes the onboarding.
     */
    public static void startMainActivity(Activity activity) {
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the main screen
        // cannot return to the onboarding.
        activity.startActivity(new Intent(activity, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /**
     * Writes the chosen name and daily goal into the stored user and saves it. Primary then opens
     * the main screen; Fallback opens it too when the user could not be loaded or saved. Both hand
     * over to the UI thread.
     */
    public static final class LoginCallback implements Consumer<UserData> {
        /**
         * The activity's fields are read when accept runs, so the values current at that moment
         * are saved.
         */
        public final NewLoginActivity activity;

        LoginCallback(NewLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void accept(UserData user) {
            // This runs on the IO scheduler thread and changes the loaded UserData before it is
            // saved.
            user.getProfile().setName(activity.username);
            user.getAchievements().setDaily_goal_target(activity.dailyGoalTarget);
            new UserRepository(activity).saveUser(user);
        }

        public static final class Primary implements Consumer<UserData> {
            public final LoginCallback callback;

            Primary(LoginCallback callback) {
                this.callback = callback;
            }

            @Override
            public void accept(UserData user) {
                // The loaded user is not used here; only the switch to the UI thread matters.
                callback.activity.runOnUiThread(new GoMainAction(this));
            }
        }

        public static final class Fallback implements Consumer<Throwable> {
            public final LoginCallback callback;

            Fallback(LoginCallback callback) {
                this.callback = callback;
            }

            @Override
            public void accept(Throwable throwable) {
                // The throwable is neither logged nor inspected; only GoMainFallbackAction is
                // posted to the UI thread.
                callback.activity.runOnUiThread(new GoMainFallbackAction(this));
            }
        }
    }
}
