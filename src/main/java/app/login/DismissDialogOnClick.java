/*
 * A click handler in the form of a one-argument Kotlin function that closes the dialog it was
 * built with; the clicked view must be non-null but is otherwise ignored.
 */
package app.login;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogOnClick extends Lambda<Unit> implements Function1<View, Unit> {
    public final Dialog dialog;

    @Override
    public Unit invoke(View view) {
        if (view == null) {
            Intrinsics.checkNotNullParameter(view, "it");
            throw null;
        }
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DismissDialogOnClick(Dialog dialog) {
        super(1);
        this.dialog = dialog;
    }
}
