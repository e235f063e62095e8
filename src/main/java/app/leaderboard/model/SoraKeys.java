/*
 * Supplies the "sora_" prefix that UserData joins with a number to build map keys, so 7 becomes
 * "sora_7".
 */
package app.leaderboard.model;

public final class SoraKeys {

  private static final String soraPrefix = "sora_";

  public static final String getSoraPrefix() {
    return soraPrefix;
  }
}
