/*
 * Leaderboard entry with Firebase-friendly defaults; order is never stored.
 */
package app.leaderboard.model

data class LeaderBoardInfo(
    val name: String = "",
    val photo: String = "",
    val score: Int = 0,
    @field:com.google.firebase.database.Exclude
    var order: Int = 0
)
