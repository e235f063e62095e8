package app.quest.ui;

import android.util.Log;

public final class TimerErrorLogger<T> implements m.a.s.c {

    public static final TimerErrorLogger INSTANCE = new TimerErrorLogger();

    @Override
    public void d(Object obj) {
        String message = ((Throwable) obj).getMessage();
        // Logs only the error message under the "timer" tag, with no stack trace.
        Log.d("timer", message);
    }
}
