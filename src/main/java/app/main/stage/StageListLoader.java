package app.main.stage;

import android.content.Context;
import android.database.Cursor;

import com.welnenix.ghareeb.R;

import app.dao.QuestionDao;
import app.dao.QuestionDaoImpl;
import app.progress2.StageProgress;
import app.util.ListUtilsKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one sora's stages with their question counts, in stage number order. It also fills
 * stageNames once and loads the selected sora's mistakes.
 */
public final class StageListLoader<T> implements m.a.o_2<List<app.progress2.StageProgress>> {
    public final  int soraNum;
    public final QuestionsViewModel viewModel;

    @Override
    public final void subscribe(m.a.m_2<List<app.progress2.StageProgress>> emitter) {
        QuestionDao soraInfoDao = this.viewModel.database.soraInfoDao();
        int i = this.soraNum;
        QuestionDaoImpl dao = (QuestionDaoImpl) soraInfoDao;
        // Stage numbers with no questions get no row, so numbers can skip. Names are therefore
        // looked up by number, not by position.
        l.u.i_2 query = l.u.i_2.e("SELECT stage_num , count(stage_num) as question_count from question where sora_num = ? group by stage_num  order by stage_num",
                1);
        // Binds soraNum to the single placeholder; the argument count of 1 above must match it.
        query.f(1, i);
        dao.db.assertNotSuspendingTransaction();
        Cursor cursor = l.u.o.b.b(dao.db, query, false, null);
        List<app.progress2.StageProgress> stageByQuestionCount;
        try {
            int stageNumIndex = l.h.b.g.A(cursor, "stage_num");
            int questionCountIndex = l.h.b.g.A(cursor, "question_count");
            stageByQuestionCount = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int stageNum = cursor.getInt(stageNumIndex);
                int questionCount = cursor.getInt(questionCountIndex);
                stageByQuestionCount.add(new StageProgress(stageNum, questionCount));
            }
        } finally {
            cursor.close();
            query.l();
        }

        try {
            QuestionsViewModel questionsViewModel = this.viewModel;
            List<String> list = questionsViewModel.stageNames;
            boolean z = true;
            if (list != null && !list.isEmpty()) {
                z = false;
            }
            // Stage names are read from resources only while the list is null or empty.
            if (z) {
                Context applicationContext = questionsViewModel.application.getApplicationContext();
                String[] stringArray = applicationContext.getResources().getStringArray(R.array.stages_num_text);
                int length = stringArray.length;
                List<String> list2 = length != 0 ? length != 1 ? new ArrayList<>(new o.h.a(stringArray, false)) : ListUtilsKt.singletonList(stringArray[0]) : o.h.e.g;
                questionsViewModel.stageNames = list2;
            }
        } catch (Exception e) {
            // Stage names then fall back to the stage numbers.
        }
        try {
            QuestionsViewModel questionsViewModel2 = this.viewModel;
            // Uses the selected sora's number, not soraNum. With no sora selected the lookup
            // throws and soraMistakes keeps its old value, as it also does on a null result.
            List<Integer> soraMistakes = questionsViewModel2.user.getSoraMistakes(questionsViewModel2.getCurrentSora().getSora().soraNum);
            if (soraMistakes != null) {
                questionsViewModel2.soraMistakes = soraMistakes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m.a.t.e.c.a.a_2 singleEmitter = (m.a.t.e.c.a.a_2) emitter;
        if (!singleEmitter.a()) {
            singleEmitter.c(stageByQuestionCount);
        }
    }

    public StageListLoader(QuestionsViewModel questionsViewModel, int i) {
        this.viewModel = questionsViewModel;
        this.soraNum = i;
    }
}
