/*
 * Publishes a loaded list into the explanation ViewModel's mutableQuestions; LiveData.setValue
 * must be called on the main thread.
 */
package app.explanation;

import java.util.List;

public final class QuestionsObserver<T> implements io.reactivex.functions.Consumer {

    public final ExplanationViewModel viewModel;

    public QuestionsObserver(ExplanationViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Object questions) {
        this.viewModel.mutableQuestions.setValue((List) questions);
    }
}
