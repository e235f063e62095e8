/*
 * Installs a newly loaded question list on the view model and restarts the quiz from the
 * beginning: the correct count and current index go back to zero, and the progress animation is
 * started with 0L.
 */
package app.quest.ui;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionsListConsumer<T> implements Consumer<T> {
  public QuestionsListConsumer(QuizViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public void accept(Object value) {
    List list = (List) value;
    // A null list throws here, before any view-model state is changed.
    Intrinsics.checkExpressionValueIsNotNull(list, "it");
    this.viewModel.questions = list;
    this.viewModel.correctCount = 0;
    this.viewModel.currentQuestionIndex = 0;
    this.viewModel.startProgressAnimation(0L);
  }

  public final QuizViewModel viewModel;
}
