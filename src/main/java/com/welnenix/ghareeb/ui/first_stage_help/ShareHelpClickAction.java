package com.welnenix.ghareeb.ui.first_stage_help;

import android.view.View;

import com.welnenix.ghareeb.R;

import o.g;
import o.k.a.b;
import o.k.b.e;
import o.k.b.f;

/** Click action of the share screen: 0 closes it, 1 to 3 share to Twitter, Facebook and WhatsApp. */
public final class ShareHelpClickAction extends f implements b<View, g> {
    public final int action;
    public final Object owner;

    /**
     * i must be 0 to 3 and obj must be a ShareHelpFragment; c casts owner without checking.
     */
    public ShareHelpClickAction(int i, Object obj) {
        super(1);
        this.action = i;
        this.owner = obj;
    }

    @Override
    public final g c(View view) {
        // The action code is fixed at construction, so each instance always takes the same branch.
        int i = this.action;
        if (i == 0) {
            if (view != null) {
                l.h.b.g.v((ShareHelpFragment) this.owner).d(R.id.action_shareHelpFragment_to_mainFragment, null);
                return g.a;
            }
            e.f("it");
            throw null;
        } else if (i == 1) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).twitterPackage);
                return g.a;
            }
            e.f("it");
            throw null;
        } else if (i == 2) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).facebookPackage);
                return g.a;
            }
            e.f("it");
            throw null;
        } else if (i == 3) {
            if (view != null) {
                ShareHelpFragment.shareToPackage((ShareHelpFragment) this.owner, ((ShareHelpFragment) this.owner).whatsappPackage);
                return g.a;
            }
            e.f("it");
            throw null;
        } else {
            // Any other action code ends here with a NullPointerException.
            throw null;
        }
    }
}
