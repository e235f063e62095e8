/*
 * Tracks progress on one numbered part: answered and question counts set by callers, a name, and a
 * float ratio from which the completed, passed and very-good checks are derived. The ratio is
 * computed again on each call, so the checks always reflect the latest counts.
 */
package app.progress2;

import kotlin.jvm.internal.Intrinsics;

public final class PartProgress {

  private final int partNum;
  private int partAnsweredCount;
  private int partQuestionCount;
  private String partName;

  public PartProgress(int partNum) {
    this.partNum = partNum;
    this.partName = "";
  }

  public final int getPartAnsweredCount() {
    return this.partAnsweredCount;
  }

  public final String getPartName() {
    return this.partName;
  }

  public final int getPartNum() {
    return this.partNum;
  }

  public final int getPartQuestionCount() {
    return this.partQuestionCount;
  }

  public final float getProgress() {
    // A fresh part has 0 questions, so it reports 0 rather than NaN. With 8 of 10 answered the
    // ratio is 0.8, which makes isVeryGood and isPassed true but isCompleted false.
    if (this.partQuestionCount == 0) return 0f;
    return ((float) this.partAnsweredCount) / this.partQuestionCount;
  }

  public final boolean isCompleted() {
    // Uses exact equality: 10 of 10 completes, but 11 of 10 gives 1.1 and does not.
    return getProgress() == 1f;
  }

  public final boolean isPassed() {
    return getProgress() >= 0.6f;
  }

  public final boolean isVeryGood() {
    return getProgress() >= 0.8f;
  }

  public final void setPartAnsweredCount(int partAnsweredCount) {
    this.partAnsweredCount = partAnsweredCount;
  }

  public final void setPartName(String partName) {
    if (partName == null) {
      Intrinsics.checkNotNullParameter(partName, "<set-?>");
      throw null;
    }
    this.partName = partName;
  }

  public final void setPartQuestionCount(int partQuestionCount) {
    this.partQuestionCount = partQuestionCount;
  }
}
