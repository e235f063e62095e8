/*
 * Gives each loaded stage a display label, its answer count for the given sora, and its opened
 * state, counting the opened stages on the view model as it goes. The label is the stageNames
 * entry at stageNum - 1. A null entry, missing names or a lookup failure falls back to the plain
 * number. Stages are opened in order, so the list must arrive sorted by stage number, as
 * StageListLoader returns it.
 */
package app.main.stage;

import java.util.List;

import app.progress2.StageProgress;

import io.reactivex.functions.Function;

public final class StageTextMapper<T, R> implements Function<T, R> {
    public final  int soraNum;
    public final QuestionsViewModel viewModel;

    @Override
    public final Object apply(Object value) {
        List list = (List) value;
        // Reset so the count covers only this list.
        viewModel.openedStageCount = 0;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            StageProgress stageProgress = (StageProgress) list.get(i);
            String stageNumText;
            try {
                List<String> names = viewModel.stageNames;
                if (names != null) {
                    // A stage number beyond the name list throws here, and the catch falls back to
                    // the number.
                    String name = names.get(stageProgress.getStageNum() - 1);
                    if (name == null) {
                        name = String.valueOf(stageProgress.getStageNum());
                    }
                    stageNumText = name;
                } else {
                    stageNumText = String.valueOf(stageProgress.getStageNum());
                }
            } catch (Exception e) {
                stageNumText = String.valueOf(stageProgress.getStageNum());
            }
            stageProgress.setStageNumText(stageNumText);
            stageProgress.setAnswerCount(viewModel.user.getSoraStageAnswersCount(soraNum, stageProgress.getStageNum()));
            // A stage opens once its sora is open and the previous stage is passed
            stageProgress.setOpened( viewModel.soras.get(viewModel.selectedSoraIndex).isOpened() && (i == 0 || ((StageProgress) list.get(i - 1)).isPassed()));
            if (stageProgress.isOpened()) {
                viewModel.openedStageCount++;
            }
        }
        return list;
    }

    public StageTextMapper(QuestionsViewModel viewModel, int soraNum) {
        this.viewModel = viewModel;
        this.soraNum = soraNum;
    }
}
