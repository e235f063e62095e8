package app.main.stage;

import app.quiz.core.data.progress.SoraProgress;
import app.leaderboard.model.UserData;
import app.quiz.core.data.user.UserSora;

import com.welnenix.ghareeb.ui.main.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SoraUnlockHandler extends Lambda implements Function1<Integer, Unit> {
    public final MainFragment fragment;

    public SoraUnlockHandler(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * Unlocks the sora at the given position. It marks it opened, subtracts its keysToOpen from
     * the user's keys, stores an empty UserSora under the sora number and saves it, then refreshes
     * the soras. Keys are subtracted without a balance check, so callers must offer this only when
     * keys suffice.
     */
    @Override
    public Unit invoke(Integer value) {
        int position = value.intValue();
        MainViewModel viewModel = MainFragment.mainViewModelOf(this.fragment);
        SoraProgress sora = viewModel.soras.get(position);
        sora.setOpened(true);
        UserData user = viewModel.user;
        user.setKeys(user.getKeys() - sora.getKeysToOpen());
        viewModel.user.putUserSora(sora.getSora().number, new UserSora());
        int number = sora.getSora().number;
        viewModel.repository.saveUserSora(viewModel.user, number);
        viewModel.updateSoras();
        viewModel.user.setSora_last_pos(viewModel.selectedSoraIndex);
        viewModel.user.setSora_last_pos(viewModel.selectedSoraIndex);
        viewModel.repository.saveUserLastOpenedSora(viewModel.user);
        return Unit.INSTANCE;
    }
}
