/*
 * Sets a new streak on the user, stamps it with today's date in the shared format, raises the
 * streak level when the streak is high enough, and saves the user through the view model's
 * repository. The invoke method lets Kotlin code call it as a one-argument function.
 */
package app.main.stage;

import app.leaderboard.model.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StreakUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final QuestionsViewModel viewModel;
    public final SimpleDateFormat dateFormat;
    public final UserData user;

    public final void updateStreak(int streak) {
        String today = this.dateFormat.format(new Date());
        this.user.setStreak(streak);
        this.user.setStreak_last_date(today);
        // The level is the streak divided by 10 and never drops. For example, a streak of 25 sets
        // level 2, and a later reset to 0 keeps level 2.
        this.user.getAchievements().setStreak_level(Math.max(this.user.getAchievements().getStreak_level(), this.user.getStreak() / 10));
        this.viewModel.userRepository.saveUserStreak(this.user);
    }

    @Override
    public Unit invoke(Integer streak) {
        updateStreak(streak.intValue());
        return Unit.INSTANCE;
    }

    public StreakUpdater(QuestionsViewModel viewModel, SimpleDateFormat dateFormat, UserData user) {
        // Declares an arity of 1 for the Kotlin Lambda base class.
        super(1);
        this.viewModel = viewModel;
        this.dateFormat = dateFormat;
        this.user = user;
    }
}
