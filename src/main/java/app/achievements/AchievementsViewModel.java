/*
 * Builds the user's achievement cards off the main thread and publishes them as LiveData.
 * loadAchievements runs AchievementsLoader on the computation scheduler. The loader reads the user
 * record and the passed count from mainViewModel, plus a stage count from the database, and turns
 * each into an Achievement with a level, a target and current progress before emitting the
 * five-item list. AchievementsConsumer receives it on the main thread, sets achievements and
 * chains a second load on the same list. Every subscription is tracked in disposables, which
 * onCleared disposes, and mainViewModel must be assigned before loadAchievements is called.
 */
package app.achievements;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import app.dao.SoraDaoImpl;
import app.achievement.Achievement;
import app.achievement.Achievement.Companion.AchievementType;
import app.achievement.Badge;
import app.leaderboard.model.UserData;
import app.main.stage.QuestionsViewModel;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

public final class AchievementsViewModel extends androidx.lifecycle.AndroidViewModel {
  /**
   * Set from outside after construction; the loader reads it on a worker thread and throws if it
   * is still null, and ErrorLogger then only prints that failure.
   */
  public QuestionsViewModel mainViewModel;
  public final Application app;
  public final CompositeDisposable disposables;
  /**
   * Receives the five-item list from AchievementsConsumer on the main thread, ordered DAILY_GOAL,
   * STREAK, BRAINS, STARS, TIME.
   */
  public final MutableLiveData<List<Achievement>> achievements;
  public List<Achievement> achievementsList;
  public final MutableLiveData<List<Badge>> summaryLiveData;
  
  public AchievementsViewModel(final Application app) {
    super(app);
    if (app == null) {
      Intrinsics.checkNotNullParameter(app, "app");
      throw null;
    }
    this.app = app;
    this.disposables = new CompositeDisposable();
    this.achievements = new MutableLiveData<>();
    this.achievementsList = new ArrayList<Achievement>();
    this.summaryLiveData = new MutableLiveData<>();
  }
  
  @Override
  public void onCleared() {
    // Disposing here cancels both the loader and the chained follow-up load, so neither delivers
    // to a cleared view model.
    this.disposables.dispose();
  }
  
  /**
   * Each call starts a new independent load and adds it to disposables; calls are not merged, so
   * repeated calls can each set achievements, and the one that finishes last wins.
   */
  public final void loadAchievements() {
    final Disposable disposable = Single.create(new AchievementsLoader()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AchievementsConsumer(), ErrorLogger.INSTANCE);
    Intrinsics.checkExpressionValueIsNotNull(disposable, "Single.create<List<Achie\u2026ackTrace()\n            })");
    this.disposables.add(disposable);
  }
  
  /**
   * Runs entirely on a computation thread, including the synchronous database query, and either
   * emits one five-item list or fails; it never emits an empty list.
   */
  public final class AchievementsLoader implements SingleOnSubscribe {
    
