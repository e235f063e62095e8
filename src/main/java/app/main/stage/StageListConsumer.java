/*
 * Stores a loaded stage list on the view model and publishes it through stagesLiveData, so
 * getCurrentStage and its observers index the same list.
 */
package app.main.stage;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class StageListConsumer<T> implements Consumer {
    public final QuestionsViewModel viewModel;

    @Override
    public void accept(Object value) {
        List list = (List) value;
        this.viewModel.stages = list;
        // setValue must run on the main thread, so the stream that feeds this consumer has to
        // deliver there.
        this.viewModel.stagesLiveData.setValue(list);
    }

    public StageListConsumer(QuestionsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
