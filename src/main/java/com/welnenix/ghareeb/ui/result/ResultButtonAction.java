/*
 * Handles clicks on the result screen's two buttons: action 0 leaves the screen through
 * ResultFragment.navigateBack, and action 1 opens the questions screen again. In mistakes mode,
 * action 1 also passes the mistakes_stage flag.
 */
package com.welnenix.ghareeb.ui.result;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;

import com.welnenix.ghareeb.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResultButtonAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final int actionId;
    public final Object fragment;

    public ResultButtonAction(int actionId, Object fragment) {
        super(1);
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(View view) {
        Unit unit = Unit.INSTANCE;
        int action = this.actionId;
        if (action != 0) {
            if (action == 1) {
                // Both branches cast fragment to ResultFragment, so the object passed in must be
                // one.
                NavController controller = androidx.navigation.fragment.NavHostFragment.findNavController((ResultFragment) this.fragment);
                Bundle bundle = new Bundle();
                // Outside mistakes mode the bundle stays empty, so the questions screen gets no
                // mistakes_stage key at all rather than false.
                if (((ResultFragment) this.fragment).isMistakesMode) {
                    bundle.putBoolean("mistakes_stage", true);
                }
                controller.navigate(R.id.action_resultFragment_to_questionsFragment, bundle);
                return unit;
            }
            // Only actions 0 (back) and 1 (repeat) exist
            throw null;
        }
        ResultFragment.navigateBack((ResultFragment) this.fragment);
        return unit;
    }
}
