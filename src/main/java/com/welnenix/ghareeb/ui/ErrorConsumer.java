/*
 * Discards any value passed to accept; MyApp installs the shared INSTANCE as RxJava's global error
 * handler.
 */
package com.welnenix.ghareeb.ui;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer<T> implements Consumer {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    @Override
    public void accept(Object error) {
        //no-op
    }
}
