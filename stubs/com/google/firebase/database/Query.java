// Stand-in for Firebase Realtime Database (firebase-database is not served): a location of the
// in-process tree, optionally ordered by a child and cut to its last entries.
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderByChild;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String orderByChild, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.limitToLast = limitToLast;
    }

    public Query orderByChild(String childPath) {
        return new Query(database, path, childPath, limitToLast);
    }

    /**
     * Any limit is accepted, and 0 or below means no limit; Firebase throws
     * IllegalArgumentException for a limit that is not positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderByChild, limit);
    }

    /** Called now with the current value and again whenever that value changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    /** Called once with the current value. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    /** Removes the listener from this location, whatever ordering it was added with. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** The whole tree lives in this process, so every location is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** The value at this location; children in query order (by key when no order is given). */
    JsonElement read() {
        JsonElement value = database.read(path);
        if (value == null || !value.isJsonObject()) {
            return value;
        }
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>(value.getAsJsonObject().entrySet());
        entries.sort((a, b) -> {
            int byChild = orderByChild == null ? 0 : compare(childOf(a.getValue()), childOf(b.getValue()));
            // Keys compare as plain strings, so "10" sorts before "9"; Firebase puts keys that
            // parse as 32-bit integers first, in numeric order.
            return byChild != 0 ? byChild : a.getKey().compareTo(b.getKey());
        });
        if (limitToLast > 0 && entries.size() > limitToLast) {
            entries = entries.subList(entries.size() - limitToLast, entries.size());
        }
        JsonObject ordered = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : entries) {
            ordered.add(entry.getKey(), entry.getValue());
        }
        return ordered;
    }

    /**
     * The child path is looked up as one key, so "a/b" finds nothing; Firebase follows nested
     * child paths.
     */
    private JsonElement childOf(JsonElement value) {
        return value.isJsonObject() ? value.getAsJsonObject().get(orderByChild) : null;
    }

    /** Missing values first, then booleans, numbers, strings and objects, as the real order. */
    private static int compare(JsonElement a, JsonElement b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 1:
                return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2:
                return Double.compare(a.getAsDouble(), b.getAsDouble());
            case 3:
                return a.getAsString().compareTo(b.getAsString());
            default:
                return 0;
        }
    }

    private static int rank(JsonElement value) {
        if (value == null) {
            return 0;
        }
        if (value.isJsonPrimitive()) {
            if (value.getAsJsonPrimitive().isBoolean()) {
                return 1;
            }
            return value.getAsJsonPrimitive().isNumber() ? 2 : 3;
        }
        return 4;
    }
}
