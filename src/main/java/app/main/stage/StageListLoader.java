package app.main.stage;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welnenix.ghareeb.R;

import app.dao.QuestionDao;
import app.dao.QuestionDaoImpl;
import app.progress2.StageProgress;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * Loads one sora's stages with their question counts, in stage number order. It also fills
 * stageNames once and loads the selected sora's mistakes.
 */
public final class StageListLoader<T> implements SingleOnSubscribe<List<app.progress2.StageProgress>> {
    public final  int soraNum;
    public final QuestionsViewModel viewModel;

    @Override
    public final void subscribe(SingleEmitter<List<app.progress2.StageProgress>> emitter) {
        QuestionDao soraInfoDao = this.viewModel.database.soraInfoDao();
        int i = this.soraNum;
        QuestionDaoImpl dao = (QuestionDaoImpl) soraInfoDao;
        // Stage numbers with no questions get no row, so numbers can skip. Names are therefore
        // looked up by number, not by position.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT stage_num , count(stage_num) as question_count from question where sora_num = ? group by stage_num  order by stage_num",
                1);
        // Binds soraNum to the single placeholder; the argument count of 1 above must match it.
        query.bindLong(1, i);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        List<app.progress2.StageProgress> stageByQuestionCount;
        try {
            int stageNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage_num");
            int questionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "question_count");
            stageByQuestionCount = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int stageNum = cursor.getInt(stageNumIndex);
                int questionCount = cursor.getInt(questionCountIndex);
                stageByQuestionCount.add(new StageProgress(stageNum, questionCount));
            }
        } finally {
            cursor.close();
            query.release();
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
                List<String> list2 = length != 0 ? length != 1 ? new ArrayList<>(ArraysKt.asList(stringArray)) : CollectionsKt.listOf(stringArray[0]) : CollectionsKt.<String>emptyList();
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
        if (!emitter.isDisposed()) {
            emitter.onSuccess(stageByQuestionCount);
        }
    }

    public StageListLoader(QuestionsViewModel questionsViewModel, int i) {
        this.viewModel = questionsViewModel;
        this.soraNum = i;
    }
}
