/*
 * Completes an email sign-in started from LoginActivity. On success it hands control to
 * LoginActivity.Companion.checkUserAndProceed. On failure it logs the exception and shows it
 * through the activity's auth error display. Both outcomes end by dismissing the activity's
 * progress indicator.
 */
package app.login;

import android.util.Log;

import com.welnenix.ghareeb.ui.login.LoginActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;

import kotlin.jvm.internal.Intrinsics;

/**
 * Accepts tasks with an Object result, since only success and the exception are read, never the
 * result value.
 */
public final class SignInListener<TResult> implements OnCompleteListener<Object> {
    public final LoginActivity activity;

    @Override
    public final void onComplete(Task<Object> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        }


        if (task.isSuccessful()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(activity.logTag, "signInWithEmail:success");
            FirebaseUser user = activity.auth.getCurrentUser();
            LoginActivity.Companion.checkUserAndProceed(activity);
        } else {
            // If sign in fails, display a message to the user.
            Log.w(activity.logTag, "signInWithEmail:failure", task.getException());
            Exception exception = task.getException();
            if (exception != null) {
                Intrinsics.checkExpressionValueIsNotNull(exception, "task.exception!!");
                activity.showAuthError(exception);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        // Hide progressbar
        activity.dismissProgress();
    }

    public SignInListener(LoginActivity activity) {
        this.activity = activity;
    }
}
