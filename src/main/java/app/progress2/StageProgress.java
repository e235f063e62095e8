/*
 * Tracks progress on one stage: a fixed stage number and question count, a mutable answer count,
 * an opened flag and display text, with completed and passed checks derived from the answer ratio.
 */
package app.progress2;

import kotlin.jvm.internal.Intrinsics;

public final class StageProgress {

  private int answerCount;
  private final int questionCount;
  private final int stageNum;
  private boolean isOpened;
  private String stageNumText;

  public StageProgress(int stageNum, int questionCount) {
    this.stageNum = stageNum;
    // The question count is final, so only the answer count moves the ratio; a stage built with 0
    // questions gives NaN or Infinity from getProgress.
    this.questionCount = questionCount;
    // The text starts empty and is not derived from stageNum; callers set it.
    this.stageNumText = "";
  }

  public final int getAnswerCount() {
    return this.answerCount;
  }

  public final float getProgress() {
    // For example, 6 of 10 gives 0.6, which just meets isPassed, while 5 of 10 does not.
    return ((float) this.answerCount) / this.questionCount;
  }

  public final int getQuestionCount() {
    return this.questionCount;
  }

  public final int getStageNum() {
    return this.stageNum;
  }

  public final String getStageNumText() {
    return this.stageNumText;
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

  public final void setStageNumText(String stageNumText) {
    if (stageNumText == null) {
      Intrinsics.checkNotNullParameter(stageNumText, "<set-?>");
      throw null;
    }
    this.stageNumText = stageNumText;
  }
}
