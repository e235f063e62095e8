package app.part;

public final class ErrorLogger<T> implements io.reactivex.functions.Consumer {

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final ErrorLogger INSTANCE = new ErrorLogger<>();

    @Override
    public void accept(Object value) {
        // errors are ignored
        Throwable error = (Throwable) value;
    }
}
