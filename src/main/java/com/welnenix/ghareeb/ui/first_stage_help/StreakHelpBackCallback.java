package com.welnenix.ghareeb.ui.first_stage_help;

import androidx.activity.OnBackPressedCallback;

/** Swallows back presses while the streak help screen is shown. */
public final class StreakHelpBackCallback extends OnBackPressedCallback {
    public StreakHelpBackCallback(boolean enabled) {
        super(enabled);
    }

    /**
     * handleOnBackPressed() is empty, so running this callback changes nothing.
     */
    @Override
    public void handleOnBackPressed() {/* do nothing */}
}
