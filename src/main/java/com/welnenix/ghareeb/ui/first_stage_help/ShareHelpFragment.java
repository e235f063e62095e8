/*
 * Shows the share screen from fragment_share_help, with a close button and three share buttons.
 * onViewCreated wraps each button's ShareHelpClickAction in a ButtonSoundClickListener with
 * button_sound. A share click calls shareToPackage with one of the three package fields: it checks
 * that the package is installed, then sends a plain-text ACTION_SEND intent aimed at that package.
 * The check_app_available toast appears when either step fails. Views come from findCachedView,
 * whose cache onDestroyView clears. onCreate registers a back callback with an empty handler, so
 * back presses are swallowed while the fragment is started.
 */
package com.welnenix.ghareeb.ui.first_stage_help;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.util.ButtonSoundHelper.ButtonSoundClickListener;

import com.welnenix.ghareeb.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ShareHelpFragment extends Fragment {

    /**
     * ShareHelpClickAction codes 1 to 3 read these three package names and pass them to
     * shareToPackage. There each one serves as both the installed-check target and the intent's
     * package.
     */
    public final String twitterPackage = "com.twitter.android";

    /**
     * shareToPackage also compares against this value to choose shareAppLink instead of
     * shareAppText as the shared text.
     */
    public final String facebookPackage = "com.facebook.katana";

    public final String whatsappPackage = "com.whatsapp";

    public final androidx.activity.OnBackPressedCallback backCallback = new ShareHelpBackCallback(true);

    /**
     * Maps layout ids to views. findCachedView fills it, and onDestroyView empties it.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            // With the fragment as lifecycle owner, the dispatcher removes backCallback when the
            // fragment is destroyed.
            activity.getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_share_help, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // checkNotNullParameter throws on a null inflater, so the throw null below it is not
        // reached.
        throw null;
    }

    /**
     * Returns the view with this id under getView() and caches it. Returns null with nothing cached while
     * getView() is null. A null from findViewById is stored but still triggers a fresh lookup next time.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            // Clearing keeps a recreated view hierarchy from getting views cached from the
            // destroyed one.
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            // Each button gets its own ShareHelpClickAction. The code number chooses the action
            // and must match a case in ShareHelpClickAction.invoke: 0 close, 1 Twitter, 2 Facebook, 3
            // WhatsApp.
            TextView closeButton = (TextView) findCachedView(R.id.closeButton);
            // Each of these checks throws if findCachedView returned null, so all four ids must
            // exist in the layout. A widget of the wrong type fails at the cast before the check.
            Intrinsics.checkExpressionValueIsNotNull(closeButton, "closeButton");
            ShareHelpClickAction closeAction = new ShareHelpClickAction(0, this);
            closeButton.setOnClickListener(new ButtonSoundClickListener(closeButton, closeAction, R.raw.button_sound));
            LinearLayout twitterButton = (LinearLayout) findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(twitterButton, "twitterButton");
            ShareHelpClickAction twitterAction = new ShareHelpClickAction(1, this);
            twitterButton.setOnClickListener(new ButtonSoundClickListener(twitterButton, twitterAction, R.raw.button_sound));
            LinearLayout facebookButton = (LinearLayout) findCachedView(R.id.facebookButton);
            Intrinsics.checkExpressionValueIsNotNull(facebookButton, "facebookButton");
            ShareHelpClickAction facebookAction = new ShareHelpClickAction(2, this);
            facebookButton.setOnClickListener(new ButtonSoundClickListener(facebookButton, facebookAction, R.raw.button_sound));
            LinearLayout whatsappButton = (LinearLayout) findCachedView(R.id.whatsappButton);
            Intrinsics.checkExpressionValueIsNotNull(whatsappButton, "whatsappButton");
            ShareHelpClickAction whatsappAction = new ShareHelpClickAction(3, this);
            whatsappButton.setOnClickListener(new ButtonSoundClickListener(whatsappButton, whatsappAction, R.raw.button_sound));
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    public static final void shareToPackage(ShareHelpFragment fragment, String packageName) {
        // Every context used here comes from the twitterButton view, whatever packageName is. That
        // covers the package check, the intent and both toasts. So that view must be present even
        // when sharing to another package.
        LinearLayout twitterButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
        Intrinsics.checkExpressionValueIsNotNull(twitterButton, "twitterButton");
        Context context = twitterButton.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "twitterButton.context");
        // A null packageName throws through checkNotNullParameter before any package lookup.
        if (packageName == null) {
            Intrinsics.checkNotNullParameter(packageName, "packageName");
            throw null;
        }
        // The target app counts as available when the package manager knows it.
        boolean installed = false;
        try {
            // For an unknown package, getPackageInfo throws NameNotFoundException, which leaves
            // installed false. Flags 0 asks for no extra package details.
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (!installed) {
            LinearLayout toastContextButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(toastContextButton, "twitterButton");
            Context toastContext = toastContextButton.getContext();
            LinearLayout toastTextButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(toastTextButton, "twitterButton");
            // This toast is shown for a package that is not installed. The same long toast is
            // reused below when starting the intent fails.
            Toast.makeText(toastContext, toastTextButton.getContext().getString(R.string.check_app_available), Toast.LENGTH_LONG).show();
        } else {
            // Only a package matched by Intrinsics.areEqual against facebookPackage takes shareAppLink; every
            // other package takes shareAppText.
            String shareText = Intrinsics.areEqual(packageName, fragment.facebookPackage) ? fragment.getString(R.string.shareAppLink) : fragment.getString(R.string.shareAppText);
            Intrinsics.checkExpressionValueIsNotNull(shareText, "if (packageName == faceb\u2026areAppLink)}\"*/\n        }");
            LinearLayout shareButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(shareButton, "twitterButton");
            Context shareContext = shareButton.getContext();
            Intrinsics.checkExpressionValueIsNotNull(shareContext, "twitterButton.context");
            boolean started = false;
            try {
                // setPackage limits this ACTION_SEND intent to the chosen app. The intent has type
                // text/plain, an empty subject, and the chosen text as its extra text.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setPackage(packageName);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                shareContext.startActivity(intent);
                started = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // started is set only after startActivity returns, so it marks a launch that did not
            // throw.
            if (!started) {
                LinearLayout failureContextButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
                Intrinsics.checkExpressionValueIsNotNull(failureContextButton, "twitterButton");
                Context failureContext = failureContextButton.getContext();
                LinearLayout failureTextButton = (LinearLayout) fragment.findCachedView(R.id.twitterButton);
                Intrinsics.checkExpressionValueIsNotNull(failureTextButton, "twitterButton");
                Toast.makeText(failureContext, failureTextButton.getContext().getString(R.string.check_app_available), Toast.LENGTH_LONG).show();
            }
        }
    }
}
