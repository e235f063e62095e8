/*
 * A Room relation result that pairs a question row with the sora whose sora_number equals its
 * sora_num.
 */
package app.progress2

import androidx.room.Embedded
import androidx.room.Relation
import app.data.model.Question
import app.data.model.SoraInfo

data class QuestionAndSora(
    @Embedded
    val question: Question,
    @Relation(
        parentColumn = "sora_num",
        entityColumn = "sora_number"
    )
    val sora: SoraInfo
)
