/*
 * An RxJava Action that starts the heart timer when it runs, on the view model reached through the
 * given SaveDataConsumer.
 */
package app.main.stage;

import io.reactivex.functions.Action;

/**
 * Action handed to the object returned by resetDailyGoal; it starts the heart timer.
 */
public final class StartHeartTimerAction implements Action {
    public final SaveDataConsumer saveDataConsumer;

    @Override
    public final void run() {
        // The view model is looked up when run is called, not when the action is built.
        this.saveDataConsumer.viewModel.startHeartTimer();
    }

    public StartHeartTimerAction(SaveDataConsumer saveDataConsumer) {
        this.saveDataConsumer = saveDataConsumer;
    }
}
