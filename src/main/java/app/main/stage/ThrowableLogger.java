package app.main.stage;

/**
 * Errors passed here are dropped without any logging.
 */
public final class ThrowableLogger<T> implements m.a.s.c {
    public static final app.main.stage.ThrowableLogger instance = new app.main.stage.ThrowableLogger<>();

    // Errors are ignored.
    @Override
    public void d(Object obj) {
    }
}
