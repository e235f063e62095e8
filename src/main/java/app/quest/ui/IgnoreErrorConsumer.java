package app.quest.ui;

public final class IgnoreErrorConsumer<T> implements m.a.s.c {
    /**
     * Shared stateless instance; any value passed to it is dropped.
     */
    public static final IgnoreErrorConsumer INSTANCE;

    @Override
    public void d(Object t) {
    }

    static {
        IgnoreErrorConsumer consumer = new IgnoreErrorConsumer();
        INSTANCE = consumer;
    }
}
