// Stand-in for Firebase Realtime Database (firebase-database is not served): an immutable copy of
// the value at one location, read back into the app's classes through Gson.
package com.google.firebase.database;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    /** Null when nothing is stored at the location. */
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value != null && value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        if (value == null) {
            return null;
        }
        // Gson fills every field, private ones too, and throws its own exceptions; Firebase's
        // mapper uses setters and public fields and throws DatabaseException.
        return FirebaseDatabase.GSON.fromJson(withLists(value), valueType);
    }

    /**
     * Lists are stored as children keyed 0, 1, 2...; like the real database, a node whose keys
     * are all such indexes (and mostly filled) reads back as a list.
     */
    private static JsonElement withLists(JsonElement element) {
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        JsonObject copy = new JsonObject();
        int maxIndex = -1;
        boolean allIndexes = true;
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), withLists(entry.getValue()));
            if (allIndexes && entry.getKey().matches("0|[1-9][0-9]{0,8}")) {
                maxIndex = Math.max(maxIndex, Integer.parseInt(entry.getKey()));
            } else {
                allIndexes = false;
            }
        }
        if (!allIndexes || maxIndex < 0 || maxIndex >= 2 * object.size()) {
            return copy;
        }
        JsonArray array = new JsonArray();
        for (int i = 0; i <= maxIndex; i++) {
            array.add(copy.get(String.valueOf(i)));
        }
        return array;
    }
}
