/*
 * Mutable holder of three boolean flags, each false until set; UserData keeps one as its help
 * field, and each accessor reads or writes a single flag with no other logic.
 */
package app.leaderboard.model;

public final class Flags {
  private boolean first_stage_click;
  private boolean heart_0;
  private boolean heart_9;

  public final boolean getFirst_stage_click() {
    return this.first_stage_click;
  }

  public final boolean getHeart_0() {
    return this.heart_0;
  }

  public final boolean getHeart_9() {
    return this.heart_9;
  }

  public final void setFirst_stage_click(boolean first_stage_click) {
    this.first_stage_click = first_stage_click;
  }

  public final void setHeart_0(boolean heart_0) {
    this.heart_0 = heart_0;
  }

  public final void setHeart_9(boolean heart_9) {
    this.heart_9 = heart_9;
  }
}
