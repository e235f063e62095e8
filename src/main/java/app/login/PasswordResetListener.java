/*
 * Handles the result of a password reset email request for LoginActivity. On success it logs,
 * closes the activity's dialog if one is set and shows a long toast. On failure it passes the
 * task's exception to the activity's auth error display.
 */
package app.login;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.login.LoginActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class PasswordResetListener implements OnCompleteListener<Void> {
    public final LoginActivity activity;

    @Override
    public final void onComplete(Task<Void> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(task, "task");
            throw null;
        }

        if (task.isSuccessful()) {
            Log.d(activity.logTag, "Email sent.");
            Dialog dialog = activity.dialog;
            // The activity's dialog field may be null, so it is dismissed only when present.
            if (null != dialog) {
                dialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sent), Toast.LENGTH_LONG).show();
        } else {
            // If sending fails, display a message to the user.
            Exception exception = task.getException();
            // A failed Task carries its exception; the null branch throws through throwNpe.
            if (exception != null) {
                Intrinsics.checkExpressionValueIsNotNull(exception, "task.exception!!");
                activity.showAuthError(exception);
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    public PasswordResetListener(LoginActivity activity) {
        this.activity = activity;
    }
}
