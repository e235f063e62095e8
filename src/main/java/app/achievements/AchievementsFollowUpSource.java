/*
 * When subscribed, builds the list of badges for achievements whose level rose and records the new
 * levels, so the next run skips them. The preferences are read and written in the same pass, and
 * the whole list is emitted once to be taken up by a consumer such as
 * AchievementsFollowUpConsumer.
 */
package app.achievements;

import android.content.Context;
import android.content.SharedPreferences;

import app.achievement.Achievement;
import app.achievement.Badge;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the badges newly reached: each card whose level is above the level last announced for its
 * type. The announced levels are kept in the "achievements" preferences, so a level is announced
 * once; level 0 is never announced.
 */
public final class AchievementsFollowUpSource<T> implements SingleOnSubscribe<List<Badge>> {
    public final AchievementsViewModel viewModel;
    public final List<Achievement> achievements;

    public AchievementsFollowUpSource(AchievementsViewModel viewModel, List<Achievement> achievements) {
        this.viewModel = viewModel;
        this.achievements = achievements;
    }

    @Override
    public final void subscribe(SingleEmitter<List<Badge>> emitter) {
        SharedPreferences prefs = this.viewModel.app.getSharedPreferences("achievements", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        List<Badge> badges = new ArrayList<>();
        for (Achievement achievement : this.achievements) {
            // Levels are keyed by the enum constant name of the type, so renaming a constant loses
            // its stored level.
            String key = achievement.getType().name();
            // A missing key reads as 0. For example, level 2 with nothing stored yields a badge
            // and stores 2, and a later run still at level 2 yields none.
            if (achievement.getLevelNum() > prefs.getInt(key, 0)) {
                badges.add(new Badge(achievement.getIconResourceId(), achievement.getTitle(), achievement.getContent()));
                editor.putInt(key, achievement.getLevelNum());
            }
        }
        // apply writes the levels to disk later, so the badges are emitted without waiting for the
        // write.
        editor.apply();
        emitter.onSuccess(badges);
    }
}
