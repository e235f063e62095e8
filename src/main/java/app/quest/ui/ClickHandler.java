package app.quest.ui;

import android.view.View;

/**
 * One click action serves both dialog buttons, selected by mode. owner is cast to QuestExitDialog
 * on every click, so it must be one.
 */
public final class ClickHandler
  extends o.k.b.f implements o.k.a.b<View, o.g> {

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
  public Object c(Object view) {
    o.g IhateYouKotlin = o.g.a;
    switch (this.mode) {
      default:
        // Any mode other than 0 or 1 throws a NullPointerException on the first click.
        throw null;

      case 0:
        if ((View) view != null) {
          o.k.a.a<o.g> callback = ((QuestExitDialog) owner).backCallback;
          // The callback is read at click time, so one assigned after onCreate still takes effect.
          if (callback != null) {
            o.g result = (o.g) callback.invoke();
          }

          return IhateYouKotlin;
        } else {
          o.k.b.e.f("it");
          throw null;
        }


      case 1:
        if ((View) view != null) {
          o.k.a.a<o.g> callback = ((QuestExitDialog) owner).exitCallback;
          if (callback != null) {
            o.g result = (o.g) callback.invoke();
          }

          return IhateYouKotlin;
        } else {
          o.k.b.e.f("it");
          throw null;
        }
    }
  }
}
