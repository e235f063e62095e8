/*
 * Loads every question of one sora from the question table, ordered by ayah number, and emits the
 * list through a Single. subscribe runs the query on the DAO's own database on whichever thread
 * subscribes, maps each row into a Question, and frees the cursor and query before emitting.
 */
package app.explanation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.dao.SoraDaoImpl;
import app.data.model.Question;

public final class QuestionLoader<T> implements SingleOnSubscribe<List<Question>> {

    public final ExplanationViewModel viewModel;

    public final int soraNumber;

    public QuestionLoader(ExplanationViewModel viewModel, int soraNumber) {
        this.viewModel = viewModel;
        this.soraNumber = soraNumber;
    }

    @Override
    public final void subscribe(SingleEmitter<List<Question>> emitter) {
        // The cast reaches the generated DAO's __db field; it throws ClassCastException if
        // questionDao() returns another implementation.
        SoraDaoImpl questionDao = (SoraDaoImpl) this.viewModel.database.questionDao();
        // Throws NullPointerException here if questionDao() returned null.
        questionDao.getClass();
        // The 1 is the count of bound arguments, matching the single ? that soraNumber fills
        // below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from question  where sora_num = ? order by aya_num", 1);
        query.bindLong(1, this.soraNumber);
        questionDao.__db.assertNotSuspendingTransaction();
        // false keeps the cursor as returned rather than copied, and null passes no cancellation
        // signal.
        Cursor cursor = androidx.room.util.DBUtil.query(questionDao.__db, query, false, null);
        ArrayList<Question> questions;
        try {
            // Each column index is looked up once; a missing column throws
            // IllegalArgumentException before any row is read.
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
            // Sized to the row count; zero rows give an empty list, not an error.
            questions = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                Question question = new Question(id);
                question.ayaNum = cursor.getInt(ayaNumIndex);
                // sora, stage and part numbers are read but not kept
                cursor.getInt(soraNumIndex);
                cursor.getInt(stageNumIndex);
                // aya_text becomes title, aya_font becomes hint and ghareeb_uthmani becomes
                // reference, the fields the adapter and span mapper read.
                question.setTitle(cursor.getString(ayaTextIndex));
                question.setQuestionText(cursor.getString(questionTextIndex));
                question.setHint(cursor.getString(ayaFontIndex));
                question.setGhareebEmlae(cursor.getString(ghareebEmlaeIndex));
                question.setReference(cursor.getString(ghareebUthmaniIndex));
                cursor.getInt(partNumIndex);
                question.setExplanation(cursor.getString(explanationIndex));
                questions.add(question);
            }
        } finally {
            // Runs also when a column lookup throws, so the cursor is closed and the pooled query
            // released on every path.
            cursor.close();
            query.release();
        }
        // The list is handed on only while the subscriber is not disposed; otherwise it is dropped.
        emitter.onSuccess(questions);
    }
}
