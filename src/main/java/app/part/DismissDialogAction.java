package app.part;

import app.settings.dialog.ChangeUserNameDialog;

import o.g;
import o.k.a.a;
import o.k.b.f;

/**
 * Cancel action for the name dialog; it closes the dialog without saving or opening anything.
 */
public final class DismissDialogAction extends f implements a<g> {
    public final ChangeUserNameDialog dialog;

    @Override
    public Object invoke() {
        this.dialog.dismiss();
        return g.a;
    }

    public DismissDialogAction(ChangeUserNameDialog dialog) {
        super(0);
        this.dialog = dialog;
    }
}
