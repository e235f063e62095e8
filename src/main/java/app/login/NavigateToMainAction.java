package app.login;

import android.app.Activity;
import android.content.Intent;

import com.welnenix.ghareeb.ui.login.LoginActivity;
import com.welnenix.ghareeb.ui.main.MainActivity;

import io.reactivex.functions.Action;

public final class NavigateToMainAction implements Action {
    public final LoginActivity activity;

    @Override
    public final void run() {
        // startActivity MainActivity in a cleared task
        Activity activity1 = activity;
        // setFlags replaces any flags already on the intent instead of adding to them.
        activity1.startActivity((new Intent(activity1, MainActivity.class)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Finishing keeps the login screen from staying under the main screen.
        activity.finish();
    }

    public NavigateToMainAction(LoginActivity activity) {
        this.activity = activity;
    }
}
