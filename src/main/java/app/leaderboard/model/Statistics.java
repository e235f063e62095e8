/*
 * Mutable counters behind the achievements: a daily goal count and score, each with a date string,
 * the daily goal target, seconds spent, streak level and win count. UserData holds one as its
 * achievements field. Apart from plain accessors, only getDailyGoalMaxProgress derives a value,
 * turning the target into a progress maximum.
 */
package app.leaderboard.model;

import kotlin.jvm.internal.Intrinsics;

public final class Statistics {
  private int daily_goal_count;
  private String daily_goal_count_date;
  private int daily_goal_score;
  private String daily_goal_score_date;
  private int daily_goal_target;
  private long seconds_spent;
  private int streak_level;
  private int win_count;

  public Statistics() {
    // Target starts at 1 and both date strings start empty, so a fresh object returns no null
    // dates and reports a maximum of 10.
    this.daily_goal_target = 1;
    this.daily_goal_score_date = "";
    this.daily_goal_count_date = "";
  }

  /**
   * Maps target 1 to 10, 2 to 20 and 3 to 30; any other value, such as 0 or 4, falls back to 10.
   */
  public final int getDailyGoalMaxProgress() {
    int target = this.daily_goal_target;
    if(target != 1) {
      // Trace for target 3: it differs from 2, so the inner test runs, finds it equal to 3 and
      // returns 30.
      return target != 2 ? target != 3 ? 10 : 30 :  20;
    }
    return 10;
  }

  public final int getDaily_goal_count() {
    return this.daily_goal_count;
  }

  public final String getDaily_goal_count_date() {
    return this.daily_goal_count_date;
  }

  public final int getDaily_goal_score() {
    return this.daily_goal_score;
  }

  public final String getDaily_goal_score_date() {
    return this.daily_goal_score_date;
  }

  public final int getDaily_goal_target() {
    return this.daily_goal_target;
  }

  public final long getSeconds_spent() {
    return this.seconds_spent;
  }

  public final int getStreak_level() {
    return this.streak_level;
  }

  public final int getWin_count() {
    return this.win_count;
  }

  public final void setDaily_goal_count(int daily_goal_count) {
    this.daily_goal_count = daily_goal_count;
  }

  public final void setDaily_goal_count_date(String daily_goal_count_date) {
    if (daily_goal_count_date == null) {
      Intrinsics.checkNotNullParameter(daily_goal_count_date, "<set-?>");
      throw null;
    }
    this.daily_goal_count_date = daily_goal_count_date;
  }

  public final void setDaily_goal_score(int daily_goal_score) {
    this.daily_goal_score = daily_goal_score;
  }

  public final void setDaily_goal_score_date(String daily_goal_score_date) {
    if (daily_goal_score_date == null) {
      Intrinsics.checkNotNullParameter(daily_goal_score_date, "<set-?>");
      throw null;
    }
    this.daily_goal_score_date = daily_goal_score_date;
  }

  public final void setDaily_goal_target(int daily_goal_target) {
    this.daily_goal_target = daily_goal_target;
  }

  public final void setSeconds_spent(long seconds_spent) {
    this.seconds_spent = seconds_spent;
  }

  public final void setStreak_level(int streak_level) {
    this.streak_level = streak_level;
  }

  public final void setWin_count(int win_count) {
    this.win_count = win_count;
  }
}
