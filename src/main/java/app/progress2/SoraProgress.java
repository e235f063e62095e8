/*
 * Tracks progress on one SoraInfo item: answer and question counts, an opened flag, an answer
 * ratio with completed and passed checks, and the number of keys needed to open the item.
 */
package app.progress2;

import app.data.model.SoraInfo;
import kotlin.jvm.internal.Intrinsics;

public final class SoraProgress {
  private int answerCount;
  private int questionCount;
  private final SoraInfo sora;
  private boolean isOpened;

  public SoraProgress(SoraInfo sora) {
    if (sora == null) {
      Intrinsics.checkNotNullParameter(sora, "sora");
      throw null;
    }
    this.sora = sora;
    // The question count starts at 1, not 0, so getProgress on a fresh object returns 0 instead of
    // NaN.
    this.questionCount = 1;
  }

  public final int getAnswerCount() {
    return this.answerCount;
  }

  /**
   * Integer division: 1 question needs 1 key, 25 need 3 and 30 need 4.
   */
  public final int getKeysToOpen() {
    return (questionCount / 10) + 1;
  }

  /**
   * Divides without a zero check; after setQuestionCount(0) with no answers the ratio is NaN, and
   * then both isCompleted and isPassed are false.
   */
  public final float getProgress() {
    return ((float) this.answerCount) / this.questionCount;
  }

  public final int getQuestionCount() {
    return this.questionCount;
  }

  public final SoraInfo getSora() {
    return this.sora;
  }

  public final boolean isCompleted() {
    return getProgress() == 1f;
  }

  public final boolean isOpened() {
    return this.isOpened;
  }

  public final boolean isPassed() {
    return getProgress() >= 0.6f;
  }

  public final void setAnswerCount(int answerCount) {
    this.answerCount = answerCount;
  }

  public final void setOpened(boolean isOpened) {
    this.isOpened = isOpened;
  }

  public final void setQuestionCount(int questionCount) {
    this.questionCount = questionCount;
  }
}
