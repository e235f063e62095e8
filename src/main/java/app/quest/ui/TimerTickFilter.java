package app.quest.ui;

public final class TimerTickFilter<T> implements m.a.s.e {

    public TimerTickFilter(long intervalMs) {
    }

    @Override
    public boolean a(Object obj) {
        Long l = (Long) obj;
        // Tick count at which the countdown ends
        return l.longValue() == 20L * 20 + 1L;
    }
}
