package app.leaderboard;

import android.app.Application;

import androidx.lifecycle.LiveData;

import app.leaderboard.model.LeaderBoardInfo;
import app.leaderboard.model.LeaderBoardInfoWithId;

import d.g.c.q.a;
import d.g.c.q.a$a;
import d.g.c.q.b;
import d.g.c.q.c;
import d.g.c.q.f;
import d.g.c.q.i_2;
import d.g.c.q.q;
import d.g.c.q.u.l_2;
import d.g.c.q.u.n_2;
import d.g.c.q.u.r0;
import d.g.c.q.u.y0.o_2;
import d.g.c.q.u.z0.j;
import d.g.c.q.u.z0.k_2;
import d.g.c.q.w.m_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import l.n.r;

/**
 * mutableLeaders is written only by the listener; leaders is the read-only view handed to the UI.
 */
public final class LeaderBoardViewModel extends l.n.a {

    public final r<List<LeaderBoardInfoWithId>> mutableLeaders = new r<>();
    public final LiveData<List<LeaderBoardInfoWithId>> leaders = mutableLeaders;
    public f databaseRef;

    public final q listener;

    public LeaderBoardViewModel(Application app) {
        super(app);
        // init firebase
        if (app == null) {
            o.k.b.e.f("app");
            throw null;
        }
        i_2 database = i_2.a();
        o.k.b.e.c(database, "FirebaseDatabase.getInstance()");
        f reference = database.b();
        o.k.b.e.c(reference, "FirebaseDatabase.getInstance().reference");
        f leaderRef = reference.e("leader_board");
        o.k.b.e.c(leaderRef, "mDatabase.child(\"leader_board\")");
        this.databaseRef = leaderRef;
        // The single listener instance is kept in a field so a() can refer to the same object that
        // is registered below.
        this.listener = new q() {
            @Override
            public void onDataChange(b snapshot) {
                if (snapshot == null) {
                    o.k.b.e.f("snapshot");
                    throw null;
                }
                // Each child with a key and a value that converts to LeaderBoardInfo becomes one
                // entry; others are skipped, so the list can be shorter than the child count, or
                // empty.
                ArrayList mutableList = new ArrayList();
                Iterator<m_2> nodeIterator = snapshot.a_4.iterator();
                a children = new a(snapshot, nodeIterator);
                a$a childIterator = new a$a(children);
                while (childIterator.hasNext()) {
                    b child = (b) childIterator.next();
                    o.k.b.e.c(child, "item");
                    String key = child.b.f();
                    if (key != null) {
                        LeaderBoardInfo leaderBoardInfo = (LeaderBoardInfo) d.g.c.q.u.y0.p.a.b(child.a_4.g.getValue(), LeaderBoardInfo.class);
                        if (leaderBoardInfo != null) {
                            o.k.b.e.c(key, "key");
                            o.k.b.e.c(leaderBoardInfo, "value");
                            mutableList.add(new LeaderBoardInfoWithId(key, leaderBoardInfo));
                        }
                    }
                }
                Iterable iterable = o.h.c.c(mutableList);

                // positions start at 1
                int index = 0;
                for (Object next : iterable) {
                    // Orders are 1-based: the first entry gets 1, the third gets 3.
                    int order = index + 1;
                    // index only goes negative after passing Integer.MAX_VALUE, so this stops the
                    // count from wrapping silently.
                    if (index < 0) {
                        throw new ArithmeticException("Index overflow has happened.");
                    }
                    ((LeaderBoardInfoWithId) next).getInfo().setOrder(order);
                    index = order;
                }

                r rVar = LeaderBoardViewModel.this.mutableLeaders;

                rVar.j(iterable);
            }

            @Override
            public void onCancelled(c error) {
                if (error == null) {
                    o.k.b.e.f("error");
                    throw null;
                }
            }
        };

        // order by the "score" child and keep the last 50 entries
        o_2.a("score");


        // A reference that already has an ordering is rejected; this one was just taken from
        // child, so the check passes.
        if (leaderRef.d_4) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }

        l_2 orderByValue = new l_2("score");
        // "score" is a non-empty path, so this guard never throws here.
        if (!(orderByValue.size() != 0)) {
            String message = "Can't use empty path, use orderByValue() instead!";
            throw new IllegalArgumentException(message);
        }

        d.g.c.q.w.o_2 orderByChild = new d.g.c.q.w.o_2(orderByValue);

        n_2 repo = leaderRef.a_4;
        l_2 path = leaderRef.b_3;
        j query = leaderRef.c_3.a();

        query.g_3 = orderByChild;
        d.g.c.q.u.y0.n_2.b(!query.e() || !query.c() || !query.d() || (query.d() && query.b != null), "Validation of queries failed.");

        // Only one limit may be set, and the params copied above have none.
        if (query.d()) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        j newParams = query.a();
        // Changing 50 changes how many rows the adapter can ever show.
        newParams.a_4 = (50);
        newParams.b = j.a.RIGHT;
        d.g.c.q.o_2 view = new d.g.c.q.o_2(repo, path, newParams, true);

        k_2 stream = view.b();

        r0 event = new r0(repo, listener, stream);

        // Registering the listener starts the callbacks; every data change replaces the whole
        // list.
        view.a(event);

    }

    @Override
    public void a() {
        this.databaseRef.d(this.listener);
    }
}
