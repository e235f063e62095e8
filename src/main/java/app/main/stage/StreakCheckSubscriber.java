/*
 * Works out a new streak from the number of whole days since the user's last streak date and hands
 * it to StreakUpdater. With no date the streak becomes 1. One day adds 1. Zero days leaves the
 * streak and its date alone. Any other gap resets the streak to 0. A parse failure or any other
 * exception sets it to 1, and the emitter always completes.
 */
package app.main.stage;

import android.text.format.DateUtils;

import app.leaderboard.model.UserData;

import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class StreakCheckSubscriber implements CompletableOnSubscribe {
    public final StreakUpdater streakUpdater;
    public final SimpleDateFormat dateFormat;

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        try {
            boolean noLastDate = true;
            if (this.user.getStreak_last_date().length() != 0) {
                noLastDate = false;
            }
            if (noLastDate) {
                this.streakUpdater.updateStreak(1);
            } else {
                Date lastDate = this.dateFormat.parse(this.user.getStreak_last_date());
                long time = new Date().getTime();
                // Dates are parsed to midnight, so the count is truncated. For example, a last
                // date two calendar days back gives at least 2, which resets the streak to 0.
                int days = (int) ((time - lastDate.getTime()) / DateUtils.DAY_IN_MILLIS);
                if (days == 1) {
                    this.streakUpdater.updateStreak(this.user.getStreak() + 1);
                } else if (days != 0) {
                    this.streakUpdater.updateStreak(0);
                }
            }
        } catch (Exception e) {
            this.streakUpdater.updateStreak(1);
        } finally {
            // Completing in finally means the subscriber is never sent an error, whatever the
            // update did.
            emitter.onComplete();
        }
    }

    public final UserData user;

    public StreakCheckSubscriber(UserData user, StreakUpdater streakUpdater, SimpleDateFormat dateFormat) {
        this.user = user;
        this.streakUpdater = streakUpdater;
        this.dateFormat = dateFormat;
    }
}
