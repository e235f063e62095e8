package app.quest.ui;

import java.util.List;

/**
 * Installs a newly loaded question list and restarts the quiz at the first question with no
 * correct answers counted.
 */
public final class QuestionsListConsumer<T> implements m.a.s.c {
  public QuestionsListConsumer(QuizViewModel holder) {
    this.holder = holder;
  }

  @Override
  public void d(Object it) {
    List list = (List) it;
    o.k.b.e.c(list, "it");
    this.holder.questions = list;
    this.holder.correctCount = 0;
    this.holder.questionIndex = 0;
    this.holder.startProgressAnimation(0L);
  }

  public final QuizViewModel holder;
}
