// Stand-in for Firebase Realtime Database (firebase-database is not served): one tree of values
// kept in this process. Values are turned into the tree and back through Gson (members marked
// @Exclude are skipped); listeners are called on the main thread, as by the real client.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    /**
     * Gson turns every non-transient field into the tree, private ones included, and never calls
     * getters; Firebase's mapper writes public getters and public fields instead, so the members
     * stored can differ.
     */
    static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return field.getAnnotation(Exclude.class) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> type) {
            return false;
        }
    }).create();

    private static FirebaseDatabase instance;

    /** Never changed in place: a write copies the objects on its path, so snapshots stay as read. */
    private JsonElement root;
    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** The tree lives in memory for the life of the process; there is nothing else to enable. */
    public void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    synchronized JsonElement read(List<String> path) {
        JsonElement node = root;
        for (String key : path) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, normalize(GSON.toJsonTree(value)));
        for (Registration registration : registrations) {
            JsonElement current = registration.query.read();
            if (!Objects.equals(current, registration.last)) {
                deliver(registration, current, false);
            }
        }
    }

    synchronized void listen(Query query, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(query, listener);
        if (!once) {
            registrations.add(registration);
        }
        deliver(registration, query.read(), once);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration registration = registrations.get(i);
            if (registration.listener == listener && registration.query.path.equals(path)) {
                registrations.remove(i);
            }
        }
    }

    private void deliver(final Registration registration, JsonElement value, final boolean once) {
        registration.last = value;
        final DataSnapshot snapshot = new DataSnapshot(registration.query.key(), value);
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean active;
                synchronized (FirebaseDatabase.this) {
                    active = once || registrations.contains(registration);
                }
                // a listener removed before its turn is not called any more
                if (active) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    /** Returns node with value put at path[index..]; empty objects are dropped like the real tree does. */
    private static JsonElement put(JsonElement node, List<String> path, int index, JsonElement value) {
        if (index == path.size()) {
            return value;
        }
        JsonObject copy = new JsonObject();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        JsonElement child = put(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.add(key, child);
        }
        return copy.size() == 0 ? null : copy;
    }

    /** Nulls and empty objects are not stored; lists become children keyed 0, 1, 2... */
    private static JsonElement normalize(JsonElement element) {
        if (element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element;
        }
        JsonObject object = new JsonObject();
        if (element.isJsonArray()) {
            for (int i = 0; i < element.getAsJsonArray().size(); i++) {
                JsonElement child = normalize(element.getAsJsonArray().get(i));
                if (child != null) {
                    object.add(String.valueOf(i), child);
                }
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement child = normalize(entry.getValue());
                if (child != null) {
                    object.add(entry.getKey(), child);
                }
            }
        }
        return object.size() == 0 ? null : object;
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        /** The value last handed to the listener, to tell whether a write changed it. */
        JsonElement last;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
