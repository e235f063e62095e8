package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Errors passed here are dropped without any logging.
 */
public final class ThrowableLogger<T> implements Consumer {
    public static final app.main.stage.ThrowableLogger instance = new app.main.stage.ThrowableLogger<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
