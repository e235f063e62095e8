/*
 * Picks one random row from the question table through Room and emits it, paired with its sora
 * details, to a Single. The query returns the whole table in random order. A first pass collects
 * the sora numbers of every row so the DAO can fill their details. Only the first row is then
 * turned into a Question. The cursor and query are released in finally before the emitter is
 * called.
 */
package app.question.source;

import android.content.Context;
import android.database.Cursor;

import com.welnenix.ghareeb.model.db.AppDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import app.dao.SoraDaoImpl;
import app.data.model.Question;
import app.data.model.SoraInfo;
import app.progress2.QuestionAndSora;

public final class RandomQuestionSource<T> implements SingleOnSubscribe<T> {
    public final Context context;

    @Override
    public final void subscribe(SingleEmitter<T> emitter) {
        QuestionAndSora questionAndSora;
        SoraDaoImpl dao = (SoraDaoImpl) AppDatabase.Companion.getInstance(this.context).questionDao();
        // There are no bind arguments, and because every row comes back shuffled, the first row is
        // the random pick.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from question order by RANDOM()", 0);
        // Room requires this guard before a blocking query on the calling thread.
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query(dao.__db, query, true, null);
        try {
            // Column indexes are resolved once, before any row is read, and fail fast if the
            // schema lacks a column.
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
            // Sora details keyed by sora number, filled in by the DAO
            androidx.collection.LongSparseArray<SoraInfo> sorasByNum = new androidx.collection.LongSparseArray<>(10);
            // Each row's sora number becomes a key with a null value, and duplicate numbers
            // collapse into one key.
            while (cursor.moveToNext()) {
                sorasByNum.put(cursor.getLong(soraNumIndex), null);
            }
            // Rewinds after the key pass, so the cursor is back before the first row.
            cursor.moveToPosition(-1);
            // This must run before the lookup below, because the lookup reads the values this call
            // fills in.
            dao.loadSoraInfo(sorasByNum);
            if (cursor.moveToFirst()) {
                // The question is null only when all eleven columns are null; otherwise it is
                // built from the id column.
                Question question = cursor.isNull(ayaNumIndex) && cursor.isNull(soraNumIndex) && cursor.isNull(stageNumIndex) && cursor.isNull(ayaTextIndex) && cursor.isNull(questionTextIndex) && cursor.isNull(ayaFontIndex) && cursor.isNull(ghareebEmlaeIndex) && cursor.isNull(ghareebUthmaniIndex) && cursor.isNull(partNumIndex) && cursor.isNull(explanationIndex) && cursor.isNull(idIndex) ? null : new Question(cursor.getInt(idIndex));
                if (question != null) {
                    question.ayaNum = cursor.getInt(ayaNumIndex);
                    cursor.getInt(soraNumIndex);
                    cursor.getInt(stageNumIndex);
                    // Columns map to fields under different names: aya_text goes to title,
                    // aya_font goes to hint, ghareeb_emlae goes to explanation, ghareeb_uthmani
                    // goes to reference, and explanation goes to summary.
                    question.setTitle(cursor.getString(ayaTextIndex));
                    question.setQuestionText(cursor.getString(questionTextIndex));
                    question.setHint(cursor.getString(ayaFontIndex));
                    question.setExplanation(cursor.getString(ghareebEmlaeIndex));
                    question.setReference(cursor.getString(ghareebUthmaniIndex));
                    cursor.getInt(partNumIndex);
                    question.setSummary(cursor.getString(explanationIndex));
                }
                // The sora lookup runs even when the question is null; a number the DAO did not
                // fill yields a null sora.
                SoraInfo sora = sorasByNum.get(cursor.getLong(soraNumIndex));
                questionAndSora = new QuestionAndSora(question, sora);
            } else {
                // An empty table leaves nothing to pick, and null is passed to onSuccess as is.
                questionAndSora = null;
            }
        } finally {
            cursor.close();
            query.release();
        }
        emitter.onSuccess((T) questionAndSora);
    }

    public RandomQuestionSource(Context context) {
        this.context = context;
    }
}
