package app.main.stage;

/**
 * Heart timer failures are dropped without any logging.
 */
public final class HeartTimerErrorLogger<T> implements m.a.s.c {
    public static final app.main.stage.HeartTimerErrorLogger instance = new app.main.stage.HeartTimerErrorLogger<>();

    // Errors are ignored.
    @Override
    public void d(Object obj) {
    }
}
