/*
 * A Room relation result that holds a question row plus every answer whose q_id equals its id.
 */
package app.progress2

import androidx.room.Embedded
import androidx.room.Relation
import app.data.model.Answer
import app.data.model.Question

data class QuestionWithAnswers(
    @Embedded
    val question: Question,
    @Relation(
        parentColumn = "id",
        entityColumn = "q_id"
    )
    var answers: List<Answer>
)
