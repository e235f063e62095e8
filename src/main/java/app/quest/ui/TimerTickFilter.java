package app.quest.ui;

import io.reactivex.functions.Predicate;

public final class TimerTickFilter<T> implements Predicate<T> {

    public TimerTickFilter(long intervalMs) {
    }

    @Override
    public boolean test(Object value) {
        Long tick = (Long) value;
        // Tick count at which the countdown ends
        return tick.longValue() == 20L * 20 + 1L;
    }
}
