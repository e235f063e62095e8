/*
 * Mutable result of one stage: a count of correct answers, the stage size, and the wrong answers
 * as a list of integers. UserData sums result over stages and divides it by count to award stars.
 */
package app.leaderboard.model;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class StageResult {
  private int count;
  private List<Integer> wrong_answers;
  private int result;

  public StageResult() {
    // A count of 10 is the default divisor in UserData.getStarsCount, so a result of 8 with no
    // count set gives a ratio of 0.8.
    this.count = 10;
    // Starts as an empty list rather than null, so UserData.getSoraMistakes can call addAll
    // without a check.
    this.wrong_answers = kotlin.collections.CollectionsKt.emptyList();
  }

  public final int getCount() {
    return this.count;
  }

  public final int getResult() {
    return this.result;
  }

  public final List<Integer> getWrong_answers() {
    return this.wrong_answers;
  }

  public final void setCount(int count) {
    this.count = count;
  }

  public final void setResult(int result) {
    this.result = result;
  }

  public final void setWrong_answers(List<Integer> wrong_answers) {
    if (wrong_answers == null) {
      Intrinsics.checkNotNullParameter(wrong_answers, "<set-?>");
      throw null;
    }
    this.wrong_answers = wrong_answers;
  }
}
