package com.welnenix.ghareeb.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.utils.DailyWorker;

import java.util.concurrent.TimeUnit;

import l.b.c.h;

import m.a.f;
import m.a.s.c;

/**
 * App initializer activity
 */
public final class SplashActivity extends h {

    public final m.a.q.a disposables;

    public SplashActivity() {
        this.disposables = new m.a.q.a();
    }

    public static final void navigateNext(SplashActivity activity) {
        boolean isNotLoggedIn = FirebaseAuth.getInstance().f == null;
        // The login screen opens only when f is null and skip_login in user_setting is unset (it
        // defaults to false). Otherwise MainActivity opens. Either way finish() takes the splash
        // off the back stack.
        if (isNotLoggedIn && !activity.getSharedPreferences("user_setting", 0).getBoolean("skip_login", false)) {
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
        DailyWorker.Companion.start(this);

        // Both the value callback and the error callback call navigateNext. So the app leaves the
        // splash after the 2000 ms chain whether it succeeds or fails.
        disposables.c(f.h(2000L, TimeUnit.MILLISECONDS).g(m.a.v.a.c).c(m.a.p.a.a.a()).e(
                new c() {
                    @Override
                    public final void d(Object obj) {
                        SplashActivity.navigateNext(SplashActivity.this);
                    }
                },
                new c() {
                    @Override
                    public final void d(Object obj) {
                        SplashActivity.navigateNext(SplashActivity.this);
                    }
                }, m.a.t.b.a.b, m.a.t.b.a.c));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription added in onCreate goes through d() here, after super.onDestroy().
        disposables.d();
    }
}
