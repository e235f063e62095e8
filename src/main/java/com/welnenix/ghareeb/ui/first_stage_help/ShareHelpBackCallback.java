package com.welnenix.ghareeb.ui.first_stage_help;

import l.a.b;

/** Swallows back presses while the share screen is shown. */
public final class ShareHelpBackCallback extends b {
    public ShareHelpBackCallback(boolean z) {
        super(z);
    }

    @Override
    public void a() {
    }
}
