package app.leaderboard;

import app.leaderboard.model.LeaderBoardInfoWithId;

import l.t.b.q;

import o.k.b.e;

/**
 * Item comparison used by the leaderboard differ.
 */
public final class DiffCallback extends q.d_2 {
    @Override
    public boolean a(Object oldItem, Object newItem) {
        // Compares whole items.
        return e.b((LeaderBoardInfoWithId) oldItem, (LeaderBoardInfoWithId) newItem);
    }

    @Override
    public boolean b(Object oldItem, Object newItem) {
        LeaderBoardInfoWithId leaderBoardInfoWithId = (LeaderBoardInfoWithId) oldItem;
        LeaderBoardInfoWithId newInfo = (LeaderBoardInfoWithId) newItem;
        // Compares only ids, so an entry with the same id but a changed score still matches here.
        return e.b(leaderBoardInfoWithId.getId(), newInfo.getId());
    }

}
