/*
 * Builds an "id in (...)" query over the current sora's mistake ids and reads the matching
 * question rows. It collects their distinct ids in a first cursor pass, passes that map to the
 * DAO's answer loader, then builds each QuestionWithAnswers in a second pass. It works directly on
 * the generated DAO's database and query helpers. Unlike the stage loader, it runs the read
 * without an explicit transaction.
 */
package app.quest.ui;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.dao.SoraDao;
import app.dao.SoraDaoImpl;
import app.data.model.Answer;
import app.data.model.Question;
import app.progress2.QuestionWithAnswers;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.collection.LongSparseArray;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the questions recorded as mistakes for the current sora, each with its answers, and emits
 * them as one list. Row order comes from the database, not from the mistake list.
 */
public final class MistakeQuestionsSubscriber implements SingleOnSubscribe<List<QuestionWithAnswers>> {
  public MistakeQuestionsSubscriber(QuizViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void subscribe(SingleEmitter<List<QuestionWithAnswers>> emitter) {
    if (emitter != null) {
      SoraDao questionDao = this.viewModel.database.questionDao();
      List<Integer> soraMistakes = viewModel.user.getSoraMistakes(viewModel.currentSoraNum);
      // A questionDao that is not a SoraDaoImpl makes this cast throw ClassCastException.
      SoraDaoImpl dao = (SoraDaoImpl) questionDao;
      StringBuilder builder = new StringBuilder();
      builder.append("select ");
      builder.append("*");
      builder.append(" from question  where id in (");
      int size = soraMistakes.size();
      // One "?" is written per mistake id, separated by commas; for example, three mistakes give
      // "select * from question  where id in (?,?,?)".
      StringUtil.appendPlaceholders(builder, size);
      // The argument count passed here equals the number of placeholders, so every "?" gets bound
      // in the loop below.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
      // SQLite bind indices start at 1, and a null id is bound as SQL NULL instead of being
      // skipped, which keeps the indices aligned.
      int argIndex = 1;
      for (Integer mistakeId : soraMistakes) {
        if (mistakeId == null) {
          query.bindNull(argIndex);
        } else {
          query.bindLong(argIndex, mistakeId.intValue());
        }
        argIndex++;
      }
      dao.__db.assertNotSuspendingTransaction();
      Cursor cursor = DBUtil.query(dao.__db, query, true, null);
      ArrayList<QuestionWithAnswers> result;
      try {
        int ayaNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aya_num");
        int soraNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sora_num");
        int stageNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage_num");
        int ayaTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aya_text");
        int questionTextIndex = CursorUtil.getColumnIndexOrThrow(cursor, "question_text");
        int ayaFontIndex = CursorUtil.getColumnIndexOrThrow(cursor, "aya_font");
        int ghareebEmlaeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ghareeb_emlae");
        int ghareebUthmaniIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ghareeb_uthmani");
        int partNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "part_num");
        int explanationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "explanation");
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        // answers of each question, keyed by question id
        LongSparseArray<ArrayList<Answer>> answersById = new LongSparseArray<>(10);
        // The first pass only gathers ids, so the answers for all rows can be requested in one
        // call; a repeated id gets a single list.
        while (cursor.moveToNext()) {
          long questionId = cursor.getLong(idIndex);
          if (answersById.get(questionId) == null) {
            answersById.put(questionId, new ArrayList<>());
          }
        }
        // Rewinding to before the first row lets the second pass start again at the first row.
        cursor.moveToPosition(-1);
        // The map of empty per-id lists goes to the DAO's answer loader, and the second pass reads
        // each question's list back from this same map.
        dao.loadAnswers(answersById);
        result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
          Question question;
          // A row yields a null question only when every column is null; otherwise a Question is
          // built.
          if (cursor.isNull(ayaNumIndex) && (cursor.isNull(soraNumIndex) && (cursor.isNull(stageNumIndex) && (cursor.isNull(ayaTextIndex)
              && (cursor.isNull(questionTextIndex) && (cursor.isNull(ayaFontIndex) && (cursor.isNull(ghareebEmlaeIndex)
              && (cursor.isNull(ghareebUthmaniIndex) && (cursor.isNull(partNumIndex) && (cursor.isNull(explanationIndex) && cursor.isNull(idIndex))))))))))) {
            question = null;
          } else {
            int questionId = cursor.getInt(idIndex);
            question = new Question(questionId);
            question.ayaNum = cursor.getInt(ayaNumIndex);
            // The sora, stage and part values are read but not stored on the Question.
            cursor.getInt(soraNumIndex);
            cursor.getInt(stageNumIndex);
            question.setTitle(cursor.getString(ayaTextIndex));
            question.setQuestionText(cursor.getString(questionTextIndex));
            question.setHint(cursor.getString(ayaFontIndex));
            question.setGhareebEmlae(cursor.getString(ghareebEmlaeIndex));
            question.setReference(cursor.getString(ghareebUthmaniIndex));
            cursor.getInt(partNumIndex);
            question.setExplanation(cursor.getString(explanationIndex));
          }
          ArrayList<Answer> answers = answersById.get(cursor.getLong(idIndex));
          // An id with no list in the map gets an empty list, so answers is never null in the
          // result.
          if (answers == null) {
            answers = new ArrayList<>();
          }
          result.add(new QuestionWithAnswers(question, answers));
        }
      } finally {
        // The cursor is closed and the query returned to Room's pool even when a column lookup
        // throws.
        cursor.close();
        query.release();
      }
      // When subscribe throws instead, RxJava's Single.create turns the exception into an error
      // for the subscriber.
      emitter.onSuccess(result);
    } else {
      Intrinsics.checkNotNullParameter(emitter, "it");
      throw null;
    }
  }

  public final QuizViewModel viewModel;
}
