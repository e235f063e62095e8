/*
 * Discards any error it receives, so a failing subscription ends silently instead of raising an
 * unhandled-error exception.
 */
package app.quest.ui;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer<T> implements Consumer<T> {
    public static final IgnoreErrorConsumer INSTANCE;

    @Override
    public void accept(Object error) {
    }

    static {
        INSTANCE = new IgnoreErrorConsumer();
    }
}
