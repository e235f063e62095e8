package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Heart timer failures are dropped without any logging.
 */
public final class HeartTimerErrorLogger<T> implements Consumer {
    public static final app.main.stage.HeartTimerErrorLogger instance = new app.main.stage.HeartTimerErrorLogger<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
