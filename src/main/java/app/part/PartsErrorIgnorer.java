/*
 * An RxJava error consumer that receives a Throwable and does nothing with it.
 */
package app.part;

public final class PartsErrorIgnorer<T> implements io.reactivex.functions.Consumer {

    /**
     * Holds no state, so one shared instance serves every subscription.
     */
    public static final PartsErrorIgnorer INSTANCE = new PartsErrorIgnorer<>();

    /**
     * The value is cast to Throwable, so passing anything else throws ClassCastException.
     */
    @Override
    public void accept(Object value) {
        // errors are ignored
        Throwable error = (Throwable) value;
    }
}
