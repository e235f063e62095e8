package app.main.stage;

/**
 * Sora load failures are dropped, so soras and the counts keep their previous values.
 */
public final class SoraLoadErrorLogger<T> implements m.a.s.c {
    public static final app.main.stage.SoraLoadErrorLogger instance = new app.main.stage.SoraLoadErrorLogger<>();

    // Errors are ignored.
    @Override
    public void d(Object obj) {
    }
}
