package app.login;

import android.app.Dialog;
import android.view.View;

import o.g;
import o.k.b.f;

/**
 * Click callback that closes the given dialog. The clicked view must be non-null but is otherwise
 * unused.
 */
public final class DismissDialogOnClick extends f implements o.k.a.b<View, g> {
    public final Dialog dialog;

    @Override
    public Object c(Object it) {
        if ((View) it == null) {
            o.k.b.e.f("it");
            throw null;
        }
        this.dialog.dismiss();
        return g.a;
    }

    public DismissDialogOnClick(Dialog dialog) {
        super(1);
        this.dialog = dialog;
    }
}
