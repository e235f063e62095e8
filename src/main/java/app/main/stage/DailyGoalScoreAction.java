/*
 * RxJava Action that adds scoreDelta to the daily goal score in a QuestionsViewModel user's
 * statistics, counts a reached goal, and saves the user through the view model's repository.
 */
package app.main.stage;

import app.leaderboard.model.Statistics;

import io.reactivex.functions.Action;

public final class DailyGoalScoreAction implements Action {
    public final QuestionsViewModel viewModel;
    public final int scoreDelta;

    public DailyGoalScoreAction(QuestionsViewModel viewModel, int scoreDelta) {
        this.viewModel = viewModel;
        this.scoreDelta = scoreDelta;
    }

    // Adds the score to the daily goal and counts the goal once per day when it is reached.
    @Override
    public final void run() {
        Statistics achievements = this.viewModel.user.getAchievements();
        achievements.setDaily_goal_score(achievements.getDaily_goal_score() + this.scoreDelta);
        // The date check stops a repeat count: with a max of 10, a score of 8 plus 3 gives 11 and
        // counts once, while a later +2 under the same score date does not.
        if (this.viewModel.user.getAchievements().getDaily_goal_score() >= this.viewModel.user.getAchievements().getDailyGoalMaxProgress() && !this.viewModel.user.getAchievements().getDaily_goal_count_date().equals(this.viewModel.user.getAchievements().getDaily_goal_score_date())) {
            Statistics goalAchievements = this.viewModel.user.getAchievements();
            goalAchievements.setDaily_goal_count(goalAchievements.getDaily_goal_count() + 1);
            // Copying the score date here blocks further increments until daily_goal_score_date
            // changes.
            this.viewModel.user.getAchievements().setDaily_goal_count_date(this.viewModel.user.getAchievements().getDaily_goal_score_date());
        }
        // The save runs whether or not the goal was reached.
        this.viewModel.userRepository.saveUserDailyGoal(this.viewModel.user);
    }
}
