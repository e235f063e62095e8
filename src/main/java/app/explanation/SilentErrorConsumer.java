package app.explanation;

public final class SilentErrorConsumer<T> implements m.a.s.c {
    /**
     * Shared instance that discards whatever it receives; nothing is logged.
     */
    public static final SilentErrorConsumer INSTANCE;

    @Override
    public void d(Object t) {
    }

    static {
        SilentErrorConsumer consumer = new SilentErrorConsumer();
        INSTANCE = consumer;
    }
}
