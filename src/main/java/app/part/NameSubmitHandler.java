package app.part;

import app.progress2.PartProgress;
import app.settings.dialog.ChangeUserNameDialog;
import app.main.stage.QuizViewModel;

import com.welnenix.ghareeb.ui.part.PartReportFragment;

import o.g;
import o.k.a.b;
import o.k.b.f;

/**
 * Saves the submitted name, then opens the certificate for the chosen part.
 */
public final class NameSubmitHandler extends f implements b<String, g> {
    public final PartReportFragment fragment;
    public final ChangeUserNameDialog dialog;
    public final PartProgress partProgress;

    @Override
    public Object c(Object value) {
        String it = (String) value;
        if (it == null) {
            o.k.b.e.f("it");
            throw null;
        }

        // save the new name in QuizViewModel
        QuizViewModel mainViewModel = PartReportFragment.getMainViewModel(fragment);
        // The name is set on the profile first so that the save and the live data push below both
        // carry it. An empty name is stored as is, and the next selection prompts again.
        mainViewModel.user.getProfile().setName(it);

        QuizViewModel viewModel = PartReportFragment.getMainViewModel(fragment);
        viewModel.userRepository.saveUsername(viewModel.user);
        viewModel.profileLiveData.i(viewModel.user.getProfile());

        //  dismiss
        this.dialog.dismiss();
        // issue print view
        PartReportFragment.openCertificate(this.fragment, this.partProgress);

        return g.a;
    }

    public NameSubmitHandler(PartReportFragment fragment, ChangeUserNameDialog dialog, PartProgress partProgress) {
        super(1);
        this.fragment = fragment;
        this.dialog = dialog;
        this.partProgress = partProgress;
    }
}
