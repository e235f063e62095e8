package com.welnenix.ghareeb.ui;

import com.facebook.stetho.Stetho;
import com.google.firebase.auth.FirebaseAuth;

import d.g.a.b.h.c.a;
import d.g.c.o.p_2;
import d.g.c.q.i_2;

import l.r.f;

/**
 * Every sub-screen shares the state set up once here, before any activity starts.
 */
public final class MyApp extends f {
    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        a.c(ErrorConsumer.INSTANCE);
        i_2.a().c(true);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        p_2 user = auth.c();
        // Only a signed-in user triggers the write under "users", keyed by I(); with no user
        // nothing is written.
        if (user != null) {
            i_2 database = i_2.a();
            d.g.c.q.f users = database.b().e("users");
            users.e(user.I()).c(true);
        }
    }
}
