package app.main.stage;

import app.leaderboard.model.UserData;

import io.reactivex.functions.Consumer;

public final class SaveDataConsumer<T> implements Consumer {
    public final QuestionsViewModel viewModel;

    public SaveDataConsumer(QuestionsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    // Stores and publishes the loaded user, then resets the daily goal and starts the heart timer.
    @Override
    public void accept(Object loaded) {
        UserData userData = (UserData) loaded;
        // The user is stored before it is published and before the reset runs, because both read
        // it back from the view model.
        this.viewModel.user = userData;
        this.viewModel.userLiveData.setValue(this.viewModel.user);
        this.viewModel.resetDailyGoal(this.viewModel.user).subscribe(new StartHeartTimerAction(this));
    }
}
