package com.welnenix.ghareeb.utils;

import java.util.concurrent.TimeUnit;

import m.a.k_2;
import m.a.s.d_2;
import m.a.t.e.b.c;
import m.a.t.e.b.f;
import m.a.v.a;

/**
 * This maps each Integer offset to a new source that uses 250 milliseconds on scheduler a.b.
 * Non-Integer input throws ClassCastException.
 */
public final class Debounce<T, R> implements d_2 {
    public static final Debounce INSTANCE = new Debounce();

    @Override
    public Object apply(Object o) {
        Integer it = (Integer) o;
        f<Integer> itFlowable = new f<>(it);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        k_2 scheduler = a.b;
        if (unit == null) {
            throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // emit the value again after a 250ms delay
        return new c<>(itFlowable, 250L, unit, scheduler, false);
    }
}
