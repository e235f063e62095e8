package app.login.actions;

import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity$LoginCallback$Primary;

public final class GoMainAction implements Runnable {
    public final NewLoginActivity$LoginCallback$Primary holder;

    @Override
    public final void run() {
        // This reaches the NewLoginActivity through the holder's enclosing instances and passes it
        // to startMainActivity.
        NewLoginActivity.startMainActivity(holder.this$1.this$0);
    }

    public GoMainAction(NewLoginActivity$LoginCallback$Primary holder) {
        this.holder = holder;
    }
}