    @Override
    public final void subscribe(final SingleEmitter emitter) {
      if (emitter != null) {
        final List<Achievement> achievements = new ArrayList<Achievement>();
        final QuestionsViewModel mainViewModel = AchievementsViewModel.this.mainViewModel;
        if (mainViewModel != null) {
          final UserData user = mainViewModel.user;
          // The level counts completed blocks of ten daily goals, so 25 goals give level 2.
          final int dailyGoalLevel = user.getAchievements().getDaily_goal_count() / 10;
          final int dailyGoalMaxProgress = user.getAchievements().getDailyGoalMaxProgress();
          // Clamped so the progress bar never exceeds its target: a score of 30 against a maximum
          // of 20 shows 20.
          final int dailyGoalScore = Math.min(user.getAchievements().getDaily_goal_score(), dailyGoalMaxProgress);
          // Targets of ten or less use the _10 variant of the text, and the target is then
          // formatted into the chosen string as its only argument.
          final String dailyGoalFormat = app.getString((dailyGoalMaxProgress <= 10) ? R.string.achievement_daily_goal_content_10 : R.string.achievement_daily_goal_content);
          Intrinsics.checkExpressionValueIsNotNull(dailyGoalFormat, "app.getString(if (maxPro\u2026ement_daily_goal_content)");
          final Object[] dailyGoalArgs = { dailyGoalMaxProgress };
          final String dailyGoalContent = String.format(dailyGoalFormat, Arrays.copyOf(dailyGoalArgs, dailyGoalArgs.length));
          Intrinsics.checkExpressionValueIsNotNull(dailyGoalContent, "java.lang.String.format(format, *args)");
          final String dailyGoalTitle = app.getString(R.string.achievement_daily_goal_title);
          Intrinsics.checkExpressionValueIsNotNull(dailyGoalTitle, "app.getString(R.string.a\u2026evement_daily_goal_title)");
          achievements.add(new Achievement(AchievementType.DAILY_GOAL, R.color.daily_goal, R.drawable.daily_goal_ic, dailyGoalLevel, dailyGoalTitle, dailyGoalContent, dailyGoalScore, dailyGoalMaxProgress));
          
          final int streakLevel = user.getAchievements().getStreak_level();
          final int streak = user.getStreak();
          // Each streak level adds ten days to the target, so level 0 needs 10 and level 2 needs
          // 30; the progress shown is the raw current streak, which is not clamped.
          final int streakMaxProgress = (streakLevel + 1) * 10;
          final String streakFormat = app.getString((streakMaxProgress <= 10) ? R.string.achievement_streak_content_10 : R.string.achievement_streak_content);
          Intrinsics.checkExpressionValueIsNotNull(streakFormat, "app.getString(if (streak\u2026hievement_streak_content)");
          final Object[] streakArgs = { streakMaxProgress };
          final String streakContent = String.format(streakFormat, Arrays.copyOf(streakArgs, streakArgs.length));
          Intrinsics.checkExpressionValueIsNotNull(streakContent, "java.lang.String.format(format, *args)");
          final String streakTitle = app.getString(R.string.achievement_streak_title);
          Intrinsics.checkExpressionValueIsNotNull(streakTitle, "app.getString(R.string.achievement_streak_title)");
          achievements.add(new Achievement(AchievementType.STREAK, R.color.streak, R.drawable.streak_achiev, streakLevel, streakTitle, streakContent, streak, streakMaxProgress));
          
          final int passedSoraCount = mainViewModel.passedSoraCount;
          int brainsMaxProgress;
          int brainsLevel;
          // first level needs 4, every following level 10 more
          if (passedSoraCount < 4) {
            brainsMaxProgress = 4;
            brainsLevel = 0;
          } else {
            // Worked through: 3 passed gives level 0 and target 4, 4 gives level 1 and target 14,
            // 13 stays at level 1, and 14 gives level 2 and target 24, so the target always stays
            // above the current count.
            brainsLevel = (passedSoraCount - 4) / 10 + 1;
            brainsMaxProgress = brainsLevel * 10 + 4;
          }
          final String brainsFormat = app.getString((brainsMaxProgress <= 10) ? R.string.achievement_brains_content_10 : R.string.achievement_brains_content);
          Intrinsics.checkExpressionValueIsNotNull(brainsFormat, "app.getString(if (maxPro\u2026hievement_brains_content)");
          final Object[] brainsArgs = { brainsMaxProgress };
          final String brainsContent = String.format(brainsFormat, Arrays.copyOf(brainsArgs, brainsArgs.length));
          Intrinsics.checkExpressionValueIsNotNull(brainsContent, "java.lang.String.format(format, *args)");
          final String brainsTitle = app.getString(R.string.achievement_brains_title);
          Intrinsics.checkExpressionValueIsNotNull(brainsTitle, "app.getString(R.string.achievement_brains_title)");
          achievements.add(new Achievement(AchievementType.BRAINS, R.color.brains, R.drawable.brains_achiev, brainsLevel, brainsTitle, brainsContent, passedSoraCount, brainsMaxProgress));
          
          final Context applicationContext = app.getApplicationContext();
          Intrinsics.checkExpressionValueIsNotNull(applicationContext, "app.applicationContext");
          // The cast assumes questionDao returns this implementation, because the query below uses
          // its __db field directly.
          final SoraDaoImpl dao = (SoraDaoImpl) AppDatabase.Companion.getInstance(applicationContext).questionDao();
          // number of distinct (sora, stage) pairs
          final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count(*) from (select distinct sora_num,stage_num from question) as stageCount", 0);
          // Room's check that no suspending transaction is active on this thread before running a
          // blocking query.
          dao.__db.assertNotSuspendingTransaction();
          final Cursor cursor = DBUtil.query(dao.__db, query, false, null);
          int stageCount;
          try {
            // An empty result leaves stageCount at 0 instead of reading a missing row.
            stageCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
          } finally {
            // The cursor is closed and the query returned to Room's shared pool even if reading
            // fails; skipping the release would leak pooled query objects.
            cursor.close();
            query.release();
          }
          final int starsCount = user.getStarsCount();
          final int starsLevel = starsCount / 50;
          // The star target is the next multiple of 50, capped at the number of stages: 120 stars
          // give level 2 and target 150, but with 100 stages the target is 100. With an empty
          // question table the target is 0 and the _10 text is used.
          final int starsMaxProgress = Math.min((starsLevel + 1) * 50, stageCount);
          final String starsFormat = app.getString((starsMaxProgress <= 10) ? R.string.achievement_stars_content_10 : R.string.achievement_stars_content);
          Intrinsics.checkExpressionValueIsNotNull(starsFormat, "app.getString(if (maxPro\u2026chievement_stars_content)");
          final Object[] starsArgs = { starsMaxProgress };
          final String starsContent = String.format(starsFormat, Arrays.copyOf(starsArgs, starsArgs.length));
          Intrinsics.checkExpressionValueIsNotNull(starsContent, "java.lang.String.format(format, *args)");
          final String starsTitle = app.getString(R.string.achievement_stars_title);
          Intrinsics.checkExpressionValueIsNotNull(starsTitle, "app.getString(R.string.achievement_stars_title)");
          achievements.add(new Achievement(AchievementType.STARS, R.color.stars, R.drawable.stars_achiev, starsLevel, starsTitle, starsContent, starsCount, starsMaxProgress));
          
          // Seconds are floored to whole minutes before the int cast, and each level is a full
          // hour: 7500 seconds is 125 minutes, which gives level 2 and a target of 180 minutes.
          final int minutesSpent = (int) (user.getAchievements().getSeconds_spent() / 60);
          final int timeLevel = minutesSpent / 60;
          final int timeMaxProgress = (timeLevel + 1) * 60;
          final String timeFormat = app.getString((timeMaxProgress <= 10) ? R.string.achievement_time_content_10 : R.string.achievement_time_content);
          Intrinsics.checkExpressionValueIsNotNull(timeFormat, "app.getString(if (maxPro\u2026achievement_time_content)");
          final Object[] timeArgs = { timeMaxProgress };
          final String timeContent = String.format(timeFormat, Arrays.copyOf(timeArgs, timeArgs.length));
          Intrinsics.checkExpressionValueIsNotNull(timeContent, "java.lang.String.format(format, *args)");
          final String timeTitle = app.getString(R.string.achievement_time_title);
          Intrinsics.checkExpressionValueIsNotNull(timeTitle, "app.getString(R.string.achievement_time_title)");
          achievements.add(new Achievement(AchievementType.TIME, R.color.time, R.drawable.time_achiev, timeLevel, timeTitle, timeContent, minutesSpent, timeMaxProgress));
          
          // Drops the result if the subscriber was disposed while the list was being built, as
          // after onCleared.
          if (!emitter.isDisposed()) {
            emitter.onSuccess(achievements);
          }
        }
        else {
          // Reached when mainViewModel was never set; the exception fails the Single and goes to
          // ErrorLogger, leaving achievements unchanged.
          Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
          throw null;
        }
      }
      else {
        Intrinsics.checkNotNullParameter(emitter, "it");
        throw null;
      }
    }
  }
  
