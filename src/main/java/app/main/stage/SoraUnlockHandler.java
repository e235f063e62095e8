package app.main.stage;

import app.progress2.SoraProgress;
import app.leaderboard.model.UserData;

import com.welnenix.ghareeb.ui.main.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SoraUnlockHandler extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainFragment fragment;

    public SoraUnlockHandler(MainFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    /**
     * Unlocks the sora at the given position. It marks it opened, subtracts its keysToOpen from
     * the user's keys and saves them, stores an empty UserSora under the sora number and saves it,
     * then refreshes the soras. Keys are subtracted without a balance check, so callers must offer
     * this only when keys suffice.
     */
    @Override
    public Unit invoke(Integer value) {
        int position = value.intValue();
        QuestionsViewModel viewModel = MainFragment.mainViewModelOf(this.fragment);
        SoraProgress sora = viewModel.soras.get(position);
        sora.setOpened(true);
        UserData user = viewModel.user;
        user.setKeys(user.getKeys() - sora.getKeysToOpen());
        viewModel.updateKeys();
        viewModel.user.putUserSora(sora.getSora().soraNum, new app.leaderboard.model.SoraProgress());
        int soraNum = sora.getSora().soraNum;
        viewModel.userRepository.saveUserSora(viewModel.user, soraNum);
        viewModel.loadSoras();
        viewModel.user.setSora_last_pos(viewModel.selectedSoraIndex);
        viewModel.user.setSora_last_pos(viewModel.selectedSoraIndex);
        viewModel.userRepository.saveUserLastOpenedSora(viewModel.user);
        return Unit.INSTANCE;
    }
}
