/*
 * An RxJava consumer that discards any error; one static instance is shared because it keeps no
 * state.
 */
package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Errors passed here are dropped without any logging.
 */
public final class ThrowableIgnorer<T> implements Consumer {
    public static final ThrowableIgnorer instance = new ThrowableIgnorer<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
