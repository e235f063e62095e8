/*
 * Handles a click on a stage in the stage list. When the stage is open and the user is not
 * dragging the sora slider, it stores the stage index, navigates to the questions screen and saves
 * the user's last sora. It reaches the fragment and the view model through its parent
 * StageListObserver.
 */
package app.main.stage;

import androidx.navigation.fragment.NavHostFragment;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.main.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StageClickHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final StageListObserver parent;

    public StageClickHandler(StageListObserver parent) {
        // Lambda takes the arity, 1 here for the single Integer argument.
        super(1);
        this.parent = parent;
    }

    @Override
    public Unit invoke(Integer value) {
        int position = value.intValue();
        // Clicks are ignored while the user is scrolling the sora slider and for stages that are
        // not opened. The position indexes the view model's stages list.
        if (!MainFragment.soraLayoutManagerOf(this.parent.fragment).isUserScrolling && MainFragment.mainViewModelOf(this.parent.fragment).stages.get(position).isOpened()) {
            // The index is stored on the shared view model before navigating, so it is already in
            // place when the questions screen opens.
            MainFragment.mainViewModelOf(this.parent.fragment).selectedStageIndex = position;
            NavHostFragment.findNavController(this.parent.fragment).navigate(R.id.action_mainFragment_to_questionsFragment, null);
            QuestionsViewModel viewModel = MainFragment.mainViewModelOf(this.parent.fragment);
            // The last opened sora is saved on every stage entry, taken from selectedSoraIndex,
            // not from the stage position.
            viewModel.user.setSora_last_pos(viewModel.selectedSoraIndex);
            // The repository is given the whole user object, whose sora_last_pos was just updated.
            viewModel.userRepository.saveUserLastOpenedSora(viewModel.user);
        }
        // Function1 must return a value, so Unit.INSTANCE stands for no result.
        return Unit.INSTANCE;
    }
}
