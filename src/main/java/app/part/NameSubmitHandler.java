/*
 * Runs when the user submits a name in the change-name dialog shown before a certificate. It
 * writes the name into the shared QuestionsViewModel's user profile, saves it through the user
 * repository and republishes the profile. It then closes the dialog and opens the certificate for
 * the part that was chosen.
 */
package app.part;

import app.progress2.PartProgress;
import app.settings.dialog.ChangeUserNameDialog;
import app.main.stage.QuestionsViewModel;

import com.welnenix.ghareeb.ui.part.PartReportFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NameSubmitHandler extends Lambda<Unit> implements Function1<String, Unit> {
    public final PartReportFragment fragment;
    public final ChangeUserNameDialog dialog;
    public final PartProgress partProgress;

    @Override
    public Unit invoke(String name) {
        if (name == null) {
            Intrinsics.checkNotNullParameter(name, "it");
            throw null;
        }

        // save the new name in QuestionsViewModel
        QuestionsViewModel mainViewModel = PartReportFragment.getMainViewModel(fragment);
        // The profile is changed before saving, so both saveUsername and the LiveData see the new
        // name.
        mainViewModel.user.getProfile().setName(name);

        QuestionsViewModel viewModel = PartReportFragment.getMainViewModel(fragment);
        viewModel.userRepository.saveUsername(viewModel.user);
        viewModel.profileLiveData.setValue(viewModel.user.getProfile());

        this.dialog.dismiss();
        PartReportFragment.openCertificate(this.fragment, this.partProgress);

        return Unit.INSTANCE;
    }

    public NameSubmitHandler(PartReportFragment fragment, ChangeUserNameDialog dialog, PartProgress partProgress) {
        super(1);
        this.fragment = fragment;
        this.dialog = dialog;
        this.partProgress = partProgress;
    }
}
