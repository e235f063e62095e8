/*
 * Compares leaderboard rows for list diffing: two rows are the same row when their ids match, and
 * a matched row is redrawn only when its whole object differs.
 */
package app.leaderboard;

import app.leaderboard.model.LeaderBoardInfoWithId;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class DiffCallback extends DiffUtil.ItemCallback {
    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // These casts hold because the adapter's differ is typed to store only
        // LeaderBoardInfoWithId items.
        LeaderBoardInfoWithId oldInfo = (LeaderBoardInfoWithId) oldItem;
        LeaderBoardInfoWithId newInfo = (LeaderBoardInfoWithId) newItem;
        return Intrinsics.areEqual(oldInfo.getId(), newInfo.getId());
    }

}
