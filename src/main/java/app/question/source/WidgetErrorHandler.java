package app.question.source;

import o.k.b.h;

/**
 * On error it only disposes the held subscription. The widget keeps whatever it showed before.
 */
public final class WidgetErrorHandler<T> implements m.a.s.c {
    public final h disposableHolder;

    public WidgetErrorHandler(h disposableHolder) {
        this.disposableHolder = disposableHolder;
    }

    @Override // m.a.s.c
    public void d(Object error) {
        m.a.q.b disposable = (m.a.q.b) this.disposableHolder.g;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
