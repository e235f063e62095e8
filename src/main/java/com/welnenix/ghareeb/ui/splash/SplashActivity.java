/*
 * Launch screen that schedules the daily background work, waits two seconds, then routes to either
 * the login flow or the main activity and closes itself. The wait is an Rx timer held in a
 * CompositeDisposable, and onDestroy disposes it, so leaving the splash before the timer fires
 * means the routing never runs.
 */
package com.welnenix.ghareeb.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.utils.DailyWorker;

import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * App initializer activity
 */
public final class SplashActivity extends AppCompatActivity {

    public final CompositeDisposable disposables;

    public SplashActivity() {
        this.disposables = new CompositeDisposable();
    }

    /**
     * Static and given the activity so both timer handlers can call it. Example: no signed-in user
     * but skip_login true opens MainActivity.
     */
    public static final void navigateNext(SplashActivity activity) {
        boolean isNotLoggedIn = FirebaseAuth.getInstance().getCurrentUser() == null;
        // The login screen opens only when getCurrentUser() is null and skip_login in user_setting is unset (it
        // defaults to false). Otherwise MainActivity opens. Either way finish() takes the splash
        // off the back stack.
        if (isNotLoggedIn && !activity.getSharedPreferences("user_setting", MODE_PRIVATE).getBoolean("skip_login", false)) {
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        // Called on every onCreate, including when a configuration change recreates the activity.
        DailyWorker.Companion.scheduleDailyWork(this);

        // The timer emits once after 2000 ms, and the handler moves to the main thread before
        // starting an activity.
        disposables.add(Observable.timer(2000L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<Long>() {
                    @Override
                    public final void accept(Long ticks) {
                        SplashActivity.navigateNext(SplashActivity.this);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable error) {
                        // An error routes the same way as a normal tick, so the splash does not
                        // stay on screen.
                        SplashActivity.navigateNext(SplashActivity.this);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription added in onCreate goes through dispose() here, after super.onDestroy().
        disposables.dispose();
    }
}
