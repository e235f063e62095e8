package com.welnenix.ghareeb.ui.first_stage_help;

import androidx.activity.OnBackPressedCallback;

/** Swallows back presses while the share screen is shown. */
public final class ShareHelpBackCallback extends OnBackPressedCallback {
    public ShareHelpBackCallback(boolean enabled) {
        super(enabled);
    }

    @Override
    public void handleOnBackPressed() {
    }
}
