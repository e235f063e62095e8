/*
 * Walks the onboarding pager of NewLoginActivity and its Google sign-in. Page changes are checked
 * only through swipe(), which drags the pager and returns where it settled, so a page that refuses
 * to move shows that its gate is still closed. The first test goes through skip, name and daily
 * goal until MainActivity starts with both saved. The Google tests hand a built account back as
 * the activity result and check whether the activity stays on the name page or uploads the local
 * user and opens main.
 */
package com.welnenix.ghareeb.ui.newlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cuberto.liquid_swipe.LiquidPager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;
import com.welnenix.ghareeb.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashSet;

import app.leaderboard.model.UserData;
import app.leaderboard.model.UserRepository;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.reset();
    }

    @Test
    public void skipNameAndGoalTwoOpenTheMainScreenWithThemSaved() {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        LiquidPager pager = activity.findViewById(R.id.pager);

        // On the first page swiping is refused until the skip button is pressed.
        assertEquals(0, swipe(pager));
        activity.findViewById(R.id.skip_button).performClick();
        // Skip is stored as skip_login = true in the user_setting preferences, read with false as
        // default so a missing key fails the check.
        assertTrue(context.getSharedPreferences("user_setting", 0).getBoolean("skip_login", false));
        assertEquals(1, swipe(pager));

        EditText name = activity.findViewById(R.id.name_edittext);
        name.setText("   ");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("a blank name keeps swipe off", 1, swipe(pager));
        name.setText("Ali");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, swipe(pager));

        activity.findViewById(R.id.level2).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check_level2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.check_level1).getVisibility());
        // Back returns to page 1, and the done action on the still-filled name must be sent again
        // before a swipe reaches page 2.
        activity.findViewById(R.id.back_button).performClick();
        assertEquals(1, pager.getCurrentItem());
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(2, swipe(pager));
        // Swiping past the goal page to 3 ends onboarding: MainActivity is started and this
        // activity finishes.
        assertEquals(3, swipe(pager));

        Intent next = TestSupport.nextStartedActivity(10);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserData saved = savedUser();
        assertEquals("Ali", saved.getProfile().getName());
        // The level2 choice is saved as a daily goal target of 2.
        assertEquals(2, saved.getAchievements().getDaily_goal_target());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignInOfANewUserSignsInAndUnlocksTheNextPage() {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();

        signInWithGoogle(activity, "google-uid-1");

        // The idToken given to the built account comes back as the Firebase user's uid.
        assertEquals("google-uid-1", FirebaseAuth.getInstance().getCurrentUser().getUid());
        LiquidPager pager = activity.findViewById(R.id.pager);
        // With no saved name the user stays on login, and the name page unlocks instead of main
        // being opened.
        assertTrue(TestSupport.waitUntil(10, () -> swipe(pager) == 1));
        assertFalse(activity.getProgressDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void googleSignInOfAUserWithANameUploadsTheLocalUserAndOpensMain() {
        // A local user with a name sends sign-in down the other branch, which uploads this user
        // and opens main.
        UserData local = new UserData();
        local.getProfile().setName("Sara");
        local.setHearts(7);
        new UserRepository(context).saveUser(local);
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();

        signInWithGoogle(activity, "google-uid-2");

        Intent next = TestSupport.nextStartedActivity(10);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserData remote = savedUser();
        assertEquals("Sara", remote.getProfile().getName());
        assertEquals(7, remote.getHearts());
    }

    /** The user as UserRepository reads it back (the database stand-in answers on the main thread). */
    private UserData savedUser() {
        UserData[] user = new UserData[1];
        new UserRepository(context).getUser().subscribe(found -> user[0] = found);
        // Polls for the read, but its result is not asserted here, so a read that never answers
        // returns null.
        TestSupport.waitUntil(10, () -> user[0] != null);
        return user[0];
    }

    /** Taps the Google button and hands back the account Google sign-in would return. */
    private static void signInWithGoogle(NewLoginActivity activity, String idToken) {
        View button = activity.findViewById(R.id.gmail_button);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) make a tap through the button's own touch
        // handling.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(activity.getSignInRequestCode(), request.requestCode);
        // The for-result launch also shows as the next started activity, and it must carry the
        // same intent.
        assertEquals(request.intent, shadowOf(activity).getNextStartedActivity());
        // The sign-in intent must resolve to an activity in the test's package manager.
        assertNotNull(activity.getPackageManager().resolveActivity(request.intent, 0));
        assertTrue(activity.getProgressDialog().isShowing());

        GoogleSignInAccount account = GoogleSignInAccount.zaa("1", idToken, "a@example.com", "A", null, null,
                null, 0L, "a", new HashSet<>());
        // The account comes back under the googleSignInAccount extra with RESULT_OK, as a finished
        // Google sign-in would return it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));
        // Returns once the progress dialog hides, the sign that the result was handled.
        TestSupport.waitUntil(10, () -> !activity.getProgressDialog().isShowing());
    }

    /** Drags the pager most of its width towards the next page and returns the page it ends on. */
    private static int swipe(LiquidPager pager) {
        float width = pager.getWidth();
        float y = pager.getHeight() * 0.95f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, width * 0.9f, y, 0));
        // Ten moves of 8% each take x from 90% of the width to 10%, 20 ms apart, at 95% of the
        // height, so the drag runs right to left over 220 ms.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE,
                    width * (0.9f - 0.08f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, width * 0.1f, y, 0));
        // Waits through TestSupport.idle() so the page has settled before it is read.
        TestSupport.idle();
        return pager.getCurrentItem();
    }
}
