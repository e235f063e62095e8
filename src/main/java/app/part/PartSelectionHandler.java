package app.part;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.progress2.PartProgress;
import app.settings.dialog.ChangeUserNameDialog;
import app.main.stage.QuizViewModel;

import com.welnenix.ghareeb.R;
import com.welnenix.ghareeb.ui.part.FragmentHolder;
import com.welnenix.ghareeb.ui.part.PartReportFragment;

import o.g;
import o.k.a.b;
import o.k.b.f;

/**
 * Runs when a passed part is chosen. It opens the certificate, or first asks for a name when the
 * profile has none.
 */
public final class PartSelectionHandler extends f implements b<PartProgress, g> {
    public final FragmentHolder fragmentHolder;

    @Override
    public Object c(Object value) {
        final PartProgress partProgress = (PartProgress) value;
        if (partProgress == null) {
            o.k.b.e.f("partProgress");
            throw null;
        }

        QuizViewModel mainViewModel = PartReportFragment.getMainViewModel(this.fragmentHolder.fragment);
        // Only an empty name triggers the prompt; the name must be non-null here.
        if (mainViewModel.user.getProfile().getName().length() == 0) {
            // ask the user for a name first
            final PartReportFragment fragment = this.fragmentHolder.fragment;

            RecyclerView recyclerView = (RecyclerView) fragment.findCachedViewById(R.id.parts_recyclerview);
            o.k.b.e.c(recyclerView, "parts_recyclerview");
            Context context = recyclerView.getContext();
            o.k.b.e.c(context, "parts_recyclerview.context");

            QuizViewModel localMainViewModel = fragment.mainViewModel;
            if (null != localMainViewModel) {
                final ChangeUserNameDialog changeUserNameDialog = new
                        ChangeUserNameDialog(context, localMainViewModel.user.getProfile().getName());

                // Listeners are set right after show(). Submitting saves the name and then opens
                // the certificate, so this path also ends there.
                changeUserNameDialog.show();


                changeUserNameDialog.onCancelListener = new DismissDialogAction(changeUserNameDialog);
                changeUserNameDialog.onSubmitListener = new NameSubmitHandler(fragment, changeUserNameDialog, partProgress);


            } else {
                // A missing view model at this point throws instead of showing the dialog.
                o.k.b.e.g("mainViewModel");
                throw null;
            }

        } else {
            PartReportFragment.openCertificate(this.fragmentHolder.fragment, partProgress);
        }

        return g.a;
    }

    public PartSelectionHandler(FragmentHolder fragmentHolder) {
        super(1);
        this.fragmentHolder = fragmentHolder;
    }
}
