package app.quest.ui;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class TimerErrorLogger<T> implements Consumer<T> {

    public static final TimerErrorLogger INSTANCE = new TimerErrorLogger();

    @Override
    public void accept(Object error) {
        String message = ((Throwable) error).getMessage();
        // Logs only the error message under the "timer" tag, with no stack trace.
        Log.d("timer", String.valueOf(message));
    }
}
