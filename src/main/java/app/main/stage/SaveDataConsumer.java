package app.main.stage;

import app.leaderboard.model.UserData;

public final class SaveDataConsumer<T> implements m.a.s.c {
    public final QuizViewModel viewModel;

    public SaveDataConsumer(QuizViewModel quizViewModel) {
        this.viewModel = quizViewModel;
    }

    // Stores and publishes the loaded user, then resets the daily goal and starts the heart timer.
    @Override
    public void d(Object o) {
        UserData userData = (UserData) o;
        QuizViewModel quizViewModel = this.viewModel;
        // The user is stored before it is published and before the reset runs, because both read
        // it back from the view model.
        quizViewModel.user = userData;
        this.viewModel.userLiveData.i(this.viewModel.user);
        this.viewModel.resetDailyGoal(this.viewModel.user).c(new FlushAction(this));
    }
}
