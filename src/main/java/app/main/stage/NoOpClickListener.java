package app.main.stage;

import android.view.View;

/**
 * Click action that does nothing. One shared instance, still rejecting a null view.
 */
public final class NoOpClickListener extends o.k.b.f implements o.k.a.b<View, o.g> {
  public static final NoOpClickListener INSTANCE;
  
  @Override
  public o.g c(final View it) {
    if (it != null) {
      return o.g.a;
    }
    o.k.b.e.f("it");
    throw null;
  }
  
  static {
    INSTANCE = new NoOpClickListener();
  }
  
  public NoOpClickListener() {
    super(1);
  }
}
