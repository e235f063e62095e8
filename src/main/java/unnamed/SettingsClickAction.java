package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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

/**
 * Click handler for the settings screen: id 0 opens the password change dialog, id 1 finishes the
 * host activity and starts MainActivity, id 2 opens NewLoginActivity.
 */
public final class SettingsClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int id;
    public final Object target;

    public SettingsClickAction(int i, Object obj) {
        super(1);
        this.id = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Unit invoke(View view) {
        Unit unit = Unit.INSTANCE;
        int i = this.id;
        if (i == 0) {
            View view2 = view;
            if (view2 != null) {
                SettingFragment settingFragment = (SettingFragment) this.target;
                int i2 = SettingFragment.DEFAULT_STATE;
                LinearLayout linearLayout = (LinearLayout) settingFragment.findCachedView(R.id.changePassLayout);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout, "changePassLayout");
                Context context = linearLayout.getContext();
                Dialog dialog = new Dialog(context);
                // Back presses and outside touches cannot cancel this dialog.
                dialog.setCancelable(false);
                // 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView below.
                dialog.requestWindowFeature(1);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent background lets the content view's own shape show.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                LinearLayout linearLayout2 = (LinearLayout) settingFragment.findCachedView(R.id.changePassLayout);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "changePassLayout");
                Context context2 = linearLayout2.getContext();
                PasswordChangeView passwordChangeView = new PasswordChangeView(context2);
                passwordChangeView.setOnCancelButtonClicked(new DismissDialogOnClick(dialog));
                passwordChangeView.setOnChangeButtonClicked(new PasswordUpdateHandler(settingFragment, dialog));
                dialog.setContentView(passwordChangeView);
                dialog.show();
                // Sized after show() so the size applies to the displayed window: 80% of screen
                // width, e.g. 1080 px gives 864 px; -2 is WRAP_CONTENT for height.
                Window window2 = dialog.getWindow();
                if (window2 != null) {
                    Resources resources = settingFragment.getResources();
                    Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                    double widthPixels = resources.getDisplayMetrics().widthPixels;
                    window2.setLayout((int) (widthPixels * 0.8d), -2);
                }
                return unit;
            }
            // A null view always ends in the throw below.
            Intrinsics.checkNotNullParameter(view2, "it");
            throw null;
        } else if (i == 1) {
            View view3 = view;
            if (view3 != null) {
                FirebaseAuth.getInstance().signOut();
                Activity activity = ((SettingFragment) this.target).getActivity();
                if (activity != null) {
                    // finish() only schedules the activity's end, so starting MainActivity from it
                    // afterwards still works; a null activity skips both.
                    activity.finish();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                return unit;
            }
            Intrinsics.checkNotNullParameter(view3, "it");
            throw null;
        } else if (i == 2) {
            View view4 = view;
            if (view4 != null) {
                ((SettingFragment) this.target).startActivity(new Intent(((SettingFragment) this.target).getActivity(), NewLoginActivity.class));
                return unit;
            }
            Intrinsics.checkNotNullParameter(view4, "it");
            throw null;
        } else {
            throw null;
        }
    }
}
