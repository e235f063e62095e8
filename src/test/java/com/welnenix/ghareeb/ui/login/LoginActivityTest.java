/*
 * Checks that a failed email sign-in shows a toast chosen by the Firebase error code. The listener
 * is fed tasks that have already failed, one after another, and each time the latest toast is
 * compared with the expected string resource.
 */
package com.welnenix.ghareeb.ui.login;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.login.SignInListener;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void failedEmailSignInShowsTheMessageOfItsErrorCode() {
        Context context = TestSupport.reset();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The listener is built around a live, set-up activity so it has somewhere to show its
        // toasts; no real sign-in runs.
        SignInListener<Object> listener = new SignInListener<>(activity);

        listener.onComplete(Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND", "no user")));
        assertEquals(context.getString(R.string.user_not_found), ShadowToast.getTextOfLatestToast());
        listener.onComplete(Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD", "bad")));
        assertEquals(context.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        // A code with no message of its own, such as a disabled user, falls back to the general
        // sigin_failed text.
        listener.onComplete(Tasks.forException(new FirebaseAuthInvalidUserException("ERROR_USER_DISABLED", "off")));
        assertEquals(context.getString(R.string.sigin_failed), ShadowToast.getTextOfLatestToast());
    }
}
