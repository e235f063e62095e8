/*
 * Publishes the given user's streak to the view model's streakLiveData. Because it uses setValue,
 * it must run on the main thread.
 */
package app.main.stage;

import app.leaderboard.model.UserData;

import io.reactivex.functions.Action;

public final class StreakLiveDataAction implements Action {
    public final QuestionsViewModel viewModel;
    public final UserData user;


    @Override
    public final void run() {
        viewModel.streakLiveData.setValue(user.getStreak());
    }

    public StreakLiveDataAction(QuestionsViewModel viewModel, UserData user) {
        this.viewModel = viewModel;
        this.user = user;
    }
}
