/*
 * Decides what happens when a part is chosen on the part report screen. If the user's profile name
 * is empty, it first shows a ChangeUserNameDialog whose submit handler saves the name and then
 * opens the certificate. Otherwise the certificate opens right away.
 */
package app.part;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.progress2.PartProgress;
import app.settings.dialog.ChangeUserNameDialog;
import app.main.stage.QuestionsViewModel;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.part.PartReportFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PartSelectionHandler extends Lambda<Unit> implements Function1<PartProgress, Unit> {
    public final PartReportFragment fragment;

    @Override
    public Unit invoke(final PartProgress partProgress) {
        if (partProgress == null) {
            Intrinsics.checkNotNullParameter(partProgress, "partProgress");
            throw null;
        }

        QuestionsViewModel mainViewModel = PartReportFragment.getMainViewModel(this.fragment);
        // Length 0 is the only trigger, so a name made of spaces counts as set and skips the
        // dialog.
        if (mainViewModel.user.getProfile().getName().length() == 0) {
            // ask the user for a name first
            final PartReportFragment fragment = this.fragment;

            // The dialog needs a Context, which is taken here from the fragment's parts list view.
            RecyclerView recyclerView = (RecyclerView) fragment.findCachedViewById(R.id.parts_recyclerview);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "parts_recyclerview");
            Context context = recyclerView.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "parts_recyclerview.context");

            // Reads the fragment's mainViewModel field directly; if it was never assigned, the
            // access exception is thrown instead of showing the dialog.
            QuestionsViewModel localMainViewModel = fragment.mainViewModel;
            if (null != localMainViewModel) {
                final ChangeUserNameDialog changeUserNameDialog = new
                        ChangeUserNameDialog(context, localMainViewModel.user.getProfile().getName());

                // Listeners are attached after show(); the cancel action only closes the dialog,
                // so the certificate is not opened on cancel.
                changeUserNameDialog.show();


                changeUserNameDialog.setOnCancelListener(new DismissDialogAction(changeUserNameDialog));
                changeUserNameDialog.setOnSubmitListener(new NameSubmitHandler(fragment, changeUserNameDialog, partProgress));


            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mainViewModel");
                throw null;
            }

        } else {
            PartReportFragment.openCertificate(this.fragment, partProgress);
        }

        return Unit.INSTANCE;
    }

    public PartSelectionHandler(PartReportFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
