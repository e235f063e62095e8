/*
 * Runnable that opens the main activity using the activity reached through the Fallback holder's
 * callback, looked up each time run() executes.
 */
package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity.LoginCallback.Fallback;

public final class GoMainFallbackAction implements Runnable {
    public final Fallback holder;

    @Override
    public final void run() {
        NewLoginActivity.startMainActivity(holder.callback.activity);
    }

    public GoMainFallbackAction(Fallback holder) {
        this.holder = holder;
    }
}
