package app.quest.ui;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dao.SoraDao;
import app.dao.SoraDaoImpl;
import app.data.model.Answer;
import app.data.model.Question;
import app.progress2.QuestionWithAnswers;
import m.a.o_2;

/**
 * Loads the questions recorded as mistakes for the current part, each with its answers, and emits
 * them as one list. Row order comes from the database, not from the mistake list.
 */
public final class MistakeQuestionsSubscriber<T> implements o_2<T> {
  public MistakeQuestionsSubscriber(QuizViewModel holder) {
    this.holder = holder;
  }

  @Override
  public final void subscribe(m.a.m_2<List<QuestionWithAnswers>> it) {
    if (it != null) {
      SoraDao questionDao = this.holder.database.questionDao();
      QuizViewModel viewModel = this.holder;
      List<Integer> soraMistakes = viewModel.userStats.getSoraMistakes(viewModel.currentPart);
      SoraDaoImpl dao = (SoraDaoImpl) questionDao;
      StringBuilder builder = new StringBuilder();
      builder.append("select ");
      builder.append("*");
      builder.append(" from question  where id in (");
      // The query takes one argument per mistake id; an empty mistake list gives zero arguments
      // and an empty result.
      int size = soraMistakes.size();
      l.u.o.c.a(builder, size);
      l.u.i_2 query = l.u.i_2.e(builder.append(")").toString(), size + 0);
      // Each id takes the next argument index, starting at 1 and following list order. For
      // example, ids [5, null, 9] use indexes 1, 2 and 3, with the null taking the other branch.
      int argIndex = 1;
      for (Integer mistakeId : soraMistakes) {
        if (mistakeId == null) {
          query.h(argIndex);
        } else {
          query.f(argIndex, mistakeId.intValue());
        }
        argIndex++;
      }
      dao.db.assertNotSuspendingTransaction();
      Cursor cursor = l.u.o.b.b(dao.db, query, true, null);
      ArrayList<QuestionWithAnswers> result;
      try {
        int ayaNumIndex = l.h.b.g.A(cursor, "aya_num");
        int soraNumIndex = l.h.b.g.A(cursor, "sora_num");
        int stageNumIndex = l.h.b.g.A(cursor, "stage_num");
        int ayaTextIndex = l.h.b.g.A(cursor, "aya_text");
        int questionTextIndex = l.h.b.g.A(cursor, "question_text");
        int ayaFontIndex = l.h.b.g.A(cursor, "aya_font");
        int ghareebEmlaeIndex = l.h.b.g.A(cursor, "ghareeb_emlae");
        int ghareebUthmaniIndex = l.h.b.g.A(cursor, "ghareeb_uthmani");
        int partNumIndex = l.h.b.g.A(cursor, "part_num");
        int explanationIndex = l.h.b.g.A(cursor, "explanation");
        int idIndex = l.h.b.g.A(cursor, "id");
        // answers of each question, keyed by question id
        l.e.e<ArrayList<Answer>> answersById = new l.e.e<>(10);
        // The first pass only gathers the distinct question ids, so the answers for all of them
        // are fetched in one call before any result is built.
        while (cursor.moveToNext()) {
          long questionId = cursor.getLong(idIndex);
          if (answersById.f(questionId) == null) {
            answersById.i(questionId, new ArrayList<>());
          }
        }
        // Rewinds to before the first row so the second pass sees every row again.
        cursor.moveToPosition(-1);
        dao.fetchAnswers(answersById);
        result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          Question question;
          // A row with every column null still yields an entry, with a null question and an empty
          // answer list.
          if (cursor.isNull(ayaNumIndex) && (cursor.isNull(soraNumIndex) && (cursor.isNull(stageNumIndex) && (cursor.isNull(ayaTextIndex)
              && (cursor.isNull(questionTextIndex) && (cursor.isNull(ayaFontIndex) && (cursor.isNull(ghareebEmlaeIndex)
              && (cursor.isNull(ghareebUthmaniIndex) && (cursor.isNull(partNumIndex) && (cursor.isNull(explanationIndex) && cursor.isNull(idIndex))))))))))) {
            question = null;
          } else {
            int questionId = cursor.getInt(idIndex);
            question = new Question(questionId);
            question.ayaNum = cursor.getInt(ayaNumIndex);
            cursor.getInt(soraNumIndex);
            cursor.getInt(stageNumIndex);
            question.setAyaText(cursor.getString(ayaTextIndex));
            question.setQuestionText(cursor.getString(questionTextIndex));
            question.setAyaFont(cursor.getString(ayaFontIndex));
            question.setGhareebEmlae(cursor.getString(ghareebEmlaeIndex));
            question.setGhareebUthmani(cursor.getString(ghareebUthmaniIndex));
            cursor.getInt(partNumIndex);
            question.setExplanation(cursor.getString(explanationIndex));
          }
          // A question without answers gets an empty list, never null.
          ArrayList<Answer> answers = answersById.f(cursor.getLong(idIndex));
          if (answers == null) {
            answers = new ArrayList<>();
          }
          result.add(new QuestionWithAnswers(question, answers));
        }
      } finally {
        // The cursor and query are released even if reading fails, and before anything is emitted.
        cursor.close();
        query.l();
      }
      m.a.t.e.c.a.a_2 emitter = (m.a.t.e.c.a.a_2) it;
      if (!emitter.a()) {
        emitter.c(result);
      }
    } else {
      o.k.b.e.f("it");
      throw null;
    }
  }

  public final QuizViewModel holder;
}
