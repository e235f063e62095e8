/*
 * Computes how many questions each part holds and how many of them a user has answered. Both
 * methods run a grouped count query on the Room database behind the question DAO and read each row
 * into a StageConfig. They then add each stage's question count and the user's stored result for
 * that sora and stage.
 */
package app.progress

import android.content.Context
import app.dao.SoraDaoImpl
import app.leaderboard.model.UserData
import app.progress2.PartProgress
import app.progress2.StageConfig
import com.welnenix.ghareeb.model.db.AppDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query

class ProgressRepository(val context: Context) {

    private val appDatabase = AppDatabase.getInstance(context)
    val questionDao = appDatabase.questionDao()

    fun getPartProgress(user: UserData, partNum: Int): PartProgress {
        val partProgress = PartProgress(partNum)
        // Question count per sora and stage of the given part
        val dao = questionDao as SoraDaoImpl
        // The single placeholder is bound to partNum below, so only rows of that part are counted.
        val query = RoomSQLiteQuery.acquire(
            "select  part_num , sora_num , stage_num , count(id) as question_count from question where part_num = ?  group by part_num , sora_num , stage_num order by part_num ",
            1
        )
        query.bindLong(1, partNum.toLong())
        // This Room check throws when the blocking query is run inside a suspending transaction.
        dao.__db.assertNotSuspendingTransaction()
        // The cursor is not copied and no cancellation signal is given.
        val cursor = query(dao.__db, query, false, null)
        // The finally block closes the cursor and returns the query to Room's pool, even when a
        // column lookup throws.
        val stages = try {
            val partNumIndex = getColumnIndexOrThrow(cursor, "part_num")
            val soraNumIndex = getColumnIndexOrThrow(cursor, "sora_num")
            val stageNumIndex = getColumnIndexOrThrow(cursor, "stage_num")
            val questionCountIndex = getColumnIndexOrThrow(cursor, "question_count")
            // The capacity comes from the row count, one StageConfig per part, sora and stage
            // group.
            val list = ArrayList<StageConfig>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    StageConfig(
                        cursor.getInt(partNumIndex),
                        cursor.getInt(soraNumIndex),
                        cursor.getInt(stageNumIndex),
                        cursor.getInt(questionCountIndex)
                    )
                )
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        // For example, rows (sora 2, stage 1, 10 questions) and (sora 2, stage 2, 8 questions) for
        // a user whose stage 1 result is 6 and who has no stage 2 give 18 questions and 6
        // answered.
        for (stageInfo in stages) {
            partProgress.partQuestionCount += stageInfo.questionCount

            // A missing sora or stage, or a null result, adds 0.
            partProgress.partAnsweredCount +=
                (user.getUserSora(stageInfo.soraNum)
                    ?.getStage(stageInfo.stageNum)?.result ?: 0)
        }
        // A part with no question rows comes back with the counts it was constructed with.
        return partProgress
    }

    fun getPartsProgress(user: UserData): List<PartProgress> {
        // Question count per part, sora and stage
        val dao = questionDao as SoraDaoImpl
        val query = RoomSQLiteQuery.acquire(
            "select  part_num , sora_num , stage_num , count(id) as question_count from question  group by part_num , sora_num , stage_num order by part_num ",
            0
        )
        dao.__db.assertNotSuspendingTransaction()
        val cursor = query(dao.__db, query, false, null)
        val stages = try {
            val partNumIndex = getColumnIndexOrThrow(cursor, "part_num")
            val soraNumIndex = getColumnIndexOrThrow(cursor, "sora_num")
            val stageNumIndex = getColumnIndexOrThrow(cursor, "stage_num")
            val questionCountIndex = getColumnIndexOrThrow(cursor, "question_count")
            val list = ArrayList<StageConfig>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(
                    StageConfig(
                        cursor.getInt(partNumIndex),
                        cursor.getInt(soraNumIndex),
                        cursor.getInt(stageNumIndex),
                        cursor.getInt(questionCountIndex)
                    )
                )
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        // Rows arrive one per sora and stage, so the map folds them into one entry per part
        // number.
        val partsByNum = HashMap<Int, PartProgress>()
        for (stageInfo in stages) {
            // The entry is created on the first row seen for that part.
            val partProgress = partsByNum.getOrPut(stageInfo.partNum) { PartProgress(stageInfo.partNum) }
            partProgress.partQuestionCount += stageInfo.questionCount

            partProgress.partAnsweredCount +=
                (user.getUserSora(stageInfo.soraNum)
                    ?.getStage(stageInfo.stageNum)?.result ?: 0)
        }
        // HashMap iteration order is not defined, so the values are sorted by part number before
        // returning.
        return partsByNum.values.sortedWith(PartComparator()).toMutableList()
    }

    /**
     * Orders parts ascending by partNum.
     */
    private class PartComparator : Comparator<PartProgress> {
        override fun compare(first: PartProgress, second: PartProgress): Int {
            return compareValues(first.partNum, second.partNum)
        }
    }
}
