/*
 * Routes a click on one of the exit dialog's buttons to the matching callback on its owner. The
 * owner is cast to QuestExitDialog only at click time, and the callback field is read at that
 * moment too, so a callback assigned after the dialog is built still runs.
 */
package app.quest.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClickHandler
  extends Lambda<Unit> implements Function1<View, Unit> {

  /**
   * Only 0 and 1 are handled; any other value makes invoke throw a NullPointerException.
   */
  public final int mode;
  public final Object owner;

  public ClickHandler(int mode, Object owner) {
    super(1);
    this.mode = mode;
    this.owner = owner;
  }

  /**
   * Runs the back callback for mode 0 and the exit callback for mode 1.
   */
  @Override
  public Unit invoke(View view) {
    Unit unit = Unit.INSTANCE;
    switch (this.mode) {
      default:
        throw null;

      case 0:
        if (view != null) {
          Function0<Unit> callback = ((QuestExitDialog) owner).backCallback;
          // A callback left null makes the click do nothing.
          if (callback != null) {
            callback.invoke();
          }

          return unit;
        } else {
          // A null view throws before any callback runs.
          Intrinsics.checkNotNullParameter(view, "it");
          throw null;
        }


      case 1:
        if (view != null) {
          Function0<Unit> callback = ((QuestExitDialog) owner).exitCallback;
          if (callback != null) {
            callback.invoke();
          }

          return unit;
        } else {
          Intrinsics.checkNotNullParameter(view, "it");
          throw null;
        }
    }
  }
}
