/*
 * A shared click action that does nothing and returns Unit, for places that need a non-null view
 * handler; a null view still fails the Kotlin null-parameter check.
 */
package app.main.stage;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpClickListener extends Lambda<Unit> implements Function1<View, Unit> {
  public static final NoOpClickListener INSTANCE;
  
  @Override
  public Unit invoke(final View view) {
    if (view != null) {
      return Unit.INSTANCE;
    }
    Intrinsics.checkNotNullParameter(view, "it");
    throw null;
  }
  
  static {
    INSTANCE = new NoOpClickListener();
  }
  
  public NoOpClickListener() {
    super(1);
  }
}
