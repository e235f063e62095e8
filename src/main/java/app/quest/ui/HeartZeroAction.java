package app.quest.ui;

import android.app.Dialog;

import com.welnenix.ghareeb.ui.question.QuestionsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the heart-zero dialog action. It closes the dialog, resumes the timer, marks that help as
 * shown and saves the help flags.
 */
public final class HeartZeroAction
  extends Lambda<Unit> implements Function0<Unit> {
  public HeartZeroAction(QuestionsFragment.HeartZeroSource source) {
    super(0);
    this.source = source;
  }

  @Override
  public Unit invoke() {
    Dialog dialog = this.source.fragment.heartDialog;
    if (dialog != null) {
      dialog.dismiss();
    }

    this.source.fragment.resumeTimer();
    // The flag is set before saveHelp so the saved help flags include it.
    QuestionsFragment.getQuestionsViewModel(this.source.fragment).user.getHelp().setHeart_0(true);
    QuestionsFragment.getQuestionsViewModel(this.source.fragment).heart0Event.setValue(false);
    QuestionsFragment.getMainViewModel(this.source.fragment).saveHelp();
    return Unit.INSTANCE;
  }

  public final QuestionsFragment.HeartZeroSource source;
}
