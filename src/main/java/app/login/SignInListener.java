package app.login;

import android.util.Log;

import com.welnenix.ghareeb.ui.login.LoginActivity;

import d.g.a.b.l.h;
import d.g.c.o.p_2;

/**
 * Handles the sign-in result: success goes on through checkUserAndProceed, failure shows the
 * error.
 */
public final class SignInListener<TResult> implements d.g.a.b.l.c<Object> {
    public final LoginActivity activity;

    @Override
    public final void a(h<Object> task) {
        if (task == null) {
            o.k.b.e.f("task");
            throw null;
        }


        if (task.o()) {
            // Sign in success, update UI with the signed-in user's information
            Log.d(activity.logTag, "signInWithEmail:success");
            p_2 user = activity.auth.f;
            LoginActivity.checkUserAndProceed(activity);
        } else {
            // If sign in fails, display a message to the user.
            Log.w(activity.logTag, "signInWithEmail:failure", task.j());
            LoginActivity activity = this.activity;
            Exception exception = task.j();
            // A failed task with no exception throws here instead of showing an error, and then
            // the progress is never dismissed.
            if (exception != null) {
                o.k.b.e.c(exception, "task.exception!!");
                activity.showAuthError(exception);
            } else {
                o.k.b.e.e();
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
