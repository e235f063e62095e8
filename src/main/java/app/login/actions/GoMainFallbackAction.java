package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity$LoginCallback$Fallback;

public final class GoMainFallbackAction implements Runnable {
    public final NewLoginActivity$LoginCallback$Fallback holder;

    @Override
    public final void run() {
        // This follows the same path as GoMainAction, but starts from the Fallback holder.
        NewLoginActivity.startMainActivity(holder.this$1.this$0);
    }

    public GoMainFallbackAction(NewLoginActivity$LoginCallback$Fallback holder) {
        this.holder = holder;
    }
}
