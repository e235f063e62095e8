/*
 * Turns a numeric action code into what a share-screen button does when clicked, acting on the
 * ShareHelpFragment passed as owner. Code 0 navigates along
 * action_shareHelpFragment_to_mainFragment. Codes 1 to 3 hand the fragment's twitterPackage,
 * facebookPackage or whatsappPackage field to ShareHelpFragment.shareToPackage.
 */
package com.welnenix.ghareeb.ui.first_stage_help;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.welnenix.ghareeb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/** Click action of the share screen: 0 closes it, 1 to 3 share to Twitter, Facebook and WhatsApp. */
public final class ShareHelpClickAction extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * Fixed at construction, this code picks the branch that invoke runs.
     */
    public final int action;
    /**
     * Declared as Object but cast to ShareHelpFragment in every branch, so an owner of another
     * type throws ClassCastException at click time rather than at construction.
     */
    public final Object owner;

    /**
     * action must be 0 to 3 and owner must be a ShareHelpFragment; invoke casts owner without checking.
     */
    public ShareHelpClickAction(int action, Object owner) {
        super(1);
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final Unit invoke(View view) {
        int actionCode = this.action;
        // Every branch first requires a non-null view. checkNotNullParameter throws when the view
        // is null.
        if (actionCode == 0) {
            if (view != null) {
                NavHostFragment.findNavController((ShareHelpFragment) this.owner).navigate(R.id.action_shareHelpFragment_to_mainFragment, null);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (actionCode == 1) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).twitterPackage);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (actionCode == 2) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).facebookPackage);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else if (actionCode == 3) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).whatsappPackage);
                return Unit.INSTANCE;
            }
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        } else {
            // A code outside 0 to 3 reaches this line, and throw null throws NullPointerException.
            throw null;
        }
    }
}
