package app.part;

public final class ErrorLogger<T> implements m.a.s.c {

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    @Override
    public void d(Object value) {
        // errors are ignored
        Throwable it = (Throwable) value;
    }
}
