/*
 * An RxJava error consumer that drops every error, shared through one static instance because it
 * holds no state.
 */
package app.main.stage;

import io.reactivex.functions.Consumer;

/**
 * Sora load failures are dropped, so soras and the counts keep their previous values.
 */
public final class SoraLoadErrorIgnorer<T> implements Consumer {
    public static final SoraLoadErrorIgnorer instance = new SoraLoadErrorIgnorer<>();

    // Errors are ignored.
    @Override
    public void accept(Object error) {
    }
}
