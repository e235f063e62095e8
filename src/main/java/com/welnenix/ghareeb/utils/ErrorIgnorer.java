/*
 * Error consumer that casts its argument to Throwable and otherwise does nothing, so errors
 * reaching it are dropped.
 */
package com.welnenix.ghareeb.utils;

import io.reactivex.functions.Consumer;

public final class ErrorIgnorer<T> implements Consumer {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    @Override
    public final void accept(Object error) {
        Throwable throwable = (Throwable) error;
    }
}
