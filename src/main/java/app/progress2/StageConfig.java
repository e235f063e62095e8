/*
 * Immutable coordinates of one stage (its part, sora and stage numbers) plus its question count;
 * it only returns what the constructor received.
 */
package app.progress2;

public final class StageConfig {

  private final int partNum;
  private final int soraNum;
  private final int stageNum;
  private final int questionCount;

  public StageConfig(int partNum, int soraNum, int stageNum, int questionCount) {
    this.partNum = partNum;
    this.soraNum = soraNum;
    this.stageNum = stageNum;
    this.questionCount = questionCount;
  }

  public final int getPartNum() {
    return this.partNum;
  }

  public final int getQuestionCount() {
    return this.questionCount;
  }

  public final int getSoraNum() {
    return this.soraNum;
  }

  public final int getStageNum() {
    return this.stageNum;
  }
}
