package com.welnenix.ghareeb.ui.first_stage_help;

import l.a.b;

/** Swallows back presses while the help screen is shown. */
public final class FirstStageHelpBackCallback extends b {
    public FirstStageHelpBackCallback(boolean z) {
        super(z);
    }

    /**
     * Empty body, so invoking this callback has no effect at all.
     */
    @Override
    public void a() {
    }
}
