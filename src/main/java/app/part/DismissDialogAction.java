/*
 * A no-argument Kotlin function that dismisses the dialog given at construction;
 * PartSelectionHandler uses it as the name dialog's cancel callback.
 */
package app.part;

import android.app.Dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final Dialog dialog;

    @Override
    public Unit invoke() {
        this.dialog.dismiss();
        return Unit.INSTANCE;
    }

    public DismissDialogAction(Dialog dialog) {
        super(0);
        this.dialog = dialog;
    }
}
