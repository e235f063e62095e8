package com.welnenix.ghareeb.ui.first_stage_help;

import l.a.b;

/** Swallows back presses while the streak help screen is shown. */
public final class StreakHelpBackCallback extends b {
    public StreakHelpBackCallback(boolean z) {
        super(z);
    }

    /**
     * a() is empty, so running this callback changes nothing.
     */
    @Override
    public void a() {/* do nothing */}
}
