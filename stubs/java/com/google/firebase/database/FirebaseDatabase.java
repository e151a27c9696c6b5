/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase:firebase-database is not
 * served). It keeps the database as a JSON tree in memory, read at first use from the file that the
 * system property "firebase.database.file" names (default: stubs/firebase-seed.json), and delivers
 * snapshots to listeners on the main thread, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    final JsonObject root;
    final List<Object[]> listeners = new ArrayList<>();

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.file", "stubs/firebase-seed.json");
            try (Reader reader = new FileReader(file)) {
                instance = new FirebaseDatabase(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the database file " + file, e);
            }
        }
        return instance;
    }

    /**
     * Only leading and trailing slashes are trimmed; no characters are checked, unlike Firebase,
     * which throws DatabaseException for paths containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path.replaceAll("^/+|/+$", ""));
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (!(node instanceof JsonObject)) {
                return null;
            }
            node = ((JsonObject) node).get(key);
        }
        return node == null ? null : node.deepCopy();
    }

    void write(String path, JsonElement value) {
        synchronized (this) {
            String[] keys = segments(path);
            JsonObject node = root;
            for (int i = 0; i < keys.length - 1; i++) {
                if (!(node.get(keys[i]) instanceof JsonObject)) {
                    node.add(keys[i], new JsonObject());
                }
                node = node.getAsJsonObject(keys[i]);
            }
            node.add(keys[keys.length - 1], value);
        }
        for (Object[] listener : new ArrayList<>(listeners)) {
            String listened = (String) listener[0];
            if (isUnder(path, listened) || isUnder(listened, path)) {
                deliver(listened, (ValueEventListener) listener[1]);
            }
        }
    }

    /**
     * Only onDataChange is ever sent; Firebase also calls onCancelled, for example when security
     * rules deny the read.
     */
    void deliver(String path, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] keys = segments(path);
                listener.onDataChange(new DataSnapshot(keys.length == 0 ? null : keys[keys.length - 1], read(path)));
            }
        });
    }

    private static boolean isUnder(String path, String parent) {
        return parent.isEmpty() || path.equals(parent) || path.startsWith(parent + "/");
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/+");
    }
}