  /**
   * Runs on the main thread with the loader's list, which is why setValue is allowed here.
   */
  public final class AchievementsConsumer implements Consumer {
    @Override
    public void accept(final Object result) {
      final List list = (List) result;
      AchievementsViewModel.this.achievements.setValue(list);
      final AchievementsViewModel viewModel = AchievementsViewModel.this;
      Intrinsics.checkExpressionValueIsNotNull(list, "it");
      // The follow-up Single gets the same list and this view model, runs on the computation
      // scheduler and reports back on the main thread; its disposable joins disposables, so
      // onCleared stops it as well.
      final Disposable disposable = Single.create(new AchievementsFollowUpSource<>(viewModel, list)).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new AchievementsFollowUpConsumer<>(viewModel), ErrorLogger.INSTANCE);
      Intrinsics.checkExpressionValueIsNotNull(disposable, "Single.create<List<Achie\u2026ackTrace()\n            })");
      viewModel.disposables.add(disposable);
    }
  }
  
  /**
   * One shared, stateless error handler for both loads; it only prints the stack trace, so a
   * failure leaves the LiveData values as they were.
   */
  public static final class ErrorLogger<T> implements Consumer {
    public static final ErrorLogger INSTANCE;
    
    @Override
    public void accept(final Object error) {
      ((Throwable) error).printStackTrace();
    }
    
    static {
      INSTANCE = new ErrorLogger();
    }
  }
}
