package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Sora load failures are dropped, so soras and the counts keep their previous values.
 */
public final class SoraLoadErrorLogger<T> implements Consumer {
    public static final app.main.stage.SoraLoadErrorLogger instance = new app.main.stage.SoraLoadErrorLogger<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
