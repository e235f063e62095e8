package com.welnenix.ghareeb.ui;

import m.a.s.c;

public final class ErrorConsumer<T> implements c {
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    /**
     * Drops every error passed to it; one shared INSTANCE serves all callers.
     */
    @Override
    public void d(Object error) {
        //no-op
    }
}
