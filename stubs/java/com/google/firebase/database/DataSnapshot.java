/*
 * Stand-in for the Firebase Realtime Database snapshot: an immutable copy of one node of the tree.
 * Children come in key order; getValue maps a JSON object onto a class's fields with Gson.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {

    private final String key;
    private final JsonElement value;

    DataSnapshot(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null && !value.isJsonNull();
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String childKey) {
        JsonElement child = value instanceof JsonObject ? ((JsonObject) value).get(childKey) : null;
        return new DataSnapshot(childKey, child);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JsonObject) {
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(((JsonObject) value).asMap()).entrySet()) {
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof JsonObject ? ((JsonObject) value).size() : 0;
    }

    public <T> T getValue(Class<T> valueType) {
        return exists() ? new Gson().fromJson(value, valueType) : null;
    }
}
