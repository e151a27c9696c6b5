/*
 * Stand-in for the Firebase Realtime Database reference: a path in the in-memory tree of
 * FirebaseDatabase. push() makes children whose keys sort after the earlier ones.
 */
package com.google.firebase.database;

import com.google.gson.Gson;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCounter;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Keys are a dash, 13 digits of milliseconds and a 6-digit counter, with no random part,
     * unlike Firebase's 20-character push IDs.
     */
    public DatabaseReference push() {
        long now = System.currentTimeMillis();
        synchronized (DatabaseReference.class) {
            pushCounter = now == lastPushTime ? pushCounter + 1 : 0;
            lastPushTime = now;
            return new DatabaseReference(database, path + String.format("/-%013d%06d", now, pushCounter));
        }
    }

    public void setValue(Object value) {
        database.write(path, new Gson().toJsonTree(value));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.add(new Object[]{path, listener});
        database.deliver(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.listeners.removeIf(entry -> entry[0].equals(path) && entry[1] == listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.deliver(path, listener);
    }
}
