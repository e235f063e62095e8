/*
 * Keeps a live leaderboard from the Firebase Realtime Database for the screen to observe. The
 * constructor points at the leader_board node and registers one ValueEventListener on a query
 * sorted by score that keeps the highest entries. Each change snapshot becomes a list of id-tagged
 * entries, reversed so the highest score comes first, numbered from 1, and published through the
 * leaders LiveData. onCleared asks the stored reference to remove that same listener instance.
 */
package app.leaderboard;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.leaderboard.model.LeaderBoardInfo;
import app.leaderboard.model.LeaderBoardInfoWithId;

import androidx.lifecycle.AndroidViewModel;
import kotlin.collections.CollectionsKt;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

public final class LeaderBoardViewModel extends AndroidViewModel {

    /**
     * Written only from onDataChange and exposed read-only through leaders, so observers cannot
     * push their own lists.
     */
    public final MutableLiveData<List<LeaderBoardInfoWithId>> mutableLeaders = new MutableLiveData<>();
    public final LiveData<List<LeaderBoardInfoWithId>> leaders = mutableLeaders;
    /**
     * Kept for onCleared; it is the plain leader_board reference, not the sorted and limited query
     * that the listener is attached to.
     */
    public DatabaseReference databaseRef;

    public final ValueEventListener listener;

    public LeaderBoardViewModel(Application app) {
        super(app);
        if (app == null) {
            Intrinsics.checkNotNullParameter(app, "app");
            throw null;
        }
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
        DatabaseReference reference = database.getReference();
        Intrinsics.checkExpressionValueIsNotNull(reference, "FirebaseDatabase.getInstance().reference");
        DatabaseReference leaderRef = reference.child("leader_board");
        Intrinsics.checkExpressionValueIsNotNull(leaderRef, "mDatabase.child(\"leader_board\")");
        this.databaseRef = leaderRef;
        // The single listener instance is kept in a field so onCleared() can refer to the same object that
        // is registered below.
        this.listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot == null) {
                    Intrinsics.checkNotNullParameter(snapshot, "snapshot");
                    throw null;
                }
                // Children arrive in query order, ascending by score, so this list is built lowest
                // score first.
                ArrayList entries = new ArrayList();
                Iterable<DataSnapshot> children = snapshot.getChildren();
                Iterator<DataSnapshot> childIterator = children.iterator();
                while (childIterator.hasNext()) {
                    DataSnapshot child = childIterator.next();
                    Intrinsics.checkExpressionValueIsNotNull(child, "item");
                    String key = child.getKey();
                    // Children whose key or mapped value is null are skipped, so one empty node
                    // does not drop the whole update.
                    if (key != null) {
                        LeaderBoardInfo leaderBoardInfo = child.getValue(LeaderBoardInfo.class);
                        if (leaderBoardInfo != null) {
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(leaderBoardInfo, "value");
                            // The Firebase key becomes the row id that DiffCallback compares, so a
                            // player keeps the same row across updates even when their score
                            // changes.
                            entries.add(new LeaderBoardInfoWithId(key, leaderBoardInfo));
                        }
                    }
                }
                // Reversing puts the highest score first; for example, scores 10, 40 and 90 arrive
                // in that order and become 90, 40, 10.
                Iterable rankedLeaders = CollectionsKt.reversed(entries);

                // positions start at 1
                int index = 0;
                // Ranks are written into each info object in place: for the list 90, 40, 10 the
                // orders become 1, 2 and 3.
                for (Object entry : rankedLeaders) {
                    int order = index + 1;
                    // index only goes negative if the int counter wraps past its maximum, and this
                    // check turns that into an exception instead of a wrong rank.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    ((LeaderBoardInfoWithId) entry).getInfo().setOrder(order);
                    index = order;
                }

                MutableLiveData leadersData = LeaderBoardViewModel.this.mutableLeaders;

                // setValue must run on the main thread; Firebase delivers onDataChange there, so
                // observers receive the new list directly.
                leadersData.setValue(rankedLeaders);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Cancellation only has its argument checked, and the last published list stays as
                // it was.
                if (error == null) {
                    Intrinsics.checkNotNullParameter(error, "error");
                    throw null;
                }
            }
        };

        // order by the "score" child and keep the last 50 entries
        // Changing 50 changes how many rows the adapter can ever show.
        // Registering the listener starts the callbacks; every data change replaces the whole
        // list.
        leaderRef.orderByChild("score").limitToLast(50).addValueEventListener(listener);

    }

    @Override
    public void onCleared() {
        // Removes the listener instance stored by the constructor, calling through the base
        // reference rather than the query it was added to.
        this.databaseRef.removeEventListener(this.listener);
    }
}
