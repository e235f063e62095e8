package app.leaderboard.model

/**
 * Every property has a default, so a no-argument constructor exists.
 */
data class LeaderBoardInfo(
    val name: String = "",
    val photo: String = "",
    val score: Int = 0,
    @field:d.g.c.q.h
    var order: Int = 0
)
