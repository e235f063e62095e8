package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity.LoginCallback.Primary;

public final class GoMainAction implements Runnable {
    public final Primary holder;

    @Override
    public final void run() {
        // This reaches the NewLoginActivity through the holder's callback and passes it
        // to startMainActivity.
        NewLoginActivity.startMainActivity(holder.callback.activity);
    }

    public GoMainAction(Primary holder) {
        this.holder = holder;
    }
}
