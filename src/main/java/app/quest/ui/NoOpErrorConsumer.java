/*
 * Consumer that discards every value passed to it; one shared instance serves all callers.
 */
package app.quest.ui;

import io.reactivex.functions.Consumer;

public final class NoOpErrorConsumer<T> implements Consumer<T> {
  @Override
  public final void accept(Object error) {
  }

  public static final NoOpErrorConsumer INSTANCE = new NoOpErrorConsumer();
}
