/*
 * Immutable badge with an icon resource id, a title and content text; the constructor rejects a
 * null title or content, and the getters return the stored values.
 */
package app.achievement;

import kotlin.jvm.internal.Intrinsics;

public final class Badge {

  private final String content;
  private final int iconResourceId;
  private final String title;

  public Badge(int iconResourceId, String title, String content) {
    if (title == null) {
      Intrinsics.checkNotNullParameter(title, "title");
      // Never returns normally: if checkNotNullParameter does not throw, throw null raises a NullPointerException.
      throw null;
    }
    // Runs only after the title passes, so when both are null the title is reported first.
    if (content == null) {
      Intrinsics.checkNotNullParameter(content, "content");
      throw null;
    }
    this.iconResourceId = iconResourceId;
    this.title = title;
    this.content = content;
  }

  public final String getContent() {
    return this.content;
  }

  public final int getIconResourceId() {
    return this.iconResourceId;
  }

  public final String getTitle() {
    return this.title;
  }
}
