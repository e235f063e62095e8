/*
 * Receives errors and discards them, through one shared INSTANCE.
 */
package app.explanation;

public final class SilentErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public static final SilentErrorConsumer INSTANCE;

    @Override
    public void accept(Object error) {
    }

    static {
        INSTANCE = new SilentErrorConsumer();
    }
}
