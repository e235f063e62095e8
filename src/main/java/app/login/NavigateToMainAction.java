package app.login;

import android.content.Intent;

import com.welnenix.ghareeb.ui.login.LoginActivity;
import com.welnenix.ghareeb.ui.main.MainActivity;

import io.reactivex.functions.Action;

public final class NavigateToMainAction implements Action {
    public final LoginActivity activity;

    @Override
    public final void run() {
        // startActivity MainActivity in a cleared task
        // setFlags replaces any flags already on the intent instead of adding to them.
        activity.startActivity((new Intent(activity, MainActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Finishing keeps the login screen from staying under the main screen.
        activity.finish();
    }

    public NavigateToMainAction(LoginActivity activity) {
        this.activity = activity;
    }
}
