/*
 * Mutable profile holding a name and a photo string; it starts with an empty name and the photo
 * "profile3", and UserData creates one as its default.
 */
package app.leaderboard.model;

import kotlin.jvm.internal.Intrinsics;

public final class Profile {
  private String name;
  private String photo;

  public Profile() {
    this.name = "";
    this.photo = "profile3";
  }

  public final String getName() {
    return this.name;
  }

  public final String getPhoto() {
    return this.photo;
  }

  /**
   * Both setters refuse null, so the two fields stay non-null for readers.
   */
  public final void setName(String name) {
    if (name == null) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      throw null;
    }
    this.name = name;
  }

  public final void setPhoto(String photo) {
    if (photo == null) {
      Intrinsics.checkNotNullParameter(photo, "<set-?>");
      throw null;
    }
    this.photo = photo;
  }
}
