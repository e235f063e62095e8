/*
 * Opens the questions screen in mistakes mode when the adapter's retry action is tapped, passing
 * mistakes_stage=true in the navigation arguments.
 */
package app.main.stage;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MistakesStageHandler extends Lambda<Unit> implements Function0<Unit> {
    public final StageListObserver parent;

    public MistakesStageHandler(StageListObserver parent) {
        super(0);
        this.parent = parent;
    }

    @Override
    public Unit invoke() {
        // A value of -1 marks that no regular stage is chosen, so StageListObserver falls back to
        // the last opened stage when it rebuilds the list.
        MainFragment.mainViewModelOf(this.parent.fragment).selectedStageIndex = -1;
        NavController controller = NavHostFragment.findNavController(this.parent.fragment);
        Bundle bundle = new Bundle();
        bundle.putBoolean("mistakes_stage", true);
        controller.navigate(R.id.action_mainFragment_to_questionsFragment, bundle);
        return Unit.INSTANCE;
    }
}
