package com.welnenix.ghareeb.utils;

import m.a.s.c;

public final class ErrorIgnorer<T> implements c {
    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    /**
     * Every Throwable is dropped. Input that is not a Throwable throws ClassCastException.
     */
    @Override
    public final void d(Object t) {
        Throwable throwable = (Throwable) t;
    }
}
