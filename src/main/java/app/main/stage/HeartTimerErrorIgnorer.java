/*
 * An RxJava error consumer that discards whatever it is given, shared through one static instance.
 */
package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Heart timer failures are dropped without any logging.
 */
public final class HeartTimerErrorIgnorer<T> implements Consumer {
    public static final HeartTimerErrorIgnorer instance = new HeartTimerErrorIgnorer<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
