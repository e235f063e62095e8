package app.quest.ui;

import android.app.Dialog;

import com.welnenix.ghareeb.ui.question.QuestionsFragment;

/**
 * Handles the heart-zero dialog action. It closes the dialog, resets the timer, marks that help as
 * used and refreshes stats.
 */
public final class HeartZeroAction
  extends o.k.b.f implements o.k.a.a<o.g> {
  public HeartZeroAction(QuestionsFragment.HeartZeroSource source) {
    super(0);
    this.$source = source;
  }

  @Override
  public Object invoke() {
    Dialog dialog = this.$source.fragment.heartDialog;
    if (dialog != null) {
      dialog.dismiss();
    }

    QuestionsFragment.resetTimer(this.$source.fragment);
    // The flag is set before updateStats so that call sees it.
    QuestionsFragment.getQuestionsViewModel(this.$source.fragment).userStats.getHelp().setHeart_0(true);
    QuestionsFragment.getQuestionsViewModel(this.$source.fragment).heart0Event.i(false);
    QuestionsFragment.getMainViewModel(this.$source.fragment).updateStats();
    return o.g.a;
  }

  public final QuestionsFragment.HeartZeroSource $source;
}
