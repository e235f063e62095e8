/*
 * Builds one StageProgress per stage number of a sora, counting the questions in each, in
 * ascending stage order, and emits the list as a Single. Before emitting, it fills the view
 * model's stageNames from a string array resource if they are missing. It also copies the selected
 * sora's mistakes into soraMistakes. These fields are side effects that StageTextMapper and other
 * readers depend on, so the emission comes last.
 */
package app.main.stage;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welnenix.ghareeb.R;

import app.dao.QuestionDaoImpl;
import app.progress2.StageProgress;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class StageListLoader<T> implements SingleOnSubscribe<List<StageProgress>> {
    public final  int soraNum;
    public final QuestionsViewModel viewModel;

    @Override
    public final void subscribe(SingleEmitter<List<StageProgress>> emitter) {
        QuestionDaoImpl dao = (QuestionDaoImpl) this.viewModel.database.soraInfoDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT stage_num , count(stage_num) as question_count from question where sora_num = ? group by stage_num  order by stage_num",
                1);
        // Binds soraNum to the single placeholder in the query.
        query.bindLong(1, this.soraNum);
        dao.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(dao.__db, query, false, null);
        List<StageProgress> stages;
        try {
            int stageNumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage_num");
            int questionCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "question_count");
            stages = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                int stageNum = cursor.getInt(stageNumIndex);
                int questionCount = cursor.getInt(questionCountIndex);
                stages.add(new StageProgress(stageNum, questionCount));
            }
        } finally {
            cursor.close();
            query.release();
        }

        try {
            List<String> names = viewModel.stageNames;
            boolean namesMissing = true;
            if (names != null && !names.isEmpty()) {
                namesMissing = false;
            }
            if (namesMissing) {
                Context applicationContext = viewModel.application.getApplicationContext();
                String[] nameArray = applicationContext.getResources().getStringArray(R.array.stages_num_text);
                int length = nameArray.length;
                // Copies the array: zero items gives an empty list, one item a singleton, and more
                // a new ArrayList. An empty resource leaves stageNames empty, so the next load
                // tries again.
                List<String> loadedNames = length != 0 ? length != 1 ? new ArrayList<>(ArraysKt.asList(nameArray)) : CollectionsKt.listOf(nameArray[0]) : CollectionsKt.<String>emptyList();
                viewModel.stageNames = loadedNames;
            }
        } catch (Exception e) {
            // Stage names then fall back to the stage numbers.
        }
        try {
            // Looks up mistakes through getCurrentSora, not this.soraNum, so selectedSoraIndex
            // must already point at the sora being loaded. A failure is printed and the old
            // mistakes are kept.
            List<Integer> soraMistakes = viewModel.user.getSoraMistakes(viewModel.getCurrentSora().getSora().soraNum);
            if (soraMistakes != null) {
                viewModel.soraMistakes = soraMistakes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stage list is emitted only after stageNames and soraMistakes are set.
        if (!emitter.isDisposed()) {
            emitter.onSuccess(stages);
        }
    }

    public StageListLoader(QuestionsViewModel viewModel, int soraNum) {
        this.viewModel = viewModel;
        this.soraNum = soraNum;
    }
}
