/*
 * Gives every Robolectric test the same starting state and the waiting helpers the app's
 * asynchronous code needs. reset must run first in each test: it clears the AndroidViewModel
 * factory singleton, the sign-in and the database root, and installs a WorkManager that runs on
 * one background thread. idle and waitUntil drive the main looper, and nextStartedActivity builds
 * on waitUntil.
 */
package com.welnenix.ghareeb;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** Shared set-up for the Robolectric tests: a clean sign-in, database and WorkManager per test. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Signs out, empties the database stand-in and starts a WorkManager of this test's own. */
    public static Context reset() {
        Context context = ApplicationProvider.getApplicationContext();
        // lifecycle 2.3 keeps the first test's Application in its AndroidViewModel factory.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        FirebaseAuth.getInstance().signOut();
        // Setting the root to null removes every stored path, so no user or score carries over
        // between tests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        // One thread serves as both WorkManager executors, so queued work runs one item at a time,
        // in the order it was submitted.
        Executor background = Executors.newSingleThreadExecutor();
        Configuration configuration = new Configuration.Builder()
                .setDefaultProcessName(context.getPackageName())
                .setExecutor(background)
                .setTaskExecutor(background)
                .build();
        // setDelegate makes WorkManager.getInstance return this instance rather than one built
        // from the app's default set-up.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, configuration, new WorkManagerTaskExecutor(background)));
        // Runs the tasks that the sign-out and the reset posted to the main looper before the test
        // begins.
        idle();
        return context;
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's Rx chains run on real time: waits up to {@code seconds} for the condition. */
    public static boolean waitUntil(double seconds, BooleanSupplier condition) {
        // For example, 2.5 seconds gives a deadline 2,500,000,000 ns ahead; nanoTime does not jump
        // with the wall clock.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (System.nanoTime() < end) {
            // Each round advances the looper by 50 ms of scheduled time and then sleeps 20 ms of
            // real time, so both delayed main-thread tasks and background threads move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends as a failure.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the deadline, so a condition met during the final sleep still
        // counts.
        return condition.getAsBoolean();
    }

    /** Waits for the next activity the app starts. */
    public static Intent nextStartedActivity(double seconds) {
        // A one-element array lets the lambda keep the intent it polled; the result is null if
        // none arrives in time.
        Intent[] next = new Intent[1];
        waitUntil(seconds, () -> (next[0] = shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity()) != null);
        return next[0];
    }
}
