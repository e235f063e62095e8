/*
 * Boots the app under Robolectric as a device launch would and prints each screen it reaches
 * instead of asserting anything. It starts the launcher activity, runs real time and the main
 * looper together so the app's timers fire, and follows each activity the app starts next, up to
 * five screens. For every screen, print lists the tree of visible fragments and the texts of the
 * visible TextViews in its window.
 */
package com.welnenix.ghareeb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.startup.InitializationProvider;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command (README): Robolectric creates MyApp from the manifest, the launcher activity is
 * started as Android does, the main looper runs, and each screen that comes up is printed. Not a
 * test of the suite: run it with {@code mvn -B test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        System.out.println("Application: " + app.getClass().getName());
        // Android creates the manifest's providers at start; WorkManager starts through this one.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Stops when no next activity was started within the wait, or after five screens, so a
        // loop between screens cannot run forever.
        for (int screen = 0; intent != null && screen < 5; screen++) {
            // The class is loaded from the intent's component name; a class that is not an
            // Activity makes asSubclass throw ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The app's timers run on real time: let it run for up to 5 s, or until it opens the next screen.
            intent = null;
            // 50 rounds of 100 ms sleep plus 100 ms of looper time make the 5 s limit;
            // getNextStartedActivity removes the intent it returns, so each start is seen once.
            for (int i = 0; i < 50 && intent == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Printed after the wait, so the output shows what the activity drew during those
            // seconds.
            print(activity);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager(), "   ");
        }
        StringBuilder texts = new StringBuilder();
        // Texts are read from the decor view, so views outside the fragments are included.
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("   texts:" + texts);
    }

    private static void printFragments(FragmentManager manager, String indent) {
        for (Fragment fragment : manager.getFragments()) {
            // Only visible fragments are printed and recursed into, each nesting level indented
            // three more spaces.
            if (fragment.isVisible()) {
                System.out.println(indent + "fragment: " + fragment.getClass().getName());
                printFragments(fragment.getChildFragmentManager(), indent + "   ");
            }
        }
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped with its whole subtree, since its children cannot
        // show either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so the line lists only shown words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}
