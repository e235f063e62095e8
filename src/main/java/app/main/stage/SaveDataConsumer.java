package app.main.stage;

import app.leaderboard.model.UserData;

import io.reactivex.functions.Consumer;

public final class SaveDataConsumer<T> implements Consumer {
    public final QuestionsViewModel viewModel;

    public SaveDataConsumer(QuestionsViewModel quizViewModel) {
        this.viewModel = quizViewModel;
    }

    // Stores and publishes the loaded user, then resets the daily goal and starts the heart timer.
    @Override
    public void accept(Object o) {
        UserData userData = (UserData) o;
        QuestionsViewModel quizViewModel = this.viewModel;
        // The user is stored before it is published and before the reset runs, because both read
        // it back from the view model.
        quizViewModel.user = userData;
        this.viewModel.userLiveData.setValue(this.viewModel.user);
        this.viewModel.resetDailyGoal(this.viewModel.user).subscribe(new FlushAction(this));
    }
}
