package com.welnenix.ghareeb.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * This maps each Integer offset to a new source that uses 250 ms on the computation scheduler.
 * Non-Integer input throws ClassCastException.
 */
public final class Debounce<T, R> implements Function {
    public static final Debounce INSTANCE = new Debounce();

    @Override
    public Object apply(Object value) {
        Integer offset = (Integer) value;
        Observable<Integer> offsetObservable = Observable.just(offset);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        if (unit == null) {
            throw new NullPointerException("unit is null");
        }
        if (scheduler == null) {
            throw new NullPointerException("scheduler is null");
        }
        // emit the value again after a 250ms delay
        return offsetObservable.delay(250L, unit, scheduler, false);
    }
}
