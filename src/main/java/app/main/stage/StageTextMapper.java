package app.main.stage;

import java.util.List;

import app.progress2.StageProgress;

import io.reactivex.functions.Function;

/**
 * Labels each stage, fills in its answer count and decides which stages are open.
 */
public final class StageTextMapper<T, R> implements Function<T, R> {
    public final  int soraNum;
    public final QuestionsViewModel viewModel;

    @Override
    public final Object apply(Object obj) {
        List list = (List) obj;
        // Reset here because the count is rebuilt on every run.
        viewModel.openedStageCount = 0;
        int size = list.size();
        // The first stage in list order is open whenever its sora is. Each later stage depends on
        // the one before it in the list, which is sorted by stage number.
        for (int i = 0; i < size; i++) {
            StageProgress stageProgress = (StageProgress) list.get(i);
            String valueOf;
            try {
                List<String> list2 = viewModel.stageNames;
                if (list2 != null) {
                    // Stage n uses entry n - 1. A missing entry or a null name falls back to the
                    // number.
                    String str2 = list2.get(stageProgress.getStageNum() - 1);
                    if (str2 == null) {
                        str2 = String.valueOf(stageProgress.getStageNum());
                    }
                    valueOf = str2;
                } else {
                    valueOf = String.valueOf(stageProgress.getStageNum());
                }
            } catch (Exception e) {
                valueOf = String.valueOf(stageProgress.getStageNum());
            }
            stageProgress.setStageNumText(valueOf);
            stageProgress.setAnswerCount(viewModel.user.getSoraStageAnswersCount(soraNum, stageProgress.getStageNum()));
            QuestionsViewModel questionsViewModel2 = viewModel;
            // A stage opens once its sora is open and the previous stage is passed
            stageProgress.setOpened( questionsViewModel2.soras.get(questionsViewModel2.selectedSoraIndex).isOpened() && (i == 0 || ((StageProgress) list.get(i - 1)).isPassed()));
            if (stageProgress.isOpened()) {
                viewModel.openedStageCount++;
            }
        }
        return list;
    }

    public StageTextMapper(QuestionsViewModel questionsViewModel, int i) {
        this.viewModel = questionsViewModel;
        this.soraNum = i;
    }
}
