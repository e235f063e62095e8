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

/**
 * Share screen: close goes to the main screen, and three buttons each send the share text to one
 * named app.
 */
public final class ShareHelpFragment extends Fragment {

    /**
     * Package names passed to getPackageInfo and setPackage; ShareHelpClickAction reads these
     * fields from its owner.
     */
    public final String twitterPackage = "com.twitter.android";

    public final String facebookPackage = "com.facebook.katana";

    public final String whatsappPackage = "com.whatsapp";

    public final androidx.activity.OnBackPressedCallback backCallback = new ShareHelpBackCallback(true);

    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ComponentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "this");
            activity.getOnBackPressedDispatcher().addCallback(this, backCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_share_help, viewGroup, false);
        }
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        throw null;
    }

    /**
     * Returns the view with this id under getView() and caches it. Returns null with nothing cached while
     * getView() is null. A null from findViewById is stored but still triggers a fresh lookup next time.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops views of the old root so later lookups search the new one.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (view != null) {
            // Each button gets its own ShareHelpClickAction. The code number chooses the action
            // and must match a case in ShareHelpClickAction.invoke: 0 close, 1 Twitter, 2 Facebook, 3
            // WhatsApp.
            TextView textView = (TextView) findCachedView(R.id.closeButton);
            Intrinsics.checkExpressionValueIsNotNull(textView, "closeButton");
            ShareHelpClickAction closeAction = new ShareHelpClickAction(0, this);
            textView.setOnClickListener(new ButtonSoundClickListener(textView, closeAction, R.raw.button_sound));
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout, "twitterButton");
            ShareHelpClickAction twitterAction = new ShareHelpClickAction(1, this);
            linearLayout.setOnClickListener(new ButtonSoundClickListener(linearLayout, twitterAction, R.raw.button_sound));
            LinearLayout linearLayout2 = (LinearLayout) findCachedView(R.id.facebookButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "facebookButton");
            ShareHelpClickAction facebookAction = new ShareHelpClickAction(2, this);
            linearLayout2.setOnClickListener(new ButtonSoundClickListener(linearLayout2, facebookAction, R.raw.button_sound));
            LinearLayout linearLayout3 = (LinearLayout) findCachedView(R.id.whatsappButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "whatsappButton");
            ShareHelpClickAction whatsappAction = new ShareHelpClickAction(3, this);
            linearLayout3.setOnClickListener(new ButtonSoundClickListener(linearLayout3, whatsappAction, R.raw.button_sound));
            return;
        }
        Intrinsics.checkNotNullParameter(view, "view");
        throw null;
    }

    /**
     * twitterButton only supplies a Context, for every target package. This therefore needs the
     * view created and that button present in the layout.
     */
    public static final void shareToPackage(ShareHelpFragment shareHelpFragment, String str) {
        LinearLayout linearLayout = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "twitterButton");
        Context context = linearLayout.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "twitterButton.context");
        if (str == null) {
            Intrinsics.checkNotNullParameter(str, "packageName");
            throw null;
        }
        // The target app counts as available when the package manager knows it.
        boolean installed = false;
        try {
            // Throws NameNotFoundException for a package the device does not know, leaving
            // installed false.
            context.getPackageManager().getPackageInfo(str, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (!installed) {
            LinearLayout linearLayout2 = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "twitterButton");
            Context context2 = linearLayout2.getContext();
            LinearLayout linearLayout3 = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "twitterButton");
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context2, linearLayout3.getContext().getString(R.string.check_app_available), 1).show();
        } else {
            // Only a package matched by Intrinsics.areEqual against facebookPackage takes shareAppLink; every
            // other package takes shareAppText.
            String shareText = Intrinsics.areEqual(str, shareHelpFragment.facebookPackage) ? shareHelpFragment.getString(R.string.shareAppLink) : shareHelpFragment.getString(R.string.shareAppText);
            Intrinsics.checkExpressionValueIsNotNull(shareText, "if (packageName == faceb\u2026areAppLink)}\"*/\n        }");
            LinearLayout linearLayout4 = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
            Intrinsics.checkExpressionValueIsNotNull(linearLayout4, "twitterButton");
            Context context3 = linearLayout4.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context3, "twitterButton.context");
            boolean started = false;
            try {
                // setPackage limits the SEND intent to the chosen app. If that app has no activity
                // for text/plain, startActivity throws, and the catch shows the same toast as for
                // a missing app.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setPackage(str);
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                context3.startActivity(intent);
                started = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (!started) {
                LinearLayout linearLayout5 = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout5, "twitterButton");
                Context context4 = linearLayout5.getContext();
                LinearLayout linearLayout6 = (LinearLayout) shareHelpFragment.findCachedView(R.id.twitterButton);
                Intrinsics.checkExpressionValueIsNotNull(linearLayout6, "twitterButton");
                Toast.makeText(context4, linearLayout6.getContext().getString(R.string.check_app_available), 1).show();
            }
        }
    }
}
