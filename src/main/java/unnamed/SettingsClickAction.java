/*
 * Handles clicks on a settings screen: it takes the clicked View, returns Unit, and uses the id to
 * choose one of three actions on a SettingFragment target. Id 0 builds and shows a non-cancelable
 * dialog holding a PasswordChangeView. That view's cancel button gets DismissDialogOnClick, and
 * its change button gets PasswordUpdateHandler with the fragment and the dialog. Id 1 signs out of
 * Firebase and restarts MainActivity, and id 2 opens NewLoginActivity. In every branch a null view
 * throws.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainActivity;
import com.welnenix.ghareeb.ui.newlogin.NewLoginActivity;
import com.welnenix.ghareeb.ui.setting.SettingFragment;

import app.login.DismissDialogOnClick;
import app.settings.dialog.PasswordChangeView;
import app.settings.dialog.PasswordUpdateHandler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SettingsClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int id;
    public final Object target;

    public SettingsClickAction(int id, Object target) {
        super(1);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Unit invoke(View view) {
        // Shared return value for every branch that finishes normally.
        Unit unit = Unit.INSTANCE;
        int action = this.id;
        if (action == 0) {
            if (view != null) {
                SettingFragment settingFragment = (SettingFragment) this.target;
                LinearLayout changePassLayout = (LinearLayout) settingFragment.findCachedView(R.id.changePassLayout);
                Intrinsics.checkExpressionValueIsNotNull(changePassLayout, "changePassLayout");
                // The dialog is built on the context of the changePassLayout view rather than on
                // the fragment itself.
                Context dialogContext = changePassLayout.getContext();
                Dialog dialog = new Dialog(dialogContext);
                // Back presses and outside touches don't close the dialog; the cancel handler
                // attached below dismisses it.
                dialog.setCancelable(false);
                // No title; it must be requested before setContentView below.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background means only the PasswordChangeView's own
                    // drawing is visible.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                LinearLayout passViewLayout = (LinearLayout) settingFragment.findCachedView(R.id.changePassLayout);
                Intrinsics.checkExpressionValueIsNotNull(passViewLayout, "changePassLayout");
                Context passViewContext = passViewLayout.getContext();
                PasswordChangeView passwordChangeView = new PasswordChangeView(passViewContext);
                // DismissDialogOnClick receives the dialog it closes; PasswordUpdateHandler
                // receives both the fragment and the dialog.
                passwordChangeView.setOnCancelButtonClicked(new DismissDialogOnClick(dialog));
                passwordChangeView.setOnChangeButtonClicked(new PasswordUpdateHandler(settingFragment, dialog));
                dialog.setContentView(passwordChangeView);
                dialog.show();
                // Sized after show() so the size applies to the displayed window: 80% of screen
                // width, e.g. 1080 px gives 864 px, and WRAP_CONTENT for height.
                Window shownWindow = dialog.getWindow();
                if (shownWindow != null) {
                    Resources resources = settingFragment.getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                    double widthPixels = resources.getDisplayMetrics().widthPixels;
                    shownWindow.setLayout((int) (widthPixels * 0.8d), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                return unit;
            }
            // Reached only with a null view: checkNotNullParameter throws for the null "it"
            // parameter, so the throw null after it is not reached.
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (action == 1) {
            if (view != null) {
                // Sign-out happens first, then the activity is finished and MainActivity is
                // started from it; if the fragment has no activity, only the sign-out happens.
                FirebaseAuth.getInstance().signOut();
                Activity activity = ((SettingFragment) this.target).getActivity();
                if (activity != null) {
                    activity.finish();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                return unit;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (action == 2) {
            // Starts NewLoginActivity from the fragment without signing out or finishing the
            // current activity.
            if (view != null) {
                ((SettingFragment) this.target).startActivity(new Intent(((SettingFragment) this.target).getActivity(), NewLoginActivity.class));
                return unit;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // Ids other than 0, 1 and 2 throw a NullPointerException.
            throw null;
        }
    }
}
