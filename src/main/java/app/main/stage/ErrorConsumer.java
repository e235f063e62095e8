package app.main.stage;

public final class ErrorConsumer<T> implements m.a.s.c {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ErrorConsumer INSTANCE = new ErrorConsumer<>();

    // Errors are ignored.
    @Override
    public void d(Object o) {
    }
}
