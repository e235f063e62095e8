/*
 * Holds all state for one user: hearts, keys, a streak and its last date, profile, help flags,
 * statistics, the guza_passed list, and a map of progress entries keyed by the SoraKeys prefix
 * plus a number. Every method that takes a soraNum builds the same key, so they all address one
 * entry. The counting methods walk the stage results inside the entries: getAnsweredCount and
 * getStarsCount scan the whole map, and the per-number methods fall back to 0 or an empty list
 * when the entry is missing.
 */
package app.leaderboard.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class UserData {
  private int answered;
  private Statistics achievements;
  private int hearts;
  private List<Integer> guza_passed;
  private long last_heart_timestamp;
  private Flags help;
  private int keys;
  private Profile profile;
  private int sora_last_pos;
  private HashMap<String, SoraProgress> soar;
  private String streak_last_date;
  private int streak;

  /**
   * The empty streak date, empty map and 10 hearts set here are exactly the state isEmpty checks
   * for; every object field is created here, so the getters never start out returning null.
   */
  public UserData() {
    this.streak_last_date = "";
    this.hearts = 10;
    this.keys = 3;
    this.soar = new HashMap<>();
    this.profile = new Profile();
    this.achievements = new Statistics();
    this.help = new Flags();
    this.guza_passed = new ArrayList<>();
  }

  /**
   * The key is the prefix followed by the decimal number, so 12 gives "sora_12", the same key
   * getUserSora and putUserSora use.
   */
  public final boolean containsUserSora(int soraNum) {
    return this.soar.containsKey(SoraKeys.getSoraPrefix() + soraNum);
  }

  public final Statistics getAchievements() {
    return this.achievements;
  }

  public final int getAnswered() {
    return this.answered;
  }

  /**
   * Sums the result of every stage in every entry on each call, with no caching; the answered
   * field is separate and is not updated here. For example, stage results of 4 and 6 in one entry
   * and 10 in another give 20.
   */
  public final int getAnsweredCount() {
    Iterator<SoraProgress> iterator = this.soar.values().iterator();
    int count = 0;
    while (iterator.hasNext()) {
      for (StageResult stage : iterator.next().getStages().values()) {
        count += stage.getResult();
      }
    }
    return count;
  }

  public final List<Integer> getGuza_passed() {
    return this.guza_passed;
  }

  public final int getHearts() {
    return this.hearts;
  }

  public final Flags getHelp() {
    return this.help;
  }

  public final int getKeys() {
    return this.keys;
  }

  public final long getLast_heart_timestamp() {
    return this.last_heart_timestamp;
  }

  public final Profile getProfile() {
    return this.profile;
  }

  /**
   * Returns the map itself, so a caller's changes show up in every counting method.
   */
  public final HashMap<String, SoraProgress> getSoar() {
    return this.soar;
  }

  public final int getSoraAnswersCount(int soraNum) {
    SoraProgress sora = getUserSora(soraNum);
    int count = 0;
    if (sora != null) {
      for (StageResult stage : sora.getStages().values()) {
        count += stage.getResult();
      }
    }
    return count;
  }

  /**
   * Builds a new list on each call and appends each stage's wrong answers in map iteration order;
   * duplicates across stages are kept, and a missing entry gives an empty list.
   */
  public final List<Integer> getSoraMistakes(int soraNum) {
    List<Integer> mistakes = new ArrayList<>();

    SoraProgress sora = getUserSora(soraNum);
    if (sora != null) {
      for (StageResult stage : sora.getStages().values()) {
        mistakes.addAll(stage.getWrong_answers());
      }
    }

    return mistakes;
  }

  /**
   * Returns 0 both for a missing entry and for a missing stage, so a caller cannot tell either
   * case from a stage with no correct answers.
   */
  public final int getSoraStageAnswersCount(int soraNum, int stageNum) {
    SoraProgress userSora = getUserSora(soraNum);
    if (userSora == null) return 0;
    StageResult stage = userSora.getStage(stageNum);
    return stage != null ? stage.getResult() : 0;
  }

  public final int getSora_last_pos() {
    return this.sora_last_pos;
  }

  // Three stars for a full stage, two from 80% and one from 60% of answers.
  public final int getStarsCount() {
    Iterator<SoraProgress> iterator = this.soar.values().iterator();
    int stars = 0;
    while (iterator.hasNext()) {
      for (StageResult stage : iterator.next().getStages().values()) {
        // Float division, so 8 of 10 gives 0.8 and two stars while 7 of 10 gives 0.7 and one. With
        // a count of 0 the ratio is NaN when the result is 0, which earns no stars, and Infinity
        // when the result is positive, which earns three.
        float ratio = (float) stage.getResult() / stage.getCount();
        if (ratio >= 1f) {
          stars += 3;
          continue;
        }
        if (ratio >= 0.8f) {
          stars += 2;
          continue;
        }
        if (ratio >= 0.6f) {
          stars++;
        }
      }
    }
    return stars;
  }

  public final int getStreak() {
    return this.streak;
  }

  public final String getStreak_last_date() {
    return this.streak_last_date;
  }

  public final SoraProgress getUserSora(int soraNum) {
    return this.soar.get(SoraKeys.getSoraPrefix() + soraNum);
  }

  /**
   * True only while these three fields hold their constructor defaults; keys, profile, statistics
   * and the other fields are not checked, so changing only the keys still counts as empty.
   */
  public final boolean isEmpty() {
    return (streak_last_date.length() == 0) && this.soar.isEmpty() && this.hearts == 10;
  }

  /**
   * Replaces any entry already stored under the same number; null is rejected before the map is
   * touched.
   */
  public final void putUserSora(int soraNum, SoraProgress userSora) {
    if (userSora == null) {
      Intrinsics.checkNotNullParameter(userSora, "userSora");
      throw null;
    }
    this.soar.put(SoraKeys.getSoraPrefix() + soraNum, userSora);
  }

  public final void setAchievements(Statistics achievements) {
    if (achievements == null) {
      Intrinsics.checkNotNullParameter(achievements, "<set-?>");
      throw null;
    }
    this.achievements = achievements;
  }

  public final void setAnswered(int answered) {
    this.answered = answered;
  }

  public final void setGuza_passed(List<Integer> guza_passed) {
    if (guza_passed == null) {
      Intrinsics.checkNotNullParameter(guza_passed, "<set-?>");
      throw null;
    }
    this.guza_passed = guza_passed;
  }

  public final void setHearts(int hearts) {
    this.hearts = hearts;
  }

  public final void setHelp(Flags help) {
    if (help == null) {
      Intrinsics.checkNotNullParameter(help, "<set-?>");
      throw null;
    }
    this.help = help;
  }

  public final void setKeys(int keys) {
    // Negative values are clamped to 0, so setKeys(-2) stores 0; the other counters, hearts
    // included, take any value.
    this.keys = Math.max(keys, 0);
  }

  public final void setLast_heart_timestamp(long last_heart_timestamp) {
    this.last_heart_timestamp = last_heart_timestamp;
  }

  public final void setProfile(Profile profile) {
    if (profile == null) {
      Intrinsics.checkNotNullParameter(profile, "<set-?>");
      throw null;
    }
    this.profile = profile;
  }

  /**
   * A null map is refused, so the soraNum methods and the counting scans always have a map to
   * read.
   */
  public final void setSoar(HashMap<String, SoraProgress> soar) {
    if (soar == null) {
      Intrinsics.checkNotNullParameter(soar, "<set-?>");
      throw null;
    }
    this.soar = soar;
  }

  public final void setSora_last_pos(int sora_last_pos) {
    this.sora_last_pos = sora_last_pos;
  }

  public final void setStreak(int streak) {
    this.streak = streak;
  }

  public final void setStreak_last_date(String streak_last_date) {
    if (streak_last_date == null) {
      Intrinsics.checkNotNullParameter(streak_last_date, "<set-?>");
      throw null;
    }
    this.streak_last_date = streak_last_date;
  }
}
