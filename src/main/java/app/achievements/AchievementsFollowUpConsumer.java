/*
 * Takes the badges emitted by a Single and either starts a new summaryLiveData emission or adds
 * them to the list observers already hold.
 */
package app.achievements;

import app.achievement.Badge;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Hands newly reached badges to summaryLiveData, whose observer shows them one after another.
 * While badges are still waiting, the new ones join the end of that list without a new emission,
 * so the dialog already on its way is not shown twice.
 */
public final class AchievementsFollowUpConsumer<T> implements Consumer<List<Badge>> {
    public final AchievementsViewModel viewModel;

    public AchievementsFollowUpConsumer(AchievementsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(List<Badge> badges) {
        // An empty batch changes nothing and emits nothing.
        if (badges.isEmpty()) {
            return;
        }
        List<Badge> pending = this.viewModel.summaryLiveData.getValue();
        if (pending == null || pending.isEmpty()) {
            this.viewModel.summaryLiveData.setValue(badges);
        } else {
            // This changes the list object that was already emitted, so it must be mutable, and
            // observers see the extra badges only when they read it again.
            pending.addAll(badges);
        }
    }
}
