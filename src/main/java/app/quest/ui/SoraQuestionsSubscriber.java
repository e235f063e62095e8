/*
 * Loads the current sora and stage's questions in one transaction and collects the distinct
 * question ids in a first cursor pass. It passes that map to the DAO's answer loader, then builds
 * each QuestionWithAnswers in a second pass and emits the list. The transaction is marked
 * successful only after both passes finish. The cursor and query are released before
 * endTransaction, which runs in every case.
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
import androidx.collection.LongSparseArray;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

/**
 * Loads the questions for the current sora and stage, ordered by aya number, each with its
 * answers, and emits them as one list.
 */
public final class SoraQuestionsSubscriber implements SingleOnSubscribe<List<QuestionWithAnswers>> {
  public SoraQuestionsSubscriber(QuizViewModel viewModel) {
    this.viewModel = viewModel;
  }

  @Override
  public final void subscribe(SingleEmitter<List<QuestionWithAnswers>> emitter) {
    if (emitter != null) {
      SoraDao questionDao = this.viewModel.database.questionDao();
      // A questionDao that is not a SoraDaoImpl makes this cast throw ClassCastException.
      SoraDaoImpl dao = (SoraDaoImpl) questionDao;
      // currentSoraNum is bound to sora_num at index 1 and currentStageNum to stage_num at index 2.
      RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from question  where sora_num = ? and stage_num = ? order by aya_num", 2);
      query.bindLong(1, viewModel.currentSoraNum);
      query.bindLong(2, viewModel.currentStageNum);
      // Room checks that no suspending transaction is open before this blocking one begins.
      dao.__db.assertNotSuspendingTransaction();
      // The question read and the answer load run inside this single transaction.
      dao.__db.beginTransaction();
      ArrayList<QuestionWithAnswers> result;
      try {
        Cursor cursor = DBUtil.query(dao.__db, query, true, null);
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
          // The first pass only gathers ids so that all answers are requested in one call; a
          // repeated id gets a single list.
          while (cursor.moveToNext()) {
            long questionId = cursor.getLong(idIndex);
            if (answersById.get(questionId) == null) {
              answersById.put(questionId, new ArrayList<>());
            }
          }
          // Rewinding to before the first row lets the second pass start again at the first row.
          cursor.moveToPosition(-1);
          // The map of empty per-id lists goes to the DAO's answer loader, and the second pass
          // reads each list back from it.
          dao.loadAnswers(answersById);
          result = new ArrayList<>(cursor.getCount());
          while (cursor.moveToNext()) {
            Question question;
            // A row yields a null question only when every column is null.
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
          // If anything above throws, this is skipped and endTransaction ends the transaction
          // without marking it successful.
          dao.__db.setTransactionSuccessful();
        } finally {
          // The inner finally closes the cursor and releases the query before the outer finally
          // ends the transaction.
          cursor.close();
          query.release();
        }
      } finally {
        dao.__db.endTransaction();
      }
      // The list is emitted only after the transaction has ended; an exception thrown earlier
      // reaches the subscriber as an error through Single.create.
      emitter.onSuccess(result);
    } else {
      Intrinsics.checkNotNullParameter(emitter, "it");
      throw null;
    }
  }

  public final QuizViewModel viewModel;
}
