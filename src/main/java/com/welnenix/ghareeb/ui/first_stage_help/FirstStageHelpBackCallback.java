package com.welnenix.ghareeb.ui.first_stage_help;

import androidx.activity.OnBackPressedCallback;

/** Swallows back presses while the help screen is shown. */
public final class FirstStageHelpBackCallback extends OnBackPressedCallback {
    public FirstStageHelpBackCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * Empty body, so invoking this callback has no effect at all.
     */
    @Override
    public void handleOnBackPressed() {
    }
}
