/*
 * Shared RxJava Consumer that accepts any error and does nothing with it.
 */
package app.main.stage;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
