package app.main.stage;

import java.util.List;

/**
 * Stores the list as the current stages, the list that getCurrentStage indexes into.
 */
public final class StageListConsumer<T> implements m.a.s.c {
    public final QuestionsViewModel viewModel;

    @Override
    public void d(Object obj) {
        List list = (List) obj;
        QuestionsViewModel questionsViewModel = this.viewModel;
        questionsViewModel.stages = list;
        this.viewModel.stagesLiveData.i(list);
    }

    public StageListConsumer(QuestionsViewModel questionsViewModel) {
        this.viewModel = questionsViewModel;
    }
}
