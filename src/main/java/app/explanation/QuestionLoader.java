package app.explanation;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import l.h.b.g;
import l.u.i_2;

import m.a.m_2;
import m.a.o_2;

import app.dao.SoraDaoImpl;
import app.data.model.Question;

/**
 * Loads every question of one sora, in ayah order, and emits them as a single list.
 */
public final class QuestionLoader<T> implements o_2<List<Question>> {

    public final ExplanationViewModel viewModel;

    public final int soraNumber;

    public QuestionLoader(ExplanationViewModel viewModel, int soraNumber) {
        this.viewModel = viewModel;
        this.soraNumber = soraNumber;
    }

    @Override
    public final void subscribe(m_2<List<Question>> emitter) {
        SoraDaoImpl questionDao = (SoraDaoImpl) this.viewModel.database.questionDao();
        int i = this.soraNumber;
        questionDao.getClass();
        // The single placeholder is bound to soraNumber; ordering by aya_num keeps the list in
        // ayah order.
        i_2 query = i_2.e("select * from question  where sora_num = ? order by aya_num", 1);
        query.f(1, i);
        questionDao.database.assertNotSuspendingTransaction();
        Cursor cursor = l.u.o.b.b(questionDao.database, query, false, null);
        ArrayList<Question> arrayList;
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
            // Sized to the row count; a sora with no rows yields an empty list that is still
            // emitted.
            arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int id = cursor.getInt(idIndex);
                Question question = new Question(id);
                question.ayahNumber = cursor.getInt(ayaNumIndex);
                // sora, stage and part numbers are read but not kept
                cursor.getInt(soraNumIndex);
                cursor.getInt(stageNumIndex);
                question.setAyahText(cursor.getString(ayaTextIndex));
                question.setQuestionText(cursor.getString(questionTextIndex));
                question.setAyahFont(cursor.getString(ayaFontIndex));
                question.setGhareebEmlae(cursor.getString(ghareebEmlaeIndex));
                question.setGhareebUthmani(cursor.getString(ghareebUthmaniIndex));
                cursor.getInt(partNumIndex);
                question.setExplanation(cursor.getString(explanationIndex));
                arrayList.add(question);
            }
        } finally {
            // Cursor and query are released in finally, so a failing read does not leave them
            // open.
            cursor.close();
            query.l();
        }
        m.a.t.e.c.a.a_2 observer = (m.a.t.e.c.a.a_2) emitter;
        // The list is handed on only when observer.a() returns false; otherwise it is dropped.
        if (!observer.a()) {
            observer.c(arrayList);
        }
    }
}
