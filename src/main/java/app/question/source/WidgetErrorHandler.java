/*
 * When an error arrives, disposes the subscription stored in the shared holder, if one is set, and
 * ignores the error itself.
 */
package app.question.source;

import kotlin.jvm.internal.Ref;

public final class WidgetErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final Ref.ObjectRef disposableHolder;

    public WidgetErrorHandler(Ref.ObjectRef disposableHolder) {
        this.disposableHolder = disposableHolder;
    }

    @Override
    public void accept(Object error) {
        // The holder's element is null until something assigns a Disposable to it.
        io.reactivex.disposables.Disposable disposable = (io.reactivex.disposables.Disposable) this.disposableHolder.element;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
