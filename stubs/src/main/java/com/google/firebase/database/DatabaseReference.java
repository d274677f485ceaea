// Stand-in for Firebase Realtime Database: a path in the in-memory tree of FirebaseDatabase.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCounter;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        // Joins the path string as given without checking it, unlike Firebase, which throws on
        // keys containing characters such as '.', '#', '$', '[' or ']'.
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child with a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        String key;
        synchronized (DatabaseReference.class) {
            long now = System.currentTimeMillis();
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = Math.max(now, lastPushTime);
            // Keys here are '-' plus a 13-digit millisecond time and a 6-digit counter, whereas
            // Firebase push keys are 20 characters ending in random characters.
            key = String.format("-%013d%06d", lastPushTime, pushCounter);
        }
        return child(key);
    }

    /** Stores value at this path, creating the parents; null removes the entry. */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        // Writes straight into the in-memory map and keeps the object as passed, whereas Firebase
        // converts the value, rejects unsupported types and syncs it with the server.
        synchronized (database) {
            if (path.isEmpty()) {
                database.root.clear();
                if (value instanceof Map) {
                    database.root.putAll((Map<String, Object>) value);
                }
                return;
            }
            String[] parts = path.split("/");
            Map<String, Object> node = database.root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(parts[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (value == null) {
                node.remove(parts[parts.length - 1]);
            } else {
                node.put(parts[parts.length - 1], value);
            }
        }
    }
}
