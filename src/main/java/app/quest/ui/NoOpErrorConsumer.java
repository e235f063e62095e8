package app.quest.ui;

/**
 * Takes an error and does nothing with it, so the current quiz state stays as it was.
 */
public final class NoOpErrorConsumer<T> implements m.a.s.c {
  @Override
  public final void d(Object it) {
    Throwable error = (Throwable) it;
  }

  public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();
}
