/*
 * Turns a tick count into seconds as a Float at 0.05 per tick: tick 20 gives about 1.0, tick 401
 * about 20.05.
 */
package app.quest.ui;

import io.reactivex.functions.Function;

public final class ProgressMapper<T, R> implements Function<T, R> {

    public ProgressMapper(long intervalMs) {
    }

    @Override
    public Object apply(Object tick) {
        return 50L / 1000.0F * ((Number) tick).longValue();
    }
}
