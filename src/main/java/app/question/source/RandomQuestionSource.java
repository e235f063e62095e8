package app.question.source;

import android.content.Context;
import android.database.Cursor;

import com.welnenix.ghareeb.model.db.AppDatabase;

import l.h.b.g;
import l.u.i_2;

import m.a.m_2;
import m.a.o_2;

import app.dao.SoraDaoImpl;
import app.data.model.Question;
import app.data.model.SoraInfo;
import app.progress2.QuestionAndSora;

/**
 * Emits one random question with its sora, or null when the question table has no rows.
 */
public final class RandomQuestionSource<T> implements o_2<T> {
    public final Context context;

    @Override // m.a.o_2
    public final void subscribe(m_2<T> emitter) {
        QuestionAndSora questionAndSora;
        SoraDaoImpl soraDaoImpl = (SoraDaoImpl) AppDatabase.Companion.getInstance(this.context).questionDao();
        // The whole table is ordered randomly and only the first row is used.
        i_2 query = i_2.e("select * from question order by RANDOM()", 0);
        soraDaoImpl.database.assertNotSuspendingTransaction();
        Cursor cursor = l.u.o.b.b(soraDaoImpl.database, query, true, null);
        try {
            int ayaNumIndex = g.A(cursor, "aya_num");
            int soraNumIndex = g.A(cursor, "sora_num");
            int stageNumIndex = g.A(cursor, "stage_num");
            int ayaTextIndex = g.A(cursor, "aya_text");
            int questionTextIndex = g.A(cursor, "question_text");
            int ayaFontIndex = g.A(cursor, "aya_font");
            int ghareebEmlaeIndex = g.A(cursor, "ghareeb_emlae");
            int ghareebUthmaniIndex = g.A(cursor, "ghareeb_uthmani");
            int partNumIndex = g.A(cursor, "part_num");
            int explanationIndex = g.A(cursor, "explanation");
            int idIndex = g.A(cursor, "id");
            // Sora details keyed by sora number, filled in by the DAO
            l.e.e<SoraInfo> sorasByNum = new l.e.e<>(10);
            // The first pass gathers every sora_num so loadSoraInfo can fill all entries in one
            // batch.
            while (cursor.moveToNext()) {
                sorasByNum.i(cursor.getLong(soraNumIndex), null);
            }
            // Rewinds after the gathering pass so the row reads start from the top.
            cursor.moveToPosition(-1);
            soraDaoImpl.loadSoraInfo(sorasByNum);
            if (cursor.moveToFirst()) {
                // The Question is null only when every column of the row is null. The sora lookup
                // still runs in that case.
                Question question = cursor.isNull(ayaNumIndex) && cursor.isNull(soraNumIndex) && cursor.isNull(stageNumIndex) && cursor.isNull(ayaTextIndex) && cursor.isNull(questionTextIndex) && cursor.isNull(ayaFontIndex) && cursor.isNull(ghareebEmlaeIndex) && cursor.isNull(ghareebUthmaniIndex) && cursor.isNull(partNumIndex) && cursor.isNull(explanationIndex) && cursor.isNull(idIndex) ? null : new Question(cursor.getInt(idIndex));
                if (question != null) {
                    question.sortOrder = cursor.getInt(ayaNumIndex);
                    cursor.getInt(soraNumIndex);
                    cursor.getInt(stageNumIndex);
                    question.setTitle(cursor.getString(ayaTextIndex));
                    question.validateText(cursor.getString(questionTextIndex));
                    question.setHint(cursor.getString(ayaFontIndex));
                    question.setExplanation(cursor.getString(ghareebEmlaeIndex));
                    question.setReference(cursor.getString(ghareebUthmaniIndex));
                    cursor.getInt(partNumIndex);
                    question.setSummary(cursor.getString(explanationIndex));
                }
                SoraInfo sora = sorasByNum.f(cursor.getLong(soraNumIndex));
                questionAndSora = new QuestionAndSora(question, sora);
            } else {
                questionAndSora = null;
            }
        } finally {
            cursor.close();
            query.l();
        }
        // questionAndSora is null here when the query returned no rows.
        if (!((m.a.t.e.c.a.a_2) emitter).a()) {
            ((m.a.t.e.c.a.a_2) emitter).c(questionAndSora);
        }
    }

    public RandomQuestionSource(Context context2) {
        this.context = context2;
    }
}
