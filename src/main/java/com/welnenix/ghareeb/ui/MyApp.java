/*
 * Prepares the process when the application starts. It enables Stetho debugging, sets a do-nothing
 * RxJava error handler and turns on Firebase offline persistence. For a signed-in user, it also
 * keeps that user's data node synced locally.
 */
package com.welnenix.ghareeb.ui;

import com.facebook.stetho.Stetho;
import com.google.firebase.auth.FirebaseAuth;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import androidx.multidex.MultiDexApplication;

import io.reactivex.plugins.RxJavaPlugins;

public final class MyApp extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Stetho.initializeWithDefaults(this);
        RxJavaPlugins.setErrorHandler(ErrorConsumer.INSTANCE);
        // Firebase requires setPersistenceEnabled before any other use of the database instance,
        // so it must stay ahead of the getReference call below.
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();
        // Only a signed-in user triggers the write under "users", keyed by getUid(); with no user
        // nothing is written.
        if (user != null) {
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            DatabaseReference users = database.getReference().child("users");
            // keepSynced keeps the users/<uid> node mirrored in the local cache even when no
            // listener is attached.
            users.child(user.getUid()).keepSynced(true);
        }
    }
}
