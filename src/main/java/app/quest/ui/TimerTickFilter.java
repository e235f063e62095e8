package app.quest.ui;

import io.reactivex.functions.Predicate;

public final class TimerTickFilter<T> implements Predicate<T> {

    public TimerTickFilter(long intervalMs) {
    }

    @Override
    public boolean test(Object obj) {
        Long l = (Long) obj;
        // Tick count at which the countdown ends
        return l.longValue() == 20L * 20 + 1L;
    }
}
