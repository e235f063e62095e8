/*
 * Pairs a leaderboard entry with its string id.
 */
package app.leaderboard.model

data class LeaderBoardInfoWithId(
    val id: String,
    val info: LeaderBoardInfo
)
