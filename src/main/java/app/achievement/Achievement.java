/*
 * Immutable record of one achievement: its type, a color and an icon resource id, a level number,
 * title and content text, and a progress value against a maximum. The constructor rejects a null
 * type, title or content before it assigns any field, and the getters only return what it stored.
 * The nested Companion holds the AchievementType enum.
 */
package app.achievement;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Achievement {

  public static final Companion Companion = new Companion(null);
  private final String content;
  private final int iconResourceId;
  private final int levelNum;
  private final int maxProgress;
  private final int progress;
  private final String title;
  private final Companion.AchievementType type;
  private final int colorRes;

  public Achievement(Companion.AchievementType type, int colorRes, int iconResourceId, int levelNum,
      String title, String content, int progress, int maxProgress) {
    // All three null checks run before any assignment, so a rejected call never leaves a partly
    // filled object; Kotlin's checkNotNullParameter throws for the null argument.
    if (type == null) {
      Intrinsics.checkNotNullParameter(type, "type");
      throw null;
    }
    if (title == null) {
      Intrinsics.checkNotNullParameter(title, "title");
      throw null;
    }
    if (content == null) {
      Intrinsics.checkNotNullParameter(content, "content");
      throw null;
    }
    this.type = type;
    this.colorRes = colorRes;
    this.iconResourceId = iconResourceId;
    this.levelNum = levelNum;
    this.title = title;
    this.content = content;
    this.progress = progress;
    this.maxProgress = maxProgress;
  }

  /**
   * Holds the AchievementType enum; the static Companion field is built through the marker
   * overload, which only delegates to the private constructor.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    public enum AchievementType {
      DAILY_GOAL,
      STREAK,
      BRAINS,
      STARS,
      TIME,
      WIN
    }
  }

  public final int getColorRes() {
    return this.colorRes;
  }

  public final String getContent() {
    return this.content;
  }

  public final int getIconResourceId() {
    return this.iconResourceId;
  }

  public final int getLevelNum() {
    return this.levelNum;
  }

  public final int getMaxProgress() {
    return this.maxProgress;
  }

  public final int getProgress() {
    return this.progress;
  }

  public final String getTitle() {
    return this.title;
  }

  public final Companion.AchievementType getType() {
    return this.type;
  }
}
