package app.quest.ui;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

/**
 * Installs a newly loaded question list and restarts the quiz at the first question with no
 * correct answers counted.
 */
public final class QuestionsListConsumer<T> implements Consumer<T> {
  public QuestionsListConsumer(QuizViewModel holder) {
    this.holder = holder;
  }

  @Override
  public void accept(Object value) {
    List list = (List) value;
    Intrinsics.checkExpressionValueIsNotNull(list, "it");
    this.holder.questions = list;
    this.holder.correctCount = 0;
    this.holder.currentQuestionIndex = 0;
    this.holder.startProgressAnimation(0L);
  }

  public final QuizViewModel holder;
}
