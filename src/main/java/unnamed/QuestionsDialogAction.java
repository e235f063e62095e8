/*
 * Zero-argument callback whose id chooses what follows closing the QuestionsFragment's exit
 * dialog: resuming its timer or leaving the screen through navigation.
 */
package unnamed;

import android.app.Dialog;

import androidx.navigation.fragment.NavHostFragment;

import com.welnenix.ghareeb.ui.question.QuestionsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Target must be a QuestionsFragment. Both ids first close the exit dialog; id 0 then resets the
 * timer.
 */
public final class QuestionsDialogAction extends Lambda<Unit> implements Function0<Unit> {
    public final int id;
    public final Object target;

    public QuestionsDialogAction(int id, Object target) {
        super(0);
        this.id = id;
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        int action = this.id;
        if (action == 0) {
            // exitDialog may be null; dismissal is then skipped, but the follow-up step still
            // runs.
            Dialog dialog = ((QuestionsFragment) this.target).exitDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ((QuestionsFragment) this.target).resumeTimer();
        } else if (action == 1) {
            Dialog dialog = ((QuestionsFragment) this.target).exitDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Pops the top destination of the NavController hosting the fragment, which leaves the
            // questions screen.
            NavHostFragment.findNavController((QuestionsFragment) this.target).popBackStack();
        } else {
            // Other ids throw a NullPointerException before Unit is returned.
            throw null;
        }
        return Unit.INSTANCE;
    }
}
